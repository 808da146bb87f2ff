package it.sysaria.di.dl.kb;

/** Exception of unmapped URI.
 *
 */
public class UnMappedURIStringException extends Exception {
	/**
	 * Fixed serialization id; changing it breaks reading stored instances.
	 */
	private static final long serialVersionUID = 4976758199742406411L;
   
}
