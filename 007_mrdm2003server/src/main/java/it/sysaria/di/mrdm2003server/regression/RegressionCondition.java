/*
 * Builds the SQL text of a condition: attributes of type ResidualAttribute are handled here, and
 * every other attribute is left to Condition.toSQL.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Condition;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Query;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class RegressionCondition extends Condition implements Serializable
{
    /** Costruisce una condizione su un attributo.
     * @param anAttribute Attributo su cui e' definita la condizione.
     * @param aConditionType Tipo della condizione.
     * @param aValue Valore per la condizione.
     */
    public RegressionCondition(Attribute anAttribute, int aConditionType, Object aValue)
    {
        super(anAttribute, aConditionType, aValue);
    }
    
    /**
     * For a residual attribute the value sets the shape: a Query becomes a subquery in
     * parentheses, a Collection becomes a comma list in parentheses, and anything else puts the
     * value text after the condition type.
     */
    @Override
    public String toSQL()
    {
        String equivalentSQLCondition = new String();
        if(super.getAttributeCondition() instanceof ResidualAttribute)
        {
            ResidualAttribute attributeResidual = (ResidualAttribute)super.getAttributeCondition();
            if(super.getValue() instanceof Query)
            {
                // NOT EXISTS takes only the subquery, so the attribute is left out; every other
                // type puts the attribute before the operator.
                if(super.toSQLConditionType().equals("NOT EXISTS"))
                    equivalentSQLCondition = toSQLConditionType()+" "+"("+((Query)super.getValue()).toSQL()+")";
                else
                    equivalentSQLCondition = attributeResidual.toSQL()+toSQLConditionType()+" "+"("+((Query)super.getValue()).toSQL()+")" ;
            }
            else if(super.getValue() instanceof Collection)
            {
                Collection valueList = (Collection)super.getValue();
                Iterator valueListIterator = valueList.iterator();
                // The text starts as attribute, operator and an opening parenthesis; an empty
                // collection therefore ends in an empty pair of parentheses.
                equivalentSQLCondition = attributeResidual.toSQL()+toSQLConditionType()+" "+"(";
        
                while(valueListIterator.hasNext())
                {
                    Object conditionValue = valueListIterator.next();
                    // Strings are quoted and each single quote is doubled, while other values use
                    // toString; the values O'B and 3 give ('O''B',3).
                    if(conditionValue instanceof String)
                        equivalentSQLCondition+="'"+((String)conditionValue).toString().replace("'", "''")+"'";
                    else
                        equivalentSQLCondition+=conditionValue.toString();
                    // The comma goes only between elements, never after the last one.
                    if(valueListIterator.hasNext())
                        equivalentSQLCondition+=",";
                }
                equivalentSQLCondition+=")";
            }
            else
            {
		equivalentSQLCondition = attributeResidual.toSQL() + toSQLConditionType()+" "+super.getValueCondition();
            }
	    // Only the residual branch adds a trailing space; text from super.toSQL is returned
	    // unchanged.
	    equivalentSQLCondition += " ";
        }
        else
        {
	 	equivalentSQLCondition = super.toSQL();
        }
        return equivalentSQLCondition;
    }
    
}
