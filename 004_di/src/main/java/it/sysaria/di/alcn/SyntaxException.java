package it.sysaria.di.alcn;

/**
 * 
 * Una SyntaxException &egrave; una eccezione di parsing durante la
 * lettura dell&apos;input
 *
 */
public class SyntaxException extends java.lang.Exception{
    private static final long serialVersionUID = 1L;
	/**
	* Costruttore
	*/
	SyntaxException() {
		super();
	}

	/**
	* Costruttore
	* @param s Messaggio d&apos;errore
	*/
	SyntaxException(String s) {
		super(s);
	}
}
