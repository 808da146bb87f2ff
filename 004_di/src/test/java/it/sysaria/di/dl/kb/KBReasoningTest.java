/*
 * Tests KB against the DIG reasoner that the base class starts for this class, using reasoner kind
 * Racer. The tests cover told inclusions and the subsumptions they imply, ABox retrieval, instance
 * checks and realization, a KB opened on an existing knowledge base with an observer, URI lookups
 * with default reasoning, hierarchy building, and normalization against the TBox. c and i build
 * atomic concepts and individual names.
 */
package it.sysaria.di.dl.kb;

import static org.junit.Assert.*;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.alcn.AlcnJobsTest;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.dl.hierachybuilding.BasicHierarchy;
import it.sysaria.di.dl.hierachybuilding.ConceptByExtension;
import it.sysaria.di.dl.hierachybuilding.HierarchyBuilder;
import it.sysaria.di.dl.reasoner.test.TestReasoning;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class KBReasoningTest extends WithDigReasoner {

    static AtomicConcept c(String n) { return AtomicConcept.create(n); }
    static IndividualName i(String n) { return IndividualName.create(n); }

    @Test
    public void testReasoningFindsTopEquivalentToTheToldAllRestriction() {
        String out = AlcnJobsTest.runMain(() -> TestReasoning.main(new String[] {dig}));
        assertTrue(out, out.contains("are they equivalent?: true"));
    }

    @Test
    public void subsumptionHoldsOnlyThroughTheToldAxiom() {
        KB kb = new KB(dig, "Racer");
        // subsumes(a, b) asks whether a subsumes b. Before the axiom is told, Person does not
        // subsume Father.
        assertFalse(kb.subsumes(c("Person"), c("Father")));
        assertTrue(kb.add(InclusionConcepts.create(c("Father"), c("Person"))));
        assertTrue(kb.subsumes(c("Person"), c("Father")));
        assertFalse(kb.subsumes(c("Father"), c("Person")));
        assertTrue(kb.satisfiable(c("Father")));
        assertTrue(kb.parents(c("Father")).contains(c("Person")));
        // This inclusion is only created, never added. Only the one told next, Pet under Cat,
        // decides the two checks that follow.
        InclusionConcepts.create(c("Cat"), c("Pet"));
        assertTrue(kb.add(InclusionConcepts.create(c("Pet"), c("Cat"))));
        assertTrue(kb.subsumes(c("Cat"), c("Pet")));
        assertFalse(kb.subsumes(c("Pet"), c("Cat")));
    }

    @Test
    public void digConceptWithoutWhitespaceIsTranslatedWhole() throws Exception {
        // The builder factory is not namespace aware by default, so the lang: prefixed names pass
        // as plain tag names. The some element with a nested and element must translate to a
        // single ALCN concept.
        org.w3c.dom.Element some = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(
                        "<lang:some><lang:ratom name='r'/><lang:and><lang:catom name='A'/><lang:catom name='B'/></lang:and></lang:some>")))
                .getDocumentElement();
        assertEquals(AlcnJobsTest.parse("(some r (and A B))"), it.sysaria.di.dl.dig2alcn.DIGTranslator.toALCN(some));
    }

    @Test
    public void abox() {
        KB kb = new KB(dig, "Racer");
        AtomicRole hasChild = AtomicRole.create("hasChild");
        kb.add(InclusionConcepts.create(c("Father"), c("Person")));
        kb.add(ConceptAssertion.create(c("Father"), i("tom")));
        kb.add(ConceptAssertion.create(c("Person"), i("ann")));
        kb.add(RoleAssertion.create(hasChild, i("tom"), i("ann")));
        kb.add(RoleAssertion.create(hasChild, i("bob"), i("carl")));

        // Only tom has a hasChild filler asserted as a Person. carl is asserted nothing, so bob is
        // not retrieved.
        Set parents = kb.retrieval(SomeConceptDescription.create(hasChild, c("Person")));
        assertEquals(new HashSet(Arrays.asList(i("tom"))), parents);
        assertTrue(kb.instanceOf(i("tom"), c("Person")));
        assertFalse(kb.instanceOf(i("bob"), c("Person")));
        ConceptSet types = kb.realization(i("tom"));
        assertTrue(types.contains(c("Father")));
        // Realization gives Father but not Person, the concept that subsumes Father.
        assertFalse(types.contains(c("Person")));
        // Fillers for an individual come back as name strings, here ann.
        assertEquals(new HashSet(Arrays.asList("ann")), kb.getRFillers(i("tom"), hasChild));
    }

    @Test
    public void aKBOnAGivenKnowledgeBaseTellsItAndItsObservers() throws Exception {
        it.sysaria.di.dl.reasoner.dig.DigReasoner first = new it.sysaria.di.dl.reasoner.dig.DigReasoner(dig, "Racer");
        // The third argument opens first's knowledge base, so a fact told through kb is visible
        // through first. The observer receives each added axiom.
        KB kb = new KB(dig, "Racer", first.getKBURI().toString());
        java.util.List changes = new java.util.ArrayList();
        kb.addObserver((kbChanged, change) -> changes.add(change));
        ConceptAssertion tomIsAFather = ConceptAssertion.create(c("Father"), i("tom"));
        assertTrue(kb.add(tomIsAFather));
        assertEquals(Arrays.asList(tomIsAFather), changes);
        assertTrue(first.instanceOf(i("tom"), c("Father")));
    }

    @Test
    public void individualsByURIFollowTheirFillersAndTakeDefaults() throws Exception {
        KB kb = new KB(dig, "Racer");
        AtomicRole hasChild = AtomicRole.create("hasChild");
        for (String n : new String[] {"a", "b", "c"}) {
            // The lookup table maps each URI to its name and each name back to its URI.
            // getRFillers asked with a URI answers in URIs, and asked with an individual answers
            // in names.
            kb.getLookupTable().put("u:" + n, n);
            kb.getLookupTable().put(n, "u:" + n);
        }
        kb.getABox().getTBox().addDomain(hasChild, AtomicConcept.TOP);
        kb.add(RoleAssertion.create(hasChild, i("a"), i("b")));
        kb.add(RoleAssertion.create(hasChild, i("b"), i("c")));
        assertEquals(new HashSet(Arrays.asList("b")), kb.getRFillers(i("a"), hasChild));
        assertEquals(new HashSet(Arrays.asList("u:b")), kb.getRFillers(new java.net.URI("u:a"), hasChild));
        // Tree elements of u:a follow hasChild fillers down the chain: b directly, and c through
        // b.
        assertEquals(new HashSet(Arrays.asList("u:b", "u:c")), kb.getTreeElements(new java.net.URI("u:a")));

        // After default reasoning on u:a and u:c, c, which has no asserted child, counts as
        // childless. a, with child b, does not, and TOP stays satisfiable.
        kb.applyDefaultReasoning(new HashSet(Arrays.asList(new java.net.URI("u:a"), new java.net.URI("u:c"))));
        it.sysaria.di.alcn.Concept childless = AlcnJobsTest.parse("(not (some hasChild *TOP*))");
        assertTrue(kb.instanceOf(i("c"), childless));
        assertTrue(kb.satisfiable(AtomicConcept.TOP));
        assertFalse(kb.instanceOf(i("a"), childless));
    }

    @Test
    public void hierarchyOfExtensionsIsToldAsInclusions() {
        KB kb = new KB(dig, "Racer");
        ConceptByExtension all = new ConceptByExtension("All", new HashSet(Arrays.asList("a", "b", "c")));
        ConceptByExtension some = new ConceptByExtension("Some", new HashSet(Arrays.asList("a", "b")));
        // All's extension contains Some's, so building the hierarchy tells kb that All subsumes
        // Some and not the reverse.
        BasicHierarchy h = new HierarchyBuilder(Arrays.asList(all, some)).buildHierarchy(kb);
        assertNotNull(h);
        assertTrue(kb.subsumes(c("All"), c("Some")));
        assertFalse(kb.subsumes(c("Some"), c("All")));
    }

    @Test
    public void disjointConjunctsNormalizeToBottomAndComplementaryDisjunctsToTop() throws Exception {
        KB kb = new KB(dig, "Racer");
        // Male included in not Female makes the two concepts disjoint, and their conjunction
        // normalizes to BOTTOM with this KB. A disjunct alongside its own negation gives TOP, even
        // without a KB, as the last check shows.
        kb.add(InclusionConcepts.create(c("Male"), NegatedConceptDescription.create(c("Female"))));
        assertEquals(AtomicConcept.BOTTOM, AlcnJobsTest.parse("(and Male Female)").normalize(kb));
        assertEquals(AtomicConcept.TOP, AlcnJobsTest.parse("(or Male (not Male))").normalize(kb));
        assertEquals(AtomicConcept.TOP, AlcnJobsTest.parse("(or B Male (not Male))").normalize());
    }
}
