/*
 * Shared base for role restrictions that pair an atomic role with a filler concept. Substitution
 * and removal rebuild through the some or all factory that matches the runtime subclass. Depth,
 * dependencies and DIG text recurse into the filler.
 */
package it.sysaria.di.alcn;

import java.util.Set;

public abstract class SomeAllConceptDescription extends ConceptDescription{
	private AtomicRole role;
	private Concept concept;	

	/**
	 * True for the restriction itself or for anything its filler depends on.
	 */
	public boolean dependsOn(Concept aConcept){ return this.equals(aConcept) || this.getConcept().dependsOn(aConcept); }

	SomeAllConceptDescription(	AtomicRole ar, Concept c){
		this.role = ar;
		this.concept = c;
	}//SomeAllConceptDescription(

	public AtomicRole getRole(){ return role; }
	
	public Concept getConcept(){ return concept; }

	Object getKey(){ return createKey(this.role, this.concept); }

	static Object createKey(AtomicRole role, Concept concept){
		DoubleKey key = DoubleKey.getInstance(role, concept);
		return key;
	}//createKey(

	/**
	 * A space precedes the closing parenthesis: role r and filler A give "(prefix r A )".
	 */
	String toString(String prefix){
		StringBuffer sb = new StringBuffer("(");
		sb.append(prefix);
		sb.append(" ");
		sb.append(this.role);
		sb.append(" ");
		sb.append(this.concept);
		sb.append(" )");
		return sb.toString();
	}//toString(

	public Set findDependencies(){ return this.getConcept().findDependencies(); }	

	/**
	 * Role DIG followed by filler DIG, with no enclosing element; subclasses add their own
	 * wrapper.
	 */
	public String toDig(){
		return new StringBuffer(String.valueOf(this.role.toDig()))
				.append(this.concept.toDig())
				.toString();				
	}//toDig(

	public Concept substitute(AtomicConcept concept2substitute, Concept concept){
			if (this instanceof SomeConceptDescription)
				return SomeConceptDescription.create(	this.getRole(),
														this.concept.substitute(concept2substitute, concept));
			else
				return AllConceptDescription.create(	this.getRole(),
														this.concept.substitute(concept2substitute, concept));
	}//substitute(

	/**
	 * null means nothing is left: the filler equals the removed concept, or removal from the
	 * filler returned null, and then the whole restriction is dropped.
	 */
	public Concept remove(AtomicConcept aConcept){
		if ( this.concept.equals(aConcept))
			return null;// left with nothing
		else{
			Concept epuratedConcept = this.concept.remove(aConcept);
			if (epuratedConcept == null)
				return null;
			else if (this instanceof SomeConceptDescription)
				return SomeConceptDescription.create(role, this.concept.remove(aConcept));
			else
				return AllConceptDescription.create(role, this.concept.remove(aConcept));
		}//else
	}//remove(

	/** Only elements of the same ilk can be equal */
	public boolean equals(Object obj){
		// Equal when the printed text matches; since the prefix is part of that text, some and all
		// restrictions over the same role and filler differ.
		if (this == obj) return true;
		else if (obj instanceof SomeAllConceptDescription)
				return this.toString().equals(obj.toString());
		else
			return false;
	}//equals(

	/**
	 * One level above the filler, e.g. a some over an all over A has depth of A plus 2.
	 */
	public int depth(){ return this.concept.depth() + 1; }

}//SomeAllConceptDescription
