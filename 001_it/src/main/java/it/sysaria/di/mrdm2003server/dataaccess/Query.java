package it.sysaria.di.mrdm2003server.dataaccess;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 *  Implements query object.
 */
public class Query implements Serializable, iQuery, Cloneable {

    private int queryID; //the query ID
    /**
     * Shared by all queries; IDs start at 1 and grow by one per construction. Static, so it is not
     * serialized and restarts from 0 in a new JVM.
     */
    private static int queryIDNumber = 0; //query ID increasing number
    private ArrayList conditionList; //list of conditions
    private ArrayList joinList; //list of joins
    private ArrayList projectionList; //list of projections
    private ArrayList groupByList;  //list of group-by clauses
    private Attribute sortingAttribute = null; //order by attribute
    /** Implements query object.
     *  The queryStatement protected member allows subclasses to access it.
     */
    protected transient Statement queryStatement;
    /**
     * Filled by getResultset; null until then.
     */
    protected ArrayList resultSetDescription;

    /** Class constructor. */
    public Query() {
        //Class initialization
        queryIDNumber++;
        queryID = queryIDNumber;
        conditionList = new ArrayList();
        joinList = new ArrayList();
        projectionList = new ArrayList();
        groupByList = new ArrayList();
    }

    @Override
    public int getQueryID() {
        return queryID;
    }

    @Override
    public void addJoinCondition(Relationship aJoinCondition) {
        joinList.add(aJoinCondition);
    }

    @Override
    public void addCondition(Condition aCondition) {
        conditionList.add(aCondition);
    }

    @Override
    public void addProjection(Attribute anAttribute) {
        projectionList.add(anAttribute);
    }

    public void addGroupByCondition(Attribute anAttribute) {
        groupByList.add(anAttribute);
    }

    public void addOrderByClause(Attribute anAttribute) {
        sortingAttribute = anAttribute;
    }

    /**
     * Creates SQL SELECT statement of the query.
     * @return String object containing the query SQL SELECT statement.
     */
    @Override
    public String toSQL() {


        // Builds SELECT, FROM, WHERE (joins, then conditions), GROUP BY and ORDER BY, in that
        // order. Example: projecting A.x plus an aggregated B.y, with one join A.id=B.aid, gives
        // "SELECT  A.x ,agg(B.y) FROM A ,B WHERE A.id=B.aid ". Here agg is the attribute's
        // toSQLAggregateType value. Table order in FROM follows HashSet iteration and is not
        // fixed.
        String SQLQuery = new String();
        String selectClause = new String();
        String fromClause = new String();
        String whereClause = new String();
        String conditionClause = new String();
        String orderByClause = new String();
        String groupByClause = new String();
        // Keeps FROM entries unique. Alias tables are stored in their name-with-alias form, so one
        // table under two aliases gives two entries.
        HashSet fromList = new HashSet();

        // Projection list
        // For each attribute of projectionList collection
        Iterator projectionListIterator = projectionList.iterator();
        while (projectionListIterator.hasNext()) {
            Attribute attribute = (Attribute) projectionListIterator.next();

            // Add to SELECT clause the attribute name, the attribute belonging table name
            // and the attribute aggregation type (if the attribute is aggregated)
            if (attribute.isAggregated() == true) {
                selectClause = selectClause + attribute.toSQLAggregateType() + "(" + attribute.getParentTable().getTableName() + "." + attribute.getAttributeName() + ")" + " ";
            } else {
                selectClause = selectClause + attribute.getParentTable().getTableName() + "." + attribute.getAttributeName() + " ";
            }
            // Add to FROM clause the attribute belonging table name
            Table fromTable = attribute.getParentTable();
            if (fromTable instanceof AliasTable) { //check for AliasTable type
                fromList.add(((AliasTable) fromTable).getTableNameWithAlias()); //eliminates redundancies by using an HashSet
            } else {
                fromList.add(fromTable.getTableName());
            }

            // If there are more than one attribute adds a comma
            if (projectionListIterator.hasNext() == true) {
                selectClause = selectClause + ",";
            }
        }
        // Generates FROM clause traversing fromList
        Iterator fromListIterator = fromList.iterator();
        while (fromListIterator.hasNext()) {
            fromClause = fromClause + (String) fromListIterator.next() + " ";

            // Adds a comma without spaces
            if (fromListIterator.hasNext() == true) {
                fromClause = fromClause + ",";
            }
        }
        // Adds the SELECT clause and the FROM clause
        selectClause = "SELECT  " + selectClause;
        fromClause = "FROM " + fromClause;

        // WHERE clause generation: traverse joinList
        Iterator joinListIterator = joinList.iterator();
        while (joinListIterator.hasNext()) {
            Relationship joinCondition = (Relationship) joinListIterator.next();
            // Each Relationship.toSQL ends with a space, so "AND " can follow it directly.
            whereClause = whereClause + joinCondition.toSQL();
            if (joinListIterator.hasNext() == true) {
                whereClause = whereClause + "AND" + " ";
            }
        }
        if (whereClause.length() != 0) {
            whereClause = "WHERE " + whereClause;
        }

        // Adds other tables to FROM clause, scanning other tables contained in joinList
        // For each object contained in joinCondition
        joinListIterator = joinList.iterator();
        while (joinListIterator.hasNext()) {
            Relationship joinCondition = (Relationship) joinListIterator.next();
            String sourceTableName;
            // Retrives source table, check for possible AliasTable
            Table sourceTable = joinCondition.getTable();
            if (sourceTable instanceof AliasTable) {
                sourceTableName = ((AliasTable) sourceTable).getTableNameWithAlias();
            } else {
                sourceTableName = sourceTable.getTableName();
            }
            // adds the source table to FROM clause, if not present
            if (!(fromList.contains(sourceTableName))) {
                fromClause = fromClause + "," + sourceTableName + " ";
                fromList.add(sourceTableName);
            }
            // adds the attribute parent table (source attribute belonging table) to FROM clause if not present
            sourceTable = joinCondition.getAttribute().getParentTable();
            if (sourceTable instanceof AliasTable) {
                sourceTableName = ((AliasTable) sourceTable).getTableNameWithAlias();
            } else {
                sourceTableName = sourceTable.getTableName();
            }
            if (!(fromList.contains(sourceTableName))) {
                fromClause = fromClause + "," + sourceTableName + " ";
                fromList.add(sourceTableName);
            }

        }

        // Adds condition clauses to WHERE clause: traverses conditionList
        Iterator conditionListIterator = conditionList.iterator();
        while (conditionListIterator.hasNext()) {
            Condition condition = (Condition) conditionListIterator.next();
            conditionClause = conditionClause + condition.toSQL();

            // In case of multiple conditions adds AND clause
            if (conditionListIterator.hasNext() == true) {
                conditionClause = conditionClause + "AND" + " ";
            }
        }
        // Completes WHERE clause
        if ((whereClause.length() == 0) && (conditionClause.length() != 0)) {
            conditionClause = "WHERE " + conditionClause;
        } else if (conditionClause.length() != 0) {
            conditionClause = "AND " + conditionClause;
        }

        // ORDER BY clause: check if sorting attribute is null
        if (sortingAttribute != null) {
            // Sorts on one attribute only; addOrderByClause replaces any earlier one.
            orderByClause = "ORDER BY "
                + sortingAttribute.getParentTable().getTableName()
                + "." + sortingAttribute.getAttributeName();
        } else {
            orderByClause = "";
        }

        // GROUP BY clause: traverses groupByList
        Iterator groupByListIterator = groupByList.iterator();
        while (groupByListIterator.hasNext()) {
            Attribute attribute = (Attribute) groupByListIterator.next();
            groupByClause = groupByClause + attribute.getParentTable().getTableName() + "." + attribute.getAttributeName() + " ";
            if (groupByListIterator.hasNext() == true) {
                groupByClause = groupByClause + ",";
            }
        }
        // Completes GROUP BY clause, if present
        if (groupByClause.length() != 0) {
            groupByClause = "GROUP BY " + groupByClause;
        }

        // Query composition: unites all the previous clauses (GROUP BY must precede ORDER BY)
        SQLQuery = selectClause + fromClause + whereClause + conditionClause + groupByClause + orderByClause;
        return SQLQuery;

    }

    /**
     * Sends query to database using the database connection and retrieves query results.It also gets
     * for future reference the tables columns (present either in projectionList either in the default
     * projectionList).
     * @return ResultSet object containing query results.
     */
    @Override
    public ResultSet getResultset() throws SQLException {

        ResultSet rowsQuery = null;
        // Obtains a database connection and a statement object
        queryStatement = Database.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(this.toSQL());

        // Gets the resultset description
        resultSetDescription = new ArrayList();
        Iterator attributesIterator = projectionList.iterator();
        //For each attribute of projection list
        while (attributesIterator.hasNext()) {
            Attribute currentAttribute = (Attribute) attributesIterator.next();
            //If all table attributes are present
            if (currentAttribute.getAttributeName().equals("*")) {
                //For each default table attribute
                Iterator attributesDefaultIterator =
                    currentAttribute.getParentTable().getAttributes().iterator();
                // A "*" projection expands into every attribute of its parent table, in table
                // order.
                while (attributesDefaultIterator.hasNext()) {
                    Attribute attributeFromDefault = (Attribute) attributesDefaultIterator.next();
                    //Adds all default table attributes
                    resultSetDescription.add(attributeFromDefault);
                }
            } else //only the attribute is added to resultSetDescription
            {
                resultSetDescription.add(currentAttribute);
            }

        }
        return rowsQuery;
    }

    /** Getter for resultSetDescription. */
    public ArrayList getResultSetDescription() {
        return resultSetDescription;
    }

    /** Gets the number of rows of the resultset. */
    @Override
    public int getCount() throws SQLException {
        int numRows = 0;
        // Gets the query resultset
        ResultSet queryResult = getResultset();
        // Moves cursor to last row
        queryResult.last();
        numRows = queryResult.getRow(); //holds row number of current cursor row
        queryResult.close();
        return numRows;
    }

    public ArrayList getProjectionList() {
        return projectionList;
    }

    public ArrayList getConditionList() {
        return conditionList;
    }

    public ArrayList getgGroupByList() {
        return groupByList;
    }

    public ArrayList getJoinList() {
        return joinList;
    }

    public void closeStatement() throws SQLException {
        // Needs getResultset to have run first. The field is transient, so it is also null after
        // deserialization.
        queryStatement.close();
    }

    @Override
    public Object clone() {
        try {
            // Shallow copy: the clone has the same queryID and shares every list with this query.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Query cloneQuery(Query resQuery) {
        // Copies the four lists as new lists sharing their elements. resQuery keeps its own
        // queryID and sortingAttribute, and shares the statement and result set description.
        resQuery.conditionList = (ArrayList) this.conditionList.clone();
        resQuery.groupByList = (ArrayList) this.groupByList.clone();
        resQuery.joinList = (ArrayList) this.joinList.clone();
        resQuery.projectionList = (ArrayList) this.projectionList.clone();
        resQuery.queryStatement = this.queryStatement;
        resQuery.resultSetDescription = this.resultSetDescription;
        return resQuery;
    }

    public void setConditionList(ArrayList aConditionList) {
        conditionList = aConditionList;
    }

    public void setProjectionList(ArrayList aProjectionList) {
        projectionList = aProjectionList;
    }

    public void setJoinList(ArrayList aJoinList) {
        joinList = aJoinList;
    }
}
