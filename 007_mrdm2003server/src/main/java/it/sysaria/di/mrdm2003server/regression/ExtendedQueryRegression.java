package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Condition;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Query;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Relationship;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;

/**
 * An extended query is a standard SQL query whose SELECT clause is extended to contain also values of
 * residual attributes and compound attributes
 */
public class ExtendedQueryRegression extends Query implements Serializable,Cloneable {

	/**
	 * SQL select clause 
	 */
	private String selectClause = new String();
    /**
     * SQL where clause
     */
	private String whereClause = new String();
	/**
	 * SQL from clause
	 */
	private String fromClause = new String();
    /**
     * SQL group by clause
     */
	private String groupByClause = new String();
    /**
     * SQL condition clause
     */
	private String conditionClause = new String();
	
	
	/**
	 * Table names for the FROM clause, using the aliased form for an AliasTable. Being a set, a
	 * table used by several attributes is listed once, but the order in which tables come out is
	 * not fixed.
	 */
	private HashSet fromList = new HashSet();

	public ExtendedQueryRegression() {
	}

    /**
     * Adds a compound Attribute to the list of attributes in the SELECT statement
     * @param aCompoundAttribute the compuond attribute to add
     */
	public void addCompoundAttribute(CompoundAttribute aCompoundAttribute) {
		// The compound attribute's tables reach fromList only when buildSelectClause runs, not
		// here.
		super.getProjectionList().add(aCompoundAttribute);
	}

    /**
     * Returns the SQL version of the query
     * @return a String containing the SQL query
     */
	public String toSQL() {
		// The order of steps matters. clear() comes first because every builder appends to its
		// field. buildFromClause must run before buildWhereClause, which appends join tables to
		// the finished fromClause. buildConditionClause must run last, because it checks
		// whereClause to choose between WHERE and AND.
		String SQLQuery = new String();
		// remove all SQL clauses
		clear();
		// Builds select clause
		buildSelectClause();
		//Builds fromClause

		buildFromClause();

		//Builds whereClause
		buildWhereClause();
		buildConditionClause();
		//Builds the complete SQL query
		SQLQuery = selectClause+fromClause+whereClause+conditionClause;
		return SQLQuery;
	}

    /**
     * Builds the SELCT clause of the query
     */
     public void buildSelectClause() {
		
		// Compound attributes add their operand tables to fromList. Plain and residual attributes
		// add their parent table.
		Object attributeObject = null;
		Iterator projectionListIterator = getProjectionList().iterator();
		
		Table fromTable = null;
		ResidualAttribute currentResidual;

		//For each attribute contained into projectionList
		while(projectionListIterator.hasNext()) {
			attributeObject = projectionListIterator.next();

            if(attributeObject instanceof CompoundAttribute) {

                CompoundAttribute attribute = (CompoundAttribute) attributeObject;
                if(attribute.isAggregated()) {
                    if(attribute.getAggregationType()==CompoundAttribute.DISTINCT_COUNT) { // if aggreagation type is number of distinct values
                        selectClause = selectClause + attribute.toSQLAggregateType() + "(" + " DISTINCT " + attribute.toSQL() + ")" + " ";
                    }
                    else {
                        selectClause = selectClause + attribute.toSQLAggregateType() + "(" + attribute.toSQL() + ")" + " ";
                    }
                }
                else {
                    selectClause = selectClause + attribute.toSQL();
                }
                buildFromList(attribute);  // builds from list
            }
            else if(attributeObject instanceof ResidualAttribute) {
                currentResidual = (ResidualAttribute) attributeObject;
                // A residual is written as its SQL expression followed by its alias name, so the
                // column can be read back by that alias.
                selectClause = selectClause +	currentResidual.toSQL() + " " + currentResidual.getResidualAliasName() + " " ;
                fromTable = currentResidual.getParentTable();
                if(fromTable instanceof AliasTable) {
                    fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                }
                else
                    fromList.add(fromTable.getTableName());
            }
            else {
                Attribute attribute = (Attribute) attributeObject;
                selectClause = selectClause + attribute.toSQL();
                fromTable = attribute.getParentTable();
                if(fromTable instanceof AliasTable) {
                    fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
                }
                else
                    fromList.add(fromTable.getTableName());
            }

            // If projectionListIterator can return other attributes a "," must be added
			if(projectionListIterator.hasNext())
				selectClause = selectClause + ",";
		}
	
		selectClause = "SELECT "+" "+ selectClause;
	}

    /**
     * Builds the FROM clause of the query
     */
	public void buildFromClause() {
		Iterator fromListIterator = fromList.iterator();
        while(fromListIterator.hasNext()) {
			// With fromList {A, B} this yields "FROM A ,B ", in whatever order the set returns the
			// tables.
			fromClause = fromClause + (((String)fromListIterator.next()))+" ";
			//If fromList can return other attributes a "," must be added
			if(fromListIterator.hasNext())
                fromClause = fromClause + ",";
		}
		fromClause = "FROM "+fromClause;
	}
    /**
     * Builds the WHERE clause of the query
     */
	public String buildWhereClause() {

		Iterator joinListIterator = getJoinList().iterator();
		Relationship joinCondition = null;

		while(joinListIterator.hasNext()) {
			//For each node of joinList extracts the join condition
            // and add it to where clause
			joinCondition = (Relationship) joinListIterator.next();
			whereClause = whereClause + joinCondition.toSQL();
			if(joinListIterator.hasNext())
				//At end of clause the reserved SQL word "AND" must be added
				whereClause = whereClause + "AND" + " ";
		}
		
		if(whereClause.length()!=0)
			//The WHERE keyword is added only if there is at least one join condition
			whereClause = "WHERE " + whereClause;

		// This second pass adds the tables on both sides of each join that no projected attribute
		// brought in. It appends to the already built fromClause with a leading ",", and it also
		// records each table in fromList so none is added twice.
		joinListIterator= getJoinList().iterator();
		Table sourceTable = null;
		while(joinListIterator.hasNext()) {
			joinCondition = (Relationship) joinListIterator.next();
			sourceTable = joinCondition.getTable();
			String sourceTableName;
			if(sourceTable instanceof AliasTable) {
				sourceTableName = ((AliasTable) sourceTable).getTableNameWithAlias();
			}
			else
				sourceTableName = sourceTable.getTableName();
			if(!fromList.contains(sourceTableName)) {
				fromClause = fromClause + "," + sourceTableName + " ";
				fromList.add(sourceTableName);
			}
			sourceTable = joinCondition.getAttribute().getParentTable();
			if(sourceTable instanceof AliasTable) {
				sourceTableName = ((AliasTable) sourceTable).getTableNameWithAlias();
			}
			else
				sourceTableName = sourceTable.getTableName();
			if(!fromList.contains(sourceTableName)) {
				fromClause = fromClause + "," + sourceTableName + " ";
				fromList.add(sourceTableName);
			}
		}
		
		// The same text is kept in whereClause, which buildConditionClause reads.
		return whereClause;
	}

	/**
	 * Attribute tests are joined with "AND ". If no join opened a WHERE, they start the WHERE
	 * clause. Otherwise they are chained onto the join conditions with a leading AND.
	 */
	public void buildConditionClause() {
		Iterator conditionListIterator = getConditionList().iterator();
		Condition condition = null;
		while(conditionListIterator.hasNext()) {
			condition = (Condition) conditionListIterator.next();
			conditionClause = conditionClause + condition.toSQL();
			if(conditionListIterator.hasNext())
				conditionClause = conditionClause + "AND" + " ";
		}
		if(whereClause.length()==0 && conditionClause.length()!=0) {
			conditionClause = "WHERE " + conditionClause;
		}
		else if(conditionClause.length()!=0) {
			conditionClause = "AND " + conditionClause;
		}
	}


	/**
	 * Adds the parent tables of both operands to fromList. An operand that is not one of the three
	 * attribute types, including null, adds nothing.
	 */
	public void buildFromList(CompoundAttribute attribute) {


		Object firstAttribute = attribute.getFirstAttribute();
		Object secondAttribute = attribute.getSecondAttribute();
		if(firstAttribute instanceof ExtendedAttribute) {
			Table fromTable = ((ExtendedAttribute) firstAttribute).getParentTable();
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
			}
			else
				fromList.add(((ExtendedAttribute) firstAttribute).getParentTable().getTableName());
		}
		else if(firstAttribute instanceof ResidualAttribute) {
			Table fromTable = ((ResidualAttribute) firstAttribute).getParentTable();
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
			}
			else
				fromList.add(((ResidualAttribute) firstAttribute).getParentTable().getTableName());
		}
		else if(firstAttribute instanceof Attribute) {
			Table fromTable = ((Attribute) firstAttribute).getParentTable();
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
			}
			else
				fromList.add(((Attribute) firstAttribute).getParentTable().getTableName());
		}



		if(secondAttribute instanceof ExtendedAttribute) {
			Table fromTable = ((ExtendedAttribute) secondAttribute).getParentTable();
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
			}
			else
				fromList.add(((ExtendedAttribute) secondAttribute).getParentTable().getTableName());
		}
		else if(secondAttribute instanceof ResidualAttribute) {
			Table fromTable = ((ResidualAttribute) secondAttribute).getParentTable();
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
			}
			else
				fromList.add(((ResidualAttribute) secondAttribute).getParentTable().getTableName());
		}
		else if(secondAttribute instanceof Attribute) {
			Table fromTable = ((Attribute) secondAttribute).getParentTable();
			if(fromTable instanceof AliasTable) {
				fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
			}
			else
				fromList.add(((Attribute) secondAttribute).getParentTable().getTableName());
		}
	}

    /**
     * groupByClause is reset but never built or used in toSQL. fromList is not reset here.
     */
    public void clear() {
		selectClause = new String();
		whereClause = new String();
		fromClause = new String();
		groupByClause = new String();
		conditionClause = new String();
	}

    /**
     * The SQL is rebuilt on every call. The Statement is kept in the inherited queryStatement
     * field and is not closed here, so the returned ResultSet stays usable for the caller.
     */
    public ResultSet getResultset() throws SQLException {
		ResultSet rowsQuery = null;
		//The query is scrollable and updatable
		queryStatement = Database.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
		rowsQuery = queryStatement.executeQuery(this.toSQL());
		return rowsQuery;
	}
}
