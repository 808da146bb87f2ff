package it.sysaria.di.dl.kb;

/** Exception signalling that an equality axiom has become trivial.
 *
 */
public class TrivialEqualityException extends KBDIGException {
	/**
	 * Serialization id 1L; keep it so stored instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public TrivialEqualityException(String string) {
		super(string);
	}
	public TrivialEqualityException() {
	}

}
