package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 
 * A derived class has a selection list, a list of conditions, a list of tables to be used.
 * The selection list must be a sequence of declarations, which provide the description of the variables which must be returned in the query result.
 * Each variable declaration must have the association between the variable and the column name of a source table.
 * The condition list is a list of expressions applied to each row of the source table; it must be responsible for restricting the join extensions.
 */
public class Query implements Serializable,iQuery, java.lang.Cloneable{
	/**
	 * queryIDNumber is one static counter for all queries, incremented in the constructor, so ids
	 * start at 1. Static fields are not serialized, and clone() copies queryID without touching
	 * the counter.
	 */
	private int queryID;
	private static int queryIDNumber = 0;
	private ArrayList conditionList;
	private ArrayList joinList;
	private ArrayList projectionList;
	private ArrayList groupByList; 
	private Attribute sortingAttribute = null;
	/**
	 * Transient, so it is null after deserialization until getResultset runs again.
	 */
	protected transient Statement queryStatement;
	//Attributi che descrivono le colonne del result set
	protected ArrayList resultSetDescription;
		
	public Query() {
		queryIDNumber++;
		queryID = queryIDNumber;
		conditionList = new ArrayList();
		joinList = new ArrayList();
		projectionList = new ArrayList();
		groupByList = new ArrayList();
	}
	
	/**
	 * @return 
	 * This method returns the identifier of the query just built
	 **/
	public int getQueryID()
	{
		return queryID;
	}
	/**
	 * @param aJoinCondition
	 * This method adds the given join condition (Relationship object) to the joinList
	 */
	public void addJoinCondition(Relationship aJoinCondition) {
		joinList.add(aJoinCondition);
	}
	/**
	 * @param  aCondition condition 
	 * This method adds the given condition to the condition list
	 */
	public void addCondition(Condition aCondition) {
		conditionList.add(aCondition);
	}
	/**
	 * @param  anAttribute attribute to project
	 * This method adds the given projection to the projection list
	 */
	public void addProjection(Attribute anAttribute){
		projectionList.add(anAttribute);
	}
	public void addGroupByCondition(Attribute anAttribute){
		groupByList.add(anAttribute);
	}

	/**
	 * @param  anAttribute attribute sorting attribute
	 * This method allows to sort on that attribute.
	 */	
	public void addOrderByClause(Attribute anAttribute) {
		sortingAttribute = anAttribute;
	}
		
	/**
	 * @return string SQL query
	 * return a SQL code string
	 **/
	public String toSQL() {
		// Clauses are joined in the order SELECT, FROM, join WHERE, conditions, GROUP BY, ORDER
		// BY, and each piece ends in a space. Example: projections T.a and U.b with join
		// T.id=U.tid give "SELECT  T.a ,U.b FROM T ,U WHERE T.id=U.tid ". The order of the tables
		// in FROM follows the HashSet and is not fixed.
		String SQLQuery = new String();
		String selectClause = new String();
		String fromClause = new String();
		String whereClause = new String();
		String conditionClause = new String();
		String  orderByClause = new String();
		String groupByClause = new String();
		//Nella lista vado a inseririe le tabelle prese da projectionList e da JoinList (senza ripetere le tabelle parenti)
		HashSet fromList = new HashSet();
		//Partendo dalla lista di proiezione creo le select in modo dahha prendere in considerazine eventuali operazioni di aggregazione
		//e riempie la from list con tabelle di projectionList
		Iterator projectionListIterator = projectionList.iterator();
		while(projectionListIterator.hasNext()) {
			Attribute attribute = (Attribute) projectionListIterator.next();
			if(attribute.isAggregated())
			{
				//Uso l'aggreagation type aggiornato nell'attributo invece che prenderlo da projection d
				selectClause = selectClause + attribute.toSQLAggregateType() + "(" +  attribute.getParentTable().getTableName() + "." + attribute.getAttributeName() + ")"  + " ";
			}
			else
			{
				selectClause = selectClause + attribute.getParentTable().getTableName() + "."  + attribute.getAttributeName() + " ";
			}
			Table fromTable = attribute.getParentTable();
			// As it concerns the aliases i check fot the presence of the alias to see whether a table is imported more than once
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable)fromTable).getTableNameWithAlias());
			} else {
				fromList.add(fromTable.getTableName());
			}
			if(projectionListIterator.hasNext()){
				selectClause = selectClause + ",";
			}		
		}
		
		Iterator fromListIterator = fromList.iterator();
		while(fromListIterator.hasNext()) {
			fromClause = fromClause + (String) fromListIterator.next() + " " ;
			if(fromListIterator.hasNext()){
				fromClause = fromClause + ",";
			}		
		}
		selectClause = "SELECT "  + " " + selectClause ;
		fromClause = "FROM "+ fromClause;
		Iterator joinListIterator = joinList.iterator();
		while(joinListIterator.hasNext()) {
			Relationship joinCondition =(Relationship) joinListIterator.next();
			whereClause = whereClause + joinCondition.toSQL();
			if(joinListIterator.hasNext()){
				whereClause = whereClause + "AND" + " ";
			}		
		}
		// WHERE is added only when there is at least one join. The conditions below then start
		// with AND, or with WHERE when there are no joins.
		if(whereClause.length() != 0){
			whereClause = "WHERE " + whereClause ;
		}			
		//Riempo la from list con le tabelle relative alle condizioni di join attenzione alle alias table
		joinListIterator = joinList.iterator();
		// This pass runs after the FROM prefix is built, so any join table not already listed is
		// appended with a leading comma.
		while(joinListIterator.hasNext()) {
			Relationship joinCondition =(Relationship) joinListIterator.next();
			Table sourceTable = joinCondition.getTable();
			//Verifico se source table esiste un alias, se esiste devo prendere il nome con l'alias altrimenti il nome della tabella
			String sourceTableName = (sourceTable instanceof AliasTable)?((AliasTable)sourceTable).getTableNameWithAlias():sourceTable.getTableName() ;
			if(!fromList.contains(sourceTableName)) {
				fromClause = fromClause + "," + sourceTableName + " " ;
				fromList.add(sourceTableName) ;
			}
			sourceTable = joinCondition.getAttribute().getParentTable();
			sourceTableName= (sourceTable instanceof AliasTable)?((AliasTable)sourceTable).getTableNameWithAlias():sourceTable.getTableName();
			if(!fromList.contains(sourceTableName)) {
				fromClause = fromClause + "," + sourceTableName + " " ;
				fromList.add(sourceTableName) ;
			}			
		}
		
		Iterator conditionListIterator = conditionList.iterator();
		while(conditionListIterator.hasNext()) {
			Condition condition =(Condition) conditionListIterator.next();
			conditionClause = conditionClause + condition.toSQL();
			if(conditionListIterator.hasNext()){
				conditionClause = conditionClause + "AND" + " ";
			}		
		}
		if(whereClause.length() == 0 && (conditionClause.length() != 0)) {
			conditionClause = "WHERE " + conditionClause ;
		}else if(conditionClause.length() != 0){
			conditionClause = "AND " + conditionClause ;
		}
		if( sortingAttribute != null) {
			orderByClause = "ORDER BY " + sortingAttribute.getParentTable().getTableName() + "." + sortingAttribute.getAttributeName();
		}else {
 			orderByClause = "";
		}
		Iterator groupByListIterator = groupByList.iterator();
		while(groupByListIterator.hasNext()) {
			Attribute attribute = (Attribute) groupByListIterator.next();
			groupByClause = groupByClause + attribute.getParentTable().getTableName() + "."  + attribute.getAttributeName() + " ";
			if(groupByListIterator.hasNext()){
				groupByClause = groupByClause + ",";
			}		
		}
		if(groupByClause.length() != 0)
		{
			groupByClause = "GROUP BY " + groupByClause;
		}
		
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + groupByClause + orderByClause;
		return SQLQuery;
	}
		
		
	/** 
	 * @return executed query results
	 * @exception SQLException SQL exception
	 * This method executes the statement and returns the command results
	 **/
	public java.sql.ResultSet getResultset() throws java.sql.SQLException {
		java.sql.ResultSet rowsQuery = null;
		// A scroll-insensitive cursor is needed because getCount jumps to last(). Each call
		// replaces queryStatement, and closeStatement closes only the latest one.
		queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQL());
        // Rebuilt on every call in projection order. A "*" projection expands to all attributes of
        // its parent table.
        resultSetDescription = new ArrayList();
        //Inserisco in result set description tutti gli attributi proiettati
        Iterator attributesIterator = projectionList.iterator();
        while(attributesIterator.hasNext()) {
        	Attribute currentAttribute = (Attribute) attributesIterator.next();
        	//caso non interessante di Select * from
        	 
        	if (currentAttribute.getAttributeName().equals("*"))
        	{
        		//elemento preso per conoscere le caratteristiche degli attributi
        		Iterator attributesDefaultIterator = currentAttribute.getParentTable().getAttributes().iterator();
        		while(attributesDefaultIterator.hasNext()){
        			Attribute attributeFromDefault = (Attribute) attributesDefaultIterator.next();
        	        resultSetDescription.add(attributeFromDefault);
        		}
        	}else {
        		resultSetDescription.add(currentAttribute);
        	}
        }
		return rowsQuery;
	}
	/**	  
	 * Returns the attributes describing the structure of the result set.
	 */
	public ArrayList getResultSetDescription() {
		return resultSetDescription;
	}
	
	/**
	 * @return number of rows the result set contains
	 * @exception SQLException SQL exception
	 **/
	public int getCount() throws java.sql.SQLException
	{
		ResultSet queryResult;
		int numRows = 0;
		queryResult = getResultset();
        // On an empty result there is no current row, so getRow returns 0. The result set is
        // closed here, but the statement stays open until closeStatement.
        queryResult.last();
        numRows  = queryResult.getRow();
		queryResult.close();
		return numRows;
	}
	
	/**
	 * This method gets the projection list
	 */
	public java.util.ArrayList getProjectionList()
	{
		return projectionList;
	}
	/**
	 * This method gets the condition list
	 */
	public java.util.ArrayList getConditionList()
	{	
		return conditionList;
	}
	public java.util.ArrayList getgGroupByList()
		{	
			return groupByList;
		}
	/**
	 * This method gets the join list
	 */
	public java.util.ArrayList getJoinList()
	{
		return joinList;
	}
	
	/**
	 * @exception SQLException SQL exception
	 * Closes statement and releases database resources
	 **/
	public void closeStatement() throws java.sql.SQLException
	{
		// getResultset or getCount must have run first, otherwise queryStatement is null.
		queryStatement.close();
	}
	public Object clone()
	{
		try
		{
			// Shallow copy: the lists, the statement and queryID are shared with the original. The
			// catch cannot run, because Query implements Cloneable.
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Fills and returns the given resQuery. The lists are new, but their elements, the statement
	 * and resultSetDescription are shared. resQuery keeps its own queryID and sortingAttribute.
	 */
	public Query cloneQuery(Query resQuery)
	{
	
		resQuery.conditionList = (ArrayList)this.conditionList.clone();
		resQuery.groupByList = (ArrayList)this.groupByList.clone();
		resQuery.joinList = (ArrayList)this.joinList.clone();
		resQuery.projectionList = (ArrayList)this.projectionList.clone();
		resQuery.queryStatement = this.queryStatement;
		resQuery.resultSetDescription = this.resultSetDescription;
		return resQuery;
	}
	/**
	 * The list is stored as given, so later changes by the caller show up in toSQL.
	 */
	public void setConditionList(ArrayList aConditionList)
	{
		conditionList = aConditionList;
	}
	public void setProjectionList(ArrayList aProjectionList)
	{
		projectionList = aProjectionList;
	}
	public void setJoinList(ArrayList aJoinList)
	{
		joinList = aJoinList;
	}
}
