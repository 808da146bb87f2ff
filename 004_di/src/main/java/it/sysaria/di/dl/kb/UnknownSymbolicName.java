package it.sysaria.di.dl.kb;

/** Exception signalling an unknown symbolic name.
 *
 */
public class UnknownSymbolicName extends KBDIGException {
	/**
	 * Fixed serialization id; changing it breaks reading stored instances.
	 */
	private static final long serialVersionUID = -6293726192198488744L;
}
