/*
 * Runs relational SMO and kNN experiments over numbered data splits and stores their scores in a
 * local PostgreSQL database. launchKnnSmo does the work. It overwrites the static dbName and
 * pairs. Then, for each split folder, it rewrites the .mtarff path lines with fixArffPaths, counts
 * training instances to choose the k values, checks both schemas, and calls runSMO once and runKNN
 * once per k. runSMO and runKNN each build an option array, run the evaluation, turn the per-class
 * statistics into macro averages and accuracy, and insert one row per measure. main only prints
 * two lines.
 */
package pridavik;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import weka.rl.classifiers.RelEvaluation;
import weka.rl.classifiers.functions.RelSMO;
import weka.rl.classifiers.lazy.RelIBk;
import weka.rl.core.RelSchema;

public class ExperimentPridaVik {
	
	/**
	 * Prefix of the split folder and of the .mtarff names; launchKnnSmo replaces it with its db
	 * argument before building any path.
	 */
	private static String dbName = "edb";
	private static String[] pairs = {"epigrafe_id_icvr"};
	/**
	 * Rebuilt for each config in launchKnnSmo and read right after by the runKNN loop; null until
	 * the first config has been read.
	 */
	private static int[] knnValues = null;
	
	public static void main(String[] args) {
		
		System.out.println("[¤] Ue' Ue' In action !");
		System.out.println("[¤] BELLA NAPOLI ");
		
	}
	
	public static void launchKnnSmo(String db, String user, String pass, String[] classatts) throws IOException, SQLException {
		// The connection is opened before the splits are scanned and closed in the finally block,
		// so a thrown SQLException or IOException still releases it.
		Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost/esiti", user, pass);
		try {
		dbName = db;
		pairs = classatts;
		
		File f = new File(dbName + "_splitARFF/");
		File[] folders = f.listFiles();
		// Splits are taken as split_1 through split_n, where n is the count of entries in the
		// folder, so the numbering expects every entry to be a split_ folder; listFiles returns
		// null when the folder is missing, and then the loop throws.
		for (int i = 1; i <= folders.length; i++) {
			
			// Paths are rewritten before any evaluation so the .mtarff files point at their .arff
			// files inside this split folder.
			fixArffPaths(dbName + "_splitARFF/split_" + i + "/");
			
			for (String config: pairs) {
				// The instance count comes from the plain config_training.arff, while the models
				// use the <db>_<config> training and test .mtarff files of the same split.
				String complete = dbName + "_splitARFF/split_" + i +"/" + config + "_training.arff";
				String training = dbName + "_splitARFF/split_" + i +"/" + dbName + "_" +  config + "_training.mtarff";
				String test =  dbName + "_splitARFF/split_" + i +"/" + dbName + "_" + config + "_test.mtarff";
				
				
				try (FileReader fir = new FileReader(complete);
						BufferedReader in = new BufferedReader(fir)) {

					while (!in.readLine().equals("@data"));
					// Every line after the @data marker is counted, blank lines included; if a
					// file has no @data line, readLine returns null and the loop throws a
					// NullPointerException, which the IOException catch does not handle.
					int numInstances = 0;
					while (in.readLine() != null) numInstances++;
					
					fir.close();
					in.close();
					
					// The last k is the rounded square root of the instance count, e.g. 100 lines
					// give k = 10. If reading failed, no kNN run is made for this config.
					knnValues = new int[]{1,3,5,(int) Math.round(Math.sqrt(numInstances))};
				} catch (IOException e) {
					e.printStackTrace();
					knnValues = new int[0];
				}
				// Both files are checked, training first, before either model runs.
				checkSchema(training, test);
				runSMO(training,test, config, i, conn);
				for (int k: knnValues)
					runKNN(training, test, config, i, k, conn);
			}
		}
		} finally {
			conn.close();
		}
	}
	
	/**
	 * Rewrites each .mtarff file in the folder through a _copy file. A line that ends in .arff and
	 * holds no slash is split on tabs, and its second field gets the folder as a prefix, so
	 * "r\tfoo.arff" becomes "r\t<splitFolder>foo.arff". Lines that already hold a slash are left
	 * alone, which keeps a second run from adding the prefix twice.
	 */
	private static void fixArffPaths(String splitFolder) throws IOException {
		File split = new File(splitFolder);
		for (File mtarffFile : split.listFiles()) {
			if (mtarffFile.getName().endsWith(".mtarff")) {
				String filePath = mtarffFile.getPath();
				String tempFilePath = filePath + "_copy";

				String line;

				try (BufferedReader in = new BufferedReader(new FileReader(filePath));
						BufferedWriter out = new BufferedWriter(new FileWriter(filePath + "_copy"))) {

				while ((line = in.readLine()) != null) {
					if (line.endsWith(".arff")) {
						if (!line.contains("/")) {
							String[] tokens = line.split("\t");
							line = tokens[0] + "\t" + splitFolder + tokens[1];
						}
					}
					out.write(line + "\n");
				}
				in.close();
				out.close();
				} catch (IOException | RuntimeException e) {
					new File(tempFilePath).delete();
					throw e;
				}

				// The original is deleted only after the copy is complete, and the copy then takes
				// its name.
				File inFile = new File(filePath);
				inFile.delete();
				File newFileMtarff = new File(tempFilePath);
				File oldFileMtarff = new File(filePath);
				newFileMtarff.renameTo(oldFileMtarff);
			}
		}
	}
	
	/**
	 * Passes each file to RelSchema.main as a one-element argument list.
	 */
	private static void checkSchema(String training, String test) {
		String[] argv = new String[1];
		argv[0] = training;
		RelSchema.main(argv);
		argv = new String[1];
		argv[0] = test;
		RelSchema.main(argv);
	}
	
	/**
	 * Evaluates RelIBk on the training and test files with the RIBL distance and k neighbours,
	 * then inserts five rows into risultatiknn keyed by config, split and k. If evaluateModel
	 * throws, the exception is printed and the method returns without writing any rows.
	 */
	private static void runKNN(String training, String test, String classAtt, int split, int k, Connection conn) throws SQLException {
		
		long startTime = System.currentTimeMillis();

		String[] argv = new String[8];
		
		/* Add training arff to argv */
		argv[0] = "-t";
		argv[1] = training;
		
		/* Add test arff to argv */
		argv[2] = "-T";
		argv[3] = test;
		
		/* Add the distance function */
		argv[4] = "-M";
		argv[5] = "weka.rl.core.distance.RIBL";
		
		argv[6] = "-K";
		argv[7] = k+"";
			
		try {
			System.out.println(RelEvaluation.evaluateModel(new RelIBk(), argv));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// The statistics are read from the static RelEvaluation.eval straight after evaluateModel
		// returns.
		RelEvaluation rel = RelEvaluation.eval;
		
		int numClasses = rel.getNumClasses();
		
		double macroPrecision = 0;
		double macroRecall = 0;
		double macroF = 0;
		double microAcc = 0;
		// Each class adds its precision, recall and F1 to sums that are later divided by
		// numClasses. For example, precisions 0.5 and 1.0 average to 0.75, and P 0.5 with R 1.0
		// gives F1 = 2*0.5*1.0/1.5 = 0.667. A class with both at zero adds nothing to F but still
		// counts in the divisor.
		for (int i = 0; i < numClasses; i++) {
			macroPrecision += rel.precision(i);
			macroRecall += rel.recall(i);
			if (rel.precision(i) + rel.recall(i) != 0)
				macroF += (2*rel.precision(i)*rel.recall(i))/(rel.precision(i)+rel.recall(i));
			microAcc += rel.numTruePositives(i);
		}
		
		macroPrecision = macroPrecision/numClasses;
		macroRecall = macroRecall/numClasses;
		macroF = macroF/numClasses;
		// Accuracy is the true positives summed over all classes, divided by all instances; for
		// example, 40 + 30 correct out of 100 gives 0.7.
		microAcc = microAcc/rel.numInstances();
		
		// Seconds from the start of the method to here, so the time covers training, testing and
		// the averaging.
		double time = (System.currentTimeMillis()-startTime)/1000.0;

		// One row per measure. Each statement is closed before the next one is prepared, and the
		// finally block closes whichever statement is open when a call fails.
		PreparedStatement ps = conn.prepareStatement("INSERT INTO risultatiknn (classatt, split, k, misura, valore) VALUES (?,?,?,?,?)");
		try {
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setInt(3,k);
		ps.setString(4, "precision");
		ps.setDouble(5, macroPrecision);
		ps.executeUpdate();
		ps.close();
		
		ps = conn.prepareStatement("INSERT INTO risultatiknn (classatt, split, k, misura, valore) VALUES (?,?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setInt(3,k);
		ps.setString(4, "recall");
		ps.setDouble(5, macroRecall);
		ps.executeUpdate();
		ps.close();
		
		ps = conn.prepareStatement("INSERT INTO risultatiknn (classatt, split, k, misura, valore) VALUES (?,?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setInt(3,k);
		ps.setString(4, "f");
		ps.setDouble(5, macroF);
		ps.executeUpdate();
		ps.close();
		
		ps = conn.prepareStatement("INSERT INTO risultatiknn (classatt, split, k, misura, valore) VALUES (?,?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setInt(3,k);
		ps.setString(4, "accuracy");
		ps.setDouble(5, microAcc);
		ps.executeUpdate();
		
		ps.close();

		ps = conn.prepareStatement("INSERT INTO risultatiknn (classatt, split, k, misura, valore) VALUES (?,?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setInt(3,k);
		ps.setString(4, "time");
		ps.setDouble(5, time);
		ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	
	/**
	 * Same flow as runKNN, but with RelSMO and its complexity and kernel options, writing to
	 * risultatismo, which has no k column.
	 */
	private static void runSMO(String training, String test, String classAtt, int split, Connection conn) throws SQLException {
		
		long startTime = System.currentTimeMillis();

		String[] argv = new String[8];
		
		/* Add training arff to argv */
		argv[0] = "-t";
		argv[1] = training;
		
		/* Add test arff to argv */
		argv[2] = "-T";
		argv[3] = test;
		
		argv[4] = "-C";
		argv[5] = "0.1";
		
		/* Add the kernel */
		argv[6] = "-K";
		// The whole kernel spec, quoted and carrying its own -K and -Q options, stays a single
		// argv element.
		argv[7] =  "\"weka.rl.core.kernel.RConvKernel -K 1 -Q "
				+ "weka.rl.core.kernel.set.RIBLKernel"
				+ "\""; 
		
		try {
			System.out.println(RelEvaluation.evaluateModel(new RelSMO(), argv));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		RelEvaluation rel = RelEvaluation.eval;
		
		int numClasses = rel.getNumClasses();
		
		double macroPrecision = 0;
		double macroRecall = 0;
		double macroF = 0;
		double microAcc = 0;
		for (int i = 0; i < numClasses; i++) {
			macroPrecision += rel.precision(i);
			macroRecall += rel.recall(i);
			if (rel.precision(i) + rel.recall(i) != 0)
				macroF += (2*rel.precision(i)*rel.recall(i))/(rel.precision(i)+rel.recall(i));
			microAcc += rel.numTruePositives(i);
		}			
	
		macroPrecision = macroPrecision/numClasses;	
		macroRecall = macroRecall/numClasses;
		macroF = macroF/numClasses;
		microAcc = microAcc/rel.numInstances();
		
		double time = (System.currentTimeMillis()-startTime)/1000.0;

		PreparedStatement ps = conn.prepareStatement("INSERT INTO risultatismo (classatt, split, misura, valore) VALUES (?,?,?,?)");
		try {
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setString(3, "precision");
		ps.setDouble(4, macroPrecision);
		ps.executeUpdate();
		ps.close();
		
		ps = conn.prepareStatement("INSERT INTO risultatismo (classatt, split, misura, valore) VALUES (?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setString(3, "recall");
		ps.setDouble(4, macroRecall);
		ps.executeUpdate();
		ps.close();
		
		ps = conn.prepareStatement("INSERT INTO risultatismo (classatt, split, misura, valore) VALUES (?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setString(3, "f");
		ps.setDouble(4, macroF);
		ps.executeUpdate();
		ps.close();
		
		ps = conn.prepareStatement("INSERT INTO risultatismo (classatt, split, misura, valore) VALUES (?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setString(3, "accuracy");
		ps.setDouble(4, microAcc);
		ps.executeUpdate();
		
		ps.close();

		ps = conn.prepareStatement("INSERT INTO risultatismo (classatt, split, misura, valore) VALUES (?,?,?,?)");
		ps.setString(1, classAtt);
		ps.setInt(2, split);
		ps.setString(3, "time");
		ps.setDouble(4, time);
		ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
