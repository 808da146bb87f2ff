/*
 * Holds, for one target value, a conditional probability, a joint probability, a count of matching
 * instances and the query that produced that count; only the target value is fixed at
 * construction. Property creates one element per class value. When extending a previous feature,
 * it reads the previous element's query and count to build the next estimate. Two DOM methods
 * serialize the element, either in full or with the conditional probability only.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Query;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Un elemento di una distribuzione di probabilita` condizionale.
 * Fornisce metodi per leggere la probabilita`, il valore della classe e
 *  la query associata.
 */

public class ProbabilityDistributionElement {

  Query associatedQuery;
  double conditionalProbability;
  /**
   * Changed only through setJointProbability; Property never sets it.
   */
  double jointProbability;
  /**
   * Rows counted by the associated query; a following Property uses it as the denominator base of
   * its own estimate.
   */
  int countIstances;
  Object targetAttributeValue;

  public ProbabilityDistributionElement(Object aTargetAttributeValue) {

    targetAttributeValue=aTargetAttributeValue;
  }

  public void setConditionalProbability(double d){

    conditionalProbability=d;
  }

  public void setQuery(Query q){

    associatedQuery=q;
  }

  public double getConditionalProbability(){

    return conditionalProbability ;
  }

  public Query getAssociatedQuery(){

    return associatedQuery;
  }

  public Object getTargetValue(){

    return targetAttributeValue;
  }

  public void setCountIstances(int i) {

    this.countIstances = i;
  }

  public int getCountIstances() {

    return countIstances;
  }

  public double getJointProbability() {

    return this.jointProbability;
  }

  public void setJointProbability(double p) {

    this.jointProbability = p;
  }

  /**
   *	Ritorna l'elemento in formato xml
   */
  public Element getCompleteXMLRepresentation(Document doc){

    // The complete form carries both probabilities, while getConditionalXMLRepresentation writes
    // only the conditional one. Both need a non-null target value, whose class name and toString
    // text form the value child.
    Element probabilityDistributionElement = doc.createElement("probabilityDistributionElement");

    probabilityDistributionElement.setAttribute("conditionalProbability",
      Double.toString(conditionalProbability));

    probabilityDistributionElement.setAttribute("jointProbability",Double.toString(jointProbability));

    Element valueElement=doc.createElement("value");
      probabilityDistributionElement.appendChild(valueElement);
      valueElement.setAttribute("class",targetAttributeValue.getClass().getName());
      Text valueText = doc.createTextNode(targetAttributeValue.toString());
      valueElement.appendChild(valueText);

    return probabilityDistributionElement;
  }

  /**
   *	Ritorna l'elemento in formato xml
   */
  public Element getConditionalXMLRepresentation(Document doc) {

    Element conditionalProbabilityElement = doc.createElement("conditionalProbabilityElement");
    conditionalProbabilityElement.setAttribute("conditionalProbability",
      Double.toString(conditionalProbability));

    Element valueElement = doc.createElement("value");
    conditionalProbabilityElement.appendChild(valueElement);
    valueElement.setAttribute("class", targetAttributeValue.getClass().getName());
    Text valueText = doc.createTextNode(targetAttributeValue.toString());
    valueElement.appendChild(valueText);

    return conditionalProbabilityElement;
  }
}
