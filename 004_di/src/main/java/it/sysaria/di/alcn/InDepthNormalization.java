/*
 * Normalizes the parts of a concept rather than the concept itself. The members of a conjunction
 * or disjunction, the filler of a some or all restriction and the argument of a negation are each
 * normalized, and the outer constructor is rebuilt around them. The KB-aware apply does the same,
 * passing the KB down to each nested normalize call. isApplicable tells whether this rule has work
 * to do by asking ALCNormalizer which rules apply to each part.
 */
package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

public class InDepthNormalization implements NormalizationRule {

	/**
	 * Concepts of any other kind, such as atomic ones, are returned as the same object.
	 */
	public Concept apply(Concept toNormalize) {
		Concept toReturn = toNormalize;
		
		if(toNormalize instanceof AndOrConceptDescription) {
			ConceptSet conjuncts = ((AndOrConceptDescription) toNormalize).getConceptSet();
			
			Iterator it1 = conjuncts.iterator();
			Concept aConjunct;
			ConceptSet cs = new ConceptSet();
			while(it1.hasNext()) {
				aConjunct = (Concept) it1.next();
				cs.add(aConjunct.normalize());
			}
			// Normalized members go into a new set and the result keeps the outer kind: a
			// conjunction stays a conjunction, otherwise a disjunction is rebuilt.
			if(toNormalize instanceof AndConceptDescription) {
				toReturn = AndConceptDescription.create(cs);
			} else {
				toReturn = OrConceptDescription.create(cs);
			}
			
			return toReturn;
			
		} else if(toNormalize instanceof SomeAllConceptDescription) {
			// The role is kept and only the filler is normalized, e.g. some R.X becomes some R.X'
			// with X' = X.normalize().
			Concept argument = ((SomeAllConceptDescription) toNormalize).getConcept();
			AtomicRole r = ((SomeAllConceptDescription) toNormalize).getRole();
			Concept normalizedArgument = argument.normalize();
			if(toNormalize instanceof AllConceptDescription) {
					toReturn = AllConceptDescription.create(r, normalizedArgument);
			} else {
					toReturn = SomeConceptDescription.create(r, normalizedArgument);
			}
		} else if(toNormalize instanceof NegatedConceptDescription) {
			Concept argument = ((NegatedConceptDescription) toNormalize).negatedConcept();
			Concept normalizedArgument = argument.normalize();
			toReturn = NegatedConceptDescription.create(normalizedArgument);
		}
		
		
		
		return toReturn;
	}

	
	/**
	 * Same rewrite as apply(Concept), with akb passed to every nested normalize call so KB-aware
	 * rules can run on the parts.
	 */
	public Concept apply(Concept toNormalize, KB akb) {
		Concept toReturn = toNormalize;
		
		if(toNormalize instanceof AndOrConceptDescription) {
			ConceptSet conjuncts = ((AndOrConceptDescription) toNormalize).getConceptSet();
			
			Iterator it1 = conjuncts.iterator();
			Concept aConjunct;
			ConceptSet cs = new ConceptSet();
			while(it1.hasNext()) {
				aConjunct = (Concept) it1.next();
				cs.add(aConjunct.normalize(akb));
			}
			if(toNormalize instanceof AndConceptDescription) {
				toReturn = AndConceptDescription.create(cs);
			} else {
				toReturn = OrConceptDescription.create(cs);
			}
			
			return toReturn;
			
		} else if(toNormalize instanceof SomeAllConceptDescription) {
			Concept argument = ((SomeAllConceptDescription) toNormalize).getConcept();
			AtomicRole r = ((SomeAllConceptDescription) toNormalize).getRole();
			Concept normalizedArgument = argument.normalize(akb);
			if(toNormalize instanceof AllConceptDescription) {
					toReturn = AllConceptDescription.create(r, normalizedArgument);
			} else {
					toReturn = SomeConceptDescription.create(r, normalizedArgument);
			}
		} else if(toNormalize instanceof NegatedConceptDescription) {
			Concept argument = ((NegatedConceptDescription) toNormalize).negatedConcept();
			Concept normalizedArgument = argument.normalize(akb);
			toReturn = NegatedConceptDescription.create(normalizedArgument);
		}
		
		
		
		return toReturn;
	}

	
	/**
	 * True when at least one part has an applicable rule in ALCNormalizer for akb. That is any
	 * member of a conjunction or disjunction, checked until the first hit, the filler of a some or
	 * all, or the argument of a negation. It is false for every other kind.
	 */
	public boolean isApplicable(Concept c, KB akb) {
		boolean toReturn = false;
		if(c instanceof AndOrConceptDescription) {
			ConceptSet conjuncts = ((AndOrConceptDescription) c).getConceptSet();
			Iterator it1 = conjuncts.iterator();
			boolean found = false;
			Concept aConjunct;
			while(!found && it1.hasNext()) {
				aConjunct = (Concept) it1.next();
				found = ALCNormalizer.getApplicableRules(aConjunct, akb).size() > 0;
			}
			toReturn = found;
		} else if(c instanceof SomeAllConceptDescription) {
			Concept argument = ((SomeAllConceptDescription) c).getConcept();
			toReturn = ALCNormalizer.getApplicableRules(argument, akb).size() > 0;
		} else if(c instanceof NegatedConceptDescription) {
			Concept argument = ((NegatedConceptDescription) c).negatedConcept();
			toReturn = ALCNormalizer.getApplicableRules(argument, akb).size() > 0;
		}
		return toReturn;
	}
	
	   /**
	    * KB-free counterpart of the check above, asking ALCNormalizer without a KB.
	    */
	   public boolean isApplicable(Concept c) {
	        boolean toReturn = false;
	        if(c instanceof AndOrConceptDescription) {
	            ConceptSet conjuncts = ((AndOrConceptDescription) c).getConceptSet();
	            Iterator it1 = conjuncts.iterator();
	            boolean found = false;
	            Concept aConjunct;
	            
	            while(!found && it1.hasNext()) {
	                aConjunct = (Concept) it1.next();
	                found = ALCNormalizer.getApplicableRules(aConjunct).size() > 0;
	            }
	            toReturn = found;
	        } else if(c instanceof SomeAllConceptDescription) {
	            Concept argument = ((SomeAllConceptDescription) c).getConcept();
	            toReturn = ALCNormalizer.getApplicableRules(argument).size() > 0;
	        } else if(c instanceof NegatedConceptDescription) {
	            Concept argument = ((NegatedConceptDescription) c).negatedConcept();
	            toReturn = ALCNormalizer.getApplicableRules(argument).size() > 0;
	        }
	        return toReturn;
	    }

}
