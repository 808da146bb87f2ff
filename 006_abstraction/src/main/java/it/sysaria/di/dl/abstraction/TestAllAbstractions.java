/*
 * Command-line check that loads an RDF model into a KB, builds four abstractions of one individual
 * with different builders, and prints each concept with whether the KB classifies the individual
 * under it. All four builders share the single KB instance built here.
 */
package it.sysaria.di.dl.abstraction;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.rdf2kb.RDF2KB;
import it.sysaria.di.rdf2kb.RDF2KBException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

public class TestAllAbstractions {

	
	/**
	 * Arguments: model URL, individual URI, reasoner URL.
	 */
	public static void main(String[] args) {

		// Arguments are positional; fewer than three makes the array access throw before anything
		// is loaded.
		String modelURL = args[0];
		String individualURI = args[1];
		String reasonerURL = args[2];

		// Namespace strings handed to the loader, along with the reasoner URL, when the KB is
		// built.
		Set allowedNSpaces = new HashSet();
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/Driving#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleOne#");
		allowedNSpaces.add("http://ontologies.example/~userB/ontologies/Dinastie#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleTwo#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleThree_1#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleFour#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleFive#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/diamond#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleSixFirst#");
		allowedNSpaces.add("http://ontologies.example/~userA/ontologies/aboxExampleSixSecond#");
		allowedNSpaces.add("http://ontologies.example/~userA/schemas/InthelexMapping/SVLN#");
		
		try {
			
			RDF2KB aLoader = new RDF2KB(modelURL);
			KB aKB = aLoader.toKnowledgeBase(reasonerURL, allowedNSpaces);
			
			AbstractAbstractionBuilder existentialMSCApproximator = new ExistentialMSCApproximator(true, aKB);
			
			AbstractAbstractionBuilder existentialRefinedMSCApproximator = new ExistentialMSCApproximatorRefinement(true, aKB);
			
			// Both k-bound builders get the same false flag and 20, so their outputs differ only
			// by class.
			AbstractAbstractionBuilder kBoundAbstraction = new KBoundMSCApproximatorRefinement(false, 20, aKB);

            AbstractAbstractionBuilder kBoundDefaultAbstraction = new DefaultKBoundMSCApproximatorRefinement(false, 20, aKB);
			
			// A malformed individual string throws here, after the KB is built but before any
			// builder runs.
			URI individURI = new URI(individualURI);
			
			System.out.println("Existential MSC Approximator: ");
			Concept mscStar = existentialMSCApproximator.buildAbstraction(individURI);
			System.out.println(mscStar);
			
			// Each builder's concept is checked against the same individual; the result is only
			// printed, not asserted.
			System.out.println("Instance check: " + aKB.instanceOf(individURI, mscStar));
			
			Concept refinedMSCStar = existentialRefinedMSCApproximator.buildAbstraction(individURI);

			System.out.println("Refined Existential MSC Approximator: ");
			System.out.println(refinedMSCStar);
			
			System.out.println("Instance check: " + aKB.instanceOf(individURI, refinedMSCStar));

			
			Concept kBoundMscStar = kBoundAbstraction.buildAbstraction(individURI);
			System.out.println("k Bound Existential MSC Approximator: ");
			System.out.println(kBoundMscStar);
			System.out.println("Instance check: " + aKB.instanceOf(individURI, kBoundMscStar));

            Concept kDefaultBoundMscStar = kBoundDefaultAbstraction.buildAbstraction(individURI);
            System.out.println("k Bound Existential MSC Approximator (Default Reasoning): ");
            System.out.println(kDefaultBoundMscStar);
            System.out.println("Instance check: " + aKB.instanceOf(individURI, kDefaultBoundMscStar));

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (RDF2KBException e) {
			System.out.println("Error in translation");
			e.printStackTrace();
		}
		
	}

}
