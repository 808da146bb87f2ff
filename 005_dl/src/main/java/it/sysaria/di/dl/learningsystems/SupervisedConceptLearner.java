package it.sysaria.di.dl.learningsystems;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.kb.KB;

import java.util.Set;

/**
 * Base for learners that build a Concept from sets of positive and negative example URIs. The
 * builder is null when the no-argument constructor is used.
 */
public abstract class SupervisedConceptLearner {
	protected AbstractAbstractionBuilder myAbstractionBuilder;

	public   SupervisedConceptLearner(){

	}
	public   SupervisedConceptLearner(AbstractAbstractionBuilder anAbstractionBuilder){
		myAbstractionBuilder=anAbstractionBuilder;
	}

	public abstract Concept learn(Set positives,Set negatives,KB backgroundKnowledge) throws ImpossibleLearningException ;
	/**
	 * Returns the builder to use with aKB; a subclass may create one when none is set.
	 */
	public abstract AbstractAbstractionBuilder getAbstractionBuilder(KB aKB);

	/**
	 * Given an old definition for a concept, returns the Least Common Subsumer
	 * between that definition and a concept learned from a set of positive and negative
	 * examples.
	 * @param oldDefinition
	 * @param newPositives A non null set of URIs
	 * @param newNegatives A non null, possibly empty set of URIs
	 */
	public abstract  Concept refine(Concept oldDefinition,Set newPositives,Set newNegatives,KB backgroundKnowledge) throws ImpossibleLearningException;



}
