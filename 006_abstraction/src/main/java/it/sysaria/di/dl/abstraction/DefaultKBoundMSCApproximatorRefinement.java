/*
 * Computes, for an individual of the knowledge base, a conjunctive concept that approximates its
 * most specific concept up to k role steps, adding default (closed-world) assumptions along the
 * way. The first uncached buildAbstraction(URI) call groups primitive concepts and role domain and
 * range concepts by their extensions into a basic hierarchy, and adds disjointness axioms for its
 * MDCs to the KB. Each individual is then described by its realization, narrowed by negated
 * siblings and children from that hierarchy. Per-role existential and universal restrictions are
 * added, whose fillers are abstracted recursively with k reduced by one. Roles the individual
 * takes no part in get a ∀R.⊥ restriction, and several steps assert what they build into the
 * shared KB, so building abstractions changes the KB they read.
 */
package it.sysaria.di.dl.abstraction;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.hierachybuilding.BasicHierarchy;
import it.sysaria.di.dl.hierachybuilding.ConceptByExtension;
import it.sysaria.di.dl.hierachybuilding.HierarchyBuilder;
import it.sysaria.di.dl.hierachybuilding.MDC;
import it.sysaria.di.dl.kb.ConceptAssertion;
import it.sysaria.di.dl.kb.InclusionConcepts;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.RoleAssertion;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DefaultKBoundMSCApproximatorRefinement extends AbstractAbstractionBuilder{
	
	/**
	 * Besides the parent's handling of a KB change, drops the cached involved roles and default
	 * realizations so they are recomputed; the basic hierarchy and its flag are left as they are,
	 * so its disjointness axioms are added at most once per instance.
	 */
	public void update(Observable aKB, Object aChange) {
		super.update(aKB, aChange);
		involvingRoles = new HashMap();
		individualsCacheRealization = new HashMap();
	}

	/**
	 * Role assertions already expanded during the current top-level build; a filler reached again
	 * through one of them contributes only TOP. Reset by buildAbstraction(URI) before each build.
	 */
	private Set exploitedAssertions = new HashSet();
	/**
	 * Cache from individual URI to the set of roles it takes part in, cleared on update.
	 */
	private Map involvingRoles = new HashMap();
	/**
	 * Maximum number of role steps the abstraction descends; any value of 1 or less behaves like
	 * 1.
	 */
	private int kBound;
	/**
	 * Guards the one-time construction of the basic hierarchy in buildAbstraction(URI).
	 */
	private boolean defaultReasoningAlreadyPerformed = false;
	/**
	 * Read by defaultRealization; null until the first uncached buildAbstraction(URI) call, so the
	 * lower-level methods must not run before it.
	 */
	private BasicHierarchy myBasicHierarchy;
	
	/**
	 * With k = 1, fillers are described only by their default realization, without further role
	 * restrictions.
	 */
	public DefaultKBoundMSCApproximatorRefinement(boolean normalize, KB aKB) {
		this(normalize,1,aKB);
	}
	public DefaultKBoundMSCApproximatorRefinement(boolean normalize, int k,
			ConceptSet omit, KB aKB) {
		this(normalize,k,aKB);
		// Overrides concepts2Omit after the three-argument constructor has run.
		concepts2Omit = omit;
	}
	public DefaultKBoundMSCApproximatorRefinement(
			boolean normalize, int k, KB aKB) {
		super(normalize,aKB);
		kBound = k;
	}
	
	/**
	 * Builds the existential restrictions on the role fillers of the individual together with
	 * a universal restriction on the disjunction of their abstractions (closed-world default).
	 */
	protected Concept buildConceptFromRole(URI anIndividualURI, AtomicRole role, int k, Set seen) throws URISyntaxException {
		
		// For each filler, the existential ∃role.F is always kept, while F also joins the
		// disjunction under ∀role; e.g. fillers b and c with abstractions B and C give ∀role.(B ⊔
		// C) ⊓ ∃role.B ⊓ ∃role.C.
		Set rFillers = this.myKB.getRFillers(anIndividualURI,role);
		ConceptSet somes = new ConceptSet();
		ConceptSet finalCs = new ConceptSet();

		Iterator rFillerIterator = rFillers.iterator();
		ConceptSet currentConceptSet = new ConceptSet();

		// The individual's URI must be a key of the lookup table; the symbolic name it maps to
		// names the individual in the assertions built here.
		String individualSymbolicName = (String) this.myKB.getLookupTable().get(anIndividualURI.toString());
		IndividualName anIndividualName = IndividualName.create(individualSymbolicName.toString());

		// Marking the individual first means a filler equal to it (a self loop) is treated as
		// already seen.
		seen.add(anIndividualURI.toString());
		
		while (rFillerIterator.hasNext()) {
			String rFillerURIString = rFillerIterator.next().toString();
			IndividualName aFillerName = IndividualName.create(rFillerURIString);
			RoleAssertion exploitedRoleAsserion = RoleAssertion.create(role,anIndividualName,aFillerName);
			// A filler already on this path, or reached through an already expanded assertion, is
			// not described again: it adds TOP to the disjunction, which makes the ∀ restriction
			// trivially true, and no existential.
			if (seen.contains(rFillerURIString) || exploitedAssertions.contains(exploitedRoleAsserion)) {
				currentConceptSet.add(AtomicConcept.TOP);
				continue;
			}
			seen.add(rFillerURIString);
			exploitedAssertions.add(exploitedRoleAsserion);
			Concept aFillerAbstraction;
			// The depth is counted down here: with k = 2, a r→b and b s→c, a's concept contains
			// ∃r.(abstraction of b at k = 1), and that one describes c only by its realization.
			if (k > 1) {
				aFillerAbstraction = this.buildAbstraction(new URI(rFillerURIString),(k-1),seen);
			} else {
				// At the last level the filler gets only its default realization minus the omitted
				// concepts, so no further roles are followed.
				ConceptSet fillerRealization = defaultRealization(new URI(rFillerURIString));
				fillerRealization.removeAll(concepts2Omit);
				aFillerAbstraction = AndConceptDescription.create(fillerRealization);		
			}
			SomeConceptDescription aSome = SomeConceptDescription.create(role,aFillerAbstraction);
			somes.add(aSome);
			currentConceptSet.add(aFillerAbstraction);
		}
		Concept bigOR = OrConceptDescription.create(currentConceptSet);
		AllConceptDescription anAll = AllConceptDescription.create(role,bigOR);
		
		// The closed-world ∀ restriction is kept, and asserted for the individual in the KB, only
		// when the KB finds it satisfiable; the existentials are included either way.
		if (anAll.isSatisfiable(this.myKB)) {
			ConceptAssertion anAssertion = ConceptAssertion.create(anAll,anIndividualName);
			finalCs.add(AllConceptDescription.create(role,bigOR));
			this.myKB.add(anAssertion);
		}
		finalCs.addAll(somes);
		return AndConceptDescription.create(finalCs);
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
	
	protected Concept combineFillerConcepts(ConceptSet roleFillersConceptSet) {
			return (AndConceptDescription.create(roleFillersConceptSet));
	}
	
	protected Concept combineRoleConcepts(ConceptSet roleConcepts) {
		return (AndConceptDescription.create(roleConcepts));
	}
	
	public Concept buildAbstraction(URI anIndividualURI) throws URISyntaxException {
		// A cached concept is returned without rebuilding the hierarchy or touching the KB.
		if (alreadyCalculated.containsKey(anIndividualURI))
			return (Concept) alreadyCalculated.get(anIndividualURI);
		// The hierarchy has to exist before any default realization is computed, so it is built
		// lazily on the first uncached call and never again by this instance.
		if (!defaultReasoningAlreadyPerformed) {
			buildBasicHierarchy();
			defaultReasoningAlreadyPerformed = true;
			log.log("Default Resoning selected...");
			log.log("Performed disjunct induction");
		}

		// Each top-level build starts with no expanded assertions, so a role assertion used for
		// one individual can be expanded again for another.
		this.exploitedAssertions = new HashSet();
		Concept toReturn = buildAbstraction(anIndividualURI,this.kBound,new HashSet());
		// When normalization is forced, the cache holds the normalized concept.
		if (forceNomalized) toReturn = toReturn.normalize(this.myKB);	
		alreadyCalculated.put(anIndividualURI,toReturn);
		// The check runs against the KB after this build's default assertions were added to it; a
		// failure is only logged, and the concept is still cached and returned.
		if (this.consistencyCheck && !this.myKB.instanceOf(anIndividualURI,toReturn)) {
			log.log("Inconsistent msc for individual: " + anIndividualURI);
		}
		else  log.log(" ...Check not performed or successful");
		return (toReturn);
	}
	
	/**
	 * Wraps each primitive and each role domain and range as a named extension, builds the
	 * hierarchy from them, and adds disjointness axioms for every MDC it yields.
	 */
	private void buildBasicHierarchy() {
		Iterator primitives = this.myKB.getABox().getTBox().getPrimitives();
		Set conceptByExtensionSet = new HashSet();
		while (primitives.hasNext()) {
			AtomicConcept aPrimitive = (AtomicConcept) primitives.next();
			// The extension is the set of individuals the KB retrieves for the primitive.
			Set extension = this.myKB.retrieval(aPrimitive);
			ConceptByExtension aConceptByExtension = new ConceptByExtension(aPrimitive.toString(),extension);
			conceptByExtensionSet.add(aConceptByExtension);
		}
		// domain and range concepts of the roles
		Set domainRangeConceptsByExtension = computeDomainExtensions();
		domainRangeConceptsByExtension.addAll(computeRangeExtensions());
		// Domain and range concepts whose extension equals that of a primitive, or of one merged
		// earlier, are dropped, so each extension appears once.
		mergeWithoutDuplicated(domainRangeConceptsByExtension,conceptByExtensionSet);
		
		HierarchyBuilder aHierarchyBuilder = new HierarchyBuilder(conceptByExtensionSet);
		myBasicHierarchy = aHierarchyBuilder.buildHierarchy(this.myKB);
		Set myMDCs = this.myBasicHierarchy.getAllMDCs();
		Iterator mdcIterator = myMDCs.iterator();
		while (mdcIterator.hasNext()) {
			MDC anMDC = (MDC) mdcIterator.next();
			addMDCAxioms(anMDC);
		}
		
	}
	/**
	 * Adds to conceptByExtensionSet the concepts whose extension is not already present there.
	 */
	private void mergeWithoutDuplicated(Set domainRangeConceptsByExtension, Set conceptByExtensionSet) {
		Iterator domainRangeIterator = domainRangeConceptsByExtension.iterator();
		while (domainRangeIterator.hasNext()) {
			ConceptByExtension aConceptByExtension = (ConceptByExtension) domainRangeIterator.next();
			// A fresh copy is iterated on each outer pass, so concepts added by earlier passes are
			// compared too; e.g. if roles r and s both have domain extension {a, b} and no
			// primitive has it, only whichever of rDomain or sDomain comes first in hash order is
			// added.
			Iterator itConceptByExtensionSet = new HashSet(conceptByExtensionSet).iterator();
			boolean found = false;
			Set anotherExtension;
			Set anExtension = aConceptByExtension.getExtension();
			while(itConceptByExtensionSet.hasNext()&&!found) {
				ConceptByExtension anotherConceptByExtension =  (ConceptByExtension) itConceptByExtensionSet.next();
				anotherExtension = anotherConceptByExtension.getExtension();
				// Two extensions match only when each contains the other, that is when they are
				// equal as sets.
				found = (anExtension.containsAll(anotherExtension) && anotherExtension.containsAll(anExtension));
			}
			if (!found) {
				conceptByExtensionSet.add(aConceptByExtension);
			}
		}
	}	
	
	private Collection computeRangeExtensions() {
		Iterator roleIterator = this.myKB.getRoles().iterator();
		Set toReturn = new HashSet();
		while (roleIterator.hasNext()) {
			AtomicRole aRole = (AtomicRole) roleIterator.next();
			String rangeConceptName = (aRole.toString()+"Range");
			// The range concept, named after the role plus the suffix Range, takes the KB's told
			// range extension of the role.
			Set extension = this.myKB.computeToldRoleRangeExtension(aRole);
			ConceptByExtension aRangeConceptByExtension = new ConceptByExtension (rangeConceptName, extension);
			toReturn.add(aRangeConceptByExtension);
			
		}
		return toReturn;
	}	
	private Set computeDomainExtensions() {
		Iterator roleIterator = this.myKB.getRoles().iterator();
		Set toReturn = new HashSet();
		while (roleIterator.hasNext()) {
			AtomicRole aRole = (AtomicRole) roleIterator.next();
			String domainConceptName = (aRole.toString()+"Domain");
			// The domain extension is what the KB retrieves for ∃role.⊤, the individuals with at
			// least one filler.
			SomeConceptDescription aConcept = SomeConceptDescription.create(aRole,AtomicConcept.TOP);
			Set extension = this.myKB.retrieval(aConcept);
			ConceptByExtension aDomainConceptByExtension = new ConceptByExtension (domainConceptName, extension);
			toReturn.add(aDomainConceptByExtension);
			
		}
		return toReturn;
	}	
	
	/**
	 * Adds to the KB the pairwise disjointness axioms among the concepts of the MDC.
	 */
	private void addMDCAxioms(MDC anMDC) {
		Iterator mdcConceptIterator = anMDC.getConcepts().iterator();
		while (mdcConceptIterator.hasNext()) {
			ConceptByExtension anMDCConcept = (ConceptByExtension) mdcConceptIterator.next();
			Iterator itMDCConcepts2Compare = anMDC.getConcepts().iterator();
			while(itMDCConcepts2Compare.hasNext()) {
				ConceptByExtension anotherMDCConcept = (ConceptByExtension)itMDCConcepts2Compare.next();
				// Every ordered pair of distinct concepts is visited, so for an MDC {A, B} the
				// pair (A, B) adds A ⊑ ¬B and B ⊑ ¬A, and the pair (B, A) passes the same two
				// inclusions to the KB again.
				if (!anMDCConcept.equals(anotherMDCConcept)) {
					// The axioms use atomic concepts created from the symbolic names, including
					// the generated Domain and Range names.
					AtomicConcept anMDCAtomicConcept = AtomicConcept.create(anMDCConcept.getSymbolicName());
					AtomicConcept anotherMDCAtomicConcept = AtomicConcept.create(anotherMDCConcept.getSymbolicName());
					NegatedConceptDescription aNegatedMDCConcept = NegatedConceptDescription.create(anotherMDCAtomicConcept);
					InclusionConcepts anInclusion = InclusionConcepts.create(anMDCAtomicConcept,aNegatedMDCConcept);
					this.myKB.add(anInclusion);
					aNegatedMDCConcept = NegatedConceptDescription.create(anMDCAtomicConcept);
					anInclusion = InclusionConcepts.create(anotherMDCAtomicConcept,aNegatedMDCConcept);
					this.myKB.add(anInclusion);
				} 
			}
		}
	}	
	/**
	 * Conjoins the individual's role concepts, a ∀R.⊥ default for each role it is not involved in,
	 * and its default realization; called with k counted down from buildConceptFromRole.
	 */
	public Concept buildAbstraction(URI anIndividualURI, int k, Set seen) throws URISyntaxException {
		// Default realizations, already stripped of omitted concepts, are cached by URI string
		// until the next update.
		ConceptSet belongingConcepts = (ConceptSet) this.individualsCacheRealization.get(anIndividualURI.toString());
		if (belongingConcepts==null) {
			belongingConcepts = defaultRealization(anIndividualURI);		
			belongingConcepts.removeAll(concepts2Omit);
			individualsCacheRealization.put(anIndividualURI.toString(),belongingConcepts);
		}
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
				// Each role gets its own copy of seen, so an individual visited under one role can
				// still be described under another; exploitedAssertions stays shared.
				Concept roleConcept = buildConceptFromRole(anIndividualURI,aRole,k,new HashSet(seen));
				roleConcepts.add(roleConcept);
			}
			Concept roleCombination = combineRoleConcepts(roleConcepts);
			finalConceptSet.add(roleCombination);
		}
		
		// by default the individual has no fillers for the roles it is not involved in
		Set notInvolvingRoles = new HashSet(this.myKB.getRoles());
		notInvolvingRoles.removeAll(roles);
		Iterator notInvolvingIterator = notInvolvingRoles.iterator();
		// Like buildConceptFromRole, this needs the URI in the lookup table.
		String individualSymbolicName = (String) this.myKB.getLookupTable().get(anIndividualURI.toString());
		IndividualName anIndividualName = IndividualName.create(individualSymbolicName);
		
		while(notInvolvingIterator.hasNext()) {
			AtomicRole aRole = (AtomicRole) notInvolvingIterator.next();
			AllConceptDescription defaultAll = AllConceptDescription.create(aRole,AtomicConcept.BOTTOM);
			ConceptAssertion defaultAssertion = ConceptAssertion.create(defaultAll,anIndividualName);
			this.myKB.add(defaultAssertion);
			finalConceptSet.add(defaultAll);
		}
		finalConceptSet.add(combineConceptAssertions(belongingConcepts));
		Concept toReturn = AndConceptDescription.create(finalConceptSet);
		return (toReturn);
	}
	
	/**
	 * Realization of the individual refined by default with the negation of the siblings and
	 * of the children of its atomic concepts in the basic hierarchy.
	 */
	private ConceptSet defaultRealization(URI anIndividualURI) {
		// For each atomic concept A of the realization, siblings the individual is not an instance
		// of are negated; if A's children in the hierarchy do not include BOTTOM, A ⊓ ¬(C1 ⊔ … ⊔
		// Cn) with those negations replaces A when satisfiable, and is asserted in the KB.
		ConceptSet realization = this.myKB.realization(anIndividualURI);
		// Results are added to and removed from this copy, so the iteration over realization is
		// not disturbed.
		ConceptSet toReturn = new ConceptSet(realization);
		Iterator realizationIterator = realization.iterator();
		// cs is created once per call, so the conjunction for a later atomic concept also contains
		// the concepts and negations gathered for earlier ones.
		ConceptSet cs = new ConceptSet();
		while (realizationIterator.hasNext()) {
			Concept aConcept = (Concept) realizationIterator.next();
			if (aConcept instanceof AtomicConcept) {
				// Every atomic concept in the realization is expected to have a node in the basic
				// hierarchy.
				it.sysaria.di.dl.hierachybuilding.Tree aConceptTree = this.myBasicHierarchy.findNode((AtomicConcept)aConcept);
				IndividualName anIndividualName = this.myKB.getIndividualName(anIndividualURI);
				ConceptSet children = aConceptTree.getChildren();
				ConceptSet siblings = aConceptTree.getSiblings();
				Iterator siblingIt = siblings.iterator();
				while (siblingIt.hasNext()) {
					Concept aSibling = (Concept) siblingIt.next();
					if (!this.myKB.instanceOf(anIndividualURI,aSibling)) {
						Concept negatedSibling = NegatedConceptDescription.create(aSibling);
						cs.add(negatedSibling);
						ConceptAssertion.create(negatedSibling,anIndividualName);
					}
				}
				if (!children.contains(AtomicConcept.BOTTOM)) {
					Concept childrenOr = OrConceptDescription.create(children);
					NegatedConceptDescription negatedOrs = NegatedConceptDescription.create(childrenOr);
					cs.add(aConcept);
					cs.add(negatedOrs);
					Concept anAnd = AndConceptDescription.create(cs);
					if (anAnd.isSatisfiable(this.myKB)) {
						toReturn.add(anAnd);
						ConceptAssertion anAssertion = ConceptAssertion.create(anAnd,anIndividualName);
						myKB.add(anAssertion);
						// The plain atomic concept is dropped only when the refined conjunction
						// was kept; otherwise it stays.
						toReturn.remove(aConcept);
					}
				}
			}
		}
		return toReturn;
	}
		
	/**
	 * Starts a fresh path at the full bound; it relies on the basic hierarchy having been built by
	 * buildAbstraction(URI).
	 */
	protected Concept buildConceptFromRole(URI anIndividualURI, AtomicRole role) throws URISyntaxException {
		return buildConceptFromRole(anIndividualURI,role,this.kBound,new HashSet());
	}
	public boolean isRefinable() {
		return true;
	}
	public AbstractAbstractionBuilder getRefinedBuilder() {
		// The new builder starts without a hierarchy, so its first abstraction rebuilds it and
		// adds the MDC axioms to the shared KB again.
		int newK = this.kBound + 1;
		// The refined builder raises k by one. It keeps the normalize flag, KB and omitted
		// concepts.
		return (AbstractAbstractionBuilder) new DefaultKBoundMSCApproximatorRefinement(this.forceNomalized,newK,this.concepts2Omit,this.myKB);
	}
	public String toString() {
		return (getClass().toString()+" with k = "+this.kBound);
	}
	/**
	 * Equality depends only on k, so builders over different KBs or omit sets with the same k
	 * compare equal; hashCode agrees by mixing in only k.
	 */
	public boolean equals(Object arg0) {
		if (arg0 instanceof DefaultKBoundMSCApproximatorRefinement) {
			if  (((DefaultKBoundMSCApproximatorRefinement) arg0).kBound == this.kBound)
				return (true);
			else return false;
		}
		else return false;
	}
	public int hashCode() {
		return (getClass().hashCode()+this.kBound);
	}
}
