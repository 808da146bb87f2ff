package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccess.Query;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Each individual's class scores start from the class frequencies in the model. They are
 * multiplied by the conditional probability of every feature whose query returns that individual,
 * and the highest score picks the class. Position j always means the j-th entry of valuesList.
 */
public class AppliedModel {
	
	/**
	 * Stores an handle to the classification model XML document.
	 */

	Document classificationModel;


	/**
	 * Stores an handle to an elaborated schema object, that represents the
	 * ILP_Schema for our system.
	 */

	ElaboratedSchema schema;

	/**
	 * Stores an handle to a database object, representing the underlying
	 * ILP_Schema database.
	 */

	Database d;

	/** Maps each individual to its list of class probabilities. */

	Map individuals = new HashMap();

	/**
	 * Stores the list of the actual classification results.
	 */

	LinkedList<ClassificationResult> classificationResultsList = new LinkedList<ClassificationResult>();


	/**
	 * Stores the value of the class. This value is obtained directly from the
	 * classification model.
	 */

	LinkedList<String> classValueList = new LinkedList<String>();


	/**
	 * Constructor.Builds the AppliedModel object ready for subsequent behavior.
	 *
	 * @param classificationModelDocument
	 *            an XML document rapresenting the classification model;
	 * @param schema
	 *            An elaborated schema object representing the ILP_Schema;
	 * @param d
	 *            An database object, representing the underlying ILP_Schema
	 *            database.
	 * @throws SQLException
	 *             On database associated issues.
	 */

	public AppliedModel(Document classificationModelDocument, ElaboratedSchema schema, Database d) throws SQLException {

		this.classificationModel = classificationModelDocument;
		this.schema = schema;
		this.d = d;

		/** Caching classification-model frequency/probability values. */

		LinkedList probabilityList = new LinkedList(); // Lista vuota di
													   // probabilità
		Element valuesListElement = (Element) classificationModelDocument.getElementsByTagName("valuesList").item(0);
		// Every child is cast to Element, so valuesList must have no whitespace text nodes between
		// its children.
		NodeList list = valuesListElement.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Element targetAttributeValue = (Element) list.item(i);
			String frequencyString = targetAttributeValue.getAttribute("frequency");
			targetAttributeValue.getAttribute("class");
			Double frequencyDouble = Double.valueOf(frequencyString);
			probabilityList.add(frequencyDouble);

			Text classValueText = (Text) targetAttributeValue.getFirstChild();
			String classValue = classValueText.getData().trim();
			// Index i here pairs with index i in probabilityList; argmax positions rely on this.
			classValueList.add(classValue);

		}

		/**
		 * Extracting individuals and assigning initial (priors) frequencies.
		 */

		int extarctIndividualHandler = d.addQuery(); // crea la query
		Query extractIndividualQuery = d.getQuery(extarctIndividualHandler);
		Attribute targetAttribute = schema.getTargetAttribute();
		extractIndividualQuery.addProjection(targetAttribute.getParentTable().getPrimaryKey());
		extractIndividualQuery.addProjection(targetAttribute);
		ResultSet individualResulSet = extractIndividualQuery.getResultset();
		while (individualResulSet.next()) {
			Object individual = individualResulSet.getObject(targetAttribute.getParentTable().getPrimaryKey()
					.getAttributeName());
			// Each individual gets its own list because refreshProbability changes entries in
			// place. A shared list would multiply everyone's scores together.
			LinkedList newProbabilityList = this.copyList(probabilityList);
			individuals.put(individual, newProbabilityList);
			String realClass = individualResulSet.getString(targetAttribute.getAttributeName());
			ClassificationResult aResult = new ClassificationResult(individual, realClass);
			this.classificationResultsList.add(aResult);
		}
		extractIndividualQuery.closeStatement();
	}

	/**
	 * Performs the actual classification.
	 * 
	 * @throws SQLException
	 *             On database layer issues.
	 */

	public void performClassification() throws SQLException {

		useStructuralFeatures();
		useFirstOrderFeatures();

		/** Effettuando la classificazione. */

		Iterator resultsIterator = this.classificationResultsList.iterator();
		while (resultsIterator.hasNext()) {
			ClassificationResult result = (ClassificationResult) resultsIterator.next();
			Object individual = result.getIndividual();
			LinkedList probabilityList = (LinkedList) individuals.get(individual);
			Double maxProbability = (Double) Collections.max(probabilityList);
			// indexOf returns the first match, so ties go to the class listed earliest in
			// valuesList.
			int maxClassPosition = probabilityList.indexOf(maxProbability);
			String foundClass = classValueList.get(maxClassPosition);
			result.setFoundClass(foundClass);
		}

		try {
			// Overwrites probs.txt on every call. The header lists class names in the same order
			// as each row's probabilities.
			FileWriter file = new FileWriter("probs.txt");
			file.write(schema.getTargetAttribute().getAttributeName() + "\t" + classValueList + "\n");
			for(Object o : individuals.keySet()) {
				file.write(o + "\t" + individuals.get(o) + "\n");
			}
			file.close();

		} catch (IOException e) {
			System.out.println("Error during probabilities output");
			e.printStackTrace();
		}

	}

	/**
	 * Measures the accuracy of trained model on the DB data.
	 * 
	 * @return The classification accurancy, in a [0,1] interval;
	 */

	public double getClassificationAccurancy() {
		Iterator resultsIterator = this.classificationResultsList.iterator();
		int correctResults = 0;
		while (resultsIterator.hasNext()) {
			ClassificationResult result = (ClassificationResult) resultsIterator.next();
			if (result.isCorrect()) {
				correctResults++;
			}
		}
		// Divides by distinct individuals. With none, 0.0/0 gives NaN.
		int totalNumber = individuals.size();
		double classificationAccurancy = (double) correctResults / totalNumber;
		return classificationAccurancy;
	}


	/**
	 * Returns a Map<String, Double> with the following measures: [acc (micro
	 * average), pre, rec, fme (macro averages over the class values)]
	 * 
	 * @return
	 */
	public Map<String, Double> getClassificationMeasures() {
		HashMap<String, Double> measures = new HashMap<String, Double>();
		int digits = 3;
		double TP, FP, FN, TN, pre, rec, fm;	// per-class values used to compute all measures (accuracy, precision, recall, f_meas)
		List<Double> attributePrecisions = new ArrayList<Double>();		// container of the 'n' precisions (one for each class)
		List<Double> attributeRecalls = new ArrayList<Double>();		// container of the 'n' recalls (one for each class)
		List<Double> attributeFMeasures = new ArrayList<Double>();		// container of the 'n' f_measures (one for each class)

		// where the total number of true positives instances will be stored
		double covered = 0.0;
		int unclassified = 0;
		double microAVG = 0.0;

		for(String value : this.classValueList) {
			// initialize per-class measures
			TP = 0.0;
			FP = 0.0;
			FN = 0.0;
			TN = 0.0;
			unclassified = 0;

			for(ClassificationResult clas : this.classificationResultsList) {
				String trueLabel = clas.getRealClass();
				String predictedLabel = clas.getFoundClass();
				// Unclassified results add a false negative for their true class and never a false
				// positive.
				if (predictedLabel == null) {	// not classified
					unclassified++;
					System.out.println("unclassified: " + clas);
					if(trueLabel.equals(value)) {
						FN++;
					}

					continue;
				}

				if(trueLabel.equals(predictedLabel) && predictedLabel.equals(value)) {	// TRUE-POSITIVE
					TP++;
				} else if (!trueLabel.equals(predictedLabel) && predictedLabel.equals(value)) {	// FALSE-POSITIVE
					FP++;
				} else if (!trueLabel.equals(predictedLabel) && trueLabel.equals(value)) {	// FALSE-NEGATIVE
					FN++;
				}
			}

			// TN is whatever is left after TP, FP and FN, with unclassified results counted in it.
			TN = classificationResultsList.size() - TP - FP - FN;
			// Floating-point arithmetic: 2 classified out of 3 gives about 66.67. An empty result
			// list gives NaN.
			double classifiedPercentage = 100.0*(classificationResultsList.size() - unclassified)/classificationResultsList.size();
			// Summed over classes, TP counts correct predictions, so acc is the micro average.
			covered += TP;
			pre = Utility.approx(TP/(TP+FP), digits);
			// check if predicted is EMPTY (trick to resolve 0/0=NaN problem)
			if (TP+FP == 0) {
				pre = 1.0; // by convention !! null inclusion is a true inclusion !!
			}
			// When the class never appears as a true label, this is 0.0/0.0.
			rec = Utility.approx(TP/(TP+FN), digits);
			// check if the class has no true instances (same convention as for precision)
			if (TP+FN == 0) {
				rec = 1.0;
			}
			// For example, pre 0.5 and rec 1.0 give 1.0/1.5 = 0.667.
			fm = Utility.approx((2*pre*rec)/(pre+rec), digits);
			// check if rec and pre are not 0.0 - avoid (0/0)
			if (pre + rec == 0) {
				fm = 0.0;
			}
			attributePrecisions.add(pre);
			attributeRecalls.add(rec);
			attributeFMeasures.add(fm);

			System.out.println("Class: " + value + "\tTP: " + TP + "\tFP: " + FP
					+ "\tFN: " + FN + "\tTN: " + TN + "\tPre: " + pre + "\tRec: " + rec + "\tF_meas: " + fm + "\tClassified: " +classifiedPercentage+"%");
		}
		microAVG = Utility.approx(covered/classificationResultsList.size(), digits);
		measures.put("acc", microAVG);

		double average = 0.0;
		// Unweighted mean over classes, so rare classes count as much as common ones.
		for(Double d : attributePrecisions)
			average += d;
		average = Utility.approx(average / attributePrecisions.size(), digits);
		measures.put("pre", average);

		average = 0.0;
		for(Double d : attributeRecalls)
			average += d;
		average = Utility.approx(average / attributeRecalls.size(), digits);
		measures.put("rec", average);

		average = 0.0;
		for(Double d : attributeFMeasures)
			average += d;
		average = Utility.approx(average / attributeFMeasures.size(), digits);
		measures.put("fme", average);

		return measures;
	}



	/**
	 * collects the classification result in an XML format;
	 * 
	 * @return produces a classification representation in XML format, according
	 *         to some fixed simple schema;
	 */

	public Document getXMLRepresentation() {

		Document classificationRepresentation = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			classificationRepresentation = builder.newDocument();
			Element rootElement = classificationRepresentation.createElement("classificationResults");
			classificationRepresentation.appendChild(rootElement);
			Iterator classificationResultsIterator = this.classificationResultsList.iterator();
			while (classificationResultsIterator.hasNext()) {
				ClassificationResult currentResult = (ClassificationResult) classificationResultsIterator.next();
				Element currentElement = currentResult.getXMLRepresentation(classificationRepresentation);
				rootElement.appendChild(currentElement);
			}
			Element classificationAccurancyElement = classificationRepresentation.createElement("classificationAccurancy");
			Text classificationAccurancyText = classificationRepresentation.createTextNode(Double
					.toString(getClassificationAccurancy()));
			classificationAccurancyElement.appendChild(classificationAccurancyText);
			rootElement.appendChild(classificationAccurancyElement);
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		}
		return classificationRepresentation;

	}

	/* ************************* Domain Specific Methods ******************** */

	private void useStructuralFeatures() throws SQLException {

		/** Obtain handles on the structural feature list. */

		Element structuralFeaturesElement = (Element) classificationModel.getElementsByTagName(
				"distinctStructuralFeaturesList").item(0);
		NodeList structuralFeaturesList = structuralFeaturesElement.getChildNodes();

		/** Performs a query test for each structural feature. */

		TextBasedQuery structuralTest = new TextBasedQuery();
		for (int i = 0; i < structuralFeaturesList.getLength(); i++) {

			/** Selects the i-th structural feature. */

			Element structuralFeatureElement = (Element) structuralFeaturesList.item(i);
			// Expected layout: the first child holds the distributions and the last child holds
			// the query. The j-th distribution belongs to the j-th class value.
			Element associatedQueryElement = (Element) structuralFeatureElement.getLastChild();
			Text associatedQueryText = (Text) associatedQueryElement.getFirstChild();
			structuralTest.setText(associatedQueryText.getData().trim());
			Element probabilityDistributions = (Element) structuralFeatureElement.getFirstChild();
			NodeList probabilityDistributionNodeList = probabilityDistributions.getChildNodes();
			for (int j = 0; j < probabilityDistributionNodeList.getLength(); j++) {
				Element probabilityDistributionElement = (Element) probabilityDistributionNodeList.item(j);
				Element valueElement = (Element) probabilityDistributionElement.getFirstChild();
				Text valueText = (Text) valueElement.getFirstChild();
				valueText.getData().trim();
				String conditionalProbabilityString = probabilityDistributionElement
						.getAttribute("conditionalProbability");
				double conditionalProbability = Double.parseDouble(conditionalProbabilityString);
				ResultSet individualResultSet = structuralTest.getResultset();
				// Duplicates are removed so an individual is multiplied once per distribution even
				// if the query returns it several times.
				LinkedList list = deleteDuplicate(individualResultSet);
				Iterator iter = list.iterator();
				while(iter.hasNext()) {
					Object individual = iter.next(); // Retrieving individual;
					refreshProbability(individual, j, conditionalProbability);
				}
				// The statement is closed after each distribution, so the same query runs again
				// for every j.
				structuralTest.closeStatement();
			}
		}
	}

	private void useFirstOrderFeatures() throws SQLException {

		/**
		 * For each feature, contains which probability distribution on class
		 * values.
		 */

		NodeList propertiesList = classificationModel.getElementsByTagName("property");
		TextBasedQuery associatedQuery = new TextBasedQuery();
		for (int i = 0; i < propertiesList.getLength(); i++) {
			Element propertyElement = (Element) propertiesList.item(i);
			NodeList conditionalProbabilityElementList = propertyElement
					.getElementsByTagName("conditionalProbabilityElement");
			Element associatedQueryElement = (Element) propertyElement.getElementsByTagName("associatedQuery").item(0);
			Text associatedQueryText = (Text) associatedQueryElement.getFirstChild();
			associatedQuery.setText(associatedQueryText.getData().trim());
			ResultSet associatedQueryResult = associatedQuery.getResultset();
			LinkedList list1 = deleteDuplicate(associatedQueryResult);
			Iterator iter = list1.iterator();
			while(iter.hasNext()) {
				Object individual = iter.next(); // Retrieving individual;
				for (int j = 0; j < conditionalProbabilityElementList.getLength(); j++) {
					Element conditionalProbabilityElement = (Element) conditionalProbabilityElementList.item(j);
					String conditionalProbabilityString = conditionalProbabilityElement
							.getAttribute("conditionalProbability");
					double conditionalProbability = Double.parseDouble(conditionalProbabilityString);
					refreshProbability(individual, j, conditionalProbability);
				}
			}
			associatedQuery.closeStatement();
		}
	}

	/**
	 * Returns a copy of the given list of probabilities.
	 */
	private LinkedList copyList(LinkedList aList) {
		LinkedList copy = new LinkedList();
		Iterator aListIterator = aList.iterator();
		while (aListIterator.hasNext()) {
			Double aDouble = (Double) aListIterator.next();
			Double newDouble = new Double(aDouble.doubleValue());
			copy.add(newDouble);
		}
		return copy;
	}

	private void refreshProbability(Object individual, int position, double conditionalProbability) {
		// The individual must be a key from the constructor's query and be equal to it under
		// equals; otherwise this is null and set throws NullPointerException.
		LinkedList probabilityList = (LinkedList) individuals.get(individual);
		Double oldObjectValue = refreshProbability(position, probabilityList);
		double newValue = oldObjectValue.doubleValue() * conditionalProbability;
		Double newObjectValue = new Double(newValue);
		probabilityList.set(position, newObjectValue);
	}

	private Double refreshProbability(int position, LinkedList probabilityList) {
		Double oldObjectValue = (Double) probabilityList.get(position);
		return oldObjectValue;
	}

	private LinkedList deleteDuplicate(ResultSet s) throws SQLException {
		LinkedList list = new LinkedList();
		while(s.next()) {
			// The first column of each feature query must hold the individual's key.
			Object individual = s.getObject(1); // Retrieving individual;
			if(!list.contains(individual))
				list.add(individual);
		}
		return list;
	}

}
