/*
 * Declares a join: source Table, destination Attribute, and SQL text.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

interface iRelationship {

    public Table getTable();

    public Attribute getAttribute();

    public String toSQL();
}
