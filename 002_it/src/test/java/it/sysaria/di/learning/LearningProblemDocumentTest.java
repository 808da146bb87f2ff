/*
 * Checks the generated XML binding of the learning problem schema. parse wraps the given
 * attributes and experiments in a LearningProblem element that has the required sources and one
 * namespace. The test reads back explicitly given values, then the defaults the schema supplies
 * when attributes are left out, and finally a document that fails validation.
 */
package it.sysaria.di.learning;

import static org.junit.Assert.*;

import org.junit.Test;

public class LearningProblemDocumentTest {

    private static final String NS = "http://www.di.sysaria.it/learning";

    /**
     * The attributes string must begin with a space, because it is appended straight after the
     * last quoted attribute.
     */
    static LearningProblemDocument parse(String attributes, String experiments) throws Exception {
        return LearningProblemDocument.Factory.parse("<LearningProblem xmlns='" + NS + "' knowledgeBase='file:family.owl'"
                + " positiveExampleSource='pos.txt' negativeExampleSource='neg.txt'" + attributes + "><Experiments>"
                + experiments + "</Experiments><Namespaces><Namespace uri='http://a#'/></Namespaces></LearningProblem>");
    }

    @Test
    public void parsesGivenValuesFillsTheSchemaDefaultsAndRejectsAnInvalidProblem() throws Exception {
        LearningProblemDocument given = parse(" reasonerURL='http://h:1' learnerClass='L' normalize='true' learn='false'",
                "<kFoldCrossValidation positiveExampleSource='p' negativeExampleSource='n' folds='3' multiplicity='2'/>");
        assertTrue(given.validate());
        LearningProblemDocument.LearningProblem p = given.getLearningProblem();
        assertEquals("http://h:1", p.getReasonerURL());
        assertEquals("L", p.getLearnerClass());
        assertTrue(p.getNormalize());
        assertFalse(p.getLearn());
        assertEquals(3, p.getExperiments().getKFoldCrossValidationArray(0).getFolds());
        assertEquals(2, p.getExperiments().getKFoldCrossValidationArray(0).getMultiplicity().intValue());
        assertEquals("http://a#", p.getNamespaces().getNamespaceArray(0).getUri());

        String each = " positiveExampleSource='p' negativeExampleSource='n'/>";
        // With experiments in the order LeaveOneOut, kFoldCrossValidation, SeventyThirty, the
        // document is valid. Omitted values read back as schema defaults, such as multiplicity 1,
        // 10 folds and 70 percent.
        LearningProblemDocument defaults = parse("", "<LeaveOneOut" + each + "<kFoldCrossValidation" + each + "<SeventyThirty" + each);
        assertTrue(defaults.validate());
        p = defaults.getLearningProblem();
        assertEquals("http://localhost:8080", p.getReasonerURL());
        assertEquals("it.sysaria.di.dl.abstraction.ExistentialMSCApproximatorRefinement", p.getAbstractionClass());
        assertEquals("it.sysaria.di.dl.yinyang.YINYANG", p.getLearnerClass());
        assertFalse(p.getNormalize());
        assertTrue(p.getLearn());
        assertFalse(p.getConsistencyCheck());
        assertEquals(1, p.getExperiments().getLeaveOneOutArray(0).getMultiplicity().intValue());
        assertEquals(10, p.getExperiments().getKFoldCrossValidationArray(0).getFolds());
        assertEquals(70f, p.getExperiments().getSeventyThirtyArray(0).getPrecentage(), 0f);

        // SeventyThirty placed ahead of LeaveOneOut, with no kFoldCrossValidation, must fail
        // validation.
        assertFalse(parse("", "<SeventyThirty" + each + "<LeaveOneOut" + each).validate());
    }
}
