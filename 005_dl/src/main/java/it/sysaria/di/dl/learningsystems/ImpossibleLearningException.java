package it.sysaria.di.dl.learningsystems;

/**
 * <p>Exception thrown if the learning task is not feasible.</p>
 *
 */
public class ImpossibleLearningException extends Exception {

	/**
	 * Changing this value breaks deserializing previously serialized instances.
	 */
	private static final long serialVersionUID=-2825189438787054462L;

	/**
	 * Keeps the underlying cause for callers.
	 */
	public ImpossibleLearningException(Throwable e){super(e);}

	public ImpossibleLearningException(){}
}
