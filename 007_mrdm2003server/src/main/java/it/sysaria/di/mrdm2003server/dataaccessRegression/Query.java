package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Classe che rappresenta un'interrogazione.
 */
public class Query implements Serializable, iQuery, Cloneable
{
    private int queryID;  ///< identificativo numerico di interrogazione
    /**
     * Shared by all instances and never reset, so IDs start at 1 and follow construction order
     * within the JVM. clone() copies the ID, so a clone shares it with its source.
     */
    private static int queryIDNumber = 0; ///< contatore per l'assegnazione dell'identificativo

    private ArrayList   conditionList;
    private ArrayList   joinList;
    private ArrayList   projectionList;
    private ArrayList   groupByList;
    
    protected Attribute sortingAttribute = null;  ///< attributo che definisce l'ORDER BY (null se non presente)

    /**
     * Not serialized, so it is null after deserialization until getResultset runs. closeStatement
     * needs getResultset to have run first.
     */
    protected  transient Statement queryStatement;

    /**
     * Constructor method
     */
    public Query()
    {
        queryIDNumber++;
        this.queryID = queryIDNumber;
        this.conditionList = new ArrayList();
        this.joinList = new ArrayList();
        this.projectionList = new ArrayList();
        this.groupByList = new ArrayList();
    }

    /**
     * Fornisce l'identificativo dell'interrogazione
     * @return valore dell'identificativo dell'interrogazione
     */
    public int getQueryID()
    {
        return this.queryID;
    }
    

    /**
     * Aggiunge una condizione di JOIN alla query.
     * @param aJoinCondition Condizione da aggiungere specificata come
     *                       relazione.
     */
    public void addJoinCondition(Relationship aJoinCondition)
    {
        this.joinList.add(aJoinCondition);
    }

    /**
     * Aggiunge una condizione alla query.
     * @param aCondition Condizione da aggiungere alla query.
     */
    public void addCondition(Condition aCondition)
    {
        this.conditionList.add(aCondition);
    }

    /**
     * Aggiunge un attributo alla proiezione nella query.
     * @param anAttribute Attributo da aggiungere alla proiezione.
     */
    public void addProjection(Attribute anAttribute)
    {
        this.projectionList.add(anAttribute);
    }

    /**
     * Aggiunge una condizione di GROUP BY alla query.
     * @param anAttribute Attributo da considerare nella GROUP BY.
     */
    public void addGroupByCondition(Attribute anAttribute)
    {
        this.groupByList.add(anAttribute);
    }

    /**
     * Definisce la clausola ORDER BY facendo riferimento ad un attributo.
     * @param anAttribute Attributo da considerare nella ORDER BY.
     */
    public void addOrderByClause(Attribute anAttribute)
    {
        this.sortingAttribute = anAttribute;
    }

    /**
     * Compone il testo SQL dell'interrogazione a partire dalla lista delle proiezioni,
     * delle condizioni, delle condizioni di join e del raggruppamento, chiamando
     * per ognuno il relativo metodo toSQL.
     *
     * @return Restituisce il corrispondente linguaggio in SQL.
     */
    public String toSQL()
    {
        // Clause order is SELECT, FROM, WHERE (joins, then conditions), GROUP BY, ORDER BY, since
        // SQL requires GROUP BY before ORDER BY. Example: projecting T0.X2 with one join to T1
        // gives "SELECT  T0.X2 FROM T0 ,T1 WHERE …".
        String SQLQuery       = new String();
        String selectClause   = new String();
        String fromClause     = new String();
        String whereClause    = new String();
        String conditionClause = new String();
        String orderByClause  = new String();
        String groupByClause  = new String();

        // A set keeps a table from appearing twice when several projected columns come from it.
        // Its iteration order is unspecified, so FROM order may vary.
        HashSet fromList = new HashSet();

        //ciclo la lista degli attributi da proiettare e compongo la select
        Iterator projectionListIterator = projectionList.iterator();
        while(projectionListIterator.hasNext())
        {
            Attribute attribute = (Attribute)projectionListIterator.next();
            if(attribute.isAggregated())
            {
                selectClause += attribute.toSQLAggregateType()
                +"("
                +attribute.getParentTable().getTableName()+"."
                +attribute.getAttributeName()+")"+" ";
            }
            else
            {
                selectClause += attribute.getParentTable().getTableName()+"."
                                +attribute.getAttributeName()+" ";
            }

            Table fromTable = attribute.getParentTable();
            // An alias table enters FROM in its getTableNameWithAlias form, while SELECT uses
            // getTableName.
            if (fromTable instanceof AliasTable)
            {
            	fromList.add(((AliasTable)fromTable).getTableNameWithAlias());
            }
            else fromList.add(fromTable.getTableName());

            // Each item already ends in a space; the comma goes only between items.
            if(projectionListIterator.hasNext())
                selectClause += ",";
        }

        Iterator fromListIterator = fromList.iterator();
        while(fromListIterator.hasNext())
        {
            fromClause += ((String)fromListIterator.next())+" ";
            if (fromListIterator.hasNext())
                fromClause += ",";
        }

        selectClause = "SELECT  "+selectClause;
        fromClause = "FROM "+  fromClause;
      
        //lista dei join, accedo la lista di join
        Iterator joinListIterator = this.joinList.iterator();
        whereClause = "";

        while(joinListIterator.hasNext())
        {
            Relationship joinCondition = (Relationship)joinListIterator.next();
            // Null entries are skipped here and again in the FROM pass below.
            if (joinCondition != null)
            {
            	// "AND " goes before every join predicate except the first.
            	if (whereClause.compareTo("") != 0)
            	{
	            	whereClause += "AND ";
            	}
            	whereClause += joinCondition.toSQL();
        	}
        }

        if(whereClause.length()!= 0)
            whereClause = "WHERE "+whereClause;
            
        /* Aggiungo alla clausola from le tabelle coinvolte nei join
           non ancora presenti, quindi faccio un altro giro:
        */
         
        joinListIterator = this.joinList.iterator();
        // Second pass: adds join endpoint tables not yet listed, checked against the same set so
        // projected tables are not repeated. Each one is appended after the set's entries with a
        // leading comma.
        while(joinListIterator.hasNext())
        {
            
            Relationship joinCondition = (Relationship)joinListIterator.next();
			if (joinCondition != null)
			{
				//Recupero della tabella di destinazione
				Table sourceTable = joinCondition.getTable();
				String sourceTableName;
				if (sourceTable instanceof AliasTable)
				{
					sourceTableName = ((AliasTable)sourceTable).getTableNameWithAlias();
				}
				else
				{
					sourceTableName = sourceTable.getTableName();
				}
				if (!(fromList.contains(sourceTableName)))
				{
					fromClause += (","+sourceTableName+" ");
					fromList.add(sourceTableName);
				}
				//Recupero della tabella contenente la chiave esterna
				sourceTable = joinCondition.getAttribute().getParentTable();
				if (sourceTable instanceof AliasTable)
				{
					sourceTableName = ((AliasTable)sourceTable).getTableNameWithAlias();
				}
				else
				{
					sourceTableName = sourceTable.getTableName();
				}
				if (!(fromList.contains(sourceTableName)))
				{
					fromClause += (","+sourceTableName+" ");
					fromList.add(sourceTableName);
				}
            }
        } //end finale del while del from
        
        //CONDIZIONI DELLA CLASSE
        Iterator conditionListIterator = this.conditionList.iterator();
        while(conditionListIterator.hasNext())
        {
            Condition condition = (Condition)conditionListIterator.next();
            // Condition text is concatenated as returned; "AND " is inserted only between
            // conditions.
            conditionClause  +=  condition.toSQL();
            if (conditionListIterator.hasNext())
                conditionClause += "AND"+" ";
        }

        // Conditions open the WHERE clause only when there are no join predicates; otherwise they
        // continue it with AND.
        if((whereClause.length() == 0) && (conditionClause.length() != 0))
                conditionClause = "WHERE "+conditionClause;
        else
            if(conditionClause.length() != 0)
                conditionClause = "AND "+conditionClause;

        if( this.sortingAttribute != null )
        {
            orderByClause = "ORDER BY "+ this.sortingAttribute.getParentTable().getTableName()
                            +"." + this.sortingAttribute.getAttributeName();
        }
        else
        {
            orderByClause = "";
        }

        Iterator groupByListIterator = this.groupByList.iterator();
        while(groupByListIterator.hasNext())
        {
            Attribute attribute = (Attribute)groupByListIterator.next();
            groupByClause += attribute.getParentTable().getTableName()+"."
                            +attribute.getAttributeName()+" ";

            if (groupByListIterator.hasNext())
                groupByClause +=  ",";
        }
        if(groupByClause.length() != 0)
            groupByClause = "GROUP BY "+groupByClause;

        SQLQuery = selectClause+fromClause+whereClause+conditionClause+groupByClause+orderByClause;

        return(SQLQuery) ;
    }
    
    
    /**
     * Executes the statement.
     * @return A <code>ResultSet</code> object that contains the rows of the query.
     * @see java.sql.Statement#executeQuery
     */
    public ResultSet getResultset() throws SQLException
    {
        ResultSet rowsQuery = null;
        // A scroll-insensitive result set is required for getCount, which jumps to last(). Each
        // call stores a new statement in queryStatement, and closeStatement closes only the latest
        // one.
        queryStatement = Database.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        rowsQuery = queryStatement.executeQuery(toSQL());
        return rowsQuery;
    }
    
    
    
    /**
     * Executes the statement.
     * @return number of rows returned by the query.
     * @see java.sql.Statement#executeQuery
     */
    public int getCount() throws SQLException
    {

        int numRows = 0;
        ResultSet queryResult;

        queryResult = getResultset();

        //Parte che restituisce il numero di esempi ritornati dall'interrogazione
        queryResult.last();
        // After last(), getRow gives the row count. On an empty result last() returns false and
        // getRow returns 0.
        numRows = queryResult.getRow();
        // Only the result set is closed; the statement stays open until closeStatement.
        queryResult.close();

        return numRows;
    }
    
    /**
    * Fornisce la lista dei prediati della selezione
    * @return lista dei predicati della selezione
    */
    public ArrayList getProjectionList()
    {
        return this.projectionList;
    }
    
    /**
    * Fornisce la lista delle condizioni della interrogazione
    * @return lista delle condizioni della interrogazione
    */
    public ArrayList getConditionList()
    {
        return this.conditionList;
    }
    
    /**
    * Fornisce la lista dei prediati per il raggruppamento
    * @return lista dei predicati per il raggruppamento
    */
    public ArrayList getgGroupByList()
    {
        return this.groupByList;
    }

    /**
     * Fornisce la lista degli attributi sui quali effettuare il join
     * @return lista degli attributi sui quali effettuare il join
     */
    public ArrayList getJoinList()
    {
        return this.joinList;
    }

    public void closeStatement() throws SQLException
    {
        this.queryStatement.close();
    }

    /**
     * Shallow: the clone shares all four lists with this query, so adding to the clone's lists
     * also changes this query.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives resQuery new lists holding the same elements, and shares the statement.
     * sortingAttribute and resQuery's own ID are left as they were.
     */
    public Query cloneQuery(Query resQuery)
    {

        resQuery.conditionList = (ArrayList) this.conditionList.clone();
        resQuery.groupByList = (ArrayList) this.groupByList.clone();
        resQuery.joinList = (ArrayList) this.joinList.clone();
        resQuery.projectionList = (ArrayList) this.projectionList.clone();
        resQuery.queryStatement = this.queryStatement;
        return resQuery;
    }
    
    /**
     * Imposta la lista delle condizioni
     */
    public void setConditionList(ArrayList aConditionList)
    {
        // Stores the list itself, not a copy; the same holds for the other setters.
        this.conditionList = aConditionList;
    }
    
    /**
     * Imposta la lista delle proiezioni
     */
    public void setProjectionList(ArrayList aProjectionList)
    {
        this.projectionList = aProjectionList;
    }
    
    /**
     * Imposta la lista dei join
     */
    public void setJoinList(ArrayList aJoinList)
    {
        this.joinList = aJoinList;
    }

}//End definition
