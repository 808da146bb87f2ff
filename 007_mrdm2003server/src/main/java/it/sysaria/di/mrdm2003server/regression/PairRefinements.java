/*
 * Keeps a refinement graph, its complementary graph and a mean squared error set after
 * construction, and orders pairs by that error so that lower error comes first when sorted.
 */
package it.sysaria.di.mrdm2003server.regression;

import java.io.Serializable;

public class PairRefinements implements Comparable, Serializable
{
	private double meanSquaredError;
	private SelectionGraph refinement;
	private SelectionGraph complementaryRefinement;
	private boolean noneRefinements = false;
	
	/**
	 * This constructor only sets the flag; both graphs stay null and the error stays 0.0 until
	 * setMSE is called.
	 */
	public PairRefinements(boolean refinementFound)
	{
		noneRefinements = refinementFound;
	}
	
	public PairRefinements(SelectionGraph aRefinement, SelectionGraph aComplementaryRefinement)
	{
		refinement = aRefinement;
		complementaryRefinement = aComplementaryRefinement;
		
	}
	
	public boolean noneRefinementsFound()
	{
		return noneRefinements;
	}
	
	public SelectionGraph getRefinementFound()
	{
		return refinement;
		
	}
	
	public SelectionGraph getComplementaryRefinementFound()
	{
		return complementaryRefinement;
		
	}
	
	public void setMSE(double aMeanSquaredError)
	{
		meanSquaredError = aMeanSquaredError;
	}
	
	public double getMSE()
	{
		return meanSquaredError;
	}
	
	/**
	 * Never returns 0: equal errors give 1, so two pairs with the same error each compare as
	 * greater than the other.
	 */
	public int compareTo(Object pairToCompare)
	{   int compareValue;
		PairRefinements pairGraphToCompare = (PairRefinements)pairToCompare;
	
		if (getMSE() < pairGraphToCompare.getMSE())
			compareValue = -1;
		else
			compareValue = 1;
			
		return compareValue;
	
	}
	
	
}
