package it.sysaria.di.dl.hierachybuilding;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.TerminologicalAxiom;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This is a standard tree used to represent the taxonomy.
 * This cannot be directly created: instances are obtained through
 * getInstance, which keeps only one Tree for each different extension.
 */
public class Tree implements Comparable {
    
    /**
     * The extension of the concept; contains() and compareTo() work on this set.
     */
    private Set  element ;
    private ConceptByExtension aConcept  ;  
    private Set includes  ;
    private Set includedIn;
    private int idNumber ;
    protected Set myMDCs = null;
    
    /**
     * Shared cache holding only one Tree instance per extension.
     */
    private static HashMap map = new HashMap();
    protected TerminologicalAxiom myAxiom;

    public static int getHashMapSize() {
        return map.size();
    }

    public void setDefinition(TerminologicalAxiom aDefinition){
    	myAxiom = aDefinition;
    }
    
    
    /**
     * This is a cache of trees, because there needs to be only
     * one instance for each different Tree.
     * 
     * @param set
     * @return Tree
     */
    
    static Tree getInstance(ConceptByExtension set) {
        Tree myInclusion = null ;
        // The cache is static and keyed by the ConceptByExtension, so the same key always yields
        // the same Tree in every taxonomy built in this run.
        myInclusion = (Tree)map.get(set);
        if (myInclusion == null) { 
            myInclusion = new Tree(set);
            map.put(set,myInclusion);
        }
        return myInclusion;
    }
    
    /**
     * Constructs a new Tree as a node in the taxonomy.
     * This is only reached through getInstance: this allows to check if the object already
     * exists and to be sure there are not multiple instances of it.
     */
    private Tree(ConceptByExtension aConcept) {
    	        this.element = aConcept.getExtension();
    	        this.aConcept = aConcept;
                this.includes = new HashSet();
                this.includedIn = new HashSet();
                // The id is taken before getInstance puts the new tree in the map, so ids run 0,
                // 1, 2… in creation order.
                this.idNumber = map.size();
    }            
    
    
    
    /**
     * @return Set
     */
    Set getElement() {
        return element;
    }

    /**
     * Orders by decreasing extension size; if 2 are equivalent (i.e. equalities)
     * the one with the lower idNumber comes first.
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        int toReturn = 0;
        Tree obj = (Tree) o;
        // A larger extension sorts first: sizes 5 (this) and 3 (obj) give 3 - 5 = -2. When sizes
        // match, only the node with the lower idNumber gets -1.
        toReturn = obj.getElement().size() - getElement().size();
        if (toReturn == 0 && (!this.equals(o))) {
            if (this.idNumber < obj.idNumber){
                toReturn -= 1;
            }
        }
        return toReturn;
    }

    /**
     * A node contains another if the more redundant set contains all
     * elements of the 'less-redundant' one..
     * @param iTree
     * @return boolean
     */
    boolean contains( Tree iTree ) {
        // Equal extensions contain each other, so contains() holds both ways for them.
        return this.getElement().containsAll(iTree.getElement());
    }
    
    /** 
     * @return String a string describing this Tree
     */
    String toString(boolean completeTree) {
        StringBuffer buffer = new StringBuffer("(");
        for (Iterator it = this.getElement().iterator(); it.hasNext();) {
            buffer.append(it.next().toString());
        }
        if (completeTree && this.includes.size() > 0) {
            buffer.append(" contains ");
            for (Iterator it = this.includes.iterator(); it.hasNext();) {
                buffer.append(((Tree) it.next()).toString(true));
                if (it.hasNext()) {
                    buffer.append(", ");
                }
            }
        }
        buffer.append(")");
        return buffer.toString();
    }
    
    
    
    /**
     * @return Set
     */
    Set getIncludedIn() {
        return includedIn;
    }

    /**
     * @return Set
     */
    Set getIncludes() {
        return includes;
    }

    
    public ConceptByExtension getConcept(){
    	return aConcept;
    }
    
    public String toString() {
    	String root = aConcept.toString();
    	if (this.includes.size() > 0){
    		root += "\n contains \n";
    		Iterator it = this.includes.iterator();
    		String contained = "";
    		while (it.hasNext()){
    			Tree aSubTree = (Tree)it.next();
    			contained += "\n" + aSubTree.toString();
    		}
    		root += contained;
    		// myMDCs is null until calculateDisjointness or getMDCs has run, so a node with
    		// children needs one of them first.
    		it = myMDCs.iterator();
    		root += "\n MDCs: ";
    		while (it.hasNext()){
    			MDC anMDC = (MDC)it.next();
    			root += "\n" + anMDC.toString();
    		}
        	return root;
    	} else {return root;}
    }
    
    /**
     * Cooperative calculation of disjointness for each node,
     * given direct parents.
     */
    public void calculateDisjointness(){
    	// Reset on every call, so repeated calls rebuild the MDCs from scratch.
    	myMDCs = new HashSet();
    	Iterator it = this.includes.iterator();
    	Set controlled = new HashSet();
    	while (it.hasNext()){
    		// The iterator is taken here, and myMDCs only grows after the inner loop, so nothing
    		// modifies the set while it is walked.
    		Iterator mdcIterator = myMDCs.iterator();
    		Tree aChild = (Tree)it.next();
    		// Children are computed first, so the whole subtree has its MDCs before this node
    		// groups them.
    		aChild.calculateDisjointness();
    		ConceptByExtension aConcept = aChild.getConcept();
    		boolean put = false;
    		// The loop goes on after a match, so a child joins every MDC it fits, not just the
    		// first.
    		while (mdcIterator.hasNext()){
    			MDC anMDC = (MDC)mdcIterator.next();
    			if (anMDC.fits(aConcept)){
    				anMDC.add(aConcept);
    				put = true;
    				controlled.add(aConcept);
    			} 
    		}
    		if (!put){
    			// new MDC has to be introduced
    			MDC aNewMDC = new MDC(this.aConcept.getSymbolicName());
    			aNewMDC.add(aConcept);
    			Iterator controlledIt = controlled.iterator();
    			while (controlledIt.hasNext()){
    				ConceptByExtension aConctrolledConcept = (ConceptByExtension)controlledIt.next();
    				if (aNewMDC.fits(aConctrolledConcept)){
    					aNewMDC.add(aConctrolledConcept);
    				}
    			}
    			myMDCs.add(aNewMDC);
    			controlled.add(aConcept);
    		}
    	}
    	/* it may happen that some nodes are fitting more than one MDC:
    	 * they are added to every MDC they fit. */
    	cleanUpTrivialMDCs();
    }
    /** Removing trivial MDCs of cardinality == 1 */
	private void cleanUpTrivialMDCs() {
		Set temp= new HashSet();
		Iterator it = myMDCs.iterator();
		while (it.hasNext()){
			MDC anMDC = (MDC)it.next();
			// An MDC with one member says nothing about disjointness, so only those with two or
			// more are kept.
			if (anMDC.size() > 1){
				temp.add(anMDC);
			}
		}
		myMDCs = temp;		
	}
    /** Gets all the MDCs for this node - and recursively for all its children */
    public Collection getMDCs(){
    	Set toReturn = new HashSet();
    	// Computed lazily. calculateDisjointness also recurses, so the children's MDCs are ready
    	// afterwards.
    	if (myMDCs == null) {
    		this.calculateDisjointness();
    	}
    	toReturn.addAll(myMDCs);
    	// Union of this node's MDCs and those of every descendant.
    	for (Iterator it = includes.iterator(); it.hasNext();){
    		Tree aChild = (Tree)it.next();
    		toReturn.addAll(aChild.getMDCs());
    	}
    	return toReturn;
    }
    
    public Set getConceptAssertions(){
    	return aConcept.toConceptAssertions();
    }

	public Tree findNode(Concept aConcept) {
		boolean found = false;
		if (isLeaf()){
			// Nodes match by symbolic name against aConcept.toString().
			if (this.aConcept.getSymbolicName().compareTo(aConcept.toString()) == 0){
				return this;
			} else {
				return null;
			}
		} else {
			found = (this.aConcept.getSymbolicName().compareTo(aConcept.toString()) == 0);
			Iterator it = includes.iterator();
			Tree aNode = null;
			if (found) aNode = this;
			// Depth-first. This node wins if its name matches; otherwise the first child subtree
			// that finds it. Returns null if none does.
			while ((it.hasNext()) && (!found)){
				Tree aChild = (Tree)it.next();
				aNode = aChild.findNode(aConcept);
				found = aNode != null;
			}
			return aNode;
		}
	}
	
	/**
	 * 
	 * @return boolean
	 * everything without includes is a leaf.
	 */
	public boolean isLeaf(){
		return this.includes.isEmpty();
	}
	
	/**
	 * returns the downward closure
	 * @return ConceptSet
	 */
	public ConceptSet getDownwardClosure(){
		// All descendants as atomic concepts, excluding this node; a leaf gives an empty set.
		ConceptSet toReturn = new ConceptSet();
		if (!isLeaf()){
			for (Iterator it = this.includes.iterator(); it.hasNext();){
				Tree aChild = (Tree)it.next();
				toReturn.add(AtomicConcept.create(aChild.aConcept.getSymbolicName()));
				toReturn.addAll(aChild.getDownwardClosure());
			}
		};
		return toReturn;
	}
	
	public ConceptSet getChildren(){
		ConceptSet toReturn = new ConceptSet();
		if (!isLeaf()){
			for (Iterator it = this.includes.iterator(); it.hasNext();){
				Tree aChild = (Tree)it.next();
				toReturn.add(AtomicConcept.create(aChild.aConcept.getSymbolicName()));
			}
		};
		return toReturn;
	}
	
	
	public ConceptSet getSiblings(){
		ConceptSet toReturn = new ConceptSet();
		// Union of the children of every parent, minus this node itself; a root gives an empty
		// set.
		if (!this.includedIn.isEmpty()){
			Set parents = this.includedIn;
			for (Iterator it = parents.iterator(); it.hasNext();){
				Tree aParent = (Tree)it.next();
				toReturn.addAll(aParent.getChildren());
			}
		}
		toReturn.remove(AtomicConcept.create(this.getConcept().getSymbolicName()));
		return toReturn;	
	}
	
}
