/*
 * Static helpers over sets of description-logic concepts. They build the disjunction of a set,
 * find which concepts a candidate generalization subsumes by asking the KB, intersect the coverage
 * stored in ranked conjuncts, and count how many concepts depend on a conjunct.
 */
package it.sysaria.di.dl.yinyang.utils;

import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

public class Utils {
	
	/**
	 * The result is the disjunction of every concept in cs.
	 */
	public static Concept lcs(ConceptSet cs)
	{
		return OrConceptDescription.create(cs);	
	}
	
	// Intersection of the examples covered by every ranked conjunct
	@SuppressWarnings("unchecked")
	public static ConceptSet findCovered(ConjunctRankingSet rankedConjuncts, ConceptSet someConcepts, boolean isPositive, KB aKB)
	{
		
		Iterator it = rankedConjuncts.iterator();
		ConceptSet toReturn = new ConceptSet();
		// An empty ranking set yields an empty result rather than all examples.
		if(it.hasNext())
		{
			ConjunctRanking aConjunct = (ConjunctRanking)it.next();
			if(isPositive)
				toReturn = new ConceptSet(aConjunct.getCoveredPositives());
			else
				toReturn = new ConceptSet(aConjunct.getCoveredNegatives());
		}
		
		while(it.hasNext())
		{
			ConjunctRanking aConjunct = (ConjunctRanking)it.next();
			if(isPositive)
				toReturn.retainAll(aConjunct.getCoveredPositives());
			else
				toReturn.retainAll(aConjunct.getCoveredNegatives());
		}
		
		return toReturn;
			
	}
	
	
	
	public static ConceptSet findCovered(Concept partialGeneralization, ConceptSet cs, KB aKB)
	{
		ConceptSet result = new ConceptSet();
		Iterator it = cs.iterator();
		while(it.hasNext())
		{
			Concept aCoveredConcept = (Concept)it.next();
			// A concept counts as covered when the KB finds that the generalization subsumes it.
			boolean covers = aKB.subsumes(partialGeneralization, aCoveredConcept);
			if(covers)
				result.add(aCoveredConcept);
		}		
		return result;
	}
	
	public static ConceptSet findCovered(Concept partialGeneralization, ConceptSet cs, ConceptSet formerlyCovered, KB aKB)
	{
	
		ConceptSet actualResidual = new ConceptSet(cs);
		// Concepts already known to be covered skip the subsumption test and are added back
		// afterwards. For example, cs={a,b,c} and formerlyCovered={a} test only b and c.
		actualResidual.removeAll(formerlyCovered);
		
		ConceptSet toReturn = findCovered(partialGeneralization, actualResidual, aKB);			
		toReturn.addAll(formerlyCovered);
		return toReturn;			
	}
	

	public static int computeOccurrences(Concept conjunct, ConceptSet positives)
	{
		Iterator it = positives.iterator();
		int toReturn = 0;
		while(it.hasNext())
		{
			Concept aConcept = (Concept)it.next();
			// This is a structural dependency test with no KB reasoning.
			if(aConcept.dependsOn(conjunct))
				++toReturn;
		}
		return toReturn;
	}

	
	// Conjuncts of aConcept that do not subsume anotherConcept
	public static ConceptSet structuralDifference(Concept aConcept, Concept anotherConcept, KB aKB)
	{
		ConceptSet toReturn = new ConceptSet();
		ConceptSet cs;
		// A concept that is not a conjunction is treated as its own single conjunct, so the result
		// is either {aConcept} or empty.
		if(!(aConcept instanceof AndConceptDescription))
		{
			cs = new ConceptSet();
			cs.add(aConcept);
		}
		else
			cs = ((AndConceptDescription)aConcept).getConceptSet();
		Iterator it = cs.iterator();
		while(it.hasNext())
		{
			Concept aConjunct = (Concept)it.next();
			if(!aConjunct.subsumes(anotherConcept, aKB))
				toReturn.add(aConjunct);								
		}
		return toReturn;	
		
	}

}
