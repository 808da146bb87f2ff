package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

/**
 * Finds one pair of disjuncts whose disjunction is equivalent to TOP and replaces that pair with
 * TOP. A concept that is not an Or is returned unchanged.
 */
public class ClashesInOrs implements NormalizationRule {
	/**
	 * Apply the rule to <code>Concept aConcept</code>
	 * (e.g. (!c1 _|_ !c2) that can be written  as (!c1 _|_ !c2) __ ((_<=_ (c1 _|_ c2))
	 * 
	 * @param toNormalize:
	 *            <code>Concept</code> to be normalized
	 * @return the normalized concept
	 */
	public Concept apply(Concept toNormalize) {
		Concept toReturn = toNormalize;

		if (toNormalize instanceof OrConceptDescription) {
			ConceptSet cs = ((OrConceptDescription) toNormalize)
					.getConceptSet();
			Iterator it1 = cs.iterator();
			Concept aConjunct;
			// Both start as TOP only so they are assigned before the loops. They are read only
			// when found is true.
			Concept anotherConjunct = AtomicConcept.TOP;
			boolean found = false;
			aConjunct = AtomicConcept.TOP;
			while (!found && it1.hasNext()) {
				aConjunct = (Concept) it1.next();

				// The inner scan restarts from the first element, so each conjunct is also paired
				// with itself. A single disjunct equivalent to TOP therefore counts as a clash.
				Iterator j = cs.iterator();
				while (!found && j.hasNext()) {
					ConceptSet potentialClashCS = new ConceptSet();
					anotherConjunct = (Concept) j.next();
					potentialClashCS.add(aConjunct);
					potentialClashCS.add(anotherConjunct);
					Concept potentialClash = OrConceptDescription
							.create(potentialClashCS);
					// Each test builds a two-element Or and checks it against TOP by mutual
					// subsumption, so an Or of n disjuncts can cost n*n pairs of satisfiability
					// tests.
					found = potentialClash.isEquivalentTo(AtomicConcept.TOP);
				}
			}
			// Only the first clash found is replaced; Concept.normalize calls the rule again while
			// isApplicable holds. The removals run after both loops have ended, so no iterator
			// over cs is still in use.
			if (found) {
				// I substitute the clash in the Or with TOP
				cs.remove(aConjunct);
				// When the pair is one conjunct paired with itself, this second remove finds
				// nothing.
				cs.remove(anotherConjunct);
				cs.add(AtomicConcept.TOP);
			}
			// The Or is rebuilt even when no clash was found.
			toReturn = OrConceptDescription.create(cs);
		}

		return toReturn;
	}

	/**
	 * Apply the rule to <code>Concept aConcept</code>
	 * (e.g. (C1 _|_ C2) that can be written  as (C1 _|_ C2) __ ((_<=_ (C1 _|_ C2))
	 * 
	 * @param toNormalize:
	 *            <code>Concept</code> to be normalized
	 * @param akb:
	 *            <code>KB</code> which has been used for the normalization
	 * @return the normalized concept
	 */
	public Concept apply(Concept toNormalize, KB akb) {
		Concept toReturn = toNormalize;

		if (toNormalize instanceof OrConceptDescription) {
			ConceptSet cs = ((OrConceptDescription) toNormalize)
					.getConceptSet();
			Iterator it1 = cs.iterator();
			Concept aConjunct;
			Concept anotherConjunct = AtomicConcept.TOP;
			boolean found = false;
			aConjunct = AtomicConcept.TOP;
			while (!found && it1.hasNext()) {
				aConjunct = (Concept) it1.next();

				Iterator j = cs.iterator();
				while (!found && j.hasNext()) {
					ConceptSet potentialClashCS = new ConceptSet();
					anotherConjunct = (Concept) j.next();
					potentialClashCS.add(aConjunct);
					potentialClashCS.add(anotherConjunct);
					Concept potentialClash = OrConceptDescription
							.create(potentialClashCS);

					// Same search as apply(Concept), but the knowledge base decides equivalence,
					// so clashes that follow only from its axioms are also found.
					found = akb.areEquivalent(potentialClash,
							AtomicConcept.TOP);
				}
			}
			if (found) {
				// I substitute the clash in the Or with TOP
				cs.remove(aConjunct);
				cs.remove(anotherConjunct);
				cs.add(AtomicConcept.TOP);
			}
			toReturn = OrConceptDescription.create(cs);
		}
		return toReturn;
	}

	/**
	 * Check if rule is applicable to <code>Concept aConcept</code> (e.g.
	 * (!c1 _|_ !c2) that can be written as (!c1 _|_ !c2) ^ ((_<=_ (c1 _|_ c2))
	 * or (C _|_ !C) which is, in a DL, equivalent to bottom.
	 * 
	 * @param c:
	 *            <code>Concept</code> to be normalized
	 * @return the <code>boolean</code> result of the application of the
	 *         rule
	 */
	public boolean isApplicable(Concept c) {
		boolean toReturn = false;

		if (c instanceof OrConceptDescription) {
			ConceptSet cs = ((OrConceptDescription) c).getConceptSet();
			Iterator it1 = cs.iterator();
			Concept aConjunct;
			boolean found = false;
			while (!found && it1.hasNext()) {
				aConjunct = (Concept) it1.next();
				Iterator j = cs.iterator();
				while (!found && j.hasNext()) {
					ConceptSet potentialClashCS = new ConceptSet();
					Concept anotherConjunct = (Concept) j.next();
					potentialClashCS.add(aConjunct);
					potentialClashCS.add(anotherConjunct);
					Concept potentialClash = OrConceptDescription
							.create(potentialClashCS);
					// Uses the same pairs and test as apply(Concept), so apply finds a pair
					// exactly when this returns true.
					found = potentialClash.isEquivalentTo(AtomicConcept.TOP);

				}
			}

			toReturn = found;
		}
		return toReturn;
	}

	/**
	 * Check if rule is applicable to <code>Concept aConcept</code> (e.g.
	 * (C _|_ !C) that can be written as (C _|_!C) __ ((_<=_ (C _|_ !C)) which is,
	 * in a DL, equivalent to bottom.
	 * 
	 * @param c:
	 *            <code>Concept</code> to be normalized
	 * @param akb:
	 *            <code>KB</code> which has been used for the normalization
	 * @return the <code>boolean</code> result of the application of the
	 *         rule
	 */
	public boolean isApplicable(Concept c, KB akb) {
		boolean toReturn = false;

		if (c instanceof OrConceptDescription) {
			ConceptSet cs = ((OrConceptDescription) c).getConceptSet();
			Iterator it1 = cs.iterator();
			Concept aConjunct;
			boolean found = false;
			while (!found && it1.hasNext()) {
				aConjunct = (Concept) it1.next();

				Iterator j = cs.iterator();
				while (!found && j.hasNext()) {
					ConceptSet potentialClashCS = new ConceptSet();
					Concept anotherConjunct = (Concept) j.next();
					potentialClashCS.add(aConjunct);
					potentialClashCS.add(anotherConjunct);
					Concept potentialClash = OrConceptDescription
							.create(potentialClashCS);
					// Must stay in step with apply(Concept, KB), which searches the same pairs
					// with the same KB test.
					found = akb.areEquivalent(potentialClash,
							AtomicConcept.TOP);

				}
			}

			toReturn = found;
		}
		return toReturn;
	}
}
