package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters;

/**
 * Classe che raccoglie i parametri caratteristici di entrambi gli algoritmi di
 * induzione dell'albero di regressione e di stima della funzione di regressione
 */
public class RegressionParameters implements iAbstractParameters	{

	//soglia su k che esprime il numero di esempi minimo necessario a considerare
	//raffinabile il nodo
	private int numOfExamplesForLeaf;
	
	//soglia sul coefficiente di determinazione R^2 sotto il quale il nodo diventa
	//foglia
	private double squaredRThreshold;

	/**
	 * Costruttore della classe
	 */
	public RegressionParameters(int numOfExamplesForLeaf, double threshold)	{
		// Both values are stored as given, with no range check. Callers must supply a usable
		// example count and R² threshold.
		this.numOfExamplesForLeaf = numOfExamplesForLeaf;
		this.squaredRThreshold = threshold;
	}
	
	/**
	 * Metodo getter per numOfExamplesForLeaf.
	 */
	public int getNumberOfExamplesForLeaf()	{
		return this.numOfExamplesForLeaf;
	}
	
	/**
	 * Metodo getter per squaredRThreshold
	 */
	public double getSquaredRThreshold()	{
		return this.squaredRThreshold;
	}
	
}
