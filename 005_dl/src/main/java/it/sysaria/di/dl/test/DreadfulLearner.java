package it.sysaria.di.dl.test;

import com.hp.hpl.jena.ontology.OntModelSpec;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.abstraction.ConjunctiveAbstractionBuilder;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.rdf2kb.RDF2KB;
import it.sysaria.di.rdf2kb.RDF2KBException;

import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class implements a stupid ALC learner which, given two sets of training
 * examples, returns the LCS of the positive examples together with the negated
 * negative examples. This means that it is usually overspecific.
 */
public class DreadfulLearner {

	/**
	 * This method calculates the LCS of a set of ALC concept descriptions. This
	 * is made quite easy by the way LCS is implemented in Concept Descriptions,
	 * namely OrConceptDescription.create().
	 * 
	 * @param cs
	 *            the set of concept descriptions
	 * @return the LCS of the ALC concept descriptions in the set.
	 */
	protected static Concept lcsALC(ConceptSet cs) {
		// In ALC the least common subsumer of a set is simply the disjunction of its members, so
		// the result covers each member and adds no further generalization.
		return OrConceptDescription.create(cs);
	}

	/**
	 * Implements the algorithmic core of this learner.
	 * 
	 * @param postives
	 *            the set of positives examples.
	 * @param negatives
	 *            the set of negative examples.
	 * @return a concept description which is returned by this learner.
	 */
	public static Concept learn(ConceptSet postives, ConceptSet negatives) {
		// The learnt concept is the disjunction of everything in target: the positives plus one
		// negated concept per negative.
		ConceptSet target = new ConceptSet(postives);
		for (Iterator it = negatives.iterator(); it.hasNext();) {
			Concept aNeg = (Concept) it.next();
			// For example, positives {P1, P2} and negative {N1} give target {P1, P2, not N1}, and
			// the learnt concept is (or P1 P2 (not N1)).
			Concept aNegatedNeg = NegatedConceptDescription.create(aNeg);
			target.add(aNegatedNeg);
		}

		// Prints the disjuncts to standard output before they are combined.
		DreadfulLearner.dump(target, System.out);

		return DreadfulLearner.lcsALC(target);

	}

	/**
	 * Test the Learning capabilities of this class with the Family KB.
	 * 
	 * @param args
	 *            args[0] is the KB source; an optional args[2] equal to "OWL"
	 *            selects the OWL model, otherwise DAML is used
	 */
	public static void main(String[] args) {

		// /// Step I: Load the example KB
		RDF2KB aLoader = null;
		// The length check guards the read of args[2]. Only "OWL", in any case, picks the OWL
		// model; fewer than three arguments or any other value picks DAML. args[0] must always be
		// given.
		if ((args.length > 2) && args[2].equalsIgnoreCase("OWL")) {
			aLoader = new RDF2KB(args[0], OntModelSpec.OWL_DL_MEM_RULE_INF);
		} else {
			aLoader = new RDF2KB(args[0], OntModelSpec.DAML_MEM_RULE_INF);
		}
		Set<String> nSpaceSet = new HashSet<String>();
		// Only this namespace is passed to the loader, and every example URI below lies in it.
		nSpaceSet.add("http://ontologies.example/Family#");
		ConceptSet positives = new ConceptSet();
		ConceptSet negatives = new ConceptSet();

		try {
			// The reasoner's URL is the system property dig.url, else http://localhost:8080.
			KB myKB = aLoader.toKnowledgeBase(System.getProperty("dig.url", "http://localhost:8080"),
					nSpaceSet);

			// Get a simple Abstraction builder
			AbstractAbstractionBuilder aConjunctiveAbstractionBuilder = new ConjunctiveAbstractionBuilder(
					true, myKB);
			Concept aConcept;

			// /////////// Step II: Get the concept descriptions of the
			// examples

			// Dino
			aConcept = aConjunctiveAbstractionBuilder
					.buildAbstraction(new URI(
							"http://ontologies.example/Family#Dino"));
			// Each abstraction is normalized before it is added, so the learner always combines
			// normal forms.
			positives.add(aConcept.normalize());
			// Jacques
			aConcept = aConjunctiveAbstractionBuilder
					.buildAbstraction(new URI(
							"http://ontologies.example/Family#Jacques"));
			positives.add(aConcept.normalize());
			// Maria
			aConcept = aConjunctiveAbstractionBuilder
					.buildAbstraction(new URI(
							"http://ontologies.example/Family#Maria"));
			negatives.add(aConcept.normalize());
			// Annette
			aConcept = aConjunctiveAbstractionBuilder
					.buildAbstraction(new URI(
							"http://ontologies.example/Family#Annette"));
			negatives.add(aConcept.normalize());

			// ////////////// Step III perform learning
			Concept learntConcept = DreadfulLearner.learn(positives, negatives);

			// ////////////// Step IV Print the result of learning
			System.out.println("I've learned: "
					+ myKB.getMappedString(learntConcept));

		} catch (URISyntaxException e) {
			// Either failure prints the trace and ends the run without printing a learnt concept.
			System.out.println("Load of knowledge base failed!");
			e.printStackTrace();
		} catch (RDF2KBException e) {
			System.out.println("Load of knowledge base failed!");
			e.printStackTrace();
		}

	}

	/**
	 * Dumps a set of concept description to a PrintStream
	 * 
	 * @param cs
	 *            the set of concept descriptions to dump
	 * @param out
	 *            the PrintStream
	 */
	protected static void dump(ConceptSet cs, PrintStream out) {
		// Prints one concept per line, using its string form.
		for (Iterator it = cs.iterator(); it.hasNext();) {
			Concept aConcept = (Concept) it.next();
			out.println(aConcept);
		}
	}
}
