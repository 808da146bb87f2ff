package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.rdf.model.Model;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;

import java.util.Iterator;
import java.util.Map;

/**
 * A terminological axiom.
 */
public abstract class TerminologicalAxiom extends UniqueNameAssumption {
	
	/**
	 * @return the DIG syntax representing this {@code TerminologicalAxiom}.
	 */
	public abstract String toDig();
	
	/**
	 * For each term in this {@code TerminologicalAxiom}, it substitutes 
	 * a given {@code AtomicConcept} with a given {@code Concept}.
	 * 
	 * This method is implemented by each particular kind of {@code TerminologicalAxiom}.
	 *
	 * @param concept2substitute the source {@code AtomicConcept}.
	 * @param aConcept the destination {@code Concept} for the substitution.
	 */
	public abstract TerminologicalAxiom substitute(AtomicConcept concept2substitute, Concept aConcept);
	
	/**
	 * @return whether this {@code TerminologicalAxiom} is trivial or not.
	 */
	public abstract boolean isTrivial();
	
	/**
	 * Using this method, you can compact the representation of this terminological axiom
	 * removing any occurrence of a given {@code AtomicConcept}.
	 * 
	 * @param damnedConcept the {@code AtomicConcept} wanted.
	 */
	public abstract void remove(AtomicConcept damnedConcept) throws TrivialEqualityException, TrivialInclusionException;
	
	/**
	 * @param someAxioms the {@code TerminologicalAxiomSet} interested in finding dependencies.
	 * @return all dependencies between this {@code TerminologicalAxiom} and axioms in someAxioms.
	 */
	public abstract TerminologicalAxiomSet getDependencies(TerminologicalAxiomSet someAxioms);
	
	/**
	 * @param anonymAxioms the {@code TerminologicalAxiomSet} interested in finding dependencies.
	 * @param substituition the {@code Substitution} the dependencies must be affected by.
	 * @return the dependencies between this {@code TerminologicalAxiom} and axioms in anonymAxioms
	 *         that are affected by the given {@code Substitution}.
	 */
	public TerminologicalAxiomSet getDependencies(TerminologicalAxiomSet anonymAxioms, Substitution substituition){
		// The unfiltered dependencies are narrowed in place below.
		TerminologicalAxiomSet toReturn = getDependencies(anonymAxioms);
		// The loop iterates over a copy, so removals from toReturn never touch the collection
		// being iterated.
		Iterator it = new TerminologicalAxiomSet(toReturn).iterator();
		while (it.hasNext()) {
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			// Only dependencies that mention the concept replaced by the substitution are kept.
			if(!substituition.affects(anAxiom))
				toReturn.remove(anAxiom);
		}
		return toReturn;
	}
	
	/**
	 * @return True if this <code>TerminologicalAxiom</code> depends from the given <code>AtomicConcept</code>.
	 */
	public abstract boolean dependsOn(AtomicConcept atomicConcept);
	
	/**
	 * @param lookupTable A <code>Map</code> mapping ALCI {@glossary Ontology} concepts to OWL counterpart and viceversa.
	 * @return A <code>Model</code> representing the translation of this <code>TerminologicalAxiom</code>, if possible, an empty Model otherwise.
	 */
	public abstract Model export2OWL(Map lookupTable);
	
}
