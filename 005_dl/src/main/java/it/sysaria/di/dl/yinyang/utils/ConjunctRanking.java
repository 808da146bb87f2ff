package it.sysaria.di.dl.yinyang.utils;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents the occurrences of a conjunction inside a set of positive examples.
 * 
 *
 */
public class ConjunctRanking implements Comparable
{
	/**
	 * Holds a conjunct with its occurrence count in the positives, its covered positives and
	 * negatives, and its KB retrieval. The retrieval is computed once, at construction.
	 */
	protected Concept concept;
	protected int occurences;
	protected boolean calcualtedCoverage = false;
	private ConceptSet coveredPositives;
	private ConceptSet coveredNegatives;
	private Set conjunctRetrieval;

	
	/**
	 * Creates a new conjunctRanking
	 * 
	 * @param conjunct
	 * @param occurrences
	 * @param someCoveredPositives
	 * @param someCoveredNegatives
	 * @param aKB
	 */
	public ConjunctRanking( Concept conjunct, int occurrences, ConceptSet someCoveredPositives, ConceptSet someCoveredNegatives, KB aKB ) 
	{
		// The given coverage sets are stored as they are, so later changes to them show through
		// this ranking.
		this.concept = conjunct;
		this.occurences = occurrences;
		this.coveredPositives = someCoveredPositives;
		this.coveredNegatives = someCoveredNegatives;
		this.conjunctRetrieval = aKB.retrieval( conjunct );
	}

	/**
	 * Creates a new conjunctRanking
	 * 
	 * @param conjunct
	 * @param positives
	 * @param negatives
	 * @param akb
	 */
	public ConjunctRanking( Concept conjunct, ConceptSet positives, ConceptSet negatives, KB akb )
	{
		this.concept = conjunct;
		this.occurences = Utils.computeOccurrences( conjunct, positives );
		this.coveredPositives = Utils.findCovered( conjunct, positives, akb );
		this.coveredNegatives = Utils.findCovered( conjunct, negatives, akb );
		this.conjunctRetrieval = akb.retrieval( this.concept );
	}

	/**
	 * Implements the comparable order between the conjunctRanking
	 */
	public int compareTo( Object arg0 ) 
	{
		// Orders by ascending occurrences. On a tie, a deeper concept sorts first. A TreeSet
		// treats a result of 0 as a duplicate, so two rankings of the same concept with equal
		// occurrences count as one element there, whatever their coverage.
		ConjunctRanking anotherRanking = (ConjunctRanking)arg0;
		
		if ( this.occurences > anotherRanking.occurences )
			return 1;
		
		if ( this.occurences < anotherRanking.occurences )
			return -1;

		if ( this.concept.depth() > anotherRanking.concept.depth() )
			return -1;
		
		if ( this.concept.depth() < anotherRanking.concept.depth() )
			return 1;
		
		if ( this.concept.equals( ((ConjunctRanking)arg0).concept ) )
			return 0;
		
		return this.concept.toString().compareTo( anotherRanking.concept.toString() );
	}
	
	/**
	 * Returns the ranked concept
	 * 
	 * @return
	 */
	public Concept getConcept()
	{
		return this.concept;
	}
	
	/**
	 * Returns a displayable representation of this object
	 */
	public String toString()
	{
		return (new StringBuffer()).append( this.concept ).append( " -> " ).append( this.occurences ).toString();
	}
	
	/**
	 * Returns true if another conjunct ranking has the ranked concept, the same occurrences and
	 * the same positive/negative coverage
	 */
	public boolean equals( Object o )
	{
		// Coverage is also compared here. hashCode uses only concept and occurrences, which equal
		// objects always share.
		if ( o instanceof ConjunctRanking )
		{
			if ( this.concept.equals( ((ConjunctRanking)o).concept ) &&
				 this.occurences == ((ConjunctRanking)o).occurences &&				 	
				 this.coveredNegatives.equals( ((ConjunctRanking)o).coveredNegatives ) &&
				 this.coveredPositives.equals( ((ConjunctRanking)o).coveredPositives ))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the hashcode of this object related to its concept and occurrences
	 */
	public int hashCode()
	{
		return this.concept.hashCode() + this.occurences;
	}

	/**
	 * Returns the set of the negative examples covered by this conjunct ranking
	 * 
	 * @return
	 */
	public ConceptSet getCoveredNegatives() 
	{
		return this.coveredNegatives;
	}
	
	/**
	 * Returns the set of the positive examples covered by this conjunct ranking
	 * 
	 * @return
	 */
	public ConceptSet getCoveredPositives() 
	{
		return this.coveredPositives;
	}
	
	/**
	 * Return true if the positive / negative coverage has been calculated. False otherwise
	 * 
	 * @return
	 */
	public boolean isCalcualtedCoverage()
	{
		// The constructors never set this flag; it stays false until setCalcualtedCoverage is
		// called.
		return this.calcualtedCoverage;
	}

	/**
	 * Defines if this ranking has calculated its positive and negative coverage
	 * 
	 * @param aFlag
	 */
	public void setCalcualtedCoverage( boolean aFlag )
	{
		this.calcualtedCoverage = aFlag;
	}
	
	/**
	 * Returns a copy of the retrieval of this conjunct ranking
	 * 
	 * @param akb 
	 * @return
	 */
	public Set getRetrieval( KB akb )
	{
		// Returns a new set each call, so callers can change it without touching the stored
		// retrieval.
		return new HashSet(this.conjunctRetrieval);
	}
}
