/*
 * Builds an approximate most specific concept for an individual as one conjunction: the base
 * buildAbstraction conjoins the individual's realized concepts with one restriction per role,
 * which buildConceptFromRole derives from the fillers of that role. Every combine step here is a
 * plain conjunction. main loads a knowledge base from RDF and prints one abstraction.
 */
package it.sysaria.di.dl.abstraction;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.rdf2kb.RDF2KB;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds an Abstraction MSC for an individual, combining concept assertions,
 * role fillers and role restrictions in conjunction.
 */

public class ConjunctiveAbstractionBuilder extends AbstractAbstractionBuilder {

	
	/**
	 * The base constructor registers this builder as an observer of aKB, so later assertions
	 * refresh its cached abstractions.
	 */
	public ConjunctiveAbstractionBuilder(boolean normalize,KB aKB) {
		super(normalize,aKB);
	}
	
	protected Concept buildConceptFromRole(URI individualURI,AtomicRole aRole) throws URISyntaxException  {
	        // Each filler's realized concepts are conjoined, and those conjunctions are conjoined
	        // again. For example, fillers with {A,B} and {C} give A⊓B⊓C under the role.
	        Set rFillers=myKB.getRFillers(individualURI,aRole);
	        Iterator fillerIterator=rFillers.iterator();
	        
			ConceptSet roleFillersConceptSet=new ConceptSet();
			
	        while (fillerIterator.hasNext()) {
	            String anRFillerURI=fillerIterator.next().toString();
				ConceptSet aConceptSet=myKB.realization(new URI(anRFillerURI));
				
				//filler is in conjunction
				Concept aConceptForAFiller=combineConceptAssertions(aConceptSet);
				roleFillersConceptSet.add(aConceptForAFiller);
			}
	        Concept combinedRoleFillers=combineFillerConcepts(roleFillersConceptSet);
	        Concept toReturn=null;
	        //fillers normalizing to TOP give an existential restriction,
	        //otherwise a universal restriction is created
			if (combinedRoleFillers.normalize().equals(AtomicConcept.TOP)) {
			    toReturn=SomeConceptDescription.create(aRole,combinedRoleFillers);
			}
			else {
			    toReturn=AllConceptDescription.create(aRole,combinedRoleFillers);
			}
	       return toReturn;
	}
	
	/**
	 * @param args args[0] is passed to the RDF loader, args[1] is the URI of the individual
	 */
	public static void main(String[] args) {
		RDF2KB aLoader=new RDF2KB(args[0]);
		Set nSpaceSet=new HashSet();
		nSpaceSet.add("http://ontologies.example/MilitaryExemption#");
		try {
			// Only the single namespace placed in nSpaceSet is handed to the conversion.
			KB myKB=aLoader.toKnowledgeBase("http://localhost:8080",nSpaceSet);
			// Passing true makes buildAbstraction normalize the result against the KB before
			// caching it.
			ConjunctiveAbstractionBuilder anAbstractionBuilder=new ConjunctiveAbstractionBuilder(true,myKB);
			Concept aConcept=anAbstractionBuilder.buildAbstraction(new URI(args[1]));
			System.out.println(new StringBuffer("The KB: \n ").append(myKB).toString());
			System.out.println(new StringBuffer("The concept is: ").append(myKB.getMappedString(aConcept)).toString());
			// Unlike the builder's own step, this normalize is called without the KB.
			System.out.println(new StringBuffer("The concept normalized: ").append(myKB.getMappedString(aConcept.normalize())).toString());
		}
		catch (URISyntaxException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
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
	
	

	/* (non-Javadoc)
	 * @see it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder#isRefinable()
	 */
	public boolean isRefinable() {
		// This builder has no refinement, so getRefinedBuilder hands back the same instance.
		return false;
	}

	/* (non-Javadoc)
	 * @see it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder#getRefinedBuilder()
	 */
	public AbstractAbstractionBuilder getRefinedBuilder() {
		return this;
	}
	
	

}
