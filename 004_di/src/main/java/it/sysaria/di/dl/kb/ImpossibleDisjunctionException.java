package it.sysaria.di.dl.kb;

/**
 * Exception thrown whenever a disjunction is detected as unsatisfiable.
 */
public class ImpossibleDisjunctionException extends KBDIGException {

	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = -4781475909626363053L;

	/**
	 * Creates a new <code>ImpossibleDisjunctionException</code>.
	 * 
	 * @param string an error message.
	 */
	public ImpossibleDisjunctionException(String string){
		// The message is handed unchanged to KBDIGException.
		super(string);
	}
	
}
