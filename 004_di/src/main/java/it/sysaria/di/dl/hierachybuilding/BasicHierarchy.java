package it.sysaria.di.dl.hierachybuilding;

import it.sysaria.di.alcn.Concept;

import java.util.HashSet;
import java.util.Set;

/**
 * A BasicHierarchy is composed of trees which supports the access to all 
 * concepts  
 */
public class BasicHierarchy {
	protected Tree[] theTrees;

	/**
	 * @param someTrees
	 */
	public BasicHierarchy(Tree[] someTrees) {
		// The array is kept by reference, not copied, and each tree's disjointness is computed
		// once here, at construction.
		theTrees = someTrees;
		
		for(int i=0; i< theTrees.length; i++) {
			theTrees[i].calculateDisjointness();
		}
	}

	/**
	 * @return the concept assertions collected from all the trees (<i>root assertions</i>)
	 */
	public Set produceRootAssertions() {
		Set toReturn = new HashSet();
		
		for(int i=0; i< theTrees.length; i++) {
			toReturn.addAll(theTrees[i].getConceptAssertions());	
		}
		return toReturn;
	}
	
	/** (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result="";
		for(int i=0; i< theTrees.length; i++) {
			result += "\n Tree no. " + i;
			Tree aTree = theTrees[i];
			result += "\n" + aTree.toString();
		}
		return result;
	}

	/**
	 * @return all the MDCs
	 */
	public Set getAllMDCs() {
		Set result = new HashSet();
		for(int i=0; i< theTrees.length; i++) {
			result.addAll(theTrees[i].getMDCs());
		}
		return result;
	}

	/**
	 * @param aConcept
	 * @return the tree containing the argument, or null if no such tree exists
	 */
	public Tree findNode(Concept aConcept) {
		Tree aNode = null;
		int i=0;
		boolean found = false;
		// Stops at the first tree whose findNode returns non-null, so the earliest tree in the
		// array wins; the result is null when no tree matches.
		while (i < theTrees.length && !found) {
			Tree aTree = theTrees[i];
			aNode = aTree.findNode(aConcept);
			found = aNode!= null;
			i++;
		}
		return aNode; 
	}

	/**
	 * @return all the trees in the hierarchy
	 */
	public Tree[] getTrees() {
		// Returns the internal array, so changes to it are seen by this hierarchy.
		return theTrees;
	}

}
