/*
 * Represents the (at-least n R) number restriction. Instances are shared through a static cache
 * keyed by number and role, so create returns the same object for the same pair. clashes reports a
 * contradiction with an at-most on the same role that has a smaller bound, or with a forall that
 * normalizes to BOTTOM; one variant normalizes through a KB. pushDownNot turns the negation into
 * an at-most, and toOWL maps the restriction to a Jena minimum-cardinality restriction.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;

import it.sysaria.di.dl.kb.KB;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AtLeastConceptDescription
        extends NumberRestrictionConceptDescription {
    static {
        // The throwaway instance has a null number and role; its removeMappings only replaces the
        // static cache, so those fields are not read there.
        addRemoveMappingsObject(new AtLeastConceptDescription(null, null));
    }

    AtLeastConceptDescription(Integer n, AtomicRole ar) {
        super(n, ar);
    }

    void removeMappings() {
        // Drops every cached instance, so later create calls build fresh objects.
        atLeastConceptDescriptions = new HashMap<>();
    }

    /**
     * Java runs static initializers in textual order, so this map is assigned after the static
     * block above has run.
     */
    private static Map atLeastConceptDescriptions = new HashMap();

    /**
     * Pass an int as input
     */
    public static AtLeastConceptDescription create(int n, AtomicRole ar) {
        return create(new Integer(n), ar);
    }

    /**
     * Pass an Integer as input
     */
    public static AtLeastConceptDescription create(Integer n, AtomicRole ar) {
        // Equal (n, ar) pairs yield the same key. The first call builds and stores the instance,
        // and later calls return that same object.
        Object key = createKey(n, ar);
        if (atLeastConceptDescriptions.containsKey(key)) {
            return (AtLeastConceptDescription) atLeastConceptDescriptions.get(key);
        } else {
            AtLeastConceptDescription toReturn =
                    new AtLeastConceptDescription(n, ar);
            atLeastConceptDescriptions.put(key, toReturn);
            return toReturn;
        }
    }

    /**
     * @see Object#toString
     */
    public String toString() {
        if (stringDump == null) {
            // Built once through the inherited toString(prefix) and reused on later calls.
            stringDump = toString("at-least");
        }
        return stringDump;
    }

    public boolean clashes(Concept c) {
        if (c instanceof AtMostConceptDescription) {
            // A clash needs the same role and a strictly smaller upper bound: (at-least 3 R)
            // clashes with (at-most 2 R) but not with (at-most 3 R).
            if (getRole().equals(((AtMostConceptDescription) c).getRole())
                    && ((AtMostConceptDescription) c).getNumber().intValue()
                    < getNumber().intValue()) {
                return true;
            } else {
                return false;
            }
        } else if (c instanceof AllConceptDescription) {
            // With n above zero at least one filler must exist, so a forall whose normalized form
            // is BOTTOM cannot hold alongside it; with n = 0 no filler is required, so there is no
            // clash.
            if (getNumber().intValue() > 0
                    && ((AllConceptDescription) c).normalize().equals(
                    AtomicConcept.BOTTOM)) {
                return true;
            }
        } else {
            // Any other concept never clashes with this one.
            return false;
        }
        return false;
    }

    public boolean clashes(Concept c, KB aKB) {
        if (c instanceof AtMostConceptDescription) {
            if (getRole().equals(((AtMostConceptDescription) c).getRole())
                    && ((AtMostConceptDescription) c).getNumber().intValue()
                    < getNumber().intValue()) {
                return true;
            } else {
                return false;
            }
        } else if (c instanceof AllConceptDescription) {
            // Same test as the single-argument version, but the forall is normalized against the
            // given KB.
            if (getNumber().intValue() > 0
                    && ((AllConceptDescription) c).normalize(aKB).equals(
                    AtomicConcept.BOTTOM)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public Concept pushDownNot() {
        // Every individual has at least zero fillers, so the negation of (at-least 0 R) is BOTTOM.
        // Otherwise not (at-least n R) is (at-most n-1 R); for example n = 3 gives (at-most 2 R).
        if (getNumber().intValue() == 0) {
            return AtomicConcept.BOTTOM;
        }
        return AtMostConceptDescription.create(getNumber().intValue() - 1, getRole());
    }

    public Concept createCopy() {
        // Builds a new object outside the cache, so it is a distinct object from the cached one.
        return new AtLeastConceptDescription(getNumber(), getRole());
    }

    @Override
    public Set findDependencies() {
        // A number restriction names only a role, so it contributes no concept names.
        return new HashSet();
    }

    @Override
    public OntClass toOWL(OntModel aModel, Map lookupTable) {
        OntClass toReturn = null;
        // If the role has no entry in lookupTable the translation is null and the method returns
        // null; otherwise the null URI makes Jena build an anonymous restriction.
        OntProperty roleTranslation = getRole().toOWL(aModel, lookupTable);
        if (roleTranslation != null) {
            toReturn = aModel.createMinCardinalityRestriction(null, roleTranslation, getNumber());
        }
        return toReturn;
    }

}
