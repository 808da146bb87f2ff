/*
 * Runs a repeated cross-validation experiment around the classifier behind MainClassification,
 * using PostgreSQL databases restored from one backup. main loads settings, builds or imports
 * per-target folds and scores one plain classifier pass per fold. Then, for every fold and run, it
 * rebuilds the training and test copies, thins the training set, clears or refills other target
 * columns, runs the classifier and adds its class probabilities into averageProbabilities. After
 * each run the sums are averaged, the top class per instance is picked and the sums are restored,
 * and micro and macro accuracy on the fold's ids go into risultatiPerFold and tenToTen. All state
 * lives in static maps that the methods share, so they assume this one call sequence.
 */
package it.sysaria.di.ensembleMT;

import it.sysaria.di.ensembleMT.TenFold.ExportFolds;
import it.sysaria.di.ensembleMT.TenFold.TenFoldCrossValidation;
import it.sysaria.di.ensembleMT.util.ParserXML;
import it.sysaria.di.mrdm2003server.classification.MainClassification;
import it.sysaria.di.mrdm2003server.dataaccess.Database;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every member is static, and main drives all the other methods.
 */
public class EnsembleLearning {
    /**
     * Running sums of class probabilities per test instance, keyed by relation and then target
     * attribute. The first TestSet seen for a pair is stored itself and later runs add into it.
     * The values are averages only between computeFinalAverages and resetMap.
     */
    private static Map<Relation, Map<Attribute, TestSet>> averageProbabilities
            = new HashMap<>();
    /**
     * Fold membership: table name, then target attribute name, then fold index, mapped to the
     * primary key values in that fold. main builds it from the global database or reads it back
     * through ExportFolds.
     */
    private static Map<String, Map<String, Map<Integer, ArrayList<String>>>> foldsMap
            = new HashMap<>();
    /**
     * True class of every row of the fully restored test database, keyed by relation, target
     * attribute and primary key value; microAccMacroAcc compares predictions against it.
     */
    private static Map<Relation, Map<Attribute, Map<String, String>>> correctTest
            = new HashMap<>();
    /**
     * Results handed to the final writer. Each key maps relation and attribute to a two-element
     * list of micro and then macro accuracy, as strings. Keys are either
     * Classic[Average,table-attribute] for the plain pass or a one-based run number.
     */
    private static Map<String, Map<Relation, Map<Attribute, ArrayList<String>>>> tenToTen
            = new HashMap<>();
    /**
     * Predictions parsed from the classifier output, keyed by table name, attribute name and
     * zero-based run index. They are not keyed by fold, so each fold overwrites them, and
     * self-training reads them back to fill target columns of the training database.
     */
    private static Map<String, Map<String, Map<Integer, QueryType>>> queryParserFold
            = new HashMap<>();
    /**
     * Per-fold scores: relation, attribute, one-based run number as a string, fold index, then the
     * micro and macro list returned by microAccMacroAcc.
     */
    private static Map<Relation, Map<Attribute, Map<String, Map<Integer, ArrayList<String>>>>> risultatiPerFold
            = new HashMap<>();

    /**
     * Clears colonna in every row of tabella. Any failure prints the trace and ends the JVM with
     * status 1, so the declared exceptions never reach the caller.
     */
    public static void setNull(String db_name, String tabella, String colonna)
            throws ClassNotFoundException, SQLException {
        try {

            // The connection is opened through a Database instance and then fetched through the
            // static getConnection, so the open call has to come first; every database method here
            // follows that order.
            Database x = new Database();
            x.openDBPostGresConnection(Settings.getDatabaseAddress(),
                    Settings.getDbUser(), Settings.getDbPassword(), db_name);
            Connection connection = Database.getConnection();
            Statement stmt = connection.createStatement();
            String sql = "";
            sql = new StringBuilder().append("UPDATE ").append(tabella)
                    .append(" set ").append(colonna).append(" = NULL;").toString();
            stmt.executeUpdate(sql);//execute the query
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

    }

    /**
     * Deletes k rows chosen at random, picked by their colonna value. k of 0 deletes nothing, and
     * if colonna holds duplicates, every row sharing a chosen value is deleted. Any failure prints
     * the trace and ends the JVM with status 1.
     */
    public static void deleteTabRandom(String db_name, String tabella, String colonna,
                                       Integer k) throws ClassNotFoundException, SQLException {
        try {

            Database x = new Database();
            x.openDBPostGresConnection(Settings.getDatabaseAddress(),
                    Settings.getDbUser(), Settings.getDbPassword(), db_name);
            Connection connection = Database.getConnection();
            Statement stmt = connection.createStatement();
            String sql = "";
            // Example: tabella t, colonna id and k 3 give DELETE from t WHERE id IN (SELECT id
            // FROM t ORDER BY RANDOM() LIMIT 3); the inner query picks the values and the outer
            // one removes the rows.
            sql = new StringBuilder().append("DELETE from ").append(tabella)
                    .append(" WHERE ").append(colonna).append(" IN (SELECT ")
                    .append(colonna).append(" FROM ").append(tabella)
                    .append(" ORDER BY RANDOM() LIMIT ").append(k).append(");")
                    .toString();
            stmt.executeUpdate(sql);//execute the query
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Replaces db_name with a fresh database loaded from the pg_restore archive at percorsoBackup.
     * It connects to the postgres maintenance database because PostgreSQL will not drop the
     * database a session is connected to. Unlike the other helpers, failures here come back as
     * exceptions instead of ending the JVM.
     */
    public static void restore(String db_name, String percorsoBackup)
            throws SQLException, IOException, InterruptedException {
        Database x = new Database();
        x.openDBPostGresConnection(Settings.getDatabaseAddress(), Settings.getDbUser(),
                Settings.getDbPassword(), "postgres");
        Connection dbConnection = Database.getConnection();
        Statement stmt = dbConnection.createStatement();
        System.out.println("Opened database successfully");
        // PostgreSQL refuses to drop a database that still has open sessions, so those sessions
        // are ended first; the rows this SELECT returns are not read.
        stmt.execute(new StringBuilder().append("SELECT pg_terminate_backend(pid) ")
                .append("FROM pg_stat_activity WHERE datname = '")
                .append(db_name).append("'").toString());
        // IF EXISTS lets the drop succeed even when the database is absent.
        stmt.executeUpdate(new StringBuilder().append("DROP DATABASE IF EXISTS ")
                .append(db_name).toString());
        stmt.executeUpdate(new StringBuilder().append("CREATE DATABASE ")
                .append(db_name).toString());
	dbConnection.close();
	
	
	   
	    // Each argument is its own list element, so the address, user, name and path reach
	    // pg_restore as given, with no shell parsing. The -v flag makes pg_restore report each
	    // step on its error stream.
	    List<String> comando = new ArrayList<>();
	    comando.add("pg_restore");
	    comando.add("-h");
	    comando.add(Settings.getDatabaseAddress());
	    comando.add("-p");
	    comando.add(Settings.getPort());
	    comando.add("-U");
	    comando.add(Settings.getDbUser());
	    comando.add("-d");
	    comando.add(db_name);
	    comando.add("-v");
	    comando.add(percorsoBackup);
	
	    ProcessBuilder pb = new ProcessBuilder(comando);
	    // pg_restore has no password argument, so the password is passed in the PGPASSWORD
	    // environment variable of the child process only.
	    pb.environment().put("PGPASSWORD", Settings.getDbPassword());
	
	    Process process = pb.start();
	    // The error stream is read to its end before waitFor and each verbose line is echoed; if
	    // it were left unread, a full pipe could stall the child. Standard output is not read.
	    BufferedReader r = new BufferedReader(new InputStreamReader(process.getErrorStream()));
	    String line = r.readLine();
	    while (line != null) {
		System.out.println(line);
		line = r.readLine();
	    }
	    r.close();
	    // A nonzero exit status becomes an IOException, which main lets propagate, so the
	    // experiment stops before it trains on a partly loaded database.
	    int exitCode = process.waitFor();
	    process.destroy();
	    if (exitCode != 0) {
		throw new IOException("pg_restore exited with status " + exitCode);
	    }
   }

    /**
     * Writes predictions back. For each position i, the row whose idQuery column equals the i-th
     * id gets the i-th value in attributoQuery. The id and value lists must be parallel, and all
     * updates are sent as one string. Failures end the JVM with status 1.
     */
    public static void updateTable(QueryType query, String dbname) {
        try {
            Database x = new Database();
            x.openDBPostGresConnection(Settings.getDatabaseAddress(),
                    Settings.getDbUser(), Settings.getDbPassword(), dbname);

            Connection connection = Database.getConnection();
            Statement stmt = connection.createStatement();
            String queryUpdate = "";
            // Example: ids 7 and 9, values a and b, table t, attribute c and id column k give
            // UPDATE t SET c = 'a' WHERE k = '7'; UPDATE t SET c = 'b' WHERE k = '9'; Every id and
            // value is quoted as text.
            for (int i = 0; i < query.getQueryVectorAttrib().size(); i++) {
                queryUpdate = new StringBuilder().append(queryUpdate).append("UPDATE ")
                        .append(query.getTabella()).append(" SET ")
                        .append(query.getAttributoQuery()).append(" = '")
                        .append(query.getQueryVectorAttrib().get(i)).append("'")
                        .append(" WHERE ").append(query.getIdQuery()).append(" = '")
                        .append(query.getQueryVectorid().get(i)).append("'; ")
                        .toString();
            }

            stmt.executeUpdate(queryUpdate);//execute the query
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Rebuilds both working databases from the same backup and splits them by fold. Training loses
     * the rows whose attributo value is in fold iFold, and test loses the rows of every other
     * fold. foldsMap here is the slice for one table and attribute. Example: with folds 0, 1 and 2
     * and iFold 1, training keeps folds 0 and 2 and test keeps fold 1.
     */
    public static void selectTestTraining(Map<Integer, ArrayList<String>> foldsMap,
                                          String tabella, String attributo, int iFold)
            throws SQLException, IOException, InterruptedException {
        //Select Training
        restore(Settings.getSID_training(), Settings.getPercorsoDbg());
        restore(Settings.getSID_test(), Settings.getPercorsoDbg());

        // Both restores above run before any deletion, so rows removed for an earlier fold or
        // target never carry over.
        Database xtrain = new Database();
        xtrain.openDBPostGresConnection(Settings.getDatabaseAddress(),
                Settings.getDbUser(), Settings.getDbPassword(),
                Settings.getSID_training());
        Connection connection = Database.getConnection();
        Statement stmtTrain = connection.createStatement();
        String sql = "";

        // foldsMap must hold iFold. All its key values are joined into one multi-statement string
        // that is sent in a single executeUpdate.
        ArrayList<String> idDeleteFromTraining = foldsMap.get(iFold);

        for (int i = 0; i < idDeleteFromTraining.size(); i++) {
            sql = new StringBuilder().append(sql).append("DELETE from ")
                    .append(tabella).append(" WHERE ").append(attributo)
                    .append(" = '").append(idDeleteFromTraining.get(i))
                    .append("'; ").toString();
        }
        stmtTrain.executeUpdate(sql);//execute the query
        connection.close();

        //Select Test
        Database x = new Database();
        x.openDBPostGresConnection(Settings.getDatabaseAddress(),
                Settings.getDbUser(), Settings.getDbPassword(),
                Settings.getSID_test());
        Connection connection1 = Database.getConnection();
        Statement stmtTest = connection1.createStatement();
        String sql1 = "";

        ArrayList<String> idDeleteInTest = new ArrayList<>();
        // Keys are visited as 0 up to size minus 1, so fold indices must run from 0 without gaps
        // for every other fold to be removed from test.
        for (int i = 0; i < foldsMap.size(); i++) {
            if (i != iFold) {
                idDeleteInTest.addAll(foldsMap.get(i));
            }
        }
        for (int i = 0; i < idDeleteInTest.size(); i++) {
            sql1 = new StringBuilder().append(sql1).append("DELETE from ")
                    .append(tabella).append(" WHERE ").append(attributo)
                    .append(" = '").append(idDeleteInTest.get(i)).append("'; ")
                    .toString();
        }
        stmtTest.executeUpdate(sql1);
        connection1.close();
    }

    /**
     * Returns kTuplesToDelete percent of the current row count of tabella in the training
     * database. It reads that database as it stands, so in main it counts the rows after the test
     * fold has been removed.
     */
    public static int percent(String tabella, String primaryKey, int kTuplesToDelete)
            throws SQLException {

        Database xPercent = new Database();
        xPercent.openDBPostGresConnection(Settings.getDatabaseAddress(),
                Settings.getDbUser(), Settings.getDbPassword(),
                Settings.getSID_training());
        Connection connectionPercent = Database.getConnection();
        Statement stmtPercent = connectionPercent.createStatement();
        String sql = new StringBuilder().append("SELECT count (")
                .append(primaryKey).append(") FROM ")
                .append(tabella).toString();
        ResultSet rs = stmtPercent.executeQuery(sql);
        String test = "";
        while (rs.next()) {
            test = rs.getString(1);
        }
        // Example: 250 rows and 10 give 25.0, so 25 is returned; 37 rows and 10 give 3.7, which
        // the int cast below truncates to 3.
        double nDelete = ((Integer.parseInt(test)) / 100.0) * kTuplesToDelete;
        connectionPercent.close();
        return (int) nDelete;
    }

    /**
     * Fills correctTest with the true class of every row for each target attribute. It reads a
     * test database freshly restored from the full backup, so no fold has been removed. main calls
     * it once, before the boosting loop, so every fold is checked against the same values.
     */
    public static void getCResultSetBoost(ArrayList<Relation> relationList)
            throws SQLException, IOException, InterruptedException {

        restore(Settings.getSID_test(), Settings.getPercorsoDbg());

        Database x = new Database();
        x.openDBPostGresConnection(Settings.getDatabaseAddress(),
                Settings.getDbUser(), Settings.getDbPassword(),
                Settings.getSID_test());
        Connection connection = Database.getConnection();
        // One statement serves every query; under JDBC rules, running the next query on it closes
        // the previous ResultSet, which has been fully read by then.
        Statement stmt = connection.createStatement(
                ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

        for (int currentTable = 0; currentTable < relationList.size(); currentTable++) {
            for (int nTargetAttribute = 0; nTargetAttribute < relationList
                    .get(currentTable).getTargetAttributes().size();
                 nTargetAttribute++) {
                // The whole table is read again for each target attribute; only the primary key
                // column and that attribute's column are used.
                String sql = new StringBuilder().append("SELECT * FROM ")
                        .append(relationList.get(currentTable)
                                .getName())
                        .toString();

                ResultSet rs = stmt.executeQuery(sql);

                if (!(correctTest.containsKey(relationList.get(currentTable)))) {
                    correctTest.put(relationList.get(currentTable),
                            new HashMap<>());
                }
                // The attribute's map is replaced, not merged, so a second call for the same pair
                // drops the earlier values.
                correctTest.get(relationList.get(currentTable))
                        .put(relationList.get(currentTable).getTargetAttributes()
                                        .get(nTargetAttribute),
                                new HashMap<>());
                while (rs.next()) {

                    // Values are read as text, to match the string ids and classes in predictions;
                    // if a key value appears twice, the last row's class is kept.
                    String idFromResulSet = rs.getString(relationList
                            .get(currentTable)
                            .getPrimaryKey());
                    String classFromResulSet = rs.getString(relationList
                            .get(currentTable)
                            .getTargetAttributes()
                            .get(nTargetAttribute)
                            .getName());

                    correctTest.get(relationList.get(currentTable))
                            .get(relationList.get(currentTable)
                                    .getTargetAttributes()
                                    .get(nTargetAttribute))
                            .put(idFromResulSet, classFromResulSet);
                }
            }

        }
        connection.close();
    }

    /**
     * Averages the plain pass's per-fold measures for one target. The acc values and the rec
     * values of all folds are summed, divided by nfold and stored in tenToTen as a micro, macro
     * pair. Example: acc 0.8 and 0.9 with nfold 2 give 0.85. The result is a true mean only when
     * map holds all nfold folds.
     */
    public static void mMAccuracy(Map<Integer, Map<String, Double>> map,
                                  Relation relation, Attribute attribute, int nfold) {

        double microaccuracyMrSBC = 0.0;
        double macroaccuracyMrSBC = 0.0;
        for (Integer integer : map.keySet()) {
            int iFold = integer;
            microaccuracyMrSBC += map.get(iFold).get("acc");
            macroaccuracyMrSBC += map.get(iFold).get("rec");
        }

        microaccuracyMrSBC = microaccuracyMrSBC / nfold;
        macroaccuracyMrSBC = macroaccuracyMrSBC / nfold;

        ArrayList<String> list = new ArrayList<>();

        list.add(String.valueOf(microaccuracyMrSBC));
        list.add(String.valueOf(macroaccuracyMrSBC));
        // The same key string is built for all three calls: the first put replaces any earlier
        // entry with an empty map, and the next two attach the relation and then the attribute's
        // list under it.
        tenToTen.put(new StringBuilder().append("Classic[Average,")
                .append(relation.getName()).append("-")
                .append(attribute.getName())
                .append("]").toString(), new HashMap<>());
        tenToTen.get(new StringBuilder()
                .append("Classic[Average,")
                .append(relation.getName()).append("-")
                .append(attribute.getName())
                .append("]").toString()).put(relation, new HashMap<>());
        tenToTen.get(new StringBuilder()
                .append("Classic[Average,")
                .append(relation.getName()).append("-")
                .append(attribute.getName())
                .append("]").toString()).get(relation)
                .put(attribute, list);
    }

    /**
     * Scores one target's predictions against correctTest. For each true id that also appears
     * among the predicted ids, a correct prediction adds a true positive to the predicted category
     * and a wrong one adds a false negative to the true category. Micro accuracy is the total of
     * true positives over the number of predictions, and macro accuracy is the mean recall per
     * category. Both are returned as strings, micro first.
     */
    public static ArrayList<String> microAccMacroAcc(Relation r, Attribute a,
                                                     QueryType predictions)
            throws SQLException, IOException, InterruptedException {

        // Categories come from the first stored instance for the pair, so averageProbabilities
        // needs at least one instance here; their order fixes the indices of tp and fn.
        ArrayList<String> categories = (ArrayList<String>) averageProbabilities
                .get(r).get(a).getTestSet().get(0).getCategories();

        ArrayList<Integer> tp = new ArrayList<>();
        ArrayList<Integer> fn = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            tp.add(0);
            fn.add(0);
        }

        for (String idFromResultSet : correctTest.get(r).get(a).keySet()) {

            String correctValue = correctTest.get(r).get(a).get(idFromResultSet);

            // Each true id is compared with every predicted id, so an id predicted twice is
            // counted twice. A correct value that matches no category adds nothing.
            for (int i = 0; i < predictions.getQueryVectorid().size(); i++) {

                if (idFromResultSet.equals(predictions.getQueryVectorid().get(i))) {

                    if (correctValue.equals(predictions.getQueryVectorAttrib().get(i))) {

                        for (int idCategory = 0; idCategory < categories.size(); idCategory++) {
                            if (predictions.getQueryVectorAttrib().get(i).
                                    equals(categories.get(idCategory))) {
                                tp.set(idCategory, tp.get(idCategory) + 1);
                            }
                        }
                    } else {
                        for (int idCategory = 0; idCategory < categories.size();
                             idCategory++) {
                            if (correctValue.equals(categories.get(idCategory))) {
                                fn.set(idCategory, fn.get(idCategory) + 1);
                            }
                        }
                    }
                }
            }
        }

        // The denominator counts every prediction, so a predicted id with no true value lowers
        // micro accuracy. Example: categories A and B and four predictions, true A, A, A, B and
        // predicted A, B, B, B, give tp A 1, fn A 2, tp B 1 and fn B 0, so micro is 2 / 4 = 0.5.
        double totInstances = 1.0 * predictions.getQueryVectorid().size();
        double tpSum = 0.0;
        for (int idCategory = 0; idCategory < categories.size();
             idCategory++) {
            tpSum += (double) tp.get(idCategory);
        }
        double microaccuracy = tpSum / totInstances;

        tpSum = 0.0;
        for (int itp = 0; itp < categories.size(); itp++) {
            // A category that never occurs as a true value has tp + fn equal to 0, which gives
            // NaN; it adds 0 but still counts in the divisor. In the example above, macro is (1/3
            // + 1/1) / 2, about 0.667.
            if (!Double.isNaN(1.0 * tp.get(itp) / ((1.0 * tp.get(itp)) + (1.0 * fn.get(itp))))) {
                tpSum += (1.0 * tp.get(itp)) / ((1.0 * tp.get(itp)) + (1.0 * fn.get(itp)));
            } else {
                tpSum += 0.0;
            }

        }
        double macroaccuracy = tpSum / (1.0 * categories.size());

        ArrayList<String> list = new ArrayList<>();

        list.add(String.valueOf(microaccuracy));
        list.add(String.valueOf(macroaccuracy));
        return list;
    }

    /**
     * Adds one run's probabilities into averageProbabilities for the relation and attribute of
     * testSet. The first testSet for a pair is stored as it is. Later ones are merged instance by
     * instance on id. A known id has each probability added to the stored one with the same
     * category name, whatever order the new categories come in. An unknown id is appended, with
     * its probabilities reordered to the stored category order.
     */
    public static void sumProbabilities(TestSet testSet) {
        Relation targetTable = testSet.getTargetTable();
        Attribute targetAttribute = testSet.getTargetAttribute();
        // Handling the updating of previous probabilities values
        int isNewTestSet = 0;

        // If the table of this testSet is not present,
        // Add it to the averageProbabilities map
        if (!averageProbabilities.containsKey(targetTable)) {
            averageProbabilities.put(targetTable, new HashMap<>());
        }

        // If the attribute of this testSet is present
        // (e.g. there was already a testSet for this attribute),
        // the values of those probabilities must be added
        // to the current saved ones
        // (instead of adding a new duplicate testSet)
        if (averageProbabilities.get(targetTable).containsKey(targetAttribute)) {
            List<TestInstance> oldTestSet =
                    averageProbabilities.get(targetTable).get(targetAttribute).getTestSet();
            List<TestInstance> newTestSet = testSet.getTestSet();
            // Given the two testSets, cycle through the newTestSet one
            for (int idNewProb = 0; idNewProb < newTestSet.size(); idNewProb++) {
                List<Double>newPredictions = newTestSet.get(idNewProb).getProbs();
                //Cycle through the oldTestSet
                for(int idOldProb = 0; idOldProb < oldTestSet.size(); idOldProb++){
                    // and if you find the same instanceId
                    // take the corresponding probabilities
                    if(newTestSet.get(idNewProb).getIdInstance()
                            .equals(oldTestSet.get(idOldProb).getIdInstance())) {

                        isNewTestSet = 1;

                        List<Double> oldPredictions = oldTestSet.get(idOldProb).getProbs();
                        // Try to see if the newPredictions and oldPredictions
                        // have a one to one relation between them
                        // Check it using the categories,
                        // because if there is a one to one match between the
                        // categories of the two predictions
                        // (the instanceId and the table/attribute target
                        // are already the same, because we are iterating
                        // on the table/attribute couple that we need)
                        // then there must be a match also in the probabilities' vectors
                        for (int category = 0; category < oldPredictions.size(); category++){
                            // Example: stored categories yes and no with 0.6 and 0.4, and new
                            // categories no and yes with 0.3 and 0.7, make the stored values 1.3
                            // and 0.7. Every stored entry with a matching id is updated, so an id
                            // stored twice gets the new values added to both.
                            for (int category1 = 0; category1 < newPredictions.size(); category1++) {
                                if (oldTestSet.get(idOldProb).getCategories()
                                        .get(category)
                                        .equals(newTestSet.get(idNewProb)
                                                .getCategories()
                                                .get(category1))) {
                                    //Update the old predictions with the new one
                                    double prob = oldPredictions.get(category)
                                            + newPredictions.get(category1);
                                    oldPredictions.set(category, prob);
                                }
                            }
                        }
                        // Copies the summed values into the stored instance's probability list,
                        // position by position; the indices run over the new list, so both lists
                        // need the same length.
                        for (int category = 0; category < newPredictions.size(); category++) {
                            averageProbabilities.get(targetTable)
                                    .get(targetAttribute)
                                    .getTestSet().get(idOldProb)
                                    .getProbs().set(category, oldPredictions.get(category));
                        }
                    }
                }
                //if not found means that the testSet is new
                if (isNewTestSet == 0) {

                    List<Double> newOrderedPredictions = new ArrayList<>();
                    List<String> ordineDelNewOrderedPredictions = new ArrayList<>();

                    // Both loops run over the new list's length and index into the categories of
                    // the first stored instance, so the reordering needs equal category counts,
                    // and a new category absent from the stored ones is dropped. Example: stored
                    // order yes, no and new values no 0.3, yes 0.7 give 0.7 and 0.3.
                    for (int category = 0; category < newPredictions.size(); category++) {
                        for (int category1 = 0; category1 < newPredictions.size(); category1++) {
                            if ((oldTestSet.get(0).getCategories().get(category))
                                    .equals(newTestSet.get(idNewProb).getCategories().get(category1))) {

                                newOrderedPredictions.add(newPredictions.get(category1));
                                ordineDelNewOrderedPredictions.add(newTestSet.get(idNewProb)
                                        .getCategories().get(category1));
                            }
                        }
                    }
                    // The new instance takes the target attribute and category list of the first
                    // stored instance, so its probabilities line up with the rest of the set.
                    TestInstance testInstanceNew = new TestInstance(oldTestSet.get(0)
                            .getTargetAttribute(), oldTestSet.get(0).getCategories(),
                            newTestSet.get(idNewProb).getIdInstance(), newOrderedPredictions);

                    // Inserting at the current size places the new instance after all existing
                    // ones.
                    averageProbabilities.get(targetTable).get(targetAttribute)
                            .getTestSet().add(oldTestSet.size(), testInstanceNew);

                }
                // The flag is reset for each new instance, so it records only whether that
                // instance's id matched a stored one.
                isNewTestSet = 0;
            }

        } else {
            // Otherwise, store for the first time
            // the testSet of that table/attribute couple
            averageProbabilities.get(targetTable).put(targetAttribute, testSet);
        }
    }

    /**
     * Turns the stored sums into averages in place by dividing every probability of every instance
     * by divisor. main passes currentRun + 1, and resetMap must undo the division before the next
     * run adds to the sums. Example: sums 2.1 and 0.9 with divisor 3 become 0.7 and 0.3.
     */
    public static void computeFinalAverages(double divisor) {
        //Compute the average
        for (Relation relation : averageProbabilities.keySet()) {
            for (Attribute attribute :
                    averageProbabilities.get(relation).keySet()) {
                List<TestInstance> currentTestSet =
                        averageProbabilities.get(relation).get(attribute).getTestSet();
                for (int i = 0; i < currentTestSet.size(); i++) {
                    List<Double> tempSum = currentTestSet.get(i).getProbs();
                    for (int j = 0; j < tempSum.size(); j++) {
                        tempSum.set(j, (tempSum.get(j) / divisor));
                    }
                    currentTestSet.get(i).setProbs(tempSum);
                }
                averageProbabilities.get(relation).get(attribute).setTestSet(currentTestSet);
            }
        }
    }

    /**
     * Reverses computeFinalAverages by multiplying every stored probability by divisor, so the
     * averages become sums again and the next run can add to them. main calls it with the same
     * divisor right after selectMax. Example: 0.7 and 0.3 times 3 give 2.1 and 0.9, up to
     * floating-point rounding.
     */
    public static void resetMap(double divisor) {
        for (Relation relation : averageProbabilities.keySet()) {
            for (Attribute attribute :
                    averageProbabilities.get(relation).keySet()) {
                List<TestInstance> currentTestSet =
                        averageProbabilities.get(relation).get(attribute).getTestSet();
                for (int i = 0; i < currentTestSet.size(); i++) {
                    List<Double> tempSum = currentTestSet.get(i).getProbs();
                    for (int j = 0; j < tempSum.size(); j++) {
                        tempSum.set(j, (tempSum.get(j) * divisor));
                    }
                    currentTestSet.get(i).setProbs(tempSum);
                }
                averageProbabilities.get(relation).get(attribute).setTestSet(currentTestSet);
            }
        }
    }

    /**
     * Builds one QueryType for each relation and attribute in averageProbabilities, listing each
     * instance id with its highest-probability category. The table, target column and key column
     * come from the stored test set's target attribute. The result feeds selectIdTestFold.
     */
    public static ArrayList<QueryType> selectMax() {
        // Select the max
        ArrayList<QueryType> classPredictions = new ArrayList<>();

        for (Relation relation : averageProbabilities.keySet()) {
            for (Attribute attribute :
                    averageProbabilities.get(relation).keySet()) {
                List<TestInstance> currentTestSet =
                        averageProbabilities.get(relation).get(attribute).getTestSet();
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                QueryType queryTemp = new QueryType();
                queryTemp.setAttributoQuery(averageProbabilities.get(relation)
                        .get(attribute).getTargetAttribute().getName());
                queryTemp.setTabella(relation.getName());
                queryTemp.setIdQuery(averageProbabilities.get(relation).get(attribute)
                        .getTargetAttribute().getRelation().getPrimaryKey());

                for (int tuple = 0; tuple < currentTestSet.size(); tuple++) {
                    List<Double> probs = currentTestSet.get(tuple).getProbs();
                    // The first category is the starting guess and is stored before the scan. A
                    // later category replaces it only when strictly larger, so ties keep the
                    // earlier one. Example: 0.2, 0.5, 0.5 picks the second category. An instance
                    // with no probabilities fails on get(0).
                    String maxCategoryClass = currentTestSet.get(tuple).getCategories().get(0);
                    double maxValue = probs.get(0);
                    ids.add(currentTestSet.get(tuple).getIdInstance());
                    values.add(maxCategoryClass);

                    for (int j = 0; j + 1 < probs.size(); j++) {
                        if (maxValue < probs.get(j + 1)) {
                            maxCategoryClass = currentTestSet.get(tuple).getCategories()
                                    .get(j + 1);
                            maxValue = probs.get(j + 1);
                            // values holds tuple + 1 entries at this point, so set(tuple) replaces
                            // this instance's guess.
                            values.set(tuple, maxCategoryClass);
                        }
                    }
                }
                queryTemp.setQueryVectorid(ids);
                queryTemp.setQueryVectorAttrib(values);
                classPredictions.add(queryTemp);
            }

        }
        return classPredictions;
    }

    /**
     * Cuts the predictions for relation r and attribute a down to the ids of fold testFold in
     * foldsMap, keeping fold order. The matching QueryType is found by table and attribute name,
     * and the last match wins. Example: fold ids 5 and 2 with predicted ids 2, 3 and 5 give ids 5
     * and 2 with their predicted values.
     */
    public static QueryType selectIdTestFold(ArrayList<QueryType> queryMaxClass, Relation r, Attribute a, int testFold) {
        QueryType queryTableAttrib = new QueryType();
        QueryType queryTableAttribTestFold = new QueryType();

        for (int j = 0; j < queryMaxClass.size(); j++) {
            if (queryMaxClass.get(j).getTabella().equals(r.getName())
                    && queryMaxClass.get(j).getAttributoQuery()
                    .equals(a.getName())) {
                queryTableAttrib = queryMaxClass.get(j);
            }
        }

        // foldsMap must hold the table name, the attribute name and testFold, or this lookup
        // throws.
        ArrayList<String> idsFromTestFold = foldsMap.get(r.getName())
                .get(a.getName()).get(testFold);
        queryTableAttribTestFold.setIdQuery(queryTableAttrib.getIdQuery());
        queryTableAttribTestFold.setAttributoQuery(queryTableAttrib.getAttributoQuery());
        queryTableAttribTestFold.setTabella(queryTableAttrib.getTabella());

        ArrayList<String> idQ = new ArrayList<>();
        ArrayList<String> attributeQ = new ArrayList<>();
        for (int idFold = 0; idFold < idsFromTestFold.size(); idFold++) {
            for (int idQuery = 0; idQuery < queryTableAttrib.getQueryVectorid().size(); idQuery++) {
                if (idsFromTestFold.get(idFold).equals(queryTableAttrib.getQueryVectorid().get(idQuery))) {
                    idQ.add(queryTableAttrib.getQueryVectorid().get(idQuery));
                    attributeQ.add(queryTableAttrib.getQueryVectorAttrib().get(idQuery));
                }
            }
        }
        queryTableAttribTestFold.setQueryVectorid(idQ);
        queryTableAttribTestFold.setQueryVectorAttrib(attributeQ);

        return queryTableAttribTestFold;
    }

    /**
     * Averages the per-fold micro and macro strings in map: the entries at positions 0 and 1 are
     * parsed, summed and divided by divisor. main passes map.size(), which gives the mean of the
     * folds stored so far. Example: folds with micro 0.5 and 0.7 give 0.6.
     */
    public static ArrayList<String> averageRun(Map<Integer, ArrayList<String>> map, double divisor) {

        ArrayList<String> list = new ArrayList<>();

        double mic = 0.0;
        double mac = 0.0;
        for (Integer fold : map.keySet()) {
            mic += Double.parseDouble(map.get(fold).get(0));
            mac += Double.parseDouble(map.get(fold).get(1));
        }
        mic = mic / divisor;
        mac = mac / divisor;

        list.add(String.valueOf(mic));
        list.add(String.valueOf(mac));
        return list;
    }



    /**
     * args[0] is passed to Loader.loadSettings, and every other value is read from Settings. The
     * global database is restored before anything else because fold creation reads it.
     */
    public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException, InterruptedException {

        Loader.loadSettings(args[0]);

        String port = Settings.getPort();
        String databaseAddress = Settings.getDatabaseAddress();
        String dbUser = Settings.getDbUser();
        String sid_training = Settings.getSID_training();
        String sid_test = Settings.getSID_test();
        String sid_global = Settings.getSID_global();
        ArrayList<Relation> relationList = new ArrayList<>(Settings.getRelations());
        int kTuplesToDelete = Settings.getKTuplesToDelete();
        int numberOfRuns = Settings.getNumberOfRuns();
        int SelfTraining = Settings.getSelfTraining();
        int numberOfFolds = Settings.getNfold();
        int importExport = Settings.getExistingFolds();
        restore(Settings.getSID_global(), Settings.getPercorsoDbg());

        // ExistingFolds 0 builds fresh folds from the global database and exports them. Any other
        // value reads back the saved folds, so later starts reuse the same splits.
        if (importExport == 0) {
            System.out.println(" _____     _   _     ");
            System.out.println("|   __|___| |_| |___ ");
            System.out.println("|   __| . | | . |_ -|");
            System.out.println("|__|  |___|_|___|___|");

            System.out.println("[¤] Ensemble STEP 0: Creating all folds");
            for (int currentTable = 0; currentTable < relationList.size(); currentTable++) {
                for (int nTargetAttribute = 0; nTargetAttribute < relationList
                        .get(currentTable).getTargetAttributes().size(); nTargetAttribute++) {
                    String table = relationList.get(currentTable).getName();
                    String attrib = relationList.get(currentTable).getTargetAttributes().
                            get(nTargetAttribute).getName();
                    String pKey = relationList.get(currentTable).getPrimaryKey();
                    Map<Integer, ArrayList<String>> currentFolds = new HashMap<>();

                    //ID, attrib for singel fold for all runs
                    currentFolds = TenFoldCrossValidation.divide(table, attrib, pKey,
                            numberOfFolds, sid_global);
                    // The table entry is created once and shared by its attributes, while each
                    // attribute's folds replace any earlier ones.
                    if (!foldsMap.containsKey(table)) {
                        foldsMap.put(table, new HashMap<>());
                    }
                    foldsMap.get(table).put(attrib, new HashMap<>());
                    foldsMap.get(table).get(attrib).putAll(currentFolds);
                }
            }
            // The folds are written at once, so a later start with ExistingFolds set can read the
            // same splits.
            ExportFolds.writeFolds(foldsMap);
        } else {
            //Importante i folds esistono e li vado a importare
            foldsMap = ExportFolds.readFolds();
        }

        System.out.println(" _____     _____ _____ _____ ");
        System.out.println("|     |___|   __| __  |     |");
        System.out.println("| | | |  _|__   | __ -|   --|");
        System.out.println("|_|_|_|_| |_____|_____|_____|");


        // Holds per-fold measures of the plain pass for the current target only; it is replaced
        // with a new map after each target.
        Map<Integer, Map<String, Double>> MicroMacroClassic = new HashMap<>();

        for (int currentTableClassic = 0; currentTableClassic < relationList.size(); currentTableClassic++) {
            for (int nTargetAttribute = 0; nTargetAttribute < relationList
                    .get(currentTableClassic).getTargetAttributes()
                    .size(); nTargetAttribute++) {

                String tableMrSBC = relationList
                        .get(currentTableClassic).getName();
                String attributeMrSBC = relationList
                        .get(currentTableClassic).getTargetAttributes()
                        .get(nTargetAttribute).getName();
                String primaryKeyMrSBC = relationList
                        .get(currentTableClassic).getPrimaryKey();
                // Plain pass: each fold trains on the other folds with no sampling and no
                // self-training. The result is stored under the Classic keys of tenToTen.
                for (int iFold = 0; iFold < numberOfFolds; iFold++) {
                    //Delete from Training ten fold associated
                    selectTestTraining(foldsMap.get(tableMrSBC).get(attributeMrSBC),
                            tableMrSBC, primaryKeyMrSBC, iFold);
                    // The other target columns of the same table are cleared, so the model for
                    // attributeMrSBC cannot read them.
                    for (int j = 0; j != relationList.get(currentTableClassic)
                            .getTargetAttributes().size(); j++) {
                        if (!(relationList.get(currentTableClassic)
                                .getTargetAttributes().get(j).getName()
                                .equals(attributeMrSBC))) {
                            setNull(sid_training, tableMrSBC,
                                    relationList.get(currentTableClassic)
                                            .getTargetAttributes().get(j).getName());
                        }
                    }
                    //avvio classificatore MrSBC
                    String[] argv = {"-u", dbUser, "-pw", Settings.getDbPassword(), "-d", databaseAddress, "-p",
                            port, "-tT", tableMrSBC, "-tA", attributeMrSBC, "-tr",
                            sid_training, "-ts", sid_test, "-n", "2",
                            "-task", "training_testing"};

                    // The classifier is invoked in this process with command-line style arguments
                    // and writes probs.txt and the Out.xml file into the working directory.
                    MainClassification.main(argv);
                    String path = new StringBuilder().append("output/")
                            .append(Settings.getSystem()).append("_")
                            .append(Settings.getDBName()).append("/classic")
                            .toString();
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File sourceProbs = new File("./probs.txt");
                    File destProbs = new File(new StringBuilder().append(path)
                            .append("/Fold[").append(iFold).append("]Relation[")
                            .append(tableMrSBC).append("]Attribute[")
                            .append(attributeMrSBC).append("]probs.txt")
                            .toString());
                    // Files.copy without options throws when the target already exists, so a file
                    // left by an earlier start is deleted first.
                    destProbs.delete();
                    Files.copy(sourceProbs.toPath(), destProbs.toPath());

                    File sourceXML = new File("./" + dbUser + "Out.xml");
                    File destXML = new File(new StringBuilder().append(path)
                            .append("/Fold[").append(iFold).append("]Relation[")
                            .append(tableMrSBC).append("]Attribute[")
                            .append(attributeMrSBC).append("]postgresOut.xml")
                            .toString());
                    destXML.delete();
                    Files.copy(sourceXML.toPath(), destXML.toPath());
                    // The measures are taken from MainClassification.getMeasures after this fold's
                    // call; mMAccuracy reads their acc and rec entries.
                    MicroMacroClassic.put(iFold, new HashMap<>());
                    MicroMacroClassic.get(iFold).putAll(MainClassification.getMeasures());
                }
                // Called after the last fold, so the average covers all numberOfFolds entries.
                mMAccuracy(MicroMacroClassic, relationList
                        .get(currentTableClassic), relationList
                        .get(currentTableClassic).getTargetAttributes()
                        .get(nTargetAttribute), numberOfFolds);
                System.out.println("¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤");
                System.out.println("SOMMA FOLD CLASSIC: ");

                StampaRisultati.writeOutputClassic(new StringBuilder().append(tableMrSBC)
                        .append("_").append(attributeMrSBC).toString(), MicroMacroClassic);

                // A new map per target keeps this target's folds apart from the next target's.
                MicroMacroClassic = new HashMap<>();
            } // fine for per ogni target
        } // fine for per ogni table

        // Loaded once, after the plain pass and before boosting, from a full test restore; the
        // later restores do not change correctTest.
        getCResultSetBoost(relationList);

        System.out.println(" _____                   _   _        __                    _         ");
        System.out.println("|   __|___ ___ ___ _____| |_| |___   |  |   ___ ___ ___ ___|_|___ ___ ");
        System.out.println("|   __|   |_ -| -_|     | . | | -_|  |  |__| -_| .'|  _|   | |   | . |");
        System.out.println("|_____|_|_|___|___|_|_|_|___|_|___|  |_____|___|__,|_| |_|_|_|_|_  |");
        System.out.println("                                                                 |___|");

        //Boosting loop: for each fold & for each run
        for (int iFold = 0; iFold < numberOfFolds; iFold++) {

            // Runs are nested inside folds, so every run of a fold finishes before the next fold
            // starts, and averaging, max selection and scoring happen once per run.
            for (int currentRun = 0; currentRun < numberOfRuns; currentRun++) {

                //just permutation de relation/attribute
                if (Settings.getShuffleTargets()) {
                    // Shuffling changes which targets come before the current one, and so, with
                    // self-training, which targets get this run's predictions and which get the
                    // previous run's. It reorders relationList itself, so later loops follow the
                    // new order too.
                    Collections.shuffle(relationList);
                }
                for (int currentTable = 0; currentTable < relationList.size(); currentTable++) {

                    for (int nTargetAttribute = 0; nTargetAttribute < relationList
                            .get(currentTable).getTargetAttributes().size(); nTargetAttribute++) {
                        System.out.println("¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤");
                        System.out.println(new StringBuilder().append(" Run         [ ")
                                .append((currentRun + 1)).append("/ ").append(numberOfRuns)
                                .append(" ]").toString());
                        System.out.println(new StringBuilder().append(" iFold       [ ")
                                .append((iFold + 1)).append("/ ").append(numberOfFolds)
                                .append(" ]").toString());
                        System.out.println(new StringBuilder().append(" Tabella    [ ")
                                .append(relationList.get(currentTable).getName())
                                .append(" ]").toString());
                        System.out.println(new StringBuilder().append(" Attributo  [ ")
                                .append(relationList.get(currentTable).getTargetAttributes()
                                .get(nTargetAttribute).getName()).append(" ]").toString());
                        System.out.println("¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤¤");

                        String table = relationList.get(currentTable).getName();
                        String attribute = relationList.get(currentTable).getTargetAttributes().
                                get(nTargetAttribute).getName();
                        String primaryKey = relationList.get(currentTable).getPrimaryKey();

                        System.out.println("[¤] Ensemble STEP 1: Creating Test & Training");
                        //Delete from Training & Test foldsTest
                        selectTestTraining(foldsMap.get(table).get(attribute),
                                table, primaryKey, iFold);

                        System.out.println("[¤] Ensemble STEP 2: take a sample of tuple");
                        // percent is evaluated first, counting the training table after the test
                        // fold was removed. Example: kTuplesToDelete 20 on 200 remaining rows
                        // deletes 40 random rows.
                        deleteTabRandom(sid_training, table, primaryKey,
                                percent(table, primaryKey, kTuplesToDelete));

                        // SelfTraining 0 clears only the other targets of this table. Any other
                        // value clears targets across all tables, and only 1 also refills them
                        // from stored predictions.
                        if (SelfTraining == 0) {
                            //Clear the other target columns from training
                            System.out.println("[¤] Ensemble STEP 3.x: Cleaning the db from predictions");

                            for (int j = 0; j != relationList.get(currentTable).getTargetAttributes()
                                    .size(); j++) {
                                if (!(relationList.get(currentTable).getTargetAttributes().get(j)
                                        .getName().equals(attribute))) {
                                    setNull(sid_training, table,
                                            relationList.get(currentTable).
                                                    getTargetAttributes().get(j).getName());
                                }
                            }
                        } else {
                            System.out.println("[¤] Ensemble STEP 3.y: SelfTraining ");
                            //Clear the other target columns of all tables from training
                            // On every run, since training is restored before each target,
                            // every target column of every table whose
                            // attribute name differs from the current one is cleared. Matching
                            // is by attribute name alone, across all tables.
                            for (int tableId = 0; tableId < relationList.size(); tableId++) {
                                for (int targetAttributeId = 0; targetAttributeId < relationList
                                        .get(tableId).getTargetAttributes().size();
                                     targetAttributeId++) {
                                    if (!(relationList.get(tableId).getTargetAttributes()
                                            .get(targetAttributeId).getName()
                                            .equals(attribute))) {
                                        setNull(sid_training, relationList.get(tableId)
                                                        .getName(),
                                                relationList.get(tableId).getTargetAttributes()
                                                        .get(targetAttributeId).getName());
                                    }
                                }
                            }
                            // Targets before the current one in this run's order get this run's
                            // predictions. From the second run on, the current target and those
                            // after it get the previous run's predictions. Entries for currentRun
                            // and currentRun - 1 were both stored earlier within this same fold.
                            // With SelfTraining values other than 0 or 1, columns are cleared
                            // but nothing is written back.
                            if (SelfTraining == 1) {
                                // Write back the predictions of the targets already processed in this run
                                // and, from the second run on, those of the previous run for the rest
                                for (int indexTable = 0; indexTable < currentTable; indexTable++) {
                                    Relation rel = relationList.get(indexTable);
                                    for (Attribute att : rel.getTargetAttributes()) {
                                        updateTable(queryParserFold.get(relationList.get(indexTable).getName())
                                                .get(att.getName()).get(currentRun), sid_training);
                                    }
                                }
                                Relation currentRel = relationList.get(currentTable);
                                for (int indexAttribute = 0; indexAttribute < nTargetAttribute; indexAttribute++) {
                                    Attribute att = currentRel.getTargetAttributes().get(indexAttribute);
                                    updateTable(queryParserFold.get(currentRel.getName()).get(att.getName()).get(currentRun), sid_training);
                                }
                                if (currentRun > 0) {
                                    for (int indexAttribute = nTargetAttribute; indexAttribute < currentRel.getTargetAttributes().size(); indexAttribute++) {
                                        Attribute att = currentRel.getTargetAttributes().get(indexAttribute);
                                        updateTable(queryParserFold.get(currentRel.getName()).get(att.getName()).get(currentRun - 1), sid_training);
                                    }
                                    for (int indexTable = currentTable + 1; indexTable < relationList.size(); indexTable++) {
                                        Relation rel = relationList.get(indexTable);
                                        for (Attribute att : rel.getTargetAttributes()) {
                                            updateTable(queryParserFold.get(relationList.get(indexTable).getName()).get(att.getName()).get(currentRun - 1), sid_training);
                                        }
                                    }
                                }
                            }
                        }
                        System.out.println("[¤] Ensemble STEP 4: Run MrSBC ");
                        // Same arguments as in the plain pass, now run against the sampled and
                        // possibly refilled training database.
                        String[] argv = {"-u", dbUser, "-pw", Settings.getDbPassword(), "-d", databaseAddress, "-p", port, "-tT", table,
                                "-tA", attribute, "-tr", sid_training, "-ts", sid_test,
                                "-n", "2", "-task", "training_testing"};

                        // MrSBC writes probs.txt and <dbUser>Out.xml into the working directory.
                        // They are copied per run, fold, table and attribute before the next
                        // target's run overwrites them.
                        MainClassification.main(argv);
                        // Outputs go to a directory for each run, with one file pair per fold,
                        // table and attribute.
                        String path = new StringBuilder().append("output/")
                                .append(Settings.getSystem()).append("_")
                                .append(Settings.getDBName()).append("/run")
                                .append(currentRun).toString();
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        File sourceProbs = new File("./probs.txt");
                        File destProbs = new File(new StringBuilder().append(path)
                                .append("/Fold[").append(iFold).append("]Relation[")
                                .append(table).append("]Attribute[").append(attribute)
                                .append("]probs.txt").toString());
                        destProbs.delete();
                        Files.copy(sourceProbs.toPath(), destProbs.toPath());

                        File sourceXML = new File("./" + dbUser + "Out.xml");
                        File destXML = new File(new StringBuilder().append(path)
                                .append("/Fold[").append(iFold).append("]Relation[")
                                .append(table).append("]Attribute[").append(attribute)
                                .append("]postgresOut.xml").toString());
                        destXML.delete();
                        Files.copy(sourceXML.toPath(), destXML.toPath());

                        // Predictions are kept only when self-training is on. ParserXML turns the
                        // classifier's output into a QueryType for this table and attribute, which
                        // is stored under the current run index for later writeback.
                        if(SelfTraining != 0){
                            QueryType qt = null;
                            qt = ParserXML.main(table, primaryKey, attribute);
                            if(!queryParserFold.containsKey(table)){
                                queryParserFold.put(table, new HashMap<>());
                            }
                            if(!queryParserFold.get(table).containsKey(attribute)){
                                queryParserFold.get(table).put(attribute, new HashMap<>());
                            }
                            queryParserFold.get(table).get(attribute).put(currentRun,qt);
                        }

                        System.out.println("[¤] Ensemble STEP 6: Saving probabilities taken from file probs.txt ");

                        // probs.txt is read from the working directory, where the classifier has
                        // just written it for this target.
                        TestSet testSet = TestSet.readProbs
                                (relationList.get(currentTable)
                                                .getTargetAttributes().get(nTargetAttribute),
                                        "probs.txt");

                        // Adds into sums that persist across runs; only the steps after the target
                        // loops divide them.
                        sumProbabilities(testSet);

                    } // fine for per ogni target

                } // fine for per ogni table

                System.out.println(" _____ _           ");
                System.out.println("|   __| |_ ___ ___ ");
                System.out.println("|__   |  _| -_| . |");
                System.out.println("|_____|_| |___|  _|");
                System.out.println("              |_|  ");
                System.out.println("[¤] Ensemble STEP 7: average");
                // The divisor currentRun + 1 is the number of runs of this fold that have added in
                // so far. selectMax then picks classes on the averages, and resetMap multiplies
                // back so the next run keeps adding to sums. A positive divisor does not change
                // which class wins.
                computeFinalAverages(1.0 * (currentRun + 1));
                System.out.println("[¤] Ensemble STEP 8: select max");
                ArrayList<QueryType> outputQuery = selectMax();

                System.out.println("[¤] Ensemble STEP 8.5: Wipe out the differences");
                resetMap(1.0 * (currentRun + 1));

                System.out.println("[¤] Ensemble STEP 9: accuratezza");
                // This run number's block is recreated on each fold; averageRun below refills it
                // from risultatiPerFold, which keeps every fold.
                tenToTen.put(String.valueOf(currentRun + 1), new HashMap<>());

                for (int currentTable = 0; currentTable < relationList.size(); currentTable++){

                    Relation r = relationList.get(currentTable);
                    if(!risultatiPerFold.containsKey(r)){
                        risultatiPerFold.put(r, new HashMap<>());
                    }
                    tenToTen.get(String.valueOf(currentRun + 1))
                            .put(r, new HashMap<>());

                    for (int nTargetAttribute = 0; nTargetAttribute < relationList.get(currentTable).getTargetAttributes()
                            .size(); nTargetAttribute++) {
                        // A new Attribute is built from the name and the relation; the lookups
                        // with it in averageProbabilities, correctTest and risultatiPerFold depend
                        // on Attribute keys comparing by value.
                        Attribute a = new Attribute(relationList.get(currentTable).getTargetAttributes().get(nTargetAttribute).getName(), r);
                        if(!risultatiPerFold.get(r).containsKey(a)){
                            risultatiPerFold.get(r).put(a, new HashMap<>());
                        }
                        // Only the predictions for ids in this fold's test set are scored.
                        QueryType qLocal = selectIdTestFold(outputQuery, r, a, iFold);

                        ArrayList<String> microMacroList = microAccMacroAcc(r, a, qLocal);
                        if(! risultatiPerFold.get(r).get(a).containsKey(String.valueOf(currentRun + 1))){
                            risultatiPerFold.get(r).get(a).put(String.valueOf(currentRun + 1), new HashMap<>());
                        }
                        // Fold results are stored under the one-based run number, so these run
                        // keys match the ones in tenToTen.
                        risultatiPerFold.get(r).get(a).get(String.valueOf(currentRun + 1)).put(iFold, microMacroList);
                        // The run's block holds the mean of its folds so far; after the last fold, of all.
                        Map<Integer, ArrayList<String>> runFolds = risultatiPerFold.get(r).get(a).get(String.valueOf(currentRun + 1));
                        tenToTen.get(String.valueOf(currentRun + 1)).get(r).put(a, averageRun(runFolds, runFolds.size()));

                    }
                }

            } //fine for per run
        } //fine for per ten fold

        System.out.println("creazione file ... ");
        // tenToTen holds the plain-pass averages and the fold means for each run; risultatiPerFold
        // holds every fold's score.
        StampaRisultati.writeOutputEmrsbcFinal(tenToTen);
        StampaRisultati.writeOutputEmrsbcRuns(risultatiPerFold);
        System.out.println("... file creati !");
    }

}
