/*
 * Represents named atomic concepts, including the TOP and BOTTOM constants, with one shared
 * instance per name held in a static map. create first defers to a defined concept of the same
 * name, then to TOP or BOTTOM, and only then to the cache. As a leaf of the concept tree it
 * answers substitution, removal, dependency and depth queries by comparing names. It renders
 * itself as DIG markup and as Jena OWL classes looked up by name.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.vocabulary.OWL;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtomicConcept extends Concept {
    private String name;

    protected AtomicConcept(String name) {
        this.name = name;
    }

    private static Map atomicConcepts = new HashMap();

    /**
     * Clears the map of the previously created AtomicConcepts. To use only in very
     * particular situations !!
     */
    void removeMappings() {
        atomicConcepts = new HashMap();
    }

    static {
        addRemoveMappingsObject(new AtomicConcept(null));
    }

    Object getKey() {
        return name;
    }

    /**
     * Map values may be a single AtomicConcept or a List of them. A List entry [A, B] queried with
     * B returns true, and any other value type raises an Error.
     */
    static boolean exists(Map map, String name) {
        Object o = map.get(name);
        if (o != null) {
            if (o instanceof AtomicConcept) {
                AtomicConcept ac = (AtomicConcept) o;
                if (ac.getKey().equals(name))
                    return true;
                else
                    return false;
            } else if (o instanceof List) {
                List l = (List) o;
                for (Iterator i = l.iterator(); i.hasNext(); ) {
                    AtomicConcept ac = (AtomicConcept) i.next();
                    if (ac.getKey().equals(name))
                        return true;
                }
                return false;
            } else {
                throw new Error("Wrong map entry value type");
            }
        } else {
            return false;
        }
    }

    static boolean exists(String name) {
        return exists(atomicConcepts, name);
    }

    /**
     * Factory method
     */
    public static AtomicConcept create(String name) {
        // A defined concept registered under this name takes precedence over a plain atomic
        // concept.
        DefinedConcept dc = DefinedConcept.get(name);
        if (dc != null){
            return dc;
        }
        // TOP and BOTTOM are matched without regard to case, so *top* returns TOP; neither is ever
        // stored in atomicConcepts.
        if (name.equalsIgnoreCase(_TOP) || atomicConcepts.containsKey(name) || name.equalsIgnoreCase(_BOTTOM)) {
            if (name.equalsIgnoreCase(_TOP)) {
                return TOP;
            } else if (name.equalsIgnoreCase(_BOTTOM)) {
                return BOTTOM;
            } else {
                return (AtomicConcept) atomicConcepts.get(name);
            }

        } else {
            // An unknown name gets a new instance, which later calls with the same name reuse.
            AtomicConcept toReturn = new AtomicConcept(name);
            atomicConcepts.put(name, toReturn);
            return toReturn;
        }
    }

    private static final String _BOTTOM = "*BOTTOM*";
    private static final String _TOP = "*TOP*";

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public String toString() {
        return name;
    }

    public static final AtomicConcept TOP = new AtomicConcept(_TOP);
    public static final AtomicConcept BOTTOM = new AtomicConcept(_BOTTOM);

    /* (non-Javadoc)
     * @see Concept#pushDownNot()
     */
    public Concept pushDownNot() {
        return NegatedConceptDescription.create(this);
    }

    public boolean equals(Object obj) {
        // Equality is by name, so a copy made by createCopy equals the cached instance.
        if (this == obj) {
            return true;
        }
        if (obj instanceof AtomicConcept)
            return name.equals(((AtomicConcept) obj).name);
        else
            return false;
    }

    /* (non-Javadoc)
     * @see Concept#createCopy()
     */
    public Concept createCopy() {
        return new AtomicConcept(name);
    }

    public Set findDependencies() {
        Set toReturn = new HashSet();
        // Reports its own name as the only dependency; enclosing AND/OR descriptions take the
        // union of these sets.
        toReturn.add(name);
        return toReturn;
    }

    public String toDig() {
        if (name.equals(_TOP)) {
            return "<top/>";
        } else {
            if (name.equals(_BOTTOM)) {
                return "<bottom/>";
            }
        }
        // Any other name, for example A, yields <catom name='A'/>.
        return new StringBuffer("<catom name='").append(name).append(
                "'/>").toString();
    }

    public Concept substitute(AtomicConcept concept2substitute, Concept aConcept) {
        if (this.equals(concept2substitute)) {
            return aConcept;
        }
        return this;
    }

    public Concept remove(AtomicConcept damnedConcept) {
        if (this.equals(damnedConcept)) {
            // Returning null signals that this concept has been removed; the AND/OR remove skips
            // null results.
            return null;
        }
        return this;
    }

    public boolean dependsOn(Concept aConcept) {
        // A leaf depends only on itself.
        return this.equals(aConcept);
    }

    protected void prettyPrint(PrintStream out, int tabs) {
        // Starts a new line and indents by one tab per level before printing the name.
        out.println();
        for (int i = 1; i <= tabs; i++) {
            out.print("\t");
        }
        out.print(this.toString());
    }

    public int depth() {
        // Leaves have depth 0; AND/OR descriptions take the maximum depth over their members.
        return 0;
    }


    public OntClass toOWL(OntModel aModel, Map lookupTable) {
        OntClass toReturn = null;
        // TOP and BOTTOM map to owl:Thing and owl:Nothing. Any other name is looked up in
        // lookupTable, and null is returned when it has no URI there.
        if (this.equals(TOP))
            return aModel.createClass(OWL.Thing.getURI());
        if (this.equals(BOTTOM))
            return aModel.createClass(OWL.Nothing.getURI());
        // looks the translation for this in lookupTable
        String primitiveConceptURI = (String) lookupTable.get(this.toString());
        if (primitiveConceptURI != null) {
            toReturn = aModel.createClass(primitiveConceptURI);
        }
        return toReturn;
    }
}
