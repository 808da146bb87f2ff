package it.sysaria.di.mrdm2003server.dataaccess;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This interface represents the basic informations for a Query on the DataBase. 
 * In particular keeps an int value which is unique identifier for the query, provides 
 * necessary methods for the query's building and keeps a ResultSet object 
 * with the data obtaining by the query result. 
 */
interface iQuery {

	public int getQueryID();
	public void addJoinCondition (Relationship addRelationship);
	public void addCondition(Condition addCondition);
	public void addProjection(Attribute addAttribute);
	public String toSQL();
	/**
	 * Both of these read query results and declare SQLException, so callers must handle database
	 * errors.
	 */
	public ResultSet getResultset() throws SQLException;
	public int getCount() throws SQLException;
	
}
