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
        assertTrue(out, out.contains("Precision: ") && out.contains("Recall: "));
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
