/*
 * Builds an in-memory view of a database schema from JDBC metadata, for use when querying and
 * inducing over it. The constructor loads the tables of one schema with their columns and primary
 * keys, then createRelationshipsList links tables through their exported foreign keys. Each
 * Relationship is held in three places: the schema-wide list and the relationship lists of both
 * tables it joins. The three selection overloads remove a table, a relationship or an attribute
 * from this logical view and keep those three places in step. Lookups by name ignore case, and the
 * schema can be serialized, shallow-cloned or rendered as XML.
 */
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Classe che rappresenta una vista dello schema da utilizzare nelle procedure di interrogazione
 * e di induzione.
 *
 * Contiene informazioni aggiuntive e supplementari per l'utilizzo di una B.D.
 */
public class ElaboratedSchema implements Serializable, iElaboratedSchema, Cloneable
{
    /**
     * Set only through setTargetAttribute; it stays null after construction until a caller sets
     * it.
     */
    private Attribute  targetAttribute;
    private String     schemaName;
    private ArrayList  tableList;           ///<Lista delle tabelle nello schema elaborato
    private ArrayList  relationshipList;    ///<Lista delle relazioni nello schema

    /**
     * Costruisce un nuovo oggetto ElaboratedSchema.
     * @param aSchemaName Nome dello schema relativo alla vista che si desidera elaborare.
     * @param dbConnection Connessione da cui leggere i metadati dello schema.
     */
    public ElaboratedSchema(String aSchemaName,Connection dbConnection) throws SQLException
    {
        schemaName          = aSchemaName ;
        DatabaseMetaData metaData = dbConnection.getMetaData();
        // The null catalog and null table pattern select every table of the schema, and the
        // "TABLE" type filter leaves out views and other object types.
        ResultSet rsTables  = metaData.getTables( null , schemaName , null , new String[] { "TABLE" } );

        this.tableList = new ArrayList();
        this.relationshipList = new ArrayList();

        while(rsTables.next())
        {
            String tableNameToAdd = new String(rsTables.getString("TABLE_NAME"));

            //Se non è una tabella di sistema
            
            if(tableNameToAdd.indexOf("BIN$",-1) == -1)
            {
                // Primary key column names are collected and their result set is closed before the
                // Table is built. The column result set is handed to the Table constructor unread.
                ResultSet rsAttributes   = metaData.getColumns(null, schemaName, tableNameToAdd, null);
                ResultSet rsPrimaryKeys  = metaData.getPrimaryKeys(null, schemaName, tableNameToAdd );
                ArrayList primaryKeysList = new ArrayList();

                while( rsPrimaryKeys.next() )
                {
                    primaryKeysList.add( rsPrimaryKeys.getString("COLUMN_NAME") );
                }

                rsPrimaryKeys.close();

                // Every kept table is added before any relationship is created, because
                // createRelationshipsList resolves both ends of a key by name through getTable.
                Table tableToAdd = new Table(tableNameToAdd , rsAttributes , primaryKeysList);
                this.tableList.add(tableToAdd);
            }
        }

        rsTables.close();
        createRelationshipsList(metaData);
    }

    /**
     * Leaves both lists null, so addTable or getXMLRepresentation throw NullPointerException until
     * the lists are filled by cloneSchema or setTableList.
     */
    public ElaboratedSchema()
    {
    }
	
	/**
	 * @param aTargetAttribute The targetAttribute to set.
	 */
	public void setTargetAttribute(Attribute aTargetAttribute)
	{
		this.targetAttribute = aTargetAttribute;
    }
	
    /**
     * @return Returns the targetAttribute.
     */
    public Attribute getTargetAttribute()
    {
    	return targetAttribute;
    }

    /**
     * @return Lista delle tabelle appartenente all' ElaboratedSchema.
     */
    public ArrayList getTables ()
    {
        return this.tableList;
    }

    /**
     * Elimina dallo schema elaborato (SOLO NELLA RAPPRESENTAZIONE LOGICA) una tabella.
     * @param removingTable Tabella da rimuovere.
     */
    public void selection (Table removingTable)
    {
        // Membership is tested with equals, and a table not in the view leaves the schema
        // unchanged.
        if(this.tableList.contains(removingTable))
        {
            // Removing through the iterator lets relationships be dropped while the schema-wide
            // list is being walked, without a ConcurrentModificationException.
            Iterator relationshipListIterator =  this.relationshipList.iterator();
            while(relationshipListIterator.hasNext())
            {
                Relationship currentRelationship = (Relationship) relationshipListIterator.next();

                //Cerco che non ci sia una relazione con la tabella uguale a removingTable
                if( currentRelationship.getTable().equals(  removingTable  )  )
                {
                    // The removed table is the relationship's table side, so the other endpoint is
                    // the table that owns the relationship's attribute. The relationship is
                    // detached from both tables as well as from the schema list.
                    relationshipListIterator.remove();

                    removingTable.getRelationships().remove( currentRelationship);

                    Table destinationTable = currentRelationship.getAttribute().getParentTable() ;
                    destinationTable.getRelationships().remove( currentRelationship);
                }
                //Se non la trovo controllo il secondo attributo che lega le tabelle
                else if(currentRelationship.getAttribute().getParentTable().equals(removingTable))
                {
                    // This is the mirror case: the removed table owns the attribute, so the other
                    // endpoint is the relationship's table.
                    relationshipListIterator.remove();
                    removingTable.getRelationships().remove( currentRelationship);
                    Table destinationTable = currentRelationship.getTable();
                    destinationTable.getRelationships().remove( currentRelationship);
                }
            }
            // The table leaves the list only after all its relationships are detached, and its
            // attribute list is then emptied in place.
            this.tableList.remove(removingTable);
            removingTable.getAttributes().clear();
        }
    }

    /**
     * Elimina dallo schema elaborato (SOLO NELLA RAPPRESENTAZIONE LOGICA) una relazione tra due tabelle.
     * @param removingRelationship Relazione da rimuovere(SOLO LOGICAMENTE).
     */
    public void selection (Relationship removingRelationship)
    {
        Iterator relationshipListIterator =  this.relationshipList.iterator();
        Relationship currentRelationship = null;

        while(relationshipListIterator.hasNext())
        {
            currentRelationship = (Relationship)relationshipListIterator.next();

            if( currentRelationship.equals(removingRelationship) )
            {
                   // The list is changed directly rather than through the iterator, which is safe
                   // only because the loop breaks at once and the iterator is not advanced again.
                   this.relationshipList.remove( currentRelationship );

                break;
            }
        }

        // After the loop, currentRelationship holds the last element examined. For example, with
        // the list [r1, r2] and r3 requested, it ends as r2, which is not equal to r3, so nothing
        // more is done. With an empty list it stays null.
        if( currentRelationship == null || !currentRelationship.equals(removingRelationship) )
        {
            return;
        }

        //Elimino dalle tabelle che mette in comunicazione la relazione.
        Table sourceTable = currentRelationship.getAttribute().getParentTable();
        // A matched relationship is then removed from the relationship lists of both tables it
        // connects.
        Table destTable   = currentRelationship.getTable();

        sourceTable.getRelationships().remove( currentRelationship);
        destTable.getRelationships().remove( currentRelationship);
    }

    /**
     * Rimuove un attributo dallo schema (SOLO NELLA RAPPRESENTAZIONE LOGICA).
     * @param removingAttribute Attributo da rimuovere dallo schema.
     * @param tableContaining Tabella che contiene l'attributo.
     */
    public void selection (Attribute removingAttribute , Table tableContaining )
    {
        Iterator attributeListIterator = tableContaining.getAttributes().iterator();
        while( attributeListIterator.hasNext( )  )
        {
            Attribute currentAttribute = (Attribute)attributeListIterator.next();

            if(currentAttribute.equals(removingAttribute))
            {
                // A foreign-key attribute also takes its relationships with it. These are found
                // among its parent table's relationships by comparing each relationship's
                // attribute with the removed one.
                if( currentAttribute.isForeignKey() )
                {
                    Table parentTable = currentAttribute.getParentTable() ;
                    Iterator relationshipsIterator = parentTable.getRelationships().iterator();
                    
                    while ( relationshipsIterator.hasNext() )
                    {
                        Relationship currentRelationship = (Relationship) relationshipsIterator.next();

                        if ( currentRelationship.getAttribute().equals(currentAttribute) )
                        {
                            // Each matching relationship is dropped from the parent table's list
                            // through the iterator, from the schema list, and from the
                            // relationship's other table.
                            relationshipsIterator.remove();
                            this.relationshipList.remove(currentRelationship);
                            
                            
                            Table sourceTable = currentRelationship.getTable();
                            sourceTable.getRelationships().remove( currentRelationship);
                            
                        }
                    }
                }
                // The attribute is removed whether or not it is a key. Because the loop does not
                // break, every equal entry in the table is removed.
                attributeListIterator.remove();
            }
        }
    }

    /**
     * Precondition: tableList is already filled. For each table, getExportedKeys returns rows for
     * columns of other tables that reference this table's primary key, each row naming both ends.
     */
    public void createRelationshipsList(DatabaseMetaData metaData) throws SQLException
    {
        Iterator tableListIterator = this.tableList.iterator();

        while( tableListIterator.hasNext() )
        {
            Table sourceTable = (Table)tableListIterator.next();
            ResultSet rsForeignKeys = metaData.getExportedKeys(null, this.schemaName, sourceTable.getTableName());

            while( rsForeignKeys.next() )
            {
                // A referencing table outside the view is skipped, so no relationship points at a
                // table this schema does not hold. This covers names filtered out for containing
                // "BIN$".
                if( getTable( rsForeignKeys.getString("FKTABLE_NAME") ) == null )
                {
                    continue;
                }
                // destinationAttribute is the foreign-key column in the referencing table, and
                // sourceAttribute is the referenced primary-key column in sourceTable.
                Attribute destinationAttribute = getAttribute(rsForeignKeys.getString("FKTABLE_NAME")
                                                              , rsForeignKeys.getString("FKCOLUMN_NAME"));

                Attribute sourceAttribute = getAttribute(rsForeignKeys.getString("PKTABLE_NAME")
                                                         ,rsForeignKeys.getString("PKCOLUMN_NAME"));

                // The Relationship's table is the referenced table and its attribute is the
                // foreign-key column. The selection methods rely on this orientation when they
                // look for the other endpoint.
                Relationship relationshipToAdd = new Relationship(sourceTable, destinationAttribute, sourceAttribute);

                sourceTable.addRelationship( relationshipToAdd );
                this.relationshipList.add(relationshipToAdd);

                // For a self-referencing key, the destination table is sourceTable itself, so the
                // same relationship is added to that table twice.
                Table destinationTable = getTable( rsForeignKeys.getString("FKTABLE_NAME") );
                destinationTable.addRelationship( relationshipToAdd );
            }

            rsForeignKeys.close();
        }
    }

    /**
     * Names are compared ignoring case. The loop does not stop at a match, so the last matching
     * attribute wins. It returns null when no name matches, and it throws NullPointerException
     * when the table does not exist.
     */
    public Attribute getAttribute(  String tableName
                                         ,String attributeName )
    {
        Attribute destinationAttribute = null;
        
        Table sourceTable = getTable(tableName);
        
        Iterator attributesListIterator =  sourceTable.getAttributes().iterator();

        while( attributesListIterator.hasNext() )
        {
            Attribute currentAttribute = (Attribute)attributesListIterator.next();

            if( currentAttribute.getAttributeName().equalsIgnoreCase( attributeName ) )
            {
                destinationAttribute = currentAttribute;
            }

        }
        return destinationAttribute;
    }

    /**
     * Lookup ignores case and keeps the last match. It returns null when no table has the name,
     * which callers such as createRelationshipsList test for.
     */
    public Table getTable(String tableName)
    {
        Table sourceTable = null;

        Iterator tableListIterator =  this.tableList.iterator();

        while( tableListIterator.hasNext() )
        {
            Table currentTable = (Table)tableListIterator.next();
            
            if( currentTable.getTableName().equalsIgnoreCase(tableName) )
            {
                sourceTable = currentTable;
            }
        }
        return sourceTable;
    }
    
    
    /**
     * The whole reachable graph is written: tables, their attributes, relationships and the target
     * attribute.
     */
    public void saveElaboratedSchema(ObjectOutputStream outElaboratedSchema)throws IOException
    {
        outElaboratedSchema.writeObject(this);
        outElaboratedSchema.flush();
    }

    public ArrayList getRelationshipsList()
    {
        return relationshipList;
    }

    /**
     * The copy is shallow: the lists are new, but the Table and Relationship objects are shared. A
     * selection on the clone therefore empties attributes or relationship lists of tables that the
     * original also uses.
     */
    public ElaboratedSchema cloneSchema()
    {
        ElaboratedSchema clonedElaboratedSchema = new ElaboratedSchema();
        clonedElaboratedSchema.relationshipList =  (ArrayList)relationshipList.clone();
        clonedElaboratedSchema.schemaName = schemaName;
        clonedElaboratedSchema.tableList = (ArrayList) tableList.clone();
        clonedElaboratedSchema.targetAttribute = targetAttribute;

        return clonedElaboratedSchema;
    }
    
    /**
     * Costruisce la rappresentazione XML dello schema elaborato.
     * @param doc Documento XML alla quale appendere la rappresentazione corrente
     * @return Element nodo rappresentante lo schema 
     */
    public Element getXMLRepresentation(Document doc)
    {
        // The result is one "schema" element with one child per table, in list order. Each child
        // is produced by that table's own getXMLRepresentation.
        Element schemaElement = doc.createElement("schema");
        
        //effettuo una visita delle tabelle
        Iterator tableIterator = this.tableList.iterator();
        
        while ( tableIterator.hasNext() )
        {
            Table currentTable = (Table) tableIterator.next();
            Element tableElement = currentTable.getXMLRepresentation(doc);
            schemaElement.appendChild(tableElement);
        }
        
        return schemaElement;
    }
    
    /**
     * The given list is stored by reference, so later changes made by the caller also show in this
     * schema.
     */
    public void setTableList(ArrayList tables)
    {
        this.tableList = tables;
    }
    
    public void addTable(Table aTable)
    {
        this.tableList.add(aTable);
    }
    
} //end ElaboratedSchema definition
