package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/***********************************************************
/* ELABORATED SCHEMA
/*
/***********************************************************
/*
/* DESCRIPTION
/*
/* This class represents an ElaboratedSchema as an internal structure, using
/* built-in Java data structures.
/*
/* PUBLIC INTERFACE
/*
/* getXMLRepresentation()
/* saveElaboratedSchema()
/***********************************************************/
public class ElaboratedSchema implements Serializable,iElaboratedSchema,Cloneable {

   /**
   /*  Creates an internal representation of a database's schema.
   /*
   /* FORMAL EFFECT
   /* This method fills the variable "tableList", "relationshipList".
   /*
   /*@param String aSchemaName : the name of the schema that should be considered.
   /*@param Connection dbConnection : the connection to the database.
   /* 
   /* DATA AFFECTED
   /* tableList: defines the list of tables for this object.
   /* relationshipList: defines the list of relationships for this object.
   */
   public ElaboratedSchema(String aSchemaName,Connection dbConnection) throws SQLException {
      // Only tables whose schema pattern matches this name are read. Passing null to getTables,
      // getColumns and getPrimaryKeys makes JDBC ignore the schema.
      schemaName = aSchemaName;
      DatabaseMetaData metaData = dbConnection.getMetaData();
      ResultSet rsTables=metaData.getTables(null, schemaName, null, new String[]{"TABLE"});
      tableList = new ArrayList(); 
      relationshipList = new ArrayList(); 
      while (rsTables.next()) {
         // In indexOf, a negative start index counts as 0, so a name with "BIN$" anywhere in it is
         // skipped, not only one that starts with it.
         String tableNameToAdd = new String(rsTables.getString("TABLE_NAME"));
         if ( tableNameToAdd.indexOf("BIN$",-1) == (-1) ) { //Oracle create a new table (with TABLE_TYPE = "TABLE") for every recyblebin table
            // The column result set stays open and goes to the Table constructor. The primary keys
            // are read into a list first and closed before the Table is built.
            ResultSet rsAttributes = metaData.getColumns(null, schemaName,tableNameToAdd, null);
            ResultSet rsPrimaryKeys = metaData.getPrimaryKeys(null, schemaName,tableNameToAdd);
            ArrayList primaryKeysList = new ArrayList();
            while (rsPrimaryKeys.next()) {
               primaryKeysList.add(rsPrimaryKeys.getString("COLUMN_NAME")); // create an arraylist of primary key's attributes for the table
            }
            rsPrimaryKeys.close();
            Table tableToAdd = new Table(tableNameToAdd,rsAttributes,primaryKeysList);
            tableList.add(tableToAdd);
         }
      }
      rsTables.close();
      // Relationships are built only after every table is in tableList, because both ends are
      // looked up by name in that list.
      createRelationshipsList(metaData);
   }

   /* Creates an empty ElaboratedSchema. */
   public ElaboratedSchema() {
   }

   public  void setTargetAttribute(Attribute aTargetAttribute) {
      targetAttribute = aTargetAttribute;
   }

   public Attribute getTargetAttribute() {
      return targetAttribute;
   }

   public ArrayList getTables() {
      return tableList;
   }

   /**
   /* This method removes a table from this elaborated schema.
   /* Constraint: The tableName MUST be present in this elaborated schema.
   */
   public void selection(Table removingTable) {
      if (tableList.contains(removingTable)) { // remove the table once it is found
         Iterator relationshipListIterator = relationshipList.iterator();
         // Removal goes through the iterator so the list can shrink while it is scanned. A
         // self-referencing relationship matches the first branch and is removed once.
         while (relationshipListIterator.hasNext()) { // remove all relationship involving it
            Relationship currentRelationship = (Relationship) relationshipListIterator.next();
            if ( currentRelationship.getTable().equals(removingTable) ) { // le relationship leaving this table
               relationshipListIterator.remove(); // remove the relationship from the global set of relationships
               removingTable.getRelationships().remove(currentRelationship); // remove the relationship from the table itself
               // also remove from the destination table
               Table destinationTable = currentRelationship.getAttribute().getParentTable();
               destinationTable.getRelationships().remove(currentRelationship);
            } else if ( currentRelationship.getAttribute().getParentTable().equals(removingTable) ) { // the relationship is arriving to this table
               relationshipListIterator.remove(); // remove the relationship from the global set of relationships
               removingTable.getRelationships().remove(currentRelationship); // remove the relationship from the table itself
               // also remove from the source table
               Table destinationTable=currentRelationship.getTable();
               destinationTable.getRelationships().remove(currentRelationship);
               
            }
         }
         tableList.remove(removingTable);
         // The Table object is emptied as well as unlisted, so any other holder of this Table sees
         // it with no attributes.
         removingTable.getAttributes().clear();
            
      }
   }

   /**
   /* This method removes a relationships from this elaborated schema.
   /* Constraint: The relationship MUST be present in this elaborated schema.
   */
   public void selection(Relationship removingRelationship) {
      // Matching uses equals. After the loop, currentRelationship is the matched relationship, or
      // the last one scanned if none matched.
      Iterator relationshipListIterator = relationshipList.iterator(); // directly scan the list of relationships
      Relationship currentRelationship = null;
      while (relationshipListIterator.hasNext()) {
         currentRelationship = (Relationship) relationshipListIterator.next();
         if (currentRelationship.equals(removingRelationship) ) {
            relationshipList.remove(currentRelationship);
            break;
         }
      }
      // The table that owns the destination attribute and the relationship's source table both
      // keep their own copy in their lists, so each must be cleaned.
      Table sourceTable = currentRelationship.getAttribute().getParentTable();
      Table destTable = currentRelationship.getTable();

      sourceTable.getRelationships().remove(currentRelationship); // remove from the source table
      destTable.getRelationships().remove(currentRelationship); // remove from the destination table
   }

   /**
   /* This method removes an attribute from a table of this elaborated schema.
   /* Constraint: The attribute MUST be present in this elaborated schema.
   */
   public void selection(Attribute removingAttribute,Table tableContaining) {
      Iterator attributeListIterator = tableContaining.getAttributes().iterator();

      while (attributeListIterator.hasNext()) {
         Attribute currentAttribute = (Attribute) attributeListIterator.next();
         if (currentAttribute.equals(removingAttribute)) {
            if ( currentAttribute.isForeignKey() ) {
               Table parentTable = currentAttribute.getParentTable();
               // The scan covers only the relationships of the attribute's own parent table.
               // createRelationshipsList registered each relationship there as well.
               Iterator relationshipsIterator = parentTable.getRelationships().iterator();
               while (relationshipsIterator.hasNext()) {
                  Relationship currentRelationship = (Relationship) relationshipsIterator.next();
                  if ( currentRelationship.getAttribute().equals(currentAttribute) ) { // it was present in the table
                     relationshipsIterator.remove(); // remove the relationship from the table
                     relationshipList.remove(currentRelationship); // remove the relationship from the global set
                     // also remove from the source table
                     Table sourceTable = currentRelationship.getTable();
                     if (sourceTable != parentTable) {
                        sourceTable.getRelationships().remove(currentRelationship);
                     }
                  }
               }
            }
            attributeListIterator.remove();
         }
      }
   }

   /**
   /* This method creates the relationship list for the schema.
   */
   public void createRelationshipsList(DatabaseMetaData metaData) throws SQLException { 
      Iterator tableListIterator = tableList.iterator();;
      while (tableListIterator.hasNext()) {
         Table sourceTable = (Table) tableListIterator.next();
         ResultSet rsForeignKeys = metaData.getExportedKeys(null, schemaName, sourceTable.getTableName());
         while (rsForeignKeys.next()) {
            Attribute destinationAttribute = getAttribute(rsForeignKeys.getString("FKTABLE_NAME"),rsForeignKeys.getString("FKCOLUMN_NAME"));
            Attribute sourceAttribute =  getAttribute(rsForeignKeys.getString("PKTABLE_NAME"),rsForeignKeys.getString("PKCOLUMN_NAME"));
            Relationship relationshipToAdd = new Relationship(sourceTable, destinationAttribute,sourceAttribute);
            sourceTable.addRelationship(relationshipToAdd);
            relationshipList.add(relationshipToAdd);
            // also add it to the destination table
            Table destinationTable = getTable(rsForeignKeys.getString("FKTABLE_NAME"));
            destinationTable.addRelationship(relationshipToAdd);
         }
         rsForeignKeys.close();
      }
   }

   /**
   /* This method retrieves an attribute in this elaborated schema.
   /* Constraint: The table and the attribute MUST be present in this table.
   */
   public Attribute getAttribute(String tableName,String attributeName) {
      Attribute destinationAttribute = null;
      Table sourceTable = getTable(tableName);
      Iterator attributesListIterator = sourceTable.getAttributes().iterator();
      while (attributesListIterator.hasNext()) {
         Attribute currentAttribute = (Attribute) attributesListIterator.next();
         if (currentAttribute.getAttributeName().equalsIgnoreCase(attributeName)) {
            destinationAttribute = currentAttribute;
         }
      }
      return destinationAttribute;
   }

   /**
   /* This method retrieves a table in this elaborated schema.
   /* Constraint: The table MUST be present in this table.
   */
   public Table getTable(String tableName) {
      Table sourceTable=null;
      Iterator tableListIterator =  tableList.iterator();
      while(tableListIterator.hasNext()) {
         Table currentTable = (Table) tableListIterator.next();
         if (currentTable.getTableName().equalsIgnoreCase(tableName)) {
            sourceTable = currentTable;
         }
      }
      return sourceTable;
   }

   /**
   /* This method saves this ElaboratedSchema to an ObjectOutputStream
   */
   public void saveElaboratedSchema(ObjectOutputStream outElaboratedSchema) throws IOException {
   // Writes the whole object graph reachable from this schema: tables, attributes, relationships
   // and the target attribute.
   outElaboratedSchema.writeObject(this);
   outElaboratedSchema.flush();
   }

   public ArrayList getRelationshipsList() {
      return relationshipList;
   }

   /* This method clones this elaborated schema. */
   public ElaboratedSchema cloneSchema() {
      // The lists are shallow copies. Adding or removing entries on the clone leaves the
      // original's lists alone, but the Table, Relationship and Attribute objects are shared. So a
      // selection on the clone also edits relationship and attribute lists that the original still
      // reaches.
      ElaboratedSchema clonedElaboratedSchema = new ElaboratedSchema();
      clonedElaboratedSchema.relationshipList = (ArrayList) relationshipList.clone();
      clonedElaboratedSchema.schemaName = schemaName;
      clonedElaboratedSchema.tableList = (ArrayList) tableList.clone();
      clonedElaboratedSchema.targetAttribute = targetAttribute;
      return clonedElaboratedSchema;
   }

   public org.w3c.dom.Element getXMLRepresentation(org.w3c.dom.Document doc) {
      org.w3c.dom.Element schemaElement = doc.createElement("schema");
      Iterator tableIterator = tableList.iterator();
      while (tableIterator.hasNext()) {
         Table currentTable = (Table) tableIterator.next();
         org.w3c.dom.Element tableElement = currentTable.getXMLRepresentation(doc);
         schemaElement.appendChild(tableElement);
      }
      return schemaElement;
   }

   public void setTableList(ArrayList tables) {
      tableList=tables;
   }

   public void addTable(Table aTable) {
      tableList.add(aTable);
   }

   private String                   schemaName;
   private ArrayList                tableList;
   private ArrayList                relationshipList;
   private Attribute                targetAttribute;

}
