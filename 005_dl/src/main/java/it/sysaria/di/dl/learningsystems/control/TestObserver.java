/*
 * Prints results from LearningController notifications to standard output and ignores any other
 * Observable. A Concept argument prints the concept, its length, and how many positive examples
 * each top-level disjunct covers; a Statistics argument prints precision, recall and predictive
 * accuracy. A null concept matches neither type, so nothing is printed.
 */
package it.sysaria.di.dl.learningsystems.control;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.empiricalevaluation.Statistics;

import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

class TestObserver implements Observer {
	public void update(Observable o, Object arg) {
		if(o instanceof LearningController){
			if(arg instanceof Concept){
				System.out.println("Learnt concept: ");
				((Concept)arg).prettyPrint(System.out);
				System.out.println();
				System.out.println(new StringBuffer("Learnt concept size: ").append(((Concept)arg).length()).toString());
				LearningController observedLC = (LearningController)o;
				// Uses the controller's package-visible fields so coverage is computed with the
				// same KB, builder and positives used for learning.
				AbstractAbstractionBuilder usedBuilder = observedLC.learner.getAbstractionBuilder(observedLC.kb);
				this.printExampleDisjunctiveCoverage((Concept)arg, observedLC.positiveExampleSet, observedLC.kb, usedBuilder, System.out);
			}
		
			if(arg instanceof Statistics){
				System.out.println(new StringBuffer("Precision: ").append(((Statistics)arg).getPrecision()).toString());
				System.out.println(new StringBuffer("Recall: ").append(((Statistics)arg).getRecall()).toString());
				System.out.println(new StringBuffer("Predictive Accuracy: ").append(((Statistics)arg).getPredicitveAccuracy()).toString());
			}
				
		}
	}
	
	/**
	 * Only a top-level disjunction is broken down; disjuncts are numbered from 1 in the concept
	 * set's iteration order.
	 */
	private void printExampleDisjunctiveCoverage(Concept aConcept, Set examples, KB aKB, AbstractAbstractionBuilder aBuilder, PrintStream out){
		if(aConcept instanceof OrConceptDescription){
			Iterator iterator = ((OrConceptDescription)aConcept).getConceptSet().iterator();
			Set covered;
			int i = 1;
			Concept aDisjunct;
			
			while(iterator.hasNext()){
				aDisjunct = (Concept)iterator.next();
				covered = this.computeCoverage(aDisjunct, examples, aKB, aBuilder);
				out.println(new StringBuffer("Disjunct no.: ").append(i).append(" covers ").append(covered.size()).append(" examples").toString());
				i++;
			}
		}
		else
			out.println("No Disjuncts therefore all positves should be covered by the concept \n If not sure set the consistency check flag to true in " +
					"defining the learning problem and run it again");
	}
	
	/**
	 * An example counts as covered when the reasoner classifies it under the concept or the
	 * concept subsumes its abstraction; e.g. 4 of 10 positives prints "covers 4 examples".
	 */
	private Set computeCoverage(Concept aConcept, Set examples, KB aKB, AbstractAbstractionBuilder aBuilder){
		Set toReturn = new HashSet();
		Iterator iterator = examples.iterator();
		Concept mscStar;
		URI anIndividualURI;
		
		while(iterator.hasNext()){
			anIndividualURI = (URI)iterator.next();
			
			try {
				mscStar = aBuilder.buildAbstraction(anIndividualURI);
				
			
			if(aKB.instanceOf(anIndividualURI, aConcept) || aConcept.subsumes(mscStar, aKB))
				toReturn.add(anIndividualURI);
			}
			catch (URISyntaxException e) {
				System.out.println(new StringBuffer("Problems with individual URI: ").append(anIndividualURI).append(" the coverage for it will not be calculated").toString());
			}
		}
		// A disjunct covering no example is printed in full.
		if(toReturn.size() == 0){
			System.out.println("Empty Coverage for the following disjunct: ");
			aConcept.normalize(aKB);
			aConcept.prettyPrint(System.out);
			System.out.println();
		}
		return toReturn;
	}
}
