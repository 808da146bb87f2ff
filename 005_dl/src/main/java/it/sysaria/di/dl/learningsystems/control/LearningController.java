/*
 * Loads a learning problem, builds the knowledge base, learner and example sets from it,
 * optionally learns and saves a concept, then runs the experiments the problem lists. Data flows
 * through init, which parses the problem and fills the shared fields; then the learn, normalize
 * and export steps in workOut; then planExperiments. The problem, kb, learner and example sets are
 * instance state set by init and read by every later step, so init must run first. Results go to
 * registered observers: the learnt Concept once per workOut, then one Statistics object per
 * experiment run.
 */
package it.sysaria.di.dl.learningsystems.control;

import com.hp.hpl.jena.rdf.model.Model;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.abstraction.ExistentialMSCApproximatorRefinement;
import it.sysaria.di.dl.kb.EqualitieConcepts;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.TerminologicalAxiom;
import it.sysaria.di.dl.learningsystems.ImpossibleLearningException;
import it.sysaria.di.dl.learningsystems.SupervisedConceptLearner;
import it.sysaria.di.dl.yinyang.empiricalevaluation.KFoldCrossValidation;
import it.sysaria.di.dl.yinyang.empiricalevaluation.LeaveOneOut;
import it.sysaria.di.dl.yinyang.empiricalevaluation.SimpleExperiment;
import it.sysaria.di.dl.yinyang.empiricalevaluation.Statistics;
import it.sysaria.di.dl.yinyang.empiricalevaluation.TooBigKException;
import it.sysaria.di.learning.KFoldCrossValidationDocument;
import it.sysaria.di.learning.LearningProblemDocument;
import it.sysaria.di.learning.LeaveOneOutDocument;
import it.sysaria.di.learning.NamespaceDocument;
import it.sysaria.di.learning.SeventyThirtyDocument;
import it.sysaria.di.rdf2kb.RDF2KB;
import it.sysaria.di.rdf2kb.RDF2KBException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;

import org.apache.xmlbeans.XmlException;

/**
 * 
 * 
 * 	Primary controller for learning tasks
 * 
 * 		
 *
 */
public class LearningController extends Observable {
	
	/**
	 * Parsed problem description; set by init and read by every later step, including
	 * loadNameSpaces, which needs it before the KB is built.
	 */
	protected it.sysaria.di.learning.LearningProblemDocument.LearningProblem problem;
	/**
	 * Only used in the fallback message; the fallback itself constructs
	 * ExistentialMSCApproximatorRefinement directly.
	 */
	public final String DEFAULT_ABSTRACTION_BUILDER_FQNAME = ExistentialMSCApproximatorRefinement.class.getName();
	
	/**
	 * Protected, like the fields below, so TestObserver in the same package can read learner, kb
	 * and positiveExampleSet when it is notified.
	 */
	protected SupervisedConceptLearner learner;
	/**
	 * Sets of java.net.URI built by loadExamples from the problem's main example files; repeated
	 * lines collapse into one entry.
	 */
	protected Set positiveExampleSet;
	protected Set negativeExampleSet;
	protected KB kb;
	
	/**
	 * Stays null until a run with learning enabled produces a concept; after export it holds the
	 * normalized form if normalization was requested.
	 */
	private Concept learntConcept;
	
	public LearningController (){
		learntConcept = null;
	}
	
	/**
	 * Runs one complete problem read from an XML file at problemPath: init, optional learning and
	 * consistency check, optional normalization, optional OWL export, observer notification, then
	 * experiments.
	 */
	public void workOut(String problemPath) throws XmlException, RDF2KBException, UnloadableLearningAlgorithm, ImpossibleLearningException, FileNotFoundException, IOException {
		
		this.init(problemPath);
		
		// When learning is off, learntConcept keeps its previous value, null on a fresh
		// controller, so the normalize and output steps below are skipped.
		if(this.problem.getLearn()){
			learntConcept = this.learner.learn(positiveExampleSet, negativeExampleSet, kb);
			
			if(this.problem.getConsistencyCheck())
				consistencyCheck(learntConcept);
		}
		
		// Normalization happens after the consistency check, so the check sees the learner's raw
		// concept.
		if(this.problem.getNormalize() && learntConcept != null)
			learntConcept = learntConcept.normalize(kb);
			
		
		
		// Export needs both an output section in the problem and a concept; either being absent
		// skips writing any file.
		if(this.problem.getOutput() != null && learntConcept != null){
			String outputPath = this.problem.getOutput().getOutputPath();
			String learntConceptURI = this.problem.getOutput().getLearnedConceptURI();
			
			// Registers the output URI as a primitive concept first, so the lookup table below has
			// a symbolic name for it.
			this.kb.definePrimitiveConcept(learntConceptURI);
			
			
			// Maps the output URI to the KB's internal name, which AtomicConcept.create takes
			// instead of the URI.
			String learntConceptSymbolicName = (String)kb.getLookupTable().get(learntConceptURI);
			AtomicConcept primitiveLearntAomicConcept = AtomicConcept.create(learntConceptSymbolicName);
			// Builds the equality axiom "new atomic concept equals learnt concept"; adding it to
			// the KB makes the definition part of the exported ontology.
			TerminologicalAxiom definition = EqualitieConcepts.create(primitiveLearntAomicConcept, learntConcept);
			//Add to KB the learned concept:
			kb.add(definition);
			
			// The export is taken after the axiom is added, so the written model includes the
			// learnt definition.
			Model outputModel = this.kb.export2OWL();
			
			FileOutputStream fileOut = new FileOutputStream(outputPath);

			// The finally block closes the file even when the write fails; the failure still
			// propagates to the caller.
			try {
			outputModel.write(fileOut, "RDF/XML-ABBREV");
			} finally {
				fileOut.close();
			}
			
			// The same model is written a second time to standard output when the problem asks for
			// it.
			if(this.problem.getOutput().getShowOnConsole()){
				outputModel.write(System.out, "RDF/XML-ABBREV");
			}	
		}
		
		// Observable only notifies when its changed flag is set, and notifyObservers clears it, so
		// every notification here is preceded by setChanged.
		this.setChanged();
		this.notifyObservers(learntConcept);
		
		// Experiments run after the main result is published and use the same learner and KB,
		// including any learnt definition added above.
		this.planExperiments();
		
	}
	
	/**
	 * Reports examples the learnt concept handles wrongly, printing to standard output only; it
	 * changes no state and returns nothing.
	 */
	private void consistencyCheck(Concept aLearntConcept) {
		Iterator iterator = this.positiveExampleSet.iterator();
		URI individualURI;
		
		Concept mscStar;
		Set positiveInconsistencies = new HashSet();
		Set negativeInconsistencies = new HashSet();
		
		System.out.println("Consistency check start");
		
		while(iterator.hasNext()){
			 individualURI = (URI)iterator.next();
			 try {
				 mscStar = this.learner.getAbstractionBuilder(this.kb).buildAbstraction(individualURI);
				 // A positive is counted only when both tests fail: the concept does not subsume
				 // its abstraction and the reasoner does not classify the individual under the
				 // concept.
				 if(!aLearntConcept.subsumes(mscStar, this.kb))
					 if(!this.kb.instanceOf(individualURI, aLearntConcept)){
						 positiveInconsistencies.add(individualURI);
						 // Additionally flags an individual that is not even an instance of its
						 // own abstraction.
						 if(!this.kb.instanceOf(individualURI, mscStar))
							 System.out.println(new StringBuffer("Individual ").append(individualURI).append(" not instance of the mscstar").toString());
						}
			 } catch (URISyntaxException e) {
					// An abstraction that cannot be built for a URI skips only that individual;
					// the check goes on with the rest.
					System.out.println(new StringBuffer("Skipped individual ").append(individualURI).append(" on account of URI problems").toString());
			 }
			
			
		}
		
		iterator = this.negativeExampleSet.iterator();
		
		while(iterator.hasNext()){
			individualURI = (URI)iterator.next();
			try {
				 mscStar = this.learner.getAbstractionBuilder(this.kb).buildAbstraction(individualURI);
				 // Mirror of the positive test: a negative is counted when the concept subsumes
				 // its abstraction and the individual is an instance of the concept.
				 if(aLearntConcept.subsumes(mscStar, this.kb))
					 if(this.kb.instanceOf(individualURI, aLearntConcept)){
						 negativeInconsistencies.add(individualURI);
						 if(!this.kb.instanceOf(individualURI, mscStar)){
							 System.out.println(new StringBuffer("Individual ").append(individualURI).append(" not instance of the mscstar").toString());
							 mscStar.prettyPrint(System.out);
						 }
					 }
			 } catch (URISyntaxException e) {
					System.out.println(new StringBuffer("Skipped individual ").append(individualURI).append(" on account of URI problems").toString());
			 }
		}
		
		
		// Counts and members are printed only for non-empty sets, so a clean result prints just
		// the start and end markers.
		if(!positiveInconsistencies.isEmpty()){
			System.out.println(new StringBuffer("Found ").append(positiveInconsistencies.size()).append(" positive inconsistencies:").toString());
			
			iterator = positiveInconsistencies.iterator();
			
			while(iterator.hasNext()){
				System.out.println(iterator.next());
			}
		}
		
		
		if(!negativeInconsistencies.isEmpty()){
			System.out.println(new StringBuffer("Found ").append(negativeInconsistencies.size()).append(" negative inconsistencies:").toString());
			
			iterator = negativeInconsistencies.iterator();
			
			while(iterator.hasNext()){
				System.out.println(iterator.next());
			}
		}
		
		System.out.println("Consistency check end");
		
	}

	/**
	 * Same pipeline as workOut(String), but takes an already parsed problem, so no XML file is
	 * read.
	 */
	public void workOut(LearningProblemDocument.LearningProblem aProblem) throws XmlException, RDF2KBException, UnloadableLearningAlgorithm, ImpossibleLearningException, FileNotFoundException, IOException {
		
		this.init(aProblem);
		
		if(this.problem.getLearn()){
			learntConcept = this.learner.learn(positiveExampleSet, negativeExampleSet, kb);
			
			if(this.problem.getConsistencyCheck())
				consistencyCheck(learntConcept);
		}
		
		if(this.problem.getNormalize() && learntConcept != null)
			learntConcept = learntConcept.normalize(kb);
			
		
		
		if(this.problem.getOutput() != null && learntConcept != null){
			String outputPath = this.problem.getOutput().getOutputPath();
			String learntConceptURI = this.problem.getOutput().getLearnedConceptURI();
			
			this.kb.definePrimitiveConcept(learntConceptURI);
			
			
			String learntConceptSymbolicName = (String)kb.getLookupTable().get(learntConceptURI);
			AtomicConcept primitiveLearntAomicConcept = AtomicConcept.create(learntConceptSymbolicName);
			TerminologicalAxiom definition = EqualitieConcepts.create(primitiveLearntAomicConcept, learntConcept);
			//Add to KB the learned concept:
			kb.add(definition);
			
			Model outputModel = this.kb.export2OWL();
			
			FileOutputStream fileOut = new FileOutputStream(outputPath);

			try {
				outputModel.write(fileOut, "RDF/XML-ABBREV");
			} finally {
				fileOut.close();
			}
			
			if(this.problem.getOutput().getShowOnConsole()){
				outputModel.write(System.out, "RDF/XML-ABBREV");
			}	
		}
		
		this.setChanged();
		this.notifyObservers(learntConcept);
		this.planExperiments();
		
	}
	
	/**
	 * Plans and executes all the experiments described in the problem file
	 */
	private void planExperiments() {
		// Runs k-fold, then 70-30, then leave-one-out experiments in that order; a missing
		// experiments section runs nothing.
		if(this.problem.getExperiments() != null){
			
			KFoldCrossValidationDocument.KFoldCrossValidation[] kFolds = this.problem.getExperiments().getKFoldCrossValidationArray();
			
			// Each experiment is tried separately: an IOException or TooBigKException is reported
			// with its 1-based position and the loop moves on to the next one.
			for(int i = 0; i < kFolds.length; i++)
				try {
					this.planKFold(kFolds[i]);
			
				} catch (IOException e) {
					System.out.println(new StringBuffer("Skipped K-fold Cross Validation exepriment no. ").append(i + 1).append(" skipped as problems have been encountered in loading examples from files").toString());
					e.printStackTrace();
				} catch (TooBigKException e) {
					System.out.println(new StringBuffer("Skipped K-fold Cross Validation exepriment no. ").append(i + 1).append(" skipped as K is too big: ").append(kFolds[i].getFolds()).toString());
					e.printStackTrace();
				}
			
			SeventyThirtyDocument.SeventyThirty[] simpleExperiments = this.problem.getExperiments().getSeventyThirtyArray();
			
			for(int i = 0; i < simpleExperiments.length; i++)
				try {
					this.planSimpleExperiment(simpleExperiments[i]);
				} catch (IOException e) {
					System.out.println(new StringBuffer("Skipped 70-30 exepriment no. ").append(i + 1).append(" skipped as problems have been encountered in loading examples from files").toString());
					e.printStackTrace();
				}
			
			LeaveOneOutDocument.LeaveOneOut[] leaveOneOuts = this.problem.getExperiments().getLeaveOneOutArray();
			
			for(int i = 0; i < leaveOneOuts.length; i++)
				try {
					this.planLeaveOneOut(leaveOneOuts[i]);
				} catch (IOException e) {
					System.out.println(new StringBuffer("Skipped Leave One out exepriment no. ").append(i + 1).append(" skipped as problems have been encountered in loading examples from files").toString());
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Loads this experiment's own positive and negative files, which may differ from the problem's
	 * main example sets, then runs leave-one-out repeatedly.
	 */
	private void planLeaveOneOut(LeaveOneOutDocument.LeaveOneOut description) throws IOException {
		
		String positivePath = description.getPositiveExampleSource();
		String negativePath = description.getNegativeExampleSource();
		Set positives = new HashSet();
		Set negatives = new HashSet();
		LeaveOneOut aLeaveOneOut;
		Statistics stats;
		// Multiplicity is narrowed from long to int; zero, or a value that becomes negative after
		// the cast, gives no runs.
		int multiplicity = (int)description.getMultiplicity().longValue();
		
		this.loadExamples(positives, positivePath);
		this.loadExamples(negatives, negativePath);
		
		// One LeaveOneOut object is reused for every repetition.
		aLeaveOneOut = new LeaveOneOut(this.learner, positives, negatives, kb);
		
		
		// Each repetition broadcasts its own Statistics, so a multiplicity of 3 gives 3 observer
		// notifications.
		for(int i = 0; i < multiplicity; i++){
			stats = aLeaveOneOut.runTheExperiment();
			this.setChanged();
			this.notifyObservers(stats);
		}
			
	}

	/**
	 * It executes and plan simple experiments on loaded knowledge base KB
	 * 
	 * @param thirty
	 * @throws IOException
	 */
	private void planSimpleExperiment(SeventyThirtyDocument.SeventyThirty thirty) throws IOException {
		// The percentage from the description goes unchanged to SimpleExperiment together with the
		// loaded examples.
		float percentage = thirty.getPrecentage();
		String positivePath = thirty.getPositiveExampleSource();
		String negativePath = thirty.getNegativeExampleSource();
		Set positives = new HashSet();
		Set negatives = new HashSet();
		SimpleExperiment aSimpleExperiment;
		Statistics stats;
		int multiplicity = (int)thirty.getMultiplicity().longValue();
		
		this.loadExamples(positives, positivePath);
		this.loadExamples(negatives, negativePath);
		aSimpleExperiment = new SimpleExperiment(this.learner, positives, negatives, percentage, kb);
		
		for(int i = 0; i < multiplicity; i++){
			stats = aSimpleExperiment.runTheExperiment();
			
			this.setChanged();
			this.notifyObservers(stats);
		}
			
		
	}

	/**
	 * Plans and executes a K-fold cross validation experiment taking information on paths, multiplicity and other
	 * 	parameters from the experiment description:
	 * 
	 * @param experimentDescription with details on the K-fold to launch 
	 * @throws IOException
	 */
	private void planKFold(KFoldCrossValidationDocument.KFoldCrossValidation experimentDescription) throws IOException, TooBigKException {
		// The number of folds goes to KFoldCrossValidation, which may signal TooBigKException;
		// that ends this experiment's remaining repetitions and planExperiments reports it.
		final int k = experimentDescription.getFolds();
		// Narrowed to int as in the other planners; zero or negative gives no runs.
		final int multiplicity = (int)experimentDescription.getMultiplicity().longValue();
		KFoldCrossValidation aKFoldSession;
		Set positives;
		Set negatives;
		String positivePath = experimentDescription.getPositiveExampleSource();
		String negativePath = experimentDescription.getNegativeExampleSource();
		Statistics stats;
		
		positives = new HashSet();
		negatives = new HashSet();
		
		this.loadExamples(positives, positivePath);
		this.loadExamples(negatives, negativePath);
		
		// Unlike the other planners, a fresh KFoldCrossValidation and a fresh observer are created
		// for every repetition.
		for(int i = 0; i < multiplicity; i++){
			
			aKFoldSession = new KFoldCrossValidation(learner, positives, negatives, k, this.kb);
			
			KFoldObserver kFoldSpy;
			
			// With a log path the observer is built on that file; if the file cannot be opened,
			// the no-argument observer is used and the run still happens.
			if(experimentDescription.getLogFilePath() != null)
				try {
					kFoldSpy = new KFoldObserver(new File(experimentDescription.getLogFilePath()));
				} catch (FileNotFoundException ex) { 
					kFoldSpy = new KFoldObserver();
				}
			else
				kFoldSpy = new KFoldObserver();
			
			aKFoldSession.addObserver(kFoldSpy);
			stats = aKFoldSession.runTheExperiment();
			this.setChanged();
			this.notifyObservers(stats);
		}
			
		
	}

	/**
	 * Parses the problem file, then builds the shared state in dependency order: namespaces, KB,
	 * abstraction builder (needs the KB), learner (needs the builder), example sets.
	 */
	private void init(String problemPath) throws XmlException, RDF2KBException, UnloadableLearningAlgorithm, FileNotFoundException, IOException {
		//Load problem instance 
		FileInputStream problemIn = new FileInputStream(problemPath);
		try {
			// The input stream is closed in finally whether or not parsing succeeds; an
			// XmlException propagates.
			this.problem = LearningProblemDocument.Factory.parse(problemIn).getLearningProblem();
		} finally {
			problemIn.close();
		}
		
		//Initialization of LearningController instance
		String reasonerURL = this.problem.getReasonerURL();
		String positiveExampleListPath = this.problem.getPositiveExampleSource();
		String negativeExampleListPath = this.problem.getNegativeExampleSource();
		String kbPath = this.problem.getKnowledgeBase();
		
		RDF2KB aLoader = new RDF2KB(kbPath);
		Set allowedNSpaces = new HashSet();
		// Needs this.problem already assigned, because loadNameSpaces reads it.
		this.loadNameSpaces(allowedNSpaces);
		
		String abstractionBuilderFQName = this.problem.getAbstractionClass();
		String learnerFQName = this.problem.getLearnerClass();
		AbstractAbstractionBuilder abstractionBuilder;
		
		// The collected namespace URIs are handed to the converter together with the reasoner URL.
		kb = aLoader.toKnowledgeBase(reasonerURL, allowedNSpaces);
		
		
		//	Definition of abstration builder class
		try{
			// Any failure here, from a missing class to a throwing constructor, is tolerated by
			// falling back to the default builder.
			abstractionBuilder = this.loadAbstractionBuilder(abstractionBuilderFQName, this.kb);
		}
		catch(Exception e){
			System.out.println(new StringBuffer("Failed loading desired Abstraction Builder default loaded: ").append(this.DEFAULT_ABSTRACTION_BUILDER_FQNAME).toString());
			// The fallback is built with false and the loaded KB, the same arguments the
			// reflective path passes.
			abstractionBuilder = new ExistentialMSCApproximatorRefinement(false, kb);
			e.printStackTrace();
		}
		
		// definition of the learner 
		try{
			// A failure loading the learner or either example file is wrapped in
			// UnloadableLearningAlgorithm, so I/O problems with the example lists also surface as
			// that exception.
			learner = this.loadLearner(learnerFQName, abstractionBuilder);
			
			
			
			positiveExampleSet = new HashSet();
			negativeExampleSet = new HashSet();
			
			this.loadExamples(positiveExampleSet, positiveExampleListPath);
			this.loadExamples(negativeExampleSet, negativeExampleListPath);
			
		}
		catch(Exception e){
			System.out.println("Failed loading desired Learner Builder ");
			throw new UnloadableLearningAlgorithm(e);
		}
		
	}
	
	private void init(LearningProblemDocument.LearningProblem aProblem) throws XmlException, RDF2KBException, UnloadableLearningAlgorithm, FileNotFoundException, IOException {
		//Load problem instance 
		this.problem = aProblem;
		
		//Initialization of LearningController instance
		String reasonerURL = this.problem.getReasonerURL();
		String positiveExampleListPath = this.problem.getPositiveExampleSource();
		String negativeExampleListPath = this.problem.getNegativeExampleSource();
		String kbPath = this.problem.getKnowledgeBase();
		
		RDF2KB aLoader = new RDF2KB(kbPath);
		Set allowedNSpaces = new HashSet();
		this.loadNameSpaces(allowedNSpaces);
		
		String abstractionBuilderFQName = this.problem.getAbstractionClass();
		String learnerFQName = this.problem.getLearnerClass();
		AbstractAbstractionBuilder abstractionBuilder;
		
		kb = aLoader.toKnowledgeBase(reasonerURL, allowedNSpaces);
		
		
		//	Definition of abstration builder class
		try{
			abstractionBuilder = this.loadAbstractionBuilder(abstractionBuilderFQName, this.kb);
		}
		catch(Exception e){
			System.out.println(new StringBuffer("Failed loading desired Abstraction Builder default loaded: ").append(this.DEFAULT_ABSTRACTION_BUILDER_FQNAME).toString());
			abstractionBuilder = new ExistentialMSCApproximatorRefinement(false, kb);
			e.printStackTrace();
		}
		
		// definition of the learner 
		try{
			learner = this.loadLearner(learnerFQName, abstractionBuilder);
			
			
			
			positiveExampleSet = new HashSet();
			negativeExampleSet = new HashSet();
			
			this.loadExamples(positiveExampleSet, positiveExampleListPath);
			this.loadExamples(negativeExampleSet, negativeExampleListPath);
			
		}
		catch(Exception e){
			System.out.println("Failed loading desired Learner Builder ");
			throw new UnloadableLearningAlgorithm(e);
		}
		
	}
	
	/**
	 * Instantiates the named class by reflection through a public constructor taking (boolean, KB)
	 * and calls it with false.
	 */
	private AbstractAbstractionBuilder loadAbstractionBuilder(String abstractionBuilderFQName, KB aKB) throws ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Class abstractionClass = Class.forName(abstractionBuilderFQName);
		
		// getConstructor matches parameter types exactly, so the second parameter must be declared
		// as the KB's runtime class, not a supertype.
		Constructor abstractionConstructor = abstractionClass.getConstructor(new Class[]{boolean.class, aKB.getClass()});
		
		return (AbstractAbstractionBuilder) abstractionConstructor.newInstance(new Object[]{Boolean.FALSE, aKB});
		
	}
	
	/**
	 * Instantiates the named learner through a public constructor whose single parameter is
	 * declared as AbstractAbstractionBuilder.
	 */
	private SupervisedConceptLearner loadLearner(String learnerFQName, AbstractAbstractionBuilder anAbstractionBuilder) throws ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Class learnerClass = Class.forName(learnerFQName);
		
		Constructor abstractionConstructor = learnerClass.getConstructor(new Class[]{AbstractAbstractionBuilder.class});
		
		return (SupervisedConceptLearner) abstractionConstructor.newInstance(new Object[]{anAbstractionBuilder});
		
	}
	
	/**
	 * Command-line entry point: args[0] is the problem file; an optional args[1] names a file
	 * where an ExperimentRecorder also records results.
	 */
	public static void main(String[] args){
		
		String problemPath = args[0];
		
		LearningController aController = new LearningController();
		
		
		try {
			
			TestObserver spy = new TestObserver();
			aController.addObserver(spy);
			
			// Observers are registered before workOut so they receive both the concept and every
			// experiment's statistics.
			if(args.length > 1){
				String record = args[1];
				
				PrintStream recordStream = new PrintStream(new FileOutputStream(record));
				
				ExperimentRecorder expRecord = new ExperimentRecorder(recordStream);
				
				aController.addObserver(expRecord);
			}
				
			aController.workOut(problemPath);
			
		} catch (XmlException e) {
			System.out.println("Parsing problems on learning problem");
			e.printStackTrace();
		} catch (RDF2KBException e) {
			System.out.println("Problem in transalating RDF knowledge base");
			e.printStackTrace();
		} catch (UnloadableLearningAlgorithm e) {
			System.out.println("Problems in loading chosen learning algorithm");
			e.printStackTrace();
		} catch (ImpossibleLearningException e) {
			System.out.println("Possibly empty positive and empty negative space impossible refinements");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// This catch sits before the IOException catch because Java rejects a subclass catch
			// that follows its superclass.
			System.out.println(new StringBuffer("Parsing problems on learning problem file not found: ").append(problemPath).toString());
		} catch (IOException e) {
			System.out.println(new StringBuffer("Parsing problems on learning problem file not found or I/O problems with: ").append(problemPath).toString());
		}
		
	}
	
	/**
	 * Returns the last learnt concept, or null if no run has learnt one.
	 */
	public Concept getSolution(){
		return this.learntConcept;
	}
	
	/**
	 * Copies each namespace URI declared in the problem into the given set.
	 */
	private void loadNameSpaces(Set nameSpaceSet){
		NamespaceDocument.Namespace[] namespaces = this.problem.getNamespaces().getNamespaceArray();
		
		for(int i = 0; i < namespaces.length; i++)
			nameSpaceSet.add(namespaces[i].getUri());
		
	}

	/**
	 * Adds one URI per line of the file to exampleSet; a file that cannot be opened throws, while
	 * individual bad lines are only reported.
	 */
	private void loadExamples(Set exampleSet, String examplesFilePath) throws IOException{
		
		BufferedReader aReader = new BufferedReader(new FileReader(examplesFilePath));
		String aLine = "";
		URI individualURI;
		
		try {
		// The reader is closed in finally, even when reading throws.
		while( (aLine = aReader.readLine()) != null){
			try {
				// Parsing comes before the blank-line test, so an unparseable line is reported
				// even if it would have been skipped.
				individualURI = new URI(aLine);
				
				// blank lines are skipped
				if(aLine.length() != 0 && aLine.compareTo(" ") != 0 && individualURI != null && aLine.compareTo("\n") != 0)
					exampleSet.add(individualURI);
			} catch (URISyntaxException e) {
				// A malformed line is skipped and reading continues with the next line.
				System.out.println(new StringBuffer("Problems with Individual URI: ").append(aLine).append(" it will be skipped").toString());
			}
		}
		} finally {
			aReader.close();
		}
	}

}
