package it.sysaria.di.mrdm2003server.dataaccess;

import it.sysaria.di.mrdm2003server.classification.TextBasedQuery;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class Attribute implements Serializable, iAttribute, Cloneable
{
  private String attributeName;
  private short attributeType;
  private boolean isPrimaryKey;
  private Table parentTable;
  private static final HashMap typeMap = new HashMap();
  private boolean isAggregated = false;
  private transient int aggregationType;
  private int attributeTypeSQL;

  /**
   * This constructor creates an attribute in the default mode,
   *
   *
   * @param anAttributeName   Name of the attribute
   * @param aAttributeType    Type of the attribute
   * @param aParentTable      The attribute parent table
   */
  public Attribute(String anAttributeName, short aAttributeType,
                   Table aParentTable)
  {
    attributeName = anAttributeName;
    parentTable = aParentTable;
    this.setAttributeType(aAttributeType);

    try
    {
     //check if the attribute is a categorical attribute
     if(attributeType == 1)
     {
       int numValues = this.extractValues();
       if(numValues < 30) //haven't much values, is a categorical attribute
         attributeType = 2;
     }
    }
    catch(SQLException ex)
    {
        ex.printStackTrace();
    }
  }

  /**
   *
   * Return the name of the attribute
   *
   * @return AttributeName
   */
  public String getAttributeName()
  {
    return attributeName;
  }

  /**
   *
   * Return the type of the attribute
   *
   * @return AttributeType
   */
  public short getAttributeType()
  {
    return attributeType;
  }

  /**
   * Return info about the nature of the attribute
   * (true = primary key, false = no primary key)
   */
  public boolean isPrimaryKey()
  {
    return isPrimaryKey;
  }

  /**
   * Check if the attribute is a foreign key
   *
   */
  public boolean isForeignKey()
  {
    boolean isForeignKey = false;

    Iterator parentTableIterator = parentTable.getRelationships().iterator();

    while(parentTableIterator.hasNext() && !isForeignKey)
    {
      Relationship currentRelationship =
          (Relationship) parentTableIterator.next();

      if(currentRelationship.getAttribute().equals(this))
        isForeignKey = true;
      else
        isForeignKey = false;
    }

    return isForeignKey;
  }

  /**
   * This function verifies if the attribute is a primary key
   * The primary keys are stored into an ArrayList and compared
   * using their names
   * @param primaryKeysList The Arraylist of primary keys
   */
  public void setPrimaryKey(ArrayList primaryKeysList) throws SQLException
  {
    Iterator primaryKeysListIterator = primaryKeysList.iterator();

    while(primaryKeysListIterator.hasNext())
    {
        if (((String)primaryKeysListIterator.next()).equalsIgnoreCase(attributeName))
        {
             isPrimaryKey = true;
             break;
        }
        else
             isPrimaryKey = false;
    }
  }

  /**
   * Set a new parent table for the atribute
   * @param newParentTable The new parent table of the attribute
   */
  public void setParentTable(Table newParentTable)
  {
    parentTable = newParentTable;
  }


  /**
   * This function creates a map between SQL datatypes
   * and the MRDM type system.
   */
  public static void createTypeMap()
  {
    //2003=ARRAY
    typeMap.put(new Integer(2003), new Integer(3));
    //-5=BIGINT
    typeMap.put(new Integer(-5), new Integer(2));
    //-2=BINARY
    typeMap.put(new Integer(-2), new Integer(3));
    //-7=BIT
    typeMap.put(new Integer(-7), new Integer(3));
    //2004=BLOB
    typeMap.put(new Integer(2004), new Integer(3));
    //1=CHAR
    typeMap.put(new Integer(1), new Integer(2));
    //2005=CLOB
    typeMap.put(new Integer(2005), new Integer(3));
    //91=DATE
    typeMap.put(new Integer(91), new Integer(2));
    //3=DECIMAL
    typeMap.put(new Integer(3), new Integer(1));
    //2001=DISTINCT
    typeMap.put(new Integer(2001), new Integer(3));
    //8=DOUBLE
    typeMap.put(new Integer(8), new Integer(1));
    //6=FLOAT
    typeMap.put(new Integer(6), new Integer(1));
    //4=INTEGER
    typeMap.put(new Integer(4), new Integer(2));
    //2000=JAVA_OBJECT
    typeMap.put(new Integer(2000), new Integer(3));
    //-4=LONGVARBINARY
    typeMap.put(new Integer(-4), new Integer(3));
    //-1=LONGVARCHAR
    typeMap.put(new Integer(-1), new Integer(2));
    //0=NULL
    typeMap.put(new Integer(0), new Integer(3));
    //2=NUMERIC
    typeMap.put(new Integer(2), new Integer(1));
    //1111=OTHER
    typeMap.put(new Integer(1111), new Integer(3));
    //7=REAL
    typeMap.put(new Integer(7), new Integer(1));
    //2006=REF
    typeMap.put(new Integer(2006), new Integer(3));
    //5=SMALLINT
    typeMap.put(new Integer(5), new Integer(1));
    //2002=STRUCT
    typeMap.put(new Integer(2002), new Integer(3));
    //92=TIME
    typeMap.put(new Integer(92), new Integer(2));
    //93=TIME_STAMP
    typeMap.put(new Integer(93), new Integer(3));
    //-6=TINYINT
    typeMap.put(new Integer(-6), new Integer(1));
    //-3=VARBINARY
    typeMap.put(new Integer(-3), new Integer(3));
    //12=VARCHAR
    typeMap.put(new Integer(12), new Integer(2));
  }


  /**
   * This function set the type for an attribute
   * taking in account the custom types for the data mining
   * task
   * @param attributeTypeToSet The type of the attribute taken from
   *        the Java.SQL.Types constants
   */
  public void setAttributeType(short attributeTypeToSet)
  {
      Integer keyType = new Integer(attributeTypeToSet);
      if(typeMap.isEmpty())
        Attribute.createTypeMap();
      Integer attType = (Integer)typeMap.get(keyType);
      if(attType == null)
        attType = (Integer)typeMap.get(new Integer(Types.OTHER));
      this.attributeTypeSQL = (keyType).intValue();
      this.attributeType = attType.shortValue();
  }

  /**
   * Return the parent table of the current attribute
   * @return parentTable
   */
  public Table getParentTable()
  {
    return parentTable;
  }


  /**
   * This function gets the default attribute for a specific table
   * Is equivalent to the * SQL symbol for returning all the values
   * @param aTable The table for which get the default attribute
   *
   * @return defaultAttribute The default attribute for a table
   */
  public static Attribute getDefaultAttribute(Table aTable)
  {
      Attribute.createTypeMap();
      Attribute defaultAttribute =
          new Attribute("*", (new Integer(2000)).shortValue(), aTable);
      return defaultAttribute;
  }


  /**
   * This function returns the SQL equivalent aggregate type
   * of the attribute
   */
  public String toSQLAggregateType()
  {

      String aggregateTypeString = new String();

      switch(this.aggregationType)
      {
        case 1 :
          aggregateTypeString = "AVG";
          break;
        case 2 :
          aggregateTypeString = "COUNT";
          break;
        case 3 :
          aggregateTypeString = "MIN";
          break;
        case 4 :
          aggregateTypeString = "MAX";
          break;
        case 5 :
          aggregateTypeString = "SUM";
          break;
      }

      return aggregateTypeString;
  }

  /**
   * This function sets the type of aggregation
   * for the attribute of a query. When setting
   * this type also a flag is set, to indicate that
   * the attribute is an aggregated attribute
   */
  public void setAggregationType(int anAggregationType)
  {
    this.aggregationType = anAggregationType;
    isAggregated = true;
  }

  /**
   * This function checks if the attribute
   * is aggregated or not.
   */
  public boolean isAggregated()
  {
    return this.isAggregated;
  }

  /**
   * Function to clone a class member of the Attribute class.
   * This function is called every times the attribute is used in an
   * SQL query, beacuse the object are not copied but references, so
   * modifying attributes into an SQL query we used to modify the
   * original Attribute object
   */
  public Attribute cloneAttribute()
  {
      Attribute newAttribute = null;

      try
      {
        newAttribute = (Attribute)this.clone();
      }
      catch (CloneNotSupportedException ex1)
      {
        ex1.printStackTrace();
      }

      return newAttribute;
  }


  /**
   * Return the SQL type associated to the attribute
   */
  public int getSQLAtributeType()
  {
      return this.attributeTypeSQL;
  }


  public void setAttributeName(String anAttributeName)
  {
    attributeName = anAttributeName;
  }


  /**
   * Return the user defined name of the SQL type
   * associated to the attribute
   */
  public String getSQLAtributeTypeString() {

     String SQLTypeString = new String();

     switch(this.attributeTypeSQL) {
     case Types.TINYINT:
       SQLTypeString = "TINYINT";
       break;
     case Types.SMALLINT:
       SQLTypeString = "SMALLINT";
       break;
     case Types.INTEGER:
       SQLTypeString = "INTEGER";
       break;
     case Types.BIGINT:
       SQLTypeString = "BIGINT";
       break;
     case Types.FLOAT:
       SQLTypeString = "FLOAT";
       break;
     case Types.REAL:
       SQLTypeString = "REAL";
       break;
     case Types.DOUBLE:
       SQLTypeString = "DOUBLE";
       break;
     case Types.NUMERIC:
       SQLTypeString = "NUMERIC";
       break;
     case Types.DECIMAL:
       SQLTypeString = "DECIMAL";
       break;
     case Types.CHAR:
       SQLTypeString = "CHAR";
       break;
     case Types.VARCHAR:
       SQLTypeString = "VARCHAR";
       break;
     case Types.LONGVARCHAR:
       SQLTypeString = "LONGVARCHAR";
       break;
     case Types.DATE:
       SQLTypeString = "DATE";
       break;
     case Types.TIME:
       SQLTypeString = "TIME";
       break;
     default:
       break;
     }

     return SQLTypeString;
 }

    public void setName(String anAttributeName) {
        this.attributeName = anAttributeName;
    }


  public String toSQL()
  {
    String name;
    if(isAggregated)
       name = this.toSQLAggregateType() + "(" +
           this.getParentTable().getTableName() + "." +
           this.getAttributeName() + ")" + " ";
    else
      name = this.getParentTable().getTableName() + "." +
          this.getAttributeName() + " ";
    return name;
  }

  /**
   * This method returns a textual representation of this
   * attribute in the form of an XML Element.
   * @return The XML element containing the attribute
   */
  public Element getXMLRepresentation(Document doc)
  {
      Element attributeElement = getXMLRepresentation(doc, "attribute");

      return attributeElement;
  }

    public int extractValues() throws SQLException {

      int numOfDistinctValues = 0;

      TextBasedQuery query = new TextBasedQuery();

      String queryString =
              "SELECT COUNT(DISTINCT " + attributeName + ") " +
                      "FROM " + parentTable.getTableName();

      query.setText(queryString);
      ResultSet rowsQuery = null;
      Statement queryStatement =
              Database.getConnection().createStatement
              (ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
      try
      {
        rowsQuery = queryStatement.executeQuery(query.toSQL());
        while(rowsQuery.next())
          numOfDistinctValues =
                  Integer.parseInt(rowsQuery.getString(1));
      }
      finally
      {
        if(rowsQuery != null)
          rowsQuery.close();
        queryStatement.close();
      }

      return numOfDistinctValues;
  }



  /**
   * This method returns a textual representation of this
   * attribute in the form of an XML Element, using a specific
   * name
   * @param tag The name of the tag wrapping the attribute
   * @return The XML element containing the attribute
   */
  public Element getXMLRepresentation(Document doc, String tag)
  {
      Element attributeElement = doc.createElement(tag);

      Element attributeNameElement = doc.createElement("attributeName");
      Text attributeNameText = doc.createTextNode(attributeName);
      attributeNameElement.appendChild(attributeNameText);
      attributeElement.appendChild(attributeNameElement);

      Element attributeTypeElement = doc.createElement("attributeType");
      Text attributeTypeText =
              doc.createTextNode(Short.toString(attributeType));
      attributeTypeElement.appendChild(attributeTypeText);
      attributeElement.appendChild(attributeTypeElement);

      Element primaryKeyElement = doc.createElement("primaryKey");
      Text primaryKeyText =
              doc.createTextNode(isPrimaryKey ? "true" : "false");
      primaryKeyElement.appendChild(primaryKeyText);
      attributeElement.appendChild(primaryKeyElement);

      Element tableNameElement = doc.createElement("tableName");
      Text tableNameText = doc.createTextNode(parentTable.getTableName());
      tableNameElement.appendChild(tableNameText);
      attributeElement.appendChild(tableNameElement);

      return attributeElement;
  }

  public boolean isCompatible(Element attributeElement)
  {
     boolean compatible = true;
     String attributeNameFromElement =
             ((Text) attributeElement.getElementsByTagName("attributeName").
             item(0).getFirstChild()).getData().trim();
     String attributeParentTableNameFromElement =
             ((Text) attributeElement.
             getElementsByTagName("tableName").item(0).getFirstChild()).
             getData().trim();
     String attributeTypeFromElement =
             ((Text)attributeElement.getElementsByTagName("attributeType").
              item(0).getFirstChild()).
             getData().trim();

     if (!(attributeNameFromElement.equals(this.attributeName)) ||
         !(attributeParentTableNameFromElement.equals(
           this.parentTable.getTableName())) ||
         !(attributeTypeFromElement.equals(Short.toString(this.attributeType))))
       compatible = false;



     return(compatible);
  }

  public void setType(int t) {
    this.attributeType = (short) t;
  }

}
