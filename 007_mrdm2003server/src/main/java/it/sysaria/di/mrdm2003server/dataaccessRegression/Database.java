package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.Remote;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.jdbc.driver.OracleConnection;

/**
 *
 *   Provides the database representation.
 */

public class Database implements Serializable, Remote, iDatabase {
  /**
   * The connection is static, so every Database instance and getConnection share it. Opening
   * another connection replaces it for all of them.
   */
  private static transient Connection dbConnection;
  private String userID;
  private String password;
  private String databaseSID;
  private HashMap queryCollection;

  /**
   * Creates a Database object.
   */
  public Database() {
    this.queryCollection = new HashMap();
  }

  /**
   * Starts the connection with the database.
   *
   * @param dbURL The url of the database.
   * @param userID The user ID.
   * @param password The password.
   * @param SID The database name as a String.
   * @throws SQLException If the connection cannot be established.
   */
  public void openDBConnection(String dbURL, String userID, String password, String SID) throws SQLException {
    try {
       // Driver loading errors are only printed. Without a registered driver, the later
       // getConnection throws SQLException.
       Driver d =(Driver)Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
       DriverManager.registerDriver(d);

    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    } catch (InstantiationException ex) {
      ex.printStackTrace();
    }
    this.databaseSID = SID;
    // dbURL is the host part, e.g. "dbhost:1521" with SID "ORCL" becomes
    // "jdbc:oracle:thin:@dbhost:1521:ORCL".
    dbURL = "jdbc:oracle:thin:@" + dbURL + ":" + SID;
    this.dbConnection = DriverManager.getConnection(dbURL, userID, password);
    // With auto-commit off, nothing written over this connection persists until a commit.
    this.dbConnection.setAutoCommit(false);
    ((OracleConnection)this.dbConnection).setDefaultRowPrefetch(30);
  }

  /**
   * Closes the connection with the database.
   *
   * @throws SQLException If the connection cannot be closed.
   */
  public void closeDBConnection() throws SQLException {
    // This closes the shared static connection for every instance.
    this.dbConnection.close();
  }

  /**
   *
   * @return The name of the current SID.
   */
  public String getDatabaseName(){
    return this.databaseSID;
  }

  /**
   * Returns the schemaNames
   * @return ArrayList of String
   */
  public ArrayList getSchemaNames() throws SQLException{
    DatabaseMetaData metaData = this.dbConnection.getMetaData();
    ResultSet rsMetaDataSchema = metaData.getSchemas();
    ArrayList schemaNames = new ArrayList();
    try{
      while (rsMetaDataSchema.next()){
        schemaNames.add(rsMetaDataSchema.getString("TABLE_SCHEM"));
      }
    }finally{
      rsMetaDataSchema.close();
    }
    return schemaNames;
  }

  /**
   * Returns the current elaboratedSchema
   *
   * @param schemaName Name of schema associated with Database object.
   * @return ElaboratedSchema
   * @throws SQLException Generate by the constructor of the ElaboratedSchema.
   */
  public ElaboratedSchema createElaboratedSchema(String schemaName) throws SQLException{
    ElaboratedSchema currentElaboratedSchema = new ElaboratedSchema(schemaName, this.dbConnection);
    return currentElaboratedSchema;
  }

  /**
   *
   * @return The Integer ID of the query.
   */
  public Integer addQuery(){
    Query queryToBuild = new Query();
    Integer keyQuery = new Integer(queryToBuild.getQueryID());
    // The key is the query's own ID, so an equal ID would replace the earlier query.
    this.queryCollection.put(keyQuery,queryToBuild);
    return keyQuery;
  }

  /**
   * If the queryID value is in the HashMap, the requested query is returned;
   * otherwise , a null Query is returned.
   * @param queryID the ID of the request query.
   * @return The requested query, or null.
   */
  public Query getQuery(int queryID){
    Integer keyQuery = new Integer(queryID);
    Query queryObject;
    if(this.queryCollection.containsKey(keyQuery)){
      queryObject = (Query)this.queryCollection.get(keyQuery);
    } else {
      queryObject = null;
    }
    return queryObject;
  }

  /**
   *
   * @return The Connection to the database for which the application is intended.
   */
   public static Connection getConnection(){
     return dbConnection;
   }

  /**
   * Saves a Schema in a file
   * @param schemaToSave Schema object
   * @throws IOException if an error occurs in creating a file or in writing on it
   */
  public void saveElaboratedSchema(ElaboratedSchema schemaToSave) throws IOException{
    // The file name is fixed and relative to the working directory; each save overwrites the
    // previous file.
    FileOutputStream outFileElaboratedSchema = new FileOutputStream("schema.dat");
    try{
      ObjectOutputStream outStreamSchema= new ObjectOutputStream(outFileElaboratedSchema);
      schemaToSave.saveElaboratedSchema(outStreamSchema);
    }finally{
      outFileElaboratedSchema.close();
    }
  }

  /**
   * Loads an ElaboratedSchema from a file
   * @return ElaboratedSchema loaded object
   * @throws IOException if an error occurs in reading the file
   * @throws ClassNotFoundException if an error occurs in reading the ElaboratedSchema object
   */
  public ElaboratedSchema loadElaboratedSchema() throws IOException,ClassNotFoundException{
    FileInputStream inFilesSchema = new FileInputStream("schema.dat");
    try{
    ObjectInputStream inStreamSchema = new ObjectInputStream(inFilesSchema);
    ElaboratedSchema schemaToLoad = null;
    try{
      // Objects are read until end of stream and only the last one is kept. If the stream holds
      // none, null is returned.
      while(true)
        schemaToLoad = (ElaboratedSchema)inStreamSchema.readObject();
    }catch(EOFException exIO){
      System.out.println("End of file");
    }
    return schemaToLoad;
    }finally{
      inFilesSchema.close();
    }
   }
}
