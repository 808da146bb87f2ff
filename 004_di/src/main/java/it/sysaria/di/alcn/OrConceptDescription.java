package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrConceptDescription extends AndOrConceptDescription{
	/**
	 * Pools instances keyed by their flattened ConceptSet, so an equal set always yields the same
	 * object.
	 */
	private static Map orConceptDescriptions = new HashMap();

	static{ addRemoveMappingsObject(new OrConceptDescription(null)); }

	/**
	 * Replacing the map empties the pool, so later create calls build new instances.
	 */
	void removeMappings(){ orConceptDescriptions = new HashMap(); }

	OrConceptDescription(ConceptSet cs){ super(cs); }

	static Class orConceptClass;
	
	/**
	 * cs is changed in place: BOTTOM is dropped because it adds nothing to a disjunction. For
	 * example, (or A BOTTOM) gives A itself, and an empty set gives BOTTOM.
	 */
	public static Concept create(ConceptSet cs){
		// This cs is a volatile ConceptSet, Why? Look at AndConceptDescription.create(
		cs.remove(AtomicConcept.BOTTOM);
		if (cs.size() == 1)
			return (Concept)cs.iterator().next();
		else if (cs.size() > 1){
			// The Class object is looked up once and then cached in orConceptClass.
			Class c = orConceptClass;
			if (c == null){
				try{
					c = Class.forName("it.sysaria.di.alcn.OrConceptDescription");
				}catch(ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				}
				orConceptClass = c;
			}
			// The lookup uses the flattened set, so flattening must happen before the pool is
			// checked.
			cs = OrConceptDescription.flatten(c, cs);

			if ( orConceptDescriptions.containsKey(cs) )		
				return (Concept)orConceptDescriptions.get(cs);
			else{
				OrConceptDescription toReturn = new OrConceptDescription(cs); 
				orConceptDescriptions.put(cs, toReturn);
				return toReturn;
			}//else
		}//else if
		return AtomicConcept.BOTTOM;// an empty ConceptSet is ... bottom
	}//create(

	public String toString(){
		if (this.stringDump == null)
			this.stringDump = toString("or");
		return this.stringDump;		
	}//toString(

	/**
	 * Flattens the created Or again. A single remaining disjunct is returned as is, not wrapped in
	 * an Or.
	 */
	protected Concept init(ConceptSet cs){
		Concept result = create(cs);
		if (result instanceof OrConceptDescription){
			/* This must be done because an OrConceptDescription can be
			composed by one or more AndOr*/

            ConceptSet flattenedCs = ((OrConceptDescription)result).flatten();

            // if the flattened set holds a single element, return it directly
            // instead of calling create() a second time
            if (flattenedCs.size() == 1)
                return (Concept)flattenedCs.iterator().next();
            else{
    			return create(flattenedCs);//recursion not infinite: the set is already flat
            }//else
		}//if
		return result;
	}//init(

	/**
	 * Yields the negation in normal form by De Morgan. Each disjunct's pushDownNot gives its
	 * negation, and these are combined with And: (not (or A B)) becomes (and (not A) (not B)).
	 */
	public Concept pushDownNot(){ 
		ConceptSet deMorganaizedCs = new ConceptSet();
		Iterator it1 = concepts.iterator(); while (it1.hasNext()){
			Concept aConcept = (Concept)it1.next();
			deMorganaizedCs.add(aConcept.pushDownNot());
		}//while 
		return AndConceptDescription.create(deMorganaizedCs);
	}//pushDownNot(
	
	/**
	 * An Or is never distributed over, so it is returned unchanged.
	 */
	protected Concept distribute(){ return this; }

	protected boolean canDistribute(){ return false; }
	
	/** It returns the Concepts composition based on the And or Or nature
	 * of the implementor*/
	protected Concept combineRoleConcepts(ConceptSet suitableRolesConcepts){
		return OrConceptDescription.create(suitableRolesConcepts);
	}//combineRoleConcepts(

	/**
	 * Calling the constructor directly bypasses the pool, so the copy is not registered in
	 * orConceptDescriptions.
	 */
	public Concept createCopy(){
		ConceptSet resultCs = new ConceptSet();
		Iterator it1 = concepts.iterator(); while (it1.hasNext()){
			Concept aConcept = (Concept)it1.next();
			resultCs.add(aConcept.createCopy());
		}//while(
		return new OrConceptDescription(resultCs);		
	}//createCopy(

	public String toDig(){
		Iterator it1 = concepts.iterator();
		String dig = "";
		while (it1.hasNext()){
			Concept aDisjunct = (Concept)it1.next();
			dig += aDisjunct.toDig();
		}//while
		return new StringBuffer("<or>").append(dig).append("</or>").toString();
	}//toDig(

	protected void prettyPrint(PrintStream out, int tabs){
		out.println();
		for (int i = 1; i <= tabs; i++)
			out.print("\t");

		out.print("(or");

		Iterator it1 = concepts.iterator(); while (it1.hasNext()){
			Concept aConjunct = (Concept)it1.next();
			aConjunct.prettyPrint(out, tabs+1);
		}//while(

		out.println();
		for (int i = 1; i <= tabs; i++)
			out.print("\t");
		out.print(")");
	}//prettyPrint

	/**
	 * Disjuncts without a translation are skipped. If none translate, null is returned. Otherwise
	 * the result is an anonymous union class.
	 */
	public OntClass toOWL(OntModel aModel, Map lookupTable){
		Iterator it1 = concepts.iterator();
		OntClass translatedDisjunct;
		OntClass toReturn = null;
		List disjunctList = new ArrayList();
		while (it1.hasNext()){
			Concept aDisjunct = (Concept)it1.next();

			translatedDisjunct = aDisjunct.toOWL(aModel, lookupTable);
			if ( translatedDisjunct != null )
				disjunctList.add(translatedDisjunct);
		}//while
		if ( !disjunctList.isEmpty() )
			toReturn = aModel.createUnionClass(null,
												aModel.createList(disjunctList.iterator()));
		return toReturn;		
	}//toOWL(
	
}//OrConceptDescription
