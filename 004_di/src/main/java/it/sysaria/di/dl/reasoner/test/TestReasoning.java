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
	 * are equivalent.
	 */
	public static void main(String[] args) {
		AtomicConcept aConcept = AtomicConcept.create("A");
		AtomicRole aRole = AtomicRole.create("R");
		AllConceptDescription allConcept = AllConceptDescription.create(aRole, aConcept);
		KB aKB = new KB("http://203.0.113.10:8080", "Racer");
		// The axiom has to be added before the query, because the equivalence check below relies
		// on it.
		TerminologicalAxiom aTA = EqualitieConcepts.create(AtomicConcept.TOP, allConcept);
		aKB.add(aTA);
		System.out.println("are they equivalent?: " + aKB.areEquivalent(AtomicConcept.TOP, allConcept));
	}

}
