/*
 * Tests the command-line jobs end to end against a real database. An H2 TCP server starts once on
 * a free port with a temporary base directory, loads the molecule data and the MRDM schema script
 * from ../run into database MUTAG, and then each test runs a program's main method and checks what
 * it prints or writes. Printed output is collected by run, which swaps System.out for a buffer for
 * the length of one call. The tests share the static server, hostPort and dir, and several read
 * files that the jobs leave in the working directory (tree.dat, MUTESTOut.xml, Output.xml).
 */
package it.sysaria.di.mrdm2003server.regression;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The regression jobs on the molecule data set of run/molecules.sql, in an H2 server that the
 * test starts, reached through the Oracle stand-in driver. Runs in target/ (see pom.xml).
 */
public class RegressionJobsTest {

    /**
     * Resolved against the working directory, so ../run must sit beside the folder the tests run
     * in.
     */
    public static final File RUN = new File("../run").getAbsoluteFile();
    static Server h2;
    public static String hostPort;
    static File dir;

    @BeforeClass
    public static void startDatabase() throws Exception {
        dir = Files.createTempDirectory("regression").toFile();
        // Port 0 lets the system choose a free port, which getPort reads back. -ifNotExists lets a
        // connection URL create a database such as MUTAG or HOUSES the first time it is named, and
        // -baseDir keeps their files in the temporary directory.
        h2 = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.getPath(), "-ifNotExists").start();
        hostPort = "localhost:" + h2.getPort();
        // DB_CLOSE_DELAY=-1 keeps the database alive after this script's connection closes, so the
        // molecule data is still there for the second script and for the jobs. MODE=Oracle makes
        // H2 accept Oracle-style SQL.
        RunScript.execute("jdbc:h2:tcp://" + hostPort + "/MUTAG;MODE=Oracle;DB_CLOSE_DELAY=-1", "MUTRAIN", "mutrain",
                new File(RUN, "molecules.sql").getPath(), null, false);
        RunScript.execute("jdbc:h2:tcp://" + hostPort + "/MUTAG;MODE=Oracle", "MUTRAIN", "mutrain",
                new File(RUN, "mrdm.sql").getPath(), null, false);
        new File("archives").mkdirs();
        // the model files the jobs write name their DTD relative to themselves
        for (File to : new File[] {dir, new File(".")})
            Files.copy(new File(RUN, "treeRegressionModel.dtd").toPath(), new File(to, "treeRegressionModel.dtd").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
    }

    @AfterClass
    public static void stopDatabase() {
        h2.stop();
    }

    /**
     * Returns everything the runnable printed to standard output. The finally block restores the
     * old stream even when the job throws, and the exception still reaches the test.
     */
    public static String run(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    /**
     * Splits hostPort, e.g. "localhost:9092", into the host and port arguments. It trains or tests
     * with the MUTRAIN/MUTEST schemas on table MOLECULE, attribute LABEL, and returns the job's
     * printed output.
     */
    static String mainRegression(String task, String model) {
        String[] port = hostPort.split(":");
        return run(() -> MainRegression.main(new String[] {"-task", task, "-t", "MUTRAIN", "-pw", "mutrain",
                "-T", "MUTEST", "-PW", "mutest", "-d", port[0], "-p", port[1], "-S", "MUTAG", "-tT", "MOLECULE",
                "-tA", "LABEL", "-n", "5", "-ini", new File(RUN, "config.ini").getPath(), "-file", model}));
    }

    @Test
    public void treeSplitsOnKindAndPredictsTheTestSchemaExactly() throws Exception {
        // A path without an extension: the job adds .xml to it, which the next lines read.
        String model = new File(dir, "mutrain").getPath();
        mainRegression("training", model);
        String xml = Files.readString(new File(model + ".xml").toPath());
        assertTrue(xml, xml.contains("<discreteSplit>"));
        assertTrue(xml, xml.contains("T0.KIND IN ('a')"));
        assertTrue(xml, xml.contains("<alfaValue>10.0</alfaValue>") && xml.contains("<alfaValue>30.0</alfaValue>"));
        assertTrue(new File("tree.dat").exists());
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // loadTreeRegression takes no path, so it reads the tree.dat that training left in the
        // working directory; the previous assertion guards that read.
        assertEquals("nodeTree", new AppliedRegressionModel().loadTreeRegression().getNode().getXMLRepresentation(doc).getTagName());

        String out = mainRegression("testing", model);
        // Every error measure must be zero, printed with a comma decimal separator as "0,0".
        assertTrue(out, out.contains("MSE=0,0\n") && out.contains("AE=0,0\n") && out.contains("RE=0,0\n"));
        assertTrue(new File("MUTESTOut.xml").exists());
    }

    @Test
    public void aSecondTrainingInOneRunBuildsTheSameTree() throws Exception {
        String first = new File(dir, "first").getPath(), second = new File(dir, "second").getPath();
        mainRegression("training", first);
        mainRegression("training", second);
        // Drops the <dateN> elements, since the timestamps are the only part that may differ
        // between two trainings in one JVM.
        String a = Files.readString(new File(first + ".xml").toPath()).replaceAll("<date\\d>.*</date\\d>", "");
        String b = Files.readString(new File(second + ".xml").toPath()).replaceAll("<date\\d>.*</date\\d>", "");
        assertEquals(a, b);
    }

    @Test
    public void schemaDumpsListTablesAttributesAndRelationships() {
        // Both dump programs get the same host:port, user, password and schema, and each must list
        // the same table, attribute and relationship.
        String[] args = {hostPort, "MRDM", "mrdm", "MUTAG"};
        for (Runnable dump : new Runnable[] {
                () -> it.sysaria.di.mrdm2003server.dataaccess.ProvaTestServer.main(args),
                () -> it.sysaria.di.mrdm2003server.dataaccessRegression.ProvaTestServer.main(args)}) {
            String out = run(dump);
            assertTrue(out, out.contains("Table name -------------------------- :T1"));
            assertTrue(out, out.contains("Attribute Name: Y2"));
            assertTrue(out, out.contains("Source TABLE: T0\nDestination ATTRIBUTE: X1"));
        }
    }

    @Test
    public void defaultTrainingSplitsTheHousesOnTheAreaThreshold() throws Exception {
        // Loads houses.sql from the test classpath into a new database, HOUSES, which -ifNotExists
        // lets the server create.
        RunScript.execute("jdbc:h2:tcp://" + hostPort + "/HOUSES;MODE=Oracle;DB_CLOSE_DELAY=-1", "MUTRAIN", "mutrain",
                new File(RegressionJobsTest.class.getResource("/houses.sql").toURI()).getPath(), null, false);
        String model = new File(dir, "houses").getPath();
        String[] port = hostPort.split(":");
        // Standard error is captured because SQL failures show up there; the assertion afterwards
        // fails if any exception text appeared.
        PrintStream err = System.err;
        ByteArrayOutputStream sqlErrors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(sqlErrors, true));
        try {
            // No test schema and no -n are passed, so the job runs on its default settings.
            run(() -> MainRegression.main(new String[] {"-task", "training", "-t", "MUTRAIN", "-pw", "mutrain",
                    "-d", port[0], "-p", port[1], "-S", "HOUSES", "-tT", "HOUSE", "-tA", "PRICE", "-ini", new File(RUN, "config.ini").getPath(), "-file", model}));
        } finally {
            System.setErr(err);
        }
        assertFalse(sqlErrors.toString(), sqlErrors.toString().contains("Exception"));
        String xml = Files.readString(new File(model + ".xml").toPath());
        assertTrue(xml, xml.contains("<lastCondition><![CDATA[T0.AREA <= 112.1 ]]></lastCondition>"));
    }

    @Test
    public void provaTestServerMeasuresAgreeWithItsPredictions() throws Exception {
        String out = run(() -> ProvaTestServer.main(new String[] {"MUTRAIN", "mutrain", "MOLECULE", "LOGP", "5",
                new File(dir, "prova").getPath(), hostPort, "MUTAG"}));
        String results = Files.readString(new File("Output.xml").toPath());
        // Captures each individual's id, estimated value and real value from the results file.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                "<individual[^>]*>(\\d+)</individual>\\s*<estimatedValue>(.*)</estimatedValue>\\s*<realValue>(.*)</realValue>").matcher(results);
        int n = 0;
        double squares = 0, absolute = 0;
        for (; m.find(); n++) {
            double error = Double.parseDouble(m.group(2)) - Double.parseDouble(m.group(3));
            squares += error * error;
            absolute += Math.abs(error);
            if (m.group(1).equals("1"))
                assertEquals(3.24, Double.parseDouble(m.group(3)), 0);
        }
        assertEquals(30, n);
        // The value printed as MSE is compared with the square root of the mean squared error, and
        // AE with the mean absolute error, both over the 30 individuals.
        assertEquals(Math.sqrt(squares / n), measure(out, "MSE"), 1e-9);
        assertEquals(absolute / n, measure(out, "AE"), 1e-9);
    }

    static double measure(String out, String name) {
        // Anchored on a newline so that a name does not match inside a longer one, e.g. "AE="
        // inside "MAE=". The comma is then swapped for a dot, so "0,0" parses as 0.0.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\n" + name + "=(\\S+)").matcher(out);
        assertTrue(out, m.find());
        return Double.parseDouble(m.group(1).replace(',', '.'));
    }

    @Test
    public void statisticalMethodsPrintsTheFQuantile() {
        String out = run(() -> StatisticalMethods.main(new String[0]));
        // Output is trimmed of its line ending and must match to 1e-10.
        assertEquals(0.07800528768, Double.parseDouble(out.trim()), 1e-10);
    }
}
