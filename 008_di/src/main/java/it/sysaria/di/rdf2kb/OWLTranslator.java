/*
 * Builds OWL class expressions in a Jena OntModel from an ALCN concept tree by recursive descent.
 * Atomic concepts become classes, conjunctions and disjunctions become intersection or union
 * classes, number restrictions become min or max cardinality restrictions, some and all
 * quantifiers become someValuesFrom or allValuesFrom restrictions, and negation becomes a
 * complement class. Symbolic concept and role names, taken from toString, are mapped to URIs
 * through the caller's lookup table. Every call adds new resources to the model.
 */
package it.sysaria.di.rdf2kb;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFList;

import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AndOrConceptDescription;
import it.sysaria.di.alcn.AtLeastConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.NumberRestrictionConceptDescription;
import it.sysaria.di.alcn.SomeAllConceptDescription;
import it.sysaria.di.alcn.SomeConceptDescription;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Translates an alcn concept description in an OntClass restriction
 */
public class OWLTranslator {

	/**
	 * Precondition: lookupTable must hold a URI for every concept and role name in aConcept; a
	 * missing atomic concept name leaves aClassURI null and startsWith throws
	 * NullPointerException.
	 */
	public static OntClass translate(Concept aConcept, OntModel anOntModel, HashMap lookupTable) throws UnknownConceptExeption{
		OntClass rtn = null;
		
		if(aConcept instanceof AtomicConcept){
			String aConceptSymboliName = aConcept.toString();
			String aClassURI = (String)lookupTable.get(aConceptSymboliName); 
			// A URI with the anon: prefix yields a fresh blank-node class, so two occurrences of
			// the same anonymous name become two distinct classes.
			if(aClassURI.startsWith("anon:")){
				rtn = anOntModel.createClass();
			} else {
				rtn = anOntModel.createClass(aClassURI);
			}
		}
		else if (aConcept instanceof AndOrConceptDescription){
			// Recuper le sotto concetti
			AndOrConceptDescription anAndOr = (AndOrConceptDescription)aConcept;
			ConceptSet cs = anAndOr.getConceptSet();
			Iterator operandIterator = cs.iterator(); 
			
			// Creo una lista degli operandi per le classi composte
			RDFList operands =  anOntModel.getBaseModel().createList();
			// Operands go through a HashSet, so identical translated classes collapse into one and
			// the list order follows the set's iteration rather than the concept set's.
			Set ontClassSet = new HashSet();
			while(operandIterator.hasNext()){
				Concept anOperand = (Concept)operandIterator.next();
				
				OntClass anOntClass = translate(anOperand,anOntModel,lookupTable);
				
				ontClassSet.add(anOntClass);
			}
			// append returns the extended list, so the result must be reassigned or the empty list
			// would be used.
			operands = operands.append(ontClassSet.iterator());
			
			if(anAndOr instanceof AndConceptDescription){
				// Congiunzione
				rtn = anOntModel.createIntersectionClass(null, operands);
			}else {
				rtn = anOntModel.createUnionClass(null, operands);
			}			
		}
		else if (aConcept instanceof NumberRestrictionConceptDescription){
			// Restrizioni su cardinalità
			NumberRestrictionConceptDescription anAtLeastAtMost = (NumberRestrictionConceptDescription)aConcept;
			// For example, at least 2 on role R becomes a minCardinality 2 restriction on R's
			// property.
			int number = anAtLeastAtMost.getNumber();
			AtomicRole aRole = anAtLeastAtMost.getRole();

			String aRoleSimbolicName = aRole.toString();

			// Cerco il riferimento alla risorsa
			String propertyURI = (String)lookupTable.get(aRoleSimbolicName);
			// createProperty reuses the URI from the lookup table.
			Property aProp =  anOntModel.createProperty(propertyURI);

			if(anAtLeastAtMost instanceof AtLeastConceptDescription){		
				rtn = anOntModel.createMinCardinalityRestriction(null, aProp, number); 
			}else {
				rtn = anOntModel.createMaxCardinalityRestriction(null, aProp, number);
			}
		}
		else if (aConcept instanceof SomeAllConceptDescription){
			// Quantificazione
			SomeAllConceptDescription aSomeAll = (SomeAllConceptDescription)aConcept;
			AtomicRole aRole = aSomeAll.getRole();
			
			Concept innerConcept = aSomeAll.getConcept();
			String aRoleSimbolicName = aRole.toString();

			// Cerco il riferimento alla risorsa
			String propertyURI = (String)lookupTable.get(aRoleSimbolicName);
			Property aProp =  anOntModel.createProperty(propertyURI);

			if(aSomeAll instanceof SomeConceptDescription){		
				// The filler is translated recursively before the restriction is built, so nested
				// descriptions become nested anonymous classes.
				rtn = anOntModel.createSomeValuesFromRestriction(null, aProp, translate(innerConcept,anOntModel,lookupTable)); 
			}else {
				rtn = anOntModel.createAllValuesFromRestriction(null, aProp, translate(innerConcept,anOntModel,lookupTable));
			}
		}
		else if (aConcept instanceof NegatedConceptDescription){
			// Negazione
			Concept neagtedConcept = ((NegatedConceptDescription)aConcept).negatedConcept();

			// Crezione classe complementare di quella che non dovrebbe appartenere
			rtn =  anOntModel.createComplementClass(null, translate(neagtedConcept,anOntModel,lookupTable)); 
		}
		else{
			// Raised for any Concept subtype not handled above.
			throw new UnknownConceptExeption();
		}
		
		return rtn;
	}
}
