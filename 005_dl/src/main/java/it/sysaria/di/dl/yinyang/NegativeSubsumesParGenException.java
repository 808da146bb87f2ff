package it.sysaria.di.dl.yinyang;

/**
 * <p>
 * This class is thrown by the algorithm when a negative of <em>T(obj,
 * <code>G</code>)</em>, the <em>ParGen</em> DL Learning algorithm,
 * subsumes a negative of the starting specialization.
 * 
 * </p>
 */
public class NegativeSubsumesParGenException extends YINYANGException {

    /**
     * Fixed serialization version; change it only when the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

}
