package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Represents the elaborated Database's schema. 
 * Stores the ArrayList of Table objects and the target Attribute. 
 * Provides misc methods (described below) for find objects (tables, attributes) and 
 * for generate data (conditions, relationship and joins).
 */
interface iElaboratedSchema {
    /**
     * Method for the selection of the target Attribute.
     */
    void setTargetAttribute(Attribute targetAttribute);
    /**
     * Gets the target Attribute.
     */
    Attribute getTargetAttribute();
    /**
     * Gets the ArrayList of tables used by the database.
     * @return ArrayList the list of Table objects.
     */
    ArrayList getTables();
    /**
     * Method used to select a table object.
     */
    void selection(Table table);
    /**
     * Method used to select a relationship.
     */
    void selection(Relationship relationship);
    /**
     * Method used to select an attribute of a table.
     */
    void selection(Attribute attribute, Table table);
    
    /**
     * Creates the schema's relationship table
     */
    void createRelationshipsList(DatabaseMetaData dbMetaData) throws SQLException;
    
    /**
     * Returns the specified Attribute
     * @param tableName - the name of the table
     * @param attributeName - the name of Attribute to return
     * @return an Attribute object representing the required attribute; null if the attribute is not contained by the specified table
     */
    
    Attribute getAttribute(String tableName, String attributeName);
    
    /**
     * Returns the specified table
     * @param tableName - the name of the table
     * @return a Table object representing the table
     */
     Table getTable(String tableName);
     
     /**
	  * Saves an ElaboratedSchema instance to file 
	  * @param outputStream - the ObjectOutputStream used for the storage
	  */
     public void saveElaboratedSchema(ObjectOutputStream outputStream) throws IOException;
}
