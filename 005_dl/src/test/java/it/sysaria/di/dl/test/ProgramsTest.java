/*
 * Runs the dl module's command-line programs and the yinyang experiment against the family
 * ontology in run, and checks what they print or return. empiricalEvaluationReportsItsFigures
 * recomputes precision and recall from the counts TestEmpiricaleValuation prints, so it holds for
 * any random split. emptyQuotientsScoreBySingleRunsRules fixes the split by overriding
 * extractSubSet, so both edge cases are reached every time.
 */
package it.sysaria.di.dl.test;

import static it.sysaria.di.alcn.AlcnJobsTest.runMain;
import static org.junit.Assert.*;

import it.sysaria.di.dl.abstraction.ExistentialMSCApproximator;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.YINYANG;
import it.sysaria.di.dl.yinyang.empiricalevaluation.SimpleExperiment;
import it.sysaria.di.dl.yinyang.empiricalevaluation.Statistics;
import it.sysaria.di.dl.yinyang.empiricalevaluation.TestEmpiricaleValuation;
import it.sysaria.di.rdf2kb.RDF2KB;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        // One pattern spans the four counts and both scores of a report. The \s+ parts let line
        // breaks or spaces join them.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("True positive size: (\\d+) out of (\\d+)\\s+"
                + "True negatives size: (\\d+) out of (\\d+)\\s+Precision: (\\S+)\\s+Recall: (\\S+)").matcher(out);
        assertTrue(out, m.find());
        int tp = Integer.parseInt(m.group(1)), p = Integer.parseInt(m.group(2));
        int tn = Integer.parseInt(m.group(3)), n = Integer.parseInt(m.group(4));
        // 70% of the 8 examples train, (int) 5.6 = 5; the other 3 are held out in any mix
        assertEquals(3, p + n);
        assertTrue(tp <= p && tn <= n);
        // singleRun's rules for an empty quotient: nothing predicted positive scores 1 only when
        // there were no positives, no positives to find scores recall 1
        int fp = n - tn;
        // Worked cases: tp 0, p 0, n 3, tn 3 gives fp 0 and no positives, so precision is 1. tp 0,
        // p 2, n 1, tn 1 gives fp 0 with positives present, so precision is 0.
        float precision = tp + fp == 0 ? (p == 0 ? 1 : 0) : (float) tp / (tp + fp);
        assertEquals(precision, Float.parseFloat(m.group(5)), 1e-6);
        assertEquals(p == 0 ? 1 : (float) tp / p, Float.parseFloat(m.group(6)), 1e-6);
    }

    /** The two draws of the 70/30 split whose precision or recall is an empty quotient. */
    @Test
    public void emptyQuotientsScoreBySingleRunsRules() throws Exception {
        KB kb = new RDF2KB("file:" + run("family.owl")).toKnowledgeBase(dig,
                new HashSet<>(Files.readAllLines(new File(run("namespaces.txt")).toPath())));
        // Training on the 5 negatives leaves the 3 positives as the test set. Training on the 3
        // positives plus 2 negatives leaves 3 negatives. Both training sets hold 5 examples, the
        // size the split asks for.
        List<URI> positives = uris("positives.txt"), negatives = uris("negatives.txt");
        // all three positives held out: nothing is predicted positive, none is found
        Statistics s = trainedOn(new HashSet<>(negatives), positives, negatives, kb);
        assertEquals(0, s.getPrecision(), 0);
        assertEquals(0, s.getRecall(), 0);
        // only negatives held out, all rejected: no positives to find
        Set<URI> training = new HashSet<>(positives);
        training.addAll(negatives.subList(0, 2));
        s = trainedOn(training, positives, negatives, kb);
        assertEquals(1, s.getPrecision(), 0);
        assertEquals(1, s.getRecall(), 0);
    }

    static List<URI> uris(String file) throws Exception {
        return Files.readAllLines(new File(run(file)).toPath()).stream().map(URI::create).toList();
    }

    /** runTheExperiment with the given training set in place of its random draw. */
    static Statistics trainedOn(Set<URI> training, List<URI> positives, List<URI> negatives, KB kb) {
        // The anonymous subclass replaces the random draw. Its assertEquals fails the test if
        // runTheExperiment asks for a subset size other than the fixed training set's.
        return new SimpleExperiment(new YINYANG(new ExistentialMSCApproximator(false, kb)),
                new HashSet<>(positives), new HashSet<>(negatives), kb) {
            @Override
            protected Set extractSubSet(int subSetSize, Set all) {
                assertEquals(training.size(), subSetSize);
                return training;
            }
        }.runTheExperiment();
    }

    @Test
    public void dreadfulLearnerLearnsFromTheConfiguredReasoner() {
        // The property is set for DreadfulLearner to read, and the finally block clears it so it
        // does not leak into later tests in the same JVM.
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
        // The expected strings include the printer's spacing and parentheses, so any change in how
        // concepts print fails these checks.
        assertTrue(out, out.contains("Normalized: (or (not A ) (not B ) )"));
        assertTrue(out, out.contains("Un-normalized: (or A B )"));
    }
}
