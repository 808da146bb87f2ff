package it.sysaria.di.dl.test;

import static it.sysaria.di.alcn.AlcnJobsTest.runMain;
import static org.junit.Assert.*;

import it.sysaria.di.dl.yinyang.empiricalevaluation.TestEmpiricaleValuation;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import it.sysaria.di.dl.kb.WithDigReasoner;

public class ProgramsTest extends WithDigReasoner {

    static String run(String file) {
        return new File("run", file).getAbsolutePath();
    }

    @Test
    public void empiricalEvaluationReportsItsFigures() {
        String out = runMain(() -> TestEmpiricaleValuation.main(new String[] {"file:" + run("family.owl"), dig,
                run("namespaces.txt"), run("positives.txt"), run("negatives.txt")}));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("True positive size: (\\d+) out of (\\d+)\\s+"
                + "True negatives size: (\\d+) out of (\\d+)\\s+Precision: (\\S+)\\s+Recall: (\\S+)").matcher(out);
        assertTrue(out, m.find());
        int tp = Integer.parseInt(m.group(1)), p = Integer.parseInt(m.group(2));
        int tn = Integer.parseInt(m.group(3)), n = Integer.parseInt(m.group(4));
        // 30% of the 3 positives and 5 negatives are held out
        assertEquals(1, p);
        assertEquals(2, n);
        assertEquals((float) tp / (tp + n - tn), Float.parseFloat(m.group(5)), 1e-6);
        assertEquals((float) tp / p, Float.parseFloat(m.group(6)), 1e-6);
    }

    @Test
    public void dreadfulLearnerLearnsFromTheConfiguredReasoner() {
        System.setProperty("dig.url", dig);
        try {
            String out = runMain(() -> DreadfulLearner.main(new String[] {"file:" + run("dreadfulFamily.owl"), "x", "OWL"}));
            assertTrue(out, out.contains("I've learned: "));
        } finally {
            System.clearProperty("dig.url");
        }
    }

    @Test
    public void normalFormsArePrinted() {
        String out = runMain(() -> TestNormalize.main(new String[0]));
        assertTrue(out, out.contains("Normalized: (or (not A ) (not B ) )"));
        assertTrue(out, out.contains("Un-normalized: (or A B )"));
    }
}
