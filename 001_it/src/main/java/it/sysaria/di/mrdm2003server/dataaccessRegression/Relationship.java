package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.Serializable;

/*******************************************************
/* RELATIONSHIP
/*
/*******************************************************
/*
/* DESCRIPTION
/*
/* This class represents a Relationship as an internal structure,
/* using built-in Java data structures.
/*
/* PUBLIC INTERFACE
/*
/* (variables)
/*
/* sourceTable
/* destinationAttribute
/* sourceAttribute
/*
/*******************************************************/
public class Relationship implements Serializable,iRelationship,Cloneable{
   
   /*
   /* Creates a Relationship between two objects.
   /*
   /*@param Table aSourceTable: the Table which the Relationship starts from.
   /*@param Attribute aDestinationAttribute: the Destination attribute of the Relationship.
   /*@param Attribute aSourceAttribute: the source Attribute of the Relationship.
   /*
   /* DATA AFFECTED
   /*
   /* sourceTable: it is the Table which this Relationship comes from.
   /* destinationAttribute: the Destination attribute of the Relationship.
   /* sourceAttribute: the source Attribute of the Relationship.
   */
   public Relationship(Table aSourceTable, Attribute aDestinationAttribute, Attribute aSourceAttribute) {
      sourceTable = aSourceTable;
      destinationAttribute = aDestinationAttribute;
      sourceAttribute = aSourceAttribute;
   }

   /* 
   /* This method returns the source table for this ralationship.
   */
   public Table getTable() {
      return sourceTable;
   }

   /* 
   /* This method returns the destination attribute for this ralationship.
   */
   public Attribute getAttribute() {
      return destinationAttribute;
   }

   /* 
   /* This method returns SQL code for this ralationship.
   /*
   */
   public String toSQL() {
      // The source side is qualified by sourceTable and the destination side by the destination
      // attribute's parent table. Example: "ORDERS.ID=LINES.ORDER_ID ". The trailing space lets
      // Query append "AND " directly.
      String SQLRelationship = null;
      SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "=" + destinationAttribute.getParentTable().getTableName() + "." +  destinationAttribute.getAttributeName() + " ";
      
      return SQLRelationship;
   }

      /* 
   /* This method returns SQL code for this ralationship. Variant with alias.
   /*
   */
   public String toSQL(String alias) {
      String SQLRelationship = null;
      if (sourceTable.getTableName().equals("T0")) {
   	 SQLRelationship = alias + "." + sourceAttribute.getAttributeName() + "=" + destinationAttribute.getParentTable().getTableName() + "." +  destinationAttribute.getAttributeName() + " ";
      } else {
         if (destinationAttribute.getParentTable().getTableName().equals("T0")) { 
            SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "=" + alias + "." +  destinationAttribute.getAttributeName() + " ";
         } else {
            SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "=" + destinationAttribute.getParentTable().getTableName() + "." +  destinationAttribute.getAttributeName() + " ";
         }
      }
      return SQLRelationship;
   }

   public Attribute getSourceAttribute() {
      return sourceAttribute;
   }

   public org.w3c.dom.Element getXMLRepresentation(org.w3c.dom.Document doc) {
      org.w3c.dom.Element relationshipElement = doc.createElement("relationship");
      // Child elements are always written in the order destinationTable, destinationAttribute,
      // sourceTable, sourceAttribute.
      org.w3c.dom.Element destinationTableElement = doc.createElement("destinationTable");
      org.w3c.dom.Text destinationTableText = doc.createTextNode(destinationAttribute.getParentTable().getTableName());
      destinationTableElement.appendChild(destinationTableText);
      relationshipElement.appendChild(destinationTableElement);
      org.w3c.dom.Element destinationAttributeElement = doc.createElement("destinationAttribute");
      org.w3c.dom.Text destinationAttributeText = doc.createTextNode(destinationAttribute.getAttributeName());
      destinationAttributeElement.appendChild(destinationAttributeText);
      relationshipElement.appendChild(destinationAttributeElement);
      org.w3c.dom.Element sourceTableElement = doc.createElement("sourceTable");
      org.w3c.dom.Text sourceTableText = doc.createTextNode(sourceTable.getTableName());
      sourceTableElement.appendChild(sourceTableText);
      relationshipElement.appendChild(sourceTableElement);
      org.w3c.dom.Element sourceAttributeElement = doc.createElement("sourceAttribute");
      org.w3c.dom.Text sourceAttributeText = doc.createTextNode(sourceAttribute.getAttributeName());
      sourceAttributeElement.appendChild(sourceAttributeText);
      relationshipElement.appendChild(sourceAttributeElement);
      return relationshipElement;
   }

   public void setSourceTable(Table aTable) {
      // sourceTable and sourceAttribute's parent are changed together so toSQL stays consistent on
      // the source side.
      sourceTable=aTable;
      sourceAttribute.setParentTable(aTable);
   }

   public void setDestinationTable(Table aTable) {
      // The destination table has no field of its own here. It is always read through the
      // destination attribute's parent.
      destinationAttribute.setParentTable(aTable);
   }

   private Table                   sourceTable;
   private Attribute               destinationAttribute;
   private Attribute               sourceAttribute; 
   


}
