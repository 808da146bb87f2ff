/*
 * Learns a concept as the least common subsumer of the most specific concepts (MSCs) an
 * abstraction builder yields for the positive examples, and fails if that subsumer also covers a
 * negative's MSC. On failure, learn moves to the next remembered builder or to a refined one and
 * calls itself again. The builder, the remembered list, the last problem and the reformulating
 * flag persist across calls and shape later ones. refine joins a newly learned concept with an old
 * definition.
 */
package it.sysaria.di.dl.lcslearning;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.abstraction.ExistentialMSCApproximator;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.LearningProblem;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class LCSLearner extends SupervisedConceptLearner {
	/**
	 * Refined builders kept for later calls; each is appended only after the call using it
	 * returns, so a refinement chain A to B to C is stored as C, then B.
	 */
	private LinkedList earlierAbstractionBuilders=new LinkedList();
	private StaticLogger log=StaticLogger.getInstance();
	/**
	 * Problem built at the last reformulation; a refinement is not tried again once the rebuilt
	 * problem equals it.
	 */
	private LearningProblem earlierProblem;
	/**
	 * Set just before recursing onto a remembered successor builder, so that call keeps it instead
	 * of restarting from the first one.
	 */
	private boolean reformulating=false;
	public  LCSLearner(AbstractAbstractionBuilder anAbstractionBuilder){
		super(anAbstractionBuilder);
	}

	public AbstractAbstractionBuilder getAbstractionBuilder(KB aKB) {
		if (myAbstractionBuilder==null){
			// A default built here is returned but not stored in myAbstractionBuilder.
			return new ExistentialMSCApproximator(false,aKB);
		}else{
			return myAbstractionBuilder;
		}

	}

	public Concept learn(Set positives,Set negatives,KB myBackgroundKnowledge) throws ImpossibleLearningException {
		ConceptSet positiveMSC=new ConceptSet();
		ConceptSet negativeMSC=new ConceptSet();
		boolean found=false;
		long start=System.currentTimeMillis();
		LearningProblem currentProblem = null;
		// Each pass sets found, returns a recursive result or throws, so the body runs once per
		// call.
		while ((!found )&& (currentProblem==null || !(currentProblem.equals(earlierProblem)))) {
			// Once builders have been remembered, each learning pass restarts from the first one,
			// except a pass reformulated onto the successor builder.
			if (reformulating){
				reformulating=false;
			}else if (earlierAbstractionBuilders.size()>=1){
				myAbstractionBuilder=(AbstractAbstractionBuilder)earlierAbstractionBuilders.getFirst();
			}
			log.log("Abstraction builder used: " +myAbstractionBuilder);
			log.log("Starting msc calculation at: " +new Date(start ));
			loadMSCs(positiveMSC, positives, myAbstractionBuilder,myBackgroundKnowledge);
			log.log("Finished positives at: " +new Date(System.currentTimeMillis()) + " after " +(System.currentTimeMillis()-start) + " millisecs");
			try {
				// Negatives are tested against the subsumer of all positive MSCs; the first one it
				// subsumes aborts the load, leaving negativeMSC partly filled.
				loadMSCs(negativeMSC, negatives, myAbstractionBuilder,Utils.lcs(positiveMSC),myBackgroundKnowledge);
				ConceptSet intersection=new ConceptSet(negativeMSC);
				// An MSC found among both positives and negatives is dropped from both, e.g.
				// positives {A,B} and negatives {B,C} become {A} and {C}.
				intersection.retainAll(positiveMSC);
				log.log("Checking intersection between postives and negatives");
				if (intersection.size()>0){
					log.log("Non empty intersection removing examples occurring both in negatives and in positives...");
				    positiveMSC.removeAll(intersection);
					negativeMSC.removeAll(intersection);
					log.log("... Cleanup finished");
				}
				long elapsed=System.currentTimeMillis()-start;
				log.log("Finished msc calculation at: "+ new Date(System.currentTimeMillis()) + " after "+elapsed + " millisecs");
				currentProblem=new LearningProblem(positiveMSC, negativeMSC, myBackgroundKnowledge);
				log.log("Learning Problem");
				log.log("positive size: " + positiveMSC.size());
				log.log("negative size: " + negativeMSC.size());
				start=System.currentTimeMillis();
				log.log("Start generalization at: " + new Date(start));
				found=true;
			} catch (ImpossibleLearningException e) {
				// A negative is covered: try the next known builder, otherwise refine the current one
				found=false;
				// The problem as far as it was built, to tell whether a refinement changes it.
				currentProblem=new LearningProblem(positiveMSC, negativeMSC, myBackgroundKnowledge);
				// Finds the current builder among the remembered ones, leaving the iterator just
				// past it.
				Iterator abstractionIterator=earlierAbstractionBuilders.iterator();
				boolean foundAbstraction=false;
				while (abstractionIterator.hasNext() && !foundAbstraction ){
					foundAbstraction=myAbstractionBuilder.equals(abstractionIterator.next());
				}
				// A builder remembered after the current one gets a fresh pass with the same
				// examples.
				if (foundAbstraction && abstractionIterator.hasNext()){
					myAbstractionBuilder=(AbstractAbstractionBuilder)abstractionIterator.next();
					reformulating=true;
					earlierProblem=currentProblem;
					log.log("*************************");
					log.log("Reformulating the problem");
					return learn(positives,negatives,myBackgroundKnowledge);
				}else if (myAbstractionBuilder.isRefinable()
						&& (earlierProblem==null || !currentProblem.equals(earlierProblem))){
					myAbstractionBuilder=myAbstractionBuilder.getRefinedBuilder();
					earlierProblem=currentProblem;
					log.log("*************************");
					log.log("Reformulating the problem");
					Concept toReturn=learn(positives, negatives, myBackgroundKnowledge);
					earlierAbstractionBuilders.addLast(myAbstractionBuilder);
					return toReturn;
				}
				else throw new ImpossibleLearningException();
			}
		}

		if (!found){
			throw new ImpossibleLearningException();
		}else{
			log.log("Finished at: " + new Date(System.currentTimeMillis()) + " after " + (System.currentTimeMillis()-start) + " millisecs");
			// Recomputed from the positives left after shared MSCs were removed.
			Concept toReturn = Utils.lcs(positiveMSC);
			return 	toReturn;
		}
	}

	/**
	 * An example whose URI the builder rejects is printed and skipped; the counter only numbers
	 * log lines.
	 */
	private void loadMSCs(ConceptSet anMSCSet,Set anExampleURISet,AbstractAbstractionBuilder aBuilder,KB aKB){
		Iterator iterator=anExampleURISet.iterator();
		int i=0;
		while (iterator.hasNext()){
			URI individualURI=(URI)iterator.next();
			try {
				log.log("Calculating msc no." + ++i);
				Concept anMSC=aBuilder.buildAbstraction(individualURI);
				anMSCSet.add(anMSC);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the disjunction of the positives as their subsumer; true unless it subsumes some
	 * negative, so true with no negatives.
	 */
	protected boolean hasSolution(ConceptSet positives,ConceptSet negatives,KB akb){
		boolean found=false;
		Iterator iterator=negatives.iterator();
		Concept theLCS=OrConceptDescription.create(positives);
		while ((iterator.hasNext())&& (!found)){
			Concept aNegative=(Concept)iterator.next();
            found=theLCS.subsumes(aNegative,akb);
		}
		return !found;
	}

	/**
	 * Like the first loadMSCs, but throws at the first MSC that positiveLCS subsumes; MSCs added
	 * before stay in anMSCSet.
	 */
	private void loadMSCs(ConceptSet anMSCSet,Set anExampleURISet,AbstractAbstractionBuilder aBuilder,Concept positiveLCS,KB aKB) throws ImpossibleLearningException{
		Iterator iterator=anExampleURISet.iterator();
		int i=0;
		while (iterator.hasNext()){
			URI individualURI=(URI)iterator.next();
			try {
				log.log("Calculating msc no." + ++i);
				Concept anMSC=aBuilder.buildAbstraction(individualURI);

				if (positiveLCS.subsumes(anMSC,aKB)){
					throw new ImpossibleLearningException();
				}else{
					anMSCSet.add(anMSC);
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

    public Concept refine(Concept oldDefinition,Set positives,Set negatives,KB aKB) throws ImpossibleLearningException{
		// Learning uses the builders kept from earlier calls; the final subsumer then covers both
		// this result and oldDefinition.
		Concept normalLearning=learn(positives,negatives,aKB);
		ConceptSet cs=new ConceptSet();
		cs.add(normalLearning);
		cs.add(oldDefinition);
		return Utils.lcs(cs);
	}

}
