package it.sysaria.di.dl.yinyang.utils;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A sorted set of conjuncts (ConjunctRanking instances).
 * 
 *
 */
public class ConjunctRankingSet extends TreeSet
{
	/**
	 * A TreeSet of ConjunctRanking, iterated from fewest to most occurrences.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new set of ranked conjuncts given a set of conjuncts, a set of
	 * positive examples and a set of negative examples
	 * 
	 * @param conjuncts
	 * @param positives
	 * @param negatives
	 * @param aKB 
	 */
	public ConjunctRankingSet( ConceptSet conjuncts, ConceptSet positives, ConceptSet negatives, KB aKB )
	{
		super();
		Iterator conjunctIterator = conjuncts.iterator();
		
		while ( conjunctIterator.hasNext() )
		{
			Concept aConjunct = (Concept)conjunctIterator.next();
			ConjunctRanking aRanking = new ConjunctRanking( aConjunct, positives, negatives, aKB );
			// A ranking that compares as 0 to one already present is not added.
			add( aRanking );
		}
	}

	/**
	 * Creates an empty set of ranked conjuncts
	 */
	public ConjunctRankingSet()
	{
		super();		
	}
	
	/**
	 * Creates a set of ranked conjuncts given a simple set of ranked conjuncts
	 * 
	 * @param someRankings
	 */
	public ConjunctRankingSet( ConjunctRankingSet someRankings )
	{
		super( someRankings );
	}
	
	/**
	 * Removes a concept from this ranked conjncts
	 * 
	 * @param aConcept
	 */
	public void remove( Concept aConcept )
	{
		// Iterates a copy so that removals do not break the iteration. Every ranking whose concept
		// matches is removed. The inner call resolves to TreeSet.remove(Object), because its
		// argument is a ConjunctRanking and not a Concept.
		Iterator iterator = (new TreeSet( this )).iterator();

		while ( iterator.hasNext() )
		{
			ConjunctRanking aConjunctRanking = (ConjunctRanking)iterator.next();
			
			if ( aConjunctRanking.concept.equals( aConcept ) )				
			{
				this.remove( aConjunctRanking );			
			}
		}
	}
	
	/**
	 * Represents this set of ranked conjuncts as a simple concept set
	 * 
	 * @return
	 */
	public ConceptSet toConceptSet()
	{
		ConceptSet toReturn = new ConceptSet();
		Iterator iterator = this.iterator();
		
		while ( iterator.hasNext() )
		{
			ConjunctRanking aConjunctRanking = (ConjunctRanking)iterator.next();
			Concept aConcept = aConjunctRanking.getConcept();
			toReturn.add( aConcept );
		}
		
		return toReturn;
	}
	
	/**
	 * Returns the conjunctRanking which contains 'aConcept' 
	 * 
	 * @param aConcept
	 * @return
	 */
	public ConjunctRanking get( Concept aConcept )
	{
		ConjunctRanking toReturn = null;		
		boolean found = false;		
		// Returns the first match in ranking order, or null when no ranking holds the concept.
		Iterator iterator = (new TreeSet( this )).iterator();

		while ( iterator.hasNext() && !found )
		{
			ConjunctRanking aConjunctRanking = (ConjunctRanking)iterator.next();
			
			if ( aConjunctRanking.concept.equals( aConcept ) )				
			{
				found = true;
				toReturn = aConjunctRanking;				
			}
		}
		
		return toReturn;		
	}

	/**
	 * Projects this set against a set of concepts and a set of residual positives and return its projection
	 * 
	 * @param conceptSet
	 * @param residualPositives 
	 * @param aKB 
	 * @return
	 */
	public ConjunctRankingSet project( ConceptSet conceptSet, ConceptSet residualPositives, KB aKB )
	{
		// Keeps only the rankings whose concept is in conceptSet and rebuilds each with
		// occurrences recounted on the residual positives. Negatives are carried over unchanged,
		// and retrieval is queried again for each new ranking.
		ConjunctRankingSet toReturn = new ConjunctRankingSet();		
		Iterator iterator = this.iterator();
		
		while ( iterator.hasNext() )
		{
			ConjunctRanking aConjunctRanking = (ConjunctRanking)iterator.next();
						
			if ( conceptSet.contains( aConjunctRanking.getConcept() ) )
			{
				//I positivi coperti vengono ristretti ai positivi residui,
				//il numero di occorrenze viene ricalcolato sui positivi residui
				
				ConceptSet coveredPositives = aConjunctRanking.getCoveredPositives();
				// retainAll works on the set returned by the getter, so the ranking in this set is
				// narrowed as well.
				coveredPositives.retainAll( residualPositives );				
				
				ConceptSet coveredNegatives = aConjunctRanking.getCoveredNegatives();
				
				int occurrences = Utils.computeOccurrences( aConjunctRanking.getConcept(), residualPositives );
				
				ConjunctRanking aConjunctRanking2Add = new ConjunctRanking( 
					aConjunctRanking.getConcept(), 
					occurrences, 
					coveredPositives, 
					coveredNegatives,
					aKB
				);					
				
				toReturn.add( aConjunctRanking2Add );
			}
			else
			{
				// Non-matching rankings are removed from this set too, not only left out of the
				// result.
				iterator.remove();
			}		
		}
		
		return toReturn;
	}
	
	/**
	 * Returns true if this ranked set contains a conjunct ranking which concept matches 'conjunct', false otherwise
	 * 
	 * @param conjunct
	 * @return
	 */
	public boolean containsConjunct( Concept conjunct )
	{
		// A linear scan by concept equality, because TreeSet.contains would compare whole rankings
		// through compareTo.
		boolean found = false;
		
		Iterator iterator = this.iterator();
		
		while ( !found && iterator.hasNext() )
		{
			ConjunctRanking aRanking = (ConjunctRanking)iterator.next();
			found = aRanking.getConcept().equals( conjunct );
		}
		
		return found;
	}
}
