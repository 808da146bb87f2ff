/*
 * Runs the classification programs against the PostgreSQL server described in PostgresDatabases.
 * Each test creates fresh databases, loads SQL from the run folder, and drops them in finally even
 * when an assertion fails. The first test trains, tests, and then does both in one run, reading
 * the model and results files written under the user's name. The second serves an H2 database in
 * Oracle mode so that testClassification can apply a PostgreSQL-trained model. The third compares
 * aliasTest's output with a count taken directly.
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

import org.junit.BeforeClass;
import org.junit.Test;

/** The classifier jobs on PostgreSQL; each test makes and drops its own databases. */
public class ClassificationJobsTest {

    @BeforeClass
    public static void files() throws Exception {
        // Copies config.ini and the DTDs into the working directory once, before any test runs.
        copyRunFiles();
    }

    static String classify(String task, String training, String test, String table, String target, String... more) {
        String[] args = {"-task", task, "-u", USER, "-pw", PASSWORD, "-d", "localhost", "-p", "5432", "-tr", training,
                "-ts", test, "-tT", table, "-tA", target};
        // copyOf pads the array with nulls to the combined length, and arraycopy fills that tail,
        // so the extra options follow the fixed arguments.
        String[] all = java.util.Arrays.copyOf(args, args.length + more.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        return run(() -> MainClassification.main(all));
    }

    @Test
    public void classifierLearnsRiskFromTheAccountKind() throws Exception {
        create("cls_training");
        create("cls_test");
        try {
            load("cls_training", "customers_training.sql");
            load("cls_test", "customers_test.sql");
            classify("training", "cls_training", "cls_test", "customer", "risk");
            String model = Files.readString(new File(USER + ".xml").toPath());
            assertTrue(model, model.contains(">high</targetValue>") && model.contains(">low</targetValue>"));
            assertTrue(model, model.contains("<tableName>account</tableName>"));

            classify("testing", "cls_training", "cls_test", "customer", "risk");
            assertTrue(MainClassification.getMeasures().toString(), MainClassification.getMeasures().get("acc") >= 0.85);
            String results = Files.readString(new File(USER + "Out.xml").toPath());
            assertEquals(20, results.split("<classificationResult>").length - 1);

            classify("training_testing", "cls_training", "cls_test", "customer", "risk");
            assertTrue(MainClassification.getMeasures().get("acc") >= 0.85);
            // An unknown target attribute must leave getMeasures null. This also shows that the
            // previous run's measures are not kept.
            classify("training_testing", "cls_training", "cls_test", "customer", "no_such_attribute");
            assertNull(MainClassification.getMeasures());
        } finally {
            drop("cls_training");
            drop("cls_test");
        }
    }

    @Test
    public void testClassificationAppliesAPostgresModelToTheOracleSchema() throws Exception {
        create("mutag_cls");
        File dir = Files.createTempDirectory("h2").toFile();
        // Port 0 lets H2 choose a free port, read back through getPort. -ifNotExists lets a
        // connection URL create the database.
        org.h2.tools.Server h2 = org.h2.tools.Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.getPath(), "-ifNotExists").start();
        try {
            load("mutag_cls", "mutagenesis.sql");
            // paths reach bond through atom, two joins away from molecule
            classify("training", "mutag_cls", "mutag_cls", "molecule", "label");
            assertTrue(Files.readString(new File(USER + ".xml").toPath()).contains("<lastTable>bond</lastTable>"));
            // The trained model is also copied into the working directory as risultato.xml for
            // testClassification.
            Files.copy(new File(USER + ".xml").toPath(), new File("risultato.xml").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            String url = "jdbc:h2:tcp://localhost:" + h2.getPort() + "/MUTAG;MODE=Oracle";
            // DB_CLOSE_DELAY=-1 keeps the database open between connections. The second script
            // connects as MUTEST3 with that schema selected and loads the mutagenesis data there.
            org.h2.tools.RunScript.execute(url + ";DB_CLOSE_DELAY=-1", "MUTRAIN", "mutrain", new File(RUN, "mutest3.sql").getPath(), null, false);
            org.h2.tools.RunScript.execute(url + ";SCHEMA=MUTEST3", "MUTEST3", "mutest3",
                    new File(RUN, "mutagenesis.sql").getPath(), null, false);
            String out = run(() -> testClassification.main(new String[] {"localhost:" + h2.getPort(), "MUTEST3", "mutest3", "MUTAG"}));
            assertTrue(out, out.contains("Accuratezza predittiva: 1.0"));
        } finally {
            h2.stop();
            drop("mutag_cls");
        }
    }

    @Test
    public void aliasTestCountsTheJoinThroughTwoAtomAliases() throws Exception {
        create("mrdm_alias");
        try {
            try (Connection c = connect("mrdm_alias"); Statement s = c.createStatement()) {
                s.execute("CREATE SCHEMA \"MRDM\"");
                // The search path is set on the database, so later connections resolve the
                // unqualified tables of mutagenesis.sql in MRDM.
                s.execute("ALTER DATABASE mrdm_alias SET search_path TO \"MRDM\"");
            }
            load("mrdm_alias", "mutagenesis.sql");
            int expected;
            try (Connection c = connect("mrdm_alias"); Statement s = c.createStatement();
                 ResultSet r = s.executeQuery("SELECT count(*) FROM bond WHERE type = 51")) {
                r.next();
                expected = r.getInt(1);
            }
            String out = run(() -> aliasTest.main(new String[] {"localhost:5432", USER, PASSWORD, "mrdm_alias"}));
            assertTrue(out, out.contains("Risultato " + expected));
        } finally {
            drop("mrdm_alias");
        }
    }
}
