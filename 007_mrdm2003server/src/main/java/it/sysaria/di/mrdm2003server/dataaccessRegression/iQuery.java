/*
 * Declares a query assembled from join relationships, conditions and projected attributes, then
 * rendered with toSQL or run to give a ResultSet or a count.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.sql.ResultSet;
import java.sql.SQLException;

interface iQuery {
    public int getQueryID();

    public void addJoinCondition(Relationship aRelationship);

    public void addCondition(Condition aCondition);

    public void addProjection(Attribute projectionAttribute);

    public String toSQL();

    public ResultSet getResultset() throws SQLException;

    public int getCount() throws SQLException;
}
