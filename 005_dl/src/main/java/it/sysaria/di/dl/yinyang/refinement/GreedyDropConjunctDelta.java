/*
 * Applies DropConjunctDelta repeatedly, each time to the concept the previous step produced. It
 * stops when a step returns the same concept it was given and returns that step's coverage.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

/**
 * Drops conjuncts greedily: applies DropConjunctDelta again and again while it still drops one.
 */
public class GreedyDropConjunctDelta extends Delta {

	public GreedyDropConjunctDelta(StaticLogger aLogger) {
		super(aLogger);
	}

	public Coverage delta(Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB) {
		// The starting coverage holds the input concept and empty sets. If the first step leaves c
		// unchanged, its result is returned at once.
		Coverage toReturn = new Coverage(c, new ConceptSet(), new ConceptSet());
		Coverage next = new DropConjunctDelta(log).delta(c, residualPositives, negatives, aKB);
		while (!next.getConcept().equals(toReturn.getConcept())) {
			toReturn = next;
			next = new DropConjunctDelta(log).delta(next.getConcept(), residualPositives, negatives, aKB);
		}
		return next;
	}
}
