package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/******************************************************
/* QUERY
/*
/******************************************************
/*
/* DESCRIPTION
/*
/* This class represents an Query as an internal structure,
/* using the built-in Java data structures.
/*
/* PUBLIC INTERFACE
/*
/* getQueryID()
/* addJoinCondition()
/* addCondition()
/* addProjection()
/* toSQL()
/* getResultset()
/* getCount()
/******************************************************/
public class Query implements Serializable,iQuery,Cloneable{

   /* 
   /* Create a query. */
   public Query() {
      // IDs come from a static counter shared by every Query in the JVM: 1, 2, 3… in creation
      // order.
      queryIDNumber++;
      queryID = queryIDNumber;
      conditionList = new ArrayList(); 
      joinList = new ArrayList(); 
      projectionList = new ArrayList();
      groupByList = new ArrayList();
   }

   /* 
   /* This method returns the query ID for this query.  */
   public int getQueryID() {
      return queryID;
   }

   /*@param Relationship aJoinCondition: 
   /* -> Holds the "join condition" in a way that is independent 
   /*    from the SQL implementation.
   /* Adds a join condition to this query. */
   public void addJoinCondition(Relationship aJoinCondition) {
      joinList.add(aJoinCondition);
   }

   /*@param Condition aCondition: 
   /* -> Holds a WHERE condition in a way that is independent of 
   /*    the SQL implementation.
   /* Adds a WHERE condition to this query. */
   public void addCondition(Condition aCondition) {
      conditionList.add(aCondition);
   }

   /*@param Attribute anAttribute:
   /* -> Holds "a projection" in a way that is independent of
   /*    the SQL implementation.
   /* Display an Attribute in the query. */
   public void addProjection(Attribute anAttribute) {
      projectionList.add(anAttribute);
   }

   /*@param Attribute anAttribute:
   /* -> The attribute to be used as the "group by" attribute.
   /* Adds a group by clause. */
   public void addGroupByCondition(Attribute anAttribute) {
      groupByList.add(anAttribute);
   }

   /*@param Attribute anAttribute:
   /* -> The attribute to be used as the "order by" attribute.
   /* Adds an order by clause. */
   public void addOrderByClause(Attribute anAttribute) {
      sortingAttribute = anAttribute;
   }

   /**
   /* This code builds an SQL query string from the properties of this query.
   /* It returns the SQL query. */
   public String toSQL() {
      String SQLQuery = new String();
      String selectClause = new String();
      String fromClause = new String();
      String whereClause = new String();
      String conditionClause = new String();
      String orderByClause = new String();
      String groupByClause = new String();
      
      HashSet fromList = new HashSet(); // The tables of the From clause, without duplicates.

      // Generates the Select clause.
      Iterator projectionListIterator = projectionList.iterator();
      while (projectionListIterator.hasNext()) {
         Attribute attribute = (Attribute) projectionListIterator.next();
         if (attribute.isAggregated()) {
            selectClause += attribute.toSQLAggregateType() + "(" + attribute.getParentTable().getTableName() + "." + attribute.getAttributeName() + ")" + " ";
         } else {
            selectClause += attribute.getParentTable().getTableName() + "." + attribute.getAttributeName() + " ";
         }
         Table fromTable = attribute.getParentTable();
         // FROM uses the aliased form of an AliasTable, while SELECT, GROUP BY and ORDER BY use
         // getTableName().
         if (fromTable instanceof AliasTable)
            fromList.add(((AliasTable) fromTable).getTableNameWithAlias());
         else 
            fromList.add(fromTable.getTableName());
         if (projectionListIterator.hasNext()) 
            selectClause += ",";
      }

      // Generates the From clause.
      Iterator fromListIterator = fromList.iterator();
      while (fromListIterator.hasNext()) {
         fromClause += (String) fromListIterator.next() + " ";
         if (fromListIterator.hasNext()) {
            fromClause += ",";
         }

      }

      selectClause = "SELECT  " + selectClause;
      fromClause = "FROM " + fromClause;

      // Generates the first part of the Where clause. 
      Iterator joinListIterator = joinList.iterator();
      whereClause = "";
      while (joinListIterator.hasNext()) {
         Relationship joinCondition=(Relationship)joinListIterator.next();
         // Null join conditions are skipped
         if (joinCondition!=null) {
            // The first non-null join gets no leading AND. A Relationship's SQL already ends with
            // a space, so "AND " can follow it directly.
            if (whereClause.compareTo("") != 0) 
               whereClause += "AND ";
            whereClause += joinCondition.toSQL();
         }
      }
      if (whereClause.length() != 0) {
         whereClause = "WHERE " + whereClause;
      }

      // Generates the From part of the JOIN conditions.
      joinListIterator = joinList.iterator();
      while (joinListIterator.hasNext()) {
         Relationship joinCondition = (Relationship) joinListIterator.next();
      
         // Null join conditions are skipped
         if (joinCondition!=null) {
            Table sourceTable = joinCondition.getTable();
            String sourceTableName = sourceTable instanceof AliasTable ? ((AliasTable)sourceTable).getTableNameWithAlias() : sourceTable.getTableName();
            // Tables reached only through joins are appended after the projected ones. fromList
            // keeps each name from appearing twice.
            if ( !fromList.contains(sourceTableName) ) {
               fromClause += ("," + sourceTableName + " ");
               fromList.add(sourceTableName);
            }
            // Adds another table to the from list (if necessary)
            sourceTable = joinCondition.getAttribute().getParentTable();
            sourceTableName = sourceTable instanceof AliasTable ? ((AliasTable)sourceTable).getTableNameWithAlias() : sourceTable.getTableName();;
            if ( !fromList.contains(sourceTableName) ) {
               fromClause += ("," + sourceTableName + " ");
               fromList.add(sourceTableName);
            }
         }
      }

      // Generates the second part of the Where clause.
      Iterator conditionListIterator = conditionList.iterator();
      while (conditionListIterator.hasNext()) {
         Condition condition =(Condition)conditionListIterator.next();
         conditionClause += condition.toSQL();
         if (conditionListIterator.hasNext()) {
            conditionClause += "AND" + " ";
         }
      }
      // Adding the where clause to the first part of the where clause if there is no join conditions
      if (whereClause.length() == 0 && conditionClause.length()!=0 ) {
         conditionClause = "WHERE " + conditionClause;
      } else {
         if (conditionClause.length()!=0) 
            conditionClause = "AND " + conditionClause;
      }

      // Finally generates the order by clause
      if (sortingAttribute!=null) {
         orderByClause = "ORDER BY " + sortingAttribute.getParentTable().getTableName() + "." + sortingAttribute.getAttributeName();
      } else {
         orderByClause="";
      } 

      // Generates the group by clause (if needed)
      Iterator groupByListIterator = groupByList.iterator();
      while (groupByListIterator.hasNext()) {
         Attribute attribute = (Attribute) groupByListIterator.next();
         groupByClause+=attribute.getParentTable().getTableName()+"."+attribute.getAttributeName()+" ";
         if (groupByListIterator.hasNext()) {
            groupByClause += ",";
         }
      } 
      if (groupByClause.length()!=0) 
         groupByClause = "GROUP BY " + groupByClause;
      
      // Generates the SQL query.
      SQLQuery = selectClause + fromClause + whereClause + conditionClause + groupByClause + orderByClause;
      return SQLQuery;
   }

   /*
   /* This method executes an SQL query and returns the resulting resultset.
   /* 
   /* @returns ResultSet: a resulset that holds the result of the query (it refers to an inner private statement held by the object).
   /* @throws SQLException: error during the database query.
   */
   public ResultSet getResultset() throws SQLException {
      ResultSet rowsQuery = null;
      // A scrollable cursor is required because getCount() calls last(). Each call replaces
      // queryStatement, so closeStatement() closes only the most recent one.
      queryStatement=Database.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
      rowsQuery = queryStatement.executeQuery(this.toSQL());
      return rowsQuery;
   }

   /**
   /* This code returns the number of rows in this query.
   /* @return int: the number of tuples (rows) in this query.
   /* @throws SQLException: error during the query execution.
   */
   public int getCount() throws SQLException {
      int numRows=0;
      ResultSet queryResult = getResultset();
      // On an empty result, last() finds no row and getRow() returns 0, so the count is 0.
      queryResult.last();
      numRows = queryResult.getRow();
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

   /* This method closes the opened statement for this query. */
   public void closeStatement() throws SQLException {
      queryStatement.close();
   }

  
   public Object clone() {
      Object resQuery = null;
      try {
         // super.clone() copies the fields only: lists, sortingAttribute and queryID are shared
         // with the original.
         resQuery = super.clone();
      }
      catch(CloneNotSupportedException e) {
         e.printStackTrace();
         // This code is supposed to be unreacheble!
      }
      return resQuery;
   }   

   /* This method clones this query. */
   public Query cloneQuery(Query resQuery) {
      resQuery.conditionList = (ArrayList) conditionList.clone();
      resQuery.groupByList   = (ArrayList) groupByList.clone();
      resQuery.joinList      = (ArrayList) joinList.clone();
      resQuery.projectionList= (ArrayList) projectionList.clone();
      resQuery.queryStatement= queryStatement;
      return resQuery;
   }

   public void setConditionList(ArrayList aConditionList) {
      conditionList=aConditionList;
   }

   public void setProjectionList(ArrayList aProjectionList) {
      projectionList=aProjectionList;
   }

   public void setJoinList(ArrayList aJoinList) {
      joinList = aJoinList;
   }

   private int                      queryID;
   private static int               queryIDNumber = 0;
   private ArrayList                conditionList;
   private ArrayList                joinList;
   private ArrayList                projectionList;
   private ArrayList                groupByList;
   protected Attribute              sortingAttribute=null;
   /**
    * Statements are not serializable. After deserialization this is null until getResultset()
    * runs.
    */
   protected transient Statement    queryStatement; 

}
