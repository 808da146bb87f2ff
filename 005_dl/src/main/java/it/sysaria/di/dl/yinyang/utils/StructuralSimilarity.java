/*
 * Scores how alike two concept descriptions are by recursing over their structure. The public
 * assess starts the private one at depth 1, and concepts of different classes score 0. Atoms,
 * quantified restrictions, conjunctions or disjunctions, negations and number restrictions each
 * have their own rule, with nested mismatches penalized less the deeper they sit.
 */
package it.sysaria.di.dl.yinyang.utils;

import it.sysaria.di.alcn.AndOrConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.NumberRestrictionConceptDescription;
import it.sysaria.di.alcn.SomeAllConceptDescription;

import java.util.Iterator;

/**
 * This class provides a metrics for the structural similarity of concepts
 * 
 *
 */
public class StructuralSimilarity 
{
	/**
	 * Computes the structural similarity between two Concepts
	 * 
	 * @param aConcept
	 * @param anotherConcept
	 * @return
	 */
	private static double assess( Concept aConcept, Concept anotherConcept, int depth )
	{
		double toReturn = 0;
		
		// Different concrete classes give 0 at once, so an atom never matches a restriction.
		if ( aConcept.getClass().equals( anotherConcept.getClass() ) )
		{
			if ( aConcept instanceof AtomicConcept && anotherConcept instanceof AtomicConcept )
			{
				// Atoms match only by identical name text, scoring 1 or 0.
				toReturn = aConcept.toString().compareTo( anotherConcept.toString() ) == 0 ? 1 : 0 ;
			}
			else if ( aConcept instanceof SomeAllConceptDescription && anotherConcept instanceof SomeAllConceptDescription )
			{
				if ( ((SomeAllConceptDescription)aConcept).getRole().toString().compareTo( 
						((SomeAllConceptDescription)anotherConcept).getRole().toString() ) == 0 )
				{
					// A mismatch below a restriction costs less the deeper it sits. At depth 1, an
					// inner score of 0.5 gives 1 - 0.5/2 = 0.75, and the inner call itself runs at
					// depth 2, where its penalty is divided by 3. A differing role leaves the
					// score at 0.
					toReturn = 1 - (1 - assess( 
							((SomeAllConceptDescription)aConcept).getConcept(), 
							((SomeAllConceptDescription)anotherConcept).getConcept(),
							depth + 1 ) ) / ( (double)(depth + 1) );
				}
			}
			else if ( aConcept instanceof AndOrConceptDescription && anotherConcept instanceof AndOrConceptDescription )
			{
				ConceptSet firstConjuncts = ((AndOrConceptDescription)aConcept).getConceptSet();
				ConceptSet secondConjuncts = ((AndOrConceptDescription)anotherConcept).getConceptSet();
				
				// Equal operand sets score 1 with no pairwise work.
				if ( firstConjuncts.containsAll( secondConjuncts ) && secondConjuncts.containsAll( firstConjuncts ) )
				{
					toReturn = 1;
				}
				else
				{
					Iterator firstIterator = firstConjuncts.iterator();
					// Otherwise the score is the mean over all m times n operand pairs, compared
					// at the same depth. A and B against A and C gives pair scores 1, 0, 0 and 0,
					// so the result is 0.25.
					int times = firstConjuncts.size() * secondConjuncts.size();
					double score = 0;
				
					while ( firstIterator.hasNext() )
					{
						Concept firstConjunct = (Concept)firstIterator.next();
						Iterator secondIterator = secondConjuncts.iterator();
						
						while ( secondIterator.hasNext() )
						{
							Concept secondConjunct = (Concept)secondIterator.next();
							score += assess( firstConjunct, secondConjunct, depth );
						}
					}
				
					toReturn = score / times;
				}
			}
			else if ( aConcept instanceof NegatedConceptDescription && anotherConcept instanceof NegatedConceptDescription )
			{
				// Negations are scored by their operands at the same depth, with no penalty of
				// their own.
				toReturn = assess( ((NegatedConceptDescription)aConcept).negatedConcept(), ((NegatedConceptDescription)anotherConcept).negatedConcept(), depth );
			}
			else if ( aConcept instanceof NumberRestrictionConceptDescription && anotherConcept instanceof NumberRestrictionConceptDescription )
			{
				if ( ((NumberRestrictionConceptDescription)aConcept).getRole().toString().compareTo( 
						((NumberRestrictionConceptDescription)anotherConcept).getRole().toString() ) == 0 )
				{
					// With the same role, the score is one minus the gap relative to the larger
					// number: 2 and 3 give 1 - 1/3, about 0.667. A differing role leaves 0.
					int max = 1;
					
					if ( ((NumberRestrictionConceptDescription)aConcept).getNumber().intValue() >
					     ((NumberRestrictionConceptDescription)anotherConcept).getNumber().intValue() )
					{
						max = ((NumberRestrictionConceptDescription)aConcept).getNumber().intValue();
					}
					else
					{
						// at least 1, so that two zero restrictions do not divide by zero
						max = Math.max( 1, ((NumberRestrictionConceptDescription)anotherConcept).getNumber().intValue() );
					}
					
					return 1 - ( Math.abs( ((NumberRestrictionConceptDescription)aConcept).getNumber().intValue() - 
										       ((NumberRestrictionConceptDescription)anotherConcept).getNumber().intValue() ) ) / (double)max;					
										       
				}
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Returns a metric for the structural similarity of two concepts
	 * 
	 * @param aConcept
	 * @param anotherConcept
	 * @return a number between zero and one
	 */
	public static double assess( Concept aConcept, Concept anotherConcept )
	{
		// Starting at depth 1 makes penalties at the first nesting level divide by 2.
		return StructuralSimilarity.assess( aConcept, anotherConcept, 1 );
	}
}
