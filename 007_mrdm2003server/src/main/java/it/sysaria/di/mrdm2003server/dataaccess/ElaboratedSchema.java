package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class represents the database metadata model object returned by the connection opened by the user. 
 * simply retrieve these data from the JDBC MetaData object and store it in the object model structure.
 * @see iElaboratedSchema
 */
public class ElaboratedSchema implements Serializable, iElaboratedSchema, java.lang.Cloneable {
	private Attribute targetAttribute;
	private String schemaName;
	private ArrayList tableList;
	//Elenco di tutte le relazioni tra le tabelle presenti tra le foreign key
	private ArrayList relationshipList;
	/**
	 * @param  aSchemaName a name of schema
	 * @param  dbConnection a connection with database
	 */
	public ElaboratedSchema(String aSchemaName, Connection dbConnection) throws java.sql.SQLException {
		// Tables are loaded first and relationships only after the loop, because
		// createRelationshipsList resolves both ends of each foreign key by name against
		// tableList. A referencing table may come later in the metadata result set.
		schemaName = aSchemaName;
		//Ottengo i metadati per l'estrazione delle informazioni del database
		java.sql.DatabaseMetaData metaData = dbConnection.getMetaData();
		//Estraggo tutte le tabelle in database
		java.sql.ResultSet rsTables = metaData.getTables(null, schemaName, null, new String[] {"TABLE"});
		//Creo lista vuota di tabelle che estraggo dal risultato di getTAbles sopra
		tableList = new ArrayList();
		relationshipList = new ArrayList();
		System.out.println("ahahahah");
		// getTables asks only for type "TABLE" in this schema, so views and system tables never
		// enter tableList.
		while(rsTables.next()) {
			System.out.println("ihihihi");
			//Creo stringa dal nome della tabella per evitare problemi sul cursore
			String tableNameToAdd = new String(rsTables.getString("TABLE_NAME"));
			//Estraggo tutti gli attributi della tabella aggiunta
			java.sql.ResultSet rsAttributes = metaData.getColumns(null, schemaName, tableNameToAdd, null) ;
			//Estraggo le chiavi primarie
			java.sql.ResultSet rsPrimaryKeys = metaData.getPrimaryKeys(null,schemaName,tableNameToAdd );
			// Primary key column names exactly as the driver reports them. The list is empty for a
			// table without a primary key. This result set is closed here, while rsAttributes is
			// handed to Table still open.
			ArrayList primaryKeysList = new ArrayList();
			//Creo lista delle chiavi primarie
			while(rsPrimaryKeys.next()) {				
				primaryKeysList.add(rsPrimaryKeys.getString("COLUMN_NAME"));
			}
			rsPrimaryKeys.close();
			//Creo istanza di Table
			Table tableToAdd = new Table(tableNameToAdd, rsAttributes, primaryKeysList);
			//Aggiungo alla lista delle tabelle 
			tableList.add(tableToAdd);
		}
	 rsTables.close();
	 //Creo un oggetto Relationship per ogni relazione tra due tabella e lo inserisco in relationshipList
	 createRelationshipsList(metaData);
	}
	
	/**
	 * Leaves every field null. cloneSchema assigns them directly, and any other use before that
	 * hits null lists.
	 */
	public ElaboratedSchema() {
	
	}
	
	/**
	 * @param  aTargetAttribute target attribute of the query which the user wants
	 */
	public void setTargetAttribute(Attribute aTargetAttribute) {
		targetAttribute = aTargetAttribute;
	}
	
	public Attribute getTargetAttribute() {
		return targetAttribute;
	}
	
	/**
	 * This method returns the list of tables of the schema
	 */
	public ArrayList getTables() {
		return tableList;
	}
	
	/**
	 * @param  removingTable table to be selected in the schema chunk extracted
	 */
	public void selection(Table removingTable) {
		// Does nothing if the table is not in the schema. Otherwise it drops every relationship
		// that has this table on either side, from the schema list and from the relationship lists
		// of both tables. Then it removes the table and empties its attribute list.
		// Iterator.remove lets relationshipList shrink during the walk without
		// ConcurrentModificationException.
		if(tableList.contains(removingTable)) {
			Iterator relationshipListIterator = relationshipList.iterator();
			Table destinationTable = null;
			while(relationshipListIterator.hasNext()){
				Relationship currentRelationship = (Relationship) relationshipListIterator.next();
				//Se la tabella è utilizzata come target table di una relazione devo cancellare anche la relazione 
				if (currentRelationship.getTable().equals(removingTable)) {
					relationshipListIterator.remove();
					removingTable.getRelationships().remove(currentRelationship);
					destinationTable = currentRelationship.getAttribute().getParentTable();
					destinationTable.getRelationships().remove(currentRelationship);
				}
				//Controllo se la tabella dell'attributo sinistro è la tabella che devo cancellare
				else if(currentRelationship.getAttribute().getParentTable().equals(removingTable)) {
					relationshipListIterator.remove();
					removingTable.getRelationships().remove(currentRelationship);
					destinationTable = currentRelationship.getTable();
					destinationTable.getRelationships().remove(currentRelationship);
				}
			}
			tableList.remove(removingTable);
			removingTable.getAttributes().clear();
		}
	}
	
	/**
	 * @param  removingRelationship relatio between table to be selected in the schema chunk extracted
	 */
	public void selection(Relationship removingRelationship) {
		// Relationship declares no equals, so only this very instance matches. It is removed from
		// the schema list only; the tables' own relationship lists keep it.
		Iterator relationshipListIterator = relationshipList.iterator();
		while(relationshipListIterator.hasNext()){
			Relationship currentRelationship = (Relationship) relationshipListIterator.next();
			if(currentRelationship.equals(removingRelationship)) {
				relationshipListIterator.remove();
			}
		}
	}
	
	/**
	 * @param  removingAttribute table attribute removed from the list of table attributes should indicate which table contains that attribute
	 * @param   tableContaining table that contains the attribute removed from the table
	 */
	public void selection(Attribute removingAttribute, Table tableContaining) {
		// Only attributes of tableContaining that are equal to removingAttribute are removed. For
		// a foreign key, every relationship whose destination attribute is this one is also
		// dropped from the parent table, the schema list and the source table.
		Iterator attributeListIterator = tableContaining.getAttributes().iterator();
		while(attributeListIterator.hasNext()){
			Attribute currentAttribute = (Attribute) attributeListIterator.next();
			if(currentAttribute.equals(removingAttribute)) {
				//SE L'attributo cancellato è una foreign key allora uso l'attributo parentTable
				//per ottenere la tabella con la lista di tutte le relazioni attive, esamino le relazioni per 
				//trovare un relazione che  ha come tabella di destinazione la parentTable dell'attributo cancellato
				//quando la trovo devo cancellare anche il legame in parentTable e anche quella della source table relativo ad tale relazione
				if (currentAttribute.isForeignKey()) {
					Table parentTable =  currentAttribute.getParentTable();
					Iterator relationshipsIterator = parentTable.getRelationships().iterator();
					Relationship currentRelationship;
					while (relationshipsIterator.hasNext()) {
						currentRelationship = (Relationship) relationshipsIterator.next();
						if(currentRelationship.getAttribute().equals(currentAttribute)) {
							relationshipsIterator.remove();
							relationshipList.remove(currentRelationship);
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
	 * When the graph for chunk identification based on the weights of the exponent edges decreases as the distance from the target attribute increases,
	 * the pair between node and edge goes to the next step relative to selecting a table in the schema, but always considers the table descendant
	 * from the previous step, a selected table needs the list of all relationships it has, so this list must computed
	 * @param  metaData JDBC meta information
	 */
	public void createRelationshipsList(java.sql.DatabaseMetaData metaData) throws java.sql.SQLException
	{
		// Each table is taken as the primary-key side. getExportedKeys yields one row per
		// referencing column pair, so a two-column key gives two Relationship objects. The method
		// only appends, so calling it a second time duplicates every relationship.
		Iterator tableListIterator = tableList.iterator();
		while(tableListIterator.hasNext())
		{
			Table sourceTable = (Table) tableListIterator.next();
			java.sql.ResultSet rsForeignKeys = metaData.getExportedKeys(null, schemaName, sourceTable.getTableName());
			while(rsForeignKeys.next()) {
				if (getTable(rsForeignKeys.getString("FKTABLE_NAME")) == null) {
					continue;
				}
				Attribute destinationAttribute = getAttribute(rsForeignKeys.getString("FKTABLE_NAME"),rsForeignKeys.getString("FKCOLUMN_NAME"));
				Attribute sourceAttribute = getAttribute(rsForeignKeys.getString("PKTABLE_NAME"), rsForeignKeys.getString("PKCOLUMN_NAME"));
				// Source table and source attribute are the primary-key side; the destination
				// attribute is the foreign-key column. The relationship is registered on both
				// tables and in the schema list.
				Relationship relationshipToAdd = new Relationship(sourceTable, destinationAttribute, sourceAttribute);
				sourceTable.addRelationship(relationshipToAdd);
				relationshipList.add(relationshipToAdd);
				/**
				 * Avente il nome della tabella con l'attributo Fk posso estrarre la tabella dall'elenco di tabella con il 
				 * quel nome e passarla come dati membro
				 */ 
				Table destinationTable = getTable(rsForeignKeys.getString("FKTABLE_NAME"));
				destinationTable.addRelationship(relationshipToAdd);
			}
			rsForeignKeys.close();
		}
	}

		
	 /**	 
	 * @param  tableName attribute belonging to a table which has as "attributeName" as the given name
	 * @param  attributeName name of the attributed to find.
	 * Just apply the getTable method and a loop that compares the attributes "attributeName" of the latter
	 */
	public Attribute getAttribute(String tableName, String attributeName) {
		// Name match ignores case, the last match wins, and null is returned when no attribute
		// matches.
		Attribute destinationAttribute = null;
		Table sourceTable = getTable(tableName);
		for(Object currentAttr : sourceTable.getAttributes()) {
			Attribute currentAttribute = (Attribute) currentAttr;
			if (currentAttribute.getAttributeName().equalsIgnoreCase(attributeName)) {
				destinationAttribute = currentAttribute;
			}
		}
		return destinationAttribute;
	}
	 /**	 
	 * @param  tableName table which has as "tableName" as the given name
	 * Just search the list of tables and compare the value of tableName with the name of the tables in the loop.
	 */
	public Table getTable(String tableName) {
		// Name match ignores case, the last match wins, and null is returned when no table has
		// that name.
		Table sourceTable = null;
		Iterator tableListIterator = tableList.iterator();
		while(tableListIterator.hasNext())
		{
			Table currentTable = (Table) tableListIterator.next();
			if (currentTable.getTableName().equalsIgnoreCase(tableName)){
				sourceTable = currentTable;
			}
		}
		return sourceTable;
	}
	
	/**
	 * @param  outElaboratedSchema object stream the schema is written to
	 * @exception IOException I/O exception
	 * The whole object schema is serialized so as to obtain the persistence to be re-elaborated at any time.
	 */
	public void saveElaboratedSchema(ObjectOutputStream outElaboratedSchema) throws IOException {
		// writeObject serializes every object reachable from this schema (tables, attributes,
		// relationships), so all of them must be Serializable. flush pushes the buffered bytes to
		// the underlying stream.
		outElaboratedSchema.writeObject(this);
		outElaboratedSchema.flush();
	}

	/**
	 * This method returns the list of foreign key relationships of the schema.
	 */
	public ArrayList getRelationshipsList() {
		return relationshipList;
	}
	/**
	 * @return a clone of instance 
	 * return A clone of this instance.
	 **/ 
	public ElaboratedSchema cloneSchema(){
		// Shallow copy: only the two lists are new. Table, Attribute and Relationship objects are
		// shared, so selection(Table) on the clone still clears the shared table's attributes and
		// edits the shared tables' relationship lists.
		ElaboratedSchema clonedElaboratedSchema = new ElaboratedSchema();
		clonedElaboratedSchema.relationshipList = (ArrayList) this.relationshipList.clone();
		clonedElaboratedSchema.schemaName = this.schemaName;
		clonedElaboratedSchema.tableList = (ArrayList) this.tableList.clone();
		clonedElaboratedSchema.targetAttribute = this.targetAttribute;
		return clonedElaboratedSchema;
	}
	/**
	 * @param  doc an XML document where xml element will reside
	 * @return XML element
	 * Create the reference XML element for the Schema class to which are added, properly in order,
	 * references to the XML elements relative to Table objects that simulate an array
	 */
	public Element getXMLRepresentation(Document doc) {
		//Creo elemento schema da aggiungere alla rappresentazione XML del modello
		Element schemaElement = doc.createElement("schema");
		// Tables appear in tableList order, which is the metadata order minus any removed tables.
		Iterator tableIterator = tableList.iterator();
		while(tableIterator.hasNext()) {
			Table currentTable = (Table)tableIterator.next();
			Element tableElement = currentTable.getXMLRepresentation(doc);
			schemaElement.appendChild(tableElement);
		}
		return schemaElement;
	}
	/**
	 * @param  modelRepresentation is an xml object stroed in the class
	 * @return true or false
	 * Checks whether the database structure is still compatible with the stored XML model.
	 */
	public boolean isXMLCompatible(Document modelRepresentation) {
		//Estraggo informazioni dell'attributo target
		Element targetAttributeElement = (Element)((org.w3c.dom.Element)modelRepresentation.getElementsByTagName("targetAttribute").item(0)).getFirstChild();
		// Fails immediately if the stored target attribute no longer matches, and the loop below
		// then never runs.
		boolean compatible = isTargetAttributeCompatible(targetAttributeElement);
		this.tableList.iterator();
		Element schemaElement = (Element) modelRepresentation.getElementsByTagName("schema").item(0);
		// This local NodeList hides the field; getTable below still searches the field. Tables in
		// the database but absent from the XML do not affect the result.
		NodeList tableList = schemaElement.getElementsByTagName("table");
		for(int i=0; (i<tableList.getLength() && compatible); i++) {
			//Elemento per una singola tabella
			Element currentTableElement = (Element)tableList.item(i); 
			//Nome della tabella
			String tableName = ((Text)((Element)currentTableElement.getElementsByTagName("tableName").item(0)).getFirstChild()).getData().trim();
			// Lookup ignores case. A stored table that no longer exists makes the schema
			// incompatible and stops the loop.
			Table currentTable = getTable(tableName);
			if(currentTable == null ) {
				compatible = false;
			} else {
				compatible = compatible && (currentTable.isCompatible(currentTableElement));
			}
		}
		return compatible;
	}
	
	/**
	 * @param  targetAttributeElement XML element
	 * @return true or false
	 * verifica se l'attributeo di destinazio inserito dall'utente rimane valido anche dopo che sono avvenuti modifiche alla struttura 
	 * alla struttura della base di dati
	 */
	public boolean isTargetAttributeCompatible(Element targetAttributeElement) {
		// targetAttribute must already be set. Name and table are compared case-sensitively,
		// unlike getTable. The type is compared as the decimal string of the short, so type 12
		// must be stored as "12". Stored values are trimmed first.
		boolean compatible = true;
		String targetAttributeName = ((Text)(targetAttributeElement.getElementsByTagName("attributeName").item(0)).getFirstChild()).getData().trim();
		String targetAttributeParentTableName = ((Text)(targetAttributeElement.getElementsByTagName("tableName").item(0)).getFirstChild()).getData().trim();
		String targetAttributeType = ((Text)(targetAttributeElement.getElementsByTagName("attributeType").item(0)).getFirstChild()).getData().trim();
		if( !(targetAttributeName.equals(this.targetAttribute.getAttributeName()) && (targetAttributeParentTableName.equals(this.targetAttribute.getParentTable().getTableName())) && (targetAttributeType.equals(Short.toString(targetAttribute.getAttributeType())) )) )	{
			compatible = false;
		}
		return compatible;
	}
}
