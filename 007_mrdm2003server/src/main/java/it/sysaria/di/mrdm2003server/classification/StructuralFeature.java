package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Condition;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.Query;
import it.sysaria.di.mrdm2003server.dataaccess.Relationship;
import it.sysaria.di.mrdm2003server.dataaccess.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Una struttura è composta da una lista di relazioni, un attributo target ed è
 * associata ad una lista di coppie (ProbabilityDistributionElement,
 * possbileValue).
 * 
 */
public class StructuralFeature {

	//lista di ProbabilityDistributionElement
	private ArrayList probabilityDistributionList ;
		
	//lista delle relationship che stanno alla base della struttura
	private ArrayList relationshipList;

	//Query che recupera l'insiemde di tuple appartenenti alla struttura
	private Query associatedQuery;
	
	/**
	 * Builds the first structure from a group of relationships. It makes one query for the
	 * structure's instances, then, for each target value, a copy restricted to that value whose
	 * count gives the joint and conditional estimates. The caller's relationshipGroup is passed
	 * uncloned, so it comes back reordered and without its aliased relationships.
	 */
	public StructuralFeature(ArrayList relationshipGroup, TargetAttribute aTarget, Database database, long tablesCardinalityProduct) throws SQLException {

		this.probabilityDistributionList = new ArrayList();
		
		// Creazione di una query usata per estrarre le tuple appartenenti alla struttura
		// (istanze della struttura) 
		int probabilityEstimationHandle = database.addQuery();
		Query probabilityEstimationQuery = database.getQuery(probabilityEstimationHandle);

		// The returned query is the same object that was passed in, now carrying the join
		// conditions.
		probabilityEstimationQuery = createFirstProbabityEstimationQuery(
			probabilityEstimationQuery,
			relationshipGroup,
			aTarget,
			database);
			
		// Projecting the target table's primary key makes each instance one row of that table.
		probabilityEstimationQuery.addProjection(
			aTarget.getTarget().getParentTable().getPrimaryKey());

		// associazione della query appena creata con la struttura
		this.associatedQuery = probabilityEstimationQuery;

		//estrazione della lista dei valori possibili dell'attributo target		
		ArrayList possibleValuesList = aTarget.getPossibleValues();
			
		//per ogni possibleValue calcola la probabilità (congiunta, condizionale)			
		//associata ad una data struttura
		Iterator possibleValuesIterator = possibleValuesList.iterator();
		while(possibleValuesIterator.hasNext()) {
				
			PossibleValue targetValue = (PossibleValue) possibleValuesIterator.next();

			//crea la query usata per la stima di probabilità congiunta
			//query equivalente alla operazione di join di n relazioni
			int completeQueryHandle = database.addQuery();
			Query completeQuery = database.getQuery(completeQueryHandle);
	 		// Each value works on its own copy, so the shared query never carries a target
	 		// condition and stays reusable as the associated query.
	 		completeQuery = probabilityEstimationQuery.cloneQuery(completeQuery);

			//Creazione e aggiunta alla query complete della condizione target==valore			
			Object value = targetValue.getValue();
			// Uses the same operator code 5 as the frequency queries in TargetAttribute, so this
			// count and the value's frequency are taken on the same terms.
			Condition targetCondition = new Condition(aTarget.getTarget(), 5, value);
			completeQuery.addCondition(targetCondition);			
				
			//creazione della probability distribution associata alla struttura
			ProbabilityDistributionElement newProbabilityDistributionElement = new ProbabilityDistributionElement(value);
			
			//calcolo stima della probabilità congiunta
			int countIstances = completeQuery.getCount();
			//Laplace corretto!!!
			double jointProbability = ((double)(countIstances + 1)/tablesCardinalityProduct);

			//calcolo stima della probabilità condizionale a partire da quella congiunta
			//Laplace corretto!!!
			double conditionalProbability = jointProbability / (double)(targetValue.getFrequency());
		
			//aggiunta valori di probabilità nella probability distribution
			newProbabilityDistributionElement.setConditionalProbability(conditionalProbability);
			// Joint is (count + 1) / tablesCardinalityProduct, so a value with no instances still
			// gets a nonzero probability. For example, 9 instances over a product of 1000 give
			// 0.01, and with frequency 0.25 the conditional is 0.04. A product of zero gives
			// infinity instead of an exception.
			newProbabilityDistributionElement.setJointProbability(jointProbability);
			newProbabilityDistributionElement.setCountIstances(countIstances);
			// The restricted query stays with the element because the extension constructor clones
			// it to build the next structure.
			newProbabilityDistributionElement.setQuery(completeQuery);

			//aggiunta della proability distribution alla lista delle probability distribution
			this.probabilityDistributionList.add(newProbabilityDistributionElement);
			//chiude lo statement
			completeQuery.closeStatement();
		}

		
	}

	/**
	 * Costruttore usato per Allargare la struttura
	 */	
	public StructuralFeature(ArrayList relationshipGroup, TargetAttribute aTarget, StructuralFeature lastStructuralFeature, Database database, long tablesCardinalityProduct) throws SQLException {

		// Extends lastStructuralFeature with one new element per old element, in the same order,
		// each built from the old element's query plus the new relationships. relationshipGroup is
		// cloned at every use because the query builder removes aliased relationships from the
		// list it receives.
		this.probabilityDistributionList = new ArrayList();

		//Creazione dell'associated query
		associatedQuery = createProbabityEstimationQuery(
				lastStructuralFeature.associatedQuery,
				(ArrayList) relationshipGroup.clone(),
				aTarget,
				database);

		//Estrazione della lista di probability distribution associata alla vecchia struttura		
		Iterator lastProbabilityDistributionIterator = lastStructuralFeature.getProbabilityDistributionList().iterator();

		/* Per ogni probability distribution della struttura precedente viene
		  creata la corrispondente probability distribution per la nuova struttura */
		while(lastProbabilityDistributionIterator.hasNext()) {
			ProbabilityDistributionElement oldProbabilityDistributionElement = (ProbabilityDistributionElement)lastProbabilityDistributionIterator.next();

			//creo una query che mi estrae l'insieme di istanze appartenenti alla struttura
			int estimationProbabilityHandler = database.addQuery();
			Query probabilityEstimationQuery = database.getQuery(estimationProbabilityHandler);

			//creo la nuovo query associata alla sttuttura a partire dalla query
			//associata alla vecchia struttura
			probabilityEstimationQuery = createProbabityEstimationQuery(
				oldProbabilityDistributionElement.getAssociatedQuery().cloneQuery(probabilityEstimationQuery),
				(ArrayList)relationshipGroup.clone(),
				aTarget, 
				database);

			//creo una nuova probability distribution a partire dalla vecchia
			ProbabilityDistributionElement newProbabilityDistributionElement = new ProbabilityDistributionElement(oldProbabilityDistributionElement.getTargetValue());

			//calcolo la probabilità congiunta
			int countIstances = probabilityEstimationQuery.getCount();
			// Same +1 numerator as the first structure. The conditional below divides by the old
			// element's joint: for example, 0.004 / 0.01 gives 0.4.
			double jointProbability = ((countIstances+1)/(double)tablesCardinalityProduct);	

			//calcolo la probabilità condizionata
			double conditionalProbability = jointProbability/oldProbabilityDistributionElement.getJointProbability();

			newProbabilityDistributionElement.setCountIstances(countIstances);
			newProbabilityDistributionElement.setJointProbability(jointProbability);
			newProbabilityDistributionElement.setConditionalProbability(conditionalProbability);
			newProbabilityDistributionElement.setQuery(probabilityEstimationQuery);
			this.probabilityDistributionList.add(newProbabilityDistributionElement);
			probabilityEstimationQuery.closeStatement();
		}
	}
	
	/**
	 * Restituisce la lista delle probability distribution
	 */
	public ArrayList getProbabilityDistributionList() { 
		// Returns the field itself, so changes made by callers show up in this structure.
		return this.probabilityDistributionList;
	}

	/**
	 * Costruisce l'elemento XML associato allo structuralFeature.
	 */
	public Element getXMLRepresentation(Document doc) {

		//crea l'elemento 'struturalFeature'
		Element structuralFeatureElement = doc.createElement("structuralFeature");

		//crea l'elemento con tag 'probabilityDistributions'
		Element probabilityDistributionsElement = doc.createElement("probabilityDistributions");
		structuralFeatureElement.appendChild(probabilityDistributionsElement);

		Iterator probabilityDistributionIterator = this.probabilityDistributionList.iterator();
		while (probabilityDistributionIterator.hasNext()) {
			ProbabilityDistributionElement currentProbability = (ProbabilityDistributionElement) probabilityDistributionIterator.next();
			Element probabilityElement = currentProbability.getCompleteXMLRepresentation(doc);
			probabilityDistributionsElement.appendChild(probabilityElement);
		}

		//TODO: Da completare l'elemento relazionship.
		Element relationshipListElement = doc.createElement("relationshipList");
		structuralFeatureElement.appendChild(relationshipListElement);

		//Aggiungiamo un elemento "associatedQuery" contente la query SQL che recupera
		//tutte le istanze associate con la struttura
		Element associatedQueryElement = doc.createElement("associatedQuery");
		// CDATA lets the SQL's comparison signs and quotes pass without escaping.
		Text associatedQueryText = doc.createCDATASection(this.associatedQuery.toSQL());
		associatedQueryElement.appendChild(associatedQueryText);
		structuralFeatureElement.appendChild(associatedQueryElement);
		
		return structuralFeatureElement;
	}

	/**
	 * Restituisce la query associata
	 */
	public Query getAssociatedQuery() {
		return this.associatedQuery;
	}

	/* GESTIONE DEGLI ALIAS DELLE TABELLE */
	
	/**
	 * Costruisce la query necessaria ad estrarre le tuple appartenenti alla struttura.
	 */
	private Query createProbabityEstimationQuery(
		Query probabilityEstimationQuery,
		ArrayList relationshipGroup,
		TargetAttribute aTarget, 
		Database database
	) {
			
		//estrae le relationship che evidenziano la necessità di un alias
		ArrayList needAlias = extractNeededAlias(relationshipGroup);
		// Builds a new query rather than editing the given one. Projections and conditions come
		// from the old query, and joins are rebuilt with each aliased relationship mapped onto a
		// fresh AliasTable. Removes the aliased relationships from relationshipGroup, which is why
		// callers pass a copy.
		relationshipGroup.removeAll(needAlias);
	
		//creo la nuova query che restituirà nel nuovo risultato
		int createdQueryHandler = database.addQuery();

		Query createdQuery = database.getQuery(createdQueryHandler);
		createdQuery.setProjectionList(probabilityEstimationQuery.getProjectionList());
		createdQuery.setConditionList(probabilityEstimationQuery.getConditionList());
			
			
		//associo alle relationship in needAlias le relative associatedRelationship
		Iterator needAliasIterator = needAlias.iterator();
		// Ends up holding the table of the last aliased relationship, and only old joins on that
		// table are remapped below. With no aliased relationship it stays null, and every old join
		// is copied unchanged.
		Table needAliasTable = null;
		ArrayList aliasList = new ArrayList();

		while(needAliasIterator.hasNext()) {
			Relationship needAliasRelationship = (Relationship)needAliasIterator.next();
			needAliasTable = needAliasRelationship.getTable();
			AliasTable tableVariable = new AliasTable(needAliasTable);
			aliasList.add(tableVariable);
			Relationship aliasRelationship = tableVariable.getAssociatedRelationship(needAliasRelationship);
			createdQuery.addJoinCondition(aliasRelationship);
		}

		//aggiungo le double relationship che non necessitano di un alias (quelle che non crearno il problema
		//di riferirsi più volte ad una tabella stessa tabella).
		Iterator otherRelationshipsIterator = relationshipGroup.iterator();
		while (otherRelationshipsIterator.hasNext()) {
			Relationship commonRelationship = (Relationship) otherRelationshipsIterator.next();
			// Without aliases the relationship joins as it is.
			if (aliasList.isEmpty())
				createdQuery.addJoinCondition(commonRelationship);
			Iterator aliasIterator = aliasList.iterator();
			while(aliasIterator.hasNext()) {
				AliasTable currentAlias = (AliasTable)aliasIterator.next();
				Relationship mappedAliasRelationship = currentAlias.getAssociatedRelationship(commonRelationship);
				// Each remaining relationship is added once per alias.
				createdQuery.addJoinCondition(mappedAliasRelationship);
			}
		}

		//analizzo la query vecchia per vedere se ce qualche attributo della tabella
		//analiozzata dal needAlias

		ArrayList queryRelationshipsList = probabilityEstimationQuery.getJoinList();
		Iterator queryRelationshipsIterator = queryRelationshipsList.iterator();
			
		while (queryRelationshipsIterator.hasNext()) {
			
			Relationship queryRelationship = (Relationship) queryRelationshipsIterator.next();
			
			//se l'attributo appartiene ad una tabella per cui esistono alias allora				
			if (queryRelationship.getAttribute().getParentTable().equals(needAliasTable)) {
				Iterator aliasIterator = aliasList.iterator();
				while(aliasIterator.hasNext()) {
					AliasTable currentAlias = (AliasTable)aliasIterator.next();
					Relationship mappedAliasRelationship = currentAlias.getAssociatedRelationship(queryRelationship);
					createdQuery.addJoinCondition(mappedAliasRelationship);
				}
			} else {
				createdQuery.addJoinCondition(queryRelationship);
			}
		}
		
		return createdQuery;
	}
	

	
	/**
	 * Costruisce la query necessaria ad estrarre le tuple appartenenti alla struttura.
	 */
	private Query createFirstProbabityEstimationQuery(
		Query probabilityEstimationQuery,
		ArrayList relationshipGroup, 
		TargetAttribute aTarget,
		Database database) {
			
		//estrae le relationship che evidenziano la necessità di un alias
		ArrayList needAlias = extractNeededAlias(relationshipGroup);
		// Changes the caller's list. Only the first aliased relationship is joined; the other
		// aliased ones are left out of this query.
		relationshipGroup.removeAll(needAlias);
			
		//aggiungo alla query la prima relationship che necessita di un alias
		if (needAlias.size() > 0) {
			Relationship needAliasRelationship = (Relationship) needAlias.get(0);
			probabilityEstimationQuery.addJoinCondition(needAliasRelationship);
		}
		
		//aggiungo il restao delle relationship
		Iterator otherRelationshipsIterator = relationshipGroup.iterator();
		while (otherRelationshipsIterator.hasNext()) {
			Relationship commonRelationship = (Relationship) otherRelationshipsIterator.next();
			probabilityEstimationQuery.addJoinCondition(commonRelationship);
		}
	
		return probabilityEstimationQuery;
	}
	
	
	/**
	 * Data una lista di relationship estrae un sottoinsieme di tali relationship
	 * caratterizzate dal problema che si riferiscono alla stessa tabella più di una volta
	 */
	private ArrayList extractNeededAlias(ArrayList relationshipGroup) {
		// Sorts relationshipGroup in place by comparing source attributes, then returns the first
		// run of adjacent relationships that share a source attribute. A group with fewer than two
		// relationships, or with no adjacent match, gives an empty list.
		ArrayList needAlias = new ArrayList();
		
		final ArrayList sourceAttributes = new ArrayList();
		Iterator sourceIterator = relationshipGroup.iterator();
		while (sourceIterator.hasNext()) {
			Attribute sourceAttribute = ((Relationship) sourceIterator.next()).getsSourceAttribute();
			if (!sourceAttributes.contains(sourceAttribute))
				sourceAttributes.add(sourceAttribute);
		}
		
		Collections.sort(relationshipGroup, new Comparator() {
			public int compare(Object o1, Object o2) {
				Relationship r1 = (Relationship) o1;
				Relationship r2 = (Relationship) o2;
				
				if (r1.getsSourceAttribute().equals(r2.getsSourceAttribute()))
					return 0;

				else 
					return sourceAttributes.indexOf(r1.getsSourceAttribute()) - sourceAttributes.indexOf(r2.getsSourceAttribute());
			}});

		Iterator groupIterator = relationshipGroup.iterator();

		if (groupIterator.hasNext()) {

			Relationship previousRelationship = (Relationship) groupIterator.next();
		
			if (groupIterator.hasNext()) {
		
				Relationship currentRelationship = (Relationship) groupIterator.next();
				boolean found = previousRelationship.getsSourceAttribute().equals(currentRelationship.getsSourceAttribute());
	
				while (groupIterator.hasNext() && !found) {

					if (currentRelationship.getsSourceAttribute().equals(previousRelationship.getsSourceAttribute()))
						found = true;
	
					else {
						previousRelationship = currentRelationship;
						currentRelationship = (Relationship) groupIterator.next();
						found = currentRelationship.getsSourceAttribute().equals(previousRelationship.getsSourceAttribute());
					}
				}
	
				boolean isEqual = true;
	
				if (found) {
					// Current goes in before previous, and the order matters because the
					// first-structure builder joins only element 0.
					needAlias.add(currentRelationship);
					needAlias.add(previousRelationship);
				
					Attribute sourceAttribute = currentRelationship.getsSourceAttribute();
				
					// Stops at the first different source attribute, so at most one run is ever
					// returned.
					while (groupIterator.hasNext() && isEqual) {
						currentRelationship = (Relationship) groupIterator.next();
					
						if (currentRelationship.getsSourceAttribute().equals(sourceAttribute))
							needAlias.add(currentRelationship);
		
						else 
							isEqual = false;
					}
				}
			}
		}
		return needAlias;
	}

	
}
