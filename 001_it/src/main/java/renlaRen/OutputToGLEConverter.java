package renlaRen;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class converts the micro and macro results of the systems into CSV files for the GLE tool and prints the tex tables that include the resulting graphics.
 *
 */
public class OutputToGLEConverter {

	private static int counterPrintTEX = 0;
	
	public static void main(String[] args) throws IOException{
		
		String[] databases = {"imdb_big", "imdb_small", "stack_big", "movie", "basket"};
		String[] systems = {"MrSBC", "ST-MrSBC", "MT-MrSBC"};
		// Each matrix has numFolds*numRuns rows, here 500.
		int numRuns = 50;
		int numFolds = 10;
		
		@SuppressWarnings("serial")
		Map<String, Map<String, Integer>> databaseAttributes = new HashMap<String, Map<String,Integer>>()  {{
			put("uwcse", new HashMap<String, Integer>(){{
				put("persons_phase", 4);  put("courses_discipline", 5);
			}});
			put("webkb", new HashMap<String, Integer>(){{
				put("pages_category", 3);
			}});
			put("movie", new HashMap<String, Integer>(){{
				put("movies_category", 4); 
				put("users_occupation", 7);
			}});
			put("dblp", new HashMap<String, Integer>(){{
				put("papers_citation_level", 3);
			}});
			put("yelp", new HashMap<String, Integer>(){{
				put("business_category", 4);
				put("users_average_rate", 2);
			}});
			put("imdb", new HashMap<String, Integer>(){{
				put("movies_genre", 4);
				put("users_occupation", 5);
			}});
			put("stack", new HashMap<String, Integer>(){{
				put("posts_posttypeid", 5);
				put("users_reputation", 4);
			}});
			put("basket", new HashMap<String, Integer>(){{
				put("players_position", 3);
				put("teams_leag", 2);
			}});
			
		}};
		
		System.out.println("\\begin{table}");
		System.out.println("\\begin{tabular}{cc}");
		for (String database : databases){
			 // Parse the results of all systems from the test folder. Every file should have all the runs of the system.
			
			/**
			 * String: name of the database_attribute. This means that this particular matrixes refers to this database and attribute
			 * double[][]: results (row: fold and run, column: system) referring to the database and attribute in the key.
			 */
			Map<String, double[][]> microData = new HashMap<String, double[][]>();
			Map<String, double[][]> macroData = new HashMap<String, double[][]>();
			// The lookup key is the part before the first underscore, so "imdb_big" and
			// "imdb_small" share the "imdb" targets; a name with no entry in databaseAttributes
			// makes get return null and keySet throw.
			String databaseSimple = database.split("_")[0];
			for (String target : databaseAttributes.get(databaseSimple).keySet()){
				
				double[][] microMatrix = new double[numFolds*numRuns][systems.length];
				double[][] macroMatrix = new double[numFolds*numRuns][systems.length];
				microData.put(database+"_"+target, microMatrix);
				macroData.put(database+"_"+target, macroMatrix);
				
				/**
				 * This part reads the results of every system for this target (class_attribute).
				 */
				
				int systemCounter = 0;
				for (String system : systems){
					BufferedReader reader = new BufferedReader(new FileReader("test/"+system+"/"+database+"_"+target+".txt"));
					String line = "";
					while ((line = reader.readLine()) != null){
						
						if (system.equals("MrSBC")){
							/**
							 * This part is only for MrSBC because results have a different format. It has one result line per fold.
							 */
							String[] tokens = line.split(" ");
							int fold = Integer.parseInt(tokens[2]);
							double mic = Double.parseDouble(tokens[5]);
							double mac = Double.parseDouble(tokens[8]);
							
							/**
							 * Now fill the matrix for each run within this fold with same values.
							 */
							int startIndex = fold*numRuns;
							int endIndex = startIndex + numRuns;
							for (int row = startIndex; row < endIndex; row++){
								microMatrix[row][systemCounter] = mic;
								macroMatrix[row][systemCounter] = mac;
							}
						}
						else{
							/**
							 * For other parser just get the results of that specific run and fold.
							 */
							String[] tokens = line.split(" ");
							// Run numbers in these files start at 1 and folds at 0, so the row is
							// fold*numRuns+run-1; fold 2, run 5 gives row 104.
							int run = Integer.parseInt(tokens[2])-1;
							int fold = Integer.parseInt(tokens[5]);
							double mic = Double.parseDouble(tokens[8]);
							double mac = Double.parseDouble(tokens[11]);
							microMatrix[(fold*numRuns)+run][systemCounter] = mic;
							macroMatrix[(fold*numRuns)+run][systemCounter] = mac;
						}
					}
					// The column index follows the order of systems, which the CSV header also
					// uses.
					systemCounter++;
					reader.close();					
				}
				
				printTEX(database, target); //print single table for printing in tex
			}
			printTEX(database, "avg"); //print single table for printing in tex
			
			/**
			 * Go now to compute the average value for all the targets, weighted by their number of classes.
			 */
			
			
			if (databaseAttributes.get(databaseSimple).size() > 1){
				double[][] microMatrix = new double[numFolds*numRuns][systems.length];
				double[][] macroMatrix = new double[numFolds*numRuns][systems.length];			
				int totClasses = 0;
				for (int classes : databaseAttributes.get(databaseSimple).values()){
					totClasses += classes;
				}
				for (String target : databaseAttributes.get(databaseSimple).keySet()){
					
					double[][] targetMicroMatrix = microData.get(database+"_"+target);
					double[][] targetMacroMatrix = macroData.get(database+"_"+target);
					
	
					for (int row = 0; row < targetMicroMatrix.length; row++){
						for (int column = 0; column < targetMicroMatrix[0].length; column++){
							int numbOfClasses = databaseAttributes.get(databaseSimple).get(target);
							// Each target is weighted by its class count over the total; for
							// movie, 4 and 7 classes give weights 4/11 and 7/11. The double
							// operand comes first, so no integer division happens.
							microMatrix[row][column] += targetMicroMatrix[row][column]*numbOfClasses/totClasses;
							macroMatrix[row][column] += targetMacroMatrix[row][column]*numbOfClasses/totClasses;
						}
					}
				}
			
				microData.put(database+"_avg", microMatrix);
				macroData.put(database+"_avg", macroMatrix);
			}
			
			for (String key : microData.keySet()){
				// The csv directory must already exist, or FileWriter throws an IOException.
				FileWriter fileMicro = new FileWriter("csv/"+key+"_micro.csv");
				FileWriter fileMacro = new FileWriter("csv/"+key+"_macro.csv");
				
				double[][] microMatrix = microData.get(key);
				double[][] macroMatrix = macroData.get(key);
				
				/**
				 *  Now output data to a CSV file for the GLE tool. The matrixes are ordered as runs(row0-->run0_fold0;row1-->run1_fold0...
				 */
				String header = ",";
				for (int row = 0; row < numFolds*numRuns; row++){
					// Each row starts with a "null" label, and the header starts with an empty
					// cell to match it.
					String microLine = "null,";
					String macroLine = "null,";
					for (int column = 0; column < systems.length; column++){
						microLine += microMatrix[row][column]+",";
						macroLine += macroMatrix[row][column]+",";
						if (row == 0){
							header += systems[column] + ",";
						}
					}
					if (row == 0){//write header only in first row
						// The substring drops the trailing comma.
						fileMicro.write(header.substring(0, header.length()-1)+"\n");
						fileMacro.write(header.substring(0, header.length()-1)+"\n");
					}
					
					// The last row has no trailing newline.
					if (row == (numFolds*numRuns) - 1){//no new line for last one
						fileMicro.write(microLine.substring(0,microLine.length()-1));
						fileMacro.write(macroLine.substring(0,macroLine.length()-1));
					}
					else {
						fileMicro.write(microLine.substring(0,microLine.length()-1)+"\n");
						fileMacro.write(macroLine.substring(0,macroLine.length()-1)+"\n");
					}
				}
				fileMicro.close();
				fileMacro.close();
			}
		}
		System.out.println("\\end{tabular}");
		System.out.println("\\end{table}");
	}

	private static void printTEX(String database, String target){
		counterPrintTEX++;
		String tableImages = "\\includegraphics[width = 0.5\\columnwidth]{"+database+"_"+target+"_"+"micro"+"} & "+
						"\\includegraphics[width = 0.5\\columnwidth]{"+database+"_"+target+"_"+"macro"+"} \\\\";
		// In the replacement string "\\\\_" becomes a literal backslash plus underscore, so LaTeX
		// shows "\_".
		String tableLine = database.toUpperCase().replaceAll("_", "\\\\_")+" "+target.replaceAll("_", "\\\\_")+" micro & "+
						database.toUpperCase().replaceAll("_", "\\\\_")+" "+target.replaceAll("_", "\\\\_")+" macro \\\\";
		
		System.out.println(tableLine);
		System.out.println(tableImages);
		// The counter spans all calls, so every fifth entry closes the table and opens a new one,
		// keeping at most five image rows per table.
		if (counterPrintTEX%5 == 0){
			System.out.println("\\end{tabular}");
			System.out.println("\\end{table}");
			System.out.println("\\begin{table}");
			System.out.println("\\begin{tabular}{cc}");	
		}
	}
}
