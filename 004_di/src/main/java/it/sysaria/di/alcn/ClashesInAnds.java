/*
 * Normalization rule that finds a contradictory pair inside a conjunction and replaces it with
 * BOTTOM. For an AND it pairs every conjunct with every conjunct, itself included, builds a
 * two-member AND from each pair, and stops at the first one equivalent to BOTTOM. The
 * single-argument methods test equivalence with isEquivalentTo, and the KB variants use the KB's
 * areEquivalent. isApplicable runs the same search without changing anything, while apply rebuilds
 * the AND from its possibly modified members. Input that is not an AND passes through unchanged.
 */
package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

/**
 * The whole conjunct set is inconsistent (has a clash).
 */
public class ClashesInAnds implements NormalizationRule {

    @Override
    public Concept apply(Concept toNormalize) {
        Concept toReturn = toNormalize;
        if (toNormalize instanceof AndConceptDescription) {
            // getConceptSet returns a copy, so removing members here leaves the original
            // conjunction untouched.
            ConceptSet cs = ((AndConceptDescription) toNormalize).getConceptSet();
            Iterator it = cs.iterator();
            // These are placeholders only. They are read after the loop only when found is true,
            // and by then both hold the clashing pair.
            Concept aConjunct = AtomicConcept.TOP;
            Concept anotherConjunct = AtomicConcept.TOP;
            boolean found = false;
            while (!found && it.hasNext()) {
                aConjunct = (Concept) it.next();

                // The inner scan restarts from the first member, so each conjunct is also paired
                // with itself and each pair is tried in both orders.
                Iterator other = cs.iterator();
                while (!found && other.hasNext()) {
                    ConceptSet potentialClashCS = new ConceptSet();
                    anotherConjunct = (Concept) other.next();
                    potentialClashCS.add(aConjunct);
                    potentialClashCS.add(anotherConjunct);
                    Concept potentialClash = AndConceptDescription.create(potentialClashCS);
                    // Example: for (and A (not A) B), if (and A (not A)) is equivalent to BOTTOM,
                    // the search ends on that pair.
                    found = potentialClash.isEquivalentTo(AtomicConcept.BOTTOM);
                }
            }
            if (found) {
                // When a conjunct clashes with itself, both removals target the same member.
                // BOTTOM then replaces the removed pair, so {A, (not A), B} becomes {B, BOTTOM}.
                cs.remove(aConjunct);
                cs.remove(anotherConjunct);
                cs.add(AtomicConcept.BOTTOM);
            }
            // This runs even when no clash was found, returning a newly created AND over the same
            // members.
            toReturn = AndConceptDescription.create(cs);
        }
        return toReturn;
    }

    @Override
    public Concept apply(Concept toNormalize, KB akb) {
        Concept toReturn = toNormalize;
        if (toNormalize instanceof AndConceptDescription) {
            ConceptSet cs = ((AndConceptDescription) toNormalize).getConceptSet();
            Iterator it = cs.iterator();
            Concept aConjunct = AtomicConcept.TOP;
            Concept anotherConjunct = AtomicConcept.TOP;
            boolean found = false;
            while (!found && it.hasNext()) {
                aConjunct = (Concept) it.next();

                Iterator other = cs.iterator();
                while (!found && other.hasNext()) {
                    ConceptSet potentialClashCS = new ConceptSet();
                    anotherConjunct = (Concept) other.next();
                    potentialClashCS.add(aConjunct);
                    potentialClashCS.add(anotherConjunct);
                    Concept potentialClash = AndConceptDescription.create(potentialClashCS);
                    // Equivalence to BOTTOM is decided by the KB rather than by the concept
                    // itself.
                    found = akb.areEquivalent(potentialClash,AtomicConcept.BOTTOM);
                }
            }
            if (found) {
                cs.remove(aConjunct);
                cs.remove(anotherConjunct);
                cs.add(AtomicConcept.BOTTOM);
            }
            toReturn = AndConceptDescription.create(cs);
        }
        return toReturn;
    }

    public boolean isApplicable(Concept c, KB akb) {
        boolean toReturn = false;
        if (c instanceof AndConceptDescription) {
            ConceptSet cs = ((AndConceptDescription) c).getConceptSet();
            Iterator it = cs.iterator();
            boolean found = false;
            while (!found && it.hasNext()) {
                Concept aConjunct = (Concept) it.next();
                Iterator other = cs.iterator();
                while (!found && other.hasNext()) {
                    ConceptSet potentialClashCS = new ConceptSet();
                    Concept anotherConjunct = (Concept) other.next();
                    potentialClashCS.add(aConjunct);
                    potentialClashCS.add(anotherConjunct);
                    Concept potentialClash = AndConceptDescription.create(potentialClashCS);
                    found = akb.areEquivalent(potentialClash,AtomicConcept.BOTTOM);
                }
            }
            // True exactly when some pair, including a conjunct paired with itself, forms an AND
            // that the KB finds equivalent to BOTTOM.
            toReturn = found;
        }
        return toReturn;
    }


    @Override
    public boolean isApplicable(Concept c) {
        boolean toReturn = false;
        if (c instanceof AndConceptDescription) {
            ConceptSet cs = ((AndConceptDescription) c).getConceptSet();
            Iterator it = cs.iterator();
            boolean found = false;
            while (!found && it.hasNext()) {
                Concept aConjunct = (Concept) it.next();


                Iterator other = cs.iterator();
                while (!found && other.hasNext()) {
                    ConceptSet potentialClashCS = new ConceptSet();
                    Concept anotherConjunct = (Concept) other.next();
                    potentialClashCS.add(aConjunct);
                    potentialClashCS.add(anotherConjunct);
                    Concept potentialClash = AndConceptDescription.create(potentialClashCS);
                    // Same pairwise search as the KB variant, but using isEquivalentTo.
                    found = potentialClash.isEquivalentTo(AtomicConcept.BOTTOM);
                }
            }
            toReturn = found;
        }
        return toReturn;
    }



}
