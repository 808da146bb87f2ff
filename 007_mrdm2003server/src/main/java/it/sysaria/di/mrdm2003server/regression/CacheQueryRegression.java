/*
 * Computes sums, counts and products over the rows selected by a regression query graph. The
 * constructor clones the given graph. Each statistic is fetched in one of two ways: by adding
 * aggregate columns to a fresh ExtendedQueryRegression that reuses the clone's condition and join
 * lists, or by calling a dedicated result-set method on the clone. The X and Y sums, counts and
 * products are stored in fields and read later through the getters, so those getters reflect only
 * the latest computeStatisticRegressionParametersDB or computeSumYAndCardinality call. After
 * reading, methods close the result set and then the owning statement.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CacheQueryRegression implements Serializable, Cloneable{
	/**
	 * Holds the result of cloning the constructor's graph; the dedicated MSE, sum, alfa-beta and Y
	 * queries all run through it.
	 */
	private QueryGraph queryRegression;
	private ExtendedQueryRegression extendedRefinement = new ExtendedQueryRegression(); //used to compute aggregate statistics on the refinement
	/**
	 * Cached aggregates. computeStatisticRegressionParametersDB fills all five, and
	 * computeSumYAndCardinality fills the target sum and cardinality; they stay 0 until one of
	 * those runs.
	 */
	private double sumValueTargetAttribute = 0;
	private double cardinality;
	private double sumValueIndipendentAttribute = 0;
	
	private double sumValueXY = 0;
	private double sumValueXSquared = 0;
		
	/**
	 * The extended refinement gets the clone's condition and join lists, so its aggregate queries
	 * select the same rows as queryRegression.
	 */
	public CacheQueryRegression(QueryGraph refinement){
		this.queryRegression = (QueryGraph) refinement.clone();
		
		this.extendedRefinement.setConditionList(this.queryRegression.getConditionList());
		this.extendedRefinement.setJoinList(this.queryRegression.getJoinList());
	}
	
	/**
	 * Swaps in a new ExtendedQueryRegression over the same conditions and joins, so aggregate
	 * columns added by an earlier computation are not carried into the next query; each method
	 * that adds aggregate columns calls this first.
	 */
	private void resetExtendedRefinement(){
		this.extendedRefinement = new ExtendedQueryRegression();
		this.extendedRefinement.setConditionList(this.queryRegression.getConditionList());
		this.extendedRefinement.setJoinList(this.queryRegression.getJoinList());
	}
	
	/**
	 * Counts distinct primary-key values among the selected rows through a single DISTINCT_COUNT
	 * column, read as a string and parsed to int. On an SQLException the trace is printed and 0 is
	 * returned, because numOfExamples is set only after a successful read.
	 */
	public int computeNumberOfExamples(Attribute primaryKey){
		int numOfExamples = 0;
									
		String attributeName = primaryKey.getAttributeName();
		ExtendedAttribute extendedTargetAttribute = new ExtendedAttribute(attributeName,primaryKey.getAttributeType(),
																			primaryKey.getParentTable() ,0,0.0);
		resetExtendedRefinement();
		CompoundAttribute attributeCardinality = new CompoundAttribute(extendedTargetAttribute, CompoundAttribute.NONE);
		attributeCardinality.setAggregationType(CompoundAttribute.DISTINCT_COUNT);	
		this.extendedRefinement.addCompoundAttribute(attributeCardinality);		
		ResultSet query = null;
			
			try{
				query = this.extendedRefinement.getResultset();
				// Only the first row's first column is read.
				query.next();
				numOfExamples = Integer.parseInt(query.getString(1));
												
				query.close();
				this.extendedRefinement.closeStatement();
			} 
			catch (SQLException exSQL){
				exSQL.printStackTrace();
				
				} 
				return numOfExamples;
	}
	
	/**
	 * Returns the five columns of the MSE statistics query built from the SQL text of X and Y,
	 * with a null column giving 0.0. When numRows is 0 no query runs and all five are 0.0. If
	 * several rows came back the last would win, since each pass overwrites the array.
	 */
	public  double[] computeStatisticRegressionParametersMSE(Attribute indipendentAttribute,Attribute targetAttribute, int numRows) throws SQLException{
	    double[] mseStatistics= new double[5];
    	String attributeXName = new String();
		String attributeYName = new String();
	    // Residual attributes supply their own SQL expression; plain attributes become a qualified
	    // column, so attribute logp of table molecule gives molecule.logp.
	    if(indipendentAttribute instanceof ResidualAttribute)
			attributeXName = ((ResidualAttribute) indipendentAttribute).toSQL();
		else
			attributeXName = indipendentAttribute.getParentTable().getTableName() + "." + indipendentAttribute.getAttributeName();
		
		if(targetAttribute instanceof ResidualAttribute)
			attributeYName = ((ResidualAttribute) targetAttribute).toSQL();
		else
			attributeYName = targetAttribute.getParentTable().getTableName() + "." + targetAttribute.getAttributeName();
	    
		if(numRows != 0){
			ResultSet query = this.queryRegression.getResultsetMSEStatistics(attributeXName, attributeYName);
			
		    while (query.next()){
		    	
				if(query.getString(1) == null) 
					mseStatistics[0]=0.0;
				else
					mseStatistics[0] = Double.parseDouble(query.getString(1));
				
				if(query.getString(2) == null) 
					mseStatistics[1]=0.0;
				else
					mseStatistics[1] = Double.parseDouble(query.getString(2));
		    	
				if(query.getString(3) == null) 
					mseStatistics[2]=0.0;
				else
					mseStatistics[2] = Double.parseDouble(query.getString(3));
									
				if(query.getString(4) == null) 
					mseStatistics[3]=0.0;
				else
					mseStatistics[3] = Double.parseDouble(query.getString(4));
									
				if(query.getString(5) == null) 
					mseStatistics[4]=0.0;
				else
					mseStatistics[4] = Double.parseDouble(query.getString(5));
		    }
			
			query.close();
			this.queryRegression.closeStatement();
		} else {
			 mseStatistics[0] = 0.0;
			 mseStatistics[1] = 0.0;
			 mseStatistics[2] = 0.0;
			 mseStatistics[3] = 0.0;
			 mseStatistics[4] = 0.0;
		}
		return mseStatistics;
	}
	
	/**
	 * Uses the same name resolution and numRows guard as the MSE method but reads one column;
	 * returns 0.0 when numRows is 0 or the column is null.
	 */
	public double computeStatisticSumY(Attribute targetAttribute, int numRows) throws SQLException{
	    double sumY = 0.0;
		String attributeYName = new String();
	    		
		if(targetAttribute instanceof ResidualAttribute)
			attributeYName = ((ResidualAttribute) targetAttribute).toSQL();
		else
			attributeYName = targetAttribute.getParentTable().getTableName() + "." + targetAttribute.getAttributeName();
	    
		if(numRows != 0){
			
			ResultSet query = this.queryRegression.getResultsetSumYStatistics(attributeYName);
			
		    while (query.next()){
				if(query.getString(1) == null) 
						sumY = 0.0;
				else
					sumY = Double.parseDouble(query.getString(1));
		    }
			query.close();
			this.queryRegression.closeStatement();
		}
		return sumY;
	}
	
	/**
	 * Mirrors computeStatisticSumY with the SumY2 statistics query; its single column is parsed
	 * the same way.
	 */
	public double computeStatisticSumY2(Attribute targetAttribute, int numRows) throws SQLException{
	    double sumY2 = 0.0;
		String attributeYName = new String();
	    		
		if(targetAttribute instanceof ResidualAttribute)
			attributeYName = ((ResidualAttribute) targetAttribute).toSQL();
		else
			attributeYName = targetAttribute.getParentTable().getTableName() + "." + targetAttribute.getAttributeName();
	    
		if(numRows != 0){
			ResultSet query = this.queryRegression.getResultsetSumY2Statistics(attributeYName);
			
		    while (query.next()){
				if(query.getString(1) == null) 
						sumY2 = 0.0;
				else
					sumY2 = Double.parseDouble(query.getString(1));
		    }
			query.close();
			this.queryRegression.closeStatement();
		}
		return sumY2;
	}
	
		/**
		 * Returns the three columns of the alfa-beta query, each 0.0 when null or when numRows is
		 * 0 and nothing is queried.
		 */
		public double[] computeStatisticRegressionParametersAlfaBeta(Attribute indipendentAttribute,Attribute targetAttribute, int numRows) throws SQLException{
	    	String attributeXName = new String();
			String attributeYName = new String();
			double[] alfaBeta = new double[3];
			
			if(indipendentAttribute instanceof ResidualAttribute)
				attributeXName = ((ResidualAttribute) indipendentAttribute).toSQL();
			else
				attributeXName = indipendentAttribute.getParentTable().getTableName() + "." + indipendentAttribute.getAttributeName();
						
			if(targetAttribute instanceof ResidualAttribute)
				attributeYName = ((ResidualAttribute) targetAttribute).toSQL();
			else
				attributeYName = targetAttribute.getParentTable().getTableName() + "." + targetAttribute.getAttributeName();
						
			if(numRows != 0){
			
				ResultSet query = this.queryRegression.getResultsetAlfaBeta(attributeXName, attributeYName);
				
			    while (query.next()){
			    	
					if(query.getString(1) == null) 
						alfaBeta[0]=0.0;
					else
						alfaBeta[0] = Double.parseDouble(query.getString(1));
					
					if(query.getString(2) == null) 
						alfaBeta[1]=0.0;
					else
						alfaBeta[1] = Double.parseDouble(query.getString(2));
			    	
					if(query.getString(3) == null) 
						alfaBeta[2]=0.0;
					else
						alfaBeta[2] = Double.parseDouble(query.getString(3));
										
			    }
				
				query.close();
				this.queryRegression.closeStatement();
				  // When the first two values are both 0.0 and the third is positive, a further
				  // query on Y alone runs and its first column replaces alfaBeta[1], leaving the
				  // other two as they were. For example, results 0.0, 0.0, 4.0 and a Y query
				  // giving 7.5 return {0.0, 7.5, 4.0}.
				  if ((alfaBeta[0] == 0.0)&&(alfaBeta[1] == 0.0)&&(alfaBeta[2] > 0)){
					  //Result=y
					  
					  ResultSet queryY = this.queryRegression.getResultsetY(attributeYName);
						
					    while (queryY.next()){
					    	
							if(queryY.getString(1) == null) 
								alfaBeta[1]=0.0;
							else
								alfaBeta[1] = Double.parseDouble(queryY.getString(1));
					    	
					    }
						
						queryY.close();
						this.queryRegression.closeStatement();
				  }
			}
			
			return alfaBeta;
		}
		
		
	
	/**
	 * Runs one aggregate query and caches SUM(X), SUM(Y), COUNT(Y), SUM(X*Y) and SUM(X*X) in the
	 * fields. With numRows 0 all five are set to 0 and nothing is queried. For rows with X = 1, 2
	 * and Y = 3, 5 the fields become 3, 8, 2, 13 and 5.
	 */
	public void computeStatisticRegressionParametersDB(Attribute indipendentAttribute,Attribute targetAttribute, int numRows){
			ResultSet query = null;

			if(numRows == 0){
				this.sumValueIndipendentAttribute = 0;
				this.sumValueTargetAttribute = 0;
				this.cardinality = 0;
				this.sumValueXY = 0;
				this.sumValueXSquared = 0;
				
				
			} else {	
					Attribute X, Y;
					// Residual attributes go into the compound columns as given; plain ones are
					// first wrapped in an ExtendedAttribute with the same name, type and table.
					if(indipendentAttribute instanceof ResidualAttribute)
						X = indipendentAttribute;
					else {
						ExtendedAttribute extendedIndipendentAttribute = new ExtendedAttribute(indipendentAttribute.getAttributeName(),
								indipendentAttribute.getAttributeType(), indipendentAttribute.getParentTable() ,0,0.0);
						X = extendedIndipendentAttribute;
					}
														
					if(targetAttribute instanceof ResidualAttribute)
						Y = targetAttribute;
					else {
						ExtendedAttribute extendedTargetAttribute = new ExtendedAttribute(targetAttribute.getAttributeName(),
								targetAttribute.getAttributeType(), targetAttribute.getParentTable() ,0,0.0);
						Y = extendedTargetAttribute;
					}
					
					
					this.sumValueIndipendentAttribute = 0;
					this.sumValueTargetAttribute = 0;
					this.cardinality = 0;
					this.sumValueXY = 0;
					this.sumValueXSquared = 0;
					resetExtendedRefinement();
					// The order of the addCompoundAttribute calls fixes the result column order.
					// The reads below use positions 1 to 5, so adding or reordering a column must
					// be matched there.
					CompoundAttribute attributeX = new CompoundAttribute(X, CompoundAttribute.NONE);
					attributeX.setAggregationType(CompoundAttribute.SUM);			
					this.extendedRefinement.addCompoundAttribute(attributeX);
				
					
					CompoundAttribute attributeY = new CompoundAttribute(Y, CompoundAttribute.NONE);
					attributeY.setAggregationType(CompoundAttribute.SUM);			
					this.extendedRefinement.addCompoundAttribute(attributeY);
					
					CompoundAttribute attributeCardinality = new CompoundAttribute(Y, CompoundAttribute.NONE);
					attributeCardinality.setAggregationType(CompoundAttribute.COUNT);
					this.extendedRefinement.addCompoundAttribute(attributeCardinality);
					
					
					
					CompoundAttribute attributeXY = new CompoundAttribute(X,Y,CompoundAttribute.TIMES);
					attributeXY.setAggregationType(CompoundAttribute.SUM);			
					this.extendedRefinement.addCompoundAttribute(attributeXY);
					
					CompoundAttribute attributeXX = new CompoundAttribute(X,X,CompoundAttribute.TIMES);
					attributeXX.setAggregationType(CompoundAttribute.SUM);			
					this.extendedRefinement.addCompoundAttribute(attributeXX);
					
					try{
						query = this.extendedRefinement.getResultset();
					
						// On an SQLException the trace is printed and the cached fields are left
						// at 0.
						while (query.next()){
							// The nullable sums fall back to 0.0, since SQL SUM over no rows
							// yields NULL; the count in column 3 is parsed directly.
							this.sumValueIndipendentAttribute = query.getString(1) == null ? 0.0 : Double.parseDouble(query.getString(1));
							this.sumValueTargetAttribute = query.getString(2) == null ? 0.0 : Double.parseDouble(query.getString(2));
							this.cardinality = Double.parseDouble(query.getString(3));
							this.sumValueXY = query.getString(4) == null ? 0.0 : Double.parseDouble(query.getString(4));
							this.sumValueXSquared = query.getString(5) == null ? 0.0 : Double.parseDouble(query.getString(5));
							
						}
							
								query.close();
								this.extendedRefinement.closeStatement();
					} 
					catch (SQLException exSQL){
						exSQL.printStackTrace();
						
						} 
						
			
	    }
	}
	
	/**
	 * Caches SUM(Y) in sumValueTargetAttribute and COUNT(Y) in cardinality and leaves the
	 * X-related fields untouched. With numRows 0 both are set to 0 without a query. The fields are
	 * not cleared before the query, so if it throws they keep what an earlier call stored.
	 */
	public void computeSumYAndCardinality(Attribute targetAttribute, int numRows){
		resetExtendedRefinement();
		ResultSet query = null;
		
				if(numRows == 0){
					this.sumValueTargetAttribute = 0;
					this.cardinality = 0;
				}
				else {
					Attribute Y;
					if(targetAttribute instanceof ResidualAttribute)
						Y = targetAttribute;
					else {
						ExtendedAttribute extendedTargetAttribute = new ExtendedAttribute(targetAttribute.getAttributeName(),
								targetAttribute.getAttributeType(), targetAttribute.getParentTable() ,0,0.0);
						Y = extendedTargetAttribute;
					}
					
					CompoundAttribute attributeY = new CompoundAttribute(Y, CompoundAttribute.NONE);
					attributeY.setAggregationType(CompoundAttribute.SUM);			
					this.extendedRefinement.addCompoundAttribute(attributeY);
					
					CompoundAttribute attributeCardinality = new CompoundAttribute(Y, CompoundAttribute.NONE);
					attributeCardinality.setAggregationType(CompoundAttribute.COUNT);
					this.extendedRefinement.addCompoundAttribute(attributeCardinality);
					
					
					try{
						query = this.extendedRefinement.getResultset();
					
						while (query.next()){
							this.sumValueTargetAttribute = Double.parseDouble(query.getString(1));
							this.cardinality = Double.parseDouble(query.getString(2));
							
						}
						query.close();
						this.extendedRefinement.closeStatement();	
					} 
					catch (SQLException exSQL){
						exSQL.printStackTrace();
						
						} 
						
				    }
	}
	
	/**
	 * Returns the cached value without querying; it reflects whichever of
	 * computeStatisticRegressionParametersDB or computeSumYAndCardinality ran last.
	 */
	public double computeSumY(){
		return this.sumValueTargetAttribute;
	}	
	public double computeCardinality(){
		return this.cardinality;
	}
		
	/**
	 * The X sum, XX and XY getters change only through computeStatisticRegressionParametersDB.
	 */
	public double getsumValueIndipendentAttribute(){
		return this.sumValueIndipendentAttribute;
	}
	
	public double getsumValueXSquared(){
		return this.sumValueXSquared;
	}
	
	public double getSumValueXY(){
		return this.sumValueXY;
	}
	
	/**
	 * Passes X, Y, the key expression, and alfa and beta as Double.toString text (1.5 becomes
	 * "1.5") to the MSE-on-average-Y query, and returns its first column, or 0.0 when null. Unlike
	 * the other query methods it has no numRows guard and always queries.
	 */
	public double computeEstResubError(Attribute indipendentAttribute,Attribute dependentAttribute,Attribute keyAttribute,double alfa, double beta) throws SQLException{
		double estimatedResubstitutionErrorSum = 0.0;
	    	String attributeXName = new String();
			String attributeYName = new String();
			String keyName = new String();
			
			if(indipendentAttribute instanceof ResidualAttribute)
				attributeXName = ((ResidualAttribute) indipendentAttribute).toSQL();
			else
				attributeXName = indipendentAttribute.getParentTable().getTableName() + "." + indipendentAttribute.getAttributeName();
		
			if(dependentAttribute instanceof ResidualAttribute)
				attributeYName = ((ResidualAttribute) dependentAttribute).toSQL();
			else
				attributeYName = dependentAttribute.getParentTable().getTableName() + "." + dependentAttribute.getAttributeName();
		    
			if(keyAttribute instanceof ResidualAttribute)
				keyName = ((ResidualAttribute) keyAttribute).toSQL();
			else
				keyName  = dependentAttribute.getParentTable().getTableName() + "." + keyAttribute.getAttributeName();
			// When the key expression equals X, X is replaced by the literal 0, so the query gets
			// a constant instead of the key column as its X term.
			if (keyName.equals(attributeXName))
				attributeXName = "0";
			
				
				ResultSet query = this.queryRegression.getResultsetMSEOnAvgYStatistics(attributeXName, attributeYName,keyName,Double.toString(alfa),Double.toString(beta));
				
			    while (query.next()){
			    	
					if(query.getString(1) == null) 
						estimatedResubstitutionErrorSum = 0.0;
					else
						estimatedResubstitutionErrorSum = Double.parseDouble(query.getString(1));
			    }
				
				query.close();
				this.queryRegression.closeStatement();
			
			return estimatedResubstitutionErrorSum;
		}
	
	/**
	 * Returns the held clone itself, so callers share it with this cache.
	 */
	public QueryGraph getQueryRegression(){
		return queryRegression;
	}
}
