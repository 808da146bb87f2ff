/*
 * Adds operator codes 1 to 4 and NONE = 5 to iAttribute. NONE is 10 in iCompoundAttribute, so the
 * two NONE codes differ.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.iAttribute;

public interface iExtendedAttribute extends iAttribute {

    public static final int PLUS = 1;
    public static final int MINUS = 2;
    public static final int DIV = 3;
    public static final int TIMES = 4;

    public static final int NONE = 5;
}
