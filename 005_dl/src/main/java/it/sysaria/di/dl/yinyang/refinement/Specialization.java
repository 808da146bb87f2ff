package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.alcn.Concept;

import java.util.Map;

/**
 * A specialization found in a Tree, with the conjuncts used for each positive to reach it.
 */
public class Specialization {

	protected Concept concept;
	protected Map usedConjuncts;

	public Specialization(Concept aConcept, Map someUsedConjuncts) {
		concept = aConcept;
		usedConjuncts = someUsedConjuncts;
	}
}
