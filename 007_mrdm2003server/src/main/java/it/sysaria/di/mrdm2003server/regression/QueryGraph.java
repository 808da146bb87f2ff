package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedAttribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Query;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Relationship;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Builds SQL text from the projection, join and condition lists held by Query, and runs it over a
 * shared connection. Every build overwrites the same clause fields and fromList, and every query
 * overwrites queryStatement, so two builds or two open queries on one instance cannot interleave.
 */
public class QueryGraph extends Query implements Serializable, Cloneable {
	
	private String selectClause;
	private String whereClause;
	private String fromClause;
	private String groupByClause;
	private String conditionClause;
	private String orderByClause;
	private HashSet fromList;
	
	/** Creates a new instance of QueryGraph */
	public QueryGraph() {
		super();
		// Starting from empty strings matters because the builders concatenate onto these fields,
		// and a null field would put the text "null" into the SQL.
		selectClause = new String();
		whereClause = new String();
		fromClause = new String();
		groupByClause = new String();
		conditionClause = new String();
		orderByClause = new String();
		fromList = new HashSet();
	}
	
	/**
     * This method add a projection to the query*
     * @param CompoundAttribute anAttribute
     * @return void
     */
    public void addProjection(CompoundAttribute anAttribute) {
        super.getProjectionList().add(anAttribute);
    }
	
	public String toSQL(){
		String SQLQuery = new String();
		// Order matters here. buildSelectClause fills fromList, buildFromClause reads it,
		// buildWhereClause extends the FROM text, and buildConditionClause checks whereClause.
		clear();
		fromList = new HashSet();//List of tables involved in the current query		
		buildSelectClause();
		buildFromClause();
		// Join conditions can reference tables that no projection uses, so those tables are
		// appended to fromClause here with a leading comma. This only works after buildFromClause
		// has already put "FROM " in front, so the build order select, from, where, condition must
		// be kept.
		buildWhereClause();
		buildConditionClause();
		
		//re-writing sorting
		if (sortingAttribute != null){
			// A residual is a computed expression, so it is sorted by its select alias. Other
			// attributes are qualified by the plain table name, not by the alias form used in
			// FROM.
			if (sortingAttribute instanceof ResidualAttribute)
				orderByClause = "ORDER BY " + ((ResidualAttribute) sortingAttribute).getResidualAliasName();
			else orderByClause = "ORDER BY " + sortingAttribute.getParentTable().getTableName() + "." + sortingAttribute.getAttributeName();	
		}
		else orderByClause = "";
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + orderByClause;
		return SQLQuery;
	}
	
	
	public String toSQLLink(ArrayList AttributeList, String tableToBeUpdated){
		String SQLQuery = new String();
		clear();
		fromList = new HashSet();//List of tables involved in the current query		
		buildSelectClause();
		
		// This replaces only the select text. fromList keeps the tables collected by
		// buildSelectClause, so the FROM clause still covers them.
		updateSelectClause(AttributeList, tableToBeUpdated);
		
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		//re-writing sorting
		if (sortingAttribute != null){
			if (sortingAttribute instanceof ResidualAttribute)
				orderByClause = "ORDER BY " + ((ResidualAttribute) sortingAttribute).getResidualAliasName();
			else orderByClause = "ORDER BY " + sortingAttribute.getParentTable().getTableName() + "." + sortingAttribute.getAttributeName();	
		}
		else orderByClause = "";
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + orderByClause;
		return SQLQuery;
	}
	
	
	
	private void updateSelectClause(ArrayList updateSelectClause, String tableToBeUpdated){
		selectClause = "";
		Iterator attributeIterator = updateSelectClause.iterator();
		//Loops on the List of attributes
		while (attributeIterator.hasNext()){
			MaterializedAttribute attributeObject = (MaterializedAttribute) attributeIterator.next();
			if (!selectClause.equals("")) selectClause = selectClause + ", ";
			// A materialized attribute from the updated table with no residual name is selected by
			// its original column name. Every other attribute is selected by its attribute name.
			if (attributeObject.getKeyTableName().equals(tableToBeUpdated) && attributeObject.getResidualName().equals(""))
				selectClause = selectClause + attributeObject.getOrigAttributeName();
			else selectClause = selectClause + attributeObject.getAttributeName();
		}
		selectClause = "SELECT  " + selectClause + " ";
	}
	
	private String toSQLCount(){
		String SQLQuery = new String();
		// Resetting fromList before or after clear() makes no difference, because clear() does not
		// touch it.
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		// The select text is discarded below, but it is still built because it is what fills
		// fromList.
		buildSelectClause();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		SQLQuery = "SELECT COUNT(*) " + fromClause + whereClause + conditionClause;			
		return SQLQuery;
	}
	
	
	/**
     * This method builds the select clause of the SQL query
     * @return void
     */
    public void buildSelectClause() {
        Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
        while (projectionListIterator.hasNext()) {// Loops on the List of attributes
            Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
            if (attributeObject instanceof CompoundAttribute) { // the attribute is a CompoundAttribute
                CompoundAttribute attribute = (CompoundAttribute) attributeObject;//cast the current attribute to a CompoundAttribute
                if (attribute.isAggregated())//the attribute is aggregated (E.g. MIN(A.X))
                    if (attribute.getAggregationType() == CompoundAttribute.DISTINCT_COUNT)//COUNT(DISTINCT A.X)
                        selectClause = selectClause + attribute.toSQLAggregateType() + "(" + " DISTINCT " + attribute.toSQL() + ")" + " ";
                    else selectClause = selectClause + attribute.toSQLAggregateType() + "(" + attribute.toSQL() + ")" + " ";
                else //the attribute is not aggregated (E.g. A.X)
                    selectClause = selectClause + attribute.toSQL();               
            }
            else if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                selectClause = selectClause + currentResidual.toSQL() + " " + currentResidual.getResidualAliasName() + " ";
                if (currentResidual.getParentTable() instanceof AliasTable)
                    fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                else fromList.add(currentResidual.getParentTable().getTableName());
            }
            else { //the attribute is a simple Attribute
                Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                selectClause = selectClause + attribute.toSQL() + " " + attribute.getAliasName() + " ";//gets the attribute as a string
                //Check if the columns are belonging to different tables
                Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                else fromList.add(fromTable.getTableName());
            }
            // Items are separated by a bare comma. The trailing space of the previous item keeps
            // the tokens apart, except after a non-aggregated compound attribute, which adds no
            // space.
            if (projectionListIterator.hasNext()) selectClause = selectClause + ",";
        }
        selectClause = "SELECT  " + selectClause ;
    }
	
	/**
     * This method builds the from clause of the SQL query
     * @return void
     */
    public void buildFromClause() {
        // fromList is a HashSet, so the order of tables in FROM is not fixed between runs. An
        // empty set yields "FROM " alone.
        Iterator fromListIterator = fromList.iterator();
        while (fromListIterator.hasNext()) {
            fromClause = fromClause + (String) fromListIterator.next() + " ";
            if (fromListIterator.hasNext())
                fromClause =  fromClause + ",";
        }
        fromClause = "FROM " +  fromClause ;
    }
    
	/**
     * This method builds the where clause of the SQL query
     * @return String whereClause
     */
    public String buildWhereClause() {
                Iterator joinListIterator = getJoinList().iterator();//gets the join List
                //concatenates the pieces of the where clause
                while (joinListIterator.hasNext()) {
                    Relationship joinCondition = (Relationship) joinListIterator.next();
                    whereClause = whereClause + joinCondition.toSQL();
                    //Adds the AND clause if not the last
                    if (joinListIterator.hasNext())
                        whereClause =  whereClause  + "AND" + " ";
                }
                // The WHERE keyword is added only when at least one join exists.
                // buildConditionClause relies on this empty-or-prefixed state.
                if (whereClause.length() != 0) whereClause = "WHERE " +  whereClause;
                //Searches the tables associated to the relationships and adds their names to the from clause
                joinListIterator = getJoinList().iterator();//gets the join List
                while (joinListIterator.hasNext()) {//check if the relationship table is already in the fromList
                    Relationship joinCondition = (Relationship) joinListIterator.next();
                    Table sourceTable = joinCondition.getTable();//gets the table which includes the source attribute
                    String sourceTableName = " ";
                    if (sourceTable instanceof AliasTable) sourceTableName = ((AliasTable) sourceTable).getTableNameWithAlias();
                    else sourceTableName = sourceTable.getTableName();
                    // The set check keeps a table that appears in several joins, or already in the
                    // projection, from being listed twice.
                    if (!fromList.contains(sourceTableName)) {
                        fromClause = fromClause + "," + sourceTableName + " "; // if not the table is added to the "from" clause
                        fromList.add(sourceTableName);
                    }
                    sourceTable = joinCondition.getAttribute().getParentTable();//gets the table which includes the destination attribute
                    sourceTableName = " ";
                    if (sourceTable instanceof AliasTable) sourceTableName = ((AliasTable) sourceTable).getTableNameWithAlias();
                    else sourceTableName = sourceTable.getTableName();
                    if (!fromList.contains(sourceTableName)) {
                        fromClause = fromClause + "," + sourceTableName + " ";// if not the table is added to the "from" clause
                        fromList.add(sourceTableName);
                    }
                }
                return whereClause;
    	}
	
		 /**
     * This method builds the condition clause of the SQL query
     * @return void
     */
    public void buildConditionClause(){
            Iterator conditionListIterator = getConditionList().iterator(); //gets the condition List
            //concatenates the pieces of the condition clause
            while (conditionListIterator.hasNext()) {
                RegressionCondition condition = (RegressionCondition) conditionListIterator.next();
                conditionClause = conditionClause + condition.toSQL();
                //Adds the AND clause if not the last
                if (conditionListIterator.hasNext()) {
                    conditionClause =  conditionClause  + "AND" + " ";
                }
            }
            // Whether the conditions open the WHERE or extend it depends on whereClause, so this
            // must run after buildWhereClause. With no joins and two conditions c1, c2 the result
            // is "WHERE c1AND c2"; with joins it is "AND c1AND c2". With no conditions it stays
            // empty.
            if ((whereClause.length() == 0) && (conditionClause.length() != 0))
                conditionClause = "WHERE " + conditionClause;
            else if (conditionClause.length() != 0)
                conditionClause = "AND " + conditionClause;
    }
	
	 /**
     * This method initializes the query
     * @return void
     */
    public void clear() {
        // Every builder appends to these fields, so without this reset a second build would repeat
        // each clause. orderByClause and fromList are left untouched, so callers reset fromList
        // themselves.
        selectClause =  new String();
        whereClause = new String();
        fromClause = new String();
        groupByClause = new String();
        conditionClause = new String();
    }
	
	
	 /**
     * This method adds the table to the query
     * @param Object
     * @return void
     */
    public void addTablesFromCompoundAttribute(Object secondAttribute) {
        // An attribute adds its parent table's plain name, never the alias form used by the other
        // builders. A compound adds its operands' tables; a missing operand adds nothing.
        if (secondAttribute instanceof Attribute) {
            Attribute anAttribute = (Attribute) secondAttribute;
            fromList.add(anAttribute.getParentTable().getTableName());
        }
        else if (secondAttribute instanceof CompoundAttribute) {
            CompoundAttribute compoundAttribute = (CompoundAttribute) secondAttribute;
            addTablesFromCompoundAttribute(compoundAttribute.getFirstAttribute());
            addTablesFromCompoundAttribute(compoundAttribute.getSecondAttribute());
        }
    }
	
	 /**
     * This method returns the ResultSet created by the query
     * @return ResultSet
     */
    public ResultSet getResultset() throws SQLException {
        ResultSet rowsQuery = null;
        // Each query call overwrites queryStatement, so the caller must close the result and call
        // closeStatement before the next query. Otherwise the earlier statement can no longer be
        // reached.
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQL());
        return rowsQuery;
    } 
	
	
	 /**
     * This method returns the ResultSet created by the selection query
     * @return ResultSet
     */
    public ResultSet getResultsetCount() throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLCount());
        return rowsQuery;
    }
	
	
	 /**
     * This method returns the ResultSet related to the current MSE Statistics
     * @param String xName - The name of the X attribute
     * @param String yName - The name of the Y attribute
     * @return ResultSet
     */
    ResultSet getResultsetMSEStatistics(String xName, String yName) throws SQLException { 
        ResultSet rowsQuery=null;
        queryStatement =  Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLMSEStatistics(xName, yName));
        return rowsQuery;
    }
    
    
	/**
	 * alfaValue and betaValue are placed verbatim into the SQL text, so they must be valid numeric
	 * expressions.
	 */
	ResultSet getResultsetMSEOnAvgYStatistics(String xName, String yName, String key, String alfaValue, String betaValue) throws SQLException { 
        ResultSet rowsQuery=null;
        queryStatement =  Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLMSEOnAvgYStatistics(xName, yName, key, alfaValue, betaValue));
        return rowsQuery;
    }
	
	
    /**
     * This method returns the ResultSet related to the current SumYStatistics
     * @param String yName - The name of the Y attribute
     * @return ResultSet
     */
    ResultSet getResultsetSumYStatistics(String yName) throws SQLException { 
        ResultSet rowsQuery=null;
        queryStatement =  Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLSumYStatistic(yName));
        return rowsQuery;
    }
	
	
	 /**
     * This method returns the ResultSet related to the current SumY2Statistics
     * @param String yName - The name of the Y attribute
     * @return ResultSet
     */
    ResultSet getResultsetSumY2Statistics(String yName) throws SQLException { 
        ResultSet rowsQuery=null;
        queryStatement =  Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLSumY2Statistic(yName));
        return rowsQuery;
    }
	
	ResultSet getResultsetSumY2StatisticsOnAvgY(String yName, String keyName) throws SQLException { 
        ResultSet rowsQuery=null;
        queryStatement =  Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLSumY2StatisticOnAvgY(yName, keyName));
        return rowsQuery;
    }
	
	
	ResultSet getResultsetSumYStatisticsOnAvgY(String yName, String keyName) throws SQLException { 
        ResultSet rowsQuery=null;
        queryStatement =  Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLSumYStatisticOnAvgY(yName, keyName));
        return rowsQuery;
    }
	
	
	/**
	 * This method returns a Resultset related to the Regression Query
     * @return ResultSet
     */
    public ResultSet getResultsetAlfaBeta(String xName, String yName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLAlfaBeta(xName, yName));
        return rowsQuery;
    } 
	
	
	/**
	 * Reads AVG(Y), used as the fallback intercept when the regression has no slope.
	 */
	ResultSet getResultsetY(String yName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toY(yName));
        return rowsQuery;
    } 
	
	ResultSet getResultsetMinMaxX(String xName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toMinMax(xName));
        return rowsQuery;
    } 	
	
	
	 /**
     * This method returns a string representing the SQL query returning MSE Statistic attributes
     * @return String
     */
    private String toSQLMSEStatistics(String xName, String yName){
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseMSEStatistics(xName, yName);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + orderByClause;			
		return SQLQuery;
	}
	
	
	private String toSQLMSEOnAvgYStatistics(String xName, String yName, String key, String alfaValue, String betaValue){
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseMSEOnAvgYStatistics(xName, yName, alfaValue, betaValue);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		// The inner query averages the residual Y - alfa - beta*X per key. The outer query then
		// takes the mean of the squared averages. Example: one key with residuals 1 and 3 and one
		// with residual 2 gives averages 2 and 2, so the result is (4+4)/2 = 4.
		SQLQuery = "SELECT sum(tempAVGY * tempAVGY)/count(*) from (" + selectClause + fromClause + whereClause + conditionClause +" GROUP BY "+key + ")" ;			
		return SQLQuery;
	}
	
	
	private String toSQLSumYStatisticOnAvgY(String yName, String keyName) {
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseSumYStatisticsOnAvgY(yName);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		// Averages Y per key, then sums those averages. Example: Y values {2,4} and {6} give
		// averages 3 and 6, so the result is 9.
		SQLQuery = "SELECT sum(tempAVGY) from (" + selectClause + fromClause + whereClause + conditionClause + orderByClause +" GROUP BY "+keyName + ")";			
		return SQLQuery;
	}
	
	
	private String toSQLSumY2StatisticOnAvgY(String yName, String keyName) {
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseSumYStatisticsOnAvgY(yName);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		// Same grouping as the plain sum, but it sums squared averages. With averages 3 and 6 the
		// result is 9+36 = 45.
		SQLQuery = "SELECT sum(tempAVGY*tempAVGY) from (" + selectClause + fromClause + whereClause + conditionClause + orderByClause +" GROUP BY "+keyName + ")";			
		return SQLQuery;
	}	
	
	
	 /**
     * This method returns a string representing the SQL query returning the sum of y
     * @return String
     */
    private String toSQLSumYStatistic(String yName){
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseSumYStatistics(yName);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + orderByClause;			
		return SQLQuery;
	}
	
	
	 /**
     * This method returns a string representing the SQL query returning the sum of y squared
     * @return String
     */
    private String toSQLSumY2Statistic(String yName){
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseSumY2Statistics(yName);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + orderByClause;			
		return SQLQuery;
	}
	
	 /**
     * This method returns a string representing the SQL query returning Alfa and Beta values
     * @return String
     */
	private String toSQLAlfaBeta(String xName, String yName){
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		buildSelectClauseAlfaBeta(xName, yName);
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		SQLQuery = selectClause + fromClause + whereClause + conditionClause + orderByClause;			
		return SQLQuery;
	}
	
	
	private String toY(String yName){
		// fromList is neither reset nor refilled here, so the FROM list is whatever the previous
		// build on this instance left. computeStatisticRegressionParametersAlfaBetaMat calls this
		// right after toSQLAlfaBeta, which filled it.
		clear();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		String SQLQuery = "SELECT AVG("+yName+") "+fromClause + whereClause + conditionClause + orderByClause;
		return SQLQuery;
	}
	
	private String toMinMax(String xName){
		// Like toY, this reuses the fromList left by the previous build on this instance.
		clear();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		String SQLQuery = "SELECT min("+xName+"), " + " max("+xName+") "+fromClause + whereClause + conditionClause + orderByClause;
		return SQLQuery;
	}	
	
	 /**
     * This method builds the select clause of the SQL query - For getting the alfa and beta values
     * @return void
     */
    public void buildSelectClauseAlfaBeta(String xName, String yName) {
            Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
            // Loops on the List of attributes
            while (projectionListIterator.hasNext()) {
                Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
                if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                    ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                    if (currentResidual.getParentTable() instanceof AliasTable)
                        fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                    else fromList.add(currentResidual.getParentTable().getTableName());
                }
                else { //the attribute is a simple Attribute
                    Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                    //Check if the columns are belonging to different tables
                    Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                    if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                    else fromList.add(fromTable.getTableName());
                }
                
            }
            // The loop above only fills fromList, and this select then replaces the projection.
            // Columns come back as slope, intercept, COUNT(Y), and COUNT counts only non-null Y
            // values.
            this.selectClause = "SELECT  " + "REGR_SLOPE("+yName+","+xName+")," + "REGR_INTERCEPT("+yName+","+xName+"),"+ "COUNT("+yName+")";
    }
	
	
	 /**
     * This method builds the select clause of the SQL query - For MSE statistics
     * @return void
     */
    public void buildSelectClauseMSEStatistics(String xName, String yName) {
            Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
            // Loops on the List of attributes
            while (projectionListIterator.hasNext()) {
                Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
                if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                    ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                    if (currentResidual.getParentTable() instanceof AliasTable)
                        fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                    else fromList.add(currentResidual.getParentTable().getTableName());
                }
                else { //the attribute is a simple Attribute
                    Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                    //Check if the columns are belonging to different tables
                    Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                    if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                    else fromList.add(fromTable.getTableName());
                }
                
            }
            // The column order sumY, sumX, sumX2, sumY2, sumXY is the index order read in
            // computeStatisticRegressionParametersMSEMat, so the two must change together.
            this.selectClause = "SELECT  " + "sum("+yName+") sumY," + "sum("+xName+") sumX," + "sum(("+xName+")*("+xName+")) sumX2,"+ "sum(("+yName+")*("+yName+")) sumY2,"+ "sum(("+xName+")*("+yName+")) sumXY ";
    }
	
	
	public void buildSelectClauseMSEOnAvgYStatistics(String xName, String yName, String alfaValue, String betaValue) {
            Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
            // Loops on the List of attributes
            while (projectionListIterator.hasNext()) {
                Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
                if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                    ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                    if (currentResidual.getParentTable() instanceof AliasTable)
                        fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                    else fromList.add(currentResidual.getParentTable().getTableName());
                }
                else { //the attribute is a simple Attribute
                    Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                    //Check if the columns are belonging to different tables
                    Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                    if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                    else fromList.add(fromTable.getTableName());
                }
                
            }
			// Both values are written inline, so the per-row residual is Y minus alfa minus beta
			// times X. Example: alfa 1, beta 2, X 1, Y 4 gives 1.
			this.selectClause = "SELECT  " + "avg(" + yName + " - ("+ alfaValue +") - ("+betaValue+") * ("+xName+")) as tempAVGY ";
	}
	
	
	/**
	 * The parameter is the column being averaged; callers pass the Y column name.
	 */
	public void buildSelectClauseSumYStatisticsOnAvgY(String xName) {
            Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
            // Loops on the List of attributes
            while (projectionListIterator.hasNext()) {
                Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
                if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                    ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                    if (currentResidual.getParentTable() instanceof AliasTable)
                        fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                    else fromList.add(currentResidual.getParentTable().getTableName());
                }
                else { //the attribute is a simple Attribute
                    Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                    //Check if the columns are belonging to different tables
                    Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                    if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                    else fromList.add(fromTable.getTableName());
                }
                
            }
			this.selectClause = "SELECT  " +  "avg("+xName+") as tempAVGY ";
	}
	
	
	 /**
     * This method builds the select clause of the SQL query - For the sum of Y
     * @return void
     */
    public void buildSelectClauseSumYStatistics(String yName) {
        Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
        // Loops on the List of attributes
        while (projectionListIterator.hasNext()) {
            Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
            if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                if (currentResidual.getParentTable() instanceof AliasTable)
                    fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                else fromList.add(currentResidual.getParentTable().getTableName());
            }
            else { //the attribute is a simple Attribute
                Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                //Check if the columns are belonging to different tables
                Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                else fromList.add(fromTable.getTableName());
            }
            
        }
		this.selectClause = "SELECT  " + "sum(" + yName + ") sumY ";
	}
	
	
	 /**
     * This method builds the select clause of the SQL query - For the sum of Y squared
     * @return void
     */
    public void buildSelectClauseSumY2Statistics(String yName) {
        Iterator projectionListIterator = getProjectionList().iterator();//gets an iterator over the projection list
        // Loops on the List of attributes
        while (projectionListIterator.hasNext()) {
            Object attributeObject = projectionListIterator.next();//gets the current attribute from the list
            if (attributeObject instanceof ResidualAttribute){//the attribute is a ResidualAttribute
                ResidualAttribute currentResidual = (ResidualAttribute)attributeObject; //cast the current ResidualAttribute
                if (currentResidual.getParentTable() instanceof AliasTable)
                    fromList.add(((AliasTable) currentResidual.getParentTable()).getTableNameWithAlias());
                else fromList.add(currentResidual.getParentTable().getTableName());
            }
            else { //the attribute is a simple Attribute
                Attribute attribute = (Attribute) attributeObject; //cast the current attribute
                //Check if the columns are belonging to different tables
                Table fromTable = attribute.getParentTable();//gets the parent table of the attribute
                if (fromTable instanceof AliasTable) fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                else fromList.add(fromTable.getTableName());
            }
            
        }
		this.selectClause = "SELECT  " + "sum((" + yName + ")*(" + yName + ")) sumY2 ";
	}
	
	
	 /**
     * This method returns the number of the ResultSet created by the query
     * @return int - The number of the ResultSet created by the query
     */
    public int getCount() throws SQLException {
        int numRows = 0;
        ResultSet queryResult = getResultsetCount();
        // Only the last non-null row is kept. A COUNT query returns one row, so this reads the
        // count, and 0 is left if nothing is read.
        while (queryResult.next()) {
            if (queryResult.getString(1) != null) {
                numRows = Integer.parseInt(queryResult.getString(1));
            }
        }
        queryResult.close();
        queryStatement.close();
        return numRows;
    }
	
		 /**
     * This method closes the current query statement
     * @return void
     */
    public void closeStatement() throws SQLException {
            queryStatement.close();
    }
	
	
	 /**
     * This method computes the statistics for building the regression model using the given target attribute - Linear Regression
     * @param Attribute Target - the target attribute of the regression
     * @param int numRows - the number of rows involved in the regression
     * @return double[] - [sumY2 sumY]
     */
	public double[] computeStatisticRegressionParatersR(Attribute target, int numRows) throws SQLException{
        
        double RStatistics[]=new double[2];
        String query = new String();
        
        String targetName = new String();
            // The target is qualified by the plain table name, so it must match the way that table
            // appears in FROM.
            targetName = target.getParentTable().getTableName() + "." + target.getAttributeName();
            
        if (numRows != 0) {
            ResultSet query1 = getResultsetSumY2Statistics(targetName);
            while (query1.next()) {
				// A SUM over no rows is NULL, which is stored as 0.
				if (query1.getString(1) == null) RStatistics[0] = 0.0;
                else 
					RStatistics[0] = Double.parseDouble(query1.getString(1));						
            }
            query1.close();
            closeStatement();
            
            ResultSet query2 = getResultsetSumYStatistics(targetName);
            while (query2.next()) {
				if (query2.getString(1) == null) RStatistics[1] = 0.0;
                else 
					RStatistics[1] = Double.parseDouble(query2.getString(1));				
            }			
			query2.close();
            closeStatement();
			
        }
        else {
            RStatistics[0] = 0.0;
            RStatistics[1] = 0.0;
        }		
        return RStatistics;
        
    }
	
	
	/**
	 * Returns [sum of squared per-key averages of Y, sum of per-key averages of Y]. Unlike the
	 * plain version, there is no row-count shortcut.
	 */
	public double[] computeStatisticRegressionParatersROnAvgY(Attribute target, Attribute key) throws SQLException{
        
        double RStatistics[]=new double[2];
        
        String targetName = new String();
		String keyName = new String();
        targetName = target.getParentTable().getTableName() + "." + target.getAttributeName();
		keyName = key.getParentTable().getTableName() + "." + key.getAttributeName();
            
        
            ResultSet query1 = getResultsetSumY2StatisticsOnAvgY(targetName, keyName);
            while (query1.next()) {
				if (query1.getString(1) == null) RStatistics[0] = 0.0;
                else 
					RStatistics[0] = Double.parseDouble(query1.getString(1));						
            }
            query1.close();
            // Each statistic query must be closed before the next one, because both share
            // queryStatement.
            closeStatement();
            
            ResultSet query2 = getResultsetSumYStatisticsOnAvgY(targetName, keyName);
            while (query2.next()) {
				if (query2.getString(1) == null) RStatistics[1] = 0.0;
                else 
					RStatistics[1] = Double.parseDouble(query2.getString(1));	
					
            }			
			query2.close();
            closeStatement();
			
        return RStatistics;
        
    }
	
	
	public static void runQuery(String query) throws SQLException{
		// Uses its own local statement, so it leaves queryStatement alone. The result set is
		// discarded.
		Statement queryStatement =  Database.getConnection().createStatement();
		try {
			queryStatement.executeQuery(query);
		} finally {
			queryStatement.close();
		}
		
	}
	
	
	/**
     * This method returns the ResultSet created by the query
     * @return ResultSet
     */
	
	private ResultSet getNumberOfExamplesMat(String  attributeName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQLCountMat(attributeName));
		
        return rowsQuery;
    }
	
	
	private String toSQLCountMat(String attributeName){
		String SQLQuery = new String();
		fromList = new HashSet();//List of tables involved in the current query		
		clear();
		
		// As in the other count queries, the select is built only to fill fromList.
		buildSelectClause();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		SQLQuery = "SELECT COUNT(distinct "+attributeName+") " + fromClause + whereClause + conditionClause;			
		return SQLQuery;
	}
	
	
	 /**
     * This method returns the number of the ResultSet created by the query
     * @return int - The number of the ResultSet created by the query
     */
    public int getCountExamplesMat(String attributeKey) throws SQLException {
		// Counts distinct values of the given column under the current joins and conditions.
		int numExamples = 0;
        ResultSet queryResult = getNumberOfExamplesMat(attributeKey);
        while (queryResult.next()) {
            if (queryResult.getString(1) != null) {
                numExamples = Integer.parseInt(queryResult.getString(1));
            }
        }
        queryResult.close();
        queryStatement.close();
		
        return numExamples;
    }
	
	
public double[] computeStatisticRegressionParametersAlfaBetaMat(String attributeXName, String attributeYName, int numRows) throws SQLException {
        
        // Holds [slope, intercept, count]. All three are 0 when numRows is 0.
        double[] alfaBeta= new double[3];
		if (numRows !=0 ) {
		
				ResultSet query = getResultsetAlfaBeta(attributeXName, attributeYName);
				while (query.next()) {
					if (query.getString(1) == null) alfaBeta[0] = 0.0;
					else alfaBeta[0] = Double.parseDouble(query.getString(1));
					if (query.getString(2) == null) alfaBeta[1] = 0.0;
					else alfaBeta[1] = Double.parseDouble(query.getString(2));
					if (query.getString(3) == null) alfaBeta[2] = 0.0;
					else alfaBeta[2] = Double.parseDouble(query.getString(3));					
				}
				query.close();
				closeStatement();
				
				// REGR_SLOPE and REGR_INTERCEPT return SQL NULL when the X values have no
				// variance, and NULL is read as 0 above. If both are 0 but rows exist, the
				// intercept falls back to AVG(Y). Example: every X is 5 and Y is {2, 4}, so the
				// result becomes slope 0, intercept 3, count 2.
				if ((alfaBeta[0]==0.0)&&(alfaBeta[1]==0.0)&&(alfaBeta[2]>0)){
					ResultSet queryY = getResultsetY(attributeYName);
					while (queryY.next()) {
						if (queryY.getString(1) == null) alfaBeta[1] = 0.0;
						else alfaBeta[1] = Double.parseDouble(queryY.getString(1));
					}
					queryY.close();
					closeStatement();
				}
		}
        else {
            alfaBeta[0] = 0.0;
            alfaBeta[1] = 0.0;
            alfaBeta[2] = 0.0;
        }
        return alfaBeta;
    }
	
	
	 public double computeStatisticSumY2Mat(String attributeYName,int numRows) throws SQLException{
		double sumY2;
        
		sumY2 = 0.0;
        
		if (numRows !=0 ) {
			ResultSet query = getResultsetSumY2Statistics(attributeYName);
			while (query.next()) {
				if (query.getString(1) == null) sumY2 = 0.0;
				else sumY2 = Double.parseDouble(query.getString(1));
			}
			query.close();
			closeStatement();
		}
        return sumY2;      
    }
	
	
	public double computeStatisticSumYMat(String attributeYName, int numRows) throws SQLException{
        
        double sumY = 0.0;
        if (numRows !=0 ) {
            ResultSet query = getResultsetSumYStatistics(attributeYName);
            while (query.next()) {
                if (query.getString(1) == null) sumY = 0.0;
                else sumY = Double.parseDouble(query.getString(1));
            }
            query.close();
            closeStatement();
        }
        return sumY;
    }
	
	
	/**
	 * Returns [sumY, sumX, sumX2, sumY2, sumXY]. A NULL sum or a zero row count gives 0.
	 */
	public double[] computeStatisticRegressionParametersMSEMat(String attributeXName, String attributeYName, int numRows) throws SQLException{
        double[] RStatistics= new double[5];
        
        if (numRows != 0) {
            ResultSet query1 = getResultsetMSEStatistics(attributeXName, attributeYName);
            while (query1.next()) {
				//sumY
				if (query1.getString(1) == null){
					 RStatistics[0] = 0.0;
				}
                else {
					RStatistics[0] = Double.parseDouble(query1.getString(1));
				}
				//sumX
				if (query1.getString(2) == null){
					 RStatistics[1] = 0.0;
				}
                else {
					RStatistics[1] = Double.parseDouble(query1.getString(2));
				}				
				//sumX2
				if (query1.getString(3) == null){
					 RStatistics[2] = 0.0;
				}
                else {
					RStatistics[2] = Double.parseDouble(query1.getString(3));
				}
				//sumY2
				if (query1.getString(4) == null){
					 RStatistics[3] = 0.0;
				}
                else {
					RStatistics[3] = Double.parseDouble(query1.getString(4));
				}				
				//sumXY
				if (query1.getString(5) == null){
					 RStatistics[4] = 0.0;
				}
                else {
					RStatistics[4] = Double.parseDouble(query1.getString(5));
				}
								
            }
            query1.close();
            closeStatement();
        }
        else {
            RStatistics[0] = 0.0;
            RStatistics[1] = 0.0;
			RStatistics[2] = 0.0;
			RStatistics[3] = 0.0;
			RStatistics[4] = 0.0;
        }		
        return RStatistics;
        
    }
	
	
	public double computeMSEOnAvgYMat(String attributeXName, String attributeYName, String key, String alfaValue, String betaValue) throws SQLException{
        
        double mse=0.0;        
        
        ResultSet query = getResultsetMSEOnAvgYStatistics(attributeXName, attributeYName, key, alfaValue, betaValue);
        while (query.next()) {
           // A NULL result leaves mse at 0.
           if (query.getString(1) != null) mse = Double.parseDouble(query.getString(1));
        }
        query.close();
        closeStatement();
        return mse; 
		
    }
	
	
	/**
	 * This method returns a Resultset related to the Regression Query
	 * @return ResultSet
	 */
	ResultSet getResultsetMat(String attributeName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
    
		rowsQuery = queryStatement.executeQuery(toSQLMat(attributeName));
        return rowsQuery;
    } 
	
	/**
	 * This method returns a String representing the SQL query returning the values of attributeName
	 * @return String
	 */
	
	private String toSQLMat(String attributeName){
		String SQLQuery = new String();
		clear();
		fromList = new HashSet();//List of tables involved in the current query		
		buildSelectClause();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
	
		// Selects only attributeName, sorted ascending. The select built above serves only to fill
		// fromList.
		SQLQuery = "SELECT "+attributeName + " " + fromClause + whereClause + conditionClause+" ORDER BY "+attributeName;			
		return SQLQuery;
	}
	
	
	/**
	 * This method returns a Resultset related to the Regression Query
	 * @return ResultSet
	 */
	ResultSet getResultsetDistinctMat(String attributeName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        
		rowsQuery = queryStatement.executeQuery(toSQLDistinctMat(attributeName));
		
        return rowsQuery;
    } 
	
	/**
	 * This method returns a Resultset related to the Regression Query
	 * @return ResultSet
	 */
	ResultSet getMinMaxDistinctMat(String attributeName) throws SQLException {
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
        
		rowsQuery = queryStatement.executeQuery(toSQLMinMax(attributeName));
		
        return rowsQuery;
    } 
	
	int getCountResultsetDistinctMat(String attributeName) throws SQLException {
		int countRows = 0;
        ResultSet rowsQuery = null;
        queryStatement = Database.getConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);

		rowsQuery = queryStatement.executeQuery(toSQLCountDistinctMat(attributeName));
		// Neither the result set nor queryStatement is closed here, so the caller must call
		// closeStatement.
		while (rowsQuery.next()) {
			if (rowsQuery.getString(1) != null) countRows = Integer.parseInt(rowsQuery.getString(1));
        }
        return countRows;
    } 
	
	
	/**
	 * This method returns a String representing the SQL query returning the distinct values of attributeName
	 * @return String
	 */
	private String toSQLDistinctMat(String attributeName){
		String SQLQuery = new String();
		clear();
		fromList = new HashSet();//List of tables involved in the current query	
		buildSelectClause();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		// Returns each value once, in ascending order, for the given column.
		SQLQuery = "SELECT distinct "+attributeName + " " + fromClause + whereClause + conditionClause+" ORDER BY "+attributeName;			
		return SQLQuery;
	}
	
	/**
	 * This method returns a String representing the SQL query returning the minimum and maximum of attributeName
	 * @return String
	 */
	private String toSQLMinMax(String attributeName){
		String SQLQuery = new String();
		clear();
		fromList = new HashSet();//List of tables involved in the current query	
		buildSelectClause();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		// The result columns are named min and max, so callers can read them by name.
		SQLQuery = "SELECT min("+attributeName+") as min" + ", " + "max("+attributeName+") as max"+ " " + fromClause + whereClause + conditionClause;			
		return SQLQuery;
	}	
	
	
	/**
	 * This method returns a String representing the SQL query returning the number of distinct values of attributeName
	 * @return String
	 */
	private String toSQLCountDistinctMat(String attributeName){
		String SQLQuery = new String();
		clear();
		fromList = new HashSet();//List of tables involved in the current query	
		buildSelectClause();
		buildFromClause();
		buildWhereClause();
		buildConditionClause();
		
		// Returns a single count of distinct values of the column under the current joins and
		// conditions.
		SQLQuery = "SELECT count( distinct "+attributeName + ") " + fromClause + whereClause + conditionClause;			
		return SQLQuery;
	}
}
