/*
 * Pairs one selection node with a residual map, storing the map reference as passed and handing
 * both back through the getters.
 */
package it.sysaria.di.mrdm2003server.regression;

import java.io.Serializable;
import java.util.HashMap;

public class PairResidualStructure implements Serializable
{
	
	private SelectionNode node;
	private HashMap residualMap;
			
			
	public PairResidualStructure(SelectionNode node, HashMap residualMap)
	{
		this.node = node;
		this.residualMap = residualMap;
		
	}
		
		public SelectionNode getSelectionNode()
		{
			return node;
		}
		
		public HashMap getResidualsMap()
		{
			return residualMap;
		}
	 
}
