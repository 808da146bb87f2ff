/*
 * Checked exception that adds no message, fields or constructors.
 */
package it.sysaria.di.dl.kb;

public class UnsuitableEqualitieException extends Exception {
	private static final long serialVersionUID = 1998370928293903162L;
}
