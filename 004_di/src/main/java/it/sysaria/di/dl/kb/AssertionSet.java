/*
 * Keeps assertions in a LinkedHashSet, so iteration, toString and removal follow the order of
 * first insertion, and adding a duplicate changes nothing. Equality and hashing come only from the
 * wrapped set. remove(AtomicConcept) strips a concept from every held assertion, re-adding each
 * changed one and dropping those that become trivial.
 */
package it.sysaria.di.dl.kb;

import it.sysaria.di.alcn.AtomicConcept;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of assertions
 *
 */
public class AssertionSet {

    private Set set;

    public AssertionSet() {
        this.set = new LinkedHashSet();
    }

    public AssertionSet(AssertionSet as) {
        this.set = new LinkedHashSet(as.set);
    }

    public AssertionSet(int initialCapacity) {
        this.set = new LinkedHashSet(initialCapacity);
    }

    public AssertionSet(int initialCapacity, float loadFactor) {
        this.set = new LinkedHashSet(initialCapacity, loadFactor);
    }

    /**
     * Returns this so adds can be chained; an assertion already present keeps its old position.
     */
    public AssertionSet add(Assertion a) {
        this.set.add(a);
        return this;
    }

    public void addAll(AssertionSet as) {
        for (Iterator i = as.iterator(); i.hasNext();) {
            add((Assertion) i.next());
        }
    }

    public boolean contains(Assertion a) {
        return set.contains(a);
    }

    public boolean remove(Assertion a) {
        return set.remove(a);
    }

    /**
     * Copies the other set's elements into a plain Set so the wrapped set's removeAll can be used;
     * returns true if anything was removed.
     */
    public boolean removeAll(AssertionSet aAssertionSet) {
        Set tempSet= new LinkedHashSet();
        for (Iterator i = aAssertionSet.iterator(); i.hasNext();) {
            tempSet.add(i.next());
        }
        return this.set.removeAll(tempSet);
    }

    public int hashCode() {
        return set.hashCode();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o instanceof AssertionSet) {
                return this.set.equals(((AssertionSet) o).set);
            } else {
                return false;
            }
        }
    }

    public Iterator iterator() {
        return set.iterator();
    }

    public String toString() {
        return toString(" ");
    }

    public int size() {
        return set.size();
    }

    /**
     * Puts sep only between elements: an empty set gives the empty string, and a single element
     * gives just that element.
     */
    public String toString(String sep) {
        Iterator i = iterator();

        String val = "";
        if (i.hasNext()) {
            val = val + i.next();
        }

        while (i.hasNext()) {
            val = val + sep + i.next();
        }

        return val;
    }

	public void retainAll(AssertionSet anotherAssertionSet) {
		this.set.retainAll(anotherAssertionSet.set);
	}
    
	public void remove(AtomicConcept damnedConcept){
	    // Iterates over a copy because the loop removes and re-adds elements of this set, which
	    // would break an iterator over the set itself.
	    Iterator it1 = new AssertionSet(this).iterator();
	    while (it1.hasNext()){
	        Assertion anAssertion = (Assertion)it1.next();
	        // Taken out before it is changed and added back afterwards, so the set holds it by its
	        // changed state; a kept assertion moves to the end of the order. The static type
	        // Assertion selects remove(Assertion), not this method.
	        this.remove(anAssertion);
	        try {
	            anAssertion.remove(damnedConcept);
	            this.add(anAssertion);
	        } catch (TrivialAssertionException e) {
	            System.out.println("Removing concept: "+damnedConcept+" from assertion: "+anAssertion+
	                    " caused a trivial assertion that will be"+
	                    "skipped");
	        };
	            
	        
	    }
	}
}
