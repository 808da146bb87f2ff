/*
 * Integer codes for operators, aggregates and single or multiple markers. The values 1 to 13 are
 * distinct, and 1 to 4 match iExtendedAttribute, but NONE is 10 here.
 */
package it.sysaria.di.mrdm2003server.regression;

public interface iCompoundAttribute {

    public static final int PLUS = 1;
    public static final int MINUS = 2;
    public static final int DIV = 3;
    public static final int TIMES = 4;
    public static final int AVG = 5;
    public static final int COUNT = 6;
    public static final int MIN = 7;
    public static final int MAX = 8;
    public static final int SUM = 9;
    public static final int NONE = 10;
    public static final int DISTINCT_COUNT = 11;
    public static final int MULTIPLE = 12;
    public static final int SINGLE = 13;

}
