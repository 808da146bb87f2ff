/*
 * Models a number restriction: a count paired with an atomic role. It supplies the key, text, DIG
 * output and printing code that its at-least and at-most subclasses share. getKey and createKey
 * build the same DoubleKey from count and role, so a key made before construction matches the key
 * of the built object.
 */
package it.sysaria.di.alcn;

import java.io.PrintStream;

public abstract class NumberRestrictionConceptDescription extends ConceptDescription{
	private Integer number;
	private AtomicRole role;

	NumberRestrictionConceptDescription(Integer n, AtomicRole ar){
		// A null count passes this check and zero is allowed; only a negative value is rejected.
		if ((n != null) && (n.intValue() < 0) )
			throw new IllegalArgumentException("Negative integer in number restriction");
		this.number = n;
		this.role = ar;
	}//NumberRestrictionConceptDescription(		

	public Integer getNumber(){
		return number;
	}
	
	public AtomicRole getRole(){
		return role;
	}	

	protected void prettyPrint(PrintStream out, int tabs){
		out.println();
		for (int i = 1; i <= tabs; i++)
			out.print("\t");		
	
		out.print(toString());
	}//prettyPrint(

	Object getKey(){ return createKey(this.number, this.role); }

	static Object createKey(Integer n, AtomicRole ar){
		return DoubleKey.getInstance(n, ar);
	}//createKey(

	/**
	 * Subclasses pass their own prefix, e.g. prefix "x", count 2 and role r give "(x 2 r)".
	 */
	String toString(String prefix){
		StringBuffer sb = new StringBuffer("(");
		sb.append(prefix);
		sb.append(" ");
		sb.append(this.number);
		sb.append(" ");
		sb.append(this.role);
		sb.append(")");
		return sb.toString();
	}//toString(

	public String toDig(){
		// Any subclass other than AtLeastConceptDescription gets the atmost element, and both
		// branches write the filler as <top/>.
		if ( this instanceof AtLeastConceptDescription )
			return new StringBuffer("<atleast num='")
			.append(this.number)
			.append("'>")
			.append(this.role.toDig())
			.append("<top/>")
			.append("</atleast>")
			.toString();
		else
			return new StringBuffer("<atmost num='")
			.append(this.number)
			.append("'>")
			.append(this.role.toDig())
			.append("<top/>")
			.append("</atmost>")
			.toString();
	}//toDig(

	/**
	 * Only a role is held here, so substitution and removal return this object unchanged.
	 */
	public Concept substitute(AtomicConcept concept2substitute, Concept concept){
		return this;
	}// substitute(

	public Concept remove(AtomicConcept damnedConcept){
		return this;
	}//remove(
	
	/**
	 * With no inner concept, it depends only on a concept equal to itself.
	 */
	public boolean dependsOn(Concept aConcept){
		return this.equals(aConcept);
	}//dependsOn(
	/** NumberRestrictionConceptDescriptions can only be pooled and of course toString-ed
	 * in the same way*/
	public boolean equals(Object obj){
		// Comparing printed forms makes two distinct objects equal when prefix, count and role
		// print alike.
		if (this == obj) return true;
		else
			if (obj instanceof NumberRestrictionConceptDescription)
				return this.toString().equals(obj.toString());
		return false;
	}//equals(

	/**
	 * A leaf in the concept tree, so its depth is fixed at 1.
	 */
	public int depth(){ return 1; }
}// NumberRestrictionConceptDescription
