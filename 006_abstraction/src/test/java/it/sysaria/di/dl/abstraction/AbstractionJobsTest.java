/*
 * Checks the module's abstraction builders against the military ontology bundled as a test
 * resource. Each builder makes a concept for an individual, and the tests read it back through the
 * KB's getMappedString or ask the KB for instance checks. The last two tests run the main methods
 * of TestAllAbstractions and Tree and count markers in their output.
 */
package it.sysaria.di.dl.abstraction;

import static it.sysaria.di.alcn.AlcnJobsTest.runMain;
import static org.junit.Assert.*;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.rdf2kb.RDF2KB;

import java.net.URI;
import java.util.Set;

import org.junit.Test;
import it.sysaria.di.dl.kb.WithDigReasoner;

public class AbstractionJobsTest extends WithDigReasoner {

    static final String NS = "http://ontologies.example/MilitaryExemption#";

    static KB kb() throws Exception {
        return new RDF2KB(AbstractionJobsTest.class.getResource("/military.owl").toString()).toKnowledgeBase(dig, Set.of(NS));
    }

    @Test
    public void existentialMSCNamesTypeAndFillerAndCoversTheIndividual() throws Exception {
        KB kb = kb();
        URI john = new URI(NS + "john");
        // Both builders, with first arguments true and false, must name the type, role and filler,
        // and still have john as an instance.
        for (AbstractAbstractionBuilder b : new AbstractAbstractionBuilder[] {
                new ExistentialMSCApproximator(true, kb), new ExistentialMSCApproximatorRefinement(false, kb)}) {
            Concept msc = b.buildAbstraction(john);
            String text = kb.getMappedString(msc);
            assertTrue(text, text.contains("Student") && text.contains("attends") && text.contains("University"));
            assertTrue(text, kb.instanceOf(john, msc));
        }
    }

    @Test
    public void conjunctiveAbstractionsRestrictTheRoleToItsFillersTypes() throws Exception {
        KB kb = kb();
        for (AbstractAbstractionBuilder b : new AbstractAbstractionBuilder[] {
                new ConjunctiveAbstractionBuilder(true, kb), new MSCApproximator(false, kb)}) {
            String text = kb.getMappedString(b.buildAbstraction(new URI(NS + "john")));
            // The match depends on the mapped string's exact spacing, which puts three spaces
            // between tokens.
            assertTrue(text, text.startsWith("( and ") && text.contains("( all   attends   University   )")
                    && text.contains("   Student   "));
        }
    }

    @Test
    public void caseBasedMSCIsTheDisjunctionOfDistinctCases() throws Exception {
        KB kb = kb();
        URI ann = new URI(NS + "ann");
        String text = kb.getMappedString(new CaseBasedMSCApproximator(false, kb).buildAbstraction(ann));
        // The KB must have exactly one observer after the abstraction is built.
        assertEquals(1, kb.countObservers());
        // The result must be a disjunction holding one case whose filler is University and one
        // whose filler is its negation.
        assertTrue(text, text.startsWith("( or "));
        assertTrue(text, text.contains("( some   attends   University   )"));
        assertTrue(text, text.contains("( some   attends   ( not   University   )   )"));
    }

    @Test
    public void testAllAbstractionsChecksEveryBuilder() {
        String ontology = getClass().getResource("/aboxExampleOne.owl").toString();
        String out = runMain(() -> TestAllAbstractions.main(new String[] {ontology,
                "http://ontologies.example/~userA/ontologies/aboxExampleOne#john", dig}));
        // Four occurrences split the output into five pieces, hence the length minus one.
        assertEquals(out, 4, out.split("Instance check: true").length - 1);
        assertTrue(out, out.contains("(and (some attends University ) Student )"));
    }

    @Test
    public void treeListsEveryPathOfItsCases() {
        String out = runMain(() -> Tree.main(new String[0]));
        assertEquals(64, out.split("\\[x:x").length - 1);
    }
}
