package it.sysaria.di.dl.dig2alcn;

import it.sysaria.di.dl.kb.KBDIGException;

/**
 * 
 * It is thrown if an invalid concept is wrote. 
 */
public class MalformedDIGConceptException extends KBDIGException {

    /**
     * Serialization identity for this concept-syntax error.
     */
    private static final long serialVersionUID = 2227306532889857613L;

}
