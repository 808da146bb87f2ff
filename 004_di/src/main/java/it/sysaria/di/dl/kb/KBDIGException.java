package it.sysaria.di.dl.kb;

/**
 * Parent of all exceptions that can occurs during the processing of a DIG request by a {@link KnowledgeBase}.
 */
public class KBDIGException extends Exception {
	
	
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 2346188082380126071L;

	/**
	 * Creates a new <code>KBDIGException</code>.
	 */
	public KBDIGException(){ }
	
	/**
	 * Creates a new <code>KBDIGException</code>.
	 * 
	 * @param string an error message.
	 */
	public KBDIGException(String string){
		// The message goes to Exception. The no-argument constructor leaves it null.
		super(string);
	}
}
