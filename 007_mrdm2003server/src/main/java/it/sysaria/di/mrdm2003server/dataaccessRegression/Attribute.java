package it.sysaria.di.mrdm2003server.dataaccessRegression;

import it.sysaria.di.mrdm2003server.regression.TextBasedQuery;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 *
 *   Represents an attribute of the database.
 */

public class Attribute implements Serializable, iAttribute,Cloneable {
  private String attributeName;
  private boolean defaultAlias;
  private short attributeType;
  private boolean isPrimaryKey;
  private Table parentTable;
  private static final HashMap typeMap = new HashMap();
  private boolean isAggregated = false;
  private transient int aggregationType;
  private int attributeTypeSQL;

  /**
   *
   * @param anAttributeName The name of the attribute.
   * @param aAttributeType The type of the attribute.
   * @param aParentTable The parent table of the attribute.
   */
  public Attribute(String anAttributeName, short aAttributeType, Table aParentTable) {
    // Fields are set before the type so the full state exists once setAttributeType runs. The
    // static typeMap must already be filled by createTypeMap, or the type lookup yields null.
    this.attributeName = anAttributeName;
    this.parentTable = aParentTable;
    this.setAttributeType(aAttributeType);
    this.defaultAlias = true;
  }

  /**
   *
   * @param matTable a materializedTable.
   * @return The materialized attribute of the given table that corresponds to this attribute.
   */
  public MaterializedAttribute getMatAttribute(MaterializedTable matTable){
    return matTable.getAttribute(this);
  }

  /**
   * Creates an instance of the Attribute class.
   */
  public Attribute() {
  }

  /**
   *
   * @return The name of the attribute as a String object.
   */
  public String getAttributeName() {
    return this.attributeName;
  }

  /**
   *
   * @return The type of the attribute.
   */
  public short getAttributeType() {
    return this.attributeType;
  }

  /**
   *
   * @return True if the attribute is a primary key; false otherwise.
   */
  public boolean isPrimaryKey() {
    return this.isPrimaryKey;
  }

  /**
   *
   * @return True if this attribute is a foreign key; false otherwise.
   */
  public boolean isForeignKey() {
    boolean isForeignKey = false;
    Iterator parentTableIterator = this.parentTable.getRelationships().iterator();
    // The loop stops at the first relationship whose attribute matches. A parent table with no
    // relationships gives false. Attribute does not override equals, so the match is by identity,
    // not by name.
    while (parentTableIterator.hasNext() && !isForeignKey) {
      Relationship currentRelationship = (Relationship) parentTableIterator.next();
      if (currentRelationship.getAttribute().equals(this)) {
        isForeignKey = true;
      } else {
        isForeignKey = false;
      }
    }
    return isForeignKey;
  }

  /**
   *
   * @param aIsPrimaryKey True if this attribute is a primary key; false otherwise.
   */
  public void setPrimaryKey(boolean aIsPrimaryKey) {
    this.isPrimaryKey = aIsPrimaryKey;
  }

  /**
   * Sets the value of the isPrimaryKey variable.
   *
   * @param primaryKeysList The list of primary keys' representation.
   */
  public void setPrimaryKey(ArrayList primaryKeysList) throws SQLException {
    // Names match case-insensitively. A non-empty list with no match sets the flag to false. An
    // empty list leaves the flag unchanged.
    Iterator primaryKeysListIterator = primaryKeysList.iterator();
    while (primaryKeysListIterator.hasNext()) {
      if (((String) primaryKeysListIterator.next()).equalsIgnoreCase(this.attributeName)) {
        this.isPrimaryKey = true;
        break;
      } else {
        this.isPrimaryKey = false;
      }
    }
  }

  /**
   * Sets the parent table.
   * @param newParentTable the new parent table.
   */
  public void setParentTable(Table newParentTable){
    this.parentTable = newParentTable;
  }

  /**
   * Creates the typeMap from java.sql.Types to the internal attribute types.
   */
  public static void createTypeMap() {
    // Maps each java.sql.Types code to one of the internal codes 1, 2 or 3. Any code not listed
    // here has no entry, and setAttributeType then fails unboxing null. Calling this again only
    // re-puts the same pairs, so repeated calls leave the map the same.
    Attribute.typeMap.put(new Integer(java.sql.Types.ARRAY),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.BIGINT),new Integer(2));
    Attribute.typeMap.put(new Integer(java.sql.Types.BINARY),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.BIT),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.BLOB),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.CHAR),new Integer(2));
    Attribute.typeMap.put(new Integer(java.sql.Types.CLOB),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.DATE),new Integer(2));
    Attribute.typeMap.put(new Integer(java.sql.Types.DECIMAL),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.DISTINCT),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.DOUBLE),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.FLOAT),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.INTEGER),new Integer(2));
    Attribute.typeMap.put(new Integer(java.sql.Types.JAVA_OBJECT),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.LONGVARBINARY),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.LONGVARCHAR),new Integer(2));
    Attribute.typeMap.put(new Integer(java.sql.Types.NULL),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.NUMERIC),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.OTHER),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.REAL),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.REF),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.SMALLINT),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.STRUCT),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.TIME),new Integer(2));
    Attribute.typeMap.put(new Integer(java.sql.Types.TIMESTAMP),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.TINYINT),new Integer(1));
    Attribute.typeMap.put(new Integer(java.sql.Types.VARBINARY),new Integer(3));
    Attribute.typeMap.put(new Integer(java.sql.Types.VARCHAR),new Integer(2));

  }

  /**
   *
   * @param attributeTypeToSet The SQL type of the attribute as a short.
   */
  public void setAttributeType(short attributeTypeToSet) {
    // Stores both the JDBC code (attributeTypeSQL) and the internal code (attributeType). These
    // two can later diverge through setType.
    Integer keyType = new Integer(attributeTypeToSet);
    Integer attType = (Integer) this.typeMap.get(keyType);
    this.attributeTypeSQL = keyType.intValue();
    this.attributeType = attType.shortValue();
  }

  /**
   *
   * @return The parent table of this attribute as an instance of the Table object.
   */
  public Table getParentTable() {
    return this.parentTable;
  }

  /**
   *
   * @param aTable The parent table.
   * @return The created Attribute object.
   */
  public static Attribute getDefaultAttribute(Table aTable){
    // The map is filled first because the constructor looks the type up immediately.
    Attribute.createTypeMap();
    // "*" with JAVA_OBJECT stores internal type 3.
    Attribute defaultAttribute = new Attribute("*",new Integer(java.sql.Types.JAVA_OBJECT).shortValue(),aTable);
    return defaultAttribute;
  }

  /**
   *
   * @return The type as a String object.
   */
  public String toSQLAggregateType(){
    String aggregateTypeString = new String();
    // Codes 1 to 5 give AVG, COUNT, MIN, MAX and SUM. Any other code gives an empty string, so
    // toSQL would emit "(T.A)" with no function.
    switch (this.aggregationType){
      case 1:
        aggregateTypeString = "AVG";
        break;
      case 2:
        aggregateTypeString = "COUNT";
        break;
      case 3:
        aggregateTypeString = "MIN";
        break;
      case 4:
        aggregateTypeString = "MAX";
        break;
      case 5:
        aggregateTypeString = "SUM";
        break;
    }
    return aggregateTypeString;
  }

  /**
   * Sets the aggregation type.
   *
   * @param anAggregationType The aggregation type as int.
   */
  public void setAggregationType(int anAggregationType) {
    this.aggregationType = anAggregationType;
    // The flag is never reset; once set, toSQL always wraps the name in the aggregate.
    this.isAggregated = true;
  }

  /**
   * Returns the alias of the attribute.
   * @return The alias.
   */
  public String getAliasName() {
    if(this.defaultAlias){
      // Table and attribute names are joined with no separator, e.g. table EMP and attribute SAL
      // give "EMPSAL".
      return this.getParentTable().getTableName() + this.attributeName ;
    }
    else{
      // With the default alias turned off, every attribute shares the one alias "target".
      return "target";
    }
  }

  /**
   * Enables or disables the default alias.
   */
  public void setDefaultAlias(boolean anDefault){
    this.defaultAlias = anDefault;
  }

  /**
   *
   * @return True if the attribute is an aggregated attribute; false otherwise.
   */
  public boolean isAggregated(){
    return this.isAggregated;
  }
  
  
  
  public Attribute cloneAttribute(){
	  Attribute newAttribute=null;
	  try {
		  // This is a shallow copy: parentTable still refers to the original's table. The copies
		  // below repeat what clone already did. The class implements Cloneable, so the catch
		  // branch returning null is not reached.
		  newAttribute=(Attribute)this.clone();
		  newAttribute.aggregationType=this.aggregationType;
		  newAttribute.attributeName=this.attributeName;
		  newAttribute.attributeType=this.attributeType;
		  newAttribute.attributeTypeSQL=this.attributeTypeSQL;
		  newAttribute.isAggregated=this.isAggregated;
		  newAttribute.isPrimaryKey=this.isPrimaryKey;
		  newAttribute.defaultAlias=this.defaultAlias;
	  }
	  catch (CloneNotSupportedException ex) {
		ex.printStackTrace();
	}
	  return newAttribute;
  }

  /**
   *
   * @return The SQL type of the attribute.
   */
  public int getSQLAtributeType(){
    return this.attributeTypeSQL;
  }


  /**
   *
   * @param anAttributeName The attribute name.
   */
  public void setAttributeName(String anAttributeName){
    this.attributeName = anAttributeName;
  }

  /**
   *
   * @return The SQL type of the attribute as a String object.
   */
  public String getSQLAtributeTypeString(){
    String SQLTypeString = new String();
    // SQL codes with no case here, such as BLOB or TIMESTAMP, give an empty string.
    switch(this.attributeTypeSQL){
      case java.sql.Types.BIGINT:
        SQLTypeString = "BIGINT";
        break;
      case java.sql.Types.CHAR:
        SQLTypeString = "CHAR";
        break;
      case java.sql.Types.DATE:
        SQLTypeString = "DATE";
        break;
      case java.sql.Types.DECIMAL:
        SQLTypeString = "DECIMAL";
        break;
      case java.sql.Types.DOUBLE:
        SQLTypeString = "DOUBLE";
        break;
      case java.sql.Types.FLOAT:
        SQLTypeString = "FLOAT";
        break;
      case java.sql.Types.INTEGER:
        SQLTypeString = "INTEGER";
        break;
      case java.sql.Types.LONGVARCHAR:
        SQLTypeString = "LONGVARCHAR";
        break;
      case java.sql.Types.NUMERIC:
        SQLTypeString = "NUMERIC";
        break;
      case java.sql.Types.REAL:
        SQLTypeString = "REAL";
        break;
      case java.sql.Types.SMALLINT:
        SQLTypeString = "SMALLINT";
        break;
      case java.sql.Types.TIME:
        SQLTypeString = "TIME";
        break;
      case java.sql.Types.TINYINT:
        SQLTypeString = "TINYINT";
        break;
      case java.sql.Types.VARCHAR:
        SQLTypeString = "VARCHAR";
        break;
    }
    return SQLTypeString;
  }

  /**
   * @param anAttributeName The attribute name.
   */
  public void setName (String anAttributeName) {
    this.attributeName = anAttributeName;
  }

  /**
   *
   * @return The SQL of the Attribute object.
   */
  public String toSQL(){
    String name;
    if(isAggregated){
      // The trailing space lets callers append the next SQL token directly, e.g. with aggregation
      // code 5 this gives "SUM(EMP.SAL) ".
      name = this.toSQLAggregateType() + "(" + this.getParentTable().getTableName() + "." + this.getAttributeName() + ")" + " ";
    } else{
      name = this.getParentTable().getTableName() + "." + this.getAttributeName() + " ";
    }
    return name;
  }

  /**
   *
   * @param doc The XML tree.
   * @return The Element representing this attribute.
   */
  public Element getXMLRepresentation(Document doc) {
    Element attributeElement = this.getXMLRepresentation(doc, "attribute");
    return attributeElement;
  }


/**
 * Counts the distinct values of the attribute.
 * @return The number of distinct values.
 * @throws SQLException If the query fails.
 */
public int extractValues() throws SQLException{
  int numOfDistinctValues = 0;
  TextBasedQuery query = new TextBasedQuery();
  String queryString;
  // For an AliasTable, the column is qualified by table name and FROM uses getTableNameWithAlias.
  // For other tables the column is left unqualified.
  if(this.getParentTable() instanceof AliasTable){
    queryString = "SELECT COUNT(DISTINCT " + ((AliasTable)this.parentTable).getTableName() + "." + this.attributeName + ") " +
    "FROM " + ((AliasTable)this.parentTable).getTableNameWithAlias();
  }
  else{
  queryString = "SELECT COUNT(DISTINCT " + this.attributeName + ") " +
      "FROM " + this.parentTable.getTableName();
  }
  query.setText(queryString);
  ResultSet rowsQuery = null;
  Statement queryStatement = null;
  // This uses the static connection, so openDBConnection must have run first.
  try {
  queryStatement = Database.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
  rowsQuery = queryStatement.executeQuery(query.toSQL());
  // COUNT returns a single row, so the loop assigns once. With no row the result stays 0.
  while (rowsQuery.next()) {
    numOfDistinctValues = Integer.parseInt(rowsQuery.getString(1));
  }
  } finally {
    try {
      if (rowsQuery != null) {
        rowsQuery.close();
      }
    } finally {
      if (queryStatement != null) {
        queryStatement.close();
      }
    }
  }
  return numOfDistinctValues;
}


  /**
   * Creates the tree dedicated to the Attribute object.
   *
   * @param doc The XML tree.
   * @param tag The name of the element to create.
   * @return The Element representing this attribute.
   */
  public Element getXMLRepresentation(Document doc, String tag){
    Element attributeElement = doc.createElement(tag);
    Element attributeNameElement = doc.createElement("attributeName");
    Text attributeNameText = doc.createTextNode(this.attributeName);
    attributeNameElement.appendChild(attributeNameText);
    attributeElement.appendChild(attributeNameElement);

    Element attributeTypeElement = doc.createElement("attributeType");
    // This writes the internal type code, not the java.sql.Types code.
    Text attributeTypeText = doc.createTextNode(Short.toString(this.attributeType));
    attributeTypeElement.appendChild(attributeTypeText);
    attributeElement.appendChild(attributeTypeElement);

    Element primaryKeyElement = doc.createElement("primaryKey");
    Text primaryKeyText = doc.createTextNode((this.isPrimaryKey)?"true":"false");
    primaryKeyElement.appendChild(primaryKeyText);
    attributeElement.appendChild(primaryKeyElement);

    Element tableNameElement = doc.createElement("tableName");
    Text tableNameText = doc.createTextNode(this.parentTable.getTableName());
    tableNameElement.appendChild(tableNameText);
    attributeElement.appendChild(tableNameElement);

    return attributeElement;
  }

  /**
   * Returns the original Attribute name without a prefix.
   *
   * @return the name of the original Attribute object.
   */
  public String getOriginalAttributeName() {
    return this.attributeName;
  }

  /**
   * Returns the original Table name without a prefix if the
   * Attribute Object refers to a AliasTable.
   *
   * @return the name of the original Table to which this Attribute
   * belong.
   */
  public String getOriginalTableName() {
    // The original name is taken from getSuperTableName, not getTableName.
    return this.parentTable.getSuperTableName();
  }

  public void setType (int t) {
    // Only the internal code changes; attributeTypeSQL and its string form keep the old SQL type.
    // The int is narrowed to short.
    this.attributeType =(short)t;
  }

}
