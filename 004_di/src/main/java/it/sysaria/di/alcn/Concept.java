/*
 * Base type of ALCN concepts, offering reasoning by two routes: a built-in ConstraintSystem that
 * decides satisfiability, subsumption and clashes by refutation, and KB-backed variants that
 * delegate to a KB. Normalization asks ALCNormalizer for the applicable rules and applies the
 * first one, repeating until none remains. Equality and hashing rest on toString, so concepts with
 * the same printed form count as the same element in sets. A static registry collects Mappable
 * objects so removeAll can call removeMappings on them. create looks up or stores shared instances
 * in a map supplied by the caller.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;

import it.sysaria.di.dl.kb.KB;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Concept extends Mappable {

	/**
	 * Starts empty for each concept; removeDependencies swaps in a fresh set rather than clearing
	 * the old one, so any reference still held to the old set keeps its contents.
	 */
	Set dependencies = new LinkedHashSet();

	void removeDependencies() {
		dependencies = new LinkedHashSet();
	}

	Concept() {
	}

	public Concept normalize() {

		// Select rules that are applicable to Concept aConcept
		Concept toReturn = this;

		// Each pass recomputes the applicable rules from the current result, since applying one
		// rule can enable or disable others; the loop ends only when the returned set is empty.
		Set applicableRules = ALCNormalizer.getApplicableRules(toReturn);

		while (!applicableRules.isEmpty()) {

			// Only the first rule in the set's iteration order is applied per pass.
			NormalizationRule aRule = (NormalizationRule) applicableRules
					.iterator().next();

			toReturn = aRule.apply(toReturn);

			applicableRules = ALCNormalizer.getApplicableRules(toReturn);

		}

		return toReturn;

	}

	/**
	 * Applies the normalization rules to this concept until none is
	 * applicable any more.
	 * 
	 * @param aKB:
	 *            <code>KB</code> used by the normalization rules
	 * @return the normalized concept
	 */
	public Concept normalize(KB aKB) {

		// Select rules that are applicable to Concept aConcept

		Concept toReturn = this;

		// Same loop as normalize(), but both rule selection and rule application receive the KB.
		Set applicableRules = ALCNormalizer.getApplicableRules(toReturn, aKB);

		while (!applicableRules.isEmpty()) {

			NormalizationRule aRule = (NormalizationRule) applicableRules
					.iterator().next();

			toReturn = aRule.apply(toReturn, aKB);

			applicableRules = ALCNormalizer.getApplicableRules(toReturn, aKB);

		}

		return toReturn;

	}

	public abstract int depth();

	public boolean isSatisfiable() {
		ConceptSet s = new ConceptSet();
		s.add(this);
		ConstraintSystem cs = new ConstraintSystem(s);
		return cs.isSatisfiable();
	}

	/**
	 * Refutation: this is subsumed by c exactly when this together with not c is unsatisfiable;
	 * e.g. A and B is subsumed by A because (A and B) together with not A has no model.
	 */
	public boolean isSubsumedBy(Concept c) {
		ConceptSet s = new ConceptSet();
		s.add(this);
		s.add(NegatedConceptDescription.create(c));
		ConstraintSystem cs = new ConstraintSystem(s);
		return !cs.isSatisfiable();
	}

	/**
	 * Reverse of isSubsumedBy: c together with the negation of this must be unsatisfiable.
	 */
	public boolean subsumes(Concept c) {
		ConceptSet s = new ConceptSet();
		s.add(c);
		s.add(NegatedConceptDescription.create(this));
		ConstraintSystem cs = new ConstraintSystem(s);
		return (!cs.isSatisfiable());
	}

	/**
	 * Static, so shared by every concept; entries are added through addRemoveMappingsObject and
	 * never removed here.
	 */
	private static List removeMappingsObjects = new ArrayList();

	static void addRemoveMappingsObject(Mappable c) {
		removeMappingsObjects.add(c);
	}

	/**
	 * Calls removeMappings on every registered object (concepts and roles alike).
	 */
	static void removeAll() {
		Iterator i = removeMappingsObjects.iterator();
		while (i.hasNext())
			((Mappable) i.next()).removeMappings();
	}

	/**
	 * Map values are either one Mappable or a List of them. An existing object is returned when
	 * its own getKey() equals key; otherwise instance is stored, a single entry being turned into
	 * a two-element list, and instance is returned.
	 */
	static Mappable create(Map map, Object key, Mappable instance) {
		if (map.containsKey(key)) {
			Object o = map.get(key);
			if (o instanceof Mappable) {
				Mappable c = (Mappable) o;
				if (c.getKey().equals(key)) {
					return c;
				} else {
					List l = new ArrayList();
					l.add(c);
					l.add(instance);
					map.put(key, l);
					return instance;
				}
			} else if (o instanceof List) {
				List l = (List) o;
				Iterator i = l.iterator();
				while (i.hasNext()) {
					Mappable c = (Mappable) i.next();
					if (c.getKey().equals(key)) {
						return c;
					}
				}
				l.add(instance);
				map.put(key, l);
				return instance;
			} else {
				throw new Error("Wrong map entry value type");
			}

		} else {
			map.put(key, instance);
			return instance;
		}
	}

	public boolean clashes(Concept concept2Compare) {
		// TOP or BOTTOM on either side never counts as a clash.
		if (this.equals(AtomicConcept.BOTTOM) || this.equals(AtomicConcept.TOP)
				|| concept2Compare.equals(AtomicConcept.TOP)
				|| concept2Compare.equals(AtomicConcept.BOTTOM))
			return false;
		else {
			NegatedConceptDescription negatedConcept2Compare = NegatedConceptDescription
					.create(concept2Compare);
			// A clash means this is equivalent to the negation of concept2Compare, checked by
			// subsumption both ways; e.g. A clashes with not A.
			if (this.subsumes(negatedConcept2Compare)
					&& negatedConcept2Compare.subsumes(this)) {
				return true;
			} else
				return false;
		}

	}

	public boolean clashes(Concept concept2Compare, KB aKB) {
		if (this.equals(AtomicConcept.BOTTOM) || this.equals(AtomicConcept.TOP)
				|| concept2Compare.equals(AtomicConcept.TOP)
				|| concept2Compare.equals(AtomicConcept.BOTTOM))
			return false;
		else {
			NegatedConceptDescription negatedConcept2Compare = NegatedConceptDescription
					.create(concept2Compare);
			// Same test, with KB-backed subsumption.
			if (this.subsumes(negatedConcept2Compare, aKB)
					&& negatedConcept2Compare.subsumes(this, aKB)) {
				return true;
			} else
				return false;
		}

	}

	public abstract Concept pushDownNot();

	public abstract Concept createCopy();

	public abstract Set findDependencies();

	public abstract String toDig();

	public abstract Concept substitute(AtomicConcept concept, Concept def);

	public boolean subsumes(Concept aConcept, KB aKB) {
		return (aKB.subsumes(this, aConcept));
	}

	public abstract Concept remove(AtomicConcept concept);

	public abstract boolean dependsOn(Concept concept);
	
	/**
	 * Equality compares printed forms, so different objects that print the same are equal; this
	 * matches hashCode, which hashes the same string.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Concept) {
			if (this.toString().compareTo(obj.toString()) == 0) {
				return true;
			} else
				return false;
		} else
			return false;
	}

	protected String stringDump = null;

	/**
	 * The printed form is computed on first use and cached in stringDump.
	 */
	public int hashCode() {
		if (stringDump == null)
			stringDump = this.toString();
		return stringDump.hashCode();
	}

	public boolean isSatisfiable(KB myKB) {
		// A concept is unsatisfiable against the KB when BOTTOM subsumes it.
		boolean toReturn = !myKB.subsumes(AtomicConcept.BOTTOM, this);
		return toReturn;
	}
	
	/**
	 * This method returns the number of base Concepts (i.e., Atomic Concepts, Not applied to Concept Names,
	 * Some or All applied to Concept Names) or the number of sub-concepts of an AndOr Concept.  
	 */
	public int length() {
		// e.g. an And of three concepts gives 3; any other concept gives 1.
		if(this instanceof AndOrConceptDescription)
			return ((AndOrConceptDescription)this).concepts.size();
		else 
			return 1;
	}
	
	public void prettyPrint(PrintStream out) {
		// Starts at indent level 0 and ends the output with a newline.
		this.prettyPrint(out, 0);
		out.println();
	};
	
	protected abstract void prettyPrint(PrintStream out, int indentLevel);

	/**
	 * Delegates to the other concept's KB-backed subsumes with the two concepts swapped.
	 */
	public boolean isSubsumedBy(Concept anotherConcept, KB aKB) {
		return anotherConcept.subsumes(this,aKB);
	}

	/** Checks if two concepts are equivalent.
	 * This is done by checking mutual subsumption.
	 * 
	 * @param anotherConjunct the concept to compare with
	 * @return true if each concept subsumes the other
	 */
	public boolean isEquivalentTo(Concept anotherConjunct) {
		if(this.subsumes(anotherConjunct) && this.isSubsumedBy(anotherConjunct) )
			return true;
		else
		return false;
	}
	
	
	public abstract OntClass toOWL(OntModel m, Map cache);

	
}
