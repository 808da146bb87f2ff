/*
 * Two direction codes, 1 and 2, for implementing classes.
 */
package it.sysaria.di.mrdm2003server.regression;

public interface iSelectionEdge {

    public static final int FORWARD = 1;
    public static final int BACKWARD = 2;

}
