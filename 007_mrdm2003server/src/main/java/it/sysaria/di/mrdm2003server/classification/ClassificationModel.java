/*
 * Mines classification features from a relational schema by exploring join paths outward from the
 * table that holds the target attribute. build uses incompleteFirstOrderFeatureList as a FIFO
 * queue of paths that have no property yet. For each path it adds complete features to
 * firstOrderFeatureList: one per distinct value, or one per discretized interval for attributes of
 * type code 1. It then extends the path through each group of relationships that leaves its last
 * table. Discretization runs extractIntervals, organizeValues, mergeIntervals and
 * findIntervalsWithNewBounds in that order. build must run before getXMLRepresentation, which
 * serializes both result lists together with the schema and the target.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccess.Query;
import it.sysaria.di.mrdm2003server.dataaccess.Relationship;
import it.sysaria.di.mrdm2003server.dataaccess.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class ClassificationModel {
	/**
	 * Set when the model is constructed, so the date written by getXMLRepresentation is the
	 * creation time, not the build time.
	 */
	GregorianCalendar date = new GregorianCalendar();
	String userName;
	TargetAttribute target;

	ElaboratedSchema targetSchema;
	Database database;

	/**
	 * Complete features (each with a property) produced by build; getXMLRepresentation serializes
	 * these.
	 */
	ArrayList firstOrderFeatureList = new ArrayList();
	/**
	 * Queue of path-only features; build takes from the front and appends to the back, so entries
	 * stay ordered by non-decreasing path length.
	 */
	ArrayList incompleteFirstOrderFeatureList = new ArrayList();

	/**
	 * Features up to this path length get properties, while their extensions of length maxLen + 1
	 * are queued but never processed.
	 */
	int maxLen;
	int needDiscretization = 20;
	/**
	 * Every structural feature made by createIncompleteFeature lands here, including those on
	 * paths queued beyond maxLen.
	 */
	LinkedList distinctStructuralFeature = new LinkedList();

	/**
	 * Largest information loss at which mergeIntervals still joins two adjacent intervals.
	 */
	double threshold = 0.05;

	public ClassificationModel(ElaboratedSchema targetSchema, Database database, int maxLen, String userName) {
		this.targetSchema = targetSchema;
		this.database = database;
		this.maxLen = maxLen;
		this.userName = userName;
		// A single TargetAttribute is created here and shared by every feature, since clones copy
		// the reference.
		target = new TargetAttribute(targetSchema.getTargetAttribute(), database);
	}

	public void build() throws SQLException {
		ArrayList relationshipGroupList = new ArrayList();
		ArrayList valuesList = new ArrayList();
		LinkedList intervalsList = new LinkedList();
		ArrayList relationshipList = new ArrayList();

		int patternLen = 0;

		// Root of all paths: it sits at the target table with path length 0, and its constructor
		// counts the target rows.
		FirstOrderFeature firstFeature = new FirstOrderFeature(targetSchema.getTargetAttribute().getParentTable(),
				target, database);
		incompleteFirstOrderFeatureList.add(firstFeature);

		// Because the queue is breadth-first, checking only the head is enough. For example, with
		// maxLen 1 the root (length 0) and its children (length 1) are expanded, and the first
		// grandchild (length 2) reaching the head ends the loop.
		while (incompleteFirstOrderFeatureList.size() > 0
				&& ((FirstOrderFeature) incompleteFirstOrderFeatureList.get(0)).getPathLen() < maxLen + 1) {

			FirstOrderFeature incompleteFeature = (FirstOrderFeature) incompleteFirstOrderFeatureList.remove(0);

			Table lastTable = incompleteFeature.getLatsTable();

			// Create complete first order features with the attributes of the
			// last
			// table and the instances of the the target set
			ArrayList attributeList = lastTable.getAttributes();
			Iterator attributeIterator = attributeList.iterator();
			while (attributeIterator.hasNext()) {
				Attribute currentAttribute = (Attribute) attributeIterator.next();

				// Keys, the target attribute itself and type code 3 never become properties.
				if (!currentAttribute.isForeignKey() && !currentAttribute.isPrimaryKey()
						&& !currentAttribute.equals(targetSchema.getTargetAttribute())
						&& currentAttribute.getAttributeType() != 3) {

					// Values come from the whole column, not restricted to the path. Their count
					// is passed to every property for this attribute, interval properties
					// included.
					valuesList = extractDistinctValues(currentAttribute);
					int distinctValues = valuesList.size();

					FirstOrderFeature completeFeature;

					// Type code 1 gets one feature per interval; every other accepted type gets
					// one per distinct value. An empty interval list yields no feature for the
					// attribute.
					if (currentAttribute.getAttributeType() == 1) {
						// le istanze dell'attributo vengono discretizzate.

						intervalsList = extractIntervals(incompleteFeature, currentAttribute);

						Iterator intervalsIterator = intervalsList.iterator();
						while (intervalsIterator.hasNext()) {
							Object currentValue = intervalsIterator.next();

							completeFeature = createCompleteFeature(incompleteFeature, currentAttribute, distinctValues,
									currentValue);
							firstOrderFeatureList.add(completeFeature);
						}

					} else {
						Iterator valuesIterator = valuesList.iterator();
						while (valuesIterator.hasNext()) {
							Object currentValue = valuesIterator.next();
							completeFeature = createCompleteFeature(incompleteFeature, currentAttribute, distinctValues,
									currentValue);
							firstOrderFeatureList.add(completeFeature);
						}
					}
				}
			}

			// create incomplete first order features with the pathes that
			// upgrade
			// the last table
			relationshipList = (ArrayList) lastTable.getRelationships().clone();
			// Leaves only relationships of lastTable, grouped so that those reaching the same
			// parent table are adjacent.
			relationshipList = prepareRelationship(relationshipList, lastTable);

			// Each extractRelationshipGroup call removes what it returns, so the loop ends after
			// queuing one new feature per parent table.
			while (relationshipList.size() > 0) {
				relationshipGroupList = extractRelationshipGroup(relationshipList);
				FirstOrderFeature newIncompleteFeature = createIncompleteFeature(incompleteFeature,
						relationshipGroupList);

				incompleteFirstOrderFeatureList.add(newIncompleteFeature);
			}
		}

	}

	/**
	 * Returns null, after printing the exception, if no DOM builder can be configured; the date
	 * uses a US locale so its text does not depend on the server default.
	 */
	public Document getXMLRepresentation() {
		Document modelRepresentation = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			modelRepresentation = builder.newDocument();

			Element rootElement = modelRepresentation.createElement("model");
			modelRepresentation.appendChild(rootElement);

			Element userElement = modelRepresentation.createElement("user");
			Text userText = modelRepresentation.createTextNode(userName);
			userElement.appendChild(userText);
			rootElement.appendChild(userElement);

			Element dateElement = modelRepresentation.createElement("date");
			Text dateText = modelRepresentation
					.createTextNode(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG, Locale.US)
							.format(date.getTime()));
			dateElement.appendChild(dateText);
			rootElement.appendChild(dateElement);

			Element schemaElement = targetSchema.getXMLRepresentation(modelRepresentation);
			rootElement.appendChild(schemaElement);

			Element classificationElement = modelRepresentation.createElement("classification");
			rootElement.appendChild(classificationElement);

			classificationElement.appendChild(target.getXMLRepresentation(modelRepresentation));

			Element firstOrderFeaturesListElement = modelRepresentation.createElement("firstOrderFeaturesList");
			classificationElement.appendChild(firstOrderFeaturesListElement);

			Iterator firstOrderFeaturesIterator = firstOrderFeatureList.iterator();
			while (firstOrderFeaturesIterator.hasNext()) {
				FirstOrderFeature currentFeature = (FirstOrderFeature) firstOrderFeaturesIterator.next();

				Element firstOrderFeatureElement = currentFeature.getXMLRepresentation(modelRepresentation);
				firstOrderFeaturesListElement.appendChild(firstOrderFeatureElement);
			}

			Element distinctStructuralFeaturesListElement = modelRepresentation
					.createElement("distinctStructuralFeaturesList");
			classificationElement.appendChild(distinctStructuralFeaturesListElement);

			Iterator distinctStructuralFeaturesIterator = distinctStructuralFeature.iterator();
			while (distinctStructuralFeaturesIterator.hasNext()) {
				StructuralFeature currentStructural = (StructuralFeature) distinctStructuralFeaturesIterator.next();

				Element structuralElement = currentStructural.getXMLRepresentation(modelRepresentation);
				distinctStructuralFeaturesListElement.appendChild(structuralElement);
			}

		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		}

		return modelRepresentation;
	}

	/**
	 * Runs a one-column projection and keeps each value once, in first-seen order. Duplicates are
	 * detected with equals through a linear list scan.
	 */
	private ArrayList extractDistinctValues(Attribute anAttribute) throws SQLException {
		ArrayList valuesList = new ArrayList();

		Integer queryHandler = database.addQuery();
		Query attributeValueQuery = database.getQuery(queryHandler);

		attributeValueQuery.addProjection(anAttribute);

		ResultSet valuesResultSet = attributeValueQuery.getResultset();
		while (valuesResultSet.next()) {
			Object currentObject = valuesResultSet.getObject(1);
			if (!valuesList.contains(currentObject)) {
				valuesList.add(currentObject);
			}
		}

		valuesResultSet.close();
		attributeValueQuery.closeStatement();

		return valuesList;
	}

	/**
	 * Reads the target value and the attribute along the current path, sorted by the attribute,
	 * and collapses them into one IntervalValue per distinct value, each fed the class of every
	 * matching row. The result then goes through the three interval steps. An empty query gives an
	 * empty list.
	 */
	private LinkedList extractIntervals(FirstOrderFeature incompleteFeature, Attribute currentAttribute)
			throws SQLException {

		LinkedList intervalsList = new LinkedList();
		LinkedList valuesList = new LinkedList();

		Query sortQuery = new Query();
		// At the target table the query starts from the target primary key; deeper paths fill a
		// fresh Query from the last structural feature's query, so rows come from the path's own
		// query.
		if (incompleteFeature.getPathLen() == 0) {
			int sortHandler = database.addQuery();
			sortQuery = database.getQuery(sortHandler);

			sortQuery.addProjection(target.getTarget().getParentTable().getPrimaryKey());
		} else {
			sortQuery = incompleteFeature.getLastStructuralFeature().getAssociatedQuery().cloneQuery(sortQuery);
		}

		sortQuery.addProjection(target.getTarget());
		sortQuery.addProjection(currentAttribute);
		// The sort is required: equal values must be adjacent for the collapse below, and interval
		// order follows it.
		sortQuery.addOrderByClause(currentAttribute);

		ResultSet sortedResults = sortQuery.getResultset();

		// estraggo i valori da inserire negli intervalli
		if (sortedResults.next()) {
			double lastAttributeValue = sortedResults.getDouble(currentAttribute.getAttributeName());
			IntervalValue currentIntervalValue = new IntervalValue(lastAttributeValue);

			Object istanceClass = sortedResults.getObject(target.getTarget().getAttributeName());
			currentIntervalValue.setClass(istanceClass);

			while (sortedResults.next()) {
				double attributeValue = sortedResults.getDouble(currentAttribute.getAttributeName());
				istanceClass = sortedResults.getObject(target.getTarget().getAttributeName());

				// A new IntervalValue starts only when the value changes; for example, values 1,
				// 1, 2 give two entries, the first fed two classes.
				if (attributeValue != lastAttributeValue) {
					valuesList.add(currentIntervalValue);
					lastAttributeValue = attributeValue;
					currentIntervalValue = new IntervalValue(attributeValue);
				}
				currentIntervalValue.setClass(istanceClass);
			}
			// anche l'ultimo valore letto va inserito nella lista
			valuesList.add(currentIntervalValue);

			// This point is reached only with at least one IntervalValue, which the steps below
			// need because each begins with next().
			intervalsList = organizeValues(valuesList, currentAttribute);
			intervalsList = mergeIntervals(intervalsList);
			intervalsList = findIntervalsWithNewBounds(intervalsList);

		}

		sortedResults.close();
		sortQuery.closeStatement();

		return intervalsList;
	}

	/**
	 * Splits the sorted values into runs of equal class. For example, classes A, A, B, A give
	 * FIRST [A, A], MIDDLE [B] and LAST [A]. A single run ends up typed LAST.
	 */
	private LinkedList organizeValues(LinkedList valuesList, Attribute currentAttribute) {
		LinkedList intervalsList = new LinkedList();

		Iterator valuesIterator = valuesList.iterator();

		IntervalValue lastIntervalValue = (IntervalValue) valuesIterator.next();
		Object lastClass = lastIntervalValue.getClassValue();

		// tipo 0: primo intervallo, tipo 1: intervallo intermedio, tipo 2:
		// ultimo intervallo
		Interval currentInterval = new Interval(Interval.FIRST, lastIntervalValue, currentAttribute);
		intervalsList.add(currentInterval);

		while (valuesIterator.hasNext()) {
			IntervalValue currentIntervalValue = (IntervalValue) valuesIterator.next();
			Object currentClass = currentIntervalValue.getClassValue();

			if (currentClass.equals(lastClass)) {
				currentInterval.addValue(currentIntervalValue);
			} else {
				lastClass = currentClass;
				currentInterval = new Interval(Interval.MIDDLE, currentIntervalValue, currentAttribute);
				intervalsList.add(currentInterval);
			}
		}

		currentInterval.setType(Interval.LAST);

		return intervalsList;
	}

	/**
	 * Tentatively merges each incoming interval with the last kept one. Loss is the merged entropy
	 * minus the cardinality-weighted mean of the two entropies. For example, 0.5 over 3 values and
	 * 0 over 1 give a mean of 0.375, so a merged entropy of 0.4 loses 0.025 and merges.
	 */
	private LinkedList mergeIntervals(LinkedList oldIntervalsList) {

		LinkedList newIntervalsList = new LinkedList();
		ListIterator oldIntervalsIterator = oldIntervalsList.listIterator();
		Interval currentNewInterval, currentOldInterval, newInterval;

		currentNewInterval = (Interval) oldIntervalsIterator.next();
		newIntervalsList.add(currentNewInterval);

		while (oldIntervalsIterator.hasNext()) {
			currentOldInterval = (Interval) oldIntervalsIterator.next();
			currentNewInterval = (Interval) newIntervalsList.removeLast();

			newInterval = currentOldInterval.mergeInterval(currentNewInterval);

			double newIntervalEntropy = newInterval.getEntropy();
			int oldCardinality = currentOldInterval.getIntervalCardinality();
			int newCardinality = currentNewInterval.getIntervalCardinality();
			int totalCardinality = oldCardinality + newCardinality;
			double jointEntropy = (double) (currentOldInterval.getEntropy() * oldCardinality / totalCardinality)
					+ (double) (currentNewInterval.getEntropy() * newCardinality / totalCardinality);
			double informationLose = newIntervalEntropy - jointEntropy;

			// Only the incoming interval's type is checked, so the first kept interval can absorb
			// MIDDLE intervals, but a LAST interval is never merged in.
			if (informationLose < threshold && currentOldInterval.getType() != Interval.FIRST
					&& currentOldInterval.getType() != Interval.LAST) {

				newIntervalsList.add(newInterval);

			} else {
				newIntervalsList.add(currentNewInterval);
				newIntervalsList.add(currentOldInterval);
				currentNewInterval = currentOldInterval;
			}
		}

		// Retyping the tail supplies the LAST marker that ends the loop in
		// findIntervalsWithNewBounds.
		Interval lastInterval = (Interval) newIntervalsList.get(newIntervalsList.size() - 1);
		lastInterval.setType(Interval.LAST);

		return newIntervalsList;
	}

	/**
	 * Sets each boundary between neighbouring intervals and copies them out, stopping at the
	 * interval typed LAST. With a single interval the body runs once, finds no successor, prints a
	 * diagnostic and exits.
	 */
	private LinkedList findIntervalsWithNewBounds(LinkedList oldIntervalsList) {
		LinkedList newIntervalsList = new LinkedList();
		Iterator oldIntervalsIterator = oldIntervalsList.iterator();

		Interval lastInterval = (Interval) oldIntervalsIterator.next();
		Interval currentInterval;

		do {
			if (oldIntervalsIterator.hasNext()) {
				currentInterval = (Interval) oldIntervalsIterator.next();
				performBounds(lastInterval, currentInterval);

				newIntervalsList.add(lastInterval);
				lastInterval = currentInterval;
			} else {
				System.out.println("Incontrato problema nella costruzione della lista degli intervalli");
				System.out.println("*************************************");
				System.out.println("*************************************");
				System.out.println("*************************************");
				System.out.println("*************************************");
				System.out.println("*************************************");
			}
		} while (lastInterval.getType() != Interval.LAST);

		newIntervalsList.add(lastInterval);

		return newIntervalsList;
	}

	/**
	 * Places the shared boundary at the mean of the left maximum and the right minimum, weighted
	 * by positive cases with zero counted as one. For example, max 10 with 3 positives and min 20
	 * with 1 give (30 + 20) / 4 = 12.5. A NaN result is printed but still stored.
	 */
	public void performBounds(Interval lastInterval, Interval currentInterval) {
		int lastPositive = lastInterval.getPositiveCases() == 0 ? 1 : lastInterval.getPositiveCases();
		int currentPositive = currentInterval.getPositiveCases() == 0 ? 1 : currentInterval.getPositiveCases();
		int sumPositive = lastPositive + currentPositive;

		double lastMax = lastInterval.getMaxValue();
		double currentMin = currentInterval.getMinValue();
		double breakPoint = (lastPositive * lastMax + currentPositive * currentMin) / sumPositive;
		if (Double.isNaN(breakPoint))
			System.out.println("Errore");

		lastInterval.setMax(breakPoint);
		currentInterval.setMin(breakPoint);
	}

	/**
	 * Works on a clone, so the incomplete feature stays reusable for other values and for path
	 * extension.
	 */
	private FirstOrderFeature createCompleteFeature(FirstOrderFeature incompleteFeature, Attribute currentAttribute,
			int distinctValues, Object currentValue) throws SQLException {
		FirstOrderFeature completeFeature = incompleteFeature.cloneFeature();
		completeFeature.addProperty(currentAttribute, currentValue, distinctValues);

		return completeFeature;
	}

	/**
	 * Extends a copy of the path by one relationship group, records the new structural feature and
	 * increments pathLen, which keeps pathLen equal to the number of structural features.
	 */
	private FirstOrderFeature createIncompleteFeature(FirstOrderFeature incompleteFeature, ArrayList relationshipGroup)
			throws SQLException {
		FirstOrderFeature newIncompleteFeature = incompleteFeature.cloneFeature();

		StructuralFeature newStructuralFeature = newIncompleteFeature.addStructuralFeature(relationshipGroup);
		distinctStructuralFeature.add(newStructuralFeature);

		newIncompleteFeature.incPathLen();

		return newIncompleteFeature;
	}

	/**
	 * Keeps the relationships whose table is aTable and orders them by the first appearance of
	 * each attribute's parent table. Collections.sort is stable, so order within a group holds;
	 * for example, parents T1, T2, T1 become T1, T1, T2.
	 */
	private ArrayList prepareRelationship(ArrayList relationshipList, Table aTable) {
		ArrayList newList = new ArrayList();

		Iterator relationshipIterator = relationshipList.iterator();

		while (relationshipIterator.hasNext()) {
			Relationship currentRelationship = (Relationship) relationshipIterator.next();

			if (currentRelationship.getTable().equals(aTable)) {
				newList.add(currentRelationship);
			}
		}

		final ArrayList parentTables = new ArrayList();
		Iterator parentIterator = newList.iterator();
		while (parentIterator.hasNext()) {
			Table parentTable = ((Relationship) parentIterator.next()).getAttribute().getParentTable();
			if (!parentTables.contains(parentTable))
				parentTables.add(parentTable);
		}

		Collections.sort(newList, new Comparator() {
			public int compare(Object o1, Object o2) {
				Relationship r1 = (Relationship) o1;
				Relationship r2 = (Relationship) o2;

				if (r1.getAttribute().getParentTable().equals(r2.getAttribute().getParentTable())) {
					return 0;
				} else {
					return parentTables.indexOf(r1.getAttribute().getParentTable())
							- parentTables.indexOf(r2.getAttribute().getParentTable());
				}

			}
		});
		return newList;
	}

	/**
	 * Removes and returns the first relationship plus every later one whose attribute has the same
	 * parent table, scanning while the tables match. After prepareRelationship all entries share
	 * one table, so each call takes a whole group; an empty list gives an empty group.
	 */
	private ArrayList extractRelationshipGroup(ArrayList relationshipList) {
		Relationship previousRelationship;
		Relationship currentRelationship;

		Iterator relationshipIterator = relationshipList.iterator();
		ArrayList relationshipGroup = new ArrayList();

		if (relationshipIterator.hasNext()) {
			previousRelationship = (Relationship) relationshipIterator.next();
			currentRelationship = previousRelationship;
			relationshipIterator.remove();
			relationshipGroup.add(previousRelationship);

			while (relationshipIterator.hasNext()
					&& previousRelationship.getTable().equals(currentRelationship.getTable())) {

				currentRelationship = (Relationship) relationshipIterator.next();

				if (currentRelationship.getAttribute().getParentTable()
						.equals(previousRelationship.getAttribute().getParentTable())) {

					relationshipIterator.remove();
					relationshipGroup.add(currentRelationship);
					previousRelationship = currentRelationship;
				}
			}

			return relationshipGroup;
		} else {
			return relationshipGroup;
		}
	}

}
