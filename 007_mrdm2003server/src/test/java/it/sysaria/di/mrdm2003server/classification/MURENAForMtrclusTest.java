/*
 * Builds the inputs MURENAForMtrclus.main reads from the working directory: a pg_dump backup of a
 * yelp database and the split files for split 1. It then runs the batch and checks what was
 * stored. The customer data is renamed into a business table with a category target. After the
 * run, the test reads the esiti results table, compares two measures with MainClassification's,
 * and counts the rows of the yelp_training and yelp_test databases the batch made.
 */
package it.sysaria.di.mrdm2003server.classification;

import static it.sysaria.di.mrdm2003server.classification.PostgresDatabases.*;
import static it.sysaria.di.mrdm2003server.regression.RegressionJobsTest.run;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The batch over yelp_splitARFF/split_1 with db/yelp.backup, both made here in the working
 * directory from the customer data set renamed to the batch's business/category target.
 */
public class MURENAForMtrclusTest {

    static int count(String database) throws Exception {
        try (Connection c = connect(database); Statement s = c.createStatement();
             ResultSet r = s.executeQuery("SELECT count(*) FROM business")) {
            r.next();
            return r.getInt(1);
        }
    }

    @Test
    public void batchRestoresTheSplitClassifiesItAndRecordsItsMeasures() throws Exception {
        // Called here because this class has no BeforeClass method to copy the run files.
        copyRunFiles();
        create("yelp");
        create("esiti");
        try {
            load("yelp", "customers_training.sql");
            try (Connection c = connect("yelp"); Statement s = c.createStatement()) {
                s.execute("ALTER TABLE customer RENAME TO business");
                s.execute("ALTER TABLE business RENAME COLUMN risk TO category");
                s.execute("ALTER TABLE account RENAME COLUMN customer_id TO business_id");
            }
            new File("db").mkdirs();
            // -Fc writes pg_dump's custom format. Checking for exit code 0 confirms the backup
            // exists before the batch needs it.
            Process dump = new ProcessBuilder("pg_dump", "-Fc", "-h", "localhost", "-U", USER, "-f", "db/yelp.backup", "yelp")
                    .inheritIO().start();
            assertEquals(0, dump.waitFor());
            File split = new File("yelp_splitARFF/split_1");
            split.mkdirs();
            // One DELETE per line. Training keeps business ids up to 30 and the test file keeps
            // the rest, which matches the expected counts of 30 and 10 rows.
            Files.writeString(new File(split, "business_category_training.sql").toPath(),
                    "DELETE FROM account WHERE business_id > 30\nDELETE FROM business WHERE id > 30\n");
            Files.writeString(new File(split, "business_category_test.sql").toPath(),
                    "DELETE FROM account WHERE business_id <= 30\nDELETE FROM business WHERE id <= 30\n");
            try (Connection c = connect("esiti"); Statement s = c.createStatement()) {
                // The table's columns are the target, the measure name, the split number and the
                // value, which is how the query after the run reads them.
                s.execute("CREATE TABLE risultatimurena (classatt VARCHAR(50), misura VARCHAR(20), split INTEGER, valore DOUBLE PRECISION)");
            }

            run(() -> {
                try {
                    MURENAForMtrclus.main(new String[0]);
                } catch (java.io.IOException e) {
                    // Wrapped because the lambda cannot throw the checked IOException.
                    throw new AssertionError(e);
                }
            });

            Map<String, Double> results = new HashMap<>();
            try (Connection c = connect("esiti"); Statement s = c.createStatement();
                 ResultSet r = s.executeQuery("SELECT misura, valore FROM risultatimurena WHERE split = 1 AND classatt = 'business_category'")) {
                while (r.next())
                    results.put(r.getString(1), r.getDouble(2));
            }
            // Expects five distinct measure names for split 1. A repeated name would overwrite its
            // map entry and lower this count.
            assertEquals(results.toString(), 5, results.size());
            assertEquals(MainClassification.getMeasures().get("acc"), results.get("accuracy"), 1e-9);
            assertEquals(MainClassification.getMeasures().get("fme"), results.get("f"), 1e-9);
            assertEquals(30, count("yelp_training"));
            assertEquals(10, count("yelp_test"));
        } finally {
            for (String db : new String[] {"yelp", "yelp_training", "yelp_test", "esiti"})
                drop(db);
        }
    }
}
