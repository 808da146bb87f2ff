/*
 * Computes, for an individual, a concept made of its realization and an existential restriction
 * ∃R.F for each role filler, where F is the filler's own abstraction built by unbounded recursion.
 * Cycles are cut two ways, by a seen set along the current path and by a per-build set of expanded
 * role assertions; a filler caught by either is described only as ∃R.⊤. The public
 * buildAbstraction(URI) resets that set, optionally normalizes and checks the result against the
 * KB, while the two-argument overloads do the recursive work.
 */
package it.sysaria.di.dl.abstraction;

import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.RoleAssertion;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class ExistentialMSCApproximator extends AbstractAbstractionBuilder{
	
	/**
	 * Drops the cached involved roles after the parent's handling of a KB change.
	 */
	public void update(Observable aKB, Object aChange) {
		super.update(aKB, aChange);
		involvingRoles = new HashMap();
	}
	/**
	 * Role assertions expanded during the current top-level build, reset by buildAbstraction(URI);
	 * sharing it across roles and recursion means each assertion is expanded at most once per
	 * build.
	 */
	private Set exploitedAssertions = new HashSet();
	
	/**
	 * Cache from individual URI to the roles it takes part in.
	 */
	private Map involvingRoles = new HashMap();
	
	public ExistentialMSCApproximator(boolean normalize,KB aKB) {
		super(normalize,aKB);
	}

	/**
	 * Builds the existential restrictions on the role fillers of the individual.
	 */
	protected Concept buildConceptFromRole(URI anIndividualURI, AtomicRole role, Set seen) throws URISyntaxException {
		Set rFillers = this.myKB.getRFillers(anIndividualURI,role);
		Iterator rFillerIterator = rFillers.iterator();
		ConceptSet cs = new ConceptSet();
		// The individual name is built from the URI string itself, the same way filler names are,
		// so the exploited-assertion check compares names built alike.
		IndividualName anIndividualName = IndividualName.create(anIndividualURI.toString());
		seen.add(anIndividualURI.toString());
		while (rFillerIterator.hasNext()) {
			String rFillerURIString = rFillerIterator.next().toString();
			IndividualName aFillerName = IndividualName.create(rFillerURIString);
			RoleAssertion exploitedRoleAsserion = RoleAssertion.create(role,anIndividualName,aFillerName);
			// Example: a r→b and b r→a: expanding r(a, b) describes b, whose filler a is already
			// in seen, so b contributes ∃r.⊤ and a gets ∃r.(… ⊓ ∃r.⊤).
			if (seen.contains(rFillerURIString) || exploitedAssertions.contains(exploitedRoleAsserion)) {
				cs.add(SomeConceptDescription.create(role,AtomicConcept.TOP));
				continue;
			}
			seen.add(rFillerURIString);
			exploitedAssertions.add(exploitedRoleAsserion);
			cs.add(SomeConceptDescription.create(role,buildAbstraction(new URI(rFillerURIString),seen)));
		}
		return AndConceptDescription.create(cs);
	}
	/**
	 * Just creates the AND of the given concepts.
	 * 
	 * @param theConcepts the concepts the individual belongs to
	 * @return the conjunction of the concepts
	 */
	protected Concept combineConceptAssertions(ConceptSet theConcepts) {
		return (AndConceptDescription.create(theConcepts));
	}
	
	/**
	 * Just creates the AND of the filler concepts.
	 * 
	 * @param roleFillersConceptSet the concepts of the role fillers
	 * @return the conjunction of the concepts
	 */
	protected Concept combineFillerConcepts(ConceptSet roleFillersConceptSet) {
		return (AndConceptDescription.create(roleFillersConceptSet));
	}	
	/**
	 * Just creates the AND of the role concepts.
	 * 
	 * @param roleConcepts the concepts built from the roles
	 * @return the conjunction of the concepts
	 */
	protected Concept combineRoleConcepts(ConceptSet roleConcepts) {
		return (AndConceptDescription.create(roleConcepts));
	}	
	
	public Concept buildAbstraction(URI anIndividualURI) throws URISyntaxException {
		// Cached results are returned without a new build.
		if (alreadyCalculated.containsKey(anIndividualURI))
			return (Concept) alreadyCalculated.get(anIndividualURI);

			this.exploitedAssertions = new HashSet();
			Concept toReturn;
			// Normalization, when forced, is applied once to the whole result rather than to each
			// recursive part.
			if (forceNomalized) {
				toReturn = buildAbstraction(anIndividualURI,new HashSet()).normalize(this.myKB);
			} else {
				toReturn = buildAbstraction(anIndividualURI,new HashSet());
				alreadyCalculated.put(anIndividualURI,toReturn);
			}
			// A failed check is only printed; the concept is still returned.
			if (this.consistencyCheck) {
				if (!this.myKB.instanceOf(anIndividualURI,toReturn)) {
					System.out.println("Inconsistent msc for individual: " + anIndividualURI);
				}
			}
			return (toReturn);
	}
	
	/**
	 * Uses a cached realization when individualsCacheRealization has one for the URI, otherwise
	 * asks the KB, then conjoins it with the combined role concepts, the latter only when the
	 * individual takes part in some role.
	 */
	public Concept buildAbstraction(URI anIndividualURI, Set seen) throws URISyntaxException {
		ConceptSet belongingConcepts = (ConceptSet) this.individualsCacheRealization.get(anIndividualURI.toString());
		if (belongingConcepts==null) belongingConcepts = this.myKB.realization(anIndividualURI);
		
		Set roles = (Set) involvingRoles.get(anIndividualURI);
		if (roles == null) {
			roles = this.myKB.getRolesInvolving(anIndividualURI);
			involvingRoles.put(anIndividualURI,roles);
		}
		ConceptSet finalConceptSet = new ConceptSet();
		Iterator roleIterator = roles.iterator();
		ConceptSet roleConcepts = new ConceptSet();
		if (roleIterator.hasNext()) {
			while (roleIterator.hasNext()) {
				AtomicRole aRole = (AtomicRole) roleIterator.next();
				// A copy of seen per role keeps one role's path from blocking another's;
				// exploitedAssertions is what bounds the total work.
				Concept roleConcept = buildConceptFromRole(anIndividualURI,aRole,new HashSet(seen));
				roleConcepts.add(roleConcept);
			}
			Concept roleCombination = combineRoleConcepts(roleConcepts);
			finalConceptSet.add(roleCombination);
		}
		
		finalConceptSet.add(combineConceptAssertions(belongingConcepts));
		Concept toReturn = AndConceptDescription.create(finalConceptSet);
		return (toReturn);
	}
	protected Concept buildConceptFromRole(URI anIndividualURI, AtomicRole role)
			throws URISyntaxException {
		// Starts a fresh path with an empty seen set.
		return buildConceptFromRole(anIndividualURI,role,new HashSet());
	}
	public boolean isRefinable() {
		return true;
	}
	
	public AbstractAbstractionBuilder getRefinedBuilder() {
		// The refined builder keeps the normalize flag and the KB.
		return new ExistentialMSCApproximatorRefinement(this.forceNomalized,this.myKB);
	}
}
