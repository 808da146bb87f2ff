/*
 * A tree node whose MSE and XML both come from the selection graph passed to the constructor.
 * getXMLRepresentation nests, inside nodeTree/continuosSplit, the graph's own XML, the SQL of the
 * last condition in the graph's query, the example count and the MSE.
 */
package it.sysaria.di.mrdm2003server.regression;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class ContinuosSplit extends NodeTree implements Serializable{ 

	private double maxResubstitutionError;
	private SelectionGraph graphPartition;
	
	public ContinuosSplit(SelectionGraph aSelectionGraph, int numOfExamplesForLeaf){
		
		super(aSelectionGraph,numOfExamplesForLeaf);
		graphPartition=aSelectionGraph;
		
	}
	
	/**
	 * No MSE is stored on the node; each call reads it from the graph held by NodeTree.
	 */
	@Override
	public double getMSE(){
		return super.getGraph().getMSE();
		
	}
	
	

	@Override
	public Element getXMLRepresentation(Document doc) {
		//  root
		Element nodeTreeElement = doc.createElement("nodeTree");
		//  <continuosSplit>
		Element continuosSplitElement = doc.createElement("continuosSplit");
		Element selectionGraphElement = super.getGraph().getXMLRepresentation(doc);
		continuosSplitElement.appendChild(selectionGraphElement);
		//getConditionList to get last condition added
		ArrayList conditionList = super.getGraph().getQuery().getConditionList();
				
		// The last entry of the condition list is taken as the latest condition. An empty list
		// throws IndexOutOfBoundsException, and an entry that is not a RegressionCondition throws
		// ClassCastException.
		RegressionCondition lastCondition = (RegressionCondition)conditionList.get((conditionList.size()-1));
		Element lastConditionAddedElement = doc.createElement("lastCondition");
		// A CDATA section keeps characters such as < and > in the SQL from being escaped.
		Text lastConditionText = doc.createCDATASection(lastCondition.toSQL());
		lastConditionAddedElement.appendChild(lastConditionText);
		continuosSplitElement.appendChild(lastConditionAddedElement);
		//  <numOfExamples>
		Element numExamplesElement = doc.createElement("numOfExamples");
		Text numExamplesText =doc.createTextNode(Integer.toString(super.getNumberOfExamples()));
		numExamplesElement.appendChild(numExamplesText);
		continuosSplitElement.appendChild(numExamplesElement);
		
		//  <mse>
		Element mseElement = doc.createElement("mse");
		Text mseText =doc.createTextNode(Double.toString(this.getMSE()));
		mseElement.appendChild(mseText);
		continuosSplitElement.appendChild(mseElement);
		
		//</continuosSplit>	
			
		
		nodeTreeElement.appendChild(continuosSplitElement);
		//</nodeTree>	
				
		return nodeTreeElement;
	}
}
