package it.sysaria.di.mrdm2003server.regression;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NodeTree implements Comparable, Serializable{
		private int nodeType;
		private int minNumOfExamplesForLeaf;
		private SelectionGraph graph;
			
		/**
		 * NodeTree constructor comment.
		 */
		public NodeTree (SelectionGraph aSelectionGraph,int numExamples) {
			// Side effect: the graph passed in gets its query set from its own SQL translation.
			aSelectionGraph.setQuery(aSelectionGraph.translateGraphIntoSQL());
			graph = aSelectionGraph;	
			minNumOfExamplesForLeaf = numExamples;
			
		}
		
		public SelectionGraph getGraph()
		{
			return graph;
		}
		
		/**
	 	* Confronta i nodi in base all'errore quadratico medio del grafo.
	 	*/
		
		public int compareTo(Object nodeToCompare)
		{   int compareValue;
			// Orders by ascending graph MSE. Equal MSE returns 1, so this never returns 0; a
			// non-NodeTree argument throws ClassCastException.
			NodeTree nodeGraphToCompare = (NodeTree)nodeToCompare;
		
			if (graph.getMSE() < nodeGraphToCompare.getGraph().getMSE())
				compareValue = -1;
			else
				compareValue = 1;
				
			return compareValue;
		
		}
	
		
		public double getMSE()
		{
			return graph.getMSE();
		
		}
		
		
		public int getNumberOfExamples()
		{
			// Returns the numExamples given to the constructor, not a count taken from the graph.
			return minNumOfExamplesForLeaf;
		
		}
		
		
		/**
		 * Retrieve the XML representation of the node.
		 * @return the XML element of the node.
		 */
		public Element getXMLRepresentation(Document doc) 
	{
		//node element
		Element nodeElement = doc.createElement("nodeTree");
		return nodeElement;
	}
	 
}
