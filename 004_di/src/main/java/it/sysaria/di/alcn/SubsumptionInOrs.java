/*
 * Drops from a disjunction each disjunct that is subsumed by another disjunct, since such a
 * disjunct adds nothing to the union. Every method copies the disjuncts into a new ConceptSet and
 * takes them one at a time. Each disjunct is removed before it is compared with the disjuncts not
 * yet visited and with those already kept. The apply methods rebuild the disjunction from the kept
 * disjuncts. The isApplicable methods run the same scan but stop at the first subsumed disjunct,
 * and the KB variants pass the KB to isSubsumedBy.
 */
package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

/**
 * Applicazione della regola di normalizzazione
 * l&apos;applicazione rileva la subsumption nelle disgiunzioni
 *
 */

public class SubsumptionInOrs implements NormalizationRule {
     /**
     * Costruttore vuoto
     *
     */
    public SubsumptionInOrs() {
	
    }
    
    /**
     * applica la trasformazione senza tbox
     * @return Concetto normalizzato
     */
    public Concept apply(Concept toNormalize){
	// A concept that is not a disjunction is returned unchanged.
	Concept toReturn = toNormalize;
	if (toNormalize instanceof OrConceptDescription){
	    ConceptSet tempToNormalize = new ConceptSet(((OrConceptDescription)toNormalize).
		    getConceptSet());
	    Iterator it1 = tempToNormalize.iterator();
	    ConceptSet toReturnCS = new ConceptSet();
	    for (;it1.hasNext();){
		Concept aConcept = (Concept) it1.next();
		// Removing the current disjunct first means it is compared only with the other disjuncts.
		it1.remove();
		Iterator j = tempToNormalize.iterator();
		boolean found;
		// The loop body is empty because the update step sets found from the next disjunct, so the
		// condition stops at the first disjunct that subsumes aConcept.
		for (found=false;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept)j.next())){
                    //non fare niente
		}
		j = toReturnCS.iterator();
		// Kept disjuncts are no longer in tempToNormalize, so they must be checked here. found
		// carries over, so this loop is skipped when a match was already seen.
		for (;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept) j.next())){
                    //non fare niente
		}
		// Example: for A or (A and B), in whichever order the set yields them, A and B is found
		// subsumed by A, whether A is still unvisited or already kept, so only A is added.
		if (!found) toReturnCS.add(aConcept);
	    }
	    toReturn = OrConceptDescription.create(toReturnCS);
	}
	return toReturn;
    }
    
    /**
     * applica la trasformazione con tbox
     * @return Concetto normalizzato
     */
    
    public Concept apply(Concept toNormalize, KB aKB){
	// This runs the same scan as apply(Concept), but each subsumption test takes the TBox of aKB
	// into account.
	Concept toReturn = toNormalize;
	if (toNormalize instanceof OrConceptDescription){
	    ConceptSet tempToNormalize = new ConceptSet(((OrConceptDescription)toNormalize).
		    getConceptSet());
	    Iterator it1 = tempToNormalize.iterator();
	    ConceptSet toReturnCS = new ConceptSet();
	    for (;it1.hasNext();){
		Concept aConcept = (Concept) it1.next();
		it1.remove();
		Iterator j = tempToNormalize.iterator();
		boolean found;
		for (found=false;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept)j.next(),aKB)){
                    //non fare niente
		}
		j = toReturnCS.iterator();
		for (;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept) j.next(),aKB)){
                    //non fare niente
		}
		if (!found) toReturnCS.add(aConcept);
	    }
	    toReturn = OrConceptDescription.create(toReturnCS);
	}
	return toReturn;
    }
    
    /**
     * verifica se la regola sia applicabile alla normalizzazione con tbox
     * @return applicabilit&#224;
     */
    
    public boolean isApplicable(Concept c, KB aKB){
	boolean toReturn = false;
	if (c instanceof OrConceptDescription){
	    ConceptSet temp = new ConceptSet(((OrConceptDescription)c).
		    getConceptSet());
	    Iterator it1 = temp.iterator();
	    ConceptSet examined = new ConceptSet();
	    boolean found = false;
	    // The outer loop also ends at the first subsumed disjunct, since one is enough for the
	    // rule to apply.
	    for (;(!found)&&(it1.hasNext());){
	       Concept aConcept = (Concept) it1.next();
	       it1.remove();
	       Iterator j = temp.iterator();
	       for (;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept)j.next(),aKB)){
                   //non fare niente
	       }
	       j = examined.iterator();
	       for (;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept) j.next(),aKB)){
                 //non fare niente
	       }
	       // Only disjuncts that are not subsumed are kept for later comparisons, matching what
	       // apply would keep.
	       if (!found) examined.add(aConcept);
	    }
	    // This stays false when no disjunct is subsumed, and also when the disjunction has no
	    // disjuncts.
	    toReturn = found;
	}
	
	return toReturn;
    }
    
    /**
     * verifica se la regola sia applicabile alla normalizzazione senza tbox
     * @return applicabilit&#224;
     */
    public boolean isApplicable(Concept c){
	// This is the same check as isApplicable(Concept, KB), but subsumption is tested without a KB.
	boolean toReturn = false;
	if (c instanceof OrConceptDescription){
	    ConceptSet temp = new ConceptSet(((OrConceptDescription)c).
		    getConceptSet());
	    Iterator it1 = temp.iterator();
	    ConceptSet examined = new ConceptSet();
	    boolean found = false;
	    for (;(!found)&&(it1.hasNext());){
		Concept aConcept = (Concept) it1.next();
		it1.remove();
		Iterator j = temp.iterator();
		for (;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept)j.next())){
		    //non fare niente
		}
		j = examined.iterator();
		for (;(!found)&&(j.hasNext());found = aConcept.isSubsumedBy((Concept) j.next())){
                    //non fare niente
		}
		if (!found) examined.add(aConcept);
	    }
	    toReturn = found;
	}
	
	return toReturn;
    }
}
