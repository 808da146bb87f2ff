package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * An inclusion of <code>Concept</code> {@glossary ALCI DL}.
 * </p>
 * <p>
 * <code>InclusionConcepts</code> creator is <code>protected</code> so an object of this class can only be instantiate
 * through the <code>create(...)</code> static method that returns unique instances of this class.
 * </p>
 */
public class InclusionConcepts extends Inclusion {

    /**
     * Actually, an inclusion is itself a two cardinality <code>ConceptSet</code>. This enables to keep a trace of inclusions
     * with just one data structure field. The <code>Iterator</code> on this <code>ConceptSet</code> returns always, as first
     * object, the subconcept for the inclusion. Thus, when the <code>Iterator</code> query for a second element, the returned
     * concept is a superconcept.
     */
    ConceptSet inclusion;

    /**
     * Constructor. To create a new <code>InclusionConcepts</code> please use the static method <code>create(...)</code>.
     * 
     * @param leftHand
     *            the left hand <code>Concept</code>.
     * @param rightHand
     *            the right hand <code>Concept</code>.
     */
    protected InclusionConcepts(Concept leftHand, Concept rightHand) {
        // The hands are stored in a ConceptSet, so two equal hands collapse into one element.
        // isTrivial and getRightHand depend on this.
        inclusion = new ConceptSet();
        inclusion.add(leftHand);
        inclusion.add(rightHand);
    }

    /**
     * @return the left hand <code>Concept</code>.
     */
    public Concept getLeftHand() {
        Iterator i = inclusion.iterator();
        // The constructor always adds at least one element, so next() has something to return. The
        // hand order relies on the set iterating the left hand first.
        return (Concept) i.next();
    }

    /**
     * Map of <code>InclusionConcepts</code>.
     */
    private static Map inclusions = new HashMap();

    /**
     * Create and returns a new <code>InclusionConcepts</code> object. For a given right hand <code>Concept</code> and a left hand
     * <code>Concept</code>, this method returns always the same object.
     * 
     * @param leftHand
     *            the left hand <code>Concept</code>
     * @param rightHand
     *            the right hand <code>Concept</code>
     * @return a new <code>InclusionConcepts</code> object.
     */
    public static InclusionConcepts create(Concept leftHand, Concept rightHand) {
        // The key is an ordered list of the hands, so lookup keeps the direction of the inclusion
        // and relies on Concept equality and hashing.
        List key = new ArrayList();
        key.add(leftHand);
        key.add(rightHand);
        if (!inclusions.containsKey(key))
            inclusions.put(key,new InclusionConcepts(leftHand, rightHand));
        return (InclusionConcepts) inclusions.get(key);
    }

    /**
     * @return the key for the map of <code>InclusionConcepts</code>.
     */
    protected Object getKey() {
        // This returns the live field, which remove() may replace. The map still keeps the ordered
        // key the object was created under.
        return inclusion;
    }

    /**
     * It removes all assumption of uniqueness.
     */
    protected void removeAssumptions() {
        // This replaces the class-wide map; later create calls build new objects even for hands
        // seen before.
        inclusions = new HashMap();
    }

    /**
     * @return a <code>String</code> that represents this <code>InclusionConcepts</code>.
     */
    public String toString() {
        return new StringBuffer("(inclusion-concepts ").append(inclusion.toString()).append(")").toString();
    }

    /**
     * @return the DIG syntax that represents this <code>InclusionConcepts</code>.
     */
    public String toDig() {
        // This reads two elements, so it expects a non-trivial inclusion with two distinct hands.
        Iterator i = inclusion.iterator();
        Concept left = (Concept) i.next();
        Concept right = (Concept) i.next();
        return new StringBuffer("<impliesc>").append(left.toDig()).append(right.toDig()).append("</impliesc>").toString();
    }

    /**
     * For each of its Concepts, it substitute a given <code>AtomicConcept</code> with a given <code>Concept</code>.
     * 
     * @param concept2substitute
     *            the <code>AtomicConcept</code>.
     * @param aConcept
     *            the <code>Concept</code>.
     * @return the <code>InclusionConcepts</code> resulting from the substitution.
     */
    public TerminologicalAxiom substitute(AtomicConcept concept2substitute, Concept aConcept) {
        Concept substitutedLeftHand = this.getLeftHand().substitute(concept2substitute, aConcept);
        Concept substitutedRightHand = this.getRightHand().substitute(concept2substitute, aConcept);
        // The result goes through create, so it is the shared instance for the substituted hands,
        // not this object modified.
        return create(substitutedLeftHand, substitutedRightHand);
    }

    /**
     * @return whether this <code>InclusionConcepts</code> is trivial or not.
     */
    public boolean isTrivial() {
        // Size one means both hands were equal and merged into one element when the set was built.
        if (inclusion.size() <= 1)
            return true;
        else
            return false;
    }

    /**
     * It removes a given <code>AtomicConcept</code>. If a hand of the inclusion is removed altogether, an exception is thrown.
     * 
     * @param damnedConcept
     *            the <code>AtomicConcept</code> to remove.
     */
    public void remove(AtomicConcept damnedConcept) throws TrivialInclusionException {
        Concept epuratedLeftHand = this.getLeftHand().remove(damnedConcept);
        Concept epuratedRightHand = this.getRightHand().remove(damnedConcept);
        // If a hand disappears completely, the inclusion has no meaning left. The exception is
        // thrown before this object changes.
        if ((epuratedLeftHand == null) || (epuratedRightHand == null))
            throw new TrivialInclusionException();
        else {
            InclusionConcepts temp = InclusionConcepts.create(epuratedLeftHand, epuratedRightHand);
            // This object adopts the shared instance's set, so both now reference the same
            // ConceptSet. This object keeps its old entry in the map.
            this.inclusion = temp.inclusion;
        }
    }

    /**
     * @return the right hand <code>Concept</code>.
     */
    public Concept getRightHand() {
        Iterator i = inclusion.iterator();
        Concept leftHand = (Concept) i.next();
        // A trivial inclusion holds one element, which serves as both hands.
        if (i.hasNext())
            return (Concept) i.next();
        else
            return leftHand;
    }

    /**
     * @see it.sysaria.di.dl.kb.TerminologicalAxiom#getDependencies(it.sysaria.di.dl.kb.TerminologicalAxiomSet)
     */
    public TerminologicalAxiomSet getDependencies(TerminologicalAxiomSet someAxioms) {
        Iterator it = someAxioms.iterator();
        TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
        while (it.hasNext()) {
            TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
            // Only concept equalities can be dependencies here; every other axiom type is skipped.
            if (anAxiom instanceof EqualitieConcepts && this.dependsOn((EqualitieConcepts) anAxiom))
                toReturn.add(anAxiom);
        }
        return toReturn;
    }

    /**
     * @return true if this <code>InclusionConcepts</code> depends on a given <code>EqualitieConcepts</code>.
     * @param anAxiom
     *            the <code>EqualitieConcepts</code>.
     */
    private boolean dependsOn(EqualitieConcepts anAxiom) {
        // Only definitions count. The cast below assumes one hand is atomic, and the left hand is
        // preferred when both are.
        if (anAxiom.isDefinition()) {
            Concept leftHand = anAxiom.getLeftHand();
            Concept rightHand = anAxiom.getRightHand();
            AtomicConcept theAtomicConceptinDefinition;
            if (leftHand instanceof AtomicConcept)
                theAtomicConceptinDefinition = (AtomicConcept) leftHand;
            else
                theAtomicConceptinDefinition = (AtomicConcept) rightHand;
            if (this.getLeftHand().dependsOn(theAtomicConceptinDefinition)
                    || this.getRightHand().dependsOn(theAtomicConceptinDefinition))
                return true;
            return false;
        }
        return false;
    }

    /**
     * @see it.sysaria.di.dl.kb.TerminologicalAxiom#dependsOn(it.sysaria.di.alcn.AtomicConcept)
     */
    public boolean dependsOn(AtomicConcept concept) {
        if (this.getLeftHand().dependsOn(concept) || this.getRightHand().dependsOn(concept))
            return true;
        else
            return false;
    }

    /**
     * @see TerminologicalAxiom#export2OWL(Map)
     */
    public Model export2OWL(Map lookupTable) {
        OntModel toReturn = ModelFactory.createOntologyModel();
        // Translate both hands into OWL, then create the subclass relation.
        OntClass leftTranslation = this.getLeftHand().toOWL(toReturn, lookupTable);
        OntClass rightTranslation = this.getRightHand().toOWL(toReturn, lookupTable);

        // This assumes both hands translate to a non-null OntClass.
        leftTranslation.addSuperClass(rightTranslation);
        return toReturn;
    }
}
