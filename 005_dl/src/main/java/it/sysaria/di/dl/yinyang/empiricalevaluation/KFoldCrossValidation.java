package it.sysaria.di.dl.yinyang.empiricalevaluation;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;

import java.util.HashSet;
import java.util.Set;

/**
 * A <em>k-Fold cross validation</em> algorithm.
 * 
 */
public class KFoldCrossValidation extends ExperimentalSession {

	/**
	 * K the number of subsets in which to divide the training set.
	 */
	protected int myK;
	/**
	 * The size of each validation fold.
	 */
	protected int validationSetSize;

	/**
	 * This constructor leaves every field unset, so subclasses must call init, as LeaveOneOut
	 * does.
	 */
	KFoldCrossValidation() {
		super();
	}

	/**
	 * Creates a <em>k-Fold CrossValidation</em> testing algorithm.
	 * 
	 * @param aLearner
	 *            The learner to be tested.
	 * @param positives
	 *            (<em>all positive</em>) examples used to test.
	 * @param negatives
	 *            (<em>all negative</em>) examples used to test.
	 * @param k
	 *            Number of subsets in which to divide the training set.
	 * @param backgroundKnowledge
	 *            The <em>Background knowledge</em> base
	 * @throws TooBigKException
	 *             If <em>k</em> is too big and the folds cannot be
	 *             calculated
	 */
	public KFoldCrossValidation(SupervisedConceptLearner aLearner,
			Set positives, Set negatives, int k, KB backgroundKnowledge)
			throws TooBigKException {
		super();
		init(aLearner, positives, negatives, k, backgroundKnowledge);
	}

	/**
	 * Initialization of the algorithm.
	 * 
	 * @param aLearner
	 *            The learner to be tested.
	 * @param positives
	 *            (<em>all positive</em>) examples used to test.
	 * @param negatives
	 *            (<em>all negative</em>) examples used to test.
	 * @param k
	 *            Number of subsets in which to divide the training set.
	 * @param backgroundKnowledge
	 *            The <em>Background knowledge</em> base
	 * @throws TooBigKException
	 *             If <em>k</em> is too big and the folds cannot be
	 *             calculated
	 */
	protected void init(SupervisedConceptLearner aLearner, Set positives,
			Set negatives, int k, KB backgroundKnowledge)
			throws TooBigKException {
		myLearner = aLearner;
		myPositives = positives;
		myNegatives = negatives;
		myBackgroundKnowledge = backgroundKnowledge;
		myK = k;

		// k must be positive, because k = 0 throws ArithmeticException here. Integer division
		// floors: 23 examples with k = 5 give folds of 4, so 3 examples are never validated and
		// always train.
		validationSetSize = (positives.size() + negatives.size()) / myK;

		// A fold size of 0 means k exceeds the number of examples; a negative k also ends up here.
		if (validationSetSize <= 0) {
			throw new TooBigKException();
		}
	}

	/**
	 * Execute the <em>k-Fold Cross Validation</em>.
	 */
	public Statistics runTheExperiment() {

		Set testSet = new HashSet(myPositives);
		testSet.addAll(myNegatives);
		float precisionSum = 0;
		float recallSum = 0;
		float predictiveAccuracySum = 0;
		// availableSet shrinks after every fold, so folds are disjoint. Training is always all
		// examples minus the current fold.
		Set availableSet = new HashSet(testSet);
		int num = 0;
		for (int i = 1; i <= myK; i++) {
			Set validationSet = extractIthSubSet(i, validationSetSize,
					availableSet);
			availableSet.removeAll(validationSet);
			Set trainingSet = new HashSet(testSet);
			trainingSet.removeAll(validationSet);
			try {
				// Observers receive each fold's Statistics. A failed fold sends its 1-based index
				// i instead and is left out of the averages.
				Statistics aStat = singleRun(trainingSet, validationSet);
				setChanged();
				notifyObservers(aStat);
				float prec = aStat.getPrecision();
				float rec = aStat.getRecall();
				float predictiveAccuracy = aStat.getPredicitveAccuracy();
				num++;
				precisionSum += prec;
				recallSum += rec;
				predictiveAccuracySum += predictiveAccuracy;
			} catch (ImpossibleLearningException e) {
				setChanged();
				notifyObservers(new Integer(i));
			}

		}

		Statistics aStat = new Statistics();
		// The averages are over successful folds only. If every fold fails, num is 0 and each
		// average is NaN.
		aStat.setPrecision(precisionSum / num);
		aStat.setRecall(recallSum / num);
		aStat.setPredicitveAccuracy(predictiveAccuracySum / num);
		// An average over folds has no single learnt concept, so TOP is stored.
		aStat.setLearntConcept(AtomicConcept.TOP);
		lastPerformed = aStat;
		return aStat;
	}

	/**
	 * Extracts the <em>k-th</em> subset of <code>aSet</code> sized as
	 * <code>subsetSize</code>.
	 * 
	 * @param i
	 *            <em>k-th</em> subset of <code>aSet</code>.
	 * @param subsetSize
	 *            Size of the subset to be extracted.
	 * @param aSet
	 *            set to subset.
	 * @return The <em>i-th</em> subset of <code>aSet</code>.
	 */
	private Set extractIthSubSet(int i, int subsetSize, Set aSet) {

		Set toReturn = new HashSet();
		Object[] disordered = aSet.toArray();

		// The remaining examples are shuffled so each fold is a random draw. The index i plays no
		// part in the choice.
		for (int lastPlace = disordered.length - 1; lastPlace > 0; lastPlace--) {
			int randLoc = (int) (Math.random() * (lastPlace + 1));
			Object temp = disordered[randLoc];
			disordered[randLoc] = disordered[lastPlace];
			disordered[lastPlace] = temp;
		}

		// If aSet runs short, the fold takes fewer than subsetSize items.
		for (int j = 0; j < subsetSize && j < disordered.length; j++) {
			toReturn.add(disordered[j]);
		}

		return toReturn;
	}
}
