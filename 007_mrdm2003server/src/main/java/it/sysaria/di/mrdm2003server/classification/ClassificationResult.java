/*
 * Holds one classified individual with its real class and, once setFoundClass is called, the
 * predicted class; isCorrect compares the two and getXMLRepresentation writes all three as DOM
 * elements.
 */
package it.sysaria.di.mrdm2003server.classification;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class ClassificationResult {
	Object individual;
	String foundClass;
	String realClass;

	public ClassificationResult(Object individual, String realClass) {
		this.individual = individual;
		this.realClass = realClass;
	}

	public void setFoundClass(String foundClass) {
		this.foundClass = foundClass;
	}

	public String getFoundClass() {
		return foundClass;
	}

	public String getRealClass() {
		return realClass;
	}

	public Object getIndividual() {
		return individual;
	}

	/**
	 * Requires setFoundClass first, since foundClass starts null and is the receiver of equals;
	 * the comparison is exact string equality.
	 */
	public boolean isCorrect() {
		if (foundClass.equals(realClass)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the individual's toString text with its runtime class name as an attribute, then the
	 * found and the real class, all under one classificationResult element of the given document.
	 */
	public Element getXMLRepresentation(Document doc) {

		Element classificationResultElement = doc.createElement("classificationResult");

		Element individualElement = doc.createElement("individual");
		Text individualText = doc.createTextNode(individual.toString());
		individualElement.appendChild(individualText);
		individualElement.setAttribute("class", individual.getClass().getName());
		classificationResultElement.appendChild(individualElement);

		Element foundClassElement = doc.createElement("foundClass");
		Text foundClassText = doc.createTextNode(foundClass);
		foundClassElement.appendChild(foundClassText);
		classificationResultElement.appendChild(foundClassElement);

		Element realClassElement = doc.createElement("realClass");
		Text realClassText = doc.createTextNode(realClass);
		realClassElement.appendChild(realClassText);
		classificationResultElement.appendChild(realClassElement);

		return classificationResultElement;
	}
}
