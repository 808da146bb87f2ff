package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedAttribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;

import java.sql.SQLException;
import java.util.Iterator;

/**
 * La classe racchiude la logica che genera le query
 * che servono a creare le tabelle materializzate
 * estensioni dell'albero di regressione
 */
public class MaterializedSelectionGraph extends SelectionGraph {
	/**
	 * Materialized table
	 */
	private MaterializedTable materializedTable;
	
	/**
	 * Materialized query
	 */
	private String matQuery;
	
	
	public MaterializedSelectionGraph() {} 
	
	 
	/**
	 * Crea un grafo materializzato a partire da un grafo di selezione.
	 */
	public MaterializedSelectionGraph(SelectionGraph selGraph) {
			super(selGraph);
	}
	
	
	/**
	 * Restituisce un clone di MaterializedSelectionGraph 
	 * @return MaterializedSelectionGraph
	 */
	public MaterializedSelectionGraph cloneMatGraph()
	{
		MaterializedSelectionGraph matSelGraph = new MaterializedSelectionGraph(this);
		// The clone shares this graph's MaterializedTable object and query string; only the graph
		// structure goes through the copy constructor.
		matSelGraph.materializedTable = materializedTable;
		matSelGraph.matQuery = matQuery;
		matSelGraph.setNumberOfExamples(getNumberOfExamples());
		matSelGraph.setNumberOfRows(getNumberOfRows());
		
		return matSelGraph;
	}
	
	/**
	 * Restituisce il primo nodo aperto del grafo, null se non ve ne sono
	 */
	public SelectionNode getSelNode()
	{	SelectionNode selNode;
		
		// Nodes are checked in the iteration order of selectionNodeCollection, so when several
		// nodes are open, the first one met is returned.
		for (Iterator selIterator = selectionNodeCollection.iterator(); selIterator.hasNext();) 
		   {		   	
		   	selNode = (SelectionNode)selIterator.next();
		   	if (selNode.isOpen() == true)
		   		return selNode;
		   }
		
		return null;
		
			
	}
	
	/**
	 * Builds the complementary graph of a refinement from a copy of this graph. It adds a closed
	 * node cloned from the refinement's target, reached through an absent edge on the primary key
	 * of the target attribute's table. This graph needs an open node whose table is a
	 * MaterializedTable, or getSelNode() returns null and the calls below throw
	 * NullPointerException.
	 */
	public MaterializedSelectionGraph getComplementaryRefinement(MaterializedSelectionGraph refinement, ElaboratedSchema elaboratedSchema)
	{
		MaterializedSelectionGraph complementarySelectionGraph = this.cloneMatGraph();
		SelectionNode newClosedNode;
	 	
		
		//clona il nodo destinazione del grafo discendente
		newClosedNode = refinement.findTargetNode().cloneSelectionNode();
		// The closed copy keeps no outgoing edges and is flagged as a subgraph node; it stands for
		// the refinement stored in the subgraph map under the new edge.
		newClosedNode.setOpen(false);
		newClosedNode.getSelectionEdges().clear();
		newClosedNode.setSubGraphNode(true);
		complementarySelectionGraph.addClosedNode(newClosedNode);	
		
	
		//chiave primaria della tabella dell'attributo target
		Attribute key = elaboratedSchema.getTargetAttribute().getParentTable().getPrimaryKey();
		
		// false marks the edge as absent. Both ends use the same key attribute, looked up in each
		// node's own materialized table.
		SelectionEdge newAbsentEdge = new SelectionEdge(false, getSelNode(), newClosedNode, 
										((MaterializedTable)getSelNode().getTable()).getAttribute(key), 
										((MaterializedTable) newClosedNode.getTable()).getAttribute(key));
		
	
		complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
		
		//aggiunge il sottografo 'ramo positivo
		//alla coppia arco uscente assente/nodo chiuso
		complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge, refinement.cloneMatGraph());
		
		return complementarySelectionGraph;
	}
	
	/**
	 * Same as the two-argument form, but both the copied graph and the open node come from
	 * startingRefinement instead of this graph.
	 */
	public MaterializedSelectionGraph getComplementaryRefinement(MaterializedSelectionGraph startingRefinement, 
																 MaterializedSelectionGraph refinement, 
																 ElaboratedSchema elaboratedSchema)
	{
		MaterializedSelectionGraph complementarySelectionGraph = startingRefinement.cloneMatGraph();
		SelectionNode newClosedNode;
	 	
		
		//clona il nodo destinazione del grafo discendente
		newClosedNode = refinement.findTargetNode().cloneSelectionNode();
		newClosedNode.setOpen(false);
		newClosedNode.getSelectionEdges().clear();
		newClosedNode.setSubGraphNode(true);
		complementarySelectionGraph.addClosedNode(newClosedNode);	
		
	
		//chiave primaria della tabella dell'attributo target
		Attribute key = elaboratedSchema.getTargetAttribute().getParentTable().getPrimaryKey();
		
		
		SelectionEdge newAbsentEdge = new SelectionEdge(false, startingRefinement.getSelNode(), newClosedNode, 
										((MaterializedTable)startingRefinement.getSelNode().getTable()).getAttribute(key), 
										((MaterializedTable) newClosedNode.getTable()).getAttribute(key));
				
	
		complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
		
		//aggiunge il sottografo 'ramo positivo
		//alla coppia arco uscente assente/nodo chiuso
		complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge, refinement.cloneMatGraph());
		
		return complementarySelectionGraph;
	}
	
	/**
	 * Aggiunge alla tabella materializzata tutti gli attributi della tabella del nodo,
	 * mantenendo l'indicazione di chiave primaria
	 */ 
	private void addAttributes(SelectionNode selNode)
	{   		
		MaterializedAttribute matAttribute;
		
		for (Iterator attrIterator = selNode.getTable().getAttributes().iterator(); attrIterator.hasNext();) 
		{
			Attribute attribute = (Attribute)attrIterator.next();
					    	
			 matAttribute = materializedTable.createAttribute(attribute);	 
			 // The primary key flag is only ever set here, never cleared.
			 if (attribute.isPrimaryKey())
				 matAttribute.setPrimaryKey(true);			
		}	
	}
	
	/**
	 * Crea la tabella materializzata con gli attributi del nodo aperto,
	 * la rende nodo target e rimuove i nodi e gli archi del grafo
	 */ 
	private void buildMaterializedComplementaryRefinement()
	{   
		// Order matters: attributes are read from the open node before selectionNodeCollection is
		// cleared. Unlike the discrete/continuous and regression variants, this one also clears
		// the edges.
		materializedTable =  new MaterializedTable();
		SelectionNode selNode = getSelNode();
			
		addAttributes(selNode);
		
		selectionNodeCollection.clear();
		setTargetNode(materializedTable);
		selectionEdgeCollection.clear();
	}
	
	/**
	 * Crea la tabella materializzata con gli attributi del nodo aperto
	 * e la rende nodo target rimuovendo i nodi del grafo
	 */ 
	private void buildMaterializedDiscreteContinuosRefinement()
	{   
		// Edges are kept here, unlike in the complementary variant.
		materializedTable =  new MaterializedTable();
		SelectionNode selNode = getSelNode();
			
		addAttributes(selNode);
		
		selectionNodeCollection.clear();
		setTargetNode(materializedTable);
		
	}
	
	/**
	 * Crea la tabella materializzata con gli attributi dei nodi aperti e la rende nodo target;
	 * si tolgono tutti gli archi e i nodi aperti diversi dal nuovo nodo target
	 */ 
	private void buildMaterializedLinkRefinement()
	{   
		materializedTable =  new MaterializedTable();
		SelectionNode selNode;
	
		// Attributes of every open node are merged into one materialized table. Existing target
		// flags are cleared before the new target is set on materializedTable.
		for (Iterator selNodeIterator = selectionNodeCollection.iterator(); selNodeIterator.hasNext();) 
		{		   	
		   	selNode = (SelectionNode)selNodeIterator.next();
		   	if(selNode.isOpen())
		   		addAttributes(selNode);
		   	if(selNode.isTargetNode() )
		   		 selNode.setTargetNode(false);
				
		}
	
		
		setTargetNode(materializedTable);
		SelectionNode targetNode = findTargetNode();
		
		SelectionEdge selEdge;
		// Removes every edge from the collection returned by getSelectionEdges().
		for (Iterator selEdgeIterator = this.getSelectionEdges().iterator(); selEdgeIterator.hasNext();) 
		{
			   selEdge = (SelectionEdge)selEdgeIterator.next();
			   selEdgeIterator.remove();
		}
		
		
		// Closed nodes stay; only open nodes other than the new target are dropped.
		for (Iterator selNodeIterator = selectionNodeCollection.iterator(); selNodeIterator.hasNext();) 
		{
		   selNode =  (SelectionNode)selNodeIterator.next();
		   if(selNode.isOpen() && selNode != targetNode)
		  		 selNodeIterator.remove();
		  	}	
														
	}
	
	/**
	 * Crea la tabella materializzata con gli attributi del nodo aperto
	 * e la rende nodo target rimuovendo i nodi del grafo
	 */ 
	private void buildMaterializedRegressionRefinement()
	{   
		materializedTable =  new MaterializedTable();
		SelectionNode selNode = getSelNode();
			
			addAttributes(selNode);
			
		
			selectionNodeCollection.clear();
			setTargetNode(materializedTable);
											
	}
	
	/**
	 * @return String
	 */
	private String getMatTableAttributeNames() {
		// Requires at least one attribute, otherwise the first next() throws
		// NoSuchElementException. Example: attributes a, b, c give "a, b, c".
		StringBuffer  attributeNames;
		
			Iterator attrIterator = materializedTable.getAttributes().iterator();
			attributeNames = new StringBuffer(((MaterializedAttribute)attrIterator.next()).getAttributeNameInTable());
			
			while (attrIterator.hasNext()) {
				attributeNames =
					attributeNames.append(", ").append(
						((MaterializedAttribute)attrIterator.next()).getAttributeNameInTable());
			}
		
				
		
		return attributeNames.toString();
	}
	
	/**
	 * @return String
	 */
	private String getMatTableRegressionAttributeNames() {
		StringBuffer  attributeNames;
		
		Iterator attrIterator = materializedTable.getAttributes().iterator();
		
		attributeNames = new StringBuffer(((MaterializedAttribute)attrIterator.next()).getAttributeNameInTable());
		while (attrIterator.hasNext()) {
					attributeNames =
						attributeNames.append(", ").append(
							((MaterializedAttribute)attrIterator.next()).getAttributeNameInTable());
				}
		
		
		return attributeNames.toString();
	}
	
	/**
	 * Consente di materializzare la query di un'estensione del tree:
	 * creazione di una super tabella a partire dal target node.
	 */
	public void materializeLinkRefinement() 
	{	String query;		
				
		// SQL is generated before the build step because that step rewrites the nodes and edges
		// the query is derived from.
		translateGraphIntoSQL();
		query = getQuery().toSQL();	
		buildMaterializedLinkRefinement();
		 	
		// The column list follows the materialized attributes in table order, e.g. CREATE TABLE
		// t(a, b) AS SELECT ...
		matQuery = "CREATE TABLE " + materializedTable.getSuperTableName()+"("+getMatTableAttributeNames()+") AS "+query;
	}
	
	/**
	 * Consente di materializzare la query di un'estensione del tree:
	 * creazione di una super tabella a partire dal target node.
	 */
	public void materializeLinkRefinementWithRegression(String tableToBeUpdated) 
	{	String query;		
				
	
		// Does not call translateGraphIntoSQL and reuses materializedTable from an earlier build
		// step; if none has run yet, materializedTable is null here.
		query = getQuery().toSQLLink(materializedTable.getAttributes(), tableToBeUpdated);	
		
		matQuery = "CREATE TABLE " + materializedTable.getSuperTableName()+"("+getMatTableAttributeNames()+") AS "+query;
	}
	
	/**
	 * Consente di materializzare la query di un'estensione del tree:
	 * creazione di una super tabella a partire dal target node.
	 */
	public void materializeDiscreteContinuosRefinement() 
	{	String query;		
				
		translateGraphIntoSQL();
		query = getQuery().toSQL();	
		buildMaterializedDiscreteContinuosRefinement();
		 	
		matQuery = "CREATE TABLE " + materializedTable.getSuperTableName()+"("+getMatTableAttributeNames()+") AS "+query;
	}
	

	
			
	/**
	 * Consente di materializzare la query di un'estensione del tree:
	 * creazione di una super tabella a partire dal target node.
	 */
	public void materializeRegressionRefinement() 
	{	String query;				
				
		translateGraphIntoSQL();
		query = getQuery().toSQL();	
		buildMaterializedRegressionRefinement();
		
		
			
		// Same shape as the other materialize methods; the column list comes from
		// getMatTableRegressionAttributeNames, which builds the same comma-separated list.
		matQuery = "CREATE TABLE " + materializedTable.getSuperTableName()+"("+getMatTableRegressionAttributeNames()+") AS "+query;
	}
	
	/**
	 * Consente di materializzare la query del filtro complementare di un'estensione del tree:
	 * creazione di una super tabella a partire dal target node.
	 */ 
	public void materializeComplementaryRefinement() {
		String query;
						
		translateGraphIntoSQL();
		query = getQuery().toSQL();	
		buildMaterializedComplementaryRefinement();
		
		matQuery = "CREATE TABLE " + materializedTable.getSuperTableName()+"("+getMatTableAttributeNames()+") AS "+query;
						
	}
	
	/**
	 * @return
	 */
	public String getMatQuery() {
		return matQuery;
	}
	
	public void setMatQuery(String query) {
		matQuery = query;
	}
	
	/**
	 * Esegue la query di materializzazione
	 */
		
	public void materializeTable() throws SQLException
	{   getQuery();
		// matQuery must already be set by a materialize method or setMatQuery; SQLException is
		// passed to the caller.
		QueryGraph.runQuery(matQuery);	
				
	}
	
	/**
	 * Droppa la tabella materializzata del nodo aperto
	 */
		
	public void removeTable() throws SQLException
	{   
		getQuery();
		// Drops the super table of the first open node's table, which must be a MaterializedTable.
		QueryGraph.runQuery("drop table "+ ((MaterializedTable)getSelNode().getTable()).getSuperTableName());						
	
	}
	
	public void restoreResiduals()
	{
		MaterializedAttribute attribute;
		
		// Resets the residual name of each attribute of the first open node's table. Every
		// attribute must be a MaterializedAttribute, or the cast throws ClassCastException.
		Iterator attrIterator = getSelNode().getTable().getAttributes().iterator();
		
		while (attrIterator.hasNext()) 
		{	attribute = (MaterializedAttribute)attrIterator.next();
			attribute.setResidualName("");
				
		}
		
	}
}
