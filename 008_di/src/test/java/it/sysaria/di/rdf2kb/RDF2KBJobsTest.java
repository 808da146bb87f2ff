/*
 * Converts the prova.owl test ontology into the program's knowledge base with the DIG reasoner
 * that WithDigReasoner supplies in dig, and checks the subsumptions, instances and role fillers
 * that come out. It then runs the command-line tools through runMain, which returns what they
 * printed, and checks their output or the files they write. Only names in the namespaces passed to
 * the conversion enter the knowledge base, as the last test shows with a foreign namespace.
 */
package it.sysaria.di.rdf2kb;

import static it.sysaria.di.alcn.AlcnJobsTest.runMain;
import static org.junit.Assert.*;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.KB;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;
import it.sysaria.di.dl.kb.WithDigReasoner;

public class RDF2KBJobsTest extends WithDigReasoner {

    static final String NS = "http://www.university.example/~user/Prova#";
    static final String ontology = RDF2KBJobsTest.class.getResource("/prova.owl").toString();

    @Test
    public void ontologyBecomesAKnowledgeBase() throws Exception {
        KB kb = new RDF2KB(ontology).toKnowledgeBase(dig, Set.of(NS));
        // The lookup table maps each ontology URI to the internal name the knowledge base uses,
        // and the atoms are built from those names.
        String father = (String) kb.getLookupTable().get(NS + "Father");
        String person = (String) kb.getLookupTable().get(NS + "Person");
        // The more general concept comes first: Person subsumes Father.
        assertTrue(kb.subsumes(AtomicConcept.create(person), AtomicConcept.create(father)));
        IndividualName tom = kb.getIndividualName(new java.net.URI(NS + "tom"));
        assertTrue(kb.instanceOf(tom, AtomicConcept.create(person)));
        AtomicRole hasChild = AtomicRole.create((String) kb.getLookupTable().get(NS + "hasChild"));
        // Asked with an IndividualName, the fillers come back as internal names; asked with a URI
        // on the next line, they come back as full URIs.
        assertEquals(Set.of(kb.getLookupTable().get(NS + "ann")), kb.getRFillers(tom, hasChild));
        assertEquals(Set.of(NS + "ann"), kb.getRFillers(new java.net.URI(NS + "tom"), hasChild));
        assertTrue(kb.toString(), kb.toString().contains("( inclusion-concepts   " + father + "   " + person + " )"));

        // The namespace file lists one namespace per line.
        File nsFile = File.createTempFile("namespaces", ".txt");
        Files.writeString(nsFile.toPath(), NS + "\n");
        String out = runMain(() -> it.sysaria.di.rdf2kb.Test.main(new String[] {ontology, "x", dig, nsFile.getPath()}));
        assertTrue(out, out.contains("Dumpin' on standard output") && out.contains("A-Box"));
    }

    @Test
    public void roundTripWritesClassesAxiomsAndAssertions() throws Exception {
        File out = File.createTempFile("roundtrip", ".owl");
        runMain(() -> TestRDFBuilder.main(new String[] {dig, ontology, out.getPath()}));
        com.hp.hpl.jena.rdf.model.Model m = com.hp.hpl.jena.rdf.model.ModelFactory.createDefaultModel();
        m.read(out.toURI().toString());
        com.hp.hpl.jena.rdf.model.Resource father = m.getResource(NS + "Father");
        assertTrue(m.contains(father, com.hp.hpl.jena.vocabulary.RDFS.subClassOf, m.getResource(NS + "Person")));
        assertTrue(m.contains(m.getResource(NS + "tom"), com.hp.hpl.jena.vocabulary.RDF.type, father));
        assertTrue(m.contains(m.getResource(NS + "tom"), m.getProperty(NS + "hasChild"), m.getResource(NS + "ann")));
    }

    @Test
    public void traslateKBPrintsTheTellsWithSymbols() {
        String out = runMain(() -> TraslateKB.main(new String[] {ontology, dig}));
        assertTrue(out, out.contains("<tells xmlns=\"http://dl.kr.org/dig/lang\""));
        // The number of split pieces minus one counts the occurrences, so exactly five concepts
        // are defined.
        assertEquals(out, 5, out.split("<defconcept ").length - 1);
        assertTrue(out, out.contains("<related>"));
        // The tells use the internal symbols, so no ontology URI may appear.
        assertFalse(out, out.contains(NS));
    }

    @Test
    public void namesOutsideTheListedNamespacesAreLeftOut() throws Exception {
        File nsFile = File.createTempFile("namespaces", ".txt");
        // Only an unrelated namespace is listed, so nothing from NS passes the filter; the A-Box
        // heading is still printed, but with no axioms or individuals under it.
        Files.writeString(nsFile.toPath(), "http://other.example/onto#\n");
        String out = runMain(() -> it.sysaria.di.rdf2kb.Test.main(new String[] {ontology, "x", dig, nsFile.getPath()}));
        assertTrue(out, out.contains("A-Box"));
        assertFalse(out, out.contains("inclusion-concepts") || out.contains("tom"));
    }
}
