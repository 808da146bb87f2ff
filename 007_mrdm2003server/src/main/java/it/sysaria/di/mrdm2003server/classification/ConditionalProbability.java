/*
 * Pairs one target attribute value, fixed at construction, with a probability, a Query and an
 * instance count that are all filled in later through setters.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Query;

public class ConditionalProbability {

	
	Query associatedQuery;
    double conditionalProbability;
    int countIstances;
    Object targetAttributeValue;
    
    /**
     * Until the setters are called, the probability reads 0.0, the count reads 0 and the query is
     * null.
     */
    public ConditionalProbability(Object target) {
        targetAttributeValue=target;
    }
    
    public void setConditionalProbability(double probability) {
        conditionalProbability=probability;
    }
    
    public void setQuery(Query query) {
        associatedQuery=query;
    }
    
    public double getConditionalProbability() {
        return conditionalProbability;
    }
    
    public Query getAssociatedQuery() {
        return associatedQuery;
    }
    
    public Object getTargetValue() {
        return targetAttributeValue;
    }
    /**
     * Stored independently of the probability, so the caller must keep the two consistent.
     */
    public void setCountIstances(int countIstances) {
		this.countIstances=countIstances;
	}

	public int getCountIstances() {
		return countIstances;
	}

}
