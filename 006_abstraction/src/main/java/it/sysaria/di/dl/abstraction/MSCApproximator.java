package it.sysaria.di.dl.abstraction;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.kb.KB;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds an approximated msc where each non-cyclic role filler is put under a universal
 * restriction. A filler that closes a cycle gives exists role.TOP. The result is normalized at
 * every recursion level.
 */
public class MSCApproximator extends AbstractAbstractionBuilder {
	
	
	
	/**
	 * Instantiates the generato with a given {@link KB}.
	 *  
	 * @param normalize indicates whether to normalize approximated msc or not.
	 * @param aKB the {@link KB} to work on.
	 */
	public MSCApproximator(boolean normalize, KB aKB) {
		super(normalize, aKB);
	}
	
	protected Concept combineConceptAssertions(ConceptSet theConcepts) {
		return AndConceptDescription.create(theConcepts);
	}

	protected Concept combineFillerConcepts(ConceptSet roleFillersConceptSet) {
		return null;
	}

	protected Concept combineRoleConcepts(ConceptSet roleConcepts) {
		return AndConceptDescription.create(roleConcepts);
	}
	
	/**
	 * Builds the abstraction for a given individual. 
	 * 
	 * @param anIndividualURI
	 * 			the {@link URI} of the individual.
	 * @return the abstraction of the given {@link Individual}.
	 * @throws URISyntaxException 
	 * 			if some individual URI is not valid.
	 */
	public Concept buildAbstraction(URI anIndividualURI) throws URISyntaxException {
		// Only this top-level entry consults the cache. A hit is normalized again and skips the
		// consistency check.
		if (alreadyCalculated.containsKey(anIndividualURI)) return ((Concept)alreadyCalculated.get(anIndividualURI)).normalize(myKB);
		Concept toReturn = buildAbstraction(anIndividualURI, new HashSet());
		if (consistencyCheck && !myKB.instanceOf(anIndividualURI, toReturn)) {
			System.out.println("Inconsistent msc for individual: "+anIndividualURI);
		
		}
		return toReturn;
	}
	
	/**
	 * Builds the abstraction for a given individual. 
	 * 
	 * @param anIndividualURI
	 * 			the {@link URI} of the individual.
	 * @param seen
	 * 			the individuals already considered in a cyclic path to the given individual.
	 * @return the abstraction of the given {@link Individual}.
	 * @throws URISyntaxException 
	 * 			if some individual URI is not valid.
	 */
	public Concept buildAbstraction(URI anIndividualURI, Set seen) throws URISyntaxException {
		// Nothing is cached here, so realization and role lookups hit the KB on every call.
		ConceptSet belongingConcepts = myKB.realization(anIndividualURI);
		Set roles = myKB.getRolesInvolving(anIndividualURI);
		Iterator roleIterator = roles.iterator();
		ConceptSet roleConcepts = new ConceptSet();
		while (roleIterator.hasNext()) {
			AtomicRole aRole = (AtomicRole)roleIterator.next();
			
			Concept roleConcept = buildConceptFromRole(anIndividualURI, aRole, new HashSet(seen));
			roleConcepts.add(roleConcept);
		}
		
		Concept roleCombination = combineRoleConcepts(roleConcepts);
		ConceptSet finalConceptSet = new ConceptSet();
		finalConceptSet.add(combineConceptAssertions(belongingConcepts));
		finalConceptSet.add(roleCombination);
		// Every level is normalized, but only a top-level call (empty seen set) is cached, so a
		// filler's concept built under an earlier cyclic path is never reused.
		Concept toReturn = AndConceptDescription.create(finalConceptSet).normalize(myKB);
		if (seen.isEmpty()) alreadyCalculated.put(anIndividualURI, toReturn);
		return toReturn;
	}
	
	protected Concept buildConceptFromRole(URI anIndividualURI, AtomicRole role)
			throws URISyntaxException {
		return buildConceptFromRole(anIndividualURI, role, new HashSet());
	}
	
	/**
	 * Builds the combination of the role filler abstractions of an individual
	 * for the given role.
	 * 
	 * @param anIndividualURI
	 * 			the {@link URI} of the individual.
	 * @param role
	 * 			the role.
	 * @param seen
	 * 			the individuals already considered in a cyclic path to the given individual.
	 * @return the conjunction of the role filler abstractions.
	 * @throws URISyntaxException 
	 * 			if some individual URI is not valid.
	 */
	protected Concept buildConceptFromRole(URI anIndividualURI, AtomicRole role, Set seen)  throws URISyntaxException {
		Set rFillers = myKB.getRFillers(anIndividualURI, role);
		Iterator rFillerIterator = rFillers.iterator();
		ConceptSet cs = new ConceptSet();
		while (rFillerIterator.hasNext()) {
			String rFillerURI = rFillerIterator.next().toString();
			// Marking the individual itself turns a self-loop into exists role.TOP.
			seen.add(anIndividualURI.toString());
			if (seen.contains(rFillerURI)) {
				cs.add(SomeConceptDescription.create(role, AtomicConcept.TOP));
			} else {
				seen.add(rFillerURI);
				// With fillers b and c for role r, the result is forall r.A(b) and forall r.A(c),
				// where A is the recursive abstraction.
				cs.add(AllConceptDescription.create(role, buildAbstraction(new URI(rFillerURI), seen)));
			}
		}
		return AndConceptDescription.create(cs);
	} 
	
	
	
	
	public boolean isRefinable() {
		return false;
	}
	
	public AbstractAbstractionBuilder getRefinedBuilder() {
		return this;
	}

	
}
