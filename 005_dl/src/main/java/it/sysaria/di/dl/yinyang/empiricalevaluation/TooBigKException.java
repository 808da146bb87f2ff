package it.sysaria.di.dl.yinyang.empiricalevaluation;

/**
 * An exception thrown by a <em>k-Fold Cross Validation algorithm</em>.
 * 
 */
public class TooBigKException extends Exception {

    /**
     * Fixed serialization version; change it only when the serialized form changes.
     */
    private static final long serialVersionUID = 6334508954487614143L;

}
