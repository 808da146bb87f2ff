package it.sysaria.di.ensembleMT.TenFold;

import it.sysaria.di.ensembleMT.Settings;
import it.sysaria.di.mrdm2003server.dataaccess.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe che contiene il metodo divide che restituisce la lista dei fold relativi ad uno specifico attributo
 *
 */
public class TenFoldCrossValidation {
	
	/**
	 * Dato un attributo ritorna gli nfold folds ai quali appartengono i suoi id
	 * @param tabella
	 * @param colonna
	 * @param key
	 * @param nfold
	 * @param dbname
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Map<Integer,ArrayList<String>> divide(String tabella, String colonna, String key, int nfold, String dbname) throws ClassNotFoundException, SQLException{
		
		Map<Integer,ArrayList<String>> foldsMap = new HashMap<Integer,ArrayList<String>>();
		
		Database x = new Database();
		x.openDBPostGresConnection("localhost", Settings.getDbUser(), Settings.getDbPassword(), dbname);
		//apro connessione al database
		Connection connection = Database.getConnection();
		
		// Creates every key 0..nfold-1 even when there are fewer ids than folds. nfold must be
		// positive, because the modulo below throws ArithmeticException on zero.
		for(int m = 0; m < nfold; m++) {
			foldsMap.put(m, new ArrayList<String>());
		}
		
		
		Statement stmt = connection.createStatement();
		String sql = "SELECT DISTINCT " + colonna + " FROM " + tabella;
		ResultSet classes = stmt.executeQuery(sql); //ottengo le classi della colonna in esame
		// Not reset per class, so ids are dealt round-robin across all classes and every class
		// spreads over the folds. With nfold 3, a class of 4 ids fills folds 0,1,2,0 and the next
		// class starts at fold 1.
		int modulo = 0;
		while(classes.next()){
			Object category = classes.getObject(1); //valore della classe
			// RANDOM() shuffles ids within a class, so fold contents change between runs.
			String sql1 = "SELECT " + key + " FROM " + tabella + " WHERE " + colonna + " = ? ORDER BY RANDOM()";
			PreparedStatement stmt1 = connection.prepareStatement(sql1);
			// A null category matches no rows under SQL "= ?", so rows with a null value in the
			// column go into no fold.
			stmt1.setObject(1, category);
			ResultSet idFromClass = stmt1.executeQuery();	//ottengo id appartenenti alla classe	
			while(idFromClass.next()){
				int num = modulo%nfold; //per query residue
				foldsMap.get(num).add(idFromClass.getString(1));
				modulo++;
			}
			idFromClass.close();
			stmt1.close();
		}
		classes.close();
		stmt.close();
		connection.close();
		

		return foldsMap;
	}
}
