/*
 * Runs one evaluation per entry in the split folder. Each pass rebuilds a training and a test
 * database from the same backup with pg_restore, applies that split's SQL scripts to each, runs
 * MainClassification on the pair, and inserts the resulting measures into the results table. The
 * static currentSplit is shared state: main sets it before prepareDatabases picks its script files
 * and before writeResults tags the rows, so those two calls are only valid inside the loop after
 * it is set.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

public class MURENAForMtrclus {
	
	private static int currentSplit = 0;
	private static String target_table = "business";
	private static String target_attribute = "category";
	/**
	 * When true, every earlier row in risultatimurena is deleted once before the loop; with the
	 * default false, rows from earlier runs stay and new ones are added next to them.
	 */
	private static boolean destroyEsiti = false;
	private static String dbUrl = "localhost";
	private static String dbUser = "postgres";
	private static String dbPass = "postgres";
	private static String dbName = "yelp";
	
	public static void main(String[] args) throws IOException {
		
		// Pulisco prima i risultati se necessario
		Connection dbConnection = null;
		if (destroyEsiti) {
			try {
				Database x = new Database();
	        	x.openDBPostGresConnection(dbUrl, dbUser, dbPass, "esiti");
				dbConnection = Database.getConnection(); 
			  	String delete = "DELETE FROM risultatimurena"; 
		        PreparedStatement ps = dbConnection.prepareStatement(delete);
			    ps.executeUpdate();
				dbConnection.close();
			}
			catch (SQLException e) {
				System.out.println(e + " Error getting schema metadata.");
				e.printStackTrace();
				System.exit(1);
			}
		}
		
		// Ogniuno degli split
		File folder = new File(dbName + "_splitARFF/");
		// The folder must exist and must hold only the split_1 … split_n entries, because the loop
		// count comes from this listing while the script paths are rebuilt from the index.
		String[] splits = folder.list();
		// Counting starts at 1 to match the split_<i> directory names, so three entries give
		// passes 1, 2 and 3.
		for (int i=1; i <= splits.length; i++) {
			
			currentSplit = i;
			
			// Preparo le basi di dati
			String version = "";
			dbConnection = null;
			try {
				Database x = new Database();
	        	x.openDBPostGresConnection(dbUrl, dbUser, dbPass, "postgres");
				dbConnection = Database.getConnection();
				
				// Recupero la versione di postgres
				String query = "Select version()";
				PreparedStatement ps = dbConnection.prepareStatement(query);
				ResultSet rs = ps.executeQuery();
				rs.next();
				version = rs.getString(1);
				// The three characters at indices 11 to 13 of the version() text are kept and
				// passed on to restoreDB.
				int v_start = 11;
				int f_end = 14;
				version = version.substring(v_start, f_end);
				
				Statement stmt = dbConnection.createStatement();
				// PostgreSQL will not drop a database while sessions are connected to it, so those
				// sessions are ended first; otherwise the DROP below fails and the SQLException
				// exits the program.
				stmt.execute("SELECT pg_terminate_backend(pid) FROM pg_stat_activity " +
	    					 "WHERE datname = '" + dbName + "_training'");
				stmt.executeUpdate("DROP DATABASE IF EXISTS " + dbName + "_training");
				stmt.execute("SELECT pg_terminate_backend(pid) FROM pg_stat_activity " +
				 "WHERE datname = '" + dbName + "_test'");
				stmt.executeUpdate("DROP DATABASE IF EXISTS " + dbName + "_test");
				stmt.executeUpdate("CREATE DATABASE " + dbName + "_training");
				stmt.executeUpdate("CREATE DATABASE " + dbName + "_test");
				// Both databases are restored from the same backup file, so training and test
				// start with identical contents and differ only after their own split scripts run.
				restoreDB(version, dbName + "_training");
				restoreDB(version, dbName + "_test");
				// The maintenance connection to the postgres database is closed before connecting
				// to the two new databases.
				dbConnection.close();
				
				x.openDBPostGresConnection(dbUrl, dbUser, dbPass, dbName + "_training");
				dbConnection = Database.getConnection(); 
	            prepareDatabases(dbConnection, "training");
	            x.openDBPostGresConnection(dbUrl, dbUser, dbPass, dbName + "_test");
				dbConnection = Database.getConnection();
	            prepareDatabases(dbConnection, "test");
	            x.closeDBConnection();
			}
			catch (SQLException e) {
				System.out.println(e + " Error getting schema metadata.");
				e.printStackTrace();
				System.exit(1);
			}
			
			// Metti in opera MURENA
			String[] argv = {
		            "-u",
		            dbUser,
		            "-pw",
		            dbPass,
		            "-d",
		            dbUrl,
		            "-p",
		            "5432",
		            "-tT",
		            target_table,
		            "-tA",
		            target_attribute,
		            "-tr",
		            dbName + "_training",
		            "-ts",
		            dbName + "_test",
		            "-n",
		            "2",
		            "-task",
		            "training_testing"};
			MainClassification.main(argv);
			
			// Write results on database
			writeResults(MainClassification.getMeasures(), MainClassification.getTotalTime());
		}
		
	}
	
private static void restoreDB(String version, String dbMurena) throws IOException {
    	
		// Options are given as separate arguments, so no shell parses them; the process reads from
		// db/<dbName>.backup relative to the working directory.
		ProcessBuilder pb = new ProcessBuilder(
			"pg_restore",
			"--host=" + dbUrl, 
			"--port=5432",
			"--username=" + dbUser,
			"--dbname=" + dbMurena,
			"--role=postgres", 
			"--no-password",  
			"--verbose", 
			"db/" + dbName + ".backup");
			
		// Standard error is merged into standard output so one reader drains everything; reading
		// to end of stream also makes the call wait until pg_restore closes its output before the
		// next step starts.
		pb.redirectErrorStream(true);
		Process p = pb.start();

		InputStream is = p.getInputStream();
		InputStreamReader isr = new InputStreamReader( is );
		BufferedReader br = new BufferedReader( isr );
		String ll;
		while (( ll = br.readLine()) != null) 
			System.out.println( ll );
    }
	
	private static void prepareDatabases(Connection dbConnection, String phase) throws IOException {

		// The script file is picked by split number, table, target attribute and phase, for
		// example yelp_splitARFF/split_2/business_category_training.sql for pass 2 of training.
		BufferedReader sql_reader = new BufferedReader(new FileReader(dbName + "_splitARFF/" + "split_" + currentSplit + "/" + target_table + "_" + target_attribute + "_" + phase + ".sql"));
		String line = "";
		// Each line is sent as one complete statement, so a statement must not span lines.
		while ((line = sql_reader.readLine()) != null) {
			try (Statement stmt = dbConnection.createStatement()) {
				stmt.executeUpdate(line);
			} catch (SQLException e) {
				// A failing statement is printed and skipped, and the rest of the script still
				// runs.
				e.printStackTrace();
			}
		}
		sql_reader.close();
    }
	
	/**
	 * Inserts five rows per split, one each for accuracy, precision, recall, f and time. Measures
	 * are read under the keys acc, pre, rec and fme. A missing key yields null, which concatenates
	 * into the text null and is stored as SQL NULL.
	 */
	public static void writeResults(Map<String,Double> measures, double time) {
		Connection dbConnection = null;
		try {
			Database x = new Database();
			x.openDBPostGresConnection(dbUrl, dbUser, dbPass, "esiti");
			dbConnection = Database.getConnection();
			String insert = "INSERT INTO risultatimurena "
					+ "(classatt, misura, split, valore) "
					+ "VALUES ('" + target_table + "_" + target_attribute + "', "
					+ "'accuracy', " + currentSplit +", " + measures.get("acc") + ")";
			PreparedStatement ps = dbConnection.prepareStatement(insert);
			ps.executeUpdate();
			ps.close();
			insert = "INSERT INTO risultatimurena "
					+ "(classatt, misura, split, valore) "
					+ "VALUES ('" + target_table + "_" + target_attribute + "', "
					+ "'precision', " + currentSplit +", " + measures.get("pre") + ")";
			ps = dbConnection.prepareStatement(insert);
			ps.executeUpdate();
			ps.close();
			insert = "INSERT INTO risultatimurena "
					+ "(classatt, misura, split, valore) "
					+ "VALUES ('" + target_table + "_" + target_attribute + "', "
					+ "'recall', " + currentSplit +", " + measures.get("rec") + ")";
			ps = dbConnection.prepareStatement(insert);
			ps.executeUpdate();
			ps.close();
			insert = "INSERT INTO risultatimurena "
					+ "(classatt, misura, split, valore) "
					+ "VALUES ('" + target_table + "_" + target_attribute + "', "
					+ "'f', " + currentSplit +", " + measures.get("fme") + ")";
			ps = dbConnection.prepareStatement(insert);
			ps.executeUpdate();
			ps.close();
			insert = "INSERT INTO risultatimurena "
					+ "(classatt, misura, split, valore) "
					+ "VALUES ('" + target_table + "_" + target_attribute + "', "
					+ "'time', " + currentSplit +", " + time + ")";
			ps = dbConnection.prepareStatement(insert);
			ps.executeUpdate();
			ps.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			// The finally block closes the connection whether the inserts succeed or throw, and a
			// failure to close is only printed.
			if (dbConnection != null) {
				try {
					dbConnection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
    }

}
