/*
 * Runs the yinyang and lcs example problems from the run folder through LearningController from
 * start to end. problem rewrites a problem XML so its reasoner address, ontology, example files
 * and output path point at this machine and at a temporary file. learn passes that file to
 * workOut, with an ExperimentRecorder writing to a record file. assertSeparates then checks the
 * solution against every example through the controller's own KB. The last test runs main with
 * learning switched off and counts the experiment reports instead.
 */
package it.sysaria.di.dl.learningsystems.control;

import static it.sysaria.di.alcn.AlcnJobsTest.runMain;
import static org.junit.Assert.*;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.learning.LearningProblemDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Test;
import it.sysaria.di.dl.kb.WithDigReasoner;

/** Runs the example problems of 005_dl/run against the DIG stand-in. */
public class LearningControllerTest extends WithDigReasoner {

    /**
     * Made absolute so the paths written into the rewritten XML do not depend on the controller's
     * working directory.
     */
    static final File RUN = new File("run").getAbsoluteFile();

    /** The example problem with this machine's paths and reasoner. */
    static File problem(String learner, File output) throws Exception {
        // Each replace targets a literal in the checked-in problem file. If one stops matching,
        // that setting silently keeps its old value.
        String xml = Files.readString(new File(RUN, "family-" + learner + ".xml").toPath())
                .replace("http://localhost:8080", dig)
                .replace("file:family.owl", new File(RUN, "family.owl").toURI().toString())
                .replace("\"positives.txt\"", "\"" + new File(RUN, "positives.txt") + "\"")
                .replace("\"negatives.txt\"", "\"" + new File(RUN, "negatives.txt") + "\"")
                .replace("father-" + learner + ".owl", output.getPath());
        File f = File.createTempFile("problem", ".xml");
        Files.writeString(f.toPath(), xml);
        return f;
    }

    LearningController learn(String learner, File output, File record) throws Exception {
        LearningController c = new LearningController();
        // The observer is added before workOut so that it sees the experiments run during that
        // call.
        c.addObserver(new ExperimentRecorder(new PrintStream(new FileOutputStream(record))));
        c.workOut(problem(learner, output).getPath());
        return c;
    }

    void assertSeparates(LearningController c) {
        Concept learnt = c.getSolution();
        for (Iterator it = c.positiveExampleSet.iterator(); it.hasNext();)
            assertTrue(c.kb.instanceOf((URI) it.next(), learnt));
        for (Iterator it = c.negativeExampleSet.iterator(); it.hasNext();)
            assertFalse(c.kb.instanceOf((URI) it.next(), learnt));
    }

    @Test
    public void yinyangLearnsFatherWritesItsOntologyAndRunsTheExperiments() throws Exception {
        File output = File.createTempFile("father", ".owl");
        File record = File.createTempFile("record", ".txt");
        LearningController c = learn("yinyang", output, record);
        assertSeparates(c);
        assertTrue(Files.readString(output.toPath()).contains("http://example.org/family#Father"));
        String figures = Files.readString(record.toPath());
        // A string with k occurrences of the marker splits into k+1 pieces, so three reports give
        // 4 pieces and a count of 3.
        assertEquals(figures, 3, figures.split("Predictive Accuracy: ").length - 1);
        assertTrue(figures, figures.contains("Experiment no.: 1 carried out\nLearnt concept lenght: "));
    }

    @Test
    public void exampleProblemsValidateAgainstTheSchema() throws Exception {
        for (String learner : new String[] {"yinyang", "lcs"})
            assertTrue(learner, LearningProblemDocument.Factory.parse(new File(RUN, "family-" + learner + ".xml")).validate());
    }

    @Test
    public void lcsLearnerSeparatesTheExamples() throws Exception {
        LearningController c = learn("lcs", File.createTempFile("father", ".owl"), File.createTempFile("record", ".txt"));
        assertSeparates(c);
    }

    @Test
    public void withoutLearningOnlyTheExperimentsRun() throws Exception {
        File p = problem("yinyang", File.createTempFile("father", ".owl"));
        // This only takes effect if the yinyang problem contains exactly normalize="true".
        // Otherwise the text is unchanged and learning stays on.
        Files.writeString(p.toPath(), Files.readString(p.toPath()).replace("normalize=\"true\"", "normalize=\"true\" learn=\"false\""));
        String out = runMain(() -> LearningController.main(new String[] {p.getPath()}));
        assertFalse(out, out.contains("Exception"));
        assertEquals(out, 3, out.split("Predictive Accuracy: ").length - 1);
    }
}
