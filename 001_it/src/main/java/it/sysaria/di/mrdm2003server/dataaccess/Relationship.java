/*
 * Represents one foreign-key link between two tables: the referenced table and its key column on
 * one side, and the referencing column on the other. It renders the link as an SQL join predicate
 * or as a DOM element. ElaboratedSchema creates these objects from exported-key metadata, and
 * Query joins their toSQL output with AND in its WHERE clause.
 */
package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/** Declares Relationship class and its members. */
public class Relationship implements Serializable, iRelationship {

    /**
     * Table on the referenced side; getTable returns it.
     */
    private Table sourceTable; //source table
    /**
     * Referencing column, whose parent table is the other end of the link; getAttribute returns
     * this, not sourceAttribute.
     */
    private Attribute destinationAttribute; //destination attribute
    /**
     * Column of sourceTable that the destination attribute refers to.
     */
    private Attribute sourceAttribute; //source attribute

    /** Class constructor.
     * @param aSourceTable relationship source table
     * @param aDestinationAttribute relationship destination attribute
     * @param aSourceAttribute relationship source attribute
     */
    public Relationship(Table aSourceTable, Attribute aDestinationAttribute, Attribute aSourceAttribute) {
        //Class initialization
        sourceTable = aSourceTable;
        destinationAttribute = aDestinationAttribute;
        sourceAttribute = aSourceAttribute;
    }

    @Override
    public Table getTable() {
        return sourceTable;
    }

    @Override
    public Attribute getAttribute() {
        return destinationAttribute;
    }

    /**
     * Creates relationship SQL string
     * @return String relationship SQL string
     */
    @Override
    public String toSQL() {
        // Plain table names are used rather than alias forms, so for table A with column ID
        // referenced by B.A_ID the result is "A.ID=B.A_ID ". The trailing space lets Query append
        // "AND " directly.
        String SQLRelationship = null;

        // Composes SQL string from object members
        SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName()
            + "=" + destinationAttribute.getParentTable().getTableName() + "." + destinationAttribute.getAttributeName() + " ";
        return SQLRelationship;
    }

    /** Getter for sourceAttribute. */
    public Attribute getsSourceAttribute() {
        return (sourceAttribute);
    }

    public Element getXMLRepresentation(Document doc) {
        // Children are written in the fixed order destinationTable, destinationAttribute,
        // sourceTable, sourceAttribute. The destination table name comes from the destination
        // attribute's parent table.
        Element relationshipElement = doc.createElement("relationship");
        Element destinationTableElement = doc.createElement("destinationTable");
        Text destinationTableText = doc.createTextNode(this.destinationAttribute.getParentTable().getTableName());
        destinationTableElement.appendChild(destinationTableText);
        relationshipElement.appendChild(destinationTableElement);
        Element destinationAttributeElement = doc.createElement("destinationAttribute");
        Text destinationAttributeText = doc.createTextNode(this.destinationAttribute.getAttributeName());
        destinationAttributeElement.appendChild(destinationAttributeText);
        relationshipElement.appendChild(destinationAttributeElement);
        Element sourceTableElement = doc.createElement("sourceTable");
        Text sourceTableText = doc.createTextNode(this.sourceTable.getTableName());
        sourceTableElement.appendChild(sourceTableText);
        relationshipElement.appendChild(sourceTableElement);
        Element sourceAttributeElement = doc.createElement("sourceAttribute");
        Text sourceAttributeText = doc.createTextNode(this.sourceAttribute.getAttributeName());
        sourceAttributeElement.appendChild(sourceAttributeText);
        relationshipElement.appendChild(sourceAttributeElement);
        return relationshipElement;
    }
}
