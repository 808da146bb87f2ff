package it.sysaria.di.dl.yinyang.empiricalevaluation;

import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;

import java.util.Set;

/**
 * It represents a <em>Leave One Out Cross Validation</em> process.
 * 
 * 
 */
public class LeaveOneOut extends KFoldCrossValidation {

	/**
	 * Creates a LeaveOneOutCrossValidation process.
	 * 
	 * @param aLearner
	 *            the learning algorithm subjected to cross validation.
	 * @param positives
	 *            positive examples.
	 * @param negatives
	 *            negative examples.
	 * @param backgroundKnowledge
	 *            the Knowledge base.
	 */
	public LeaveOneOut(SupervisedConceptLearner aLearner, Set positives,
			Set negatives, KB backgroundKnowledge) {
		super();
		// k equals the number of examples, so each fold holds exactly one.
		int testSetSize = positives.size() + negatives.size();
		try {
			// For n > 0 examples the fold size is n/n = 1, so TooBigKException cannot occur. With
			// no examples, k = 0 and init throws ArithmeticException, which is not caught here.
			init(aLearner, positives, negatives, testSetSize,
					backgroundKnowledge);
		} catch (TooBigKException e) {
			//This statement should never happen, since
			//K is equal to the test set size.
		}

	}

}
