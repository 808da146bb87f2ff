/*
 * Keeps one JDBC connection in a static field, shared by every instance of this class and handed
 * to other classes through getConnection. One of the two open methods must run before any
 * metadata, schema or query-execution call, because all of them read that connection. Schema names
 * come from the driver's metadata, and elaborated schemas are built on the same connection. Those
 * schemas are saved to and loaded from a fixed archive file by Java serialization, while created
 * queries are kept in a map keyed by their IDs.
 */
package it.sysaria.di.mrdm2003server.dataaccess;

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

public class Database implements Serializable, Remote, iDatabase
{
  //Database abstraction class
  private static transient Connection dbConnection;
  private String userID;
  private String password;
  private String databaseSID;
  //List for storing the queries
  private HashMap queryCollection = new HashMap();

  public void openDBConnection(String dbURL,String userID, String password,
                               String SID)
      throws SQLException
  {
      /********************************************************************
       * The following method creates the database object.
       *
       * @param dbURL URL of the DB
       * @param userID User name
       * @param password Password
       * @param SID Name of the database
       *******************************************************************/
      //Register the driver for oracle
      try
      {
          // Errors from loading or creating the driver are only printed, so a missing driver jar
          // shows up later as the SQLException thrown by getConnection.
          Driver d = (Driver) Class.forName("oracle.jdbc.driver.OracleDriver").
                     newInstance();
          DriverManager.registerDriver(d);
      }
      catch(ClassNotFoundException ex) {
          ex.printStackTrace();
      }
      catch(IllegalAccessException ex) {
          ex.printStackTrace();
      }
      catch(InstantiationException ex) {
          ex.printStackTrace();
      }

      // The SID is stored before connecting, so getDatabaseName returns it even if the connection
      // attempt then throws.
      databaseSID = SID;
      //Building the database URL
      dbURL = "jdbc:oracle:thin:@" + dbURL + ":" + SID;

      //Connect to database
      dbConnection = DriverManager.getConnection(dbURL, userID, password);
  }

  public void openDBPostGresConnection(String URL, String userID,
                                       String password, String SID)
      throws SQLException
  {
      /********************************************************************
       * The following method creates the database object.
       *
       * @param URL URL of the DB
       * @param userID User name
       * @param password Password
       * @param SID Name of the database
       *******************************************************************/
      //Register the driver for Postgres
      try
      {
        Driver d = (Driver) Class.forName("org.postgresql.Driver")
                   .newInstance();
        DriverManager.registerDriver(d);
      }
      catch(ClassNotFoundException ex) {
          ex.printStackTrace();
      }
      catch(IllegalAccessException ex) {
          ex.printStackTrace();
      }
      catch(InstantiationException ex) {
          ex.printStackTrace();
      }

      // The user and password go into the URL's query string rather than being passed to
      // getConnection as separate arguments.
      databaseSID = SID;
      //Building the database URL
      String dbURL = "jdbc:postgresql://" + URL +
                     "/" + SID + "?user=" + userID +
                     "&password=" + password;
      //Connect to database
      this.dbConnection = DriverManager.getConnection(dbURL);
  }

  /**
   * Closing affects every instance and every caller of getConnection, because the connection is
   * static; it stays closed until an open method runs again.
   */
  public void closeDBConnection() throws SQLException
  {
    dbConnection.close();
  }

  public String getDatabaseName()
  {
      return databaseSID;
  }
  
  public ArrayList getSchemaNames() throws SQLException
  {
    DatabaseMetaData metaData = dbConnection.getMetaData();
    ResultSet rsMetaDataSchema = metaData.getSchemas();
    ArrayList schemaNames = new ArrayList();
    try
    {
      while(rsMetaDataSchema.next())
        schemaNames.add(rsMetaDataSchema.getString("TABLE_SCHEM"));
    }
    finally
    {
      // The finally block releases the metadata result set even if reading a row throws.
      rsMetaDataSchema.close();
    }

    return(schemaNames);
  }

  public ElaboratedSchema createElaboratedSchema(String schemaName)
      throws SQLException
  {
    ElaboratedSchema currentElaboratedSchema =
        new ElaboratedSchema(schemaName, dbConnection);
    return currentElaboratedSchema;
  }

  /**
   * The map key is the new query's own ID, so getQuery can later find the query by that number; a
   * repeated ID would replace the earlier entry.
   */
  public Integer addQuery()
  {
    //build the query
    Query queryToBuild = new Query();
    //add the query into the collection
    Integer keyQuery = new Integer(queryToBuild.getQueryID());
    queryCollection.put(keyQuery, queryToBuild);
    return keyQuery;
  }

  public Query getQuery(int queryID)
  {
    Query queryObject;
    //look for the queryID in the list
    //of the queries for a model
    Integer keyQuery = new Integer(queryID);

    // An unknown ID returns null rather than throwing, so callers must check the result.
    if(queryCollection.containsKey(keyQuery))
        queryObject = (Query)queryCollection.get(keyQuery);
    else
      queryObject = null;

    return queryObject;
  }

  public static Connection getConnection()
  {
    return dbConnection;
  }

  public void saveElaboratedSchema(ElaboratedSchema schemaToSave)
      throws java.io.IOException
  {
    // The path is relative to the working directory, and the archives folder must already exist;
    // each save overwrites the previous file.
    FileOutputStream outFileElaboratedSchema =
            new FileOutputStream("./archives/schema.dat");
    ObjectOutputStream outStreamSchema =
            new ObjectOutputStream(outFileElaboratedSchema);
    // The schema writes itself onto the stream, so the file layout depends on its
    // saveElaboratedSchema method.
    schemaToSave.saveElaboratedSchema(outStreamSchema);
    outFileElaboratedSchema.close();
  }

  public ElaboratedSchema loadElaboratedSchema()
      throws java.io.IOException, java.lang.ClassNotFoundException
  {
      FileInputStream inFilesSchema =
          new FileInputStream("./archives/schema.dat");
      ObjectInputStream inStreamSchema =
          new ObjectInputStream(inFilesSchema);
      ElaboratedSchema schemaToLoad = null;

      try
      {
          // The loop ends only when readObject throws EOFException; the method then returns the
          // last schema read, or null if the file holds no objects after the stream header.
          while(true)
          {
              schemaToLoad = (ElaboratedSchema)(inStreamSchema.readObject());
          }
      }
      catch(EOFException exIO)
      {
          System.out.println("End of file");
          inFilesSchema.close();
      }
      return schemaToLoad;
  }

}
