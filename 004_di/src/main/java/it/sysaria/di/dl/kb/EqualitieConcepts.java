/*
 * Holds a concept equality as a ConceptSet of its two sides. The left side is the set's first
 * element; the right side is its second, or the first again when only one is present. Instances
 * are interned by create under a ConceptSet key built from both sides. An equality with an atomic
 * side counts as the definition of that atom, and getDependencies uses this to find which given
 * definitions this axiom relies on. substitute and remove rebuild the sides through create.
 */
package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * EqualitieConcepts
 * Supports equalities, and therefore definitions;
 * the two sides are kept in a set, so equal sides collapse into one element.
 * 
 */
public class EqualitieConcepts extends Equalitie {

    ConceptSet equalitie;

    protected EqualitieConcepts(Concept leftHand, Concept rightHand) {
        this.equalitie = new ConceptSet();
        this.equalitie.add(leftHand);
        this.equalitie.add(rightHand);
    }

    public boolean isDefinition() {
        return (this.getLeftHand() instanceof AtomicConcept) || (this.getRightHand() instanceof AtomicConcept);
    }

    public Concept getLeftHand() {
        Iterator i = this.equalitie.iterator();
        return (Concept) i.next();
    }

    /**
     * When both sides are equal the set has one element, so this returns the same concept as
     * getLeftHand, as in A = A.
     */
    public Concept getRightHand() {
        Iterator i = this.equalitie.iterator();
        Concept leftHand = (Concept) i.next();
        if (i.hasNext())
            return (Concept) i.next();
        else
            return leftHand;
    }

    /*___________________________________________________*/

    private static Map equalities = new HashMap();

    public static EqualitieConcepts create(Concept leftHand, Concept rightHand) {
        ConceptSet key = new ConceptSet();
        key.add(leftHand);
        key.add(rightHand);
        if (!equalities.containsKey(key)) {
            equalities.put(key, new EqualitieConcepts(leftHand, rightHand));
        }
        return (EqualitieConcepts) equalities.get(key);
    }

    /**
     * Resets the cache so create builds fresh instances; those made earlier are no longer
     * returned.
     */
    protected void removeAssumptions() {
        equalities = new HashMap();
    }

    protected Object getKey() {
        return equalitie;
    }

    /*___________________________________________________*/

    public String toString() {
        String toReturn = "";
        Iterator it1 = this.equalitie.iterator();
        if (it1.hasNext()) {
            Concept aConcept = (Concept) it1.next();
            toReturn += aConcept.toString() + " = ";
        }
        if (it1.hasNext()) {
            Concept aConcept = (Concept) it1.next();
            toReturn += aConcept.toString();
        }
        return toReturn;
    }

    /**
     * Needs two elements: on a trivial equality the second next() throws NoSuchElementException.
     */
    public String toDig() {
        Iterator i = equalitie.iterator();
        Concept left = (Concept) i.next();
        Concept right = (Concept) i.next();
        return "<equalc>" + left.toDig() + right.toDig() + "</equalc>";
    }

    /**
     * Leaves this axiom unchanged and returns the interned axiom for the substituted sides; the
     * result is trivial if both sides become equal.
     */
    public TerminologicalAxiom substitute(AtomicConcept concept2substitute, Concept aConcept) {
        Concept substitutedLeftHand = getLeftHand().substitute(concept2substitute, aConcept);
        Concept substitutedRightHand = getRightHand().substitute(concept2substitute, aConcept);
        return create(substitutedLeftHand, substitutedRightHand);
    };

    /**
     * True when both sides have collapsed into one element, for example after a substitution makes
     * them equal.
     */
    public boolean isTrivial() {
        if (this.equalitie.size() <= 1)
            return true;
        return false;
    }

    public void remove(AtomicConcept damnedConcept) throws TrivialEqualityException {
        // Both sides are epurated before the null check; if either becomes null this throws and
        // leaves this axiom unchanged.
        Concept epuratedLeftHand = this.getLeftHand().remove(damnedConcept);
        Concept epuratedRightHand = this.getRightHand().remove(damnedConcept);
        if (epuratedLeftHand == null || epuratedRightHand == null) {
            throw new TrivialEqualityException();
        } else {
            EqualitieConcepts temp = create(epuratedLeftHand, epuratedRightHand);
            // Takes the set from the interned axiom, so this object then shares that ConceptSet
            // instance instead of holding its own.
            this.equalitie = temp.equalitie;
        }
    }

    public TerminologicalAxiomSet getDependencies(TerminologicalAxiomSet someAxioms) {
        Iterator it1 = someAxioms.iterator();
        TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
        while (it1.hasNext()) {
            TerminologicalAxiom anAxiom = (TerminologicalAxiom) it1.next();
            if ((anAxiom instanceof EqualitieConcepts) && (this.dependsOn(((EqualitieConcepts) anAxiom)))) {
                toReturn.add(anAxiom);
            }
        }
        // Removes this axiom so it is never reported as its own dependency, even when someAxioms
        // contains it.
        toReturn.remove(this);
        return toReturn;
    }

    /**
     * Only definitions count. Their atomic side is taken: the left side if atomic, otherwise the
     * right, which isDefinition guarantees is atomic. For A = B, this axiom depends on it when
     * either of its own sides depends on A.
     */
    private boolean dependsOn(EqualitieConcepts anAxiom) {
        if (anAxiom.isDefinition()) {
            Concept leftHand = anAxiom.getLeftHand();
            Concept rightHand = anAxiom.getRightHand();
            AtomicConcept theAtomicConceptinDefinition;
            if (leftHand instanceof AtomicConcept) {
                theAtomicConceptinDefinition = (AtomicConcept) leftHand;
            } else {
                theAtomicConceptinDefinition = (AtomicConcept) rightHand;
            }
            return this.getLeftHand().dependsOn(theAtomicConceptinDefinition) || 
                   this.getRightHand().dependsOn(theAtomicConceptinDefinition);
        } else {
            return false;
        }
    }
    public boolean dependsOn(AtomicConcept concept){
        return this.getLeftHand().dependsOn(concept) || this.getRightHand().dependsOn(concept);
    }
    
    /**
     * Translates each side into a fresh ontology model and declares the left class equivalent to
     * the right.
     */
    public Model export2OWL(Map lookupTable){
        OntModel toReturn = ModelFactory.createOntologyModel();
        OntClass leftTranslation = this.getLeftHand().toOWL(toReturn,lookupTable);
        OntClass rightTranslation = this.getRightHand().toOWL(toReturn,lookupTable);
        leftTranslation.addEquivalentClass(rightTranslation);
        return toReturn;
    };
}
