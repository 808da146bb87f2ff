package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

import java.util.Comparator;

class ConceptComparator implements Comparator {
	protected KB myKB = null;

	public ConceptComparator(KB aKB) {
		this.myKB = aKB;
	}

	public ConceptComparator() {
	}

	/**
	 * Returns 0 for equivalent concepts, 1 when first strictly subsumes second, and -1 otherwise.
	 * This includes incomparable pairs in both orders and non-Concept arguments.
	 */
	public int compare(Object first, Object second) {
		// If the two input object are not Concept it is an error,
		// so that I put first in left
		if (((first instanceof Concept)) && ((second instanceof Concept))) {
			Concept aConcept = (Concept) first;
			Concept anotherConcept = (Concept) second;
			if(myKB == null) {
				if (aConcept.subsumes(anotherConcept) ) {
					if(anotherConcept.subsumes(aConcept)){
						return 0;
					} else return 1;
				} else return -1 ;
				
			} else {
		if (aConcept.subsumes(anotherConcept, myKB)) {
			if(anotherConcept.subsumes(aConcept ,myKB))
				return 0;
			else return 1;
				
		} else {
			return -1;
		}}
	}
		else {
		return -1;
	}
	}

}
