package it.sysaria.di.dl.yinyang;

/**
 * An exception thrown by YINYANG
 */
public class YINYANGException extends Exception {

	/**
	 * Fixed serialization version; change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

}
