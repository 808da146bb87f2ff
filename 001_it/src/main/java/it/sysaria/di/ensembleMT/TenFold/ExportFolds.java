package it.sysaria.di.ensembleMT.TenFold;

import it.sysaria.di.ensembleMT.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each file holds one table-column pair: a "|table" line, a "|column" line, then one "|||" line
 * before every fold followed by one id per line, and a final "|||". readFolds stores a fold only
 * when it reads the next "|||", so the final marker is what saves the last fold.
 */
public class ExportFolds {

	/**
	 * Scrive su file i folds ottenuti
	 * un file diverso per ogni coppia tabella-colonna
	 * @param map mappa di mappe dei folds (tabella -> colonna -> fold -> lista id)
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public static void writeFolds(Map<String, Map<String, Map<Integer, ArrayList<String>>>> map) throws FileNotFoundException, UnsupportedEncodingException {

		// Counts files, not tables: it goes up once per table-column pair. For example, two tables
		// with two columns each give folds1 to folds4.
		int numeroTabella = 1; //mi segno il numero della tabella corrente per il path del file

		for (String s1 : map.keySet()) { //stampo su file i fold ottenuti per ogni tabella

			System.out.println("¶ : tabella" + numeroTabella + " CREATA !");

			for(String s2 : map.get(s1).keySet()) {

				// This constructor creates or truncates the file. The folds/<db> directory must
				// already exist, otherwise FileNotFoundException is thrown.
				PrintWriter writer = new PrintWriter("folds/" + Settings.getDBName() + "/folds" + numeroTabella + ".txt", "UTF-8");

				writer.println("|" + s1);
				writer.println("|" + s2);

				for(Integer i : map.get(s1).get(s2).keySet()) {

					ArrayList<String> listId = map.get(s1).get(s2).get(i);

					writer.println("|||");

					for(int j = 0; j < listId.size(); j++) {

						writer.println(listId.get(j));
					}
				}

				writer.println("|||");
				writer.close();

				numeroTabella++;
			}
		}
	}

	/**
	 * metodo che legge da file i folds generati
	 * @return mappa di mappe dei folds estratti da file
	 * @throws IOException
	 */
	public static Map<String, Map<String, Map<Integer, ArrayList<String>>>> readFolds() throws IOException {
		System.out.println("readFolds in action!");

		Map<String, Map<String, Map<Integer, ArrayList<String>>>> map = new HashMap<String, Map<String, Map<Integer, ArrayList<String>>>>(); //inizializzo mappa di mappe

		// Files folds1 to folds9 are read, skipping missing numbers, then further files while they exist.
		for(int i = 1; i < 10 || new File("folds/" + Settings.getDBName() + "/folds" + i + ".txt").exists(); i++) {

			File file = new File("folds/" + Settings.getDBName() + "/folds" + i + ".txt");
			
			if (!file.exists() || file.isDirectory())
				continue;

			String linea;
			int numeroLinea = 1;
			// -1 means no marker has been read yet, so the first "|||" opens fold 0 without
			// storing anything.
			int nFold = -1; //numero del fold corrente
			String tabella = "";
			String attributo = "";
			
			ArrayList<String> list = new ArrayList<String>(); //lista che contiene i folds letti dal file

			try (BufferedReader br = new BufferedReader(new FileReader(file))){
				while ((linea = br.readLine()) != null) {
					StringBuilder stringB = new StringBuilder(linea);

					if(numeroLinea == 1) { //inserimento in mappa di mappe
						// The first two lines must not be empty, because deleteCharAt(0) on an
						// empty line throws StringIndexOutOfBoundsException.
						stringB = stringB.deleteCharAt(0); //tolgo il carattere |
						tabella = stringB.toString();
						if(!map.containsKey(stringB.toString())) { //la tabella non è già presente in mappa
							map.put(stringB.toString(),  new HashMap<String, Map<Integer, ArrayList<String>>>());
						}
					}
					else if(numeroLinea == 2) {
						stringB = stringB.deleteCharAt(0); //tolgo il carattere |
						attributo = stringB.toString();
						// If a later file has the same table and column, its folds replace the
						// earlier ones.
						map.get(tabella).put(stringB.toString(), new HashMap<Integer, ArrayList<String>>());
					}
					else {
						if(stringB.toString().equals("|||") && nFold == -1) { //connota un nuovo fold per un attributo per cui non lo ho precedentemente letto (primo fold)
							nFold++;
						}
						else if(stringB.toString().equals("|||") && nFold != -1){ //connota un nuovo fold
							// Each marker after the first closes the previous fold and stores it
							// under nFold-1. With three folds, markers two, three and four store
							// folds 0, 1 and 2.
							nFold++; //inserisco in precedenza
							map.get(tabella).get(attributo).put(nFold-1, list);
							list = new ArrayList<String>();			
						}
						else {
							list.add(stringB.toString());
						}
					}
					numeroLinea++;
				}
			}
		}

		return map;
	}
}
