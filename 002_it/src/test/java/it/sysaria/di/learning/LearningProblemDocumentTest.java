package it.sysaria.di.learning;

import static org.junit.Assert.*;

import org.junit.Test;

public class LearningProblemDocumentTest {

    private static final String NS = "http://www.di.sysaria.it/learning";

    @Test
    public void parsesAttributesExperimentsNamespacesAndDefaults() throws Exception {
        String xml = "<LearningProblem xmlns='" + NS + "' name='family' knowledgeBase='file:family.owl'"
                + " positiveExampleSource='pos.txt' negativeExampleSource='neg.txt' normalize='true'>"
                + "<Experiments>"
                + "<LeaveOneOut positiveExampleSource='p1' negativeExampleSource='n1'/>"
                + "<kFoldCrossValidation positiveExampleSource='p2' negativeExampleSource='n2' folds='3' multiplicity='2'/>"
                + "<SeventyThirty positiveExampleSource='p3' negativeExampleSource='n3'/>"
                + "</Experiments>"
                + "<Namespaces><Namespace uri='http://a#'/><Namespace uri='http://b#'/></Namespaces>"
                + "<Output learnedConceptURI='http://a#Learned' outputPath='out.owl'/>"
                + "</LearningProblem>";
        LearningProblemDocument.LearningProblem p =
                LearningProblemDocument.Factory.parse(xml).getLearningProblem();

        assertEquals("family", p.getName());
        assertEquals("file:family.owl", p.getKnowledgeBase());
        assertEquals("neg.txt", p.getNegativeExampleSource());
        assertTrue(p.getNormalize());
        assertTrue(p.getLearn());
        assertFalse(p.getConsistencyCheck());
        assertEquals("http://localhost:8080", p.getReasonerURL());
        assertEquals("it.sysaria.di.dl.abstraction.ExistentialMSCApproximatorRefinement", p.getAbstractionClass());
        assertEquals("it.sysaria.di.dl.yinyang.YINYANG", p.getLearnerClass());

        LearningProblemDocument.LearningProblem.Experiments e = p.getExperiments();
        assertEquals("p1", e.getLeaveOneOutArray(0).getPositiveExampleSource());
        assertEquals(1, e.getLeaveOneOutArray(0).getMultiplicity().intValue());
        KFoldCrossValidationDocument.KFoldCrossValidation k = e.getKFoldCrossValidationArray(0);
        assertEquals(3, k.getFolds());
        assertEquals(2, k.getMultiplicity().intValue());
        assertEquals(70f, e.getSeventyThirtyArray(0).getPrecentage(), 0f);
        assertEquals("n3", e.getSeventyThirtyArray(0).getNegativeExampleSource());

        assertEquals(2, p.getNamespaces().sizeOfNamespaceArray());
        assertEquals("http://b#", p.getNamespaces().getNamespaceArray(1).getUri());
        assertEquals("out.owl", p.getOutput().getOutputPath());
        assertFalse(p.getOutput().getShowOnConsole());
    }
}
