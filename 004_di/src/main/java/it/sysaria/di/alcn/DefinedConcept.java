/*
 * Keeps a global registry of named concepts that have a definition, each name mapped to one
 * PrimitiveConcept or NonPrimitiveConcept instance. define creates and registers an instance only
 * for a name not yet present. The get and isDefined lookups read the registry, and expand hands
 * the stored definition to callers such as ConstraintSystem.
 */
package it.sysaria.di.alcn;

import java.util.HashMap;
import java.util.Map;

public abstract class DefinedConcept extends AtomicConcept {
	
	Concept definition;
	
	DefinedConcept(String name, Concept definition) {
		super(name);
		this.definition = definition;
	}
	
	/**
	 * Static name-to-concept registry shared by both subclasses; the static block hands a
	 * placeholder instance to addRemoveMappingsObject so its removeMappings can later replace this
	 * map with an empty one.
	 */
	private static Map definedConcepts = new HashMap();
    static {
        addRemoveMappingsObject(new PrimitiveConcept(null, null));
    }
	
	
    void removeMappings() {
        definedConcepts = new HashMap();
    }
	
	public static boolean isDefined(String name) {
		if(DefinedConcept.get(name) != null)
			return true;
		else return false;
	}
	
	public static boolean isDefined(String name, boolean isPrimitive) {
		if(DefinedConcept.get(name, isPrimitive) != null)
			return true;
		else return false;
	}
	
	public static DefinedConcept get(String name) {
		return (DefinedConcept) definedConcepts.get(name);
	}
	
	/**
	 * Returns the entry only when its kind matches the flag; a name registered as the other kind,
	 * or not at all, gives null.
	 */
	public static DefinedConcept get(String name, boolean isPrimitive) {
		DefinedConcept dc = DefinedConcept.get(name);
		if(isPrimitive && dc instanceof PrimitiveConcept)
			return (DefinedConcept) dc;
		else if(!isPrimitive && dc instanceof NonPrimitiveConcept)
			return (DefinedConcept) dc;
		else return null;
	}
	
	/**
	 * The first definition for a name wins: a later call with the same name returns the existing
	 * entry, ignoring the new definition and even the isPrimitive flag.
	 */
	public static DefinedConcept define(String name, Concept definition,
			boolean isPrimitive) {
		if(isPrimitive) {
			if(definedConcepts.containsKey(name))
				return (DefinedConcept) definedConcepts.get(name);
			else {
				PrimitiveConcept toReturn = new PrimitiveConcept(name,
																definition);
				definedConcepts.put(name, toReturn);
				return toReturn;
			}
		} else {
			if(definedConcepts.containsKey(name))
				return (DefinedConcept) definedConcepts.get(name);
			else {
				NonPrimitiveConcept toReturn = new NonPrimitiveConcept(name,
																	definition);
				definedConcepts.put(name, toReturn);
				return toReturn;
			}
		}
	}
	
	public Concept expand() {
		return definition;
	}
	
	/**
	 * A defined name is satisfiable exactly when its definition is.
	 */
	public boolean isSatisfiable() {
		return definition.isSatisfiable();
	}
	
}
