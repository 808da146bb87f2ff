/*
 * Represents a named role, with one shared instance per name kept in a static map. It is rendered
 * either as DIG markup or as a Jena property looked up by name.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;

import java.util.HashMap;
import java.util.Map;

public class AtomicRole extends Mappable {

    AtomicRole(String name) {
        this.name = name;
    }

    private String name;

    static {
        Concept.addRemoveMappingsObject(new AtomicRole(null));
    }

    void removeMappings() {
        atomicRoles = new HashMap<>();
    }

    private static Map atomicRoles = new HashMap();

    /**
     * Factory method
     *
     * @param name a String
     * @return AtomicRole
     */
    public static AtomicRole create(String name) {
        // The first call for a name stores the instance, and later calls with that name return the
        // same object.
        if (atomicRoles.containsKey(name))
            return (AtomicRole) atomicRoles.get(name);
        else {
            AtomicRole toReturn = new AtomicRole(name);
            atomicRoles.put(name, toReturn);
            return toReturn;
        }
    }

    /**
     * @see Object#toString
     */
    public String toString() {
        return name;
    }

    public String toDig() {
        // For a role named R this yields <ratom name='R' />.
        return new StringBuffer("<ratom name='").append(name).append("' />").toString();
    }

    Object getKey() {
        return name;
    }


    public OntProperty toOWL(OntModel aModel, Map lookupTable) {
        // Returns null when lookupTable has no URI for this role name.
        String roleURI = (String) lookupTable.get(this.toString());
        OntProperty toReturn = null;
        if (roleURI != null) {
            toReturn = aModel.createOntProperty(roleURI);
        }
        return toReturn;
    }
}
