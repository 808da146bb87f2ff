/*
 * Defined concept of the non-primitive kind, registered and looked up through DefinedConcept's
 * name registry.
 */
package it.sysaria.di.alcn;

public class NonPrimitiveConcept extends DefinedConcept {

	NonPrimitiveConcept(String name, Concept definition) {
		super(name, definition);
	}
	
	public static boolean isDefined(String name) {
		return DefinedConcept.isDefined(name, false);
	}
	
	/**
	 * If the name is already registered as a PrimitiveConcept, define returns that entry and this
	 * cast throws ClassCastException.
	 */
	public static NonPrimitiveConcept defineConcept(String name,
			Concept definition) {
		return (NonPrimitiveConcept) DefinedConcept.define(name, definition, false);
	}

}
