package it.sysaria.di.dl.reasoner.test;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.dl.kb.EqualitieConcepts;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.TerminologicalAxiom;

public class TestReasoning {

	/**
	 * Adds the axiom TOP = (all R A) to a knowledge base, then asks whether the same two concepts
	 * are equivalent. The reasoner's URL is the first argument, else the system property
	 * dig.url, else http://localhost:8080.
	 */
	public static void main(String[] args) {
		String reasonerURL = args.length > 0 ? args[0] : System.getProperty("dig.url", "http://localhost:8080");
		AtomicConcept aConcept = AtomicConcept.create("A");
		AtomicRole aRole = AtomicRole.create("R");
		AllConceptDescription allConcept = AllConceptDescription.create(aRole, aConcept);
		KB aKB = new KB(reasonerURL, "Racer");
		// The axiom has to be added before the query, because the equivalence check below relies
		// on it.
		TerminologicalAxiom aTA = EqualitieConcepts.create(AtomicConcept.TOP, allConcept);
		aKB.add(aTA);
		System.out.println("are they equivalent?: " + aKB.areEquivalent(AtomicConcept.TOP, allConcept));
	}

}
