package it.sysaria.di.dl.abstraction;

import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.RoleAssertion;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * In this builder each combination of c or ~c for c undefined (w.r.t. the tbox)
 * leads to a distinct case. The MSC  is the disjunction of these cases.  
 * 
 */

public class CaseBasedMSCApproximator extends AbstractAbstractionBuilder {

    /**
     * Root of the case tree. Each level below it assigns one alternative to one undefined
     * individual.
     */
    private final static String DUMMY_INDIVIDUALNAME="DummyIndividual";
    protected final Node dummyNode=new Node(DUMMY_INDIVIDUALNAME,AtomicConcept.BOTTOM);
    protected Map doubtfulIndividuals=new HashMap();
    
    public void update(Observable aKB, Object aChange) {
	    // The role and realization caches are cleared first so the next exploration reads the
	    // changed KB. The base class then refreshes the cached abstractions.
		involvingRoles=new HashMap();
		this.individualsCacheRealization=new HashMap();
	    super.update(aKB,aChange);
    }
    
    private Set exploitedAssertions=new HashSet();
    private Map involvingRoles=new HashMap();
    
  
    
	public CaseBasedMSCApproximator(boolean normalize,KB aKB) {
		super(normalize,aKB);
	}
	
		
	/**
	 * This class overrides buildAbstraction without calling the base algorithm, so this hook is
	 * not reached from here.
	 */
	protected Concept buildConceptFromRole(URI individualURI,AtomicRole role) throws URISyntaxException  {
		//implemented in branching method
		return null;
	}
	
	/* Explores the fillers of a role, recursively looking for undefined individuals.
	 * currently all role are exploited
	 */
	protected void exploreRole(URI individualURI, AtomicRole role,Set seen,Set individualBag) throws URISyntaxException {
			
		Set rFillers=myKB.getRFillers(individualURI,role);
	    Iterator fillerIterator=rFillers.iterator();
		
		IndividualName anIndividualName=IndividualName.create(individualURI.toString());
		// Marking the individual before visiting its fillers stops self-loops and cycles from
		// recursing back into it.
		seen.add(individualURI.toString());
		while (fillerIterator.hasNext()) {
			String rFillerURIString=fillerIterator.next().toString();
			IndividualName aFillerName=IndividualName.create(rFillerURIString);
			RoleAssertion exploitedRoleAsserion=RoleAssertion.create(role,anIndividualName,aFillerName);
			// An already seen filler is skipped unless its assertion is in exploitedAssertions.
			// This is what ends the recursion on cyclic role graphs.
			if (seen.contains(rFillerURIString)) {
				if (!exploitedAssertions.contains(exploitedRoleAsserion)) {
					continue;
				}
			}
			seen.add(rFillerURIString);
			findUndefinedIndividuals(new URI(rFillerURIString),seen,individualBag);
			   //the instance of the concept is the almost most specific concept for 
			   //the individual, so it makes sense to explore it starting from this ones			
		}
	}
		
	protected Concept combineConceptAssertions(ConceptSet theConcepts) {
		return AndConceptDescription.create(theConcepts);
	}
	
	
	protected Concept combineFillerConcepts(ConceptSet roleFillersConceptSet) {
		return AndConceptDescription.create(roleFillersConceptSet);
	}
	
	protected Concept combineRoleConcepts(ConceptSet roleConcepts) {
		return AndConceptDescription.create(roleConcepts);
	}
		
	/**
		 * Given an individual, the method returns an abstraction msc approximation.
		 * Already computed MSC are stored and the table of saved values is updated wrt 
		 * knowledge base changes
		 */
	public Concept buildAbstraction(URI anIndividualURI) throws URISyntaxException {
		if (alreadyCalculated.containsKey(anIndividualURI)) {
			return (Concept)alreadyCalculated.get(anIndividualURI);
		}
		ConceptSet cs=new ConceptSet();
			
		// Real differences with ExistentialBuilder are here
		ExistentialMSCApproximator anAbstractionBuilder=new ExistentialMSCApproximator(false, myKB); 
		Set undefinedIndivids=new HashSet();
		this.findUndefinedIndividuals(anIndividualURI,new HashSet(),undefinedIndivids);
		
		if (undefinedIndivids.size()>0) {
			System.out.println("Undefined individual list: "+undefinedIndivids);
		    ConceptSet alternatives=computeAlternatives();
			Set assignements=new HashSet();
			Tree cases=new Tree();
			cases.setRoot(dummyNode);
			
			// With k undefined individuals and n undefined primitives, each level has 2n children,
			// giving (2n)^k cases. For example, 2 individuals and 3 primitives give 6^2 = 36 case
			// abstractions.
			loadTree(undefinedIndivids,alternatives,cases.getRoot());
			cases.getRoot().depthFirst(new LinkedList(),assignements);
		
			Iterator assignementIterator=assignements.iterator();
			
			while(assignementIterator.hasNext()) {
				// A builder of its own for each case: a builder caches its abstraction.
				ExistentialMSCApproximator aBuilder=new ExistentialMSCApproximator(false, myKB); 
				List assignementList=(List)assignementIterator.next();
				System.out.println("Assignement: "+assignementList);
				
				Concept aCaseAbstraction=this.computeCaseAbstraction(anIndividualURI,assignementList,aBuilder);
				myKB.deleteObserver(aBuilder);
				System.out.println("case abstraction "+aCaseAbstraction);
				
				cs.add(aCaseAbstraction);
			}
			Iterator undefinedIterator=undefinedIndivids.iterator();
			while (undefinedIterator.hasNext()) {
				individualsCacheRealization.remove(undefinedIterator.next());
			}
		} 
		else {
		    cs.add(anAbstractionBuilder.buildAbstraction(anIndividualURI));
		}
		myKB.deleteObserver(anAbstractionBuilder);
		
		Concept toReturn;
		// Only the normalized result is cached. Without normalization the abstraction is rebuilt
		// on every call.
		if (forceNomalized) {
	    	toReturn=OrConceptDescription.create(cs).normalize(myKB);
			alreadyCalculated.put(anIndividualURI,toReturn);
		}
		else {
		    toReturn=OrConceptDescription.create(cs);
		}
		
		if (consistencyCheck) {
		    if (!myKB.instanceOf(anIndividualURI,toReturn)) {
			    System.out.println("Inconsistent msc for individual: "+anIndividualURI);
			}
		}
		return toReturn;
	}

	/**
	 * Each assigned individual gets its chosen alternative as its whole realization. The same map
	 * is handed to the builder, so its entries replace the KB realization for that case.
	 */
	private Concept computeCaseAbstraction(URI individualURI, List assignementList,AbstractAbstractionBuilder aBuilder)
	throws URISyntaxException {
		
	    Iterator assignementIterator=assignementList.iterator();
		
		while (assignementIterator.hasNext()) {
			ConceptSet assignementCs=new ConceptSet();
			Node assignement=(Node)assignementIterator.next();
			String individualURIString=assignement.getLabel();			
			Concept individualAssignement=(Concept)assignement.getContent();
			assignementCs.add(individualAssignement);
			individualsCacheRealization.put(individualURIString,assignementCs);
			
		}
		aBuilder.setIndividualCache(individualsCacheRealization);
		return aBuilder.buildAbstraction(individualURI);
	}

	/**
	 * @return each primitive concept not defined in the KB, together with its negation
	 */
	private ConceptSet computeAlternatives() {
		// For n undefined primitives, this returns 2n concepts: each primitive c and its negation
		// ~c.
		Iterator primitivesIterator=myKB.getABox().getTBox().getPrimitives();  
		ConceptSet toReturn=new ConceptSet();
		
		while (primitivesIterator.hasNext()) {
			AtomicConcept aConceptName=(AtomicConcept)primitivesIterator.next();
			if (!myKB.isDefined(aConceptName)) {
				toReturn.add(aConceptName);
				toReturn.add(NegatedConceptDescription.create(aConceptName));
			}
		}
		
		return toReturn; 
	}
		
	public void findUndefinedIndividuals(URI anIndividualURI,Set seen,Set individualBag) throws URISyntaxException {
		// Realizations are keyed by URI string, while involvingRoles below is keyed by the URI
		// object.
		ConceptSet belongingConcepts=(ConceptSet)this.individualsCacheRealization.get(anIndividualURI.toString());
		
		if (belongingConcepts==null) {
		    belongingConcepts=myKB.realization(anIndividualURI);
			individualsCacheRealization.put(anIndividualURI.toString(),belongingConcepts);
		}
			
		// An individual counts as undefined only when its realization is exactly the set {TOP}.
		if (belongingConcepts.size()==1) {
			if (belongingConcepts.contains(AtomicConcept.TOP)) {
				individualBag.add(anIndividualURI.toString());
			}
		}
		
		Set roles=(Set)this.involvingRoles.get(anIndividualURI);
		if (roles==null) {
		    roles=myKB.getRolesInvolving(anIndividualURI);
			this.involvingRoles.put(anIndividualURI,roles);
		}
				
		Iterator roleIterator=roles.iterator();
		if (roleIterator.hasNext()) {
		    while(roleIterator.hasNext()) {
		        AtomicRole aRole=(AtomicRole)roleIterator.next();
		        exploreRole(anIndividualURI,aRole,seen,individualBag);
			}
		}
	}
	
	/** **************************************************
	 * Builds the tree of cases: each level assigns one of the
	 * alternatives to one of the undefined individuals
	 * *************************************************/
	void loadTree(Set individuals,ConceptSet alternatives, Node aNode) {
		Iterator alternativeIterator=alternatives.iterator();
		// Recursion stops once every individual is assigned, so the tree depth equals the number
		// of individuals. The individual chosen at each level follows set iteration order.
		if (individuals.size()>=1) {
		    String individualURIString=(String)individuals.iterator().next();
		    while (alternativeIterator.hasNext()) {
		     Node child=new Node(individualURIString,alternativeIterator.next());
		     aNode.addChild(child);
		     // Each child gets its own copy, so sibling branches still see the individual as
		     // unassigned.
		     Set temp=new HashSet(individuals);
		     temp.remove(individualURIString);
		     loadTree(temp,alternatives,child);
			}
		}
	}

	
	/* (non-Javadoc)
	 * @see it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder#isRefinable()
	 */
	public boolean isRefinable() {
		return false;
	}

	/* (non-Javadoc)
	 * @see it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder#getRefinedBuilder()
	 */
	public AbstractAbstractionBuilder getRefinedBuilder() {
		return this;
	}

	
}
