package it.sysaria.di.dl.yinyang.utils;

import it.sysaria.di.alcn.Concept;

import java.util.Comparator;

/**
 * This is a Depth comparator for concept description.
 * 
 *
 */
public class DepthComparator implements Comparator
{
	/**
	 * Returns a comparable integer value between two objects
	 */
	public int compare(Object arg0, Object arg1) 
	{
		Concept firstConcept = (Concept)arg0;
		Concept secondConcept = (Concept)arg1;
		
		int delta = 0;
		int depthDifference = -( firstConcept.depth() - secondConcept.depth() ); //inversione dell'ordinamento
		
		// Equal depth with no mutual subsumption is broken by hash comparison. Concepts of equal
		// depth that subsume each other compare as 0.
		if (    (!firstConcept.subsumes( secondConcept ) || 
				 !secondConcept.subsumes( firstConcept ) )
			&& depthDifference == 0 )
		{
			delta = firstConcept.hashCode() < secondConcept.hashCode() ? -1 : (firstConcept.hashCode() > secondConcept.hashCode() ? 1 : 0);
		}
		
		return depthDifference + delta;
	}
}
