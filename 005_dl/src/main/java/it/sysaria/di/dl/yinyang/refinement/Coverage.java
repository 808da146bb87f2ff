/*
 * Holds a concept together with the positive and negative examples it covers, as returned by the
 * Delta and Rho refinements. The constructor and setters store the given set references. The
 * getters return a new ConceptSet built from the stored one, so callers receive a different object
 * than the one held. toString prints the concept with the two counts.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;

public class Coverage {
	protected Concept concept;
	protected ConceptSet coveredPositives;
	protected ConceptSet coveredNegatives; 
		
	public Coverage(Concept h, ConceptSet someCoveredPositives, ConceptSet someCoveredNegatives) {
		concept = h;
		coveredPositives = someCoveredPositives;
		coveredNegatives = someCoveredNegatives;
	}
	
	public Concept getConcept() {
		return concept;
	}
		
	public ConceptSet getCoveredNegatives() {
		return new ConceptSet(this.coveredNegatives);
	}
	
	public ConceptSet getCoveredPositives() {
		return new ConceptSet(this.coveredPositives);		
	}
	
	public String toString() {
		return concept+"\nCovered positives: "+coveredPositives.size()+"\nCovered negatives: "+coveredNegatives.size();
	}

	public void setConcept(Concept concept) {
		this.concept = concept;
	}

	public void setCoveredNegatives(ConceptSet coveredNegatives) {
		this.coveredNegatives = coveredNegatives;
	}

	public void setCoveredPositives(ConceptSet coveredPositives) {
		this.coveredPositives = coveredPositives;
	}
}
