/*
 * Builds an in-memory model of one database schema from JDBC metadata. The constructor loads every
 * table of type TABLE with its columns and primary keys, then derives foreign-key relationships
 * from exported keys. Each relationship is recorded three times: in the schema-wide
 * relationshipList and in the relationship lists of both tables it links. The selection overloads
 * prune tables, relationships or attributes from these lists. The resulting model can be
 * shallow-copied, written with Java serialization, rendered as a DOM schema element, or checked
 * against a saved XML description that includes its target attribute.
 */
package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/** Declares ElaboratedSchema class and its members. */
public class ElaboratedSchema implements Serializable, iElaboratedSchema, Cloneable {

    /**
     * Read by isTargetAttributeCompatible, which dereferences it, so it must be set before an XML
     * compatibility check runs.
     */
    private Attribute targetAttribute; //the default target attribute
    private String schemaName;             //the schema name
    /**
     * Holds Table objects; name lookups go through getTable, which compares case-insensitively.
     */
    private ArrayList tableList; //tables list
    /**
     * Each Relationship stored here is also added to the relationship lists of the two tables it
     * links, as set up by createRelationshipsList.
     */
    private ArrayList relationshipList; //relationships list

    /**
     * Class constructor.
     * @param aSchemaName the schema name
     */
    public ElaboratedSchema(String aSchemaName, Connection dbConnection) throws SQLException {
        //Initializes class members
        schemaName = aSchemaName;


        DatabaseMetaData metaData = dbConnection.getMetaData();
        // With null catalog and table patterns and schemaName as the schema pattern, this returns
        // the tables of that schema; the TABLE type filter leaves out views and other table types.
        ResultSet rsTables = metaData.getTables(null, schemaName, null, new String[]{"TABLE"});
        tableList = new ArrayList();
        relationshipList = new ArrayList();
        while (rsTables.next()) { //adds all tables to tableList
            String tableNameToAdd = new String(rsTables.getString("TABLE_NAME"));
            // The columns result set is handed to the Table constructor still open, so Table reads
            // the attributes from it.
            ResultSet rsAttributes = metaData.getColumns(null, schemaName, tableNameToAdd, null);
            ResultSet rsPrimaryKeys = metaData.getPrimaryKeys(null, schemaName, tableNameToAdd);
            ArrayList primaryKeysList = new ArrayList();
            // Primary key column names are gathered before the Table is built and passed to its
            // constructor; a table without a primary key gets an empty list.
            while (rsPrimaryKeys.next()) {
                primaryKeysList.add(rsPrimaryKeys.getString("COLUMN_NAME"));
            }
            rsPrimaryKeys.close();
            Table tableToAdd = new Table(tableNameToAdd, rsAttributes, primaryKeysList);
            tableList.add(tableToAdd);
        }
        rsTables.close();

        // Relationships are built only after tableList is complete, because
        // createRelationshipsList looks up both ends of each key among the loaded tables.
        createRelationshipsList(metaData);

    }
     /**
      * Leaves every field null; cloneSchema uses it and fills the fields in afterwards.
      */
     public ElaboratedSchema() {

    }

    @Override
    public void setTargetAttribute(Attribute aTargetAttribute) {
        targetAttribute = aTargetAttribute;
    }

    @Override
    public Attribute getTargetAttribute() {
        return targetAttribute;
    }

    @Override
    public ArrayList getTables() {
        // Returns the live list, so changes made by callers affect this schema.
        return tableList;
    }

    @Override
    public void selection(Table removingTable) {
        // A table not held by this schema is ignored and every list stays untouched.
        if (tableList.contains(removingTable)) {
            /* Removes all elements from relationships list. */
            Iterator relationshipListIterator = relationshipList.iterator();
            while (relationshipListIterator.hasNext()) {
                Relationship currentRelationship = (Relationship) relationshipListIterator.next();
                // The table is the source end, so the relationship is also dropped from the table
                // that owns the destination attribute; for a self-referencing key both removals
                // hit the same list.
                if (currentRelationship.getTable().equals(removingTable)) {
                    relationshipListIterator.remove();
                    //Removes from relationships list of removing table
                    removingTable.getRelationships().remove(currentRelationship);
                    //Removes from relationships list of destination table
                    Table destinationTable = currentRelationship.getAttribute().getParentTable();
                    destinationTable.getRelationships().remove(currentRelationship);

                } else if (currentRelationship.getAttribute().getParentTable().equals(removingTable)) {
                    relationshipListIterator.remove();
                    //Removes from relationships list of removing table
                    removingTable.getRelationships().remove(currentRelationship);
                    //Removes from relationships list of source table
                    Table destinationTable = currentRelationship.getTable();
                    destinationTable.getRelationships().remove(currentRelationship);

                }
            }
            /*  Remove table from tables and attributes list. */
            tableList.remove(removingTable);
            // The attribute list is emptied in place, so every holder of this Table object,
            // including shallow clones of the schema, sees it without attributes.
            removingTable.getAttributes().clear();

        }
    }

    @Override
    public void selection(Relationship removingRelationship) {
        // Only the schema-wide list is pruned, every equal entry included; the copies in the two
        // linked tables' relationship lists stay where they are.
        Iterator relationshipListIterator = relationshipList.iterator();
        while (relationshipListIterator.hasNext()) {
            Relationship currentRelationship = (Relationship) relationshipListIterator.next();
            if (currentRelationship.equals(removingRelationship)) {

                /* Removes from relationships list. */
                relationshipListIterator.remove();

            }
        }
    }

    @Override
    public void selection(Attribute removingAttribute, Table tableContaining) {
        // Scans the given table's attributes, while the relationships are looked up in the matched
        // attribute's own parent table.
        Iterator attributeListIterator = tableContaining.getAttributes().iterator();
        while (attributeListIterator.hasNext()) {
            Attribute currentAttribute = (Attribute) attributeListIterator.next();
            if (currentAttribute.equals(removingAttribute)) {
                // Only foreign-key attributes are searched for as a relationship's destination
                // attribute; other attributes are removed without any relationship cleanup.
                if (currentAttribute.isForeignKey()) { //if there is some relationship linked to the removing attribute
                    //the relationship is destroyed
                    Table parentTable = currentAttribute.getParentTable();
                    Iterator relationshipsIterator = parentTable.getRelationships().iterator();
                    while (relationshipsIterator.hasNext()) {
                        Relationship currentRelationship = (Relationship) relationshipsIterator.next();
                        // Matches relationships whose destination attribute is this column, which
                        // is the referencing side built in createRelationshipsList.
                        if (currentRelationship.getAttribute().equals(currentAttribute)) {
                            /* Removes from relationships list of removing attribute + of source table. */
                            relationshipsIterator.remove();
                            //from main relationships list
                            relationshipList.remove(currentRelationship);
                            Table sourceTable = currentRelationship.getTable();
                            // When the key references its own table, the source table is the
                            // parent table whose list the iterator is already pruning, so a second
                            // remove is skipped.
                            if (!sourceTable.equals(parentTable)) {
                                sourceTable.getRelationships().remove(currentRelationship);
                            }
                        }
                    }
                }
                /* Removes from attributes list of removing attribute table. */
                attributeListIterator.remove();
            }
        }

    }

    @Override
    public void createRelationshipsList(DatabaseMetaData metaData) throws SQLException {

        // For each table of our tableList
        Iterator tableListIterator = tableList.iterator();
        // Each loaded table is treated as the referenced side; getExportedKeys returns one row per
        // column of every foreign key in other tables that points at it.
        while (tableListIterator.hasNext()) {
            Table sourceTable = (Table) tableListIterator.next();



            // Tries to find foreign keys from a specific table, 
            // which are also primary keys (in a different table)
            ResultSet rsForeignKeys = metaData.getExportedKeys(null, schemaName, sourceTable.getTableName());
            while (rsForeignKeys.next()) {

                // Keys from tables outside tableList are skipped, so both ends of every stored
                // relationship are loaded tables.
                if (getTable(rsForeignKeys.getString("FKTABLE_NAME")) == null) {
                    continue; // the referencing table is not in tableList
                }
                // Finds attributes related by the relationship
                Attribute destinationAttribute = getAttribute(rsForeignKeys.getString("FKTABLE_NAME"), rsForeignKeys.getString("FKCOLUMN_NAME"));
                // FKTABLE/FKCOLUMN give the referencing column, stored as the destination
                // attribute; PKTABLE/PKCOLUMN give the referenced column, stored as the source
                // attribute. For a key B.A_ID pointing at A.ID, found while scanning A, the result
                // has source table A, destination B.A_ID and source attribute A.ID.
                Attribute sourceAttribute = getAttribute(rsForeignKeys.getString("PKTABLE_NAME"), rsForeignKeys.getString("PKCOLUMN_NAME"));

                // Creates a new relationship object
                Relationship relationshipToAdd =
                    new Relationship(sourceTable, destinationAttribute, sourceAttribute);

                // Adds relationships to source table and to relationshipList
                sourceTable.addRelationship(relationshipToAdd);
                relationshipList.add(relationshipToAdd);
                // Adds relationship to destination table
                Table destinationTable =
                    getTable(rsForeignKeys.getString("FKTABLE_NAME"));
                // For a table that references itself, this passes the same relationship to
                // addRelationship a second time on the same table.
                destinationTable.addRelationship(relationshipToAdd);

            }
            // Each exported-keys result set is closed before the next table is scanned.
            rsForeignKeys.close();

        }

    }

    @Override
    public Attribute getAttribute(String tableName, String attributeName) {
        Attribute destinationAttribute = null;
        // Expects tableName to name a loaded table, since the lookup result is dereferenced
        // directly.
        Table sourceTable = getTable(tableName);
        for (Object currentAttr : sourceTable.getAttributes()) {
            Attribute currentAttribute = (Attribute) currentAttr;
            // Names compare case-insensitively and the scan never stops early, so if two columns
            // differ only in case the last one wins; no match returns null.
            if (currentAttribute.getAttributeName().equalsIgnoreCase(attributeName)) {
                destinationAttribute = currentAttribute;
            }
        }
        return destinationAttribute;
    }

    @Override
    public Table getTable(String tableName) {
        Table sourceTable = null;
        Iterator tableListIterator = tableList.iterator();
        while (tableListIterator.hasNext()) {

            Table currentTable = (Table) tableListIterator.next();
            // Same case-insensitive, last-match-wins rule as getAttribute; returns null when no
            // table matches.
            if (currentTable.getTableName().equalsIgnoreCase(tableName)) {
                sourceTable = currentTable;
            }
        }
        return sourceTable;
    }

    @Override
    public void saveElaboratedSchema(ObjectOutputStream outElaboratedSchema) throws IOException {
        // Serializes the whole object graph reachable from the non-transient fields, tables and
        // relationships included, then flushes the stream.
        outElaboratedSchema.writeObject(this);
        outElaboratedSchema.flush();
    }

    public ArrayList getRelationshipsList() {
        return relationshipList;
    }

    public ElaboratedSchema cloneSchema() {

        ElaboratedSchema clonedElaboratedSchema = new ElaboratedSchema();
        // ArrayList.clone copies only the list, so the clone shares the same Table, Relationship
        // and Attribute objects. Removing entries from a cloned list leaves this schema's lists
        // intact, but selection calls on the clone still edit the shared tables' own lists.
        clonedElaboratedSchema.relationshipList = (ArrayList) this.relationshipList.clone();
        clonedElaboratedSchema.schemaName = this.schemaName;
        clonedElaboratedSchema.tableList = (ArrayList) this.tableList.clone();
        clonedElaboratedSchema.targetAttribute = this.targetAttribute;


        return clonedElaboratedSchema;
    }

    public Element getXMLRepresentation(Document doc) {
        // Tables are appended in tableList order, each one rendered by its own
        // getXMLRepresentation.
        Element schemaElement = doc.createElement("schema");
        Iterator tableIterator = this.tableList.iterator();
        while (tableIterator.hasNext()) {
            Table currentTable = (Table) tableIterator.next();
            Element tableElement = currentTable.getXMLRepresentation(doc);
            schemaElement.appendChild(tableElement);
        }
        return schemaElement;
    }

    /**
     * Verifies the data model compatibility with the XML representation of the
     * same passed via parameter. This involves verification of the table and
     * attribute names.
     * @param modelRepresentation XML representation of the data model
     * @return boolean <i>true</i> if this model is compatible with
     * modelRepresentation, <i>false</i> otherwise
     */
    public boolean isXMLCompatible(Document modelRepresentation) {
        // The first child of the first targetAttribute element is cast to Element, so the XML must
        // have no text node, such as indentation, before that child.
        Element targetAttributeElement = (Element) modelRepresentation.getElementsByTagName("targetAttribute").item(0).getFirstChild(); //retrieves the XML element for target attribute
        // If the target attribute does not match, compatible is already false and the table loop
        // below exits before its first pass.
        boolean compatible = isTargetAttributeCompatible(targetAttributeElement);
        this.tableList.iterator();
        Element schemaElement = (Element) modelRepresentation.getElementsByTagName("schema").item(0);
        NodeList tableList = schemaElement.getElementsByTagName("table");
        // Only tables named in the XML are checked; a table loaded here but missing from the XML
        // does not affect the result. The loop stops at the first mismatch.
        for (int i = 0; (i < tableList.getLength()) && (compatible); i++) { //verifies compatibility for all tables
            Element currentTableElement = (Element) tableList.item(i);
            // The table name is trimmed and then looked up case-insensitively through getTable.
            String tableName = ((Text) currentTableElement.getElementsByTagName("tableName").item(0).getFirstChild()).getData().trim();
            Table currentTable = getTable(tableName);
            if (currentTable == null) {
                compatible = false;
            } else {
                compatible = compatible && currentTable.isCompatible(currentTableElement);
            }
        }
        return compatible;
    }

    /**
     * Verifies target attribute compatibility
     */
    public boolean isTargetAttributeCompatible(Element targetAttributeElement) {
        boolean compatible = true;
        // Each value is the trimmed text of the first matching child element.
        String targetAttributeName = ((Text) targetAttributeElement.getElementsByTagName("attributeName").item(0).getFirstChild()).getData().trim();
        String targetAttributeParentTableName = ((Text) targetAttributeElement.getElementsByTagName("tableName").item(0).getFirstChild()).getData().trim();
        String targetAttributeType = ((Text) targetAttributeElement.getElementsByTagName("attributeType").item(0).getFirstChild()).getData().trim();
        // Unlike getTable, these comparisons are case-sensitive. The type is compared as the
        // decimal text of the short, so a stored type 12 matches the element text "12".
        if (!(targetAttributeName.equals(targetAttribute.getAttributeName())) || !(targetAttributeParentTableName.equals(targetAttribute.getParentTable().getTableName())) || !(targetAttributeType.equals(Short.toString(targetAttribute.getAttributeType())))) {
            compatible = false;
        }
        return compatible;
    }
}
