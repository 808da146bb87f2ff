package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.util.Collection;
import java.util.Iterator;

/**
 *
 * The abstraction for a condition in SQL
 *
 */
public class Condition implements Serializable, iCondition
{
    private Attribute attribute;
    private Object value;
    private int conditionType;

    /**
     *
     * Constructor for a condition, to specifie it's values
     *
     * @param anAttribute The attribute which the condition apply to
     * @param aValue The value which specifies the condition
     * @param aConditionType The type of the condition
     */
    public Condition(Attribute anAttribute, int aConditionType, Object aValue)
    {
        value = aValue;
        conditionType = aConditionType;
        attribute = anAttribute;
    }


    /**
     * Transforms the Condition in the equivalent SQL ConditionToSQL
     * @return SQL equivalent of the condition
     */
    public String toSQL()
    {

      String equivalentSQLCondition = new String();
      if(this.value instanceof Query)
      {
          equivalentSQLCondition =
              this.attribute.getParentTable().getTableName() + "." +
              this.attribute.getAttributeName() + " " +
             this.toSQLConditionType() + " " + "(" +
             ((Query)this.value).toSQL() + ")";
      }
      else if(this.value instanceof Collection)
      {
          Collection valueList = (Collection)value;
          Iterator valueListIterator = valueList.iterator();
          equivalentSQLCondition =
              this.attribute.getParentTable().getTableName() + "." +
              this.attribute.getAttributeName() + " " +
              this.toSQLConditionType() + " " + "(";
          while(valueListIterator.hasNext())
          {
              equivalentSQLCondition = equivalentSQLCondition + "'" +
              ((String)(valueListIterator.next())).toString()
                      .replaceAll("\\'","''")  + "'";
              if(valueListIterator.hasNext())
                  equivalentSQLCondition =
                          equivalentSQLCondition + ",";
          }
          //check if at end of the list, write the closing parenteshis
          //in the case of less two elements in the list
          equivalentSQLCondition = equivalentSQLCondition + ")";
      }
      else
      equivalentSQLCondition =
          this.attribute.getParentTable().getTableName() + "." +
          this.attribute.getAttributeName() + " " +
          this.toSQLConditionType() + " " +
          this.getValueCondition() + " ";
      return equivalentSQLCondition;
    }

  /**
   * This function return the SQL equivalent type
   * of the user defined condition type
   */
   public String toSQLConditionType()
  {

       String conditionTypeString = new String();

       switch(conditionType)
       {
         case 1 :
           conditionTypeString = "<";
           break;
         case 2 :
           conditionTypeString = "<=";
           break;

         case 3 :
           conditionTypeString = ">";
           break;
         case 4 :
           conditionTypeString = ">=";
           break;

         case 5 :
           conditionTypeString = "=";
           break;

         case 6 :
           conditionTypeString = "IN";
           break;

         case 7 :
           conditionTypeString = "NOT IN";
           break;
       }

       return conditionTypeString;
   }

    /**
     * Get the attribute for witch the condition apply to
     * @return the Atribute. The condition applies to
     */
    public Attribute getAttributeCondition()
    {
        return attribute;
    }


    /**
     * Get a String containing the value of the
     * Condition. If is not a number (e.g. a String of a ENUM type),
     * it is putted into apex (')
     *
     * @return the value of the Condition
     */
    public Object getValueCondition()
    {

       Object valueToReturn;
       // Infinite doubles are quoted too: PostgreSQL reads 'Infinity' and '-Infinity'.
       if( (this.value == null) ||
           (this.value instanceof Number && !(this.value instanceof Double && ((Double)this.value).isInfinite())) ||
           (this.value instanceof Boolean))
           valueToReturn = this.value;
       else
           valueToReturn =  "'" +
               value.toString().replaceAll("\\'","''")
                             + "'";
       return valueToReturn;
    }

  /**
   * Extract the original value of a
   * condition
   */
  public Object getValue() {
    return this.value;
  }

}
