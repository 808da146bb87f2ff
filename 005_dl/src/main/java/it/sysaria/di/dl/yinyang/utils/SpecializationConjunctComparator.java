/*
 * Orders concepts by a coverage score: positives covered minus negatives covered, over the sets
 * given at construction, with the best first. Each comparison runs Utils.findCovered four times
 * against the KB.
 */
package it.sysaria.di.dl.yinyang.utils;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

import java.util.Comparator;

//Comparatore tra due LCS. Sceglie quella con migliore coverage
public class SpecializationConjunctComparator implements Comparator
{
	private ConceptSet positives;
	private ConceptSet negatives;
	private KB kb;
		
	public int compare(Object aConcept, Object anotherConcept) 
	{
		if ( aConcept instanceof Concept && anotherConcept instanceof Concept )
		{		
			ConceptSet firstCoveredPositives = Utils.findCovered( (Concept)aConcept, this.positives, this.kb );
			ConceptSet firstCoveredNegatives = Utils.findCovered( (Concept)aConcept, this.negatives, this.kb );
			int firstCoverage = firstCoveredPositives.size() - firstCoveredNegatives.size();
			ConceptSet secondCoveredPositives = Utils.findCovered( (Concept)anotherConcept, this.positives, this.kb );
			ConceptSet secondCoveredNegatives = Utils.findCovered( (Concept)anotherConcept, this.negatives, this.kb );
			int secondCoverage = secondCoveredPositives.size() - secondCoveredNegatives.size();		
			
			// The reversed difference sorts higher scores earlier. If the first covers 4 positives
			// and 1 negative it scores 3; if the second covers 2 and 0 it scores 2, so the result
			// is -1.
			return secondCoverage - firstCoverage;
		}		
		
		// Any non-Concept argument compares as equal.
		return 0;
	}

	public SpecializationConjunctComparator( ConceptSet positives, ConceptSet negatives, KB kb ) 
	{
		this.positives = positives;
		this.negatives = negatives;
		this.kb = kb;
	}
}
