package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 *
 *   Provides the representation of a database condition.
 */


public class Condition implements Serializable, iCondition {
  private Attribute attribute;
  private Object value;
  private int conditionType;

  /**
   * Creates a Condition object.
   *
   * @param anAttribute The attribute to which the condition is addressed.
   * @param aConditionType The type of the condition (comparison, IN, NOT IN, NOT EXISTS, ...).
   * @param aValue The value of the condition; it can be a Query.
   */
  public Condition(Attribute anAttribute, int aConditionType, Object aValue) {
    this.value = aValue;
    this.conditionType = aConditionType;
    this.attribute = anAttribute;
  }

  /**
   *
   * @return The SQL of the Condition object.
   */
  public String toSQL(){
    String equivalentSQLCondition = new String();
    if(this.value instanceof Query){
      // NOT EXISTS needs no left-hand column, so only the subquery is emitted.
      if(this.toSQLConditionType().equals("NOT EXISTS")){
        equivalentSQLCondition = " " + this.toSQLConditionType() + " " + "(" + ((Query)this.value).toSQL() + ")";
      } else{ equivalentSQLCondition = this.attribute.getParentTable().getTableName() + "." + this.attribute.getAttributeName() +
            " " + this.toSQLConditionType() + " " + "("+ ((Query)this.value).toSQL() +")";
      }
    } else if(this.value instanceof Collection){
      Collection valueList = (Collection)this.value;
      Iterator valueListIterator = valueList.iterator();
      equivalentSQLCondition = this.attribute.getParentTable().getTableName()  + "." + this.attribute.getAttributeName() +
          " " + this.toSQLConditionType() + " " + "(";
      // Values are comma-separated; Strings are quoted and everything else uses toString. For
      // example, IN with ["a", "O'B", 3] gives "T.A IN ('a','O''B',3) ". An empty collection gives
      // "()". A null element throws here.
      while (valueListIterator.hasNext()){
        Object conditionValue = valueListIterator.next();
        if(conditionValue instanceof String){
          // single quotes are doubled so the value stays a SQL string literal
          equivalentSQLCondition += "'" + ((String)conditionValue).toString().replace("'", "''") + "'";
        }else{
          equivalentSQLCondition += conditionValue.toString();
        }
        if(valueListIterator.hasNext()){
          equivalentSQLCondition += ",";
        }
      }
      equivalentSQLCondition += ")";
    }else{
      equivalentSQLCondition = this.attribute.getParentTable().getTableName()  + "." + this.attribute.getAttributeName() +
          " " + this.toSQLConditionType() + " " + this.getValueCondition();
    }
    // The trailing space lets conditions be concatenated into a WHERE clause.
    equivalentSQLCondition += " ";
    return equivalentSQLCondition;
  }

  /**
   *
   * @return The type of the condition as a String.
   */
  public String toSQLConditionType(){
    String conditionTypeString = new String();
    // Codes outside 1 to 11 give an empty operator.
    switch (this.conditionType){
      case 4:
        conditionTypeString = ">=";
        break;
      case 3:
        conditionTypeString = ">";
        break;
      case 2:
        conditionTypeString = "<=";
        break;
      case 1:
        conditionTypeString = "<";
        break;
      case 5:
        conditionTypeString = "=";
        break;
      case 6:
        conditionTypeString = "IN";
        break;
      case 7:
        conditionTypeString = "NOT IN";
        break;
      case 8:
        conditionTypeString = "NOT EXISTS";
        break;
      case 9:
        conditionTypeString = "!= ANY";
        break;
      case 10:
        conditionTypeString = "MINUS";
        break;
      case 11:
        conditionTypeString = "NOT LIKE";
        break;
    }
    return conditionTypeString;
  }

  /**
   *
   * @return The attribute to which this condition is addressed.
   */
  public Attribute getAttributeCondition(){
    return this.attribute;
  }

  /**
   *
   * @return The value of this condition.
   */
  public Object getValueCondition(){
    Object valueToReturn;
    if(this.value instanceof String){
      // single quotes are doubled so the value stays a SQL string literal
      valueToReturn = "'" + ((String)this.value).replace("'", "''") + "'";
    } else {
      // Non-String values are returned as they are. When concatenated in toSQL, a null value
      // becomes the text "null".
      valueToReturn = this.value;
    }
    return valueToReturn;
  }

  /**
   *
   * @return The Object that is the value of the condition.
   */
  public Object getValue(){
    return this.value;
  }

  /**
   *
   * @return The type of this condition.
   */
  public int getConditionType(){
    return this.conditionType;
  }
}
