/*
 * Checked exception that carries no data beyond its type.
 */
package it.sysaria.di.dl.kb;

public class EmptyDisjunctionException extends Exception {
    private static final long serialVersionUID = 631115393616915453L;

}
