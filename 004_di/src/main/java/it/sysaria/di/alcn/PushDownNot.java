/*
 * Normalization rule that replaces a negated non-atomic concept with the result of pushDownNot on
 * the inner concept. Both apply overloads ignore the KB and cast without checking, so isApplicable
 * must hold first or a ClassCastException follows.
 */
package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

public class PushDownNot implements NormalizationRule{
	public Concept apply(Concept toNormalize){
		return ((NegatedConceptDescription)toNormalize).negatedConcept().pushDownNot();
	}//apply(

	public Concept apply(Concept toNormalize, KB akb){
		return ((NegatedConceptDescription)toNormalize).negatedConcept().pushDownNot();
	}//apply(
	
	public boolean isApplicable(Concept c, KB akb){ return isApplicable(c); }

	/** Applicable only to negations of non-atomic Concepts */
	public boolean isApplicable(Concept c){
		if( (c instanceof NegatedConceptDescription )
		 && ( !(((NegatedConceptDescription) c).negatedConcept() instanceof AtomicConcept) ))
		return true; else return false;
	}//isApplicable(
}//class PushDownNot
