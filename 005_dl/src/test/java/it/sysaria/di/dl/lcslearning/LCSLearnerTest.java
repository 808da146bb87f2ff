/*
 * Checks that LCSLearner throws ImpossibleLearningException when its one positive and one negative
 * example from the family ontology cannot be told apart, using the reasoner address that
 * WithDigReasoner supplies in dig.
 */
package it.sysaria.di.dl.lcslearning;

import it.sysaria.di.dl.abstraction.KBoundMSCApproximatorRefinement;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.WithDigReasoner;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.rdf2kb.RDF2KB;

import java.io.File;
import java.net.URI;
import java.util.Set;

import org.junit.Test;

public class LCSLearnerTest extends WithDigReasoner {

    static final String NS = "http://example.org/family#";

    /** carl and dan are both childless males: no refinement of their MSCs tells them apart. */
    @Test(expected = ImpossibleLearningException.class, timeout = 120000)
    public void refinementStopsWhenItNoLongerChangesTheProblem() throws Exception {
        KB kb = new RDF2KB(new File("run/family.owl").toURI().toString()).toKnowledgeBase(dig, Set.of(NS));
        // The approximator and the learner share one KB. The 120000 ms timeout makes a run that
        // never stops fail rather than hang the build.
        new LCSLearner(new KBoundMSCApproximatorRefinement(false, 1, kb))
                .learn(Set.of(new URI(NS + "carl")), Set.of(new URI(NS + "dan")), kb);
    }
}
