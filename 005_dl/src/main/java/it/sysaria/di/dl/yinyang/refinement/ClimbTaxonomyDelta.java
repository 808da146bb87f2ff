/*
 * Generalizes a hypothesis so that it also covers positives it misses, by climbing the KB
 * taxonomy. delta visits the residual positives in order and calls refine for each one that is not
 * subsumed and whose structural difference from the current hypothesis has at most one member.
 * refine climbs each differing conjunct one level at a time through refineConjunct and the
 * one-level refine until it subsumes the positive. It keeps the first candidate that subsumes the
 * positive and covers no negative. The hypothesis is updated after each positive, so later
 * positives are tested against the grown concept.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AlcnLexer;
import it.sysaria.di.alcn.AlcnParser;
import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.SomeAllConceptDescription;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.Utils;
import it.sysaria.di.rdf2kb.RDF2KB;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ClimbTaxonomyDelta extends Delta {
	
	public ClimbTaxonomyDelta(StaticLogger aLogger) {
		super(aLogger);		
	}

	public Coverage delta(Concept c, ConceptSet residualPositives,
			ConceptSet negatives, KB aKB) {		
		Iterator positiveIterator = residualPositives.iterator();
		Concept parGen = c;
		
		// The covered negatives of the result stay this empty set, since refine accepts no
		// candidate that covers a negative.
		Coverage toReturn = new Coverage(c, new ConceptSet(), new ConceptSet());
		
		log.log("Hypothesis: " + c.toString());		
		
		while(positiveIterator.hasNext()) {
			Concept aPositive = (Concept) positiveIterator.next();
			
			if(! parGen.subsumes(aPositive, aKB) &&
					Utils.structuralDifference(parGen, aPositive, aKB).size() <= 1) {
				log.log("Refining w.r.t Positive: "+aPositive.toString());
				// If no candidate is acceptable, refine returns parGen unchanged and the coverage
				// is still recomputed.
				parGen = refine(parGen, aPositive, negatives, aKB);
				ConceptSet newCoveredPositives = Utils.findCovered(parGen, residualPositives, 
						toReturn.getCoveredPositives(), aKB);
				toReturn.setConcept(parGen);
				toReturn.setCoveredPositives(newCoveredPositives);
			}
		}				
		
		
		return toReturn;
	}
		
	private Concept refine(Concept parGen, Concept positive, ConceptSet negatives, KB aKB) {
		Concept toReturn = parGen;
		
		// There should be at least one since positive is not subsumed by parGen
		ConceptSet conjuncts2refine = Utils.structuralDifference(parGen, positive, aKB);
		
		// Every candidate rebuilds the conjunct set from parGen and replaces one differing
		// conjunct, so the returned concept differs from parGen in at most one conjunct.
		Iterator conjunctIterator = new ConceptSet(conjuncts2refine).iterator();
		
		boolean found = false;
		while(!found && conjunctIterator.hasNext()) {
			Concept conjunct2refine = (Concept) conjunctIterator.next();
						
			// May stop before subsuming the positive when nothing is left to climb; the
			// subsumption test below then rejects the candidate.
			Concept refinedConjunct = refineConjunct(conjunct2refine, positive, aKB);
	
			ConceptSet oldAnds;
			// A concept that is not a conjunction is handled as a set with one conjunct.
			if(parGen instanceof AndConceptDescription)
				oldAnds = ((AndConceptDescription) parGen).getConceptSet();
			else
			{
				oldAnds = new ConceptSet();
				oldAnds.add(parGen);
			}
				
			oldAnds.remove(conjunct2refine);
			oldAnds.add(refinedConjunct);
			
			Concept newParGen = AndConceptDescription.create(oldAnds); 
						
			if(newParGen.subsumes(positive, aKB)) {
				
				// Accept only if no negative is covered
				ConceptSet coveredNegatives = Utils.findCovered(newParGen, negatives, aKB);
				
				// With an empty negative set, as in main, any candidate that subsumes the positive
				// is accepted.
				if(coveredNegatives.size() == 0) {
					found = true;
					toReturn = newParGen;
				}
			}		
		}
		
		return toReturn;		
	}
	
	private Concept refineConjunct(Concept conjunct2refine, Concept positive, KB aKB) {
		Concept toReturn = conjunct2refine;
		boolean found = false;
		
		// Climbs one level per pass and stops at the first level that subsumes the positive, or
		// when isPossibleToRefine reports nothing left to climb.
		while(!found && isPossibleToRefine(toReturn, aKB)) {
			toReturn = refine(toReturn, aKB);
			found = toReturn.subsumes(positive, aKB);			
		}
			
		return toReturn;
	}

	
	/**
	 * Refines a concept with one taxonomy / binary relations hierarchy level 
	 */
	private Concept refine(Concept c, KB akb) {
		Concept toReturn = c;
		
		// An atomic concept becomes the conjunction of its KB parents, e.g. A with parents B and C
		// becomes the conjunction of B and C.
		if(c instanceof AtomicConcept) {
			ConceptSet parents = akb.parents(c);
			toReturn = AndConceptDescription.create(parents);
		}
		else
		if(c instanceof AndConceptDescription) {			
			// A conjunction climbs all its conjuncts by one level at once.
			ConceptSet cs = new ConceptSet();
			Iterator conjunctIterator = ((AndConceptDescription) c).getConceptSet().iterator();
			while(conjunctIterator.hasNext()) {
				Concept aConjunct = (Concept) conjunctIterator.next();
				cs.add(refine(aConjunct, akb));
			}
			toReturn = AndConceptDescription.create(cs);
		}
		else
		if(c instanceof SomeAllConceptDescription) {
			Concept argument = ((SomeAllConceptDescription) c).getConcept();
			AtomicRole r = ((SomeAllConceptDescription) c).getRole();
			
			// A restriction whose argument is equivalent to TOP becomes TOP; otherwise role and
			// quantifier are kept and only the argument climbs. Other concept types come back
			// unchanged.
			if(akb.areEquivalent(argument, AtomicConcept.TOP))
					toReturn = AtomicConcept.TOP;
			else
			{
				if(c instanceof SomeConceptDescription)
					toReturn = SomeConceptDescription.create(r, refine(argument,akb));
				else
					toReturn = AllConceptDescription.create(r, refine(argument,akb));
			}
		}	
			
		return toReturn;

	}
	
	/**
	 * A restriction counts as refinable when its argument is equivalent to TOP, because climbing
	 * it then turns it into TOP, which is not refinable, or when its argument is refinable.
	 */
	private boolean isPossibleToRefine(Concept c, KB aKB) {
		// Mirrors the one-level refine: an atomic concept can be climbed until it is equivalent to
		// TOP, a conjunction while any conjunct can, and any other type never, which ends the loop
		// in refineConjunct.
		if(c instanceof AtomicConcept) 
			return ! aKB.areEquivalent(c, AtomicConcept.TOP);			
		else
		if(c instanceof AndConceptDescription) {
			Iterator conjunctIterator = ((AndConceptDescription) c).getConceptSet().iterator();
			boolean found = false;
			while(!found && conjunctIterator.hasNext()) {
				Concept aConjunct = (Concept) conjunctIterator.next();
				found = isPossibleToRefine(aConjunct, aKB);
			}
			return found;
		}
		else
		if(c instanceof SomeAllConceptDescription) {
			Concept argument = ((SomeAllConceptDescription) c).getConcept();
			return aKB.areEquivalent(argument, AtomicConcept.TOP) || isPossibleToRefine(argument, aKB);
		}
		else
			return false;
	}

	
	
	/**
	 * Loads a KB from an OWL file with one allowed namespace, parses a hypothesis and a positive
	 * with AlcnParser, runs delta with no negatives and prints whether the result subsumes the
	 * positive.
	 */
	public static void main(String[] args) {
			
		
		String modelURL = "file:../Learning Problems/basicFamily.owl";
		RDF2KB aLoader = new RDF2KB(modelURL);
		Set allowedNSpaces = new HashSet();
		allowedNSpaces.add("http://ontologies.example/basicFamily#");
		
		try {
			KB aKB = aLoader.toKnowledgeBase("http://localhost:8080", allowedNSpaces);
			
			AlcnLexer aLexer = new AlcnLexer(new StringReader(
					"(some hasChild (and Female (some hasSibling *TOP* ) (some hasChild Female ) (some hasParent *TOP* ) (some hasParent Male ) ) )"));
			Concept h = new AlcnParser(aLexer).concept();
			
			aLexer = new AlcnLexer(new StringReader(
					"(and Female (some hasChild (and Male (some hasSibling Male ) (some hasParent *TOP* ) (some hasParent Male ) ) ) (some hasChild (and Male (some hasSibling *TOP* ) (some hasChild Female ) (some hasParent *TOP* ) (some hasParent Male ) ) ) )"));
		   	Concept aPositive = new AlcnParser(aLexer).concept();
		   	
		   	ConceptSet residualPositives = new ConceptSet();
		   	residualPositives.add(aPositive);
		   	
		   	
		   	Concept generalization = new ClimbTaxonomyDelta(StaticLogger.getInstance()).delta(h, residualPositives, new ConceptSet(), aKB).getConcept();
		   	
		   	System.out.println("Successful: " +generalization.subsumes(aPositive, aKB));
		   	System.out.println("Generalization: " +generalization);
		   	
		   	
		   	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
}
