/*
 * Set of concepts kept in insertion order by a LinkedHashSet, with a cached space-separated string
 * form. Every mutating method clears the cache first so toString rebuilds it, while equals and
 * hashCode compare the underlying sets instead.
 */
package it.sysaria.di.alcn;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ConceptSet {

    /**
     * Cached result of toString(" "); null means it must be rebuilt.
     */
    private String stringDump = null;
    
    protected Set set;

    public ConceptSet() {
        this.set = new LinkedHashSet();
    }

    /**
     * Copies the element references into a new set, so later adds or removes on either ConceptSet
     * leave the other's membership unchanged.
     */
    public ConceptSet(ConceptSet cs) {
        this.set = new LinkedHashSet(cs.set);
    }

    public ConceptSet(int initialCapacity) {
        this.set = new LinkedHashSet(initialCapacity);
    }

    public ConceptSet(int initialCapacity, float loadFactor) {
        this.set = new LinkedHashSet(initialCapacity, loadFactor);
    }

    public boolean add(Concept c) {
        stringDump = null;
        return this.set.add(c);
    }

    public boolean addAll(ConceptSet s) {
        stringDump = null;
        return this.set.addAll(s.set);
    }

    public boolean contains(Concept c) {
        return this.set.contains(c);
    }

    public boolean remove(Concept c) {
        stringDump = null;
        return this.set.remove(c);
    }

    public boolean removeAll(ConceptSet aConceptSet) {
        stringDump = null;
        // Elements of the argument are first copied through its iterator into a plain set, then
        // removed in one call.
        Set tempSet = new LinkedHashSet();
        Iterator it1 = aConceptSet.iterator();
        while (it1.hasNext()) {
            tempSet.add(it1.next());
        }

        return this.set.removeAll(tempSet);
    }

    public int hashCode() {
	return this.set.hashCode();
    }

    public boolean equals(Object o) {
	if(this == o)
	    return true;
	else if (o instanceof ConceptSet) {
	    return this.set.equals(((ConceptSet)o).set);
	}
	else
	    return false;
    }

    public Iterator iterator () {
	// Iteration follows insertion order.
	return set.iterator 
	    (); 
    }

    public String toString() {
    	if(stringDump==null)
    		stringDump = toString(" ");
    	return stringDump;
    }

    public int size() {
	return this.set.size();
    }

    /**
     * Puts sep between elements only, so an empty set yields an empty string and two concepts
     * printing A and B give "A B" with sep " ".
     */
    public String toString(String sep) {
	Iterator i = iterator();
	StringBuffer val = new StringBuffer();;
	if (i.hasNext())
	    val.append(i.next());
	while (i.hasNext()) {
	    val.append(sep);
	    val.append(i.next());
	}
        return val.toString();
    }

	public void retainAll(ConceptSet anotherConceptSet) {
		stringDump = null;
		this.set.retainAll(anotherConceptSet.set);
	}

	public boolean containsAll(ConceptSet anotherConceptSet) {
		return set.containsAll(anotherConceptSet.set);
	}

    }
