/*
 * Bundles positive and negative MSC sets with background knowledge; LCSLearner compares problems
 * to notice that a reformulation left the examples unchanged. Equality looks only at set
 * containment, and two flags cache the outcome of a solution check.
 */
package it.sysaria.di.dl.learningsystems;

import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

public class LearningProblem {
	protected ConceptSet positives;
	protected ConceptSet negatives;
	protected KB backGroundKnowledge;
	protected boolean solutionCheckMade;
	protected boolean hasSolutionCheckValue;
	public LearningProblem(ConceptSet positives,ConceptSet negatives,KB backGroundKnowledge){
		this.positives=positives;
		this.negatives=negatives;
		this.backGroundKnowledge=backGroundKnowledge;
	}

	public KB getBackGroundKnowledge() {
		return backGroundKnowledge;
	}

	public ConceptSet getNegatives() {
		return negatives;
	}

	public ConceptSet getPositives() {
		return positives;
	}

	/**
	 * True when the other problem's positives and negatives are each contained in this one's, e.g.
	 * this {A,B}/{C} equals other {A}/{} but not the reverse; background knowledge is ignored.
	 */
	public boolean equals(Object o){
		if (o instanceof LearningProblem){
			ConceptSet negs=new ConceptSet(((LearningProblem)o).getNegatives());
			ConceptSet pos=new ConceptSet(((LearningProblem)o).getPositives());
			pos.removeAll(positives);
			negs.removeAll(negatives);
			if ((pos.size()==0 )&& negs.size()==0 ){
				return true;
			}else
			{
				return false;
			}
		}
		return false;
	}

	/**
	 * Constant, because equals holds whenever the other problem's example sets are subsets of these.
	 */
	public int hashCode(){
		return 0;
	}

	/**
	 * Stores a check result and marks the check as made in one call.
	 */
	public void setSafeCheckValue(boolean b) {
		solutionCheckMade=true;
		hasSolutionCheckValue=b;
	}

	public boolean isSolutionCheckMade() {
		return solutionCheckMade;
	}

	public void setSolutionCheckMade(boolean solutionCheckMade) {
		this.solutionCheckMade = solutionCheckMade;
	}

	public void setHasSolutionCheckValue(boolean hasSolutionCheckValue) {
		this.hasSolutionCheckValue = hasSolutionCheckValue;
	}

}
