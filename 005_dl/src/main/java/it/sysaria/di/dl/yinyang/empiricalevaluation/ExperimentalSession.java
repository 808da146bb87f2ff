package it.sysaria.di.dl.yinyang.empiricalevaluation;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;

/**
 * Represents an experimental session evaluating a learning algorithm.
 * 
 * 
 */
public abstract class ExperimentalSession extends Observable {

	/**
	 * Statistics obtained on the last experiment performed.
	 */
	protected Statistics lastPerformed = null;

	/**
	 * The (<em>positive</em>) learning examples.
	 */
	protected Set myPositives;

	/**
	 * The (<em>negative</em>) learning examples.
	 */
	protected Set myNegatives;

	/**
	 * The learning algorithm.
	 */
	protected SupervisedConceptLearner myLearner;

	/**
	 * The Background KnowledgeBase.
	 */
	protected KB myBackgroundKnowledge;

	/**
	 * Flags for splitTrainingSet: true keeps members of myPositives, false keeps members of
	 * myNegatives.
	 */
	private static final boolean POSITIVES = true;
	private static final boolean NEGATIVES = false;

	ExperimentalSession() {
		super();
	}

	/**
	 * Executes a single run of the experiment.
	 * 
	 * @param trainingSet
	 *            Set of examples on which LE can use.
	 * @param validationSet
	 *            Set of examples for validation.
	 * @return The statistics on this experiment.
	 */
	protected Statistics singleRun(Set trainingSet, Set validationSet)
			throws ImpossibleLearningException {
		Statistics toReturn = new Statistics();
		// An example in neither myPositives nor myNegatives is dropped by both splits.
		Set positives = splitTrainingSet(trainingSet, POSITIVES);
		Set negatives = splitTrainingSet(trainingSet, NEGATIVES);
		Set allPositive = splitTrainingSet(validationSet, POSITIVES);
		Set allNegatives = splitTrainingSet(validationSet, NEGATIVES);

		// The learner sees only the training examples. Validation labels come from allPositive.
		Concept learntConcept = myLearner.learn(positives, negatives,
				myBackgroundKnowledge);
		// Go to Validation
		Set truePositives = new HashSet();
		Set falsePositives = new HashSet();
		Set trueNegatives = new HashSet();
		Set falseNegatives = new HashSet();

		// An individual counts as covered if the KB proves it an instance of the learnt concept,
		// or if the concept subsumes its abstraction mscStar.
		Iterator iterator = validationSet.iterator();
		AbstractAbstractionBuilder aBuilder = myLearner
				.getAbstractionBuilder(myBackgroundKnowledge);
		while (iterator.hasNext()) {
			URI anIndividual = (URI) iterator.next();
			try {
				Concept mscStar = aBuilder.buildAbstraction(anIndividual);

				if (allPositive.contains(anIndividual)
						&& (myBackgroundKnowledge.instanceOf(anIndividual,
								learntConcept) || learntConcept.subsumes(
								mscStar, myBackgroundKnowledge))) {
					truePositives.add(anIndividual);
				} else if (allPositive.contains(anIndividual)
						&& !myBackgroundKnowledge.instanceOf(anIndividual,
								learntConcept)
						&& !learntConcept.subsumes(mscStar, myBackgroundKnowledge)) {
					falseNegatives.add(anIndividual);
				} else if (!allPositive.contains(anIndividual)
						&& (myBackgroundKnowledge.instanceOf(anIndividual,
								learntConcept) || learntConcept.subsumes(
								mscStar, myBackgroundKnowledge))) {
					falsePositives.add(anIndividual);
				} else {
					// Any individual not in allPositive counts as negative here, even when it is
					// absent from myNegatives.
					trueNegatives.add(anIndividual);
				}
			} catch (URISyntaxException e) {
				// An individual whose abstraction fails lands in no result set and is left out
				// of the accuracy denominator.
				allPositive.remove(anIndividual);
				allNegatives.remove(anIndividual);
				e.printStackTrace();
			}

		}
		System.out.println(new StringBuffer("True positive size: ").append(
				truePositives.size()).append(" out of ").append(
				allPositive.size()).toString());
		System.out.println(new StringBuffer("True negatives size: ").append(
				trueNegatives.size()).append(" out of ").append(
				allNegatives.size()).toString());
		// In float arithmetic, 0/0 gives NaN, not an exception. Accuracy example: 7 correct out of
		// 4 positives and 6 negatives gives 0.7.
		float recall = (float) truePositives.size()
				/ (truePositives.size() + falseNegatives.size());
		float precision = ((float) truePositives.size())
				/ ((float) (truePositives.size() + falsePositives.size()));
		// We compute Predictive accuracy
		float predicitiveAccuracy = (float) (truePositives.size() + trueNegatives
				.size())
				/ (allNegatives.size() + allPositive.size());
		// Precision is NaN only when nothing was predicted positive. That scores 1 when there were
		// no positives to find, and 0 otherwise.
		if (Float.isNaN(precision)) {
			if (allPositive.isEmpty()) {
				precision = 1;
			} else {
				precision = 0;
			}
		}

		// Recall is NaN only when the validation set has no positives; nothing was missed, so it
		// scores 1.
		if (Float.isNaN(recall)) {
			recall = 1;
		}
		toReturn.setPrecision(precision);
		toReturn.setRecall(recall);
		toReturn.setPredicitveAccuracy(predicitiveAccuracy);
		toReturn.setLearntConcept(learntConcept);

		return toReturn;
	}

	/**
	 * From <code>trainingSet</code> extract a sub set of the examples
	 * in <code>trainingSet</code>.
	 * 
	 * @param trainingSet
	 *            The set from which a subset has to be extracted.
	 * @param positivesOrNegatives
	 *            Whether to extract a subset regarding only <em>positive or
	 *            negative</em> examples.
	 * @return The examples of <code>trainingSet</code> of the requested kind.
	 */
	private Set splitTrainingSet(Set trainingSet, boolean positivesOrNegatives) {
		Set toReturn = new HashSet();
		Iterator iterator = trainingSet.iterator();
		while (iterator.hasNext()) {
			URI anExampleURI = (URI) iterator.next();
			if ((positivesOrNegatives && myPositives.contains(anExampleURI))
					|| (!positivesOrNegatives && myNegatives
							.contains(anExampleURI))) {
				toReturn.add(anExampleURI);
			}
		}
		return toReturn;
	}

	/**
	 * Extract a sub set of size <code>subSetSize</code> from
	 * <code>trainingSet</code>.
	 * 
	 * @param subSetSize
	 *            Size of the subset to retrieve.
	 * @param trainingSet
	 *            Set from which a subset has to extracted.
	 * @return Returns a sub set of size <code>subSetSize</code> from
	 *         <code>trainingSet</code>.
	 */
	protected Set extractSubSet(int subSetSize, Set trainingSet) {
		// let's randomize and get the first subSetSize items.
		if (subSetSize < trainingSet.size()) {
			Set toReturn = new HashSet();
			// Fisher–Yates shuffle, after which the first subSetSize items are taken. For example,
			// at lastPlace 4, randLoc is uniform over 0..4.
			Object[] disordered = trainingSet.toArray();
			for (int lastPlace = disordered.length - 1; lastPlace > 0; lastPlace--) {
				int randLoc = (int) (Math.random() * (lastPlace + 1));
				Object temp = disordered[randLoc];
				disordered[randLoc] = disordered[lastPlace];
				disordered[lastPlace] = temp;
			}
			for (int i = 0; i < (subSetSize); i++) {
				URI anIndividualURI = (URI) disordered[i];
				toReturn.add(anIndividualURI);
			}
			return toReturn;
		} else {
			// A requested size at or above the set size returns a copy of the whole set.
			return new HashSet(trainingSet);
		}
	}

	/**
	 * Executes the experiment this class represents.
	 * 
	 * @return The statistics obtained on the experiment.
	 */
	public abstract Statistics runTheExperiment();

	/**
	 * Forces to execute again the experiment, after an initial run has been
	 * performed.
	 */
	public void reset() {
		// The next getPrecision or getRecall call runs the experiment again.
		lastPerformed = null;
	}

	/**
	 * Gets Precision.
	 * 
	 * @return Gets Precision.
	 */
	public float getPrecision() {
		// The experiment runs lazily on first access; its result is cached until reset.
		if (lastPerformed == null) {
			lastPerformed = runTheExperiment();
		}
		return lastPerformed.getPrecision();
	}

	/**
	 * Gets Recall.
	 * 
	 * @return The recall obtained by running the experiment.
	 */
	public float getRecall() {
		if (lastPerformed == null) {
			lastPerformed = runTheExperiment();
		}
		return lastPerformed.getRecall();
	}

}
