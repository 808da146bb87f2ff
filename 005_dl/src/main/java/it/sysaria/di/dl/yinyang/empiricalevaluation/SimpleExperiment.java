package it.sysaria.di.dl.yinyang.empiricalevaluation;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents a simple process in which the learning algorithm is trained on a
 * sub set of the test set.
 * 
 * 
 * 
 */
public class SimpleExperiment extends ExperimentalSession {

	/**
	 * The Training Percentage.
	 */
	private float percentage = 70;

	/**
	 * Creates a Simple execution process.
	 * 
	 * @param aLearner
	 *            the learner to test
	 * @param positives
	 *            positive examples.
	 * @param negatives
	 *            negative examples.
	 * @param aBackgroundKnowledge
	 *            the Knowledge base.
	 */
	public SimpleExperiment(SupervisedConceptLearner aLearner, Set positives,
			Set negatives, KB aBackgroundKnowledge) {
		super();
		myPositives = positives;
		myNegatives = negatives;
		myLearner = aLearner;
		myBackgroundKnowledge = aBackgroundKnowledge;
	}

	/**
	 * Creates a Simple execution process.
	 * 
	 * @param aLearner
	 *            the learner to test
	 * @param positives
	 *            positive examples.
	 * @param negatives
	 *            negative examples.
	 * @param trainingPercentage
	 *            Percentage of examples to train the system
	 * @param aBackgroundKnowledge
	 *            the Knowledge base.
	 */
	public SimpleExperiment(SupervisedConceptLearner aLearner, Set positives,
			Set negatives, float trainingPercentage, KB aBackgroundKnowledge) {
		super();
		myPositives = positives;
		myNegatives = negatives;
		percentage = trainingPercentage;
		myLearner = aLearner;
		myBackgroundKnowledge = aBackgroundKnowledge;
	}

	/**
	 * Executes the experiment.
	 */
	public Statistics runTheExperiment() {

		Set testSet = new HashSet(myPositives);
		testSet.addAll(myNegatives);
		// percentage is on a 0–100 scale. With 47 examples at 70, (47/100)*70 = 32.9, which
		// truncates to 32 training examples.
		int trainingSetSize = (int) (((double) testSet.size() / 100d) * percentage);
		Set trainingSet = extractSubSet(trainingSetSize, testSet);
		Set validationSet = new HashSet(testSet);
		// Validation is whatever the random training sample left out.
		validationSet.removeAll(trainingSet);
		try {
			return singleRun(trainingSet, validationSet);
		} catch (ImpossibleLearningException e) {
			//In this case no rightful learning has been performed
			//and the result is just a statistic.
			Statistics aStat = new Statistics();
			// A learning failure is turned into a result holding BOTTOM instead of propagating the
			// exception.
			aStat.setLearntConcept(AtomicConcept.BOTTOM);
			aStat.setPrecision(100f);
			aStat.setRecall(0);
			// BOTTOM classifies every validation example as negative.
			Set validationNegatives = new HashSet(validationSet);
			validationNegatives.retainAll(myNegatives);
			aStat.setPredicitveAccuracy(validationSet.isEmpty() ? 0 : (float) validationNegatives.size() / validationSet.size());
			return aStat;
		}

	}
}
