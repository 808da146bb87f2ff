package it.sysaria.di.rdf2kb;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.dl.kb.EqualitieConcepts;
import it.sysaria.di.dl.kb.InclusionConcepts;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.kb.TBox;
import it.sysaria.di.dl.kb.TerminologicalAxiom;

import java.util.Iterator;

/**
 * This class takes a <code>KB</code> object and build the corrisponding<code>
 * OntModel</code> object. In this version definitions must have the following
 * format:<br>
 * <br>
 * 1) Concept definition must be in the form\: <code>
 * CONCEPT_NAME = CONCEPT_DEFINITION
 * </code> <br>
 * 2) Concept inclusion must be in the form\: <code>
 * CONCEPT_NAME &rarr CONCEPT_DEFINITION
 * </code> <br>
 * 3) Role domain definition must be in the form\: <code>
 * TOP &rarr (all ROLE_NAME CONCEPT_DEFINITION)
 * </code> <br>
 * 4) Role range definition must be in the form\: <code>
 * TOP &rarr (all ROLE_NAME CONCEPT_DEFINITION)
 * </code> <br>
 **/
public class RDFBuilder {
	/**
	 * Supplies both the TBox and the lookup table from symbols to URIs.
	 */
	protected KB sourceKB;

	/** The model specification created by this builder. */
	protected OntModelSpec createdModelSpec = OntModelSpec.DAML_MEM;

	public RDFBuilder(KB aKB) {
		sourceKB = aKB;
	}

	/**
	 * With the given model specification it creates the following
	 * <code>OntoModel</code>. The model is created assuming all the
	 * URI passed is right. This is no additional and costly checking
	 * of what passed is performed.
	 */
	public OntModel toModel(OntModelSpec aSpec) {
		Model baseModel = ModelFactory.createDefaultModel();
		OntModel toReturn = ModelFactory.createOntologyModel(aSpec, baseModel);
		TBox theTBox = sourceKB.getABox().getTBox();
		Iterator iterator = theTBox.iterator();
		Iterator primitiveIterator = theTBox.getPrimitives();

		// Primitive classes are created first, so later axioms refer to classes that already
		// exist.
		while (primitiveIterator.hasNext()) {
			AtomicConcept aPrimitive = (AtomicConcept) primitiveIterator.next();
			// TOP and BOTTOM become owl:Thing and owl:Nothing; the others come from the lookup
			// table.
			aPrimitive.toOWL(toReturn, sourceKB.getLookupTable());
		}

		while (iterator.hasNext()) {
			TerminologicalAxiom anAxiom =
				(TerminologicalAxiom) iterator.next();

			// Every axiom that is not an equality is treated as an inclusion, so any other axiom
			// type throws ClassCastException.
			if (anAxiom instanceof EqualitieConcepts)
				addConceptDefinition2Model(
					(EqualitieConcepts) anAxiom,
					toReturn);
			else
				addSubClass((InclusionConcepts) anAxiom, toReturn);
		}

		iterator = theTBox.getRoles();
		while (iterator.hasNext()) {
			String roleName = (String) iterator.next();
			// A role with no lookup entry yields a null URI.
			String propertyURI = (String) sourceKB.getLookupTable().get(roleName);

			AtomicRole aRole = AtomicRole.create(roleName);
			Concept aDomain = theTBox.getDomain(aRole);
			Concept aRange = theTBox.getRange(aRole);

			OntProperty aProp = toReturn.createObjectProperty(propertyURI);
			try {
				aProp.addDomain(
					OWLTranslator.translate(
						aDomain,
						toReturn,
						sourceKB.getLookupTable()));
			} catch (UnknownConceptExeption e) {
				// On an unknown concept, no domain is added. The property is still created, and
				// the loop goes on.
				System.out.println(
					"Property: "
						+ aProp.getURI()
						+ " has null domain TOP will be assumed");
			}

			try {
				aProp.addRange(
					OWLTranslator.translate(
						aRange,
						toReturn,
						sourceKB.getLookupTable()));
			} catch (UnknownConceptExeption e) {
				System.out.println(
					"Property: "
						+ aProp.getURI()
						+ " has null range TOP will be assumed");
			}
		}
		// The assertions of the ABox close the round trip.
		toReturn.add(sourceKB.getABox().export2OWL(sourceKB.getLookupTable()));
		return toReturn;
	}

	private void addSubClass(
		InclusionConcepts anAxiom,
		OntModel toReturn) {
		Concept leftHand = anAxiom.getLeftHand();
		Concept rightHand = anAxiom.getRightHand();

		try {
			OntClass leftHandAsOntClass = OWLTranslator.translate(leftHand, toReturn, sourceKB.getLookupTable());
			OntClass righHandAsOntClass = OWLTranslator.translate(rightHand, toReturn, sourceKB.getLookupTable());
			// The left-hand side becomes a subclass of the right-hand side.
			leftHandAsOntClass.addSuperClass(righHandAsOntClass);
		} catch (UnknownConceptExeption e) {
			// An unknown concept drops only this axiom; the rest of the TBox is still translated.
			System.out.println("Skipped inclusion as it contain an unknown concept in it : " + sourceKB.getMappedString(anAxiom));
		} //end of try-catch
	}

	private void addConceptDefinition2Model(
		EqualitieConcepts aConceptDefinition,
		OntModel theOntology) {
		Concept leftHand = aConceptDefinition.getLeftHand();
		Concept rightHand = aConceptDefinition.getRightHand();

		try {
			OntClass leftHandAsOntClass = OWLTranslator.translate(leftHand, theOntology, sourceKB.getLookupTable());
			OntClass righHandAsOntClass = OWLTranslator.translate(rightHand, theOntology, sourceKB.getLookupTable());
			// The two sides become equivalent classes rather than a subclass pair.
			leftHandAsOntClass.addEquivalentClass(righHandAsOntClass);
		} catch (UnknownConceptExeption e) {
			System.out.println("Skipped definition as a concept in it : " + sourceKB.getMappedString(aConceptDefinition));
		} //end of try-catch
	}

	/**
	 * Creates the <code>OntoModel</code> using the default model
	 * specification of this builder.
	 */
	public OntModel toModel() {
		return toModel(createdModelSpec);
	}
}
