/*
 * Checked exception wrapping any failure while setting up the learner.
 */
package it.sysaria.di.dl.learningsystems.control;

public class UnloadableLearningAlgorithm extends Exception {

	private static final long serialVersionUID = 1L;

	public UnloadableLearningAlgorithm (Exception e){
		super(e);
	}
}
