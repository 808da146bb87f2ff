package it.sysaria.di.mrdm2003server.regression;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * La classe contiene i risultati della stima dei valori dell'attributo target
 */
public class RegressionResults {
	
	private Object individual;
	private double estimatedValue;
	private double realValue;

	/**
	 * Costruisce l'oggetto fornendo l'individuo e il valore stimato per lo stesso
	 * @param individual individuo
	 * @param estimatedValue valore stimato
	 */	
	public RegressionResults(Object individual, double estimatedValue)	{
		// The real value is not set here. Until setRealValue is called it reads as 0.0 and is
		// written to XML that way.
		this.individual = individual;
		this.estimatedValue = estimatedValue;
	}
	
	/**
		Imposta il valore reale dell'attributo target per l'individuo
	*/
	public void setRealValue (double realValue)	{
		this.realValue = realValue;
	}

	public void setEstimatedValue (double estimatedValue)	{
		this.estimatedValue = estimatedValue;
	}
	
	/**
	 * Ritorna l'individuo relativo ai risultati
	 * @return individuo
	 */
	public Object getIndividual()	{
		return this.individual;
	}
	
	/**
	 * Restituisce il valore reale dell'attributo target
	 * @return valore reale
	 */
	public double getRealValue()	{
		return this.realValue;
	}
	
	/**
	 * Ritorna il valore stimato per l'attributo target
	 * @return valore stimato
	 */
	public double getEstimatedValue()	{
		return this.estimatedValue;
	}
	
    /**
     * Metodo fornito per l'output XML
     *
     * @param doc il Document al quale va aggiunto l'elemento
     * @return l'elemento <regressionResult> originario del Document
     */
    public Element getXMLRepresentation(Document doc) {

       //creo l'elemento regressionResult 
		Element regressionResultElement = doc.createElement("regressionResult");
		
		//creo l'elemento individual
        Element individualElement = doc.createElement("individual");
        // individual must be non-null. Its toString text becomes the element content and its
        // runtime class name goes into the class attribute, so a reader can tell which type
        // produced the text.
        Text individualText = doc.createTextNode(individual.toString());
        individualElement.appendChild(individualText);
        individualElement.setAttribute("class", individual.getClass().getName());
        regressionResultElement.appendChild(individualElement);
        
        //creo un elemento estimatedValue
        Element estimatedValueElement = doc.createElement("estimatedValue");
        // Double.toString writes NaN or Infinity for values that are not finite.
        Text estimatedValueText = doc.createTextNode(Double.toString(estimatedValue));
        estimatedValueElement.appendChild(estimatedValueText);
        regressionResultElement.appendChild(estimatedValueElement);
        
        //creo un elemento realValue
        Element realValueElement = doc.createElement("realValue");
        Text realValueText = doc.createTextNode(Double.toString(realValue));
        realValueElement.appendChild(realValueText);
        regressionResultElement.appendChild(realValueElement);

        return regressionResultElement;
    }
}
