package it.sysaria.di.dl.yinyang.empiricalevaluation;

import com.hp.hpl.jena.ontology.OntModelSpec;

import it.sysaria.di.dl.abstraction.ExistentialMSCApproximator;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;
import it.sysaria.di.dl.yinyang.YINYANG;
import it.sysaria.di.rdf2kb.RDF2KB;
import it.sysaria.di.rdf2kb.RDF2KBException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
 * The <em>Main class</em> that runs an empirical evaluation.
 * 
 * 
 */
public class TestEmpiricaleValuation {
	/**
	 * <em>The learner</em>.
	 */
	SupervisedConceptLearner aLearner;

	/**
	 * The positive examples.
	 */
	Set positives;

	/**
	 * The negative examples.
	 */
	Set negatives;

	/**
	 * The <em>training percentage</em>.
	 */
	float trainingPercentage;

	/**
	 * The main method to run this class.
	 * 
	 * @param args
	 *            The application arguments: <br>
	 *            <em>
	 * args[0]: The owl file URL. <br>
	 * args[1]: The ignoring namespace, e.g.
	 * http://www.w3.org/2002/07/owl#. <br>
	 * args[2]: the path to namespaces file. <br>
	 * arg[3]: path to file containing positive examples. <br>
	 * arg[4]: path to file containing negative examples.
	 * </em>
	 */
	public static void main(String[] args) {
		// Needs at least five arguments; fewer throw an uncaught ArrayIndexOutOfBoundsException.
		Set nSpaceSet = new HashSet();
		KB aBackgroundKnowledge = null;
		Set positives = new HashSet();
		Set negatives = new HashSet();

		try {
			// Namespaces must be loaded before toKnowledgeBase, which receives them.
			loadNameSpaces(nSpaceSet, args[2]);
			RDF2KB aLoader = new RDF2KB(args[0],
					OntModelSpec.OWL_MEM_MICRO_RULE_INF, false);
			aBackgroundKnowledge = aLoader.toKnowledgeBase(args[1], nSpaceSet);

			BufferedReader positivesReader = new BufferedReader(new FileReader(
					args[3]));
			String positiveLine = "";
			// Each line is one example URI. A line that is not a valid URI aborts the whole run
			// through URISyntaxException.
			try {
				while ((positiveLine = positivesReader.readLine()) != null) {
					positives.add(new URI(positiveLine));
				}
			} finally {
				positivesReader.close();
			}

			BufferedReader negativesReader = new BufferedReader(new FileReader(
					args[4]));
			String negativeLine = "";
			try {
				while ((negativeLine = negativesReader.readLine()) != null) {
					negatives.add(new URI(negativeLine));
				}
			} finally {
				negativesReader.close();
			}

			SupervisedConceptLearner aLearner = new YINYANG(
					new ExistentialMSCApproximator(false, aBackgroundKnowledge));
			// This learns once from all examples. The result is discarded, and the experiment
			// later trains again on its own split.
			aLearner.learn(positives, negatives, aBackgroundKnowledge);

			// Uses the default 70 percent training split.
			ExperimentalSession anExperiment = new SimpleExperiment(aLearner,
					positives, negatives, aBackgroundKnowledge);
			Statistics anStatics = anExperiment.runTheExperiment();
			float precision = anStatics.getPrecision();
			float recall = anStatics.getRecall();
			System.out.println(new StringBuffer("Precision: ").append(
					precision).toString());
			System.out.println(new StringBuffer("Recall: ").append(recall)
					.toString());
		} catch (RDF2KBException e) {
			// Every failure only prints a stack trace; main then returns normally.
			e.printStackTrace();
		} catch (ImpossibleLearningException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the name spaces.
	 * 
	 * @param nameSpaceSet
	 *            The Set in which successfully loaded namespaces are put.
	 * @param path
	 *            Path to the file containing the namespaces.
	 * @throws IOException
	 *             if a <code>java.io.</code> related exception occurs.
	 */
	private static void loadNameSpaces(Set nameSpaceSet, String path)
			throws IOException {
		BufferedReader aReader = new BufferedReader(new FileReader(path));
		String aLine = "";
		// Each line is stored verbatim as one namespace.
		try {
			while ((aLine = aReader.readLine()) != null) {
				nameSpaceSet.add(aLine);
			}
		} finally {
			aReader.close();
		}
	}
}
