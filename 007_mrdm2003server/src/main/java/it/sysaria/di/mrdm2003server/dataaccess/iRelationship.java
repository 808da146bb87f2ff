package it.sysaria.di.mrdm2003server.dataaccess;

/**
 * Represents a relationship between two Entities
 */
interface iRelationship {
    /**
     * Gets the Table (correlated Entity) which is the "other" table of relationship.
     * @return Table the other table of relationship.
     */
	
	public Table getTable();
	
    /**
     * Gets the Attribute object which is the foreign key to the other table of the relationship.
     * @return Attribute the foreign key to the other table of the relationship.
     */
	
	public Attribute getAttribute();
	
	/**
	 * Return the String representation in the SQL language for the relationship (for query building)
	 */
	public String toSQL();
}
