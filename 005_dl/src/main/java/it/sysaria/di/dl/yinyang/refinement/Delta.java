/*
 * Abstract generalization step: subclasses implement delta, which takes a concept, residual
 * positives, negatives and a KB and returns a Coverage, and they log through the logger stored
 * here.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

public abstract class Delta {	
	
	protected StaticLogger log;
	
	public Delta(StaticLogger aLogger) {
		log = aLogger;
	}

	public abstract Coverage delta(Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB);
				
}
