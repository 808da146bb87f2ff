package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Relationship;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Crea la query in SQL concatenando la FromClause,la WhereClause
 * 
 * Questa classe è utilizzata per la costruzione di una query nidificata
 * 
 */

public class NestedQueryGraph extends QueryGraph {
	
	//contiene la tabella di default
	private AliasTable firstTable;
	//contiene la tabella correlata
	private AliasTable secondTable;
	
	/**
	 * The clause fields are built up with += across the build methods, so clear() must run before
	 * a rebuild or the previous query's text is kept.
	 */
	private String conditionClause = new String();
	private String selectClause = new String();
	private String whereClause = new String();
	private String fromClause = new String();
	/**
	 * A HashSet: duplicate table entries collapse, and the FROM order is not fixed.
	 */
	private HashSet fromList = new HashSet();
	private String newAlias = new String();
	private String tableNewAlias = new String();
	private String targetTableName = new String();
	
	/**
	 * NestedQueryGraph constructor comment.
	 */
	public NestedQueryGraph(AliasTable firstTable,AliasTable secondTable,String targetTableName) {
		super();
		this.firstTable = firstTable;
		this.secondTable = secondTable;
		this.targetTableName = targetTableName;
		
	}
	/**
	 * Reset fields
	 */
	public void clear() {
		// newAlias and tableNewAlias are not reset, so they carry over between calls.
		selectClause = new String();
		whereClause = new String();
		fromClause = new String();
		conditionClause = new String();
		fromList.clear();		
	}
	
	public String toSQL()
	{
		String SQLQuery = new String();
		
		// Order matters: buildSelectClause fills fromList for buildFromClause, buildWhereClause
		// appends extra tables to fromClause, and buildConditionClause picks WHERE or AND
		// depending on whether whereClause is empty.
		clear();
		
		buildSelectClause();		
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		//si decrementa di uno il numero di alias utilizzati
		//nella prima fase di creazione dei campi della select clause
		AliasTable.decreaseAliasNumber();
		// Clauses are concatenated as they are; each build method leaves its own trailing space.
		SQLQuery = selectClause+fromClause+whereClause+conditionClause;
		
		return SQLQuery;
	}
	
	
	/**
	 * Create the string of selectClause
	 */
	public void buildSelectClause() {
		Object attributeObject;
		Table fromTable = null;
				
		Iterator projectionListIterator = getProjectionList().iterator();
		
		Attribute attribute;
		
		while (projectionListIterator.hasNext()) 
		{
		   attributeObject = projectionListIterator.next();
		   		attribute = (Attribute) attributeObject;		
		   		fromTable = (Table)attribute.getParentTable();
		   		
		   		// Every alias-table attribute gets a fresh alias, but its FROM entry always uses
		   		// firstTable's parent name. Each column is prefixed with the most recent alias,
		   		// including columns of non-alias tables.
		   		if (fromTable instanceof AliasTable)
		   		{
		   				newAlias = ((AliasTable)fromTable).createNewAlias();
		   				tableNewAlias =firstTable.getParentTableName() + " " +newAlias;
		   				fromList.add(tableNewAlias) ;
		   		}
		   		else
		   		{
		   			fromList.add((Object)(fromTable.getTableName())) ;
		   			
		   		}
		   		
		   		this.selectClause += (fromTable instanceof AliasTable ? newAlias : fromTable.getTableName())+"."+attribute.getAttributeName();
				if (projectionListIterator.hasNext())
				{
					this.selectClause += ",";
				}
		}
		
		this.selectClause = "SELECT "+" "+this.selectClause+ " ";
	}

	/**
	 * Create the string of fromClause 
	 * NOTA. insieme di from già completo delle tabelle della select clause
	 */
	public void buildFromClause() {		
		//nella fase precedente si è costruito il fromTarget
		Iterator fromListIterator = fromList.iterator();
		String fromName;
		
		while (fromListIterator.hasNext()) 
		{
			fromName = (String) fromListIterator.next();
		   		this.fromClause += fromName+" ";
			if (fromListIterator.hasNext())
				this.fromClause += ",";
		}
								
		this.fromClause = "FROM "+this.fromClause ;
	}	
	
	
	/**
	 * Create the string of whereClause 
	 * NOTA. si aggiunge nel fromClause le eventuali altre tabelle coinvolte nelle whereCondition
	 */
	public String buildWhereClause() 
	{   						
		
		Iterator joinListIterator = getJoinList().iterator();
		String sourceTableName = null;
		boolean sameTable = false;
		Relationship joinCondition;
		Table sourceTable;
		
		while (joinListIterator.hasNext()) 
		   	{
		   		joinCondition = (Relationship) joinListIterator.next();
		   			   		
		   		// Every join is rendered against newAlias, the last alias created in
		   		// buildSelectClause, so this must run after that method.
		   		this.whereClause += joinCondition.toSQL(newAlias);
		   		if (joinListIterator.hasNext())
		   			this.whereClause += "AND"+" ";		   			   			   		
			}
	
			
		if(whereClause.length() != 0)
			this.whereClause ="WHERE "+ this.whereClause;		
		
		//si aggiungono al fromClause le tabelle coinvolte nelle condizioni d'uguaglianza
		//oltre a quelle della select clause	
		joinListIterator = getJoinList().iterator();
		
		sourceTableName = null;
		
		while (joinListIterator.hasNext()) 
		{
		   	sameTable = false;
		   	
			joinCondition = (Relationship) joinListIterator.next();
			
			sourceTable = joinCondition.getTable();
			
			// Alias tables map to the alias entry from the select step. Tables named like
			// firstTable's parent are left out because they are already listed under their alias,
			// and names already in fromList are not repeated.
			if ( sourceTable instanceof AliasTable )
		   			sourceTableName = tableNewAlias;
		   		else if (!sourceTable.getTableName().equals(firstTable.getParentTableName()))
		   			sourceTableName = sourceTable.getTableName();
		   		else
					sameTable = true;

			if (!fromList.contains(sourceTableName) && !sameTable)
			{
		   	
				fromClause += ","+sourceTableName+" ";
			
				fromList.add(sourceTableName);
			}
			
			
			sourceTable = joinCondition.getAttribute().getParentTable();
			sameTable = false;
			
			if ( sourceTable instanceof AliasTable )
		   			sourceTableName = tableNewAlias;
		   		else if (!sourceTable.getTableName().equals(firstTable.getParentTableName()))
		   			sourceTableName = sourceTable.getTableName();
		   		else
					sameTable = true;
			
			
			if (!fromList.contains(sourceTableName) && !sameTable)
			{
		   		
				fromClause += ","+sourceTableName+" ";
			
				fromList.add(sourceTableName);
			}		
		
		}
	
		return this.whereClause;
	}	
	
	/**
	 * Create the string of conditionClause
	 */
	public void buildConditionClause() 
	{		
		Iterator conditionListIterator = getConditionList().iterator();
		RegressionCondition condition;
					
		while (conditionListIterator.hasNext()) 
		{
		   	condition = (RegressionCondition) conditionListIterator.next(); 
		   			
		   	this.conditionClause += condition.toSQL();
		   	
		   		if (conditionListIterator.hasNext())
		   			this.conditionClause += "AND"+" ";		   		
		   	
		   	
		}
		// Conditions open the WHERE clause only when no join produced one; otherwise they are
		// chained with AND.
		if (whereClause.length() == 0 && conditionClause.length() != 0)
			this.conditionClause = "WHERE "+conditionClause;
		else if (this.conditionClause.length() != 0)
			this.conditionClause = "AND "+this.conditionClause;
		
	}	
	
		
}
