/*
 * Declares a schema model: its tables, a target attribute, name lookups for tables and attributes,
 * relationships read from JDBC DatabaseMetaData, and writing to an ObjectOutputStream.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

interface iElaboratedSchema {
    public void setTargetAttribute(Attribute aTargetAttribute);

    public Attribute getTargetAttribute();

    public ArrayList getTables();

    /**
     * Three selection overloads take a Table, a Relationship, or an attribute together with a
     * Table.
     */
    public void selection(Table itemsTable);

    public void selection(Relationship myRel);

    public void selection(Attribute targetAttribute, Table itemsTable);

    public void createRelationshipsList(DatabaseMetaData dbMeta) throws SQLException;

    public Attribute getAttribute(String tableName, String attributeName);

    public Table getTable(String tableName);

    public void saveElaboratedSchema(ObjectOutputStream oos) throws IOException;
}
