package it.sysaria.di.dl.test;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.abstraction.AbstractAbstractionBuilder;
import it.sysaria.di.dl.abstraction.KBoundMSCApproximatorRefinement;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.rdf2kb.RDF2KB;
import it.sysaria.di.rdf2kb.RDF2KBException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TestRacerRetreival{

	/**
	 * This is the main method from which we invoke tests from. 
	 */
	public static void main(String [] args){
		// First load the target KB
		RDF2KB aLoader=new RDF2KB(args[0]);
		// The knowledge base is built only from names in this namespace.
		Set allowedNSpaces=new HashSet();
		allowedNSpaces.add("http://schemas.example/InthelexMapping/ICML#");
		try {
			KB aKB=aLoader.toKnowledgeBase("http://localhost:8080", allowedNSpaces);
			AbstractAbstractionBuilder aBuilder=new KBoundMSCApproximatorRefinement(false,2,aKB);
			
			// Load examples and calculate abstractions
			ConceptSet negatives=new ConceptSet();
			Set negativeURIs=new HashSet();
			// args[1] is the path of the examples file, with one individual URI per line.
			TestRacerRetreival.loadExamples(negativeURIs, args[1]);
			TestRacerRetreival.loadMSCs(negatives, negativeURIs, aBuilder, aKB);
			// The counter numbers the printed retrievals from 1, in the iteration order of the
			// concept set.
			int i=0;
			for(Iterator it=negatives.iterator();it.hasNext();){
				Concept aNegative=(Concept)it.next();
				// Prints the individuals that the knowledge base retrieves for each computed MSC.
				System.out.println("Retrieval of the "+(++i)+" negative = "+aKB.retrieval(aNegative));
			}
		} catch (RDF2KBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	// Logger used to write some program diagnostics.
	private static StaticLogger log=StaticLogger.getInstance();
	
	/**
	 * Calculates the most specific concept of each individual URI in a set and
	 * inserts it into a ConceptSet.
	 * 
	 * @param anMSCSet: <code>ConceptSet</code> to contain the MSC's.
	 * @param anExampleURISet: a set of <code>URI</code>s of the individuals to abstract.
	 * @param aBuilder: the abstraction builder computing the MSC's.
	 * @param aKB: the knowledge base.
	 */
	private static void loadMSCs(ConceptSet anMSCSet, Set anExampleURISet, AbstractAbstractionBuilder aBuilder, KB aKB){
		// The URIs come from a Set, so a URI listed twice in the file yields one MSC.
		Iterator it=anExampleURISet.iterator();
		int i=0;
		for(;it.hasNext();){
			URI individualURI=(URI)it.next();
			try {
				// The counter counts attempts, so a failed abstraction still uses up a number.
				log.log("Calculating msc no."+(++i));
				Concept anMSC=aBuilder.buildAbstraction(individualURI);
				anMSCSet.add(anMSC);
			} catch (URISyntaxException e) {
				// If one individual fails, its trace is printed and the remaining individuals are
				// still processed.
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Reads a text file with one individual URI per line into a <code>Set</code>.
	 * Lines that are not valid URIs are skipped.
	 * @param exampleSet: the <code>Set</code> to load into.
	 * @param examplesFilePath: the path to the file from which to read.
	 */
	private static void loadExamples(Set exampleSet, String examplesFilePath) throws IOException {
		BufferedReader aReader=new BufferedReader(new FileReader(examplesFilePath));
		String aLine="";
		try {
		while((aLine=aReader.readLine())!= null){
			try {
				URI individualURI=new URI(aLine);
				   if(aLine.length()!=0 && aLine.compareTo(" ")!=0 && individualURI != null)
				  		exampleSet.add(individualURI);
			} catch (URISyntaxException e) {
				// A malformed line is reported and skipped, and reading goes on with the next
				// line.
				System.out.println("Problems with Individual URI: "+aLine+" it will be skipped");				
			}
		}
		} finally {
			aReader.close();
		}
	}
	
}
