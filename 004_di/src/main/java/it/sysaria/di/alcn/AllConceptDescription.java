package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Models <tt>A ::= all R B</tt>.
 * <p>
 * This concept is true of those individuals who are related, with the role of
 * this concept, only to individuals of the concept of this role.
 * </p>
 */
public class AllConceptDescription extends SomeAllConceptDescription {

	/**
	 * This map holds the AllConceptDescriptions instantiated at runtime.
	 */
	private static Map allConceptDescriptions = new HashMap();

	static {
		// Registers a placeholder with a null role and filler so the cache can later be cleared
		// through removeMappings; the placeholder itself is never cached.
		addRemoveMappingsObject(new AllConceptDescription(null, null));
	}

	/**
	 * Discards every cached AllConceptDescription.
	 */
	void removeMappings() {
		// Replaces the map instead of clearing it. Instances already handed out stay usable, but
		// later create calls build new ones.
		allConceptDescriptions = new HashMap();
	}

	AllConceptDescription(AtomicRole ar, Concept c) {
		super(ar, c);
	}

	/**
	 * One of the possible entry points to instantiate a all concept.
	 * Returns the cached instance for the same role and filler, if any.
	 * 
	 * @param ar The role involved in this all statement.
	 * @param c The filler of role <code>ar</code>.
	 */
	public static AllConceptDescription create(AtomicRole ar, Concept c) {
		// The cache is keyed on role and filler together, so create returns the same instance for
		// an equal pair.
		Object key = createKey(ar, c);

		if (allConceptDescriptions.containsKey(key)) {
			return (AllConceptDescription) allConceptDescriptions.get(key);
		}

		AllConceptDescription toReturn = new AllConceptDescription(ar, c);
		allConceptDescriptions.put(key, toReturn);
		return toReturn;
	}

	public String toString() {
		if (stringDump == null) {
			stringDump = toString("all");
		}

		return stringDump;
	}

	/**
	 * Creates the concept <tt>all <i>role</i> <i>innerConcept</i></tt>,
	 * or TOP when the inner concept is TOP.
	 * 
	 * @param normlizedInnerConcept
	 */
	private Concept cacheCreate(Concept normlizedInnerConcept) {
		// "all R TOP" holds for every individual, so it collapses to TOP.
		if (normlizedInnerConcept.equals(AtomicConcept.TOP)) {
			return AtomicConcept.TOP;
		} else {
			return AllConceptDescription.create(getRole(),
					normlizedInnerConcept);
		}
	}

	/**
	 * Rewrites the negation of this concept as a some concept on the same role.
	 * 
	 * @see super.pushDownNot
	 */
	public Concept pushDownNot() {
		// Built with the constructor, so the result is neither taken from nor stored in the
		// some-concept cache.
		return new SomeConceptDescription(getRole(), getConcept().pushDownNot());
	}

	public Concept createCopy() {
		// The copy bypasses create and the cache, so it is a distinct object from any cached
		// instance.
		return new AllConceptDescription(getRole(), getConcept()
				.createCopy());
	}

	public String toDig() {
		return new StringBuffer("<all>").append(super.toDig()).append("</all>")
				.toString();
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
		out.print(new StringBuffer("(all ").append(getRole()).toString());
		// prettyPrint subconcept
		this.getConcept().prettyPrint(out, tabs + 1);
		out.println();
		for (int i = 1; i <= tabs; i++) {
			out.print("\t");
		}
		out.print(")");
	}

	public OntClass toOWL(OntModel aModel, Map lookupTable) {
		OntClass toReturn = null;
		OntProperty roleTranslation = this.getRole().toOWL(aModel, lookupTable);
		OntClass argumentTranslation = this.getConcept().toOWL(aModel,
				lookupTable);

		// Returns null when either the role or the filler has no OWL translation. The restriction
		// is anonymous (null URI).
		if ((roleTranslation != null) && (argumentTranslation != null)) {
			toReturn = aModel.createAllValuesFromRestriction(null,
					roleTranslation, argumentTranslation);
		}

		return toReturn;
	}
}
