/*
 * Scores every row of the target table against an XML classification model and measures how well
 * the predicted classes match the stored ones. The constructor reads the class priors from the
 * model's valuesList and queries the database for each individual's key and real class. Every
 * individual gets its own copy of the prior list, kept index-aligned with classValueList.
 * performClassification runs each feature query in the model, multiplies the matching individuals'
 * per-class scores by the listed conditional probabilities, and stores the class with the highest
 * score in each ClassificationResult. Accuracy, the per-class measures and the XML report are read
 * from those results, so they reflect the classification only once performClassification has run.
 */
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
 * Rappresenta l'applicazione del modello al DB dati.
 * Contiene l'informazione sulla classificazione dei casi (con relativi esiti).
 * Contiene l'informazione sull'accuratezza della classificazione.
 */
public class AppliedModel
{
    /**
     * The XML model, read by the constructor and by both feature passes; the order of its
     * valuesList entries fixes the class order used everywhere else.
     */
    Document classificationModel;
    
    ElaboratedSchema schema;
    
    Database d;
    
    /**
     * Maps each individual's primary-key value to its own LinkedList of Double scores, one per
     * class, in classValueList order. The keys come from ResultSet.getObject, so a feature query
     * must return objects equal to these keys, of the same Java type, for a lookup to find them.
     */
    Map individuals = new HashMap();
    
    /**
     * One result per row read in the constructor, holding the key and the real class;
     * performClassification fills in the found class.
     */
    LinkedList<ClassificationResult> classificationResultsList = new LinkedList<ClassificationResult>();
    
    /**
     * Class labels by position: index k names the score at index k in every probability list, and
     * the j-th distribution of each feature updates that same index.
     */
    LinkedList<String> classValueList = new LinkedList<String>();
    
    
    /** Creates a new instance of AppliedModel */
    public AppliedModel(Document classificationModelDocument, ElaboratedSchema schema, Database database) throws SQLException
    {
        this.classificationModel = classificationModelDocument;
        this.schema = schema;
        this.d = database;
        //Calcola la lista delle probabilità per classe (si assume la stessa per tutti).
        LinkedList probabilityList = new LinkedList();
        // Only the first valuesList element is used. Each of its child nodes is cast to Element,
        // so the model must have no text or whitespace nodes between the value entries.
        Element valuesListElement = (Element) this.classificationModel.getElementsByTagName("valuesList").item(0);
        NodeList list = valuesListElement.getChildNodes();
        for(int i=0; i<list.getLength(); i++)
        {
            Element targetAttributeValue = (Element) list.item(i);
            String frequencyString = targetAttributeValue.getAttribute("frequency")    ;
            String classValueString = targetAttributeValue.getAttribute("class");
            // If the frequency attribute is not a number, NumberFormatException stops
            // construction.
            Double frequencyDouble = Double.valueOf(frequencyString);
            probabilityList.add(frequencyDouble);
            
            //Questa informazione è assolutamente ridondante, ma non fa che "pulire il pannello" laddove le probabilità in lista saranno successivamente
            //utilizzate per sapere in quelle posizioni quali valori avessimo.
            Text classValueText = (Text) targetAttributeValue.getFirstChild();
            // The label is the element's trimmed text, which must be its first child node, or the
            // cast to Text fails.
            String classValue = classValueText.getData().trim();
            this.classValueList.add(classValue);
        }
        
        //Costruisce, quindi, la representation dei risultati di classificazione-------
        //Seleziona dal DB-data tutti gli individui, e li mette in mappa, ai quali associa l'IMMAGINE della probabilità
        int extarctIndividualHandler = database.addQuery();
        Query extractIndividualQuery = database.getQuery(extarctIndividualHandler);
        Attribute targetAttribute = schema.getTargetAttribute();
        // The key is projected first and the target attribute second; the loop reads both back by
        // attribute name, not by column position.
        extractIndividualQuery.addProjection(targetAttribute.getParentTable().getPrimaryKey());
        extractIndividualQuery.addProjection(targetAttribute);
        ResultSet individualResulSet = extractIndividualQuery.getResultset();
        while(individualResulSet.next())
        {
         Object individual = individualResulSet.getObject(targetAttribute.getParentTable().getPrimaryKey().getAttributeName());  
         //Clona la normale lista di probabilità, e la mette in mappa come probabilità per questo particolare individuo.
         LinkedList newProbabilityList = copyList(probabilityList);
         individuals.put(individual, newProbabilityList);
         //Crea contestualmente una componente in lista per il ClassificationResult corrispondente a questo individuo.
         String realClass = individualResulSet.getString(targetAttribute.getAttributeName());
         ClassificationResult aResult = new ClassificationResult(individual, realClass);
         classificationResultsList.add(aResult);
        }
        // Closed only after the loop has read every row.
        extractIndividualQuery.closeStatement();
    }
    
    /**
     * Aggiorna le probabilità con le feature del modello e assegna a ogni individuo la classe più probabile.
     */
    public void performClassification() throws SQLException
    {
        // Both passes only multiply scores, so both must finish before the arg-max below reads
        // them.
        useStructuralFeatures();
        useFirstOrderFeatures();
        //Attribuisce i risultati.
        Iterator resultsIterator = classificationResultsList.iterator();
        System.out.println("Pippo");
        while(resultsIterator.hasNext())
        {
            ClassificationResult result = (ClassificationResult) resultsIterator.next();
            Object individual = result.getIndividual();
            LinkedList probabilityList = (LinkedList) individuals.get(individual);
            // Scores are unnormalised products of the prior and every matching conditional
            // probability, e.g. 0.4 × 0.5 × 0.5 = 0.1. Collections.max compares these raw values,
            // and it throws NoSuchElementException on an empty list.
            Double maxProbability = (Double) Collections.max(probabilityList);
            // indexOf returns the first position holding the maximum, so a tie goes to the class
            // listed earliest: scores [0.2, 0.2, 0.1] give index 0.
            int maxClassPosition = probabilityList.indexOf(maxProbability);
            String foundClass = classValueList.get(maxClassPosition);
            
            result.setFoundClass(foundClass);
        }
        // The probabilities of every individual go to probs.txt, which the ensemble and its
        // result tools read; the header lists the classes in the order of each row.
        try
        {
            // The relative path resolves against the working directory, and each run overwrites
            // the file.
            FileWriter file = new FileWriter("probs.txt");
            // The header holds the target attribute name, a tab, and the class list in
            // List.toString form such as [A, B]. Each row prints an individual's scores in the
            // same bracketed order.
            file.write(schema.getTargetAttribute().getAttributeName() + "\t" + classValueList + "\n");
            // Rows follow HashMap iteration order, not the order in which the individuals were
            // read.
            for(Object individual : individuals.keySet())
                file.write(individual + "\t" + individuals.get(individual) + "\n");
            file.close();
        }
        catch(IOException e)
        {
            System.out.println("Error during probabilities output");
            e.printStackTrace();
        }
    }
    
    /**
     * Ritorna l'accuratezza della classificazione.
     */
    public double getClassificationAccurancy()
    {
        Iterator resultsIterator = classificationResultsList.iterator();
        int correctResults = 0;
        while(resultsIterator.hasNext())
        {
            ClassificationResult result = (ClassificationResult) resultsIterator.next();
            if(result.isCorrect())
                correctResults++;
        }
        // The denominator counts distinct keys in the map, while the numerator counts over the
        // results list. With no individuals the division is 0.0/0, which gives NaN, not an
        // exception.
        int totalNumber = individuals.size();
        
        double classificationAccurancy = ((double)correctResults)/totalNumber;
        return classificationAccurancy;
    }
    
    /**
     * Misure area testing 
     */
    public Map<String,Double> getClassificationMeasures()
    {
    	HashMap<String,Double> measures = new HashMap<String,Double>();
    	// Every precision, recall, F-measure and average is passed through Utility.approx with
    	// this digit count.
    	int digits = 3;
    	List<Double> attributePrecisions = new ArrayList<Double>();
        List<Double> attributeRecalls = new ArrayList<Double>();
        List<Double> attributeFMeasures = new ArrayList<Double>();
        
        // Sum of true positives over all classes, which equals the number of correct predictions,
        // since each correct result is a TP for exactly one class.
        double covered = 0.0;
        double microAVG = 0.0;
    	
        // One-vs-rest pass per class: the first matching case below counts each result at most
        // once for this class.
        for (String value: classValueList){
        	double tp = 0;
            double fp = 0;
            double fn = 0;    
            double tn = 0;
            int unclassified = 0;
            	
        	for(ClassificationResult clas: classificationResultsList){
        		String trueLabel = clas.getRealClass();
        		String predictedLabel = clas.getFoundClass();
        		// A result with no found class is never a TP or an FP. It counts as an FN only for
        		// its real class and falls into TN for every other class.
        		if (predictedLabel == null){
        			unclassified++;
        			System.out.println("unclassified: " +clas);
        			if (trueLabel.equals(value)){
        				//Lo consideriamo come se nn fosse stato classificato, è un errore
        				fn++;        			
        			}       			
        			continue;
        		}
        		// Vero positivo
        		if(trueLabel.equals(predictedLabel) && predictedLabel.equals(value))
        		{
        				tp++;        	  
        				continue;        		
        		}
        		// Falso positivo
        		if(!trueLabel.equals(predictedLabel) && predictedLabel.equals(value))
        		{
        				fp++;
        				continue;
        		}
        		
        		// Falso Negativo
        		if(!trueLabel.equals(predictedLabel) && trueLabel.equals(value))
        		{
        					fn++;
        					continue;
        		}
        	}
        	
        	// TN is whatever remains, so it also includes unclassified results whose real class is
        	// another one.
        	tn = classificationResultsList.size() - tp - fp - fn;
        	
        	// Floating-point arithmetic: 2 classified out of 3 gives about 66.67. An empty result
        	// list gives NaN.
        	double classifiedPercentage = 100.0 * (classificationResultsList.size()-unclassified)/classificationResultsList.size();
        	                
            // Micro-Average Accuracy
            covered = covered + tp;
        	
        	// Precision
	        double pre = Utility.approx(tp / (tp+fp), digits);
	        // With no predictions of this class, tp/(tp+fp) is 0/0, which gives NaN; this override
	        // sets precision to 1 instead.
	        if(tp+fp == 0 ) pre = 1;
        	
        	 // Recall
	        double rec = Utility.approx(tp / (tp+fn), digits);
	        // Likewise, a class with no real instances gets recall 1 instead of NaN.
	        if(tp+fn == 0 ) rec = 1;
        	
        	// F-Measure
        	double fm = Utility.approx(2*pre*rec / (pre + rec), digits);
	        // When both are 0 the formula is 0/0, so F is forced to 0.
	        if(pre + rec == 0 ) fm = 0;
	        
	        attributePrecisions.add(pre);
	        attributeRecalls.add(rec);
	        attributeFMeasures.add(fm);
	        
	        System.out.println("Class: "+ value + "\tTP: " +tp + "\tFP: " + fp + "\tFN: " + fn + "\tTN: " +tn + "\tPre: "+pre+ "\tRec: "+rec+ "\tF_meas: "+fm + "\tClassified: "+ classifiedPercentage+"%");
        }
        
        //insert in HashMap and return map
        microAVG = Utility.approx((double)covered / classificationResultsList.size(), digits);
        
        // Micro-averaged accuracy: in the example above, covered is 2 of 3 results, so "acc" is
        // about 0.667.
        measures.put("acc", microAVG);
        
        // Macro averages give every class the same weight: in the example pre = (1+0.5)/2 = 0.75,
        // rec 0.75 and fme about 0.667. An empty classValueList gives 0/0, so all three are NaN.
        double avg=0.0;
        for(Double d : attributePrecisions)
        	avg+=d;
        avg = Utility.approx((double)avg / attributePrecisions.size(), digits);
        
        measures.put("pre", avg);
        
        avg=0.0;
        for(Double d : attributeRecalls)
        	avg+=d;
        avg = Utility.approx((double)avg / attributeRecalls.size(), digits);
        
        measures.put("rec", avg);
        
        avg=0.0;
        for(Double d : attributeFMeasures)
        	avg+=d;
        avg = Utility.approx((double)avg / attributeFMeasures.size(), digits);
        
        measures.put("fme", avg);
        
        return measures;
    }
    
    
    /**
     * Ritorna la rappresentazione XML dei risultati di classificazione.
     */
    public Document getXMLRepresentation()
    {
        // This stays null if the parser configuration fails, so callers then receive null.
        Document classificationRepresentation = null;
        try
        {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        classificationRepresentation = builder.newDocument();
        
        Element rootElement = classificationRepresentation.createElement("classificationResults");
        classificationRepresentation.appendChild(rootElement);
        
        Iterator classificationResultsIterator = classificationResultsList.iterator();
        while(classificationResultsIterator.hasNext())
        {
            ClassificationResult currentResult = (ClassificationResult) classificationResultsIterator.next();
            // Each result builds its element in this document, since DOM nodes must be created by
            // the document that will own them.
            Element currentElement = currentResult.getXMLRepresentation(classificationRepresentation);
            rootElement.appendChild(currentElement);
        }
        
        Element classificationAccurancyElement = classificationRepresentation.createElement("classificationAccurancy");
        // Accuracy is recomputed here, from the found classes as they are at call time.
        Text classificationAccurancyText = classificationRepresentation.createTextNode(Double.toString(getClassificationAccurancy()));
        classificationAccurancyElement.appendChild(classificationAccurancyText);
        rootElement.appendChild(classificationAccurancyElement);
        }
        catch(ParserConfigurationException ex)
        {
            ex.printStackTrace();
        }
        return classificationRepresentation;
    }
    
    
    //Utilizza le structural features per aggiornare la tavola delle probabilità.
    private void useStructuralFeatures() throws SQLException
    {
        // Only the first distinctStructuralFeaturesList is used. Its children, and their first and
        // last children, are cast directly, so the model must keep exact element positions with no
        // interleaved text nodes.
        Element structuralFeaturesElement = (Element) classificationModel.getElementsByTagName("distinctStructuralFeaturesList").item(0);
        NodeList structuralFeaturesList = structuralFeaturesElement.getChildNodes();
        // A single query object is reused: each feature sets its text, and the statement is closed
        // after every execution, before the next one starts.
        TextBasedQuery structuralTest = new TextBasedQuery();
        for(int i=0; i<structuralFeaturesList.getLength(); i++)
        {
            Element structuralFeatureElement = (Element) structuralFeaturesList.item(i);
            Element associatedQueryElement = (Element) structuralFeatureElement.getLastChild();
            Text associatedQueryText = (Text) associatedQueryElement.getFirstChild();
            structuralTest.setText(associatedQueryText.getData().trim());
            Element probabilityDistributions = (Element) structuralFeatureElement.getFirstChild();
            NodeList probabilityDistributionNodeList = probabilityDistributions.getChildNodes();
            // Distribution j updates score index j, so the distributions must be listed in the
            // same class order as valuesList.
            for(int j=0; j<probabilityDistributionNodeList.getLength(); j++)
            {
                Element probabilityDistributionElement = (Element) probabilityDistributionNodeList.item(j);
                //Recupera la classe da aggiornare.------
                Element valueElement = (Element) probabilityDistributionElement.getFirstChild();
                Text valueText = (Text) valueElement.getFirstChild();
                String classToBeUpdated = valueText.getData().trim();
                //---------------------------------------
                System.out.println("****************************");
                //Recupera la probabilità condizionale.
                String conditionalProbabilityString = probabilityDistributionElement.getAttribute("conditionalProbability");
                double conditionalProbability = Double.parseDouble(conditionalProbabilityString);
                //Aggiorna finalmente la probabilità
                ResultSet individualResultSet = structuralTest.getResultset();
                // Repeats are dropped so that each individual is multiplied once per distribution,
                // even when the query returns it on several rows.
                LinkedList list = deleteDuplicate(individualResultSet);
                Iterator iter = list.iterator();
                while(iter.hasNext()){
                	Object individual = iter.next();
                	// For example, conditional probability 0.3 applied to a score of 0.5 leaves
                	// 0.15 at index j.
                	refreshProbability(individual, j, conditionalProbability);
                	}
                
                structuralTest.closeStatement();
            }
        }
    }
    
    
    //Utilizza le first order features per aggiornare la tavola delle probabilità
    private void useFirstOrderFeatures() throws SQLException
    {
        // getElementsByTagName searches the whole model in document order, so every property
        // element anywhere is used.
        NodeList propertiesList = classificationModel.getElementsByTagName("property");
        TextBasedQuery associatedQuery = new TextBasedQuery();
        for(int i=0; i<propertiesList.getLength(); i++)
        {
            Element propertyElement = (Element) propertiesList.item(i);
            // Also a descendant search: the j-th such element updates class index j, so these
            // elements must appear in valuesList order.
            NodeList conditionalProbabilityElementList = propertyElement.getElementsByTagName("conditionalProbabilityElement");
            //Prepara l'analizzatore della query associata alla proprietà
            Element associatedQueryElement = (Element) propertyElement.getElementsByTagName("associatedQuery").item(0);
            Text associatedQueryText = (Text) associatedQueryElement.getFirstChild();
            associatedQuery.setText(associatedQueryText.getData().trim());
            
            //Esegui la query associata alla proprietà.
            ResultSet associatedQueryResult = associatedQuery.getResultset();
            LinkedList list1 = deleteDuplicate(associatedQueryResult);
            Iterator iter = list1.iterator();
            
            while(iter.hasNext()){
            	Object individual = iter.next();
	            	//Effettua l'update per le varie condizioni---------------------
	            for(int j=0; j<conditionalProbabilityElementList.getLength(); j++)
	            {
	                Element conditionalProbabilityElement = (Element) conditionalProbabilityElementList.item(j);
	                //Recupera la probabilità condizionale------------------------------
	                String conditionalProbabilityString = conditionalProbabilityElement.getAttribute("conditionalProbability");
	                double conditionalProbability = Double.parseDouble(conditionalProbabilityString);
	                refreshProbability(individual, j, conditionalProbability);             	
	            	}
            }
            // Closed only after deleteDuplicate has read every row into the list.
            associatedQuery.closeStatement();
        }    
    }
    
    //Clona una lista di probabilità.
    private LinkedList copyList(LinkedList aList){
        // Values are copied into a fresh list in the same order, so indices stay aligned with
        // classValueList.
        LinkedList copy = new LinkedList();
        Iterator aListIterator = aList.iterator();

        while(aListIterator.hasNext())
        {
            Double aDouble = (Double) aListIterator.next();
            Double newDouble = new Double(aDouble.doubleValue());
            copy.add(newDouble);
        }
        
        return copy;
    }
    
    //Aggiorna le probabilità per l'individuo specificato.
    private void refreshProbability(Object individual, int position, double conditionalProbability){
    	// If the individual is not a key of the map, probabilityList is null and the update throws
    	// NullPointerException. A position past the last class throws IndexOutOfBoundsException.
    	LinkedList probabilityList = (LinkedList)individuals.get(individual);
    	Double oldObjectValue = refreshProbability(position, probabilityList);
    	double newValue = oldObjectValue.doubleValue() * conditionalProbability;
        Double newObjectValue = new Double(newValue);
        probabilityList.set(position, newObjectValue);
    }
    
    /**
     * Returns the current score at position without changing it; the caller multiplies it and
     * writes it back.
     */
    private Double refreshProbability(int position, LinkedList probabilityList){
    	Double oldObjectValue = (Double)probabilityList.get(position);
    	return oldObjectValue;
    }
    
    /**
     * Collects the first column of every row in first-seen order, dropping repeats by equals.
     * contains is a linear scan, so n rows cost up to about n²/2 comparisons. The result set is
     * read to its end.
     */
    private LinkedList deleteDuplicate(ResultSet s) throws SQLException{
    		LinkedList list = new LinkedList();
    		while(s.next())
	    {
	                 Object individual = s.getObject(1);
	                if(list.contains(individual))
	        	{	        		
	        	}
	        else{
	        	 list.add(individual);
	        	}
    	}	
    		return list;
    }
}
