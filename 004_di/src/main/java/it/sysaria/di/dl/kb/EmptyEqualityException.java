/*
 * Subtype of KBDIGException that adds no fields or behaviour.
 */
package it.sysaria.di.dl.kb;

public class EmptyEqualityException extends KBDIGException{

    private static final long serialVersionUID = 5790760397238201806L;

}
