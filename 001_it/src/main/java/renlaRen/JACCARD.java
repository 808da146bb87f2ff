/*
 * Scores how well per-id class predictions recover linked pairs of ids, for four systems, against
 * the ground-truth files in JaccardGroundTruth/. It prints one CSV line per database and system:
 * the database, the system, then one score per run. From each ground-truth file, main builds a map
 * from a pair of labels to the id pairs that carry them. For each run it reads every fold's
 * prediction files with parseFile, groups the ids by predicted label, and rebuilds that map from
 * the linked pairs whose ids got those labels. The two maps are then compared using the measure
 * chosen in main.
 */
package renlaRen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JACCARD {

	public static void main(String[] args) throws IOException {
		String[] systems = new String[] {"MrSBC",
				"ST-MrSBC",
				"LexicographicMT-MrSBC",
				"RandomMT-MrSBC"};
		int numRuns = 50;
		int numFolds = 10;
		Measure measure = Measure.microAccuracy;

		File[] groundFiles = new File("JaccardGroundTruth/").listFiles();
		for (File file: groundFiles) {

			// The name is split on dashes: field 0 is the database, fields 2 and 4 are the two
			// relations, and fields 3 and 5 are their category attributes; field 1 is not used.
			String[] tokens = file.getName().split("-");
			String database = tokens[0];
			String type1 = tokens[2];
			String type1Category = tokens[3];
			String type2 = tokens[4];
			String type2Category = tokens[5].replace(".txt", "");

			//Read the ground truth for the database
			Map<Pair, Set<Pair>> truth = new HashMap<Pair,Set<Pair>>();
			BufferedReader groundData = new BufferedReader(new FileReader(file));
			String line = "";
			Set<Pair> linkedPairs = new HashSet<Pair>();
			while((line = groundData.readLine()) != null) {
				String[] row = line.split(";");
				// Rows are split on semicolons and each field loses its first and last character,
				// so "a";"x";"b";"y" gives label pair (x,y) and id pair (a,b).
				Pair pairOfLabels = new Pair(row[1].substring(1,row[1].length()-1),row[3].substring(1,row[3].length()-1));
				if (!truth.containsKey(pairOfLabels))
					truth.put(pairOfLabels, new HashSet<Pair>());
				Pair newPair = new Pair(row[0].substring(1,row[0].length()-1),row[2].substring(1,row[2].length()-1));
				truth.get(pairOfLabels).add(newPair);
				linkedPairs.add(newPair);
			}
			groundData.close();

			for (String system: systems) {
				System.out.print(database+","+system+",");
				double[] classesCat1 = null;
				double[] classesCat2 = null;
				for (int run = 0; run < numRuns; run++) {
					Map<Pair, Set<Pair>>  predicted = new HashMap<Pair,Set<Pair>>();
					Map<String,Set<String>> idCat1 = new HashMap<String,Set<String>>();
					Map<String,Set<String>> idCat2 = new HashMap<String,Set<String>>();
					// Read the prediction for each run
					for (int fold = 0; fold < numFolds; fold++) {
						String filename1 = "output/" + system + "_" + database + "/run"+run+"/Fold["+fold+"]Relation["+type1+"]Attribute["+type1Category+"]probs.txt";
						String filename2 = "output/" + system + "_" + database + "/run"+run+"/Fold["+fold+"]Relation["+type2+"]Attribute["+type2Category+"]probs.txt";
						// MrSBC has no runs of its own, so in every run it reads the same classic
						// folder of ST-MrSBC output.
						if (system.equals("MrSBC")) {
							filename1 = "output/" + "ST-MrSBC_" + database+ "/classic/Fold["+fold+"]Relation["+type1+"]Attribute["+type1Category+"]probs.txt";
							filename2 = "output/" + "ST-MrSBC_" + database+ "/classic/Fold["+fold+"]Relation["+type2+"]Attribute["+type2Category+"]probs.txt";

						}
						parseFile(filename1, idCat1, classesCat1);
						parseFile(filename2, idCat2, classesCat2);
					}
					
					// Combine all the predictions for each pair of labels 
					for (Pair p: truth.keySet()) {
						predicted.put(p,  new HashSet<Pair>());
						// Only ground-truth links can be predicted: an id given the first label,
						// paired with an id given the second label, counts only when linkedPairs
						// holds that pair.
						Set<String> labels1 = idCat1.get(p.getFirstObject());
						if (labels1 != null)
							for (String s1: labels1) {
								Set<String> labels2 = idCat2.get(p.getSecondObject());
								if (labels2 != null) {
									for (String s2: labels2) {
										Pair newPair = new Pair(s1,s2);
										if (linkedPairs.contains(newPair))
											predicted.get(p).add(newPair);
									}
								}
							}
					}
					
					double result = 0;
					for (Pair pairOfLabels: truth.keySet()) {
						if (predicted.containsKey(pairOfLabels)) {
							Set<Pair> truePairs = truth.get(pairOfLabels); 
							Set<Pair> predictedPairs = predicted.get(pairOfLabels);
							Set<Pair> intersection = new HashSet<Pair>(truePairs);
							intersection.retainAll(predictedPairs);
							Set<Pair> union = new HashSet<Pair>(truePairs);
							union.addAll(predictedPairs);
							// avgjaccard averages intersection over union across the label pairs.
							// microAccuracy adds up the matches of every label pair and divides by
							// the total number of linked pairs; for example, 3 and 2 matches out
							// of 10 pairs give 0.5.
							if(measure == Measure.avgjaccard) {
								double jaccard = (1.0*intersection.size())/union.size(); 
								result+=jaccard/truth.size();
							}
							else if (measure == Measure.microAccuracy) {
								result+=(1.0*intersection.size())/(linkedPairs.size());
							}
						}
					}
					if (system.equals("MrSBC")) {//It doesn't matter the run, they are all identical
						for (int k = 0; k < numRuns-1;k++)
							System.out.print(result+",");
						System.out.println(result);
						// Setting run to numRuns ends the run loop after its first pass.
						run = numRuns;
					} else {
						System.out.print(result);
						if (run == numRuns-1)
							System.out.println();
						else
							System.out.print(",");
					}
				}
			}
		}
	}

	/**
	 * Reads a probability file whose header has, in its second tab field, a bracketed comma-space
	 * list of class names, and adds each id to the set of its most probable class in idCat. Ties
	 * go to the first class, so [0.4, 0.4, 0.2] picks index 0. Ids from earlier folds stay in the
	 * map, so one id can sit under more than one label. A missing file throws out to main.
	 */
	private static void parseFile(String path, Map<String,Set<String>> idCat, double[] classValues)
			throws IOException{

		BufferedReader predictedDataType = new BufferedReader(new FileReader(path));
		String header = predictedDataType.readLine();
		String[] classes = header.split("\t")[1].replace("[", "").replace("]", "").split(", ");

		String line = "";

		while((line = predictedDataType.readLine()) != null) {
			String[] tokens = line.split("\t");
			String id = tokens[0];
			String[] numbers = tokens[1].replace("[", "").replace("]", "").split(", ");
			// Each id is assigned by its own probabilities.
			classValues = new double[numbers.length];
			Double max = -Double.MAX_VALUE;
			int maxIndex = 0;
			for (int i = 0; i < numbers.length; i++) {
				classValues[i]+=Double.parseDouble(numbers[i]);
				if (classValues[i] > max) {
					max = classValues[i]; 
					maxIndex = i;
				}
			}
			if (!idCat.containsKey(classes[maxIndex]))
				idCat.put(classes[maxIndex],  new HashSet<String>());
			idCat.get(classes[maxIndex]).add(id);

		}
		predictedDataType.close();
	}

}
