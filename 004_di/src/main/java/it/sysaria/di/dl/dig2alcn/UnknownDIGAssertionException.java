package it.sysaria.di.dl.dig2alcn;

/**
 * It is thrown when the given DIG assertion does not belong to ALCN.
 * 
 */
public class UnknownDIGAssertionException extends Exception {
    
    /**
     * Serialization identity for this checked assertion-type error.
     */
    private static final long serialVersionUID = -3294264173605550501L;

}
