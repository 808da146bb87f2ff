/*
 * Fits and holds one simple linear regression y = alfa + beta * x between a predicted attribute
 * and an independent attribute, over the rows picked out by a SelectionGraph refinement. Each
 * constructor turns the refinement into SQL for a CacheQueryRegression, then either reads alfa,
 * beta and cardinality from the materialized graph's query or fixes beta at zero with alfa at the
 * mean of y or at zero. computeBeta and computeAlfa can recompute the coefficients from sums held
 * by the cached query; computeAlfa reads the current betaValue, so computeBeta must run first. The
 * computeEstResubError variants store the root mean squared error, which compareTo uses for
 * ordering and getXMLRepresentation writes out.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;

import java.io.Serializable;
import java.sql.SQLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class RegressionFunction implements Comparable, Serializable, Cloneable {
	/**
	 * Intercept of the line; evaluateRegressionFunction adds it to betaValue * x.
	 */
	private double alfaValue;
	private double betaValue;
	private Attribute predictedAttributeVariable;
	private Attribute indipendentVariable;
	
	/**
	 * Stays 0.0 until a computeEstResubError variant or the setter runs; after a computation it
	 * holds the square root of the absolute mean squared error.
	 */
	private double estimatedResubstitutionError = 0.0;

	/**
	 * Source of the sums used by computeSumX, computeSumY, computeSumXSquared and computeSumXY,
	 * and of the statistics for the non-materialized error estimate; the boolean-only constructor
	 * leaves it null.
	 */
	private CacheQueryRegression queryRegression;
	/**
	 * Row count n used as the divisor in every mean; each division first checks it against 0.0,
	 * and 0.0 or 1.0 rows make every error estimate 0.0.
	 */
	private double cardinality = 0.0;
	/**
	 * Only the single-boolean constructor can set this to false; every other constructor keeps the
	 * default true.
	 */
	private boolean isValid = true;
	
	/**
	 * Both attribute names come from getAttributeName on the selection node's materialized table,
	 * and one query returns beta, alfa and row count together.
	 */
	public RegressionFunction(Attribute aPredictedAttributeVariable, Attribute anIndipendentVariable, SelectionGraph refinement,  int numRows) throws SQLException {
		predictedAttributeVariable = aPredictedAttributeVariable;
		indipendentVariable = anIndipendentVariable;
		queryRegression = new CacheQueryRegression(refinement.translateGraphIntoSQL());
		String anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getAttributeName();
		String aPredictedAttributeVariableName =((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		// [0] = beta, [1] = alfa, [2] = cardinalita'
		double[] alfaBeta =  refinement.getMatGraph().getQuery().computeStatisticRegressionParametersAlfaBetaMat(anIndipendentVariableName,aPredictedAttributeVariableName, numRows);
		alfaValue = alfaBeta[1];
		betaValue = alfaBeta[0];
		cardinality = alfaBeta[2];
	}
	
	/**
	 * The predicted attribute always uses getAttributeName; the independent one uses
	 * getOrigAttributeName unless isTargetNode is true.
	 */
	public RegressionFunction(Attribute aPredictedAttributeVariable, Attribute anIndipendentVariable, SelectionGraph refinement,  int numRows,boolean isTargetNode) throws SQLException {
		predictedAttributeVariable = aPredictedAttributeVariable;
		indipendentVariable = anIndipendentVariable;
		queryRegression = new CacheQueryRegression(refinement.translateGraphIntoSQL());
		String aPredictedAttributeVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		String anIndipendentVariableName;
		if(!isTargetNode)
			anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getOrigAttributeName();
		else
			anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getAttributeName();
		double[] alfaBeta =  refinement.getMatGraph().getQuery().computeStatisticRegressionParametersAlfaBetaMat(anIndipendentVariableName,aPredictedAttributeVariableName, numRows);
		alfaValue = alfaBeta[1];
		betaValue = alfaBeta[0];
		cardinality = alfaBeta[2];
	}
	
	/**
	 * Each flag independently picks getAttributeName when true and getOrigAttributeName when false
	 * for its own variable, so X and Y may be named in different ways.
	 */
	public RegressionFunction(Attribute aPredictedAttributeVariable, Attribute anIndipendentVariable, SelectionGraph refinement,  int numRows,boolean YOnTargetMaterilizedNode,boolean XOnTargetMaterializedNode) throws SQLException {
		predictedAttributeVariable = aPredictedAttributeVariable;
		indipendentVariable = anIndipendentVariable;
		queryRegression = new CacheQueryRegression (refinement.translateGraphIntoSQL());
		String aPredictedAttributeVariableName;
		if(!YOnTargetMaterilizedNode)
		  aPredictedAttributeVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getOrigAttributeName(); 
		else
		  aPredictedAttributeVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		String anIndipendentVariableName;
		if(!XOnTargetMaterializedNode)
		  anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getOrigAttributeName();
		else
		  anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getAttributeName();
		double[] alfaBeta =  refinement.getMatGraph().getQuery().computeStatisticRegressionParametersAlfaBetaMat(anIndipendentVariableName,aPredictedAttributeVariableName, numRows);
		alfaValue = alfaBeta[1];
		betaValue = alfaBeta[0];
		cardinality = alfaBeta[2];
	}
	
	/**
	 * Builds a constant model: beta is 0, the target node's primary key fills the independent
	 * slot, and alfa is the mean of Y over getCount rows, e.g. a Y sum of 30 over 6 rows gives
	 * alfa 5.
	 */
	public RegressionFunction(Attribute aPredictedAttributeVariable, SelectionGraph refinement, int numRows) throws SQLException {
		predictedAttributeVariable = aPredictedAttributeVariable;
		indipendentVariable = refinement.findTargetNode().getTable().getPrimaryKey();
		queryRegression = new CacheQueryRegression(refinement.translateGraphIntoSQL());
		String aPredictedAttributeVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		betaValue = 0.0;
		cardinality = refinement.getMatGraph().getQuery().getCount();
		// A ResidualAttribute target gets alfa 0 with no sum query.
		if(predictedAttributeVariable instanceof ResidualAttribute) {
			alfaValue = 0.0;
		}
		else {
			if(cardinality != 0.0)
				alfaValue = refinement.getMatGraph().getQuery().computeStatisticSumYMat(aPredictedAttributeVariableName, (int) cardinality)/cardinality;
			else
				alfaValue = 0.0;
		}
	}
	
	/**
	 * Same zero model as the two-argument constructor: alfa and beta are 0 and only the row count
	 * is queried; the zero flag is not read.
	 */
	public RegressionFunction(Attribute aPredictedAttributeVariable, SelectionGraph refinement, boolean zero) throws SQLException {
		predictedAttributeVariable = aPredictedAttributeVariable;
		indipendentVariable = refinement.findTargetNode().getTable().getPrimaryKey();
		queryRegression = new CacheQueryRegression(refinement.translateGraphIntoSQL());
		((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		betaValue = 0.0;
		cardinality = refinement.getMatGraph().getQuery().getCount();
		alfaValue = 0.0;
	}
	
	/**
	 * Zero model with the target node's primary key as independent variable and cardinality from
	 * getCount.
	 */
	public RegressionFunction(Attribute aPredictedAttributeVariable, SelectionGraph refinement) throws SQLException {
		predictedAttributeVariable = aPredictedAttributeVariable;
		indipendentVariable = refinement.findTargetNode().getTable().getPrimaryKey();
		queryRegression = new CacheQueryRegression(refinement.translateGraphIntoSQL());
		((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		betaValue = 0.0;
		cardinality = refinement.getMatGraph().getQuery().getCount();
		alfaValue = 0.0;
	}
	
	/**
	 * Only the validity flag and zeroed counters are set; the attributes and query stay null, so
	 * methods that read them need an instance built by another constructor.
	 */
	public RegressionFunction(boolean isValid) {
		super();
		this.isValid = isValid;
		this.estimatedResubstitutionError = 0.0;
		this.cardinality = 0.0;
	}
	
	public boolean isValid() {
		return isValid;
	}
	
	public Attribute getAttributeVariableToPredict() {
		return predictedAttributeVariable;
	}
	
	public Attribute getIndipendentVariable() {
		return indipendentVariable;
	}

	/**
	 * Least-squares slope Sxy / Sxx; when Sxx is 0.0, for example when every X is equal, beta is
	 * set to 0 so the line stays flat.
	 */
	public void computeBeta() {
		double Sxy = computeSxy(indipendentVariable, predictedAttributeVariable);
		double Sxx = computeSxx(indipendentVariable);
		if(Sxx == 0.0)
			betaValue = 0.0;
		else
			betaValue = Sxy/(Sxx);
	}

	/**
	 * Intercept as mean(Y) - beta * mean(X); e.g. n = 4, sumY = 20, sumX = 10, beta = 2 gives 5 -
	 * 2 * 2.5 = 0.
	 */
	public void computeAlfa() {
		if(cardinality == 0.0)
			alfaValue = 0.0;
		else
			alfaValue = (1/cardinality)*computeSumY(predictedAttributeVariable) - betaValue*(1/cardinality)*computeSumX(indipendentVariable);
	}
	/**
	 * @return double
	 * @param indipendentVariableValue double
	 */
	public double evaluateRegressionFunction(double indipendentVariableValue) {
		// E.g. alfa 1, beta 2 and x 3 give 7.
		double evaluatedValue = alfaValue + betaValue*indipendentVariableValue;
		return evaluatedValue;
	}

	/**
	 * The attribute argument is not read here or in the other computeSum methods; every sum comes
	 * from the cached query built in the constructor.
	 */
	public double computeSumX(Attribute indipendentVariable) {
		double sumX = 0.0;
		sumX = queryRegression.getsumValueIndipendentAttribute();
		return sumX;
	}

	public double computeSumY(Attribute dipendentVariable) {
		double sumY = 0.0;
		sumY = queryRegression.computeSumY();		
		return sumY;
		
	}

	public double computeSumXSquared(Attribute indipendentVariable) {
		double sumXSquared = 0.0;
		sumXSquared = queryRegression.getsumValueXSquared();
		return sumXSquared;
	}

	public double computeSumXY(Attribute indipendentVariable, Attribute dipendentVariable) {
		double sumXY = 0.0;
		sumXY = queryRegression.getSumValueXY();
		return sumXY;
	}

	/**
	 * Centered cross product sumXY - sumX * sumY / n; with (1,2) and (3,6), n = 2, it is 20 - 4 *
	 * 8 / 2 = 4.
	 */
	public double computeSxy(Attribute indipendentVariable, Attribute dipendentVariable) {
		double Sxy = 0.0;
		
		double sumXY =computeSumXY(indipendentVariable,dipendentVariable);
		double sumX = computeSumX(indipendentVariable);
		double sumY = computeSumY(dipendentVariable);
		double numberOfValues = 0.0;
		// With no rows the 1/n factor is taken as 0, so the correction term drops out and no
		// division by zero occurs.
		if(cardinality == 0.0)
			numberOfValues = 0.0;
		else
			numberOfValues = 1/cardinality;
		Sxy = sumXY - numberOfValues*sumX*sumY;
		return Sxy;
	}

	/**
	 * Centered sum of squares sumX² - sumX² / n; for x = 1 and 3 it is 10 - 16 / 2 = 2, so with
	 * Sxy 4 the slope is 2 and alfa is 4 - 2 * 2 = 0, matching y = 2x.
	 */
	public double computeSxx(Attribute indipendentVariable) {
		double Sxx = 0.0;
		
		double sumXSquared = computeSumXSquared(indipendentVariable);
		double numberOfValues = 0.0;
		if(cardinality == 0.0)
			numberOfValues = 0.0;
		else
			numberOfValues = 1/cardinality;
		double sumX = computeSumX(indipendentVariable);
 
		Sxx = sumXSquared - numberOfValues*Math.pow(sumX,2);
	
		return Sxx;
	}

	/**
	 * Produces text such as "T.y = alfa + beta * T.x"; a ResidualAttribute is printed by bare name
	 * without a table prefix.
	 */
	public String toStringRegressionFunction() {

		String functionString = null;
	
		String predictedAttributeVariableString;
		if (predictedAttributeVariable instanceof ResidualAttribute) {
			predictedAttributeVariableString = predictedAttributeVariable.getAttributeName();
		} else {
			predictedAttributeVariableString = predictedAttributeVariable.getParentTable().getTableName() + "." + predictedAttributeVariable.getAttributeName();
		}
		
		functionString = predictedAttributeVariableString + " = " + alfaValue;
				
		// The "+ beta * x" part is added only when an independent variable exists.
		if(indipendentVariable != null)	{
			String indipendentVariableString;
			if (indipendentVariable instanceof ResidualAttribute) {
				indipendentVariableString = indipendentVariable.getAttributeName();
			} else {
				indipendentVariableString = indipendentVariable.getParentTable().getTableName() + "." + indipendentVariable.getAttributeName();
			}
			functionString = functionString + " + " + betaValue + " * " + indipendentVariableString;
		}
		return functionString;
	}
	
	public double getAlfa() {
		return alfaValue;
	}
	
	public double getBeta() {
		return betaValue;
	}	

	/**
	 * Calcola l'errore stimato in resubstitution (radice dell'errore quadratico medio)
	 */
	public void computeEstResubError(Attribute target, boolean avgValue, Attribute key) {
		// The target argument is not read; the error comes either from aggregate sums (avgValue
		// false) or from the cached query's own estimate that uses the key attribute (avgValue
		// true).
		Attribute anIndipendentVariable = getIndipendentVariable();
		estimatedResubstitutionError = 0.0;
		
		Attribute aPredictedAttributeVariable = getAttributeVariableToPredict();
		if(!avgValue) {
			try {
				// With zero or one row no query runs and the error is 0.0.
				if (cardinality == 0.0 || cardinality == 1.0) {
					estimatedResubstitutionError = 0.0;
				} else {
					// With both coefficients zero every prediction is 0, so the MSE is just sumY²
					// / n.
					if ((alfaValue == 0.0) && (betaValue == 0.0)) {
						double sumY2 = queryRegression.computeStatisticSumY2(aPredictedAttributeVariable, (int) cardinality);
						estimatedResubstitutionError = sumY2/cardinality;
					}
					else if (betaValue == 0.0) {
						// With beta zero, mean of (y - alfa)² expands to (sumY² + n alfa² - 2 alfa
						// sumY) / n; e.g. y = 1 and 3 with alfa 2 gives (10 + 8 - 16) / 2 = 1.
						double sumY2 = queryRegression.computeStatisticSumY2(aPredictedAttributeVariable, (int) cardinality);
						double sumY = queryRegression.computeStatisticSumY(aPredictedAttributeVariable, (int) cardinality);
						estimatedResubstitutionError = (1.0/cardinality) * (sumY2 + (cardinality * alfaValue * alfaValue) - (2.0 * alfaValue * sumY));
					}
					else {
						// The formula matches expanding (1/n) Σ(y - alfa - beta x)² when indices
						// 3, 2, 1, 0 and 4 hold ΣY², ΣX², ΣX, ΣY and ΣXY.
						double[] mseStatistics = queryRegression.computeStatisticRegressionParametersMSE(anIndipendentVariable, aPredictedAttributeVariable, (int) cardinality);
						estimatedResubstitutionError = (1.0/cardinality) * (mseStatistics[3] + (cardinality * alfaValue * alfaValue) + (betaValue * betaValue * mseStatistics[2]) + (2.0 * alfaValue * betaValue * mseStatistics[1]) - (2.0 * alfaValue * mseStatistics[0]) - (2.0 * betaValue * mseStatistics[4]));
					}
				}
			} catch (SQLException exSQL) {
				exSQL.printStackTrace();
				// A failed query gives an infinite error, so compareTo puts this function after
				// every finite one.
				estimatedResubstitutionError = Double.POSITIVE_INFINITY;
			}
		} else {
			// On this path a SQLException only prints its trace and the error stays 0.0.
			if (cardinality == 0.0 || cardinality == 1.0) {
				estimatedResubstitutionError = 0.0;
			}
			else {
				try {
					estimatedResubstitutionError = queryRegression.computeEstResubError(indipendentVariable,aPredictedAttributeVariable,key,alfaValue,betaValue);
				} catch (SQLException exSQL) {
					exSQL.printStackTrace();
				}
			}
		}
		// Square root turns the MSE into RMSE, e.g. 4 becomes 2; abs keeps sqrt from returning NaN
		// if the expanded sums come out slightly negative.
		if (estimatedResubstitutionError != 0.0)
			estimatedResubstitutionError = Math.sqrt(Math.abs(estimatedResubstitutionError));
	}
	
	 /**
	  * Calcola l'errore stimato in resubstitution
	  * @param target
	  * @param refinement
	  */
	public void computeEstResubErrorMat(Attribute target, SelectionGraph refinement, boolean avgValue, Attribute key) {
		// Same three-way estimate as computeEstResubError, but the column names are resolved on
		// the materialized selection node and the sums come from the materialized graph's query.
		Attribute anIndipendentVariable = getIndipendentVariable();
		String anIndipendentVariableName=null;
		anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getAttributeName();
		Attribute aPredictedAttributeVariable = getAttributeVariableToPredict();
		String aPredictedAttributeVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		// The key name is resolved before avgValue is checked, so key must exist in the
		// materialized table even when it is not used.
		String keyName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(key).getAttributeName();
		estimatedResubstitutionError = 0.0;
		if (!avgValue) {
			try {
				if (cardinality == 0.0 || cardinality == 1.0) {
					estimatedResubstitutionError = 0.0;
				} else {
					if ((alfaValue == 0.0) && (betaValue == 0.0)) {
						double sumY2 = refinement.getMatGraph().getQuery().computeStatisticSumY2Mat(aPredictedAttributeVariableName, (int) cardinality);
						estimatedResubstitutionError = sumY2/cardinality;
					}
					else if (betaValue == 0.0) {
						double sumY2 = refinement.getMatGraph().getQuery().computeStatisticSumY2Mat(aPredictedAttributeVariableName, (int) cardinality);
						double sumY = refinement.getMatGraph().getQuery().computeStatisticSumYMat(aPredictedAttributeVariableName, (int) cardinality);
						estimatedResubstitutionError = (1.0/cardinality) * (sumY2 + (cardinality * alfaValue * alfaValue) - (2.0 * alfaValue * sumY));
					}
					else {
						double[] mseStatistics = refinement.getMatGraph().getQuery().computeStatisticRegressionParametersMSEMat(anIndipendentVariableName, aPredictedAttributeVariableName, (int) cardinality);
						estimatedResubstitutionError = (1.0/cardinality) * (mseStatistics[3] + (cardinality * alfaValue * alfaValue) + (betaValue * betaValue * mseStatistics[2]) + (2.0 * alfaValue * betaValue * mseStatistics[1]) - (2.0 * alfaValue * mseStatistics[0]) - (2.0 * betaValue * mseStatistics[4]));
					}
				}
			} catch (SQLException exSQL) {
				exSQL.printStackTrace();
				// As in the non-materialized version, a failed query marks the function with
				// infinite error.
				estimatedResubstitutionError = Double.POSITIVE_INFINITY;
			}
		} else {
			if (cardinality == 0.0 || cardinality == 1.0) {
				estimatedResubstitutionError = 0.0;
			} else {
				try {
					
					// Coefficients go to the query as Double.toString text; when the key column is
					// also the independent column, "0" is passed in place of the independent name.
					if(!keyName.equals(anIndipendentVariableName))
						estimatedResubstitutionError = refinement.getMatGraph().getQuery().computeMSEOnAvgYMat(anIndipendentVariableName,aPredictedAttributeVariableName,keyName,Double.toString(alfaValue),Double.toString(betaValue));
					else
						estimatedResubstitutionError = refinement.getMatGraph().getQuery().computeMSEOnAvgYMat("0",aPredictedAttributeVariableName,keyName,Double.toString(alfaValue),Double.toString(betaValue));
				} catch (SQLException exSQL) {
					exSQL.printStackTrace();
				}
			}
		}
		if(estimatedResubstitutionError!=0.0)
			estimatedResubstitutionError = Math.sqrt(Math.abs(estimatedResubstitutionError));
		
	}	

	/**
	 * isTarget picks getAttributeName for the independent variable, otherwise
	 * getOrigAttributeName; the predicted variable always uses getAttributeName.
	 */
	public void computeEstResubErrorMat(Attribute target, SelectionGraph refinement,boolean isTarget, boolean avgValue, Attribute key) {
		Attribute anIndipendentVariable = getIndipendentVariable();
		String anIndipendentVariableName=null;
		if(!isTarget)
			anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getOrigAttributeName();
		else
			anIndipendentVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(anIndipendentVariable).getAttributeName();
		Attribute aPredictedAttributeVariable = getAttributeVariableToPredict();
		String aPredictedAttributeVariableName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(aPredictedAttributeVariable).getAttributeName();
		estimatedResubstitutionError = 0.0;
		if (!avgValue) {
			try {
				if (cardinality == 0.0 || cardinality == 1.0) {
					estimatedResubstitutionError = 0.0;
				} else {
					if ((alfaValue == 0.0) && (betaValue == 0.0)) {
						double sumY2 = refinement.getMatGraph().getQuery().computeStatisticSumY2Mat(aPredictedAttributeVariableName,(int) cardinality);
						estimatedResubstitutionError = sumY2/cardinality;
					} else if (betaValue == 0.0) {
						double sumY2 = refinement.getMatGraph().getQuery().computeStatisticSumY2Mat(aPredictedAttributeVariableName,(int) cardinality);
						double sumY = refinement.getMatGraph().getQuery().computeStatisticSumYMat(aPredictedAttributeVariableName,(int) cardinality);
						estimatedResubstitutionError = (1.0/cardinality) * (sumY2 + (cardinality * alfaValue * alfaValue) - (2.0 * alfaValue * sumY));
					} else {
						double[] mseStatistics = refinement.getMatGraph().getQuery().computeStatisticRegressionParametersMSEMat(anIndipendentVariableName,aPredictedAttributeVariableName,(int) cardinality);
						estimatedResubstitutionError = (1.0/cardinality) * (mseStatistics[3] + (cardinality * alfaValue * alfaValue) + (betaValue * betaValue * mseStatistics[2]) + (2.0 * alfaValue * betaValue * mseStatistics[1]) - (2.0 * alfaValue * mseStatistics[0]) - (2.0 * betaValue * mseStatistics[4]));
					}
				}
			} catch (SQLException exSQL) {
				exSQL.printStackTrace();
				estimatedResubstitutionError = Double.POSITIVE_INFINITY;
			}
		} else {
			// Here the key name is resolved only in the average branch, so key is not needed when
			// avgValue is false.
			String keyName = ((MaterializedTable)refinement.getMatGraph().getSelNode().getTable()).getAttribute(key).getAttributeName();
			if(cardinality == 0.0 || cardinality == 1.0)
			{
				estimatedResubstitutionError = 0.0;
			}
			else
			{
				try {
					// Same key-equals-independent check as the other materialized variant, sending
					// "0" as the independent name in that case.
					if(!keyName.equals(anIndipendentVariableName))
						estimatedResubstitutionError = refinement.getMatGraph().getQuery().computeMSEOnAvgYMat(anIndipendentVariableName,aPredictedAttributeVariableName,keyName,Double.toString(alfaValue),Double.toString(betaValue));
					else
						estimatedResubstitutionError = refinement.getMatGraph().getQuery().computeMSEOnAvgYMat("0",aPredictedAttributeVariableName,keyName,Double.toString(alfaValue),Double.toString(betaValue));
				} catch (SQLException exSQL) {
					exSQL.printStackTrace();
				}
			}
	
		}
		// Converts the stored MSE to its root, skipping 0.0.
		if(estimatedResubstitutionError!=0.0)
			estimatedResubstitutionError = Math.sqrt(Math.abs(estimatedResubstitutionError));
	}	

	/**
	 * Stores the value as given, without the square-root step the compute methods apply.
	 */
	public void setResubstitutionError(double estimatedResubstitutionError) {
		this.estimatedResubstitutionError = estimatedResubstitutionError;
	}
	
	public double getResubstitutionError() {
		return estimatedResubstitutionError;
	}
	
	/* ordina le funzioni per errore di resubstitution crescente */
	public int compareTo(Object functionToCompare) {
		// Sorts in ascending order of resubstitution error, so the best-fitting function comes
		// first; the cast throws ClassCastException for any other type.
		RegressionFunction regressionFunctionToCompare = (RegressionFunction) functionToCompare;
		int compareValue;
		
		// Two infinite errors compare as equal.
		if (this.getResubstitutionError() == regressionFunctionToCompare.getResubstitutionError())
			compareValue = 0;
		else if (this.getResubstitutionError() < regressionFunctionToCompare.getResubstitutionError())
			compareValue = -1;		
		else							
			compareValue = 1;			
					
		return compareValue;
	}	
	
	public Element getXMLRepresentation(Document doc) {
		// Builds alfaValue and betaValue child elements, the two attribute elements, a
		// regressionFunctionSQL element holding the toStringRegressionFunction text, and the error
		// as an attribute on the root.
		Element regressionFunctionElement = doc.createElement("regressionFunction");
		//(a,b)
		Element alfaElement = doc.createElement("alfaValue");
		Text alfaValueText = doc.createTextNode(Double.toString(alfaValue));
		alfaElement.appendChild(alfaValueText);
		regressionFunctionElement.appendChild(alfaElement);	
		Element betaElement = doc.createElement("betaValue");
		Text betaValueText = doc.createTextNode(Double.toString(betaValue));
		betaElement.appendChild(betaValueText);
		regressionFunctionElement.appendChild(betaElement);		
		//attributeVariables
		Element predictedAttributeVariableElement = predictedAttributeVariable.getXMLRepresentation(doc, "predictedAttributeVariable");
		regressionFunctionElement.appendChild(predictedAttributeVariableElement);		
		// indipendentVariable must be non-null here, unlike toStringRegressionFunction, which
		// skips it when null.
		Element indipendentVariableElement = indipendentVariable.getXMLRepresentation(doc, "indipendentVariable");
		regressionFunctionElement.appendChild(indipendentVariableElement);	
		//regressionFunctionSQL
		Element regressionFunctionSQLElement = doc.createElement("regressionFunctionSQL");
		Text functionSQLText = doc.createTextNode(toStringRegressionFunction());
		regressionFunctionSQLElement.appendChild(functionSQLText);
		regressionFunctionElement.appendChild(regressionFunctionSQLElement);		
		//estimatedResubstitutionError
		regressionFunctionElement.setAttribute("estimatedResubstitutionError", Double.toString(estimatedResubstitutionError));
		return regressionFunctionElement;
	}		
	
	
}
