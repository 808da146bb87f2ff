package it.sysaria.di.dl.yinyang;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.kb.KB;

/**
 * <p>
 * This class represents the <em>least minimal generalization</em> operator.
 * </p>
 * <p>
 * Usually the <em>residual</em> of two concepts <code>aConcept</code> and
 * <code>anotherConcept</code>, is a generalization, in the DL context, of
 * <code>aConcept</code> with respect to <code>anotherConcept</code>.
 * </p>
 */
public interface ResidualCalculator {

    /**
     * Calculates least minimal generalization of <code>aConcept</code> wrt
     * <code>anotherConcept</code>.
     * 
     * @param aConcept
     *            Concept to generalize.
     * @param anotherConcept
     *            Concept with respect to generalize
     *            <code>aConcept</code>.
     * @return The residual.
     */
    public Concept residual(Concept aConcept, Concept anotherConcept);

    /**
     * Sets the <em>Background KnowledgeBase</em>.
     */
    public void setKB(KB aKB);

}
