/*
 * Represents the (at-most n R) number restriction, cached per (number, role) pair in the same way
 * as at-least. Clash checks are delegated to the at-least side, negation yields at-least n+1, and
 * toOWL produces a Jena maximum-cardinality restriction.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AtMostConceptDescription extends NumberRestrictionConceptDescription {
    static {
        // Registers a dummy instance with null fields; its removeMappings only resets the static
        // cache.
        addRemoveMappingsObject(new AtMostConceptDescription(null, null));
    }

    /**
     * Constructor for AtMostConceptDescription.
     *
     * @param n  Integer
     * @param ar AtomicRole
     */
    AtMostConceptDescription(Integer n, AtomicRole ar) {
        super(n, ar);
    }

    void removeMappings() {
        atMostConceptDescriptions = new HashMap<>();
    }

    private static Map atMostConceptDescriptions = new HashMap();

    /**
     * This static method prevents from creating too many objects
     *
     * @param n  int
     * @param ar AtomicRole
     * @return AtMostConceptDescription
     */
    public static AtMostConceptDescription create(int n, AtomicRole ar) {
        return create(new Integer(n), ar);
    }

    public static AtMostConceptDescription create(Integer n, AtomicRole ar) {
        Object key = createKey(n, ar);
        // The first call for an (n, ar) key stores the instance, and later calls with an equal key
        // return that same object.
        if (atMostConceptDescriptions.containsKey(key)) {
            return (AtMostConceptDescription) atMostConceptDescriptions.get(key);
        } else {
            AtMostConceptDescription toReturn =
                    new AtMostConceptDescription(n, ar);
            atMostConceptDescriptions.put(key, toReturn);
            return toReturn;
        }
    }

    /**
     * @see Object#toString()
     */
    public String toString() {
        if (stringDump == null) {
            stringDump = toString("at-most");
        }
        return stringDump;
    }

    public boolean clashes(Concept c) {
        if (c instanceof AtLeastConceptDescription) {
            // Reuses the at-least check with the roles swapped, so (at-most 2 R) clashes with
            // (at-least 3 R) but not with (at-least 2 R).
            return c.clashes(this);
        } else
            return false;
    }

    public Concept pushDownNot() {
        // not (at-most n R) means more than n fillers, that is (at-least n+1 R); this builds the
        // object directly instead of going through the cache.
        return new AtLeastConceptDescription(getNumber() + 1, getRole());
    }

    public Concept createCopy() {
        return new AtMostConceptDescription(getNumber(), getRole());
    }

    public Set findDependencies() {
        // Only a role is named here, so no concept names are reported.
        return new HashSet();
    }


    public OntClass toOWL(OntModel aModel, Map lookupTable) {
        OntClass toReturn = null;
        // Returns null when the role has no entry in lookupTable.
        OntProperty roleTranslation = getRole().toOWL(aModel, lookupTable);
        if (roleTranslation != null) {
            toReturn = aModel.createMaxCardinalityRestriction(null, roleTranslation, getNumber());
        }
        return toReturn;
    }
}
