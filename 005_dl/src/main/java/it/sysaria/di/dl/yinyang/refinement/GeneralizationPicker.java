/*
 * Chooses which generalization operator (Delta) to apply next, from a pool of climb-taxonomy,
 * drop-conjunct and top-down-greedy deltas. ClimbTaxonomyDelta and DropConjunctDelta are returned
 * only when a structural test against the positives says they are worthwhile. TopDownGreedyDelta
 * is the fallback. Callers can remove deltas from the pool, so repeated calls move down this order
 * until hasChoice is false.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.StructuralSimilarity;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GeneralizationPicker {
	/**
	 * The pool of deltas still available. Lookups match by exact class name, so each class is
	 * expected to appear once.
	 */
	private Set choices = new HashSet();
	private StaticLogger log;
	
	public GeneralizationPicker(StaticLogger log) {
		choices.add(new ClimbTaxonomyDelta(log));
		choices.add(new DropConjunctDelta(log));
		choices.add(new TopDownGreedyDelta(log));
		this.log = log;
	}
	
	public boolean hasChoice() {
		if (choices.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Dropping a delta makes every later pick skip it.
	 */
	public void removeDelta(Delta d) {
		this.choices.remove(d);
	}
	
	/**
	 * Returns null when the pool is empty. If ClimbTaxonomyDelta and TopDownGreedyDelta are both
	 * gone and DropConjunctDelta is not worthwhile, the first element of the HashSet's unordered
	 * iteration is returned.
	 */
	public Delta pick(Concept c, ConceptSet residualPositives,ConceptSet negatives, KB aKB) {
		Delta toReturn = null; 
		if (choices.size() > 0) {
			//ClimbTaxonomyDelta is preferred when it is available and worth applying
			if (this.isPossible(ClimbTaxonomyDelta.class.getName())) {
				if (this.isWorth(ClimbTaxonomyDelta.class.getName(),c,residualPositives,negatives,aKB)) {
					return this.pick(ClimbTaxonomyDelta.class.getName());
				}
			}
			//then DropConjunctDelta, under the same conditions
			if (this.isPossible(DropConjunctDelta.class.getName())) {
				if (this.isWorth(DropConjunctDelta.class.getName(),c,residualPositives,negatives,aKB)) {
					return this.pick(DropConjunctDelta.class.getName());
				}
			}
			//otherwise TopDownGreedyDelta, or any remaining choice
			if (this.isPossible(TopDownGreedyDelta.class.getName())) {
				toReturn = this.pick(TopDownGreedyDelta.class.getName());
			} else {
				toReturn = (Delta)this.choices.iterator().next();
			}
		}
		return toReturn;
	}
	
	/**
	 * Finds the first pooled delta whose runtime class name equals the given name, or returns
	 * null.
	 */
	private Delta pick(String delta) {
		Delta toReturn = null;
		this.log.log(new StringBuffer("Picked Generalization: ").append(delta).toString());
		Iterator it1 = this.choices.iterator();
		boolean found = false;
		Delta d = null;
		while(!found && it1.hasNext()) {
			d = (Delta)it1.next();
			found = d.getClass().getName().compareTo(delta) == 0;
		}
		if (found) {
			toReturn = d;
		}
		return toReturn;
	}
	
	/**
	 * The climb test is applied only for ClimbTaxonomyDelta; every other name gets the
	 * drop-conjunct test. Both tests need a positive of the same length as the hypothesis. With no
	 * positives the result is false.
	 */
	private boolean isWorth(String delta, Concept hypothesis, ConceptSet positives,ConceptSet negatives,KB aKB) {
		boolean toReturn = false;
		if (delta.compareTo(ClimbTaxonomyDelta.class.getName()) == 0) {
			Iterator it1 = positives.iterator();
			boolean found = false;
			// A positive passes the climb test if its structural difference from the hypothesis
			// has at most one element, or if any pair of their conjuncts scores at least 0.75.
			while(!found && it1.hasNext()) {
				Concept aPositive = (Concept)it1.next();
				//The condition to do the climb taxonomy delta 
				//looking for dissimilarity on the structure of the hypothesis and of the positives
				found = (aPositive.length() == hypothesis.length()) &&  (Utils.structuralDifference(hypothesis,aPositive,aKB).size() <= 1 || maxSimilarity(aPositive,hypothesis) >= .75);
			}
			toReturn = found;
		} else {
			Iterator it1 = positives.iterator();
			boolean found = false;
			// The drop-conjunct test requires a structural difference of exactly one element,
			// computed with the positive as the first argument.
			while(!found && it1.hasNext()) {
				Concept aPositive = (Concept)it1.next();
				//The condition of the drop conjunct delta is simply that 
				//positives at all are similar at the concept length of one of them
				//It is just that one was missing
				found = (aPositive.length() == hypothesis.length()) &&  (Utils.structuralDifference(aPositive,hypothesis,aKB).size() == 1);
			}
			toReturn = found;
		}
		return toReturn;
	}
	
	/**
	 * Each argument is split into its conjuncts, and a non-conjunction counts as a single
	 * conjunct. The result is the highest StructuralSimilarity score over all pairs. For A⊓B
	 * against C, the pairs (A,C) and (B,C) are compared. The value stays -1.0 only if a side has
	 * no conjuncts.
	 */
	private double maxSimilarity(Concept positive, Concept hypothesis) {
		double max = -1.0;
		ConceptSet positiveConjuncts;
		ConceptSet hypothesisConjuncts;
		//Try to see if they can be further expanded into conjunctions
		if (positive instanceof AndConceptDescription) {
			positiveConjuncts = ((AndConceptDescription)positive).getConceptSet();
		} else {
			positiveConjuncts = new ConceptSet();
			positiveConjuncts.add(positive);
		}
		if (hypothesis instanceof AndConceptDescription) {
			hypothesisConjuncts = ((AndConceptDescription)hypothesis).getConceptSet();
		} else {
			hypothesisConjuncts = new ConceptSet();
			hypothesisConjuncts.add(hypothesis);
		}
		
		Iterator it1 = positiveConjuncts.iterator();
		while(it1.hasNext()) {
			Concept aConjunct = (Concept)it1.next();
			Iterator j = hypothesisConjuncts.iterator();
			while(j.hasNext()) {
				Concept anotherConjunct = (Concept)j.next();
			    double score = StructuralSimilarity.assess(aConjunct,anotherConjunct);
			    if (score > max) {
			    	max = score;
			    }
			}
		}
		return max;
	}
	
	/**
	 * Checks by exact runtime class name, so a subclass of a listed delta does not count as that
	 * delta.
	 */
	private boolean isPossible(String name) {
		boolean found = false;
		Iterator it1 = this.choices.iterator();
		while(!found && it1.hasNext()) {
			Delta d = (Delta)it1.next();
			found = d.getClass().getName().compareTo(name) == 0;
		}
		return found;
	}
}
