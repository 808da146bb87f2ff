package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Classe che rappresenta una relazione tra due attributi di due tabelle differenti.
 * Tale classe veniva utilizzata per implementare i joins tra relazioni
 */
public class Relationship implements Serializable, iRelationship, Cloneable {
    /**
     * The source table is held directly, while the destination table is always read through
     * destinationAttribute.getParentTable().
     */
    private Table sourceTable; // tabella di partenza
    private Attribute destinationAttribute; // attributo da collegare
    private Attribute sourceAttribute; // attributo collegato

    /**
     * Costruttore della classe che imposta tutte le variabili di istanza
     *
     * @param aSourceTable          tabella di partenza
     * @param aDestinationAttribute attributo destinazione
     * @param aSourceAttribute      attributo di partenza
     */
    public Relationship(Table aSourceTable, Attribute aDestinationAttribute, Attribute aSourceAttribute) {
        this.sourceTable = aSourceTable;
        this.destinationAttribute = aDestinationAttribute;
        this.sourceAttribute = aSourceAttribute;
    }

    /**
     * getTable()
     * metodo accessorio che permette di ritornare la tabella iniziale della relazione.
     *
     * @return un riferimento alla tabella iniziale della relazione
     */
    public Table getTable() {
        return sourceTable;
    }

    /**
     * getAttribute()
     * metodo accessorio che permette di ritornare l'attributo destinazione della relazione.
     *
     * @return un riferimento all'attributo destinazione della relazione
     */
    public Attribute getAttribute() {
        return destinationAttribute;
    }

    /**
     * toSQL()
     * metodo utilizzato per convertire in stringa sql la relazione
     *
     * @return la stringa sql dove si collegano i due attributi
     */
    public String toSQL() {
        // Builds source=destination with a trailing space. For example, with source T1.id and
        // destination T2.ref, the result is "T1.id=T2.ref ".
        String SQLRelationship = null;
        SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "=" +
                destinationAttribute.getParentTable().getTableName() + "." + destinationAttribute.getAttributeName() + " ";
        return SQLRelationship;
    }

    /**
     * toSQL(String alias)
     * conversione della relazione in una stringa SQL; la tabella "T0" viene sostituita dall'alias
     *
     * @param alias alias da usare al posto della tabella "T0"
     * @return rappresentazione della relazione nella sintassi di SQL
     */
    public String toSQL(String alias) {
        String SQLRelationship = null;
        // Only the T0 side is replaced by the alias. If both sides are T0, only the source side is
        // replaced. For example, with source T0.id, destination T3.ref and alias "A", the result
        // is "A.id=T3.ref ".
        if (sourceTable.getTableName().equals("T0")) {
            SQLRelationship = alias + "." + sourceAttribute.getAttributeName() + "=" +
                    destinationAttribute.getParentTable().getTableName() + "." + destinationAttribute.getAttributeName() + " ";
        } else {
            if (destinationAttribute.getParentTable().getTableName().equals("T0")) {
                SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "=" + alias + "." +
                        destinationAttribute.getAttributeName() + " ";
            } else {
                SQLRelationship = sourceTable.getTableName() + "." + sourceAttribute.getAttributeName() + "=" +
                        destinationAttribute.getParentTable().getTableName() + "." + destinationAttribute.getAttributeName() + " ";
            }
        }
        return SQLRelationship;
    }

    /**
     * getSourceAttribute()
     * funzione di ritorno dell'attributo sorgente della relazione
     *
     * @return attributo sorgente della relazione
     */
    public Attribute getSourceAttribute() {
        return sourceAttribute;
    }

    /**
     * Creazione dell'elemento rappresentante la relazione.
     *
     * @param doc documento XML in cui sarà contenuto l'elemento.
     * @return elemento rappresentante la relazione.
     */
    public Element getXMLRepresentation(Document doc) {
        // The children are appended in this fixed order: destinationTable, destinationAttribute,
        // sourceTable, sourceAttribute. Each holds a name only.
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

    /**
     * Also moves sourceAttribute to the new table, so the attribute's parent and sourceTable stay
     * the same.
     */
    public void setSourceTable(Table aTable) {
        this.sourceTable = aTable;
        sourceAttribute.setParentTable(aTable);
    }

    /**
     * No destination table field is kept, so reparenting the destination attribute is enough to
     * change the table used by toSQL and by the XML.
     */
    public void setDestinationTable(Table aTable) {
        destinationAttribute.setParentTable(aTable);
    }

}
