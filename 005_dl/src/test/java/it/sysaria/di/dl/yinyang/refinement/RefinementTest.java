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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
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

    static Coverage coverage(int p, int n) {
        ConceptSet pos = new ConceptSet(), neg = new ConceptSet();
        for (int i = 0; i < p; i++) pos.add(AtomicConcept.create("P" + i));
        for (int i = 0; i < n; i++) neg.add(AtomicConcept.create("N" + i));
        return new Coverage(AtomicConcept.TOP, pos, neg);
    }

    @Test
    public void rocPrecisionPrefersPurerCoverageAndRatesTheEmptyOneLowest() {
        Heuristic h = new ROCPrecision();
        Coverage empty = coverage(0, 0);
        assertEquals(0.0, h.getValue(empty, 4, 4), 0.0);
        assertTrue(h.isBetter(coverage(1, 0), empty, 4, 4));
        assertFalse(h.isBetter(coverage(0, 2), empty, 4, 4));
        assertTrue(h.isBetter(coverage(2, 1), coverage(1, 1), 4, 4));
        assertTrue(h.isBetter(coverage(3, 0), coverage(1, 0), 4, 4));
        assertFalse(h.isBetter(coverage(1, 0), coverage(1, 0), 4, 4));
    }

    @Test
    public void nodeIssuesConjunctsUntilNoNegativeIsCovered() throws Exception {
        KB kb = new KB(dig, "Racer");
        for (String n : new String[] {"A", "B", "C", "D", "F"}) kb.definePrimitiveConcept(AtomicConcept.create(n));
        Concept positive = parse("(and A B C)");
        ConceptSet negatives = set(parse("(and A B F)"));
        Node node = new Node(positive, AtomicConcept.create("A"), set(positive), new HashMap(), new ConceptSet(), new HashMap(), LOG);
        node.buildSubTree(new HashMap(), negatives, false, kb);
        Set paths = new HashSet();
        node.depthFirst(new java.util.LinkedList(), paths);
        boolean leafWithC = false;
        for (Object p : paths) {
            Node last = (Node) ((List) p).get(((List) p).size() - 1);
            assertTrue(last.isLeaf() || last.isDeadEnd());
            if (last.isLeaf()) {
                assertFalse(last.getIssuedConjuncts().contains(AtomicConcept.create("B")));
                leafWithC |= last.getIssuedConjuncts().contains(AtomicConcept.create("C"));
            }
        }
        assertTrue(paths.toString(), leafWithC);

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
        Concept g = new ClimbTaxonomyDelta(LOG).delta(h, set(positive), new ConceptSet(), kb).getConcept();
        assertTrue(g.toString(), g.subsumes(positive, kb));
    }
}
