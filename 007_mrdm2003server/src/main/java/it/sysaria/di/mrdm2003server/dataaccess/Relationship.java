package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * This class is to manage relationships.
 * They can be used alternatively in order to obtain targetTable as destinationAttribute and sourceAttribute targetTable 
 * just see the role of relationship in the problem: I on the left side, I have the source table, 
 * the source attribute, on the right side I have the destination table to which the destination attribute belongs to.
 */
public class Relationship implements Serializable, iRelationship {
	//Tabella di sorgente di destinationAttribute, è dove effettivamente si trova l'elemento che voglio come source
	private Table sourceTable;
	private Attribute destinationAttribute;
	//Questa è l'attributo che effettivamente collega le due tabelle e appartiene a sourceTable
	private Attribute sourceAttribute;

		
	/**
	 * In createRelationshipsList, aSourceTable and aSourceAttribute are the primary-key side, and
	 * aDestinationAttribute is the foreign-key column. Its parent table is the other end.
	 */
	public Relationship(Table aSourceTable, Attribute aDestinationAttribute, Attribute aSourceAttribute) {
		sourceTable = aSourceTable;
		destinationAttribute = aDestinationAttribute;
		sourceAttribute = aSourceAttribute;
	}
	
	
	/**	
	 * Returns The source table which contains the data interesting for the relation
	 */
	public Table getTable() {
		return sourceTable;
	}
	
	/**
	 * @return the destination attribute
	 **/
	public Attribute getAttribute() {
		return destinationAttribute;
	}
	
	/**
	 * @return a string the SQL clause that join two tables
	 **/
	public String toSQL()
	{
		String SQLRelationship = null;
		// Example: T.id referenced by U.tid gives "T.id=U.tid ". The trailing space lets Query
		// append "AND " directly.
		SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "="  +  destinationAttribute.getParentTable().getTableName()+ "." + destinationAttribute.getAttributeName() + " ";
		return SQLRelationship;	
	}
	public Attribute getsSourceAttribute(){
		return sourceAttribute;
	}
	
	public Element getXMLRepresentation(Document doc) {
		// Child order is destinationTable, destinationAttribute, sourceTable, sourceAttribute.
		// Only names are stored.
		Element relationshipElement = doc.createElement("relationship");
		Element destinationTableElement = doc.createElement("destinationTable");
		Text destinationTableText = doc.createTextNode(destinationAttribute.getParentTable().getTableName());
		destinationTableElement.appendChild(destinationTableText);
		relationshipElement.appendChild(destinationTableElement);
		
		Element destinationAttributeElement = doc.createElement("destinationAttribute");
		Text destinationAttributeText = doc.createTextNode(destinationAttribute.getAttributeName());
		destinationAttributeElement.appendChild(destinationAttributeText);
		relationshipElement.appendChild(destinationAttributeElement);
		
		
		Element sourceTableElement = doc.createElement("sourceTable");
		Text sourceTableText = doc.createTextNode(sourceTable.getTableName());
		sourceTableElement.appendChild(sourceTableText);
		relationshipElement.appendChild(sourceTableElement);
		
		Element sourceAttributeElement = doc.createElement("sourceAttribute");
		Text sourceAttributeText = doc.createTextNode(sourceAttribute.getAttributeName());
		sourceAttributeElement.appendChild(sourceAttributeText);
		relationshipElement.appendChild(sourceAttributeElement);
		
		return relationshipElement;
	}
}
