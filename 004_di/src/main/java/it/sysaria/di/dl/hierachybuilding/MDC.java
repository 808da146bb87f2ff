package it.sysaria.di.dl.hierachybuilding;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.kb.ConceptAssertion;
import it.sysaria.di.dl.kb.EqualitieConcepts;
import it.sysaria.di.dl.kb.TerminologicalAxiomSet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * a MDC corresponds to a particular <i>cluster of cohesive concepts</i>.
 */
public class MDC {
	/**
	 * The set of concepts composing the <i>MDC</i>
	 */
	protected Set concepts = new HashSet();
	/**
	 * Holds symbolic names (strings), not ConceptByExtension objects. allDefined compares its size
	 * with that of concepts.
	 */
	protected Set definedConcepts = new HashSet();

	protected String fatherLabel = null;
	/**
	 * Holds one EqualitieConcepts per concept. add seeds it with the trivial axiom name = name,
	 * and setDefined later replaces that axiom.
	 */
	private TerminologicalAxiomSet myMSGs = new TerminologicalAxiomSet();

	public MDC(String aFatherLabel) {
		super();
		fatherLabel = aFatherLabel;
	}

	
	/**
	 * @return a concept descriptor to be redefined by using the language constructors
	 */
	public ConceptByExtension selectUndefinedConcept() {
			// A trivial MSG marks a concept that has not been redefined yet; the first one in
			// iteration order is chosen.
			Iterator iterator = myMSGs.iterator();
			EqualitieConcepts result = null; 
			boolean found = false;
			
			while(iterator.hasNext() && !found) {
				EqualitieConcepts anMSG = (EqualitieConcepts) iterator.next();
				found = anMSG.isTrivial();
				if(found)
					result = anMSG;
			}
			return getConceptByExtension(result);
	}
	
	
	private ConceptByExtension getConceptByExtension(EqualitieConcepts result) {
		ConceptByExtension toReturn = null;
		Iterator iterator = concepts.iterator();
		String label = extractLabel(result);

		boolean found = false;
		
		while(iterator.hasNext() && !found) {
			ConceptByExtension temp =  (ConceptByExtension) iterator.next();
			if(temp.getSymbolicName().compareTo(label)==0) {
				found = true;
				toReturn = temp;
			}
		}
		return toReturn;
	}

	private String extractLabel(EqualitieConcepts result) {
		// Equalities that are not definitions give null. In a definition the atomic side supplies
		// the name: the right side if it is atomic, otherwise the left side.
		if(result.isDefinition()) {
			Concept rightHand = result.getRightHand();
			Concept leftHand = result.getLeftHand();
			if(rightHand instanceof AtomicConcept)
				return rightHand.toString();
			else
				return leftHand.toString();
		}
		return null;
	}

	/**
	 * @return wether all the concepts in the MDCs have been defined (they are not just sets of individuals)
	 */

	public boolean allDefined() {
		// Depends on definedConcepts holding only names of concepts in this MDC. Since it is a
		// set, a label marked twice counts only once.
		if(definedConcepts.size()== concepts.size()) return true;
		else return false;
	}

	/**
	 * 
	 * We say that a concept is <i>disjoint</i> if and only if the intersection of its extension with
	 * the extension of the given concept is the empty set.
	 * 
	 * @param aConcept the concept to be checked against the <i>MDC</i>
	 * @return <code>true</code> if and only if the concept is disjoint with all all the concepts in the <i>MDC</i>
	 */
	public boolean fits(ConceptByExtension aConcept) {
		Iterator iterator = concepts.iterator();
		boolean found = false;
		// Stops at the first overlapping concept. An empty MDC fits any concept.
		while (iterator.hasNext() && !found) {
			ConceptByExtension anMDCConcept = (ConceptByExtension) iterator.next();
			found = !anMDCConcept.isDisjointWith(aConcept);
		}
		return !found;
	}

	/**
	 * Adds a concept to the <i>MDC</i>.
	 * @param aConcept the concept to be added
	 */
	public void add(ConceptByExtension aConcept) {
		// concepts is a HashSet, so whether this is a duplicate is decided by
		// ConceptByExtension.hashCode and equals.
		concepts.add(aConcept);
		AtomicConcept anAtomicConcept = AtomicConcept.create(aConcept.getSymbolicName());
		EqualitieConcepts anUndefinedMSG = EqualitieConcepts.create(anAtomicConcept, anAtomicConcept);
		myMSGs.add(anUndefinedMSG);
	}

	public String toString() {
		Iterator iterator = concepts.iterator();
		String result = "{";
		if (concepts.size() >=1) {
			ConceptByExtension firstOne = (ConceptByExtension) iterator.next();
			result += firstOne.toString();
		}

		while(iterator.hasNext()) {
			ConceptByExtension aConcept = (ConceptByExtension) iterator.next();
			result += "," + aConcept.toString();
		}

		result += "}";

		return result;
	}


	public int size() {
		return concepts.size();
	}

	/**
	 * Whether the <i>MDC</i> contains a concept with the asserted atomic concept name
	 * whose extension includes the asserted individual
	 * @param conceptAssertion
	 */
	public boolean contains(ConceptAssertion conceptAssertion) {
		// Only assertions on an atomic concept can match; any other concept gives false.
		if(conceptAssertion.getConcept() instanceof AtomicConcept) {
			String aConceptSymbolicName = conceptAssertion.getConcept().toString();
			
			Iterator itConcepts = concepts.iterator();
			boolean found = false;
			ConceptByExtension aConceptByExtension;
			
			while(itConcepts.hasNext() && ! found) {
				aConceptByExtension = (ConceptByExtension) itConcepts.next();
				// Requires both a matching name and an extension that holds the individual. The
				// individual is compared by its toString form.
				found = (aConceptByExtension.getSymbolicName().compareTo(aConceptSymbolicName)==0) && aConceptByExtension.getExtension().contains(conceptAssertion.getIndividualName().toString());
			}
			return found;
		}
		else
			return false;
	}

	public boolean isDefined(String symbolicName) {
		return definedConcepts.contains(symbolicName);
	}

	public EqualitieConcepts getMSG(String aConceptSymbolicName) {
		Iterator iterator = myMSGs.iterator();
		boolean found = false;
		EqualitieConcepts result = null;
		while(iterator.hasNext() && !found) {
			result = (EqualitieConcepts) iterator.next();
			Concept leftHand = result.getLeftHand();
			Concept rightHand = result.getRightHand();
			// The name is read from whichever side is atomic, with the left side checked first.
			if(leftHand instanceof AtomicConcept) 
				found = leftHand.toString().compareTo(aConceptSymbolicName)==0;
			else
				found = rightHand.toString().compareTo(aConceptSymbolicName)==0;
		}
		return found ? result : null;
	}
	public boolean containsName(String conceptSymbolicName) {
		Iterator itConcepts = concepts.iterator();
		boolean found = false;
		ConceptByExtension aConceptByExtension;
		
		while(itConcepts.hasNext() && ! found) {
			aConceptByExtension = (ConceptByExtension) itConcepts.next();
			found = aConceptByExtension.getSymbolicName().compareTo(conceptSymbolicName)==0;
		}
		return found;
	}
	public boolean containsIndividual(String individualSymbolicName) {
		Iterator iterator = concepts.iterator();
		boolean found = false;
		while(iterator.hasNext() && !found) {
			found =((ConceptByExtension) iterator.next()).getExtension().contains(individualSymbolicName);
		}
		return found;
	}

	/**
	 * @return the fatherLabel
	 */
	public String getFatherLabel() {
		return fatherLabel;
	}

	/**
	 * Replaces the current MSG of the labelled concept with the given one
	 * and marks the concept as defined.
	 * @param anMSG
	 */
	public void setDefined(EqualitieConcepts anMSG) {
		String label = extractLabel(anMSG);
		EqualitieConcepts old = extractDefinition(label);
		
		// The old MSG is removed before the new one is added, so the concept keeps a single MSG.
		myMSGs.remove(old);
		myMSGs.add(anMSG);
		
		// The concept is marked by its label, which is what isDefined and allDefined look up.
		definedConcepts.add(label);
	}


	private EqualitieConcepts extractDefinition(String label) {
		Iterator iterator = myMSGs.iterator();
		boolean found = false;
		EqualitieConcepts toReturn = null;
		while(iterator.hasNext() && ! found ) {
			EqualitieConcepts anMSG = (EqualitieConcepts) iterator.next();
			String conceptName;
			conceptName = extractLabel(anMSG);
			// Null-safe comparison: a null label matches an MSG whose extracted label is also
			// null.
			found = label == null ? conceptName == null : label.equals(conceptName);
			if(found)
				toReturn = anMSG;
		}
		return toReturn;
	}

	/**
	 * @return the concepts
	 */
	public Set getConcepts() {
		return concepts;
	}
}
