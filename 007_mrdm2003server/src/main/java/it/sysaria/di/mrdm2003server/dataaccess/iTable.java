package it.sysaria.di.mrdm2003server.dataaccess;

import java.util.ArrayList;

/** This interface represents the basic informations for a Table object. */
interface iTable {
	
	public String getTableName();
	public ArrayList getAttributes();
	/**
	 * Only the Attribute overload belongs to the interface. Table also accepts CompoundAttribute.
	 */
	public void addAttribute(Attribute attributeToAdd);
	public void createRelationshipsTable();
	public void addRelationship(Relationship aRelationship);
	public ArrayList getRelationships();
	public Attribute getPrimaryKey();
	public ArrayList getPrimaryKeys();
}
