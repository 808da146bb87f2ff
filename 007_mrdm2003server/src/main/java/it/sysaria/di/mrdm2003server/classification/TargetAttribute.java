package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Condition;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.Query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Classe che rappresenta un attributo target di classificazione e la lista dei suoi possibili valori
 * 
 * 
 */
public class TargetAttribute {
	//target rappresenta l'attributo di classificazione
	private Attribute target;

	//lista dei possibili valori del'attributo di classificazione. Gli elementi in questa
	//lista sono le istanze della classe PossibleValue
	private ArrayList possibleValues;
	
	/**
	 * Collects each distinct value of target together with its share of all rows. The projection
	 * has no conditions, so repeated values are skipped by isNewValue, and each distinct value
	 * costs one count query.
	 */
	public TargetAttribute(Attribute target, Database database) {
		this.possibleValues = new ArrayList();
		this.target = target;

		//recupero un ResultSet composto dall'insieme dei possibili dei possibili valori 
		//effettivamente assunti dall'attributo target. 
		Integer queryHandler = database.addQuery();
		Query query = database.getQuery(queryHandler);
		query.addProjection(target);
		
		try {

			ResultSet queryResult = query.getResultset();
			PossibleValue tempValue;
			// Counts every row of the projection, duplicates included; this is the denominator for
			// every frequency. An empty table means the loop never runs, so there is no division
			// by zero.
			int cardinality = query.getCount();

			while (queryResult.next()) {
				//recuperer l'i-esimo possibile valore e la relativa frequenza
				Object tempObject = queryResult.getObject(1);
				//Controllo se il valore recuperato non è già stato preso in esami
				if (isNewValue(tempObject)) {
					tempValue = new PossibleValue(tempObject);
		
					// conto il numero di occorrenze del possibile valore all'interno della tabella
					int frequencyQueryHandle = database.addQuery();
					Query frequencyQuery = database.getQuery(frequencyQueryHandle);
					frequencyQuery.addProjection(target);
						
					//creazione condizione e relativo inserimento nella query
					Condition classCondition = new Condition(target, 5, tempObject);					
					frequencyQuery.addCondition(classCondition);			

					int classCardinality = frequencyQuery.getCount();
					// For example, 30 matching rows out of 120 give 0.25.
					double frequency = classCardinality/(double)cardinality;
					
					tempValue.setFrequency(frequency); //Calcolo la frequenza (a priori) dell'attributo di classificazione
					tempValue.setIstancesCounter(classCardinality);
					this.possibleValues.add(tempValue);				
				}
			}
			queryResult.close();
			query.closeStatement();
		}

		catch (SQLException e) {
			// An SQLException is only printed. The object keeps whatever values were collected
			// before it, possibly none.
			System.out.println("*******************************");
			System.out.println("Errore imprevisto nella classe target attribute");
			System.out.println("*******************************");
			e.printStackTrace();
		}
	}



	/**
	 * Restituisce la lista dei possibili valori (istanze della classe PossibleValue)
	 */
	public ArrayList getPossibleValues() {
		return this.possibleValues;
	}

	/**
	 * Restituisce l'attributo target
	 */
	public Attribute getTarget() {
		return this.target;
	}

	/**
	 * Restituisce l'elemento dom dell'oggeto
	 */
	public Element getXMLRepresentation(Document doc) {
		//Crea un elemento TargetAttribute
		Element targetElement = doc.createElement("targetAttribute");
		
		//Crea/aggiunce l'elemento XML dell'attributo target al targetElement		
		Element targetAttributeElement = this.target.getXMLRepresentation(doc);
		targetElement.appendChild(targetAttributeElement);

		//Crea/aggiungo l'elemento di tipo lista di valori
		Element valuesList = doc.createElement("valuesList");
		targetElement.appendChild(valuesList);

		//Ittero sui possibili valori e genero i rispettivi elementi XML
		Iterator possibleValuesIterator = this.possibleValues.iterator();
		while (possibleValuesIterator.hasNext()) {
			//Recupero il valore corrente e crea/aggiunge
			//l'elemento 'targetValue' al 'targetElement'	 
			PossibleValue currentValue = (PossibleValue) possibleValuesIterator.next();
			Element valueElement = doc.createElement("targetValue");

			//aggiunta attributi all'elemento XML
			valueElement.setAttribute("class", currentValue.getValue().getClass().getName());
			valueElement.setAttribute("frequency", Double.toString(currentValue.getFrequency()));
			valueElement.setAttribute("counterIstances", Integer.toString(currentValue.getIstancesCounter()));
						
			//Genero il valore testuale tramite il toString dell'oggetto
			//TODO Sarebbe meglio usare un approccio più generico
			Text valueText = doc.createTextNode(currentValue.getValue().toString());

			//Aggiunge l'elemento testuale all'elemento valueElement
			valueElement.appendChild(valueText);

			//aggiunta dell'elemento corrente alla lista dei valori
			valuesList.appendChild(valueElement);
		}
		
		return targetElement;
	}
	

	/**
	 * A linear scan using equals, so each row costs one comparison per value already found.
	 */
	private boolean isNewValue(Object o) {
		boolean found = false;

		Iterator possibleValueIterator = this.possibleValues.iterator();
		PossibleValue tempValue;

		while (possibleValueIterator.hasNext() && !found) {
			tempValue = (PossibleValue) possibleValueIterator.next();
			if (tempValue.getValue() == null ? o == null : tempValue.getValue().equals(o))
				found = true;
		}

		return !found;
	}

}
