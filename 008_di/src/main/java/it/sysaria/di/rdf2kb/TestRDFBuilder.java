/*
 * Runs a round trip on one ontology: it loads the model from args[1], translates it into a KB
 * bound to the reasoner at args[0], rebuilds an OWL model from that KB with RDFBuilder and writes
 * it to the file args[2]. The rebuild reads the lookup table that the translation stored in the
 * KB, so the translation must come first. Any exception is printed rather than rethrown.
 */
package it.sysaria.di.rdf2kb;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;

import it.sysaria.di.dl.kb.KB;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class TestRDFBuilder {
	public static void main(String args[]) {
		RDF2KB aLoader = new RDF2KB(args[1], OntModelSpec.OWL_MEM);
		KB aKB;
		Set allowedNSpaces = new HashSet();

		// Only URIs in these namespaces, plus anon: URIs, get symbolic names in the DIG document;
		// all other URIs are left as they are.
		allowedNSpaces.add(
			"http://www.university.example/~user/ontologies/MilitaryExemption#");
		allowedNSpaces.add(
			"http://www.university.example/~user/exams/Animals#");
		allowedNSpaces.add("http://www.university.example/~user/Prova#");
		allowedNSpaces.add(
			"http://www.lab.example/~member/fsm/fsm.owl#");
		allowedNSpaces.add(
			"http://protege.stanford.edu/plugins/owl/owl-library/koala.owl#");
		
		try {
			aKB = aLoader.toKnowledgeBase(args[0], allowedNSpaces);
			System.out.println("Output: "+ aKB);
			System.out.println("**************************************");
			RDFBuilder aBuilder = new RDFBuilder(aKB);
			OntModel aModel = aBuilder.toModel(OntModelSpec.OWL_MEM);
			FileOutputStream out = new FileOutputStream(args[2]);
			try {
				aModel.write(out);
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
