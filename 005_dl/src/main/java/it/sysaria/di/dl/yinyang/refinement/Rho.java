package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

/**
 * A specialization operator, the counterpart of Delta.
 */
public abstract class Rho {

	protected StaticLogger log;

	public Rho(StaticLogger aLogger) {
		log = aLogger;
	}

	/**
	 * Returns the specialized concept with the residual positives and the negatives it covers.
	 */
	public abstract Coverage rho(Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB);
}
