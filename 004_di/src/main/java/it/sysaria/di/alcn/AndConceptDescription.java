package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Models <tt>A ::= AND(C_1 ... C_n)</tt>.
 * <p>
 * This concept refers to the AND/n/ boolean connector applied to a finite set of
 * concepts <tt>C_1...C_n</tt>.
 * </p>
 */
public class AndConceptDescription extends AndOrConceptDescription {

	/**
	 * This map holds the AndConceptDescriptions instantiated at runtime.
	 */
	private static Map andConceptDescriptions = new HashMap();

	static {
		// Placeholder registered only so removeMappings can later be called on this class; it is
		// never cached.
		addRemoveMappingsObject(new AndConceptDescription(null));
	}

	/**
	 * @see super.removeMappings
	 */
	void removeMappings() {
		andConceptDescriptions = new HashMap();
	}

	/**
	 * @see super
	 */
	AndConceptDescription(ConceptSet cs) {
		super(cs);
	}

	/**
	 * Lazily resolved class object of this class, passed to flatten.
	 */
	static Class andConceptClass;
	
	/**
	 * Entry point for AND/n/ concept instantiations; instances are cached
	 * by their flattened concept set.
	 * <p>
	 * TOP is removed from the set; a single remaining concept is returned
	 * as is, and an empty set yields TOP.
	 * </p>
	 */
	public static Concept create(ConceptSet cs) {
		// Mutates the caller's set. TOP is neutral for AND, so AND(A, TOP) becomes A.
		cs.remove(AtomicConcept.TOP);

		// A single conjunct is returned unwrapped rather than as a one-element AND.
		if (cs.size() == 1) {
			Iterator it1 = cs.iterator();
			return (Concept) it1.next();
		} else if (cs.size() > 1) {
			
			// The Class object is resolved once and kept in a static field; concurrent callers at
			// worst repeat the lookup.
			Class c = andConceptClass;
			if (c == null) {
				try {
					c = Class.forName("it.sysaria.di.alcn.AndConceptDescription");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				andConceptClass = c;
			}
			// The cache is keyed on the flattened set, so inputs that flatten to the same set
			// share one instance. A set used as a key must not be modified afterwards.
			cs = AndOrConceptDescription.flatten(c, cs);

			if (andConceptDescriptions.containsKey(cs)) {
				return (Concept) andConceptDescriptions.get(cs);
			} else {
				AndConceptDescription toReturn = new AndConceptDescription(cs);
				andConceptDescriptions.put(cs, toReturn);
				return toReturn;
			}

		} else {
			// The empty conjunction is TOP, e.g. "(and)" or "(and TOP)".
			return AtomicConcept.TOP;
		}
	}

	/**
	 * @see super.toString
	 */
	public String toString() {
		if (stringDump == null) {
			stringDump = toString("and");
		}
		return stringDump;
	}

	/**
	 * Defers to {@link #create(ConceptSet)} and flattens the result; a
	 * flattened set with a single element yields that element.
	 */
	protected Concept init(ConceptSet cs) {
		// create may already return a non-AND (TOP or a lone conjunct); only a real AND is
		// flattened further.
		Concept result = AndConceptDescription.create(cs);
		if (result instanceof AndConceptDescription) {
			ConceptSet flattenedCs = ((AndConceptDescription) result).flatten();
			if (flattenedCs.size() == 1) {
				return (Concept) flattenedCs.iterator().next();
			} else {
				return AndConceptDescription.create(flattenedCs);
			}
		} else {
			return result;
		}
	}

	/**
	 * Applies De Morgan's law:
	 * <tt>NOT(AND(A_1 ... A_n)) ::= OR(NOT(A_1) ... NOT(A_n))</tt>.
	 * 
	 * @see super.pushDownNot
	 */
	public Concept pushDownNot() {
		ConceptSet deMorganaizedCs = new ConceptSet();
		
		Iterator it1 = this.concepts.iterator();
		while (it1.hasNext()) {
			Concept aConcept = (Concept) it1.next();
			deMorganaizedCs.add(aConcept.pushDownNot());
		}

		return OrConceptDescription.create(deMorganaizedCs);
	}

	/**
	 * Tells whether any of the conjuncts is an OR concept.
	 * 
	 * @see super.canDistribute
	 */	
	protected boolean canDistribute() {
		Iterator it1 = concepts.iterator();
		boolean found = false;
		// break at first disjunction
		while (it1.hasNext() && (!found)) {
			Concept aConcept = (Concept) it1.next();
			if (aConcept instanceof OrConceptDescription) {
				found = true;
			}
		}
		
		return found;
	}

	/**
	 * @see super.distribute
	 */
	protected Concept distribute() {
		return distributeAndsWithOrs();
	}

	/**
	 * Splits the conjuncts into the disjuncts of one OR subconcept and the
	 * others, normalizing nested AND concepts first, and returns the OR of
	 * the conjunctions of each disjunct with all the other conjuncts.
	 */
	public Concept distributeAndsWithOrs() {
		ConceptSet cs = concepts;
		
		Iterator it1 = cs.iterator();
		ConceptSet ands = new ConceptSet();
		ConceptSet ors = new ConceptSet();
		
		while (it1.hasNext()) {
			Concept aConcept = (Concept) it1.next();
			// an internal AND requires an internal normalization
			if (aConcept instanceof AndConceptDescription) {
				// Nested ANDs are distributed first, so any ORs they produce are handled with the
				// outer ones.
				aConcept = ((AndConceptDescription) aConcept).distributeAndsWithOrs();
			}
			if (aConcept instanceof OrConceptDescription && ors.size() == 0) {
				// Disjuncts of the first OR go into the pool; later ORs stay with the conjuncts.
				// Example: AND(A, OR(B,C)) gives ands={A} and ors={B,C}, which becomes
				// OR(AND(A,B), AND(A,C)).
				ors.addAll(((OrConceptDescription) aConcept).concepts);
			} else {
				ands.add(aConcept);	
			}
		}
		
		ConceptSet csResult = performDistribution(ands, ors);
		return OrConceptDescription.create(csResult);
	}

	/**
	 * Builds the set of AND concepts made of each element of
	 * <code>OrConcpets</code> together with all of <code>andConcepts</code>.
	 */
	private ConceptSet performDistribution(ConceptSet andConcepts, ConceptSet OrConcpets) {
		// The result has at most |ors| elements; if ors is empty, the result is empty.
		Iterator itOrs = OrConcpets.iterator();
		ConceptSet result = new ConceptSet();
		
		while (itOrs.hasNext()) {
			Concept anOredConcept = (Concept) itOrs.next();
			ConceptSet csChunk = new ConceptSet();
			
			csChunk.addAll(andConcepts);
			csChunk.add(anOredConcept);
		
			// Each chunk goes through create, so TOP is dropped and a single remaining member
			// is returned instead of forming an AND.
			Concept distributedChunk = AndConceptDescription.create(csChunk);
			if (distributedChunk instanceof AndConceptDescription
					&& ((AndConceptDescription) distributedChunk).canDistribute()) {
				distributedChunk = ((AndConceptDescription) distributedChunk).distributeAndsWithOrs();
			}
			result.add(distributedChunk);
		}
		
		return result;
	}

	/**
	 * Combines the given concepts into an AND concept.
	 */
	protected Concept combineRoleConcepts(ConceptSet suitableRolesConcepts) {
		return AndConceptDescription.create(suitableRolesConcepts);
	}

	public Concept createCopy() {
		ConceptSet resultCs = new ConceptSet();
		
		Iterator it1 = concepts.iterator();
		while(it1.hasNext()) {
			Concept aConcept = (Concept) it1.next();
			resultCs.add(aConcept.createCopy());
		}
		
		// Uses the constructor, so the copy skips TOP removal, flattening and the cache.
		return new AndConceptDescription(resultCs);
	}

	public String toDig() {
		Iterator it1 = concepts.iterator();
		String dig = "";
		
		while(it1.hasNext()) {
			Concept aConjunct = (Concept) it1.next();
			dig += aConjunct.toDig();
		}
		
		return new StringBuffer("<and>").append(dig).append("</and>").toString();
	}

	/**
	 * Pretty print the subconcepts also.
	 * 
	 * @see super.prettyPrint
	 */
	protected void prettyPrint(PrintStream out, int tabs) {
		out.println();
		for (int i = 1; i <= tabs; i++) {
			out.print("\t");
		}
		out.print("(and");
		// prettyPrint subconcepts
		Iterator it1 = concepts.iterator();
		while (it1.hasNext()) {
			Concept aConjunct = (Concept) it1.next();
			aConjunct.prettyPrint(out, tabs + 1);
		}
		out.println();
		for (int i = 1; i <= tabs; i++) {
			out.print("\t");
		}
		out.print(")");
	}

	public OntClass toOWL(OntModel aModel, Map lookupTable) {
		Iterator it1 = concepts.iterator();
		OntClass toReturn = null;		
		List conjunctList = new ArrayList();
		
		while(it1.hasNext()) {
			Concept aConjunct = (Concept) it1.next();
			OntClass translatedConjunct = aConjunct.toOWL(aModel, lookupTable);
			// Conjuncts with no OWL translation are dropped; if none translate, the method returns
			// null. Otherwise the intersection class is anonymous (null URI).
			if (translatedConjunct != null)
				conjunctList.add(translatedConjunct);
		}
		
		if (! conjunctList.isEmpty()) {
			toReturn = aModel.createIntersectionClass(null, aModel.createList(conjunctList.iterator()));
		}
		
		return toReturn;
	}
}
