package it.sysaria.di.dl.abstraction;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.ConceptAssertion;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.RoleAssertion;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * This is the abstract class which allows you to build an Abstraction MSC for an individual.
 */

public abstract class AbstractAbstractionBuilder implements Observer {
	protected KB myKB;
	protected boolean consistencyCheck=false;
	protected ConceptSet concepts2Omit=new ConceptSet();
	/**
	 * Maps an individual's URI to its finished abstraction. update() recomputes only the
	 * individuals already stored here.
	 */
	protected Map alreadyCalculated=new HashMap();
	/**
	 * Maps an individual's URI string to its realization ConceptSet. setIndividualCache swaps in a
	 * shared map rather than copying it.
	 */
	protected Map individualsCacheRealization=new HashMap();
	
	protected boolean forceNomalized=false;
	protected StaticLogger log;
	
	
	/**
	 * The toOmit set replaces the empty default after the other constructor has run.
	 */
	public AbstractAbstractionBuilder(boolean normalize,ConceptSet toOmit,KB  aKB) {
	    this(normalize,aKB);
		this.concepts2Omit=toOmit; 
		
	}
	public AbstractAbstractionBuilder(boolean normalize,KB  aKB) {
	    log=StaticLogger.getInstance();
	    myKB=aKB;
		forceNomalized=normalize;
		// Registering as an observer makes every KB change call update(), which keeps the cached
		// abstractions current.
		myKB.addObserver(this);
		
	}
	
	
	
	/**
	 * Update this builder with a new changed knowledge base
	 */
	public void update(Observable aKB, Object aChange) {
	    if (aKB instanceof KB) {
		    log.log("Changed knowldege base");
			if (aChange instanceof ConceptAssertion) {
			    String individualURIString=this.myKB.getMappedString(((ConceptAssertion)aChange).getIndividualName().toString());
				
				try {
				URI individualURI=new URI(individualURIString);
					if (alreadyCalculated.keySet().contains(individualURI)) {
					    // The entry must be removed first, otherwise buildAbstraction would return
					    // the cached value unchanged.
					    alreadyCalculated.remove(individualURI);
					    alreadyCalculated.put(individualURI, this.buildAbstraction(individualURI));
					}
				}
				catch (URISyntaxException e) {
					log.log("Inconsistent update skipped");
				}
 			}
			else if (aChange instanceof RoleAssertion) {
				// iterate over a copy: the cache is modified while recomputing
				Iterator individualIterator=new ArrayList(alreadyCalculated.keySet()).iterator();
				try {
				    URI fillerURI=new URI(this.myKB.getMappedString(((RoleAssertion)aChange).getFiller().toString()));
					while (individualIterator.hasNext()) {
					    URI individualURI=(URI)individualIterator.next();
						Set individualTreeElements=myKB.getTreeElements(individualURI);
						// An individual is recomputed when the filler's string form is among its
						// tree elements. All other cached entries are left as they are.
						if (individualTreeElements.contains(fillerURI.toString())) {
						    alreadyCalculated.remove(individualURI);
						    alreadyCalculated.put(individualURI, this.buildAbstraction(individualURI));
						}
					}
				}
				catch (URISyntaxException e) {
					log.log("Inconsistent update skipped");
				}
			    
			}	    
 		}
	}
	
		
	/**
	 * Given an individual, the method returns an abstraction msc approximation.
	 * Already computed MSC are stored and the table of saved values is updated wrt
	 * knowledge base changes.
	 */
	public Concept buildAbstraction(URI individualURI) throws URISyntaxException {
		if (alreadyCalculated.containsKey(individualURI)) {
			return (Concept)alreadyCalculated.get(individualURI);
		}
		
		// Real heart of the algorithm
		ConceptSet belongingConcepts=myKB.realization(individualURI);
		//note we have to omit concepts
		belongingConcepts.removeAll(concepts2Omit);
		
		Set roles=myKB.getRolesInvolving(individualURI);
		ConceptSet finalConceptSet=new ConceptSet();
		
		//each set corresponds to a role
		Iterator roleIterator=roles.iterator();
		Concept roleCombination;
		ConceptSet roleConcepts=new ConceptSet();
		
		// The role conjunct is added only if the individual takes part in at least one role. With
		// no roles, the result is just the combined concept assertions.
		if (roleIterator.hasNext()) {
		    while(roleIterator.hasNext()) {
		        AtomicRole aRole=(AtomicRole)roleIterator.next();
		        Concept roleConcept=buildConceptFromRole(individualURI,aRole);
		        roleConcepts.add(roleConcept);
			}
			roleCombination=combineRoleConcepts(roleConcepts);
			finalConceptSet.add(roleCombination);
		}
		
		finalConceptSet.add(combineConceptAssertions(belongingConcepts));
		
		Concept toReturn=AndConceptDescription.create(finalConceptSet);
		
		if (forceNomalized) {
	    	toReturn=toReturn.normalize(myKB);
		}
		
		// The result is stored before the optional check. The check only logs and never changes
		// what is cached or returned.
		alreadyCalculated.put(individualURI,toReturn);
		
		if (consistencyCheck) {
		    if (!myKB.instanceOf(individualURI,toReturn)) {
			    log.log("Inconsistent msc for individual: "+individualURI);
			}
		}
		return toReturn;
	}
	
	protected abstract Concept buildConceptFromRole(URI individualURI,AtomicRole aRole) throws URISyntaxException;
	
	abstract protected Concept combineConceptAssertions(ConceptSet theConcepts);	
	
	protected abstract Concept combineFillerConcepts(ConceptSet roleFillersConceptSet);
	
	protected abstract Concept combineRoleConcepts(ConceptSet roleConcepts);
	
	
	protected void setIndividualCache(Map individualsCachedRealization) {
	    this.individualsCacheRealization=individualsCachedRealization;
	}
	
	
	/**
     * The builder is refinable? Is it possible to ask for a refined msc to the same builder?
     * A refined builder can be obtained calling getRefinedBuilder.
     */
	
	public abstract boolean isRefinable();
	
	public abstract AbstractAbstractionBuilder getRefinedBuilder();

	public String toString() {
	    return this.getClass().toString();
	}
	
}
