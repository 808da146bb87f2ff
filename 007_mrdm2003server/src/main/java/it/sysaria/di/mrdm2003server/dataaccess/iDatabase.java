package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Represents a database, has the name of the file in which the schema will be saved and provides services for connection to the database (open and close)
 */
interface iDatabase {
    /**
     * The name of the file for the stored schema
     */
	public String FILE_NAME = "./archives/schema.dat";
	
	/**
	 * Opens a connection to the database
	 * @param url - the url for the database connection (driver specific)
	 * @param userName - the user name for the connection to database
	 * @param password - the user's password
	 * @param driverName - the name of the driver
	 */
	public void openDBConnection(String url, String userName, String password, String driverName) throws SQLException;
	
	/**
	 * Closes the connection to the database
	 */
	public void closeDBConnection() throws SQLException;
	
	/**
	 * Returns the name of the Database
	 * @return the name of the Database
	 */
	public String getDatabaseName();
	
	/**
	 * Returns a list of the schemas contained by the database
	 * @return a list representing the schemas contained by the database
	 */
	public ArrayList getSchemaNames() throws SQLException;
	
	/**
	 * Creates and returns the ElaboratedSchema for a schema contained in the database
	 * @param schemaName - the name of the schema for which the ElaboratedSchema is returned
	 * @return an ElaboratedSchema representing the schema which has the specified name
	 */
	public ElaboratedSchema createElaboratedSchema(String schemaName) throws SQLException;
	
	/**
	 * Adds a query and unique ID to the database's query list
	 * @return an Integer representing the unique ID of the query
	 */
	public Integer addQuery();
	
	/**
	 * Returns the query which has the specified unique ID
	 * @param queryId -  an integer value representing the unique ID of the query to return
	 * @return a Query object which has specified ID
	 */
	public Query getQuery(int queryId);

	/**
	 * Saves an ElaboratedSchema instance to a file
	 */
	public void saveElaboratedSchema(ElaboratedSchema elaboratedSchema) throws IOException;

	/**
	 * Loads and returns an ElaboratedSchema instance stored in the default file
	 * @return the stored ElaboratedSchema instance
	 */
	public ElaboratedSchema loadElaboratedSchema() throws IOException, ClassNotFoundException;
}
