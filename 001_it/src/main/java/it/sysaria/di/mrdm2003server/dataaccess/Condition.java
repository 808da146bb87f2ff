/*
 * Turns one comparison on a table column into a SQL predicate of the form "table.column operator
 * operand". The operand's form depends on the value's runtime type: a Query becomes a
 * parenthesized subquery, a Collection becomes a quoted comma-separated list for IN or NOT IN, and
 * anything else is quoted or left bare by getValueCondition. toSQLConditionType turns the integer
 * code into the operator text.
 */
package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.util.Collection;
import java.util.Iterator;

public class Condition implements Serializable,iCondition{
/**
 * @uml.property  name="attribute"
 * @uml.associationEnd  
 */
private Attribute attribute;
/**
 * @uml.property  name="value"
 */
private Object value;
/**
 * @uml.property  name="conditionType"
 */
private int conditionType;


public Condition(Attribute anAttribute, int aConditionType, Object aValue){
	value= aValue;
	conditionType=aConditionType;
	attribute=anAttribute;
}

public String toSQL(){
	String equivalentSQLCondition = new String();
	// The Query check comes first, so a subquery value is never handled as a collection or a
	// scalar.
	if(value instanceof Query){
		 equivalentSQLCondition = attribute.getParentTable().getTableName()+"."+attribute.getAttributeName()+" "+toSQLConditionType()+" "+"(" +((Query)value).toSQL()+")";
	}else{
		if(value instanceof Collection){
           Collection valueList= (Collection) value;
		   Iterator valueListIterator= valueList.iterator();
		  
//		   costruisce un'espressione del tipo "'stringa 1','stringa 2',...,'stringa n'" da usare con l'operatore IN
		   
		   equivalentSQLCondition = attribute.getParentTable().getTableName()+"."+ attribute.getAttributeName()+" "+toSQLConditionType()+" "+"(";
		   
		   while(valueListIterator.hasNext()){		  
			   // Each element is cast to String and its single quotes are doubled, so O'Neil
			   // becomes 'O''Neil'; commas go only between elements, so ["a","b"] gives ('a','b').
			   equivalentSQLCondition = equivalentSQLCondition+"'"+((String) valueListIterator.next()).toString().replaceAll("\\'", "''")+"'";
			   if(valueListIterator.hasNext()==true){
 	   			   equivalentSQLCondition = equivalentSQLCondition+",";
 			   }
		   }
		   equivalentSQLCondition = equivalentSQLCondition+")";
		   // This branch returns at once, and unlike the scalar branch its result has no trailing
		   // space.
		   return equivalentSQLCondition;
		   
	   } else{	   
		   equivalentSQLCondition = attribute.getParentTable().getTableName()+"."+attribute.getAttributeName()+" "+toSQLConditionType()+" "+getValueCondition()+" ";
	   }
		
	}
	return equivalentSQLCondition;
}

public String toSQLConditionType(){
	String conditionTypeString= new String();
	// Codes outside 1 to 7 leave the operator as an empty string.
	switch(conditionType){
		case 1: conditionTypeString="<";break;
		case 2: conditionTypeString="<=";break;
		case 3: conditionTypeString=">";break;
		case 4: conditionTypeString=">=";break;
		case 5: conditionTypeString="=";break;
		case 6: conditionTypeString="IN";break;
		case 7:conditionTypeString="NOT IN";break;
	}
	return conditionTypeString;
}


/**
 * @return
 * @uml.property  name="attribute"
 */
public Attribute getAttributeCondition() {
	return attribute;
}

public Object getValueCondition(){
	Object valueToReturn;
	//il valore potrebbe essere anche (+/-)inf, che va quotato come una stringa
	
	if((value instanceof String) || (value instanceof java.sql.Date) || (value instanceof java.sql.Time) || ((value instanceof Double)&&((Double)value).doubleValue()== Double.NEGATIVE_INFINITY ||((value instanceof Double) &&((Double)value).doubleValue()== Double.POSITIVE_INFINITY))){
		valueToReturn= "'"+value.toString().replaceAll("\\'", "''")+"'";
	}else{
		valueToReturn=value;
	}
//	if we want operate on string data type column the string must be printed between ' quotes
	return valueToReturn;
}	

public Object getValue(){
	return value;
}

}
