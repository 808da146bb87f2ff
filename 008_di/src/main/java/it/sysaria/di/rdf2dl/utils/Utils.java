package it.sysaria.di.rdf2dl.utils;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.kb.EqualitieConcepts;
import it.sysaria.di.dl.kb.TerminologicalAxiom;
import it.sysaria.di.dl.kb.TerminologicalAxiomSet;

import java.util.Iterator;

public class Utils {
	/**
	 * Estrarre la definizione del concetto denotato dalla stringa aLabel
	 * 
	 * @param aLabel
	 * @param someDefinitions
	 * @return
	 */
	public static EqualitieConcepts extractDefinition(String aLabel, TerminologicalAxiomSet someDefinitions){
		// Every element must be an EqualitieConcepts, or the cast below throws. The first axiom
		// whose label matches wins, and the result is null if none matches.
		Iterator it = someDefinitions.iterator();
		EqualitieConcepts rtn = null;
		EqualitieConcepts currentDef = null;

		while(it.hasNext()){
			// Estraggo ogni definizione 
			currentDef = (EqualitieConcepts)it.next();

			if(extractLabel(currentDef).compareTo(aLabel)==0){
				// Questa è la definizione del concetto
				rtn = currentDef;
				break;
			}
		}

		return rtn;
	}

	/**
	 * Estrane l'etichetta di un assioma di definizione
	 * @param aDefinition
	 * @return
	 */
	public static String extractLabel(EqualitieConcepts aDefinition){
		// When both sides are atomic the left one is the label: for A = B this gives "A".
		String rtn = null;

		// L'etichetta è nell'atomico
		if(aDefinition.getLeftHand() instanceof AtomicConcept)
			rtn = aDefinition.getLeftHand().toString();
		else
			rtn = aDefinition.getRightHand().toString();

		return rtn;
	}

	/**
	 * Estrane la descrizione un assioma di definizione
	 * @param aDefinition
	 * @return
	 */
	public static Concept extractDefinition(EqualitieConcepts aDefinition){
		// This is the counterpart of extractLabel: for A = B, with both sides atomic, this returns
		// B.
		Concept rtn = null;

		// La descrizione è nel lato non atomico
		if(! (aDefinition.getLeftHand() instanceof AtomicConcept))
			rtn = aDefinition.getLeftHand();
		else
			rtn = aDefinition.getRightHand();

		return rtn;
	}

	/**
	 * Verica se una definizione è un assioma di definizione autentico
	 * @param anAxiom
	 * @return
	 */
	public static boolean isDefinition(TerminologicalAxiom anAxiom){
		boolean rtn = false;
		EqualitieConcepts currentDef = null;

		if( (anAxiom instanceof EqualitieConcepts)){
			currentDef = (EqualitieConcepts)anAxiom; 

			// One atomic side is enough, and two atomic sides also count as a definition.
			if((currentDef.getLeftHand() instanceof AtomicConcept) || (currentDef.getRightHand() instanceof AtomicConcept))
				rtn = true;
			else 
				rtn = false;
		}else{			
			rtn = false;
		}

		return rtn;
	}
}
