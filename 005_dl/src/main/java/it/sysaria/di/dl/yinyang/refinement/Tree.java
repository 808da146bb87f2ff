/*
 * Builds a search structure over the residual positives and reads candidate specializations of a
 * partial generalization off its root-to-node paths. The constructor hangs one child Node under a
 * BOTTOM root for each residual positive and has that child build its own subtree against the
 * negatives. The query methods all walk the path lists that the root's depthFirst collects. A path
 * counts once it reaches a leaf: the first leaf's issued conjuncts, reduced by Utils.lcs and
 * conjoined with the partial generalization, give the concept that getSpecializations returns and
 * isSolution tests.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tree implemented in a compact way
 */
public class Tree 
{
	/**
	 * Root labelled BOTTOM whose children are the per-positive subtrees; every path from getPaths
	 * starts here.
	 */
	Node root;
	protected ConceptSet residualPositives;
	protected ConceptSet negatives;
	private Concept partialgeneralization;
	private KB kb; 
	private StaticLogger log;
	/**
	 * Passed unchanged to every child's buildSubTree.
	 */
	private boolean canSafelyAdd = false;
	
	public Tree( Concept aPartialGeneralization, ConceptSet someResidualPositves, ConceptSet someNegatives, Map aNegativeRetrievalMap, Map alreadyUsedConjuncts, boolean safelyAdd, KB aKB, StaticLogger logger ) 
	{
		this.log = logger;
		this.root = new Node( AtomicConcept.BOTTOM, aPartialGeneralization, someResidualPositves, alreadyUsedConjuncts, new ConceptSet(), new HashMap(), log );
		this.residualPositives = someResidualPositves;
		this.negatives = someNegatives;
		this.partialgeneralization = aPartialGeneralization;
		this.kb = aKB;
		this.canSafelyAdd = safelyAdd;
		
		// Each positive gets a child seeded with its own copy of the residual positives, so the
		// subtrees do not share one set object.
		Iterator positiveIterator = someResidualPositves.iterator();
		int count = 0;
		
		while ( positiveIterator.hasNext() )
		{
			Concept aPositive;
			Node aChild;
			ConceptSet concepts2Examinate;
			
			aPositive = (Concept)positiveIterator.next();
			concepts2Examinate = new ConceptSet( someResidualPositves );
			
			aChild = new Node( aPositive, aPartialGeneralization, concepts2Examinate, alreadyUsedConjuncts, new ConceptSet(), new HashMap(), log );
			
			log.log( new StringBuffer( "Building " ).append( ++count ).append( "th positive subtree..." ).toString() );
			aChild.buildSubTree( aNegativeRetrievalMap, someNegatives, canSafelyAdd, aKB );
			this.root.children.add( aChild );
			log.log( new StringBuffer( String.valueOf( count ) ).append( "th positive subtree building finished" ).toString() );
		}
	}
	
	/**
	 * Only the last node of the path decides. If it is a leaf or a dead end, its used-conjunct map
	 * is returned; otherwise null, and an empty path also gives null.
	 */
	public Map getUsedConjuncts( List path )
	{
		boolean found = false;
		Map toReturn = null;
		Node aNode = null;
		Iterator iterator = path.iterator();
		
		while ( iterator.hasNext() )
		{
			aNode = (Node)iterator.next();
			found = aNode.isLeaf() || aNode.isDeadEnd();
		}
				
		if ( found )
		{
			toReturn = aNode.getAlreadyUsedConjuncts();
		}
		
		return toReturn;
	}
	
	public ConceptSet getSpecializations()
	{
			ConceptSet toReturn = new ConceptSet();
			Set paths = this.getPaths();
			Iterator iterator = (new HashSet( paths )).iterator();
			
			while ( iterator.hasNext() )
			{
				List aPath = (List)iterator.next();
				
				// Paths that never reach a leaf are skipped, so getSpecialization does not return
				// null here.
				if ( isPartialSolution( aPath ) )
				{
					Specialization aSpecialization = getSpecialization( aPath );
					
					if ( aSpecialization != null )
					{
						toReturn.add( aSpecialization.concept );
					}
				}
			}
			
			return toReturn;
	}
	
	/**
	 * Uses the first leaf on the path, not the last node; with no leaf it returns null.
	 */
	private Specialization getSpecialization( List path )
	{
		boolean found = false;
		Specialization toReturn = null;	
		Iterator iterator = path.iterator();
		Node aNode = null;		
		
		while ( iterator.hasNext() && !found  )
		{
			aNode = (Node)iterator.next();
			found = aNode.isLeaf();
		}
		
		if ( found )
		{
			ConceptSet cs = new ConceptSet();
			Concept conjunctLCS = Utils.lcs( aNode.getIssuedConjuncts() );
		
			cs.add( conjunctLCS );
			cs.add( this.partialgeneralization );
			
			// The result keeps the leaf's used-conjunct map alongside the concept, though
			// getSpecializations reads only the concept.
			toReturn = new Specialization( AndConceptDescription.create( cs ), aNode.getAlreadyUsedConjuncts() );		
		}
		
		return toReturn;
	}
	
	public Set getPartialSolutions()
	{
		Set toReturn = new HashSet();
		
		this.root.depthFirst( new LinkedList(), toReturn );
		
		// Removal goes against the original set while a copy is iterated, which avoids a
		// ConcurrentModificationException.
		Iterator iterator = (new HashSet( toReturn )).iterator();
		
		while ( iterator.hasNext() )
		{
			List aPath = (List)iterator.next();
			
			if ( ! isPartialSolution( aPath ) )
			{
				toReturn.remove( aPath );
			}
		}
		
		return toReturn;
	}

	/**
	 * True as soon as any node on the path is a leaf; an empty path is never a partial solution.
	 */
	public boolean isPartialSolution ( List path )
	{
		boolean found = false; 
		Iterator iterator = path.iterator();
		Node aNode;
		
		while ( iterator.hasNext() && !found  )
		{
			aNode = (Node)iterator.next();
			found = aNode.isLeaf();
		}
		
		return found;
	}
	
	public boolean isSolution( List path )
	{
		boolean found = false;
		boolean solution = false;
		Node aNode = null;
		
		Iterator iterator = path.iterator();
		
		while ( iterator.hasNext() && !found )
		{
			aNode = (Node)iterator.next();
			// Unlike isPartialSolution, a leaf marked as a dead end does not count here.
			found = aNode.isLeaf() && ! aNode.isDeadEnd();
		}
		
		if ( found )
		{
			ConceptSet issuedConjuncts = aNode.getIssuedConjuncts();			
			ConceptSet cs = new ConceptSet();
			cs.add( partialgeneralization );
			cs.add( Utils.lcs( issuedConjuncts ) );
			
			Concept anAnd = AndConceptDescription.create( cs );
			
			ConceptSet coveredNegatives = Utils.findCovered( anAnd, negatives, this.kb );
			ConceptSet coveredPositives = Utils.findCovered( anAnd, residualPositives, this.kb );
			
			// With 5 residual positives, the conjunction must cover all 5 and none of the
			// negatives. Covering only 4 positives, or 5 positives and one negative, gives false.
			solution = coveredPositives.size() == residualPositives.size() && 
			           coveredNegatives.size() == 0;
		}
		
		return ( found && solution ) ? true : false;
	}
	
	/**
	 * Each call reruns depthFirst from the root into a fresh set, so callers may change the
	 * returned set freely.
	 */
	public Set getPaths()
	{
		Set toReturn = new HashSet();		
		this.root.depthFirst( new LinkedList(), toReturn );
		return toReturn;
	}
}
