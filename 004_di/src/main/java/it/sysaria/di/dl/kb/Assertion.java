package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.rdf.model.Model;

import it.sysaria.di.alcn.AtomicConcept;

import java.util.HashMap;

/**
 * Assertion
 * 
 * 
 */
public abstract class Assertion extends UniqueNameAssumption {    
    /**
     * Returns this assertion as a DIG XML fragment.
     */
    public abstract String toDig();
    /**
     * remove method that implements the macro function 
     * of epuration, by removing a concept from assertions.
     * 
     * @param damnedConcept
     * @throws TrivialAssertionException when removing damnedConcept results in a trivial assertion
     */
    public abstract void remove(AtomicConcept damnedConcept) 
                        throws TrivialAssertionException;
    /**
     * Builds a separate model for this assertion. lookupTable maps names to URI strings.
     */
    public abstract Model export2OWL(HashMap lookupTable);
}
