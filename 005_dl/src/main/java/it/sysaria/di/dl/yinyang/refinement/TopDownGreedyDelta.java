/*
 * Searches for a specialization of a hypothesis concept by combining its own conjuncts, breadth
 * first, under the ROC precision heuristic. delta ranks the conjuncts with ConjunctRankingSet and
 * seeds a FIFO queue with them. It scores each dequeued concept on the residual positives and the
 * negatives, then queues the conjunctions that generateSuccessors builds from it and the same
 * rankings. The best Coverage seen is returned.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.ConjunctRanking;
import it.sysaria.di.dl.yinyang.utils.ConjunctRankingSet;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Classical top-down specialization
 */
public class TopDownGreedyDelta extends Delta 
{	
	public TopDownGreedyDelta(StaticLogger aLogger) 
	{
		super( aLogger );
	}

	public Coverage delta( Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB )
	{
		// The start value pairs c with empty covered sets. It is what returns when c yields no
		// ranked conjunct, and any candidate must beat it under isBetter.
		Coverage toReturn = new Coverage( c, new ConceptSet(), new ConceptSet () );
		ConceptSet hypothesisConjuncts;
		
		// A non-conjunction is treated as a single conjunct. Then the only successor candidate is
		// c itself, which generateSuccessors skips.
		if ( c instanceof AndConceptDescription )
		{			
			hypothesisConjuncts = ((AndConceptDescription)c).getConceptSet();
		}
		else
		{			
			hypothesisConjuncts = new ConceptSet();
			hypothesisConjuncts.add( c );
		}
		
		ConjunctRankingSet rankings = new ConjunctRankingSet( hypothesisConjuncts, residualPositives, negatives, aKB );
		
		Iterator rankingIterator = rankings.iterator();
		
		if ( rankingIterator.hasNext() )
		{			
			// The queue starts in ranking order: fewer occurrences among the positives first, with
			// ties going to the deeper concept.
			List open = new ArrayList();
			
			while ( rankingIterator.hasNext() )
			{
				open.add( ((ConjunctRanking)rankingIterator.next()).getConcept() );
			}
			
			Heuristic f = new ROCPrecision();
			Concept node;
			
			// The body runs at least once. The search ends when the queue empties or the best
			// coverage so far covers no negatives, which already holds after the first pass if no
			// candidate has replaced the empty start value.
			do
			{
				// Taking from the front and appending successors at the back explores the search
				// breadth first.
				node = (Concept)open.get( 0 );				
				open.remove( 0 );
				
				ConceptSet coveredPositves = Utils.findCovered( node, residualPositives, aKB );
				ConceptSet coveredNegatives = Utils.findCovered( node, negatives, aKB );
				Coverage candidate = new Coverage( node, coveredPositves, coveredNegatives );
				
				if ( f.isBetter( candidate, toReturn, residualPositives.size(), negatives.size() ))
				{
					toReturn = candidate;
					
					log.log( new StringBuffer( "Found a possible refinement: " ).append( f.getValue( new Coverage( node, coveredPositves, coveredNegatives ), residualPositives.size(), negatives.size() ) ).toString() );
				}
				
				log.log( new StringBuffer( "Lenght: " ).append( candidate.getConcept().length() ).toString() );
				
				open.addAll( generateSuccessors( node, rankings ) );
			}
			while ( open.size() > 0 && toReturn.getCoveredNegatives().size() > 0 );						
		}

		return toReturn;
	}
	
	/**
	 * Builds each one-step refinement of node: for every ranked conjunct not already among node's
	 * conjuncts, the conjunction of node with that conjunct. Example: with ranked conjuncts A, B
	 * and C and node A, the successors are A and B, and A and C.
	 */
	private Collection generateSuccessors( Concept node, ConjunctRankingSet rankings )
	{
		Iterator rankingIterator = rankings.iterator();	
		List toReturn = new ArrayList();
		ConceptSet nodeCS;
		
		if ( node instanceof AndConceptDescription )
		{
			nodeCS = ((AndConceptDescription)node).getConceptSet();
		}
		else
		{			
			nodeCS = new ConceptSet();
			nodeCS.add( node );
		}			
		
		while ( rankingIterator.hasNext() )
		{
			ConjunctRanking aConjunct = (ConjunctRanking)rankingIterator.next();
			
			if ( ! nodeCS.contains( aConjunct.getConcept() ))
			{
				ConceptSet cs = new ConceptSet();
				cs.add( node );				
				cs.add( aConjunct.getConcept() );
				toReturn.add( AndConceptDescription.create( cs ) );
			}						
		}
		
		return toReturn;			
	}
}
