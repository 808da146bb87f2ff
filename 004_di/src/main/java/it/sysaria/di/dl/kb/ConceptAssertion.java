/*
 * Represents the statement that an individual belongs to a concept. Instances come from create,
 * which keeps one object per distinct text of concept and individual in a static map, so repeated
 * calls share one object. remove narrows the held concept in place, and export2OWL turns the
 * assertion into an OWL individual of the translated class.
 */
package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;

import java.util.HashMap;
import java.util.Map;

/**
 * ConceptAssertion: the notion of an object instance of a concept
 * 
 * 
 */
public class ConceptAssertion extends Assertion {

    Concept concept;

    IndividualName individualName;

    protected ConceptAssertion(Concept concept, IndividualName individualName) {
        this.concept = concept;
        this.individualName = individualName;
    }

    /*___________________________________________________*/

    private static Map conceptAssertions = new HashMap();

    public static ConceptAssertion create(Concept concept, IndividualName individualName) {
        // The key is built from string forms, so two concepts that print the same text share one
        // assertion.
        String key = "(concept-assertion " + concept + " " + individualName + ")";
        if (!conceptAssertions.containsKey(key)) {
            conceptAssertions.put(key, new ConceptAssertion(concept, individualName));
        }
        return (ConceptAssertion) conceptAssertions.get(key);
    }

    /**
     * Swaps in an empty cache: later create calls build new objects, while those already made stay
     * in use but are no longer returned.
     */
    protected void removeAssumptions() {
        conceptAssertions = new HashMap();
    }

    protected Object getKey() {
        return toString();
    }

    /*___________________________________________________*/

    public String toString() {
        return concept + "(" + individualName + ")";
    }

    public Concept getConcept() {
        return concept;
    }

    public IndividualName getIndividualName() {
        return individualName;
    }

    public String toDig() {
        return "<instanceof>" + individualName.toDig() + concept.toDig() + "</instanceof>";
    }
    
    /**
     * @see it.sysaria.di.dl.kb.Assertion#remove(it.sysaria.di.alcn.AtomicConcept)
     */
    public void remove(AtomicConcept damnedConcept) throws TrivialAssertionException {
        // Changes the concept of a shared instance, so every holder sees the new concept; a null
        // result means nothing is left, and the assertion is reported as trivial.
        Concept epuratedConcept = this.concept.remove(damnedConcept);
        if (epuratedConcept == null){
            throw new TrivialAssertionException();
        } else {
            this.concept = epuratedConcept;
        }
    }
    
    public Model export2OWL(HashMap lookupTable){
        OntModel toReturn = ModelFactory.createOntologyModel();
        // The lookup uses the individual's string form; if it has no entry or the concept yields
        // no class, the model is returned empty.
        String individualURI = (String)lookupTable.get(this.individualName.toString());
        OntClass translatedConcept = this.concept.toOWL(toReturn,lookupTable);
        if (individualURI != null && translatedConcept != null){
            toReturn.createIndividual(individualURI, translatedConcept);
        }
        return toReturn;
    }
}
