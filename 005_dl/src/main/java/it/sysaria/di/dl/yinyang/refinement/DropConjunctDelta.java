/*
 * Picks a generalization of a concept by trying to remove single conjuncts from a conjunction and
 * keeping the best-scoring result. Each conjunct of an AndConceptDescription is ranked first, and
 * the rankings are cached in a ConjunctRankingSet that lives across calls. Each removal is then
 * scored with the ROCPrecision heuristic against the best candidate so far. An optional safe check
 * decides whether a removal that covers no negatives may still be accepted. Retrievals of
 * negatives are cached in a map that is also kept across calls; the flag must be set before delta
 * is called for the map to be filled up front.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.ConjunctRanking;
import it.sysaria.di.dl.yinyang.utils.ConjunctRankingSet;
import it.sysaria.di.dl.yinyang.utils.DepthComparator;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DropConjunctDelta extends Delta {
	/**
	 * Cache of per-conjunct rankings, reused and extended by buildRankings on every call instead
	 * of being rebuilt.
	 */
	private ConjunctRankingSet rankings;
	private Heuristic heuristic = new ROCPrecision();
	//Utilities in order to perform a safe check in conjunctive search case
	//a map from the negative to its retrieval, in order to speedup safe check
	private boolean performSafeCheck = false;
	/**
	 * Maps each negative concept to its KB retrieval. buildRetrievalMap fills it eagerly and
	 * isSafe fills it lazily, so a negative seen in any earlier call is not retrieved again.
	 */
	private Map negativeRetrievalMap = new HashMap();
	
	public DropConjunctDelta(StaticLogger aLogger) {
		super(aLogger);
		rankings = new ConjunctRankingSet();
	}
	
	public DropConjunctDelta(StaticLogger aLogger,ConjunctRankingSet someRankings) {
		super(aLogger);
		rankings = new ConjunctRankingSet(someRankings);
	}
	
	public Coverage delta(Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB) {
		return dropConjunctDelta(c,residualPositives,negatives,aKB);
	}
	
	/**
	 * Each iteration removes one conjunct, builds the conjunction of the rest and scores it, then
	 * puts the conjunct back. Every candidate therefore lacks exactly one conjunct of the input,
	 * and the drops never accumulate. For A⊓B⊓C the candidates are B⊓C, A⊓C and A⊓B, and the best
	 * one under the heuristic is returned.
	 */
	private Coverage dropConjunctDelta(Concept partialGeneralization, ConceptSet residualPositives, ConceptSet negatives, KB aKB) {
		// Conjuncts are visited in the order set by DepthComparator, so this order decides which
		// candidate wins when later ones are not strictly better.
		TreeSet tempRankings = new TreeSet(new DepthComparator());
		Concept toReturnConcept = partialGeneralization;
		// The initial best is the input concept paired with empty covered sets, so the first
		// candidate is compared against a coverage of zero positives and zero negatives.
		int candidateCoveredNegativesSize = 0;
		int candidateCoveredPositivesSize = 0;
		ConceptSet candidateCoveredNegatives = new ConceptSet();
		ConceptSet candidateCoveredPositives = new ConceptSet();
		
		// With the check enabled, retrievals for all negatives are computed before any candidate
		// is tested.
		if (performSafeCheck) {
			log.log("Building negative retrieval map...");
			buildRetrievalMap(negatives,aKB);
		}
		
		if (toReturnConcept instanceof AndConceptDescription) {
			AndConceptDescription parGenAsAnd = (AndConceptDescription)toReturnConcept;
			log.log("Ranking Conjuncts....");
			//measure the goodness of each conjunct first
			buildRankings(parGenAsAnd.getConceptSet(),residualPositives,negatives,aKB);
			log.log("...Finished Ranking Conjuncts");
			// Removals and restores act on this separate set built from rankings, so the cached
			// rankings keep every conjunct.
			ConjunctRankingSet parGenConjuncts = new ConjunctRankingSet(rankings);
			
			Iterator conjunctIterator = parGenConjuncts.iterator();
			while(conjunctIterator.hasNext()) {
				ConjunctRanking aRanking = (ConjunctRanking)conjunctIterator.next();
				tempRankings.add(aRanking.getConcept());
			}
			
			conjunctIterator = tempRankings.iterator();
			while(conjunctIterator.hasNext()) {
				Concept aConjunct = (Concept)conjunctIterator.next();
				ConjunctRanking tempConjunctRanking = parGenConjuncts.get(aConjunct);
				parGenConjuncts.remove(aConjunct);
				Concept candidate = AndConceptDescription.create(parGenConjuncts.toConceptSet());
				// Coverage is computed from the remaining rankings. The boolean passed to
				// findCovered is the only difference between the positive and negative calls.
				ConceptSet coveredNegatives = Utils.findCovered(parGenConjuncts,negatives,false,aKB);
				ConceptSet coveredPositives = Utils.findCovered(parGenConjuncts,residualPositives,true,aKB);
				int coveredNegativesSize = coveredNegatives.size();
				int coveredPositivesSize = coveredPositives.size();
				
				log.log(new StringBuffer("Covering: ").append(coveredNegativesSize).append(" negatives ").toString());
				log.log(new StringBuffer("Covering: ").append(coveredPositivesSize).append(" positives ").toString());
				
				// A candidate is considered only if it covers at least one negative, or if isSafe
				// holds when it covers none. It must also beat the current best under the
				// heuristic, scored with the total sizes of residualPositives and negatives.
				if (
						(
								coveredNegativesSize > 0 
								|| isSafe(parGenConjuncts,negatives,aKB)
						)
						&& heuristic.isBetter(
								new Coverage(candidate,coveredPositives,coveredNegatives),
								new Coverage(toReturnConcept,candidateCoveredPositives,candidateCoveredNegatives),
								residualPositives.size(),
								negatives.size()
						)
				) {	
					log.log("Found a possible refinement");
					log.log(new StringBuffer("Previous heuristic value = ").
							append(heuristic.getValue(
									new Coverage(toReturnConcept,candidateCoveredPositives,candidateCoveredNegatives),residualPositives.size(),negatives.size())
									).append(" now it is = ").
									append(heuristic.getValue(
											new Coverage(candidate,coveredPositives,coveredNegatives),residualPositives.size(),negatives.size())
									).toString()
							);
					toReturnConcept = candidate;
					candidateCoveredNegativesSize = coveredNegativesSize;
					candidateCoveredPositivesSize = coveredPositivesSize;
					// The covered sets are stored as new ConceptSets so that the next iteration's
					// results stay separate from the best coverage.
					candidateCoveredNegatives = new ConceptSet(coveredNegatives);
					candidateCoveredPositives = new ConceptSet(coveredPositives);
				}
				//restore the temporarily suppressed ranking
				parGenConjuncts.add(tempConjunctRanking);
			}
		}
		
		// If the input is not a conjunction, or no candidate was accepted, the input concept is
		// returned with empty covered sets.
		log.log(new StringBuffer("Generalization obtained: ").append(toReturnConcept).toString());
		log.log(new StringBuffer("It covers ").append(candidateCoveredNegativesSize).append(" negatives").toString());
		log.log(new StringBuffer("It covers ").append(candidateCoveredPositivesSize).append(" positives").toString());
		return new Coverage(toReturnConcept,candidateCoveredPositives,candidateCoveredNegatives);
	}
	
	/**
	 * When the check is disabled this always returns true. Otherwise it returns true only if some
	 * conjunct with no covered negatives has a retrieval sharing no individual with any negative's
	 * retrieval. With no such conjunct, or no conjuncts at all, it returns false.
	 */
	private boolean isSafe(ConjunctRankingSet parGenConjuncts,ConceptSet negatives,KB aKB) {
		/*
		 * The rComp is safe w.r.t. a negative D iff rComp is subsumed by C and the descriptions subsumed by C are also subsumed by D. 
		 * Intuitively this says that is safe to drop an element rComp if rComp covers no negatives;
		 * since a definition rule must not cover a negative, dropping rComp shall force a CRel-specialization definition rule 
		 * to be even more specific (i.e., to exclude more positive individuals)
		 */
		if (performSafeCheck) { 
			boolean found = false;
			Iterator it1 = parGenConjuncts.iterator();
			while(it1.hasNext() && !found) {
				ConjunctRanking aConjunctRanking = (ConjunctRanking)it1.next();
				// Conjuncts whose ranking already records covered negatives cannot make the drop
				// safe.
				if (aConjunctRanking.getCoveredNegatives().size() > 0) {
					continue;
				}
				Set conjunctRetrieval = aConjunctRanking.getRetrieval(aKB);
				
				Iterator negIt = negatives.iterator();
				boolean nonEmptyIntersection = false;
				Set intersection = null;
				// The scan stops at the first negative whose retrieval overlaps, since one overlap
				// is enough to reject this conjunct.
				while(negIt.hasNext() && !nonEmptyIntersection) {
					Concept aNegative = (Concept)negIt.next();
					Set negativeRetrival = (Set)negativeRetrievalMap.get(aNegative);
					if (negativeRetrival == null) { 
						negativeRetrival = new HashSet(aKB.retrieval(aNegative));
						negativeRetrievalMap.put(aNegative,negativeRetrival);
					}
					intersection = new HashSet(negativeRetrival);
					intersection.retainAll(conjunctRetrieval);
					nonEmptyIntersection = ! intersection.isEmpty();
				}
				found = ! nonEmptyIntersection;
			}
			return found;
		}
		return true;
	}
	
	public void setRankings(ConjunctRankingSet rankings) {
		this.rankings = new ConjunctRankingSet(rankings);
	}
	
	public boolean isPerformSafeCheck() {
		return performSafeCheck;
	}
	
	public void setPerformSafeCheck(boolean doPerformSafeCheck) {
		this.performSafeCheck = doPerformSafeCheck;
	}
	
	/**
	 * The counter i counts only the negatives whose retrieval is computed now, so cached negatives
	 * do not advance the logged number.
	 */
	private void buildRetrievalMap(ConceptSet cs, KB aKB) {
		Iterator it1 = cs.iterator();
		int i = 0;
		while(it1.hasNext()) {
			Concept aConcept = (Concept)it1.next();
			Set retrieval = (Set)this.negativeRetrievalMap.get(aConcept);
			if (retrieval != null) {
				//DO nothing, because I have already computed the retrieval
			} else {
				log.log(new StringBuffer("Building retrieval for negative no. ").append(++i).toString());
				this.negativeRetrievalMap.put(aConcept,aKB.retrieval(aConcept));
			}
		}
	}
	
	/**
	 * Only conjuncts missing from the cache are ranked against the current positives and
	 * negatives, and cached rankings are reused as they are. The set is then projected onto the
	 * conjuncts and residual positives of this call.
	 */
	private void buildRankings(ConceptSet partialGeneralizationCS, ConceptSet residualPositives, ConceptSet negatives, KB aKB) {
		if (rankings != null) {
			Iterator it1 = partialGeneralizationCS.iterator();
			while(it1.hasNext()) {
				Concept aConjunct = (Concept)it1.next();
				if (! rankings.containsConjunct(aConjunct)) {
					log.log("Absent conjunct need to rank it");
					ConjunctRanking aRanking = new ConjunctRanking(aConjunct,residualPositives,negatives,aKB);
					rankings.add(aRanking);
				} else {
					log.log("Cache hit");
				}
			}
		} else {
			log.log("Empty rankings need to create them");
			rankings = new ConjunctRankingSet(partialGeneralizationCS,residualPositives,negatives,aKB);
		}
		log.log("Projecting...");
		rankings.project(partialGeneralizationCS,residualPositives,aKB);
		log.log("... Pojection finished");		
	}
}
