package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Query;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 
 * This class represents et regression model applied
 * to a data packet. This model performs a regression
 * using the regression model applied to the input data
 * packet. 
 * 
 */
public class AppliedRegressionModel {


	/**
	 * The XML representation of the regression model
	 */
	private Document regressionModelDocument;
	
	/**
	 * The elaborated schema associated to the data packet
	 * to which the regression model is applied to 
	 */
	private ElaboratedSchema schema;	
	
	/**
	 * The database access object used to access the
	 * input data packet
	 */
	private Database database;
	
	/**
	 * The regression results obtained by performing the
	 * regression model applied to the input data packet
	 */
	private SortedMap regressionResultsList = new TreeMap();
	
	/**
	 * Public default constructor
	 *
	 */
	public AppliedRegressionModel() {
	}	
	
	/**
	 * Public non default constructor
	 * @param pRegressionModelDocument The XML representation of the regression model
	 * @param pSchema The elaborated schema associated to the data packet
	 * to which the regression model is applied to
	 * @param pDatabase The database access object used to access the
	 * input data packet
	 * 
	 */
	public AppliedRegressionModel(Document pRegressionModelDocument, 
								  ElaboratedSchema pSchema, 
								  Database pDatabase) {

		// The schema passed in is modified in place: its target attribute and table list are
		// replaced below, so the caller's object no longer holds the original tables after
		// construction.
		this.regressionModelDocument = pRegressionModelDocument;
		this.schema = pSchema;
		this.database = pDatabase;
		
		ArrayList tablesList = new ArrayList();
		
		// The target table is wrapped first so that it is always element 0 of the new table list,
		// ahead of every other aliased table.
		Table targetTable = schema.getTargetAttribute().getParentTable();
		
		// Adds the aliased table...
		AliasTable tableWithAlias = new AliasTable(targetTable); 
		
		tablesList.add(tableWithAlias);
		
		Iterator attributesIterator = tableWithAlias.getAttributes().iterator();
		
		while (attributesIterator.hasNext()) {
			
			Attribute attribute = (Attribute)attributesIterator.next();
			
			// The target attribute is swapped for the matching attribute of the aliased table,
			// matched by name. Later queries then resolve the key and target through the alias. If
			// several attributes match, the last one wins. If none matches, the original attribute
			// is kept.
			if (attribute.getAttributeName().equals(schema.getTargetAttribute().getAttributeName())) {
				
				schema.setTargetAttribute(attribute);
			}
		}
		
		

		Iterator tableIterator = schema.getTables().iterator();
		
		while (tableIterator.hasNext()) {
		
			Table selectedTable = (Table)tableIterator.next();
			
			// This relies on Table.equals to skip the target table, so it is not aliased a second
			// time.
			if (!selectedTable.equals(targetTable)) {

				tableWithAlias = new AliasTable(selectedTable);
				tablesList.add(tableWithAlias);
				
			}
		}		
	

		// This strips every non-aliased table from the schema's current list before the list is
		// replaced with the aliased one.
		tableIterator = schema.getTables().iterator();
		
		while (tableIterator.hasNext()) {
			
			Table selectedTable = (Table)tableIterator.next();
			
			if (!(selectedTable instanceof AliasTable)) {
				
				tableIterator.remove();
			}
		}		
		
		
		schema.setTableList(tablesList);		
		
		
	}
	
	
	
	/**
	 * Gets the MSE error on the regression model
	 * @return The MSE representing the error on the regression model
	 * 
	 */
	public double getMSEerrorOnRegressionModel() {
		
		
		double mseError = 0.0;
		double sumEstimated = 0.0;
		double sumRelativeEstimated = 0.0;
		
		// Performs an iteration on each record retrived
		Iterator resultsIterator = regressionResultsList.keySet().iterator();
		
		while (resultsIterator.hasNext()) {
			
			Object individual = resultsIterator.next();

			RegressionResults result = (RegressionResults)regressionResultsList.get(individual);
			
			// Residual between real and estimated value
			double residualYestimated = result.getRealValue() - 
										result.getEstimatedValue();
			
			sumEstimated += Math.pow(residualYestimated,2);
		}
		
		double totalNumber = regressionResultsList.size();
		
		if (totalNumber == 0) {
			
			mseError = 0.0;
		}
		else {
			
			// Because totalNumber is a double, 1/totalNumber is a floating-point division. The
			// result is the square root of the mean squared residual. For example, residuals 1 and
			// 3 give sqrt((1+9)/2) = sqrt(5) ≈ 2.236. With no results the value is 0.0.
			mseError = Math.sqrt(sumEstimated*(1/totalNumber));
		}
		
		System.out.println("***** Total individual ***** : " + totalNumber);
		
		return mseError;	
		
	}
	
	
	
	/**
	 * Gets the average error on the regression model
	 * @return The average representing the error on the regression model
	 * 
	 */
	public double getAverageErrorOnRegressionModel() {
		
		
		double averageError = 0.0;
		double sumRelativeEstimated = 0.0;
		
		// Performs an iteration on each record retrived
		Iterator resultsIterator = regressionResultsList.keySet().iterator();
		
		while (resultsIterator.hasNext()) {
			
			Object individual = resultsIterator.next();

			RegressionResults result = (RegressionResults)regressionResultsList.get(individual);
			
			// Residual between real and estimated value
			double residualYestimated = result.getRealValue() - 
										result.getEstimatedValue();
			
			sumRelativeEstimated += Math.abs(residualYestimated);
		}
		
		double totalNumber = regressionResultsList.size();
		
		if (totalNumber == 0) {
			
			averageError = 0.0;
		}
		else {
			
			// This is the mean absolute residual. For example, residuals -1 and 3 give (1+3)/2 =
			// 2.0. With no results the value is 0.0.
			averageError = sumRelativeEstimated*(1/totalNumber);
		}
		
		return averageError;	
		
	}	
	
	
	
	/**
	 * Gets the relative error on the regression model.
	 * @return The relative error representing the error on the regression model
	 * 
	 */
	public double getRelativeErrorOnRegressionModel() {
		
		
		double relativeError = 0.0;
		double sumRelativeEstimated = 0.0;	
		double sumTargetValue = 0.0;
 		double meanTargetValue = 0.0;
		double meanResidual = 0.0;
		
		// Performs an iteration on each record retrived
		Iterator resultsIterator = regressionResultsList.keySet().iterator();
		
		while (resultsIterator.hasNext()) {
			
			Object individual = resultsIterator.next();

			RegressionResults result = (RegressionResults)regressionResultsList.get(individual);
			
			// Residual between real and estimated value
			double residualYestimated = result.getRealValue() - 
										result.getEstimatedValue();
			
			sumTargetValue += result.getRealValue();
			sumRelativeEstimated += Math.pow(residualYestimated,2);
		}
		
		double totalNumber = regressionResultsList.size();
		
		if (totalNumber == 0) {
			
			meanResidual = 0.0;
			meanTargetValue = 0.0;
		}
		else {
			
			// This holds the sum of squared residuals, not a mean, because it is divided by the
			// sum of squared deviations below.
			meanResidual = sumRelativeEstimated;
			meanTargetValue = sumTargetValue*(1/totalNumber);
		}										

		
		double squaredRealValue = 0.0;
		double reDen = 0.0;
 
		resultsIterator = regressionResultsList.keySet().iterator();
		
		
		while (resultsIterator.hasNext()) {
			
				Object individual = resultsIterator.next();

				RegressionResults result = (RegressionResults)regressionResultsList.get(individual);
				
				// Deviation of the real value from the mean target value
				double residualYestimated = result.getRealValue() - 
										 	meanTargetValue;
				
				squaredRealValue = Math.pow(residualYestimated,2);
				reDen += squaredRealValue;
		}
		
		
		totalNumber = regressionResultsList.size();
		
		
		// The ratio is the sum of squared residuals over the sum of squared deviations from the
		// mean. For example, real values 2 and 4 with residuals 1 and 1 give 2/2 = 1.0. With no
		// results, or when all real values are equal, reDen is 0 and floating-point division gives
		// NaN or Infinity.
		relativeError = meanResidual / reDen;
				
		return relativeError;	
		
	} 	
	
	
	/**
	 * Gets the Pearson correlation coefficient between the real
	 * and the estimated values of the regression model.
	 * 
	 * @return The Pearson coefficient on the regression model
	 * 
	 */
	public double getPearsonOnRegressionModel() {
		
		
		// The Pearson Coefficient is calculated like this :
		
		/*
		
		Pearson = [sum(Y*PrY) - me*sum(PrY) - mp*sum(Y) + n*me*mp ]/
				  sqrt[sum(Y*Y) + n*me*me - 2*me*sum(Y))]*
				  sqrt[sum(PrY*PrY) + n*mp*mp - 2*mp*sum(PrY)]


		where:
			me=mean(Y), mp=mean(PrY), n=number of test cases.

	*/
		
		// Pearson coefficient
		double pearsonCoefficient = 0.0;
		
		
		
	    double sumY = 0.0;
	    double sumPredictedY = 0.0;
	    double sumY_PredictedY = 0.0;
	    double sumYSquared = 0.0;
	    double sumPredictedYSquared = 0.0;
	    
	    double Y = 0.0;
	    double predictedY = 0.0;
	    
	    // Performs an iteration on each individual in dataset
		Iterator resultsIterator = regressionResultsList.keySet().iterator();
		
		while (resultsIterator.hasNext()) {
			
			Object individual = resultsIterator.next();

			RegressionResults result = (RegressionResults)regressionResultsList.get(individual);
			
			// i-th Y
			Y = result.getRealValue();
			// i-th predicted Y
			predictedY = result.getEstimatedValue();
			// computes the sum of every single Y value calculated on the whole
			// data set
			sumY += Y;
			// computes the sum of every single predicted Y value calculated on the whole
			// data set			
			sumPredictedY += predictedY;
			// computes the sum of every i-th Y multiplied by i-th predicted Y 
			// calculated on the whole data set			
			sumY_PredictedY += (Y*predictedY);
			// computes the sum of every i-th Y squared on the whole data set						
			sumYSquared += (Y*Y);
			// computes the sum of every i-th predicted Y squared on the whole data set
			sumPredictedYSquared += (predictedY*predictedY);
			
		}
	    
		
		double totalNumber = regressionResultsList.size();
		

		if (totalNumber == 0) {
			
			// An empty result set reports a coefficient of 1.0.
			pearsonCoefficient = 1.0;
		}
		else {
			
			// average of total sum of Y
			double avgY = sumY / totalNumber;
			// average of total sum of predicted Y
			double avgPredictedY = sumPredictedY / totalNumber;
			
			
			// temporary variable to store the nominator of Pearson coefficient
			double pearsonCoefficientNumerator = 0.0;
			// If either variance term is not positive, the division is skipped and the coefficient
			// stays 0.0. This happens when all real values or all estimated values are equal.
			double pearsonCoefficientDenominatorY = 1.0;
			double pearsonCoefficientDenominatorPredictedY = 1.0;
			
			
		
			
			// Computes the nominator... 
			pearsonCoefficientNumerator = (sumY_PredictedY - 
					 	   (avgY * sumPredictedY) - 
					 	   (avgPredictedY * sumY) + 
					 	   (totalNumber * avgY * avgPredictedY));
						   
			// Computes the first term of the denominator of pearson coefficient...
			pearsonCoefficientDenominatorY = sumYSquared + 
								  			(totalNumber * avgY * avgY) - 
								  			(2*avgY*sumY);    
			
			// Computes the second term of the denominator of pearson coefficient...
			pearsonCoefficientDenominatorPredictedY = sumPredictedYSquared + 
								  					 (totalNumber * avgPredictedY * avgPredictedY) - 
								  					 (2*avgPredictedY*sumPredictedY);     
			
			
			// Divide by zero error avoided...
			if ((pearsonCoefficientDenominatorY>0) && (pearsonCoefficientDenominatorPredictedY>0)) {
				
				pearsonCoefficient = pearsonCoefficientNumerator / (Math.sqrt(pearsonCoefficientDenominatorY)*Math.sqrt(pearsonCoefficientDenominatorPredictedY));
			}										
		}
		
		return pearsonCoefficient;	
		
	} 	
	
	
	
	
	/**
	 * Performs the regression on the data packet
	 * @throws java.sql.SQLException
 	 */	
	public void performRegression() throws java.sql.SQLException {
		
	
		// Extract the regression values given the regression model
		// and the input data packet
		extractEstimatedValues();
		
		// Adds a new query to the database...
		int extarctIndividualHandler = database.addQuery();

		// Gets the reference to the query object
		Query extractIndividualQuery = database.getQuery(extarctIndividualHandler);		

		// Get the target attribute
		Attribute targetAttribute = schema.getTargetAttribute();
 
		// Adds the primary key as projection
		extractIndividualQuery.addProjection(targetAttribute.getParentTable().getPrimaryKey());
		
		// Adds the target attribute as projection
		extractIndividualQuery.addProjection(targetAttribute);
		
		// Gets the result...
		ResultSet individualResulSet = extractIndividualQuery.getResultset();
		
		// Performs an iteration on each record retrived
		while (individualResulSet.next())  {
		
			// The key read here must be equal, and comparable in the TreeMap, to the key read from
			// the leaf queries. Otherwise the lookup below finds nothing.
			Object individual = individualResulSet.getObject(targetAttribute.getParentTable().getPrimaryKey().getAttributeName());
		
			// Get the real value of the target attribute
			double realValue = individualResulSet.getDouble(targetAttribute.getAttributeName());
			
			RegressionResults aResult = (RegressionResults)regressionResultsList.get(individual);
			
			if (aResult!=null) {
				// Update the already inserted target attribute value 
				aResult.setRealValue(realValue);
				
				// The stored value is the mean residual, so the estimate is the real value minus
				// it. For example, a real value of 10 with a mean residual of 2 gives an estimate
				// of 8.
				double estimatedValue = realValue - aResult.getEstimatedValue();
					
				aResult.setEstimatedValue(estimatedValue);
				
			}
		}
		
		// Closes the statement
		extractIndividualQuery.closeStatement();			
		
	}
	
	
	
	
	/**
	 * Extracts the predicated values from the leaf nodes
	 * of the regression model given an input data packet
	 * @throws java.sql.SQLException
	 *  
	 */
	private void extractEstimatedValues() throws java.sql.SQLException  {
		
		// One query object is reused for every leaf. Its text is reset and its statement is closed
		// on each pass.
		TextBasedQuery leafNodeTest = new TextBasedQuery();
		
		// Get the leaf nodes of the regression model...
		NodeList leafNodeList = this.regressionModelDocument.getElementsByTagName("leafNode");
		
		for (int i = 0; i < leafNodeList.getLength(); i++) {

			// get the leaf nodes elements
			Element leafNodeElement = (Element) leafNodeList.item(i);

			// The XML layout is assumed fixed. The selection graph is the first child of the leaf
			// node, and the query text is the first child of its third child. Any other node in
			// those positions, such as whitespace text, makes a cast fail.
			Element selectionGraphElement = (Element)leafNodeElement.getFirstChild();
			
			NodeList graphElementNodeList =  selectionGraphElement.getChildNodes();
			
			Element associatedQueryElement = (Element)graphElementNodeList.item(2);
			
		    Text associatedQueryText = (Text)associatedQueryElement.getFirstChild();
	    	
		    leafNodeTest.setText(associatedQueryText.getData().trim());	
		    
		    String residualName = leafNodeElement.getAttribute("residualAliasName");
		    
		    System.out.println(leafNodeTest.toSQL());
		    
		    ResultSet individualResultSet = leafNodeTest.getResultset();
		    try {
		    
		    Attribute primaryKey = this.schema.getTargetAttribute().getParentTable().getPrimaryKey();
		    
		    Object individual = null;
		    Object estimatedValue;
			 	    
		    double lastResults = 0.0;
		    
		    int numLastResults = 0;
		    
		    Object lastIndividual = null;
		    
		    boolean hasValues = false;
		    
		    // Performs an iteration on each record retrived
			while (individualResultSet.next())  {
				
				hasValues = true;
			
				// Rows are averaged per individual only while consecutive rows share a key. The
				// query must return each individual's rows together, or one individual yields
				// several partial averages. The later one overwrites the earlier in the map.
				individual = individualResultSet.getObject(primaryKey.getAliasName());
			
				// Get the value of the residual
			    estimatedValue = individualResultSet.getObject(residualName);			    
			    
				// A change of key closes the previous group. Its residuals are averaged, so rows
				// 2.0 and 4.0 store 3.0, and the running sum and count are reset.
				if ((lastIndividual!=null) && (!lastIndividual.equals(individual))) {

					double currentValue = lastResults / numLastResults; 
					RegressionResults newResults = new RegressionResults(lastIndividual,currentValue);
					this.regressionResultsList.put(lastIndividual,newResults);
					
				    lastResults = 0.0;
				    numLastResults = 0;

					
					
				}
			    
			    System.out.println(individual.toString() + " " + estimatedValue.toString());
			
			    lastIndividual = individual;
			    // The residual column is read as an object and parsed from its text form. A null
			    // value fails before this point, in toString above.
			    lastResults += Double.parseDouble(estimatedValue.toString());
			    numLastResults++;
			}
			
			// Updates the data structure containing the regression results (e.g. for each individual the residual)
			if (hasValues) {
				
				// The last group has no following key change, so it is stored here. hasValues
				// guards against a division by zero count when the leaf query returns no rows.
				RegressionResults newResults = new RegressionResults(individual,lastResults / numLastResults);
				// put replaces any entry for the same individual, so a later leaf overrides an
				// earlier one.
				this.regressionResultsList.put(individual,newResults);
			}
			
		    } finally {
			leafNodeTest.closeStatement();
		    }
		}
	
	}
	
	
	
	
	/**
	 * Gets the regression results in XML format for serialization purposes
	 * 
	 * @return The regression results in XML format
	 * 
	 */
	public Document getXMLRepresentation() {
		
		
		Document regressionRepresentation = null;
		
		try {
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			
			// Create the Builder...
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			// Create the Document...
			regressionRepresentation = builder.newDocument();
			
			Element rootElement = regressionRepresentation.createElement("regressionResults");
			
			regressionRepresentation.appendChild(rootElement);
			
			
			// Results are written in TreeMap key order, followed by the four error measures. If
			// the builder cannot be configured, null is returned.
			Iterator regressionResultsIterator = regressionResultsList.keySet().iterator();
			
			while (regressionResultsIterator.hasNext()) {
			
				Object individual = regressionResultsIterator.next();
				
				RegressionResults currentResult = (RegressionResults)regressionResultsList.get(individual);
				
				Element currentElement = currentResult.getXMLRepresentation(regressionRepresentation);
				
				rootElement.appendChild(currentElement);
					
			}
			
			Element mseErrorElement = regressionRepresentation.createElement("mse");
			Text errorText = regressionRepresentation.createTextNode(Double.toString(getMSEerrorOnRegressionModel()));
			mseErrorElement.appendChild(errorText);
			rootElement.appendChild(mseErrorElement);
			
			Element avgEerrorElement = regressionRepresentation.createElement("averageError");
			Text avgEerrorText = regressionRepresentation.createTextNode(Double.toString(getAverageErrorOnRegressionModel()));
			avgEerrorElement.appendChild(avgEerrorText);
			rootElement.appendChild(avgEerrorElement);
			
			Element REerrorElement = regressionRepresentation.createElement("relativeError");
			Text REerrorText = regressionRepresentation.createTextNode(Double.toString(getRelativeErrorOnRegressionModel()));
			REerrorElement.appendChild(REerrorText);
			rootElement.appendChild(REerrorElement);
			
			Element PerasonElement = regressionRepresentation.createElement("pearson");
			Text PerasonElementText = regressionRepresentation.createTextNode(Double.toString(getPearsonOnRegressionModel()));
			PerasonElement.appendChild(PerasonElementText);
			rootElement.appendChild(PerasonElement);
			
		}
		catch (ParserConfigurationException ex) {
	      
			ex.printStackTrace();
	    }	
		
		return regressionRepresentation;
		
	}
	
	
	
	
	
	
	/**
	 * Loads the last regression tree stored in the file "tree.dat"
	 * @return The loaded regression tree
	 */
	public TreeRegression loadTreeRegression() throws IOException,ClassNotFoundException {
		// Opens the file input stream to read the stored trees
		FileInputStream inFileTree = new FileInputStream("tree.dat");
		try {
		// The ObjectInputStream constructor reads the stream header, so an empty file throws here,
		// outside the EOF handler.
		ObjectInputStream inStreamTree = new ObjectInputStream(inFileTree);
		
		TreeRegression treeToLoad = null;
		
		try {
			// Objects are read until end of file and only the last one read is kept. A file
			// holding only the header returns null.
			for(;;) {
				treeToLoad  = (TreeRegression)inStreamTree.readObject();
			}
			
		}
		catch (EOFException exIO) {
			System.out.println("End of file Tree");
			inFileTree.close();
			return treeToLoad;
		}
		} finally {
			inFileTree.close();
		}
	}
	
	
	
	
	
	/**
	 * Saves the regression tree into the file "tree.dat"
	 * @param treeToSave The regression tree to save
	 */
	public void saveTreeRegression(TreeRegression treeToSave) throws IOException {
		
		// Open the file output stream to export
		FileOutputStream outFileTree = new FileOutputStream("tree.dat");
		// FileOutputStream truncates the file, so each save replaces everything written before.
		ObjectOutputStream outStreamTree = new ObjectOutputStream(outFileTree);
		

		treeToSave.saveTree(outStreamTree);
				
		// Closes the output file
		outFileTree.close();											
	}	
	
	
}
