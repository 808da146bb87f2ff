package it.sysaria.di.dl.kb;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds terminological axioms in insertion order, each at most once as judged by the axioms'
 * equals and hashCode.
 */
public class TerminologicalAxiomSet {
    private Set set;


    /** default constructor.
     *
     */
    public TerminologicalAxiomSet() {
        this.set = new LinkedHashSet();
    }

    /** copy constructor.
     * 
     */
    public TerminologicalAxiomSet(TerminologicalAxiomSet tas) {
        // Copies only the references: adding or removing on either set leaves the other alone, but
        // the axiom objects are shared.
        this.set = new LinkedHashSet(tas.set);
    }
    
    public TerminologicalAxiomSet(int initialCapacity) {
        this.set = new LinkedHashSet(initialCapacity);
    }

    public TerminologicalAxiomSet(int initialCapacity, float loadFactor) {
        this.set = new LinkedHashSet(initialCapacity, loadFactor);
    }

    /** Adds a TerminologicalAxiom if it is not present in the set yet.
     *
     */
    public TerminologicalAxiomSet add(TerminologicalAxiom ta) {
        this.set.add(ta);
        return this;
    }

    public void addAll(TerminologicalAxiomSet tas){
        Iterator i = tas.iterator();
        while (i.hasNext()){
            this.add((TerminologicalAxiom) i.next());
        }
    }

    public boolean contains(TerminologicalAxiom ta) {
        return this.set.contains(ta);
    }

    public boolean remove(TerminologicalAxiom ta) {
        return this.set.remove(ta);        
    }

    /** Removes all the axioms of the supplied set from this set.
     * The axioms are first copied, so the supplied set may be this one.
     *
     * @param aTerminologicalAxiomSet the axioms to remove
     *
     * @return true if this set changed
     */
    public boolean removeAll(TerminologicalAxiomSet aTerminologicalAxiomSet) {
        Set tempSet;
        tempSet = new LinkedHashSet();
        Iterator i = aTerminologicalAxiomSet.iterator();
        while (i.hasNext())
            tempSet.add(i.next());
        return this.set.removeAll(tempSet);        
    }

    /**
     * Hash and equality follow the contained axioms, so two sets with the same axioms are equal
     * whatever their insertion order.
     */
    public int hashCode() {
        return this.set.hashCode();
    }

    public boolean equals(Object o) {
        if (this==o) return true;
        if (o instanceof TerminologicalAxiomSet) {
            return this.set.equals(
                    ((TerminologicalAxiomSet)o).set);
        }
        // Any other type compares unequal, since Object.equals is identity and this==o was already
        // tested.
        return super.equals(o);        
    }


    /**
     *
     * @return An iterator on the TerminologicalAxioms contained
     * (use with caution please)
     */
    public Iterator iterator() {
        return this.set.iterator();
    }

    public String toString() {
        return this.toString("\n");
    }

    public int size() {
        return this.set.size();
    }

    /** Formats the set to allow a nice output.
     *
     * @param sep the separator to be put between any two formulas
     * @return a human-understandable string with the TerminologicalAxioms
     * separated by sep
     */
    public String toString(String sep) {
        Iterator i =  this.iterator();
        // An empty set gives an empty string; separators go only between axioms, so three axioms
        // get two separators.
        String val ="";
        if (i.hasNext())
            val += i.next();
        while (i.hasNext()) {
            val += (sep+i.next());
        }
        return val;
    }

    public void retainAll(TerminologicalAxiomSet anotherTerminologicalAxiomSet){
        // Keeps only the axioms also present in the other set, in this set's order.
        this.set.retainAll(anotherTerminologicalAxiomSet.set);
    }


    /**
     * Substitution of an AtomicConcept in each TerminologicalAxiom of
     * the set with another Concept. Axioms that become trivial are dropped.
     *
     * @param aConcept2substitute
     * @param aConcept
     */
    public void substitute(AtomicConcept aConcept2substitute, Concept aConcept) {
        // Loops over a snapshot because this.set is changed inside the loop; iterating it directly
        // would throw ConcurrentModificationException.
        Set temp = new LinkedHashSet(this.set);
        Iterator it = temp.iterator();
        TerminologicalAxiom anAxiom;
        TerminologicalAxiom newAxiom;
        while (it.hasNext()){
            anAxiom = (TerminologicalAxiom) it.next();
            this.set.remove(anAxiom);
            newAxiom = anAxiom.substitute(
                    aConcept2substitute, aConcept);
            // A substituted axiom that is trivial is not put back, so the set can shrink.
            if (!newAxiom.isTrivial())
                this.set.add(newAxiom);
        }
    }


    /** removes all occurrences of damnedConcept in the axioms of this set.
     *
     * @param damnedConcept the concept that is to be removed
     */
    public void remove(AtomicConcept damnedConcept) {
        // iterate over a copy, since the set is modified inside the loop
        Iterator it = new TerminologicalAxiomSet(this).iterator() ;
        TerminologicalAxiom anAxiom;
        while (it.hasNext()){
            anAxiom = (TerminologicalAxiom) it.next();
            // The axiom is taken out before it is changed in place and added again afterwards, so
            // the hash set never keeps it under a hash computed from old content.
            this.remove(anAxiom);
            try {
                anAxiom.remove(damnedConcept);
                this.add(anAxiom);
            } catch (TrivialEqualityException e) {
                System.out.println("The removal of concept: "+
                		damnedConcept +" from "+anAxiom +" caused " +
                				"a trivial equality that will be skipped");
            } catch (TrivialInclusionException e2) {
                System.out.println("The removal of concept: "+
                		damnedConcept +" from "+anAxiom +" caused " +
        						"a trivial inclusion that will be skipped");
            }
        }
    }
    
    /** Tells whether or not the set is empty.
     * @return true if the set is empty, false otherwise.
     */
    public boolean isEmpty() {
        return this.set.isEmpty();
    }
    
	public void applySubstitution(Substitution s) {
		this.substitute(s.getConcept2Substitute(), s.getSubstitute());
	}
}
