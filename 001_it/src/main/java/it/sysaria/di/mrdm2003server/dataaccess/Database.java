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

public class Database implements Serializable, Remote, iDatabase {
	// Connessione al db
	private static transient Connection dbConnection;
	// Nome utente per l'accesso al db
	/**
	 * @uml.property  name="userID"
	 */
	private String userID;
	// password per l'acceso al db
	/**
	 * @uml.property  name="password"
	 */
	private String password;
	// Nome identificativo (SID) del database
	/**
	 * @uml.property  name="databaseSID"
	 */
	private String databaseSID;

	
	private HashMap queryCollection;

	public Database() {
		super();
		queryCollection = new HashMap();
	}
	
	public void openDBConnection(String dbURL, String userID, String password,
			String SID) throws SQLException {
		try {
			// Allocazione dinamica del driver JDBC

			Driver d = (Driver) Class.forName("oracle.jdbc.driver.OracleDriver")
					.newInstance();
			DriverManager.registerDriver(d);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		}
	
		// Apertura della connessione vera e propria
		this.databaseSID = SID;
		dbURL = "jdbc:oracle:thin:@" + dbURL + ":" + SID;
		Database.dbConnection = DriverManager.getConnection(dbURL, userID,
				password);
	}
	public void openDBPostGresConnection(String URL, String userID, String password,
			String SID) throws SQLException {
		try {
			// Allocazione dinamica del driver JDBC

			Driver d = (Driver) Class.forName("org.postgresql.Driver").newInstance();
			DriverManager.registerDriver(d);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		}
	
		// Apertura della connessione vera e propria
		this.databaseSID = SID;
		String dbURL = "jdbc:postgresql://" + URL + "/" + SID+"?user="+userID+"&password="+password;
		Database.dbConnection = DriverManager.getConnection(dbURL);
	}


	public void closeDBConnection() throws SQLException {
		dbConnection.close();
	}

	/**
	 * @return
	 * @uml.property  name="databaseSID"
	 */
	public String getDatabaseName() {
		return databaseSID;
	}

	/**
	 * Restituisce la lista degli schemi che e' possibile usare mediante il nome
	 * utente utilizzato
	 */
	public ArrayList getSchemaNames() throws SQLException {
		DatabaseMetaData metaData = dbConnection.getMetaData();

		// Assegna la lista degli schemi utilizzabili al resultSet
		ResultSet rsMetaDataSchema = metaData.getSchemas();

		ArrayList schemaNames = new ArrayList();

		try {
			while (rsMetaDataSchema.next()) {
				schemaNames.add(rsMetaDataSchema.getString("TABLE_SCHEM"));
			}
		} finally {
			rsMetaDataSchema.close();
		}

		return schemaNames;
	}

	public ElaboratedSchema createElaboratedSchema(String schemaName)
			throws SQLException {
		// Costruisce lo schema elaborato a partire dalla connessione corrente
		ElaboratedSchema currentElaboratedSchema= new ElaboratedSchema(schemaName,dbConnection);

		return currentElaboratedSchema;
	}

	public Integer addQuery() {
		Query queryToBuild = new Query();

		Integer keyQuery = new Integer(queryToBuild.getQueryID());
		queryCollection.put(keyQuery, queryToBuild);
		return keyQuery;
	}

	public Query getQuery(int queryID) {
		Query queryObject;
		Integer keyQuery = new Integer(queryID);

		if (queryCollection.containsKey(keyQuery))
			queryObject = (Query) queryCollection.get(keyQuery);
		else {
			queryObject = null;
			//@todo gestire l'eccezione QueryNotFoundException
		}
		return queryObject;

	}

	public static Connection getConnection() {
		return dbConnection;
	}
	
	/**
	 * serializza la variabile elaboratedSchema sul file ./archives/schema.dat
	 * @throws IOException
	 */
	public void saveElaboratedSchema(ElaboratedSchema schemaToSave) throws IOException{
		FileOutputStream outFileElaboratedSchema= new FileOutputStream("./archives/schema.dat");
		ObjectOutputStream outStreamSchema= new ObjectOutputStream(outFileElaboratedSchema);
		
		schemaToSave.saveElaboratedSchema(outStreamSchema);
		
		outFileElaboratedSchema.close();	
		
	}
	
	/**
	 * carica dal file ./archives/schema.dat lo stato della variabile elaboratedSchema
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public ElaboratedSchema loadElaboratedSchema() throws IOException, ClassNotFoundException{
		//Apri in lettura il file in cui è stato salvato in precedenza l'elaboratedSchema
		FileInputStream inFilesSchema= new FileInputStream("./archives/schema.dat");
		
		ElaboratedSchema schemaToLoad=null;
		try{
			ObjectInputStream inStreamSchema= new ObjectInputStream(inFilesSchema);
			
			try{
				while(true){
					schemaToLoad= (ElaboratedSchema) inStreamSchema.readObject();				
				}
			}catch(EOFException exIO){
				System.out.println("End of file");
			}
		}finally{
			inFilesSchema.close();
		}

		return schemaToLoad;
		
	}
}
