package it.sysaria.di.dl.kb;

/** Exception of a trivial inclusion.
 *
 */
public class TrivialInclusionException extends KBDIGException {
	/**
	 * Fixed serialization id; changing it breaks reading stored instances.
	 */
	private static final long serialVersionUID = 1927976434381759507L;
}
