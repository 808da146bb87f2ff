package it.sysaria.di.dl.yinyang;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.abstraction.ExistentialMSCApproximator;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.LearningProblem;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;
import it.sysaria.di.dl.yinyang.refinement.Coverage;
import it.sysaria.di.dl.yinyang.refinement.Delta;
import it.sysaria.di.dl.yinyang.refinement.GeneralizationPicker;
import it.sysaria.di.dl.yinyang.refinement.AddConjunctRho;
import it.sysaria.di.dl.yinyang.refinement.Rho;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * The class implementing the learning system YINYANG
 */
public class YINYANG extends SupervisedConceptLearner {

	//The previous learning problem
	LearningProblem earlierProblem;

	protected ResidualCalculator residualCalculator;

	protected ConceptSet allPositives, allNegatives;

	protected static StaticLogger log = StaticLogger.getInstance();

	protected Rho myRho;
	
	protected GeneralizationPicker picker ;

	/**
	 * Builders with which learning succeeded, in that order. learn and refine start from the
	 * first, and the retry logic walks forward through them.
	 */
	private LinkedList earlierAbstractionBuilders;
	
	/** Set just before a retry calls learn, so that call keeps the builder chosen for it. */
	private boolean retrying;
	
	
	public YINYANG(AbstractAbstractionBuilder anAbstractionBuilder){
		super(anAbstractionBuilder);
		earlierProblem = null;
		residualCalculator = new StructuralResidualCalculator();
	
		picker = new GeneralizationPicker(log);
		myRho = new AddConjunctRho(log);
		earlierAbstractionBuilders = new LinkedList();
	}
	
	public YINYANG() {
		earlierProblem = null;
		residualCalculator = new StructuralResidualCalculator();
		picker = new GeneralizationPicker(log);
		myRho = new AddConjunctRho(log);
		earlierAbstractionBuilders = new LinkedList();
	}
	
	/**
	 * Dumps each element in cs using the semantic printing method provided in aKB<p>
	 *
	 * @param cs
	 * @param out
	 * @param aKB
	 */
	protected static void dump(ConceptSet cs, PrintStream out, KB aKB){
		Iterator iterator = cs.iterator();
		while(iterator.hasNext()){
			Concept aConcept = (Concept)iterator.next();
			out.println(aKB.getMappedString(aConcept));
		}

	}

	/**
	 *Dumps each element in cs simply using the toString method<p>
	 *
	 * @param cs
	 * @param out
	 */
	protected static void dump(ConceptSet cs, PrintStream out){
		Iterator iterator = cs.iterator();
		while(iterator.hasNext()){
			Concept aConcept = (Concept)iterator.next();
			out.println(aConcept);
		}
		
	}
	/**
	 * Implements the YINYANG algorithm.<p>
	 * 
	 *
	 * @param positives the set of <tt>ConceptSet</tt> containing the positive examples
	 * @param negatives the set of <tt>ConceptSet</tt>  containing the negative examples
	 * @param checkForSolution <tt>true</true> if the problem has to be checked for solution
	 * @param aKB the KB
	 * @pre positives!= null && negatives != null
	 * @return the resulting <tt>Concept</tt>
	 * @throws YINYANGException if the learning problem has no solution
	 */
	public Concept generalize(ConceptSet positives, ConceptSet negatives, boolean checkForSolution, KB aKB) throws YINYANGException{
		// purgeSets throws YINYANGException when positives and negatives hold the same elements,
		// both empty included.
		purgeSets(positives,negatives);
		residualCalculator.setKB(aKB);
		ConceptSet residualPositives = new ConceptSet(positives);
		Concept generalization = AtomicConcept.BOTTOM;
		ConceptSet coveredPositives = new ConceptSet();
		ConceptSet coveredNegatives = new ConceptSet();
		if(checkForSolution && !hasSolution(positives,negatives, aKB)){
			log.log("Non solvable problem");
			throw new YINYANGException();
		}
			
		while ( residualPositives.size()!=0 ){
			//selects the shortest residual positive as seed
			Concept partialGeneralization = selectSeed(residualPositives);
			boolean isProperRefinement = true;
			//finds the covered positives
			coveredPositives = Utils.findCovered(partialGeneralization,
										residualPositives,
										aKB);
			log.log("Before delta covered positives size: "+ coveredPositives.size());																							
			//finds covered negatives
			coveredNegatives = Utils.findCovered(partialGeneralization,
					 							negatives,
					 							aKB);
			//iterates the generalization deltas until all the residual positives
			//are covered, no negative is covered and some delta
			//is still applicable
			picker = new GeneralizationPicker(log);
			// The picker created just above is fresh for each seed, so deltas removed for one seed
			// are available again for the next. The loop ends once every residual positive is
			// covered, as soon as any negative is covered, or when the last delta gave no proper
			// refinement and the picker has no choice left.
			while(!coveredPositives.equals(residualPositives) &&
					coveredNegatives.size()==0 &&
					(isProperRefinement|| picker.hasChoice())){
					Concept temp = partialGeneralization;
					Delta d;
					
					log.log("Starting inner deltas");
					// A copy, so the picker sees only the still uncovered positives while
					// residualPositives, compared in the loop condition, stays whole.
					ConceptSet tempResidualPositives = new ConceptSet(residualPositives);
					tempResidualPositives.removeAll(coveredPositives);
					
					//order and picks a delta
					d = picker.pick(partialGeneralization,  tempResidualPositives, negatives,  aKB);
					log.log("Trying generalizing with: "+ d.getClass().getName());
					//applies the selected delta and return the generalization with the set of
					//positives and negatives covered
					Coverage partialCoverage = d.delta(partialGeneralization, residualPositives, negatives, aKB);
					partialGeneralization = partialCoverage.getConcept();
					
					log.log("Generalization: "+ partialGeneralization);
					// A result equivalent to the previous concept adds no coverage. Its delta is
					// dropped from the picker, so the loop cannot keep choosing it.
					isProperRefinement = isProperRefinement(partialGeneralization,temp,aKB);
					if(isProperRefinement){
						coveredPositives.addAll(partialCoverage.getCoveredPositives());
						coveredNegatives.addAll(partialCoverage.getCoveredNegatives());
					}
					else{
						//removes the used delta from the choices
						picker.removeDelta(d);
					}
			}	
			//counterfactuals- refinement
			if(coveredNegatives.size()!=0){
				log.log("*******Specialization called ********");
				log.setTabs(log.getTabs()+1);
				// Kept so rho can specialize the concept as it was before a counterfactual was
				// conjoined.
				Concept beforeCounterFactualsParGen = partialGeneralization;
				try{
					//tries to extract some counterfactuals
					Concept aCounterFactual = counterfactuals(partialGeneralization,
															  coveredPositives,
															  coveredNegatives,
															  aKB);
					ConceptSet cs = new ConceptSet();
					cs.add(partialGeneralization);
					cs.add(NegatedConceptDescription.create(aCounterFactual));
					// Conjoining the negated counterfactual narrows the concept. The positives are
					// re-checked because the narrowing may drop some of them.
					partialGeneralization = AndConceptDescription.create(cs);
					ConceptSet leftOutPositives = new ConceptSet(coveredPositives);
					ConceptSet currentlyCoveredPositives = Utils.findCovered(partialGeneralization,
																			 coveredPositives,
																			 aKB);
					// Only a strict drop matters; when all covered positives survive, the narrowed
					// concept is kept as is.
					if(coveredPositives.size()>currentlyCoveredPositives.size()){
						leftOutPositives.removeAll(currentlyCoveredPositives);
						log.log("Positive size decreased after counterfactuals of "+
									leftOutPositives.size()+
									" units out of " + coveredPositives.size());
						// Every covered positive was lost, so the counterfactual is discarded and
						// rho specializes the concept from before it. If rho still covers
						// negatives, the disjunction of those positives is used; here
						// leftOutPositives holds the same elements as coveredPositives. Otherwise
						// only the lost positives leave coveredPositives, so they stay residual
						// and get seeded again in a later outer pass.
						if(leftOutPositives.size()==coveredPositives.size()){
							Coverage specialization = myRho.rho(beforeCounterFactualsParGen,
																 coveredPositives,
																 coveredNegatives,
																 aKB);
							partialGeneralization = specialization.getConcept();
							coveredNegatives = specialization.getCoveredNegatives();
							if(coveredNegatives.size()>0)
								partialGeneralization = OrConceptDescription.create(leftOutPositives);
						}
						else
							//removes all the positives not "counterfactualized" 
							coveredPositives.removeAll(leftOutPositives);
					}
					
					log.setTabs(log.getTabs()-1);
					log.log("*******Specialization ended ********");
				}
				catch (YINYANGException YINYANGex){
					log.setTabs(log.getTabs()-1);
					//if no counterfactuals applies tries a specialization against the
					//covered negatives
					
					Coverage specialization = myRho.rho(beforeCounterFactualsParGen,
														coveredPositives,
														coveredNegatives,
														aKB);
					partialGeneralization = specialization.getConcept();
					coveredNegatives = specialization.getCoveredNegatives();
					// If rho cannot exclude the negatives, the disjunction of the covered
					// positives themselves becomes the partial generalization.
					if(coveredNegatives.size()>0)
						partialGeneralization = OrConceptDescription.create(coveredPositives);
				}
			}
			
			//sums the generalizations
			ConceptSet finalConceptSet = new ConceptSet();
			// Starting from BOTTOM, the disjunction grows by one partial generalization per seed.
			// For example, with positives {P1,P2,P3} where seed P1 ends up covering P1 and P2, the
			// residual is {P3}, a second pass is seeded with P3, and the result is BOTTOM or G1 or
			// G2.
			finalConceptSet.add(generalization);
			finalConceptSet.add(partialGeneralization);
			generalization = OrConceptDescription.create(finalConceptSet);
			//eliminates the covered positives
			residualPositives.removeAll(coveredPositives);
			log.log("Residual positives size: "+ residualPositives.size());																							
		}
		return generalization;
	}
	
	/**
	 * Implements the YINYANG algorithm starting from an old definition.<p>
	 * 
	 *
	 * @param oldDefinition the current hypothesis
	 * @param positives the set of <tt>ConceptSet</tt> containing the positive examples
	 * @param negatives the set of <tt>ConceptSet</tt>  containing the negative examples
	 * @param checkForSolution <tt>true</true> if the problem has to be checked for solution
	 * @param aKB the KB
	 * @pre oldDefinition!= null && positives!= null && negatives != null
	 * @return the resulting <tt>Concept</tt>
	 * @throws YINYANGException if the learning problem has no solution
	 */
	public Concept generalize(Concept oldDefinition, ConceptSet positives, ConceptSet negatives, boolean checkForSolution, KB aKB) throws YINYANGException{
		purgeSets(positives,negatives);
		residualCalculator.setKB(aKB);
		ConceptSet residualPositives = new ConceptSet(positives);
		Concept generalization = AtomicConcept.BOTTOM;
		Concept partialGeneralization = oldDefinition;
		boolean first = true; //used to check if the first generalization is the "old definition"
		ConceptSet coveredPositives = new ConceptSet();
		ConceptSet coveredNegatives = new ConceptSet();
		if(checkForSolution && !hasSolution(positives,negatives, aKB)){
			log.log("Non solvable problem");
			throw new YINYANGException();
		}
			
		while ( residualPositives.size()!=0 ){
			// The first pass seeds with oldDefinition instead of a residual positive, so the old
			// hypothesis is extended before new seeds are picked.
			if(!first){
				//selects the shortest residual positive as seed
				partialGeneralization = selectSeed(residualPositives);
			}
			first = false;
			boolean isProperRefinement = true;
			//finds the covered positives
			coveredPositives = Utils.findCovered(partialGeneralization,
										residualPositives,
										aKB);
			log.log("Before delta covered positives size: "+ coveredPositives.size());																							
			//finds covered negatives
			coveredNegatives = Utils.findCovered(partialGeneralization,
					 							negatives,
					 							aKB);
			//iterates the generalization deltas until all the residual positives
			//are covered, no negative is covered and some delta
			//is still applicable
			picker = new GeneralizationPicker(log);
			while(!coveredPositives.equals(residualPositives) &&
					coveredNegatives.size()==0 &&
					(isProperRefinement|| picker.hasChoice())){
					// The picker is rebuilt per seed, and a delta giving no proper refinement is
					// removed from it.
					Concept temp = partialGeneralization;
					Delta d;
					
					log.log("Starting inner deltas");
					// Unlike the other generalize, residualPositives itself shrinks inside this
					// inner loop.
					residualPositives.removeAll(coveredPositives);
					//order and picks a delta
					d = picker.pick(partialGeneralization,  positives, negatives,  aKB);
					//applies the selected delta and return the generalization with the set of
					//positives and negatives covered
					Coverage partialCoverage = d.delta(partialGeneralization, residualPositives, negatives, aKB);
					partialGeneralization = partialCoverage.getConcept();
					isProperRefinement = isProperRefinement(partialGeneralization,temp,aKB);
					if(isProperRefinement){
						coveredPositives.addAll(partialCoverage.getCoveredPositives());
						coveredNegatives.addAll(partialCoverage.getCoveredNegatives());
					}
					else{
						picker.removeDelta(d);
					}

			}	
			//counterfactuals- refinement
			if(coveredNegatives.size()!=0){
				log.log("*******Specialization called ********");
				log.setTabs(log.getTabs()+1);
				Concept beforeCounterFactualsParGen = partialGeneralization;
				
				try{
					Concept aCounterFactual = counterfactuals(partialGeneralization,
															  coveredPositives,
															  coveredNegatives,
															  aKB);
					ConceptSet cs = new ConceptSet();
					cs.add(partialGeneralization);
					cs.add(NegatedConceptDescription.create(aCounterFactual));
					partialGeneralization = AndConceptDescription.create(cs);
					ConceptSet leftOutPositives = new ConceptSet(coveredPositives);
					ConceptSet currentlyCoveredPositives = Utils.findCovered(partialGeneralization,
																			 coveredPositives,
																			 aKB);
					if(coveredPositives.size()>currentlyCoveredPositives.size()){
						leftOutPositives.removeAll(currentlyCoveredPositives);
						log.log("Positive size decreased after counterfactuals of "+
									leftOutPositives.size()+
									" units out of " + coveredPositives.size());
						if(leftOutPositives.size()==coveredPositives.size()){
							Coverage specialization = myRho.rho(beforeCounterFactualsParGen,
									 coveredPositives,
									 coveredNegatives,
									 aKB);
							partialGeneralization = specialization.getConcept();
							coveredNegatives = specialization.getCoveredNegatives();
							if(coveredNegatives.size()>0)
								partialGeneralization = OrConceptDescription.create(leftOutPositives);
						}
						
						else
						//removes all the positives not "counterfactualized" 
						coveredPositives.removeAll(leftOutPositives);
					}
					log.setTabs(log.getTabs()-1);
					log.log("*******Specialization ended ********");
				}
				catch (YINYANGException YINYANGex){
					log.setTabs(log.getTabs()-1);
					Coverage specialization = myRho.rho(beforeCounterFactualsParGen,
							 coveredPositives,
							 coveredNegatives,
							 aKB);
					partialGeneralization = specialization.getConcept();
					coveredNegatives = specialization.getCoveredNegatives();
					if(coveredNegatives.size()>0)
						partialGeneralization = OrConceptDescription.create(coveredPositives);
				}

			}
			
			//sums the generalizations
			ConceptSet finalConceptSet = new ConceptSet();
			finalConceptSet.add(generalization);
			finalConceptSet.add(partialGeneralization);
			generalization = OrConceptDescription.create(finalConceptSet);
			//eliminates the covered positives
			residualPositives.removeAll(coveredPositives);
			log.log("Residual positives size: "+ residualPositives.size());																							
		}
		return generalization;			
	}
	
	/**
	 * Checks if at least one of the negative examples is subsumed by the lcs of the MSCs
	 * the positive examples. If it is the case the problem has no solution.<p>
	 *
	 * @param positives
	 * @param negatives
	 * @param akb
	 * @post the  method return 
	 * 			<tt>false</tt> if the positive examples LCS subsumes at least one negative 
	 * example and <tt>true</tt> otherwise
	 * @return 
	 */
	private boolean hasSolution(ConceptSet positives, ConceptSet negatives, KB akb) {
		Iterator iterator = negatives.iterator();
		// The disjunction of the positives stands in for their LCS. The search stops at the first
		// negative it subsumes, and empty negatives give true.
		Concept theLCS = OrConceptDescription.create(positives);
		boolean found = false;
		//checks if there exists at least one negative example subsumed by
		// the lcs of the positive examples
		while(iterator.hasNext() && !found){
			Concept aNegative = (Concept)iterator.next(); 
			found = theLCS.subsumes(aNegative,akb);
		} 
		return !found;
	}
	
	/**
	 *Checks id two concepts are equivalent using the concept taxonomy in the given KB<p>
	 *
	 * @param refinedConcept
	 * @param concept2refine
	 * @param aKB
	 * @pre 
	 * @return <tt>true</tt> if the two concepts are not equivalent  <tt>false</tt> otherwise 
	 */
	private static boolean isProperRefinement(Concept refinedConcept,
			Concept concept2refine, KB aKB) {
		// True when aKB finds the two concepts not equivalent, meaning the step changed what the
		// concept covers.
		return !aKB.areEquivalent(concept2refine,refinedConcept);
		
	}

	/**
	 *Picks the seed for the generalization, currently the shortest concept in the 
	 * <tt>residualPositives</tt> is selected<p>
	 *
	 * @param residualPositives
	 * @return the seed
	 */
	private static Concept selectSeed(ConceptSet residualPositives) {
		Concept toReturn = null;
		Iterator iterator = residualPositives.iterator();
		//picks the shortest concept
		while(iterator.hasNext()){
			Concept temp = (Concept) iterator.next();
			// The strict comparison keeps the first of equally short concepts in iteration order.
			// An empty set yields null, which the callers never see since they loop only while
			// residuals remain.
			if(toReturn == null || toReturn.length()>temp.length())
				toReturn = temp;
		}
		return toReturn;
	}

	/**
	 *Extracts a counterfactual from the covered positives by <tt>partialGeneralization</tt><p>
	 *
	 * @param partialGeneralization
	 * @param coveredPositives
	 * @param coveredNegatives
	 * @param aKB
	 * @return the extracted conterfactual concept
	 * @throws YINYANGException if some counterfactuals are not applicable 
	 */
	public Concept counterfactuals(
				Concept partialGeneralization,
				ConceptSet coveredPositives,
				ConceptSet coveredNegatives,
				KB aKB) throws YINYANGException{
		
		ConceptSet newPositives = new ConceptSet();
		ConceptSet newNegatives = new ConceptSet();
		
		Iterator itPositives = coveredPositives.iterator();
		Iterator itNegatives = coveredNegatives.iterator();
		
		Concept aCounterFactual = AtomicConcept.TOP;
		
		// When the check fails, TOP is returned. The caller then conjoins NOT TOP, which covers no
		// positive, so it lands in the branch where every covered positive is lost and rho takes
		// over.
		if(isWorth2Counterfactualize(coveredPositives,
										coveredNegatives,
										aKB)){
			while(itNegatives.hasNext()){
				Concept aNegative = (Concept)itNegatives.next();
				Concept aResidual = residualCalculator.residual(aNegative,partialGeneralization);
				newPositives.add(aResidual);
			}
			//inverts the negatives in order to have a more specific generalization
			//instead of a more general
			while(itPositives.hasNext()){
				Concept aPositive = (Concept)itPositives.next();
				Concept aResidual = residualCalculator.residual(aPositive,partialGeneralization);
				newNegatives.add(aResidual);
			}
			//tries to generalize against the residuals
			//induces the counterfactual
			aCounterFactual = generalize(newPositives, newNegatives, true, aKB);
			return aCounterFactual;
		}
		else{
			log.log("No worth trying counterfactuals");
			return aCounterFactual;
		}
	}	

	/**
	 *Given a KB checks if it is useful to extract counterfactuals from
	 * coveredPositives and coveredNegatives<p> 
	 *
	 * @param coveredPositives
	 * @param coveredNegatives
	 * @param akb
	 * @post the checking is made calculating
	 * 				the LCS of the covered negatives
	 * 				building the conjunction of the negations of the covered positives
	 * 				checking if that conjunction, or one obtained by dropping some of
	 * 				its conjuncts, subsumes the LCS of the negatives
	 * @return
	 */
	private boolean isWorth2Counterfactualize(ConceptSet coveredPositives,
											  ConceptSet coveredNegatives,
											  KB akb){
		log.log("Evaluating the possible counterfactual...");
		boolean found = false;
		ConceptSet cs = new ConceptSet();
		Iterator iterator = coveredPositives.iterator();
		Concept negativeLCS = Utils.lcs(coveredNegatives);
		
		while(iterator.hasNext()){
			Concept aPositive = (Concept) iterator.next();
			cs.add(NegatedConceptDescription.create(aPositive));
		}
		
		// Greedy search: when the conjunction of negated positives fails to subsume the negatives'
		// LCS, one conjunct (whichever the iterator yields first) is dropped and the test
		// repeated. For positives {A,B} it tries NOT A AND NOT B, then a single negation, then
		// gives up. With no covered positives the result is false.
		while(cs.size()>0 && !found){
			Concept anAnd = AndConceptDescription.create(cs);
			found = anAnd.subsumes(negativeLCS,akb);
			if(!found)
				cs.remove((Concept)cs.iterator().next());
		}
		return found;
	}

	/**
	 *Removes from the negatives all the elements
	 *also included within the positives<p> 
	 *
	 * @param positives the set of positive examples
	 * @param negatives the set of negative examples
	 */
	public static void preprocessTrainingSet(ConceptSet positives, ConceptSet negatives){
		// Mutates negatives in place; positives is left unchanged.
		negatives.removeAll(positives);
	}	
	
	/**
	 *Solves the learning problem locally using YINYANG
	 *
	 * @param positives
	 * @param negatives
	 * @param myBackgroundKnowledge
	 * @throws ImpossibleLearningException
	 */
	public Concept learn(Set positives, Set negatives,
			KB myBackgroundKnowledge) throws ImpossibleLearningException{
		
	
	
		//calculates the MSCs of each positive and negative example.
		ConceptSet positiveMSC = new ConceptSet();
		ConceptSet negativeMSC = new ConceptSet();
		long start = System.currentTimeMillis(); 
			
		// The first builder stored after a successful learn is the starting point for every later
		// call, except a retry, which keeps the builder chosen for it.
		if (!retrying && earlierAbstractionBuilders.size()>=1)
			myAbstractionBuilder = (AbstractAbstractionBuilder)earlierAbstractionBuilders.getFirst();
		retrying = false;
		log.log("Abstraction builder used: "+ myAbstractionBuilder);
		LearningProblem currentProblem = null;
		try {
			log.log("Starting msc calculation at: "+ new Date(start));
			loadMSCs(positiveMSC, positives, myAbstractionBuilder, myBackgroundKnowledge);
			log.log("Finished positives at: "+ new Date(System.currentTimeMillis()) +" after "+ (System.currentTimeMillis()-start) + " millisecs");
			
			// This overload throws YINYANGException on the first negative MSC subsumed by the LCS
			// of the positive MSCs, which sends control to the reformulation below.
			loadMSCs(negativeMSC, negatives, myAbstractionBuilder, Utils.lcs(positiveMSC),myBackgroundKnowledge);
			
			ConceptSet intersection = new ConceptSet(negativeMSC);
			intersection.retainAll(positiveMSC);
			
			log.log("Checking intersection between postives and negatives");
			// MSCs present among both positives and negatives cannot be told apart, so they are
			// dropped from both sides.
			if(intersection.size()>0){
				log.log("Non empty intersection removing examples occurring both in negatives and in positives...");
				positiveMSC.removeAll(intersection);
				negativeMSC.removeAll(intersection);
				log.log("... Cleanup finished");
			}
 
			long elapsed = System.currentTimeMillis()-start;
			log.log("Finished msc calculation at: "+ new Date(System.currentTimeMillis()) +" after " + elapsed + " millisecs");

			currentProblem = new LearningProblem(positiveMSC,
					negativeMSC, myBackgroundKnowledge);
			//expressed competency is assumed
			currentProblem.setSafeCheckValue(true);

			log.log("Learning Problem");
			log.log("positive size: " + positiveMSC.size());
			log.log("negative size: " + negativeMSC.size());
			start = System.currentTimeMillis();
			log.log("Start generalization at: " + new Date(start));
			allPositives = positiveMSC;
			allNegatives = negativeMSC;
			// false is passed because each negative MSC subsumed by the LCS of the positive MSCs
			// was already rejected while loading.
			Concept toReturn = generalize(positiveMSC,
					negativeMSC, false, myBackgroundKnowledge);
			log.log("Finished at: "+ new Date(System.currentTimeMillis())+" after "+ (System.currentTimeMillis()-start) + " millisecs");
			
			return toReturn;

		}
		catch (YINYANGException e) {
			//iterates over the AbstractionBuilders used earlier
			Iterator iterator = earlierAbstractionBuilders.iterator();
			//searches for the current AbstractionBuilder
			//to see if the more abstract representation is needed
			boolean found = false;
			currentProblem = new LearningProblem(positiveMSC,
					negativeMSC, myBackgroundKnowledge);
			// Advances the iterator just past the current builder, so the next() below yields the
			// builder stored after it.
			while(iterator.hasNext() && !found)
				found = myAbstractionBuilder.equals(iterator.next());
	
			if(found && iterator.hasNext()){
				myAbstractionBuilder = (AbstractAbstractionBuilder)iterator.next();
				log.log("*************************");
				log.log("Reformulating the problem");
				earlierProblem = currentProblem;
				retrying = true;
				return learn(positives,negatives,
						myBackgroundKnowledge);
			}
			else if (myAbstractionBuilder.isRefinable()
					&& ( earlierProblem == null ||
					!currentProblem.equals(earlierProblem))){
						// Refinement is tried only while each retry yields a learning problem
						// different from the last attempt. A retry giving the same MSC sets ends
						// in ImpossibleLearningException, which bounds the recursion.
						myAbstractionBuilder = myAbstractionBuilder.getRefinedBuilder();
						earlierProblem = currentProblem;
						log.log("*************************");
						log.log("Reformulating the problem");
						// The refined builder is stored only after the recursive learn returns, so
						// a builder whose attempt threw is never added.
						retrying = true;
						Concept toReturn = learn(positives,negatives,
								myBackgroundKnowledge);
						//after learning saves the abstraction builder
						earlierAbstractionBuilders.addLast(myAbstractionBuilder);
						return toReturn;
					}
			else{
				throw new ImpossibleLearningException(e);
			}
		}
	}
	
	
	/**
	 *Purges the sets removing the intersection<p>
	 *
	 * @param positiveMSC
	 * @param negativeMSC
	 * @throws YINYANGException
	 */
	private static void purgeSets(ConceptSet positiveMSC, ConceptSet negativeMSC) throws YINYANGException {
		ConceptSet tempPositives = new ConceptSet(positiveMSC);
		tempPositives.removeAll(negativeMSC);
		if(tempPositives.size()>0)
			positiveMSC.removeAll(negativeMSC);
		else{
			ConceptSet tempNegatives = new ConceptSet(negativeMSC);
			tempNegatives.removeAll(positiveMSC);
			if(tempNegatives.size()>0)
				negativeMSC.removeAll(positiveMSC);
			else 
				throw new YINYANGException();
		}
	}

	public AbstractAbstractionBuilder getAbstractionBuilder(KB aKB){
		// When none is set, a default builder is created on each call and not stored.
		if (myAbstractionBuilder==null)
			return new ExistentialMSCApproximator(false, aKB);
		else return myAbstractionBuilder;
	}
	
	
	/**
	 * Elements of anExampleURISet must be URIs. An individual whose URI cannot be parsed is
	 * skipped with a stack trace, so anMSCSet may end up smaller than the example set while the
	 * counter still advances.
	 */
	private void loadMSCs(ConceptSet anMSCSet, Set anExampleURISet, AbstractAbstractionBuilder aBuilder, KB aKB){
		URI individualURI;
	
		Iterator iterator = anExampleURISet.iterator();
		int i = 0;
					
		while(iterator.hasNext()){
			individualURI = (URI)iterator.next();
			try {
				log.log("Calculating msc no."+ ++i);
				Concept anMSC = aBuilder.buildAbstraction(individualURI);
				anMSCSet.add(anMSC);
			}
			catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 *Loads the MSCs of the individuals in <tt>anExampleURISet</tt>, failing if any of them
	 * is subsumed
	 * by <tt>positiveLCS </tt>
	 *
	 * @param anMSCSet
	 * @param anExampleURISet
	 * @param aBuilder
	 * @param positiveLCS
	 * @param aKB
	 * @throws YINYANGException if an MSC is subsumed by <tt>positiveLCS</tt>
	 */
	private void loadMSCs(ConceptSet anMSCSet, Set anExampleURISet, AbstractAbstractionBuilder aBuilder, Concept positiveLCS, KB aKB) throws YINYANGException{
		URI individualURI;
	
		Iterator iterator = anExampleURISet.iterator();
		int i = 0;
					
		while(iterator.hasNext()){
			individualURI = (URI)iterator.next();
			try {
				
				log.log("Calculating msc no."+ ++i);
				Concept anMSC = aBuilder.buildAbstraction(individualURI);
				// Throwing here leaves anMSCSet holding only the MSCs built before the offending
				// one.
				if(positiveLCS.subsumes(anMSC,aKB))
					throw new YINYANGException();
				anMSCSet.add(anMSC);
			}
			catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}		
	}

	public Concept refine(Concept oldDefinition,
							 Set positives, 
							 Set negatives, 
							 KB myBackgroundKnowledge)
			throws ImpossibleLearningException {
	
	
		//calculates the MSCs of each positive and negative example.
		ConceptSet positiveMSC = new ConceptSet();
		ConceptSet negativeMSC = new ConceptSet();
		long start = System.currentTimeMillis(); 
	
		
		if (earlierAbstractionBuilders.size()>=1)
			myAbstractionBuilder = (AbstractAbstractionBuilder)earlierAbstractionBuilders.getFirst();
		log.log("Abstraction builder used: "+ myAbstractionBuilder);
		LearningProblem currentProblem = null;
		try {
			//if a problem has been found
			if(earlierProblem !=null && currentProblem != null && currentProblem.equals(earlierProblem))
				throw new ImpossibleLearningException();
			log.log("Starting msc calculation at: "+ new Date(start));
			loadMSCs(positiveMSC, positives, myAbstractionBuilder, myBackgroundKnowledge);
			log.log("Finished positives at: "+ new Date(System.currentTimeMillis()) +" after "+ (System.currentTimeMillis()-start) + " millisecs");
		
			loadMSCs(negativeMSC, negatives, myAbstractionBuilder, Utils.lcs(positiveMSC),myBackgroundKnowledge);
			
			ConceptSet intersection = new ConceptSet(negativeMSC);
			intersection.retainAll(positiveMSC);
		
			log.log("Checking intersection between postives and negatives");
			if(intersection.size()>0){
				log.log("Non empty intersection removing examples occurring both in negatives and in positives...");
				positiveMSC.removeAll(intersection);
				negativeMSC.removeAll(intersection);
				log.log("... Cleanup finished");
			}

			long elapsed = System.currentTimeMillis()-start;
			log.log("Finished msc calculation at: "+ new Date(System.currentTimeMillis()) +" after " + elapsed + " millisecs");

			currentProblem = new LearningProblem(positiveMSC,
				negativeMSC, myBackgroundKnowledge);
			//expressed competency is assumed
			currentProblem.setSafeCheckValue(true);

			log.log("Learning Problem");
			log.log("positive size: " + positiveMSC.size());
			log.log("negative size: " + negativeMSC.size());
			start = System.currentTimeMillis();
			log.log("Start generalization at: " + new Date(start));
			allPositives = positiveMSC;
			allNegatives = negativeMSC;
			Concept toReturn = generalize(oldDefinition, positiveMSC,
					negativeMSC, false, myBackgroundKnowledge);
			log.log("Finished at: "+ new Date(System.currentTimeMillis())+" after "+ (System.currentTimeMillis()-start) + " millisecs");
		
			return toReturn;

		}
		catch (YINYANGException e) {
			//iterates over the AbstractionBuilders used earlier
			Iterator iterator = earlierAbstractionBuilders.iterator();
			//searches for the current AbstractionBuilder
			//to see if the more abstract representation is needed
			boolean found = false;
			while(iterator.hasNext() && !found)
				found = myAbstractionBuilder.equals(iterator.next());
			
			// Retries go through learn, not refine, so oldDefinition is not used after a
			// reformulation.
			if(found && iterator.hasNext()){
				myAbstractionBuilder = (AbstractAbstractionBuilder)iterator.next();
				earlierProblem = currentProblem;
				log.log("*************************");
				log.log("Reformulating the problem");
				retrying = true;
				return learn(positives,negatives,
						myBackgroundKnowledge);
			}
			else if (myAbstractionBuilder.isRefinable()){
				myAbstractionBuilder = myAbstractionBuilder.getRefinedBuilder();
				earlierProblem = currentProblem;
				log.log("*************************");
				log.log("Reformulating the problem");
				retrying = true;
				Concept toReturn = learn(positives,negatives,
						myBackgroundKnowledge);
				//after learning saves the abstraction builder
				earlierAbstractionBuilders.addLast(myAbstractionBuilder);
				return toReturn;
			}
			else{
				throw new ImpossibleLearningException(e);
			}
		}
	}



	/**
	 * log is static, so this replaces the logger for every instance of the class.
	 */
	public void setLog(StaticLogger aLogger) {
		log = aLogger;
		
	}

	
}
