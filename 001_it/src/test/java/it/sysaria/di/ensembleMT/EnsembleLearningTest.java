/*
 * Runs the whole ensemble end to end against a local PostgreSQL server. It loads a customer data
 * set, dumps it in pg_dump custom format to db/enstest.backup, writes a settings file for two runs
 * of two folds with self-training, and calls EnsembleLearning.main. The checks then cover the
 * training and test database names taken from dbName, that each fold-averaged micro and macro
 * score equals the mean of its two per-fold lines, that each run classifies 40 distinct ids, and
 * that the last XML output parses back with matching id and attribute counts. The databases are
 * dropped in the finally block whether or not the checks pass.
 */
package it.sysaria.di.ensembleMT;

import static it.sysaria.di.mrdm2003server.classification.PostgresDatabases.*;
import static it.sysaria.di.mrdm2003server.regression.RegressionJobsTest.run;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** An ST-MrSBC ensemble run with 2 folds and 2 runs on the customer data set, in target/. */
public class EnsembleLearningTest {

    @Test
    public void ensembleClassifiesEveryTestIdAndAveragesItsFolds() throws Exception {
        copyRunFiles();
        create("ens_src");
        try {
            load("ens_src", "customers_training.sql");
            new File("db").mkdirs();
            new File("folds/enstest").mkdirs();
            Process dump = new ProcessBuilder("pg_dump", "-Fc", "-h", "localhost", "-U", USER, "-f", "db/enstest.backup", "ens_src")
                    .inheritIO().start();
            // pg_dump must exit with status zero; a failed dump stops the test here, before the
            // ensemble runs.
            assertEquals(0, dump.waitFor());
            File settings = new File("enstest.properties");
            Files.writeString(settings.toPath(), String.join("\n", "system=2", "kTuplesToDelete=10", "numberOfRuns=2",
                    "runsPerBlock=1", "nfold=2", "selfTraining=1", "shuffleTargets=false", "prediction=0", "existingFolds=0",
                    "port=5432", "databaseAddress=localhost", "dbUser=" + USER, "dbPassword=" + PASSWORD, "dbName=enstest",
                    "target=1", "enstest_targetTable1=customer", "enstest_id1=id", "enstest_target1Attribute1=risk") + "\n");

            // Any exception from main is rethrown as an AssertionError, so the test fails with the
            // original cause attached.
            run(() -> {
                try {
                    EnsembleLearning.main(new String[] {settings.getPath()});
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });

            assertEquals("enstest_training", Settings.getSID_training());
            assertEquals("enstest_test", Settings.getSID_test());
            File out = new File("output/ST-MrSBC_enstest");
            String averaged = Files.readString(new File(out, "fold_averaged_results.txt").toPath());
            String perFold = Files.readString(new File(out, "RunFold_customer_risk.txt").toPath());
            for (String run : new String[] {"1", "2"}) {
                // Finds this run block's two per-fold lines and sums their micro and macro scores
                // for comparison with the averaged file. For example, folds scoring 0.6 and 0.8
                // give an expected average of 0.7.
                Matcher fold = Pattern.compile("\\[RunBlock\\] = " + run + " \\[fold\\] = \\d+ micro = (\\S+) macro = (\\S+)").matcher(perFold);
                double micro = 0, macro = 0;
                for (int folds = 0; folds < 2; folds++) {
                    assertTrue(perFold, fold.find());
                    micro += Double.parseDouble(fold.group(1));
                    macro += Double.parseDouble(fold.group(2));
                }
                // The averaged file gives each run block, table, attribute and score on its own
                // line, with padded labels. This regex only matches that exact layout.
                Matcher block = Pattern.compile("\\[RunBlock\\] = " + run + "\n\\[Table   \\] = customer\n\\[Attrib  \\] = risk\n"
                        + "\\[micro   \\] = (\\S+)\n\\[macro   \\] = (\\S+)").matcher(averaged);
                assertTrue(averaged, block.find());
                // The 1e-12 tolerance allows only rounding differences between this mean and the
                // written one.
                assertEquals(micro / 2, Double.parseDouble(block.group(1)), 1e-12);
                assertEquals(macro / 2, Double.parseDouble(block.group(2)), 1e-12);
            }
            for (String run : new String[] {"run0", "run1"}) {
                // Ids go into a set across both folds, so an id found in both folds counts once.
                // The run must yield exactly 40 distinct ids classified high or low.
                Set<String> classified = new HashSet<>();
                for (int fold = 0; fold < 2; fold++) {
                    String xml = Files.readString(new File(out, run + "/Fold[" + fold + "]Relation[customer]Attribute[risk]postgresOut.xml").toPath());
                    Matcher m = Pattern.compile("<individual[^>]*>(\\d+)</individual>\\s*<foundClass>(high|low)</foundClass>").matcher(xml);
                    while (m.find())
                        classified.add(m.group(1));
                }
                assertEquals(run, 40, classified.size());
            }
            // the self-training step reads the last classification back through its DTD
            String last = Files.readString(new File(USER + "Out.xml").toPath());
            // The split length minus one counts the classificationResult elements in the file. The
            // parsed result must hold one query id per element, and one target value per id.
            QueryType read = it.sysaria.di.ensembleMT.util.ParserXML.main("customer", "id", "risk");
            assertEquals(last.split("<classificationResult>").length - 1, read.getQueryVectorid().size());
            assertEquals(read.getQueryVectorid().size(), read.getQueryVectorAttrib().size());
        } finally {
            // Drops the source database and the three named after dbName, even when an assertion
            // above failed.
            for (String db : new String[] {"ens_src", "enstest_global", "enstest_training", "enstest_test"})
                drop(db);
        }
    }
}
