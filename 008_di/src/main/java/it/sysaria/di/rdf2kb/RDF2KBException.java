/*
 * Checked exception that wraps the cause of a failed model-to-KB translation.
 */
package it.sysaria.di.rdf2kb;

public class RDF2KBException extends java.lang.Exception {
	private static final long serialVersionUID = 3616450085702218291L;

	public RDF2KBException() {
	}

	public RDF2KBException(Throwable e) {
		super(e);
	}
}
