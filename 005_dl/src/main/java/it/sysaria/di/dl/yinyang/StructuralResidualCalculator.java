package it.sysaria.di.dl.yinyang;

import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.EquivalenceAwareConceptSet;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

/**
 * <p>
 * This class represents the default way of computing the <em>least minimal
 * generalization</em> wrt the <em>structural subsumption</em> ordering.
 * </p>
 * <p>
 * Usually the <em>residual</em> of two concepts
 * <code>aConcept, anotherConcept</code>, is a generalization, in the
 * DL context, of <code>aConcept</code> with respect to
 * <code>anotherConcept</code>.
 * </p>
 * <p>
 * This calculator computes the residual between two concepts wrt the
 * <em>structural subsumption</em> ordering.
 * </p>
 * <p>
 * We say that <em>RCF</em> is the <strong>Quasi-Canonical Form</strong>
 * of a Concept Description: <br>
 * <code>
 * RCF(TOP)= TOP <br>
 * RCF(BOTTOM)= BOTTOM <br>
 * RCF(Atomic Concept)= Atomic Concept(A) or (~A)<br>
 * RCF(~ALL R.concept)= ALL R.RCF(concept) if concept is not bottom <br>
 * RCF(ALL R.BOTTOM)= TOP <br>
 * RCF(AND conceptset)= AND aConcept in unite(RCF(aConcept)) <br>
 * RCF(OR conceptset)= OR aConcept in intersect(RCF(aConcept)) <br>
 * RCF(EXISTS R.concept)= EXISTS R.RCF(concept) if concept is not top
 * </code>
 * </p>
 * <p>
 * Each concept in NNF can be expressed as: <br>
 * <code>
 * OR(AND(literal)*(all restriction)*(exists restriction)*)*
 * </code>
 * </p>
 * <p>
 * For each conjunct of <code>aConcept</code>, if such a concept is equal to
 * a conjunct of <code>anotherConcept</code>, it is removed. Returned value
 * is a conjunction of the remaining conjuncts, or TOP if none remains.
 * Disjunctive concepts are not handled: in that case <code>aConcept</code>
 * is returned.
 * </p>
 */
public class StructuralResidualCalculator implements ResidualCalculator {

    /**
     * When null, subsumption in computeRCF is tested without background knowledge; setKB replaces
     * it.
     */
    protected KB myKB = null;

    /**
     * @see it.sysaria.di.dl.yinyang.ResidualCalculator#residual(it.sysaria.di.alcn.Concept,
     *      it.sysaria.di.alcn.Concept)
     */
    public Concept residual(Concept aConcept, Concept anotherConcept) {
        // If either side is an OR concept, aConcept is returned unchanged.
        Concept toReturn = aConcept;
        // Only concepts that are not OR Concepts are handled.
        if (!(aConcept instanceof OrConceptDescription)
                && !(anotherConcept instanceof OrConceptDescription)) {
            // Both sides are first reduced to their non-redundant conjuncts, so the set difference
            // compares like with like.
            EquivalenceAwareConceptSet firstCs = computeRCF(aConcept);
            EquivalenceAwareConceptSet secondCs = computeRCF(anotherConcept);
            toReturn = AndConceptDescription
                    .create(structuralDifference(firstCs, secondCs));
        }
        return toReturn;
    }

    /*
     * Computes actual structural difference of two sets. Supposes both cs are
     * not null.
     */
    private ConceptSet structuralDifference(ConceptSet firstCs,
            ConceptSet secondCs) {
        // firstCs is changed in place; it is always the set just built by computeRCF.
        firstCs.removeAll(secondCs);
        // An empty difference means every conjunct of aConcept also occurs in anotherConcept. TOP
        // stands for the empty conjunction, so AND is never built from an empty set.
        if (firstCs.size() == 0)
            firstCs.add(AtomicConcept.TOP);
        return firstCs;
    }

    /*
     * Computes the Quasi-Canonical Form of c in NNF. Supposes c is not null.
     * A conjunct that subsumes another conjunct is dropped.
     */
    private EquivalenceAwareConceptSet computeRCF(Concept c) {
        ConceptSet conceptSet = toConceptset(c);
        EquivalenceAwareConceptSet toReturn = new EquivalenceAwareConceptSet(
                conceptSet, myKB);
        // The loop walks conceptSet while only toReturn is edited.
        Iterator iterator = conceptSet.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            Concept aConcept = (Concept) iterator.next();
            // aConcept is taken out first so it is never compared with itself.
            toReturn.remove(aConcept);
            // Checks whether aConcept subsumes one of the other conjuncts
            Iterator rcfIterator = toReturn.iterator();
            found = false;
            // A conjunct subsumed by aConcept is more specific, so aConcept is redundant and stays
            // out. Of two equivalent conjuncts, the first visited is dropped and the second is
            // kept.
            while (rcfIterator.hasNext() && !found) {
                Concept anotherConcept = (Concept) rcfIterator.next();
                if (myKB == null) {
                    found = aConcept.subsumes(anotherConcept);
                } else {
                    found = aConcept.subsumes(anotherConcept, myKB);
                }
            }
            if (!found) {
                toReturn.add(aConcept);
            }
        }
        return toReturn;
    }

    /*
     * Returns a ConceptSet from a Concept. If concept is an instance of
     * AndConceptDescription, returned ConceptSet contains the concepts in
     * conjunction. If concept is not an instance of AndConceptDescription, then
     * a ConceptSet with a single item contained is returned
     */
    private ConceptSet toConceptset(Concept c) {
        // A concept that is not an AND becomes a one-element set.
        if (c instanceof AndConceptDescription) {
            return ((AndConceptDescription) c).getConceptSet();
        }
        ConceptSet cs = new ConceptSet();
        cs.add(c);
        return cs;
    }

    public void setKB(KB aKB) {
        myKB = aKB;
    }

}
