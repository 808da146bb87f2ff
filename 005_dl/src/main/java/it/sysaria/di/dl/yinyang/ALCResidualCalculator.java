package it.sysaria.di.dl.yinyang;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.kb.KB;

/**
 * <p>
 * This class implements the Residual for <em>ALC</em>.
 * 
 * </p>
 * <p>
 * It is equivalent to <em>concept1 OR NOT concept2</em>.
 * 
 * </p>
 */
public class ALCResidualCalculator implements ResidualCalculator {

    /**
     * It computes the residual as <em>concept1 OR NOT concept2</em>.
     * 
     * @see it.sysaria.di.dl.yinyang.ResidualCalculator#residual(it.sysaria.di.alcn.Concept,
     *      it.sysaria.di.alcn.Concept)
     */
    public Concept residual(Concept aConcept, Concept anotherConcept) {
        // The residual is the disjunction of aConcept with the negation of anotherConcept. Both go
        // into one set so that a single OR node is built.
        ConceptSet cs = new ConceptSet();
        cs.add(aConcept);
        cs.add(NegatedConceptDescription.create(anotherConcept));
        // No background knowledge is consulted, so the result depends only on the two arguments.
        return OrConceptDescription.create(cs);
    }

    /**
     * @see it.sysaria.di.dl.yinyang.ResidualCalculator#setKB(it.sysaria.di.dl.kb.KB)
     */
    public void setKB(KB aKB) {
        // DO NOTHING. No KB are necessary to compute the residual with this
        // algorithm.
    }

}
