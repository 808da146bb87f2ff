/*
 * Specializes a partial generalization until it stops covering the negatives while still covering
 * every positive, by conjoining it with a disjunction of conjuncts taken from the positives
 * themselves. Work runs in rounds. Each positive not yet subsumed by this round's picks gets
 * candidates from chooseConjunct, which filters them against the stored retrievals of the covered
 * negatives, and selectConjunct keeps the shallowest. A round's disjunction is accepted only when
 * it subsumes all positives, and the covered negatives are then re-checked against the result. The
 * canSafelyAdd flag and the negative retrieval map are instance state shared by these steps.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AddConjunctRho extends Rho {
		
	/**
	 * Maps each negative concept to its retrieval set from the KB; buildRetrievalMap fills it and
	 * it is kept across calls on the same instance, so a negative seen before is not retrieved
	 * again.
	 */
	private Map negativeRetrievalMap = new HashMap();
	
	private Map conjunctRetrievalMap = new HashMap();
	
	/**
	 * Used when doing add-conjunct-to-all-class refinement.
	 *
	 */
	protected boolean canSafelyAdd = false;
	
	public AddConjunctRho(StaticLogger aLogger) {
		super(aLogger);
	}
		
	public  Coverage rho(Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB) {
		return addConjunctRho(c,residualPositives,negatives,aKB);		
	}
	
	private Coverage addConjunctRho(Concept partialGeneralization, ConceptSet coveredPositives,
				ConceptSet coveredNegatives, KB aKB) {
			
			Concept toReturnConcept = partialGeneralization;
			// Reset because chooseConjunct reads it: while false, any conjunct sharing a retrieved
			// individual with a covered negative is rejected; it turns true only after an accepted
			// round.
			canSafelyAdd = false;	
							
			log.log("Building Negative retrieval map...");
			
			// Must run before the loop, since chooseConjunct copies the map entry of each covered
			// negative and a missing entry makes the HashSet copy constructor throw
			// NullPointerException.
			buildRetrievalMap(coveredNegatives, aKB);
			
			log.log("... Negative retireval map built");
			
			ConceptSet cs = new ConceptSet();
			
			// Per positive, the conjuncts picked for it in all rounds so far; chooseConjunct
			// leaves them out, so after a rejected round each positive moves on to another
			// conjunct.
			Map chosenConjuncts = new HashMap();
			
			boolean noPossibelRefinementKeepingAllPositives = false;
					
			log.log("Add conjunct rho invoked");
						
			log.log("Covered positive size: " + coveredPositives.size());
			
			boolean moreChanches = true; //moreChanches means that there is possibly a conjunct that allows p to be kept covered
			
			// Continues while negatives remain covered and either the last round kept every
			// positive covered or some positive still had candidates; a rejected round with no
			// candidates left ends the search.
			while(coveredNegatives.size() > 0 && (! noPossibelRefinementKeepingAllPositives || moreChanches)) {
			
				log.log("Covered negatives size:"+coveredNegatives.size());
														
				int i = 0;
				Iterator positiveIterator = coveredPositives.iterator();
								
				moreChanches = false;					
								
				while(positiveIterator.hasNext()) {
					
					ConceptSet possiblyLeftOut = new ConceptSet();
									
					Concept aPositive = (Concept) positiveIterator.next();
					ConceptSet alreadyChosenConjuncts = (ConceptSet) chosenConjuncts.get(aPositive);
					if(alreadyChosenConjuncts == null)
						alreadyChosenConjuncts = new ConceptSet();
					
					log.log((++i+"")+"th positve already used conjuncts size: "+alreadyChosenConjuncts.size());
										
					// the conjuncts chosen until now fit the positive
					if(! fits(cs, aPositive, aKB)) {
						// Only positives not subsumed by a pick from this round ask for a new one;
						// cs is empty at the start of each round, so the first positive always
						// gets here.
						ConceptSet availableConjuncts = chooseConjunct(aPositive, toReturnConcept, coveredNegatives, alreadyChosenConjuncts, aKB);
										
						Concept aSelectedConjunct = selectConjunct(availableConjuncts);
		
						// Records that some positive still had candidates, which keeps the outer
						// loop going after a rejected round.
						if(availableConjuncts.size() > 0)
							moreChanches = true;
														
						// An empty candidate set makes selectConjunct return BOTTOM, which is
						// unsatisfiable, so that case falls to the else branch.
						if(aSelectedConjunct.isSatisfiable()) {
							log.log("Found a conjunct to add for the positive");
							cs.add(aSelectedConjunct);					
							alreadyChosenConjuncts.add(aSelectedConjunct);
							chosenConjuncts.put(aPositive, alreadyChosenConjuncts);
								
						}
						else
						{
							log.log("This positive has not conjuncts to add anymore and hopes for the others");
							possiblyLeftOut.add(aPositive);
						}
					}
					else
					{
						log.log("Previous conjuncts sufficients for this positive no need for another one");
					}
				}
				if(cs.size() > 0) {			
					// The picks are joined by disjunction, so each positive needs to satisfy only
					// one of them; cs is then reused to hold the pair to conjoin.
					Concept theLCS = OrConceptDescription.create(cs);					
					cs = new ConceptSet();
					cs.add(partialGeneralization);
					cs.add(theLCS);					
					
					// The disjunction must subsume every covered positive, otherwise the round is
					// discarded and toReturnConcept keeps its earlier value.
					noPossibelRefinementKeepingAllPositives = ! keepsPositiveCoverage(theLCS, coveredPositives, aKB);					
					if(!noPossibelRefinementKeepingAllPositives) {
						canSafelyAdd = true;
						// Conjoins with the original partialGeneralization rather than the
						// previous result, so a later accepted round replaces an earlier one.
						toReturnConcept =  AndConceptDescription.create(cs);
						cs = new ConceptSet();
					}
					else {						
						canSafelyAdd = false;
						cs = new ConceptSet();
						log.log("Broken hopes for at least one positive... if I have more chances will try again");
					}
				}
				else
				{					
					// No positive got a conjunct this round, so unless an earlier round was accepted
					// the result falls back to TOP, and the round counts as not keeping all positives.
					if(toReturnConcept == partialGeneralization)
						toReturnConcept = AtomicConcept.TOP;
					noPossibelRefinementKeepingAllPositives = true;					
				}
			
				// Re-checks only the negatives still covered; after the TOP fallback they all stay
				// covered.
				coveredNegatives = Utils.findCovered(toReturnConcept, coveredNegatives, aKB);
			}
					
			
			if(coveredNegatives.size() > 0)
				log.log("Failed in add conjunct rho");

			
			// Positives come back as given; a non-empty negative set here means the negatives
			// could not all be excluded.
			return new Coverage(toReturnConcept, coveredPositives, coveredNegatives);
		}

	 
		/**
		 * Returns the candidate of least depth, keeping the first in iteration order on ties
		 * (depths 3, 1, 1 give the first depth-1 concept); an empty set yields BOTTOM.
		 */
		private Concept selectConjunct(ConceptSet availableConjuncts) {
			// Prefers the conjunct of minimum depth
			Iterator conjunctIterator = availableConjuncts.iterator();
			int minDepth = -1;
			Concept toReturn = AtomicConcept.BOTTOM;
			while(conjunctIterator.hasNext()) {
				Concept c = (Concept) conjunctIterator.next();
				int currentDepth = c.depth();
				if(minDepth == -1 || currentDepth < minDepth) {
					minDepth = currentDepth;
					toReturn = c;
				}				
			}
			return toReturn;
		}
		
		/**
		 * True when theLCS subsumes every positive; stops at the first one not subsumed, and an
		 * empty positive set gives true.
		 */
		private boolean keepsPositiveCoverage(Concept theLCS, ConceptSet coveredPositives, KB akb) {		
			
			boolean found = false;
			
			Iterator positiveIterator = coveredPositives.iterator();
			
			while(positiveIterator.hasNext() && ! found) {
				Concept aConcept = (Concept) positiveIterator.next();
				found = (! theLCS.subsumes(aConcept));
			}
			
			return ! found;
		}	
		
		
		/**
		 * Calls the KB only for negatives that have no entry yet.
		 */
		private void buildRetrievalMap(ConceptSet cs, KB aKB) {
			Iterator negativeIterator = cs.iterator();
			while(negativeIterator.hasNext()) {
				Concept aConcept = (Concept) negativeIterator.next();
				Set retrieval = (Set) this.negativeRetrievalMap.get(aConcept);
				if(retrieval == null)
					this.negativeRetrievalMap.put(aConcept, aKB.retrieval(aConcept));
			}
		}
	
		/**
		 * True when some pick from this round subsumes the positive with respect to the KB; an
		 * empty set gives false.
		 */
		private boolean fits(ConceptSet cs, Concept positive, KB aKB) {
			boolean found = false;
			Iterator conceptIterator = cs.iterator();
			while(conceptIterator.hasNext() && ! found) {
				Concept aConcept = (Concept) conceptIterator.next();
				found = aConcept.subsumes(positive, aKB); 
			}
			return found;
		}
	
		/**
		 * Defines the algorithm for choosing conjuncts
		 * @param positive to be covered
		 * @param partialGeneralization
		 * @param coveredNegatives
		 * @param alreadyChosenConjuncts
		 * @param aKB
		 * @return the conjuncts of the positive that exclude the covered negatives
		 */
		private ConceptSet chooseConjunct(Concept positive, Concept partialGeneralization, 
			ConceptSet coveredNegatives, ConceptSet alreadyChosenConjuncts, KB aKB) {
		
			log.log("Choosing a conjunct...");
		
			ConceptSet parGenCs = new ConceptSet();
		
			ConceptSet temp = new ConceptSet();
		
			ConceptSet positiveConjuncts = null; 
		
			// Candidates are the positive's top-level conjuncts, or the positive itself when it is
			// not a conjunction.
			if(positive instanceof AndConceptDescription) 
				positiveConjuncts  = ((AndConceptDescription) positive).getConceptSet();			
			else
			{
				positiveConjuncts = new ConceptSet();
				positiveConjuncts.add(positive);
			}						
			
			// Example: two picks already made for a two-conjunct positive leave nothing to try.
			if(alreadyChosenConjuncts.size() >= positiveConjuncts.size())
				return new ConceptSet(); // there is no way to exclude all negatives ... search will not consider this branch
				
			
			if(partialGeneralization instanceof AndConceptDescription)
				parGenCs = ((AndConceptDescription) partialGeneralization).getConceptSet();
			else
				parGenCs.add(partialGeneralization);
			
		
			positiveConjuncts.removeAll(parGenCs); // TODO there should be no need to do this, no?
			
			
			// Drops this positive's earlier picks so that each round offers a new conjunct.
			positiveConjuncts.removeAll(alreadyChosenConjuncts);
		
			Iterator positiveConjunctIterator = positiveConjuncts.iterator();
		
			boolean found = false;
		
			while(positiveConjunctIterator.hasNext()) {
			
				Concept aConjunct = (Concept) positiveConjunctIterator.next();
				
				found = false;
			
				Iterator negIt = coveredNegatives.iterator();
				
				Set conjunctRetrieval = (Set) this.conjunctRetrievalMap.get(aConjunct);
				if(conjunctRetrieval == null)
					conjunctRetrieval = aKB.retrieval(aConjunct);
			
				// Scans the negatives until one rules the conjunct out: overlap of retrievals
				// rejects it, but once canSafelyAdd is true it is rejected only if it also
				// subsumes that negative, so the filter loosens after an accepted round.
				while(negIt.hasNext() && !found) { 
				
					Concept aNegative = (Concept) negIt.next();
									
					// Copies the stored retrieval so that retainAll leaves the map entry
					// untouched.
					Set intersection = new HashSet((Set) this.negativeRetrievalMap.get(aNegative));
					
					intersection.retainAll(conjunctRetrieval);
					
					// The conjunct does not exclude this negative
					found = (! this.canSafelyAdd || aConjunct.subsumes(aNegative, aKB)) && ! intersection.isEmpty();
										
				}
				if(! found)
					temp.add(aConjunct);
			}	
			if(temp.size() == 0)		
				return new ConceptSet();
					
			log.log("Available conjuncts size: " + temp.size());
		
			return temp;
		
		}
		
}
