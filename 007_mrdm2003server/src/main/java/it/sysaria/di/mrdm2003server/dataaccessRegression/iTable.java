/*
 * Declares a table with a name, attributes, relationships and primary keys.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.util.ArrayList;

interface iTable {
    public String getTableName();

    public ArrayList getAttributes();

    public void addAttribute(Attribute attributeToAdd);

    public void createRelationshipsTable();

    public void addRelationship(Relationship aRelationship);

    public ArrayList getRelationships();

    /**
     * In Table, this returns the last primary-key attribute found, or null if none.
     */
    public Attribute getPrimaryKey();

    public ArrayList getPrimaryKeys();
}
