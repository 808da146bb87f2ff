package it.sysaria.di.mrdm2003server.dataaccess;

import it.sysaria.di.mrdm2003server.regression.CompoundAttribute;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Represents the Entity's table 
 */
public class Table implements Serializable, iTable {	

	/**
	 * Set only by the constructors; the name passed in is kept as given.
	 */
	private String tableName;
	private ArrayList attributeList;
	/**
	 * Initialized here so addRelationship works even if createRelationshipsTable is never called.
	 */
	private ArrayList relationshipsTable = new ArrayList();

	/**
	 * Creates a new instance of Table
	 * @param aTableName - the name of the table
	 * @param rsAttributes - a ResultSet containing the table's attribute list
	 * @param primaryKeysList - the list of primary key attrbute's names
	 * @exception SQLException - database access error
	 */
	public Table(String aTableName, ResultSet rsAttributes, ArrayList primaryKeysList) throws SQLException {
		tableName = aTableName;
		attributeList = new ArrayList();
        // Prepared on every construction, before the first Attribute is built from a row.
        Attribute.createTypeMap();
        while(rsAttributes.next()) {

			// COLUMN_NAME and DATA_TYPE are the labels of a JDBC getColumns listing; any result
			// set passed in must expose them.
			String attributeNameToAdd = new String(rsAttributes.getString("COLUMN_NAME"));
			short attributeTypeToAdd = rsAttributes.getShort("DATA_TYPE");
			
			Attribute attributeToAdd = new Attribute(attributeNameToAdd, attributeTypeToAdd, this);
			addAttribute(attributeToAdd);
			// Key status is set after the attribute joins the list, from the given key names; this
			// may throw SQLException.
			attributeToAdd.setPrimaryKey(primaryKeysList);
		}
		// The caller's result set is consumed and closed here, so it cannot be reread afterwards.
		rsAttributes.close();
	}

	/**
	 * Shares, not copies, both lists, so changes made through either table show in both.
	 */
	public Table(Table originalTable){
		tableName=originalTable.tableName;
		attributeList=originalTable.attributeList;
		relationshipsTable=originalTable.relationshipsTable;
	}

	/**
	 * Get the table's name
	 * @return a String containig the table's name
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Get the list of Attribute s
	 * @return an array list containing the attributes of the table
	 */
	public ArrayList getAttributes() {
		// Returns the live list, so callers that modify it change this table.
		return attributeList;
	}

	/**
	 * Adds a new attribute to the table
	 * @param attributeToAdd - an Attribute representing the new attribute to add to the table
	 */
	public void addAttribute(Attribute attributeToAdd) {
		attributeList.add(attributeToAdd);
	}
	
	/**
	 * Aggiunge un compound attribute 
	 * @param attribute
	 */
	public void addAttribute(CompoundAttribute attribute)
	{
		attributeList.add(attribute);
	}

	/**
	 * Creates the relationships table for the current schema
	 */
	public void createRelationshipsTable() {
		// Replaces the list and drops any relationships already added.
		relationshipsTable = new ArrayList();
	}

	/**
	 * Adds a relationship to the relationship's list for the table
	 * @param aRelationship - the Relationship to add to the list
	 */
	public void addRelationship(Relationship aRelationship) {
		relationshipsTable.add(aRelationship);
	}

	/** 
	 * Returns a list of relationship for the current table
	 * @return an array list containing the relationships for the table
	 */
	public ArrayList getRelationships() {
		return relationshipsTable;
	}

	/** 
	 * Returns the primary key for the table. If the table has no primary key returns null.
	 * @return an Attribute object representing the primary key for the table
	 */
	public Attribute getPrimaryKey() {
		Iterator attributesIterator;
		Attribute currentAttribute;
		// With several key attributes the last one in list order is returned; getPrimaryKeys gives
		// all of them.
		Attribute primaryKeyAttribute=null;	
		
		attributesIterator = attributeList.iterator();
		while(attributesIterator.hasNext()) {
			currentAttribute = (Attribute)attributesIterator.next();
			if (currentAttribute.isPrimaryKey()) primaryKeyAttribute = currentAttribute;
		}
		return primaryKeyAttribute;
	} 

	/** 
	 * @return an array list containing the primary keys for the table
	 */
	public ArrayList getPrimaryKeys() { 
		// A new list in attribute order; it is empty, never null, when the table has no key.
		ArrayList primaryKeyList = new ArrayList();	
		Iterator attributesIterator;
		Attribute currentAttribute;
		attributesIterator = attributeList.iterator();
		while(attributesIterator.hasNext()) {
			currentAttribute = (Attribute)attributesIterator.next();
			if (currentAttribute.isPrimaryKey()) primaryKeyList.add(currentAttribute);
		}
		return primaryKeyList;
	}

	/** 
	 * @param newAttributeList - the newAttributeList
	 */
	public void setAttributeList(ArrayList newAttributeList) {
		attributeList = newAttributeList;
	}

	/** 
	 * @param newRelationships - the newRelationships
	 */
	public void setRelationshipsTable(ArrayList newRelationships) {
		relationshipsTable = newRelationships;
	}
	
	/**
	 * Creates and returns an XML representation of the table
	 * @param doc -the Document which will bw modified
	 * @return an Element representing the table 
	 */
	public Element getXMLRepresentation(Document doc)
	{
		Iterator attributesIterator, relationshipsIterator; // iterators for table field and Relationship list
		Attribute currentAttribute; // the attribute which is being processed
		Relationship currentRelationship; // the relationship which is being precessed
		
		// Output order is tableName, attributeList, relationshipList; isCompatible reads
		// attributeList back by tag name.
		Element tableElement = doc.createElement("table");
		
		Element tableNameElement = doc.createElement("tableName");
        Text tableNameText = doc.createTextNode(tableName);
        tableNameElement.appendChild(tableNameText);
        tableElement.appendChild(tableNameElement);
		
		Element attributeListElement = doc.createElement("attributeList");
		tableElement.appendChild(attributeListElement);
		
		attributesIterator = attributeList.iterator();
		while(attributesIterator.hasNext())
		{
			currentAttribute = (Attribute)attributesIterator.next();
			Element attributeElement = currentAttribute.getXMLRepresentation(doc);
			attributeListElement.appendChild(attributeElement);
		}
		
		Element relationshipListElement = doc.createElement("relationshipList");
		tableElement.appendChild(relationshipListElement);
		
		relationshipsIterator = relationshipsTable.iterator();
		while(relationshipsIterator.hasNext())
		{
			currentRelationship = (Relationship)relationshipsIterator.next();
			Element relationshipElement = currentRelationship.getXMLRepresentation(doc);
			relationshipListElement.appendChild(relationshipElement);
		}				
		
		return tableElement;
	}
	
	/**
	 * Checks for the compatibility with the Element to be specialized
	 * @param tableElement - the element to specialize
	 * @return true if the specialization represented by the Element is compatible
	 */
	
	public boolean isCompatible(Element tableElement)
	{
		boolean compatible = true;
		Attribute currentAttribute;
		
		// Uses the first attributeList element below tableElement, so the element must contain
		// one.
		Element attributeListElement = (Element)tableElement.getElementsByTagName("attributeList").item(0);
		NodeList attributeElementList = attributeListElement.getChildNodes();
		
		// Stops at the first incompatible attribute, and an empty list counts as compatible. Table
		// attributes absent from the element are not checked.
		for (int i=0; i<attributeElementList.getLength() && compatible; i++)
		{
			// Every child is cast to Element, so the list must hold no whitespace or other text
			// nodes.
			Element currentAttributeElement = (Element)attributeElementList.item(i);
			// The name is the trimmed text inside the first child element of each attribute.
			String attributeName = ((Text)currentAttributeElement.getFirstChild().getFirstChild()).getData().trim();
			currentAttribute = getAttribute(attributeName);
			if (currentAttribute == null) compatible = false;
			else
			{
				compatible = currentAttribute.isCompatible(currentAttributeElement) && compatible;
			}				
		}
		
		return compatible;
	}
	
	/**
	 * Returns the Attribute which has a particular name
	 * @param attributeName - the name of the Attribute to select
	 * @return an Attribute which has the same name of the specified one.
	 */	 
	public Attribute getAttribute(String attributeName)
	{
		Attribute currentAttribute;
		Iterator attributeListIterator;
		Attribute sourceAttribute = null;
		
		attributeListIterator = attributeList.iterator();
		while(attributeListIterator.hasNext())
		{
			currentAttribute = (Attribute)attributeListIterator.next();
			// Names match ignoring case. If several match, the last one wins; null is returned
			// when none does.
			if (currentAttribute.getAttributeName().equalsIgnoreCase(attributeName)) sourceAttribute = currentAttribute;
		}
		return sourceAttribute;		
	}	
}
