/*
 * Estimates, for one attribute value or Interval, the smoothed probability of that value given
 * each class value, by counting rows with SQL queries built on the Database. The first constructor
 * starts a query on the target table's primary key and pairs it with each of the target's possible
 * values. The second extends a StructuralFeature's query and each of its per-class queries, so the
 * counts follow the path that feature already covers. Each estimate is stored as a
 * ProbabilityDistributionElement, and getXMLRepresentation writes the attribute, value, estimates
 * and associated SQL.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Condition;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.Query;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 *	Una proprieta` consiste in un attributo in relazione con una lista di
 *	 probabilita` condizionali (possibili valori di una classe condizionati al
 *	 valore di questa proprieta`). In caso di attributi continui, il valore
 *	 assunto dalla proprieta` e` un intervallo. Per ciscuna proprieta` e`
 *	 disponibile la query associata.
 */
public class Property {

	private Attribute attribute;
	private Object value;
	/**
	 * Holds ProbabilityDistributionElement objects, one per class value, in the order of the
	 * target's possible values or of the previous feature's list.
	 */
	private ArrayList conditionalProbabilityList = new ArrayList();
	private TargetAttribute target;
	private Query associatedQuery;
	private Database database;


	public Property(Attribute anAttribute, Object aValue,
      int distinctValues, TargetAttribute aTarget, Database aDatabase)
          throws SQLException {

	  	ArrayList possibleValuesList = aTarget.getPossibleValues();
			possibleValuesList.size();/*P_j*/

			Iterator possibleValueIterator = possibleValuesList.iterator();

			this.attribute = anAttribute;
			this.value = aValue;
			this.database = aDatabase;
			this.target = aTarget;

      // addQuery returns a handle and getQuery fetches the query it names; every query in this
      // class is created this way.
      int associatedQueryHandler = database.addQuery();
    	associatedQuery = database.getQuery(associatedQueryHandler);
			associatedQuery.addProjection(aTarget.getTarget().getParentTable().getPrimaryKey());

      // aggiungi le condizioni
      if (aValue instanceof Interval)
				for(Iterator conditionIterator =
          ((Interval) aValue).getConditionsList().iterator();
          conditionIterator.hasNext(); )
				{
						Condition attributeCondition = (Condition) conditionIterator.next();
						associatedQuery.addCondition(attributeCondition);
				}
			else {
				// A plain value becomes a single condition with operator code 5, the same code the
				// class condition below uses; an Interval contributes all of its own conditions.
				Condition attributeCondition = new Condition(anAttribute, 5, aValue);
				associatedQuery.addCondition(attributeCondition);
      }

      System.out.println("considering property:"+attribute.getParentTable().getTableName()+"."+attribute.getAttributeName());
		 while (possibleValueIterator.hasNext())/*per ogni classe i*/
			{

        PossibleValue tempValue=(PossibleValue)possibleValueIterator.next();
				// stima P(Xj=aValue|value(C)=possibleValue(i))

        Integer probabilityEstimationHandler=database.addQuery();
        Query probabilityEstimationQuery=database.getQuery(probabilityEstimationHandler);
				// Cloning into a fresh query keeps associatedQuery free of the class condition
				// added next, so each class gets its own query.
				probabilityEstimationQuery = associatedQuery.cloneQuery
          (probabilityEstimationQuery)	;

				//Aggiungi la condizione che l'attributo della classe abbia possibleValue(i)
				Condition targetCondition= new Condition(aTarget.getTarget(),5,tempValue.getValue());

				probabilityEstimationQuery.addCondition(targetCondition);
        System.out.println("******************************");
				int countIstances;
				try {
					countIstances = probabilityEstimationQuery.getCount();
				} finally {
					// The statement is closed even if counting fails, while the query object is
					// still stored in the element.
					probabilityEstimationQuery.closeStatement();
				}
				int countClass = tempValue.getIstancesCounter();/*P(C=Ci)*/

				// Add-one smoothing: with 3 matching rows, 10 rows of the class and 4 distinct
				// values, (3+1)/(10+4) gives about 0.286, and zero matches still give 1/14.
				// Because the arithmetic is in doubles, a zero denominator yields infinity rather
				// than an exception.
				double probability = (countIstances+1.)/(countClass+distinctValues);

				ProbabilityDistributionElement conditional =
          new ProbabilityDistributionElement(tempValue.getValue());
				conditional.setCountIstances(countIstances);
				conditional.setConditionalProbability(probability);
				conditional.setQuery(probabilityEstimationQuery);

				conditionalProbabilityList.add(conditional);
      }

	}

	/**
	 * Computes the same estimate as the first constructor, but each per-class query starts from
	 * the matching element of lastStructuralFeature, whose list must already hold elements
	 * carrying queries and counts.
	 */
	public Property(Attribute anAttribute, Object aValue,
			int distinctValue, TargetAttribute aTarget,
      StructuralFeature lastStructuralFeature, Database aDatabase)throws SQLException
	{
			this.attribute = anAttribute;
			this.value = aValue;
			this.database = aDatabase;
			this.target = aTarget;

			// genera le condizioni sullo schema
      int associatedQueryHandler = database.addQuery();
    	associatedQuery = database.getQuery(associatedQueryHandler);

      // aggiungi la query associata all'ultima feature
			associatedQuery = lastStructuralFeature.getAssociatedQuery().cloneQuery(associatedQuery);

			// aggiungi le condizioni per l'attributo che identifica la proprieta`
			Condition attributeCondition=null;
			if (aValue instanceof Interval)
				for(Iterator conditionIterator =
          ((Interval) aValue).getConditionsList().iterator();
          conditionIterator.hasNext();)
				{
						attributeCondition = (Condition) conditionIterator.next();
						associatedQuery.addCondition(attributeCondition);
				}
			else {
				attributeCondition = new Condition(anAttribute, 5, aValue);
				associatedQuery.addCondition(attributeCondition);
			}

      System.out.println("considering property:"+attribute.getParentTable().getTableName()+"."+attribute.getAttributeName());
      for(Iterator lastConditionalProbabilityIterator =
          lastStructuralFeature.getProbabilityDistributionList().iterator();
          lastConditionalProbabilityIterator.hasNext();)
			{

        ProbabilityDistributionElement oldConditionalProbability=
         (ProbabilityDistributionElement)lastConditionalProbabilityIterator.next();

				int estimationProbabilityHandler = database.addQuery();
				Query probabilityEstimationQuery = database.getQuery(estimationProbabilityHandler);
				// Copied from the previous element's query, so it carries whatever conditions the
				// previous estimate for this class used before this attribute's are added.
				probabilityEstimationQuery = oldConditionalProbability.getAssociatedQuery().cloneQuery
          (probabilityEstimationQuery)	;
			  // aggiungi le condizioni per stimare P(Xj=Xjk|C=Xi)
				if (aValue instanceof Interval)
					for(Iterator iter= ((Interval) aValue).getConditionsList().iterator();
              iter.hasNext();)
					{
							attributeCondition = (Condition) iter.next();
							probabilityEstimationQuery.addCondition(attributeCondition);
					}
				else probabilityEstimationQuery.addCondition(attributeCondition);
				ProbabilityDistributionElement newConditionalProbability=
          new ProbabilityDistributionElement(oldConditionalProbability.getTargetValue());
        System.out.println("***********************************");
				int countIstances;
				try {
					countIstances = probabilityEstimationQuery.getCount();
				} catch (SQLException e) {
					// On a failed count the statement is closed before rethrowing; on success it
					// is closed after the element is stored.
					probabilityEstimationQuery.closeStatement();
					throw e;
				}
				// The denominator uses the previous estimate's count rather than the class total:
				// with 6 previous rows, 3 distinct values and 2 new matches, (2+1)/(6+3) gives
				// about 0.333.
				double probability = (countIstances+1.)/( oldConditionalProbability.getCountIstances()+distinctValue);
				newConditionalProbability.setCountIstances(countIstances);
				newConditionalProbability.setConditionalProbability(probability);
				newConditionalProbability.setQuery(probabilityEstimationQuery);
				conditionalProbabilityList.add(newConditionalProbability);
        probabilityEstimationQuery.closeStatement();
			}

	}


	public Element getXMLRepresentation(Document doc)
	{
		Element propertyElement = doc.createElement("property");

		// aggiungo l'attributo relativo alla proprieta`
		propertyElement.appendChild(attribute.getXMLRepresentation(doc));

		// aggiungo il proprio valore
		if (value instanceof Interval) {
				Element intervalElement = ((Interval) value).getXMLRepresentation(doc);
				propertyElement.appendChild(intervalElement);
		} else {
				Element valueElement = doc.createElement("value");
				propertyElement.appendChild(valueElement);
				Text valueText;
				try {
					valueElement.setAttribute("class", value.getClass().getName());
					valueText = doc.createTextNode(value.toString());
				} catch (NullPointerException e) {
					valueElement.setAttribute("class", "String");
					valueText = doc.createTextNode("null");
				}
				valueElement.appendChild(valueText);
		}

		// aggiungo la lista delle probabilita` condizionali
		Element conditionalProbabilityListElement = doc.createElement("conditionalProbabilityList");
		propertyElement.appendChild(conditionalProbabilityListElement);
		for(Iterator conditionalProbabilityIterator=conditionalProbabilityList.iterator();
        conditionalProbabilityIterator.hasNext();)
		{
			ProbabilityDistributionElement currentProbability = (ProbabilityDistributionElement) conditionalProbabilityIterator.next();
			Element probabilityElement = currentProbability.getConditionalXMLRepresentation(doc);
			conditionalProbabilityListElement.appendChild(probabilityElement);
		}

		// aggiungo la query associata
		Element associatedQueryElement = doc.createElement("associatedQuery");
				// The SQL goes in a CDATA section, so characters such as < and & need no escaping.
				Text associatedQueryText = doc.createCDATASection(associatedQuery.toSQL());
				associatedQueryElement.appendChild(associatedQueryText);
		propertyElement.appendChild(associatedQueryElement);

		return propertyElement;

	}

}
