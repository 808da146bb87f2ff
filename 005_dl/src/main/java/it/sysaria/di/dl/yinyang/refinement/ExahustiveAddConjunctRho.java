/*
 * Specializes a concept by building a Tree over the concept, the positives, the negatives and two
 * maps held by the instance. It then takes the first specialization the tree returns and computes
 * which positives and negatives that specialization covers.
 */
package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExahustiveAddConjunctRho extends Rho {
	/**
	 * Cache from each negative to its KB retrieval, filled by buildNegativeRtrievalMap and kept
	 * across calls to rho.
	 */
	Map negativeRetrievalMap = new HashMap();
	/**
	 * Passed to every Tree this instance builds, so whatever the tree stores in it carries over to
	 * later calls.
	 */
	Map alreadyUsedConjuncts = new HashMap();
	
	public ExahustiveAddConjunctRho(StaticLogger aLogger) {
		super(aLogger);
	}
	
	public Coverage rho(Concept c, ConceptSet residualPositives, ConceptSet negatives, KB aKB) {
		// Default result when no specialization exists: the input concept paired with all residual
		// positives and all negatives.
		Coverage toReturn = new Coverage(c,residualPositives,negatives);
		log.log("Building negative retrieval map...");
		buildNegativeRtrievalMap(negatives,aKB);
		log.log("...Finished");
		log.log("Building tree...");
		Tree specializationTree = new Tree(c,residualPositives,negatives,this.negativeRetrievalMap,this.alreadyUsedConjuncts,false,aKB,log);
		log.log("...Finished");
		//Debugging
		log.log(new StringBuffer("Paths no: ").append(specializationTree.getPaths().size()).toString());
		ConceptSet specializations = specializationTree.getSpecializations();
		Iterator it1 = specializations.iterator();
		//DEBUGGING
		log.log(new StringBuffer("No. Specializations found: ").append(specializations.size()).toString());
		log.log(new StringBuffer("They are: ").append(specializations.toString()).toString());
		log.log("I choose: ");
		//END DEBUGGING
		
		if (it1.hasNext()) {
			// Only the first specialization in the set's iteration order is used. Its coverage is
			// recomputed against the KB rather than taken from the tree.
			Concept aSpecialization = (Concept)it1.next();
			log.log(aSpecialization.toString());
			ConceptSet coveredPositives = Utils.findCovered(aSpecialization,residualPositives,aKB);
			ConceptSet coveredNegatives = Utils.findCovered(aSpecialization,negatives,aKB);
			toReturn = new Coverage(aSpecialization,coveredPositives,coveredNegatives);
			log.log(new StringBuffer("Residual positves: ").append(residualPositives.toString()).toString());
		}
		
		// A result that still covers a negative is logged as a failure. When there was no
		// specialization this happens whenever negatives is non-empty, because the default covers
		// all of them.
		if (toReturn.coveredNegatives.size() > 0 ) {
			log.log(new StringBuffer("Failed in one shot add conjunct rho - ").append(specializations.size()).append(" partial solutions found").toString());
		}
		return toReturn;
	}
	
	private void buildNegativeRtrievalMap(ConceptSet negatives,KB aKB) {
		Iterator it1 = negatives.iterator();
		while(it1.hasNext()) {
			Concept aNegative = (Concept)it1.next();
			Set aNegativeRetrieval = (Set)negativeRetrievalMap.get(aNegative);
			if (aNegativeRetrieval == null) {
				aNegativeRetrieval = aKB.retrieval(aNegative);
				negativeRetrievalMap.put(aNegative,aNegativeRetrieval);
			}
		}
	}
}
