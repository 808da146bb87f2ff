/*
 * Existential role restriction whose instances are pooled in a static map keyed by role and
 * filler. create returns one shared object per pair until removeMappings replaces the map. A
 * null-argument instance is passed to addRemoveMappingsObject in the static block. Negation
 * push-down turns it into a universal restriction, and toOWL builds an anonymous someValuesFrom
 * restriction.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class SomeConceptDescription extends SomeAllConceptDescription{
	private static Map someConceptDescriptions = new HashMap();

	static{ addRemoveMappingsObject(new SomeConceptDescription(null, null)); }

	/**
	 * Replacing the map empties the pool; objects already handed out are not touched, and later
	 * creates make fresh ones.
	 */
	void removeMappings(){ someConceptDescriptions = new HashMap(); }

	SomeConceptDescription(AtomicRole ar, Concept c){ super(ar, c); }

	/**
	 * A second call with the same role and filler finds the DoubleKey in the map and returns the
	 * pooled object.
	 */
	public static SomeConceptDescription create(AtomicRole ar, Concept c){
		Object key = createKey(ar, c);
		if ( someConceptDescriptions.containsKey(key) )		
			return (SomeConceptDescription)someConceptDescriptions.get(key);
		else{
			SomeConceptDescription toReturn = new SomeConceptDescription(ar, c); 
			someConceptDescriptions.put(key, toReturn);
			return toReturn;
		}//else
	}//create(

	public String toString(){
		// The text is cached in stringDump on first use, so it relies on role and filler never
		// changing afterwards.
		if (this.stringDump == null)
			this.stringDump = toString("some");
		return this.stringDump;		
	}//toString(

	/**
	 * Negation push-down swaps the quantifier: this gives an all restriction over the same role
	 * whose filler is pushDownNot of this filler.
	 */
	public Concept pushDownNot(){ return AllConceptDescription.create(	this.getRole(),
																			this.getConcept().pushDownNot()); }	

	/**
	 * Calls the constructor directly, not create, so the copy is a new object that is never
	 * entered in the pool.
	 */
	public Concept createCopy(){ return new SomeConceptDescription(	this.getRole(),
																	this.getConcept().createCopy()); }

	public String toDig(){
		return new StringBuffer("<some>")
				.append(super.toDig())
				.append("</some>")
				.toString();
	}//toDig(

	protected void prettyPrint(PrintStream out, int tabs) {
		out.println();
		for (int i = 1; i <= tabs; i++)
			out.print("\t");
		// The role goes on the opening line and the filler is printed one tab deeper.
		out.print(new StringBuffer("(some ").append(this.getRole()).toString());
		this.getConcept().prettyPrint(out, tabs+1);
		out.println();
		for (int i = 1; i <= tabs; i++)
			out.print("\t");
		out.print(")");		
	}//prettyPrint(

	public OntClass toOWL(OntModel aModel, Map lookupTable){
		OntClass toReturn = null;

		OntProperty roleTranslation = this.getRole().toOWL(aModel, lookupTable);
		OntClass argumentTranslation = this.getConcept().toOWL(aModel, lookupTable);
		// If the role or the filler has no OWL translation, null is returned rather than a partial
		// restriction; the null URI makes the restriction anonymous.
		if ((roleTranslation != null) && (argumentTranslation != null))
			toReturn = aModel.createSomeValuesFromRestriction(null, roleTranslation, argumentTranslation);
		return toReturn;		
	}//toOWL(

}//SomeConceptDescription
