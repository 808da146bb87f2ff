/*
 * Exercises one specialization and one generalization operator on small inputs. parse builds
 * concepts from ALCN syntax, set wraps them in a ConceptSet, and each test checks the Coverage the
 * operator returns.
 */
package it.sysaria.di.dl.yinyang.refinement;

import static org.junit.Assert.*;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AlcnLexer;
import it.sysaria.di.alcn.AlcnParser;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.rdf2kb.RDF2KB;

import java.io.File;
import java.io.StringReader;
import java.util.Set;

import org.junit.Test;
import it.sysaria.di.dl.kb.WithDigReasoner;

public class RefinementTest extends WithDigReasoner {

    static final StaticLogger LOG = StaticLogger.getInstance();

    static Concept parse(String s) throws Exception {
        return new AlcnParser(new AlcnLexer(new StringReader(s))).concept();
    }

    static ConceptSet set(Concept... cs) {
        ConceptSet s = new ConceptSet();
        for (Concept c : cs) s.add(c);
        return s;
    }

    @Test
    public void exhaustiveAddConjunctRhoAddsConjunctsUntilNoNegativeIsCovered() throws Exception {
        KB kb = new KB(dig, "Racer");
        // The names are declared as primitive concepts in the KB before the operator queries it
        // about concepts built from them.
        for (String n : new String[] {"A", "B", "C", "D", "F"}) kb.definePrimitiveConcept(AtomicConcept.create(n));
        Concept positive = parse("(and A B C)");
        ConceptSet negatives = set(parse("(and A B F)"));
        // Starting from A, adding B gives (and A B), which still covers the negative (and A B F).
        // Adding C gives (and A C), which covers the positive and not the negative.
        Coverage c = new ExahustiveAddConjunctRho(LOG).rho(AtomicConcept.create("A"), set(positive), negatives, kb);
        assertEquals(parse("(and A C)"), c.getConcept());
        assertEquals(0, c.getCoveredNegatives().size());
    }

    @Test
    public void climbTaxonomyGeneralizesToCoverThePositive() throws Exception {
        KB kb = new RDF2KB(new File("Learning Problems/basicFamily.owl").toURI().toString())
                .toKnowledgeBase(dig, Set.of("http://ontologies.example/basicFamily#"));
        Concept h = parse("(some hasChild (and Female (some hasParent Male)))");
        Concept positive = parse("(and Female (some hasChild (and Male (some hasParent Male))))");
        // With an empty negative set, the only check is that the generalized concept subsumes the
        // positive.
        Concept g = new ClimbTaxonomyDelta(LOG).delta(h, set(positive), new ConceptSet(), kb).getConcept();
        assertTrue(g.toString(), g.subsumes(positive, kb));
    }
}
