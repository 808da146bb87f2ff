package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Relationship;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Represents a node in a {@link BinaryQueryTree} where the split is based on
 * a Link test
 *
 */
public class LinkSplitNode extends NodeTree implements Serializable {

    /**
     * Maximum resubstitution error
     */
    private double maxResubstitutionError;

    /**
     * The selection graph of this node
     */
    private SelectionGraph graphPartition;

    /**
     * graphPartition refers to the same object the superclass holds as its graph.
     */
    public LinkSplitNode(SelectionGraph aSelectionGraph, int numOfExamplesForLeaf) {
        super(aSelectionGraph,numOfExamplesForLeaf);
        graphPartition = (SelectionGraph) aSelectionGraph;
    }

    /**
     * The node's error is the MSE stored on its selection graph.
     */
    public double getMSE() {
        return super.getGraph().getMSE();
    }

    public Element getXMLRepresentation(Document doc) {
        Element nodeTreeElement = doc.createElement("nodeTree");
        Element linkSplitElement = doc.createElement("linkSplitNode");
       
        // adds the Selection Graph to the node
        Element selecionGraphElement = super.getGraph().getXMLRepresentation(doc);
        linkSplitElement.appendChild(selecionGraphElement);
        
        // adds the condition that have been added to the old graph to obtain this one
        // A test on an attribute has a condition and  alink has a join consition
        ArrayList joinList = super.getGraph().getQuery().getJoinList();
        ArrayList conditionList = super.getGraph().getQuery().getConditionList();
        // Precondition: the graph's query has at least one join or one condition. When joins
        // exist, the last join is always reported, even if conditions were added too. Otherwise
        // the last condition is read, which throws if that list is empty. The condition must also
        // be a RegressionCondition, or the cast fails.
        if(!joinList.isEmpty()) {
        // a link has been added
            Element lastConditionAddedElement = doc.createElement("lastCondition");
            Relationship lastCondition = (Relationship) joinList.get(joinList.size()-1);
            // CDATA keeps SQL operators such as < and & readable in the XML without escaping.
            Text lastConditionText = doc.createCDATASection(lastCondition.toSQL());
            lastConditionAddedElement.appendChild(lastConditionText);
            linkSplitElement.appendChild(lastConditionAddedElement);
        }
        else {
        // a test on an attribute has been added
            Element lastConditionAddedElement = doc.createElement("lastCondition");
            RegressionCondition lastCondition = (RegressionCondition) conditionList.get(conditionList.size()-1);
            Text lastConditionText = doc.createCDATASection(lastCondition.toSQL());
            lastConditionAddedElement.appendChild(lastConditionText);
            linkSplitElement.appendChild(lastConditionAddedElement);
        }
        
        // adds the number of examples
        Element numExamplesElement = (Element) doc.createElement("numOfExamples");
        Text numExamplesText = doc.createTextNode(Integer.toString(super.getNumberOfExamples()));
        numExamplesElement.appendChild(numExamplesText);
        linkSplitElement.appendChild(numExamplesElement);
        
        // adds the MSE
        Element mseElement = (Element) doc.createElement("mse");
        Text mseText = doc.createTextNode(Double.toString(this.getMSE()));
        mseElement.appendChild(mseText);
        linkSplitElement.appendChild(mseElement);
        
        nodeTreeElement.appendChild(linkSplitElement);
        return nodeTreeElement;
    }

}
