package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Iterator;

/**
 * Drops every conjunct that subsumes another conjunct, since the conjunction already implies it.
 * For example, if Animal subsumes Dog, (and Animal Dog) becomes (and Dog).
 */
public class SubsumptionInAnds implements NormalizationRule{
	public Concept apply(Concept toNormalize){
		Concept toReturn = toNormalize;
		if (toNormalize instanceof AndConceptDescription){
			// Works on a copy so the pooled And's own set is never changed.
			ConceptSet tempToNormalize = new ConceptSet((
							(AndConceptDescription)toNormalize).getConceptSet());
				// remove each Concept from the working copy as it is examined
			Iterator it1 = tempToNormalize.iterator();
			Concept aConcept, anotherConcept;
			ConceptSet toReturnCS = new ConceptSet();
			while (it1.hasNext()){
				aConcept = (Concept)it1.next();
				// The current conjunct is removed first so it is never compared with itself.
				// Otherwise, since every concept subsumes itself, every conjunct would be dropped.
				it1.remove();

				Iterator j = tempToNormalize.iterator();
				boolean found = false;
				while (!found && j.hasNext()){
					anotherConcept = (Concept)j.next();
					found = aConcept.subsumes(anotherConcept);
				}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))
					
					// Already kept conjuncts are no longer in the working copy, so they are
					// checked here. Of two mutually subsuming conjuncts, the first is dropped and
					// the second is kept.
					j = toReturnCS.iterator();
					Concept anotherConcept1;
					while (!found && j.hasNext()){
						anotherConcept1 = (Concept)j.next();
						found = aConcept.subsumes(anotherConcept1);
					}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))

				if (!found) toReturnCS.add(aConcept);
			}//while (it1.hasNext()...
			
			// A non-And input is returned unchanged.
			toReturn = AndConceptDescription.create(toReturnCS);
		}//if					

		return toReturn;
	}//apply(

	/**
	 * Same as the KB-free form, but subsumption is decided against aKB.
	 */
	public Concept apply(Concept toNormalize, KB aKB){
		Concept toReturn = toNormalize;
		
		if (toNormalize instanceof AndConceptDescription){
			ConceptSet tempToNormalize = new ConceptSet((
							(AndConceptDescription)toNormalize).getConceptSet());
				// remove each Concept from the working copy as it is examined
			Iterator it1 = tempToNormalize.iterator();
			Concept aConcept, anotherConcept;
			ConceptSet toReturnCS = new ConceptSet();
			while (it1.hasNext()){
				aConcept = (Concept)it1.next();
				it1.remove();

				Iterator j = tempToNormalize.iterator();
				boolean found = false;
				while (!found && j.hasNext()){
					anotherConcept = (Concept)j.next();
					found = aConcept.subsumes(anotherConcept, aKB);
				}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))
					
					j = toReturnCS.iterator();
					Concept anotherConcept1;
					while (!found && j.hasNext()){
						anotherConcept1 = (Concept)j.next();
						found = aConcept.subsumes(anotherConcept1, aKB);
					}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))

				if (!found) toReturnCS.add(aConcept);
			}//while (it1.hasNext()...
			
			toReturn = AndConceptDescription.create(toReturnCS);
		}//if					

		return toReturn;
	}//apply(

	/**
	 * Runs the same scan as apply and stops at the first conjunct that subsumes another. It is
	 * true exactly when apply would drop something.
	 */
	public boolean isApplicable(Concept c, KB aKB){
		boolean toReturn = false;
		if (c instanceof AndConceptDescription){
			ConceptSet temp = new ConceptSet((
							(AndConceptDescription)c).getConceptSet());
				// remove each Concept from the working copy as it is examined
			Iterator it1 = temp.iterator();
			Concept aConcept, anotherConcept;
			ConceptSet examined = new ConceptSet();
			boolean found = false;
			while (!found && it1.hasNext()){
				aConcept = (Concept)it1.next();
				it1.remove();

				Iterator j = temp.iterator();
				while (!found && j.hasNext()){
					anotherConcept = (Concept)j.next();
					found = aConcept.subsumes(anotherConcept, aKB);
				}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))
					
					j = examined.iterator();
					Concept anotherConcept1;
					while (!found && j.hasNext()){
						anotherConcept1 = (Concept)j.next();
						found = aConcept.subsumes(anotherConcept1, aKB);
					}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))

				if (!found) examined.add(aConcept);
			}//while (it1.hasNext()...
			toReturn = found;
		}//if					

		return toReturn;
	}//isApplicable(

	/**
	 * KB-free version of the same early-exit scan.
	 */
	public boolean isApplicable(Concept c){
		boolean toReturn = false;
		if (c instanceof AndConceptDescription){
			ConceptSet temp = new ConceptSet((
							(AndConceptDescription)c).getConceptSet());
				// remove each Concept from the working copy as it is examined
			Iterator it1 = temp.iterator();
			Concept aConcept, anotherConcept;
			ConceptSet examined = new ConceptSet();
			boolean found = false;
			while (!found && it1.hasNext()){
				aConcept = (Concept)it1.next();
				it1.remove();

				Iterator j = temp.iterator();
				while (!found && j.hasNext()){
					anotherConcept = (Concept)j.next();
					found = aConcept.subsumes(anotherConcept);
				}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))
					
					j = examined.iterator();
					Concept anotherConcept1;
					while (!found && j.hasNext()){
						anotherConcept1 = (Concept)j.next();
						found = aConcept.subsumes(anotherConcept1);
					}//while (!found.... The And cannot be an abridged rule : (C subsumes (and ( C ....)))

				if (!found) examined.add(aConcept);
			}//while (it1.hasNext()...
			toReturn = found;
		}//if					

		return toReturn;		
	}//isApplicable(
}//subsumptionInAnds
