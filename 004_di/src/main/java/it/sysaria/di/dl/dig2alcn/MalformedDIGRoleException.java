package it.sysaria.di.dl.dig2alcn;

import it.sysaria.di.dl.kb.KBDIGException;

/**
 * It is thrown when an invalid role is wrote.
 * 
 */
public class MalformedDIGRoleException extends KBDIGException {
    
    /**
     * Serialization identity for this role-syntax error.
     */
    private static final long serialVersionUID = 7697567246540019498L;

}
