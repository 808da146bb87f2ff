package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * An equalitie about two <code>AtomicRole</code>.
 * </p>
 * <p>
 * <code>EqualitieRoles</code> creator is <code>protected</code> so an object of this class can only be instantiate through the
 * <code>create(...)</code> static method that returns unique instances of this class.
 * </p>
 * <p>
 * The right and left hands of the equalitie isn't interchangeable with the <code>equals(Object)</code> method.
 * </p>
 */
public class EqualitieRoles extends Equalitie {
    /**
     * Left-hand <code>AtomicRole</code>.
     */
    AtomicRole leftHand;
    /**
     * Right-hand <code>AtomicRole</code>.
     */
    AtomicRole rightHand;

    /**
     * Protected constructor. To create a new <code>EqualitieRoles</code> please use the static method <code>create(...)</code>.
     * 
     * @param leftHand
     *            the left hand <code>AtomicRole</code>.
     * @param rightHand
     *            the right hand <code>AtomicRole</code>.
     */
    protected EqualitieRoles(AtomicRole leftHand, AtomicRole rightHand) {
        // Both hands are kept in the order given. getDependencies, toDig and export2OWL treat them
        // as an ordered pair.
        this.leftHand = leftHand;
        this.rightHand = rightHand;
    }

    /**
     * Returns the left hand <code>AtomicRole</code>.
     * 
     * @return left hand <code>AtomicRole</code>.
     */
    public AtomicRole getLeftHand() {
        return this.leftHand;
    }

    /**
     * Returns the right hand <code>AtomicRole</code>.
     * 
     * @return right hand <code>AtomicRole</code>.
     */
    public AtomicRole getRightHand() {
        return this.rightHand;
    }

    /**
     * Map of <code>EqualitieRoles</code>.
     */
    private static Map equalities = new HashMap();

    /**
     * Create and returns a new <code>EqualitieRoles</code> object. For a given right hand <code>AtomicRole</code> and a left hand
     * <code>AtomicRole</code>, this method returns always the same object.
     * 
     * @param leftHand
     *            the left hand <code>AtomicRole</code>.
     * @param rightHand
     *            the right hand <code>AtomicRole</code>.
     * @return a new <code>EqualitieRoles</code> object.
     */
    public static EqualitieRoles create(AtomicRole leftHand, AtomicRole rightHand) {
        // The key lists the left hand first, so create(r, s) and create(s, r) yield two different
        // objects. It is the same string toString() builds, which keeps getKey() in line with the
        // map.
        Object key = new StringBuffer("(equalitie-roles ").append(leftHand).append(" ").append(rightHand).append(")")
                .toString();
        // Only the first call for a given key builds an object. Later calls return that stored
        // instance.
        if (!equalities.containsKey(key))
            equalities.put(key, new EqualitieRoles(leftHand, rightHand));
        return (EqualitieRoles) equalities.get(key);
    }

    /**
     * It removes all assumption of uniqueness.
     */
    protected void removeAssumptions() {
        // This replaces the class-wide map, not just this object's entry. Objects already handed
        // out stay usable, but the next create with the same hands builds a new object.
        equalities = new HashMap();
    }

    /**
     * @return the key for the map of <code>EqualitieRoles</code>.
     */
    protected Object getKey() {
        // This must stay the same string as the key built in create(); changing one format without
        // the other splits the two.
        return toString();
    }

    /**
     * @return a <code>String</code> that represents this <code>EqualitieRoles</code>.
     */
    public String toString() {
        return new StringBuffer("(equalitie-roles ").append(this.leftHand).append(" ").append(this.rightHand).append(")")
                .toString();
    }

    /**
     * @return the DIG syntax that represents this <code>EqualitieRoles</code>.
     */
    public String toDig() {
        return new StringBuffer("<equalr>").append(this.leftHand.toDig()).append(this.rightHand.toDig()).append(
                "</equalr>").toString();
    }

    /**
     * It does nothing. This special terminological axioms is substitution-independent.
     * 
     * @return this terminological axiom.
     */
    public TerminologicalAxiom substitute(AtomicConcept concept2substitute, Concept aConcept) {
        // Role axioms hold no concepts, so the same instance comes back unchanged.
        return this;
    }

    /**
     * @return whether this <code>EqualitieRoles</code> is a trivial axiom.
     */
    public boolean isTrivial() {
        // Trivial only when both hands are the same role, as with create(r, r).
        return this.leftHand.equals(this.rightHand);
    }

    /**
     * It does nothing. <code>EqualitieRoles</code> are independent on whichever <code>AtomicConcept</code>.
     */
    public void remove(AtomicConcept damnedConcept) {
    }

    /**
     * @see it.sysaria.di.dl.kb.TerminologicalAxiom#getDependencies(it.sysaria.di.dl.kb.TerminologicalAxiomSet)
     */
    public TerminologicalAxiomSet getDependencies(TerminologicalAxiomSet someAxioms) {
        Iterator it = someAxioms.iterator();
        TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
        while (it.hasNext()) {
            TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
            // dependsOn(EqualitieRoles) returns false, so the returned set is always empty. It is
            // still a new set and never null.
            if (anAxiom instanceof EqualitieRoles && this.dependsOn((EqualitieRoles) anAxiom))
                toReturn.add(anAxiom);
        }
        return toReturn;
    }

    /**
     * @return true if this <code>EqualitieRoles</code> depends on a given <code>EqualitieRoles</code>.
     * @param roles
     *            the <code>EqualitieRoles</code>.
     */
    private boolean dependsOn(EqualitieRoles roles) {
        return false;
    }

    /**
     * @see it.sysaria.di.dl.kb.TerminologicalAxiom#dependsOn(it.sysaria.di.alcn.AtomicConcept)
     */
    public boolean dependsOn(AtomicConcept concept) {
        return false;
    }

    /**
     * @see TerminologicalAxiom#export2OWL(Map)
     */
    public Model export2OWL(Map lookupTable) {
        // Each call builds its own fresh ontology model. TBox.export2OWL merges these into one.
        OntModel toReturn = ModelFactory.createOntologyModel();
        // The hands are atomic properties: translate them into OWL,
        // then create the equivalent property relation.
        OntProperty leftTranslation = this.getLeftHand().toOWL(toReturn, lookupTable);
        OntProperty rightTranslation = this.getRightHand().toOWL(toReturn, lookupTable);
        // If either hand has no OWL translation, no equivalence is added. The model then keeps
        // only what the other translation created.
        if ((leftTranslation != null) && (rightTranslation != null)) {
            leftTranslation.addEquivalentProperty(rightTranslation);
        }
        return toReturn;
    }
}
