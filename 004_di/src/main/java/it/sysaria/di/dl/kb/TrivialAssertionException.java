package it.sysaria.di.dl.kb;

/** Exception signalling a trivial Assertion.
 *
 */
public class TrivialAssertionException extends KBDIGException {
	/**
	 * Fixed serialization id; changing it breaks reading stored instances.
	 */
	private static final long serialVersionUID = -2792935458252052063L;

    
}
