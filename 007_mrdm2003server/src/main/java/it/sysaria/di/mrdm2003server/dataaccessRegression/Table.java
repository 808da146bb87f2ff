package it.sysaria.di.mrdm2003server.dataaccessRegression;

import it.sysaria.di.mrdm2003server.regression.CompoundAttribute;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Classe utilizzata per mappare le informazioni di una tabella del database
 *
 */
public class Table implements Serializable, iTable {
    /**
     * Each table keeps its own attribute and relationship lists. The getters hand out these same
     * lists, not copies.
     */
    private String tableName; // nome della tabella
    private ArrayList attributeList = new ArrayList(); // lista degli attributi della tabella
    private ArrayList relationshipsTable = new ArrayList();	// tabella di relazioni con le tabelle "vicine"


    /**
     * costruTable()
     * Costruttore della classe Table
     *
     * @param aTableName		nome della tabella da crare
     * @param rsAttributes		resultset contenente la metainformazione degli attributi della tabella
     * @param primaryKeysList	lista contenente la metainformazione delle primary key della tabella
     */
    public Table(String aTableName, ResultSet rsAttributes, ArrayList primaryKeysList) throws SQLException {
        this.tableName = aTableName;
        this.attributeList = new ArrayList();
        // Runs before any Attribute is built from the rows below.
        Attribute.createTypeMap();
        // Each row must have COLUMN_NAME and DATA_TYPE. An empty result set gives a table with no
        // attributes.
        while (rsAttributes.next()) {
            String attributeNameToAdd = new String(rsAttributes.getString("COLUMN_NAME"));
            short attributeTypeToAdd = rsAttributes.getShort("DATA_TYPE");
            Attribute attributeToAdd = new Attribute(attributeNameToAdd, attributeTypeToAdd, this);
            this.addAttribute(attributeToAdd);
            // Called after the attribute is already in the list, so the list holds it even if this
            // call throws.
            attributeToAdd.setPrimaryKey(primaryKeysList);
        }
        // Reached only when the loop ends normally. If an SQLException is thrown, the result set
        // is left open for the caller.
        rsAttributes.close();
    }

    /**
     * costruttore della classe Table.
     * @param originalTable	tabella da copiare
     */
    public Table(Table originalTable) {
        // The copy shares both lists with originalTable, so adding an attribute or relationship to
        // one also shows in the other.
        this.tableName = originalTable.tableName;
        this.attributeList = originalTable.attributeList;
        this.relationshipsTable = originalTable.relationshipsTable;
    }

    /**
     * costruTable()
     * Costruttore della classe Table
     *
     * @param tableName		nome della tabella da crare
     */
    public Table(String tableName) {
        // The attribute and relationship lists start empty from the field initializers.
        this.tableName = tableName;
    }

    /**
     * getTableName()
     * metodo accessorio che permette di ottenere il nome della tabella
     *
     * @return il nome della tabella
     */
    public String getTableName() {
        return this.tableName;
    }

    /**
     * getAttributes()
     * metodo accessorio che permette di ottenere la lista degli attributi della tabella
     *
     * @return una arraylist contenente tutti gli attributi della tabella
     */
    public ArrayList getAttributes() {
        return this.attributeList;
    }

    /**
     * getSuperTableName()
     * funzione che permette di ottenere il nome della super tabella che rappresenta un join tra attributi
     *
     * @return stringa contenente il nome della superclasse
     */
    public String getSuperTableName() {
        // Always returns the plain table name unchanged.
        String superTableName = this.tableName;

        return superTableName;
    }

    /**
     * addAttribute()
     * metodo che permette di aggiungere alla lista degli attributi della tabella un attributo
     *
     * @param attributeToAdd	attributo da aggiungere
     */
    public void addAttribute(Attribute attributeToAdd) {
        this.attributeList.add(attributeToAdd);
    }

    /**
     * Goes into the same list as plain attributes. The primary key lookups and
     * getXMLRepresentation cast every element to Attribute.
     */
    public void addAttribute(CompoundAttribute attribute) {
        this.attributeList.add(attribute);
    }

    /**
     * createRelationshipsTable()
     * creazione una lista di relazioni vuota
     */
    public void createRelationshipsTable() {
        // Only this table's reference changes. Copies that shared the old list keep it.
        this.relationshipsTable = new ArrayList();
    }

    /**
     * addRelationship()
     * metodo che permette di aggiungere una relazione alla tabella
     *
     * @param aRelationship		relazione di cui fare il collegamento
     */
    public void addRelationship(Relationship aRelationship) {
        this.relationshipsTable.add(aRelationship);
    }

    /**
     * getRelationships()
     * metodo che permette di ottenere la lista di tutte le relazioni presenti nella tabella
     *
     * @return la lista di tutte le relazioni
     */
    public ArrayList getRelationships() {
        return this.relationshipsTable;
    }

    /**
     * getPrimaryKey()
     * metodo utilizzato per ottenere la primary key
     *
     * @return l'attributo che rappresenta la primary key
     */
    public Attribute getPrimaryKey() {
        // If several attributes are primary keys, the last one in list order wins. Returns null
        // when none is a key.
        Attribute primaryKeyAttribute = null;

        Iterator attributesIterator = this.attributeList.iterator();
        while (attributesIterator.hasNext()) {
            Attribute currentAttribute = (Attribute) attributesIterator.next();
            if (currentAttribute.isPrimaryKey()) {
                primaryKeyAttribute = currentAttribute;
            }
        }

        return primaryKeyAttribute;
    }

    /**
     * Returns a new list in attribute order. It is empty when there is no key, never null.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList primaryKeyList = new ArrayList();

        Iterator attributesIterator = this.attributeList.iterator();
        while (attributesIterator.hasNext()) {
            Attribute currentAttribute = (Attribute) attributesIterator.next();
            if (currentAttribute.isPrimaryKey()) {
                primaryKeyList.add(currentAttribute);
            }
        }

        return primaryKeyList;
    }

    /**
     * setAttributeList()
     * metodo utilizzato per settare la lista degli attributi della tabella
     *
     * @param newAttributeList		lista degli attributi della tabella
     */
    public void setAttributeList(ArrayList newAttributeList) {
        // The list itself is stored, not copied.
        this.attributeList = newAttributeList;
    }

    /**
     * setRelationshipsTable()
     * metodo utilizzato per settare la lista delle relazioni della tabella
     *
     * @param newRelationships		lista delle relazioni della tabella
     */
    public void setRelationshipsTable(ArrayList newRelationships) {
        this.relationshipsTable = newRelationships;
    }

    /**
     * Creazione dell'elemento rappresentante la tabella.
     *
     * @param doc documento XML in cui sarà contenuto l'elemento.
     * @return l'elemento rappresentante la tabella.
     */
    public Element getXMLRepresentation(Document doc) {
        Element tableElement = doc.createElement("table");
        Element tableNameElement = doc.createElement("tableName");
        Text tableNameText = doc.createTextNode(this.tableName);
        tableNameElement.appendChild(tableNameText);
        tableElement.appendChild(tableNameElement);
        // The attributeList and relationshipList elements are always added, even when empty.
        Element attributeListElement = doc.createElement("attributeList");
        tableElement.appendChild(attributeListElement);
        Iterator attributesIterator = this.attributeList.iterator();
        while (attributesIterator.hasNext()) {
            Attribute currentAttribute = (Attribute) attributesIterator.next();
            Element attributeElement = currentAttribute.getXMLRepresentation(doc);
            attributeListElement.appendChild(attributeElement);
        }
        Element relationshipListElement = doc.createElement("relationshipList");
        tableElement.appendChild(relationshipListElement);
        Iterator relationshipsIterator = this.relationshipsTable.iterator();
        while(relationshipsIterator.hasNext()){
            Relationship currentRelationship = (Relationship)relationshipsIterator.next();
            Element relationshipElement = currentRelationship.getXMLRepresentation(doc);
            relationshipListElement.appendChild(relationshipElement);
        }
        return tableElement;
    }

}
