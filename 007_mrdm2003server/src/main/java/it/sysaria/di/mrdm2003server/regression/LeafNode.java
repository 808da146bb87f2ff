/*
 * Serializes a leaf of a regression query tree into a DOM element: a "nodeTree" wrapper holding a
 * "leafNode" element that carries the predicted variable's name as an attribute, plus children for
 * the node's selection graph, its regression function, the example count and the MSE. The
 * constructor passes the graph and example count to NodeTree and keeps the regression function for
 * serialization.
 */
package it.sysaria.di.mrdm2003server.regression;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 *
 * Represents a leaf node in a {@link BinaryQueryTree}
 *
 */
public class LeafNode extends NodeTree implements Serializable {

        /**
         * Regression function of this leaf; its target attribute also supplies the leaf's
         * "residualAliasName".
         */
        private RegressionFunction prediction;

	public LeafNode(SelectionGraph aSelectionGraph,RegressionFunction prediction, int numOfExamplesForLeaf) {
		super(aSelectionGraph,numOfExamplesForLeaf);
                this.prediction = prediction;
	}
        
        public Element getXMLRepresentation(Document doc) {
            Element nodeTreeElement = doc.createElement("nodeTree");
            Element leafNodeElement = doc.createElement("leafNode");
            
            
            String residualTextName;
            
            // adds the residual attribute name to the variable that is predicted
            if(prediction.getAttributeVariableToPredict() instanceof ResidualAttribute) {
                 // A residual attribute already carries a unique alias, so that alias is used as
                 // is.
                 residualTextName = ((ResidualAttribute)prediction.getAttributeVariableToPredict()).getResidualAliasName();
                 leafNodeElement.setAttribute("residualAliasName",residualTextName);
            }
            else {
                 residualTextName = prediction.getAttributeVariableToPredict().getAttributeName();
                 // A plain attribute is named by the table name joined directly to the attribute
                 // name, with no separator; table "T" and attribute "a" give "Ta".
                 residualTextName = prediction.getAttributeVariableToPredict().getParentTable().getTableName()+residualTextName;
                 leafNodeElement.setAttribute("residualAliasName",residualTextName);
            }
            
            // adds the selection graph
            Element selectionGraphElement = super.getGraph().getXMLRepresentation(doc);
            leafNodeElement.appendChild(selectionGraphElement);
            
            // adds the regression function
            Element regressionFunctionElement = prediction.getXMLRepresentation(doc);
            leafNodeElement.appendChild(regressionFunctionElement);
            
            // adds the number of examples
            Element numExamplesElement = (Element) doc.createElement("numOfExamples");
            Text numExamplesText = doc.createTextNode(Integer.toString(super.getNumberOfExamples()));
            numExamplesElement.appendChild(numExamplesText);
            leafNodeElement.appendChild(numExamplesElement);
            
            // adds the MSE
            Element mseElement = (Element) doc.createElement("mse");
            Text mseText = doc.createTextNode(Double.toString(this.getMSE()));
            mseElement.appendChild(mseText);
            leafNodeElement.appendChild(mseElement);
            
            // The caller gets the "nodeTree" wrapper, not the "leafNode" element itself.
            nodeTreeElement.appendChild(leafNodeElement);
            return nodeTreeElement;
        }
}
