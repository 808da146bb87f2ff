/*
 * Declares a table column: its name, a short type code, whether it is a primary key, and its
 * parent Table, plus int codes for column kinds and aggregates.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.sql.SQLException;
import java.util.ArrayList;

public interface iAttribute {
    static final int CONTINUOS = 1;	// attributo numerico
    static final int DISCRETE = 2;	// attributo discreto
    static final int IGNORE = 3;	// attributo da ignorare
    /**
     * AVG to SUM reuse the values 1 to 5, overlapping the column-kind codes, so a bare int does
     * not show which set it belongs to.
     */
    static final public int AVG = 1;
    static final public int COUNT = 2;
    static final public int MIN = 3;
    static final public int MAX = 4;
    static final public int SUM = 5;
    static final public int numOfDistinctValues = 15;

    public String getAttributeName();

    public short getAttributeType();

    public boolean isPrimaryKey();

    public void setPrimaryKey(ArrayList primaryKeys) throws SQLException;

    public void setAttributeType(short attributeType);

    public Table getParentTable();
}
