/*
 * Backs a ConceptSet with a TreeSet ordered by ConceptComparator, optionally built with a KB, so
 * concepts the comparator finds equal are stored once.
 */
package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;
import java.util.TreeSet;

public class EquivalenceAwareConceptSet extends ConceptSet {

    public EquivalenceAwareConceptSet() {
        super();
        set=new TreeSet(new ConceptComparator());
    }
    
    EquivalenceAwareConceptSet(ConceptSet cs) {
        super();
    }
    
    public EquivalenceAwareConceptSet( EquivalenceAwareConceptSet cs) {
        super(cs);
    }
    
    public EquivalenceAwareConceptSet(KB aKB) {
        super();
        set=new TreeSet(new ConceptComparator(aKB));
    }
    
    /**
     * Adds the members of conceptSet to the comparator-ordered set; a member that compares equal
     * to one already added is dropped.
     */
    public EquivalenceAwareConceptSet(ConceptSet conceptSet, KB kb) {
        super();
        Concept aConcept;
        Iterator it1 = conceptSet.iterator();
        set=new TreeSet(new ConceptComparator(kb));
        while(it1.hasNext()) {
            aConcept = (Concept) it1.next();
            set.add(aConcept);
        }
    }
}
