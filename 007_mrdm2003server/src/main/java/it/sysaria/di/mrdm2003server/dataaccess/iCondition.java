package it.sysaria.di.mrdm2003server.dataaccess;

/** This interface represents a condition on an Attribute object. Is used to define the types of conditions.*/

public interface iCondition {
    /** Operator condition =.*/
	int EQUAL = 5;
    /** Operator condition >.*/
	int GREATER = 3;
    /** Operator condition >=.*/
	int GREATER_OR_EQUAL = 4;
    /** Operator condition IN.*/
	int IN = 6;
    /** Operator condition <.*/
	int LESS = 1;
    /** Operator condition <=.*/
	int LESS_OR_EQUAL = 2;
    /** Operator condition not IN.*/
	int NOT_IN = 7;

	/**
	 * The operator codes run from LESS at 1 to NOT_IN at 7, which is not their declaration order.
	 */
	public String toSQL(); 	
}
