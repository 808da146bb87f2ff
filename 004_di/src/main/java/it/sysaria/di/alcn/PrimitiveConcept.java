/*
 * Defined concept whose static check and define calls use the shared isDefined and define helpers
 * with the flag set to true.
 */
package it.sysaria.di.alcn;

public class PrimitiveConcept extends DefinedConcept{
	PrimitiveConcept(String name, Concept definition){ super(name, definition); }	

	public static boolean isDefined(String name){ return isDefined(name, true); }

	public static PrimitiveConcept definePrimitiveConcept(String name, Concept definition){
		return (PrimitiveConcept)define(name, definition, true);
	}
}
