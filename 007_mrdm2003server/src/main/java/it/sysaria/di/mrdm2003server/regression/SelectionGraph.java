package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedAttribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Query;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Relationship;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * A SelectionGraph represent a query. It contains a QueryGraph for represent the equivalent query in
 * SQL and a collection of SelectionNode and a collection of SelectionEdge.
 * In addition it can contains a RegressionFunction and a RegressionNode.
 */

public class SelectionGraph implements Cloneable, Comparable, Serializable {
	/**
	 * number of row returned from the query
	 */
	private int numberOfRows = 0;

	/**
	 * number of examples considered from the query
	 */
	private int numberOfExamples;
	/**
	 * The MSE of this Refinement
	 */
	private double meanSquaredError;
	/**
	 * Collection of SelectionNode
	 */
	protected ArrayList selectionNodeCollection = new ArrayList();
	/**
	 * Collection of SelectionEdge
	 */
	protected ArrayList selectionEdgeCollection = new ArrayList();
	/**
	 * The query in SQL that represent this Refinement
	 */
	private QueryGraph query;
	/**
	 * the level of this Refinement in the tree
	 */
	private int treeLevel;
	/**
	 * Regression query of this Refinement
	 */
	private CacheQueryRegression queryRegression;
	/**
	 * The regression function present in this Refinement
	 */
	private RegressionFunction regressionFunction;
	/**
	 * The temporary regression function present in this Refinement
	 */
	private RegressionFunction tempRegressionFunction;
	/**
	 * A regression node containing the info of the node introduced in this Refinement
	 */
	private RegressionNode currentRegressionNode;
	/**
	 * Map of subgrpahs
	 */
	private HashMap subGraphMap;
	
	/**
	 * materialized version of this graph
	 */
	private MaterializedSelectionGraph matGraph;
	
	/**
	 * The Selection nodes to be materialized (only in link step)
	 */
	private String selectionNodeToBeMaterialized = "";
	
	/**
	 * @return Returns the selectionNodeToBeMaterialized.
	 */
	public String getSelectionNodeToBeMaterialized() {
		return selectionNodeToBeMaterialized;
	}
	/**
	 * @param selectionNodeToBeMaterialized The selectionNodeToBeMaterialized to set.
	 */
	public void setSelectionNodeToBeMaterialized(String selectionNodeToBeMaterialized) {
		this.selectionNodeToBeMaterialized = selectionNodeToBeMaterialized;
	}
	
	/**
	 * contains the type of split choosed (continuos split, discrete split, link split, link+regression
	 * split)
	 */
	private int splitType = 0;
	
	/**
	 * Split types are set to 1 by chooseBestSplit for continuous splits and 2 for discrete splits,
	 * and to 3 on every link and lookahead refinement. The field stays 0 until one of these paths
	 * sets it.
	 */
	public void setSplitType(int typeOfSplit) {
		splitType = typeOfSplit;
	}
	
	public int getSplitType() {
		return splitType;
	}
	
	/**
	 * Constructor to instantiate the attributes.
	 */
	public SelectionGraph() {
		// Each graph owns its own QueryGraph and subgraph map. translateGraphIntoSQL refills this
		// same QueryGraph in place rather than creating a new one.
		query = new QueryGraph();
		subGraphMap = new HashMap();
		selectionNodeToBeMaterialized = "";
	}
	
	/**
	 * @param graph the materialized graph to set
	 */
	public SelectionGraph(MaterializedSelectionGraph graph) {
		// Only the materialized graph is set. The node and edge collections start empty, so the
		// caller must add a target node before findTargetNode can succeed.
		this();
		matGraph = graph;
	}
	
	/**
     * Constructor that clone a SelectionGraph.
     * @param selGraph A SelectionGraph to clone
     */
    public SelectionGraph(SelectionGraph selGraph) {
    	// initialize the attributes
    	this();
    	// copy the selection node to be materialized
    	selectionNodeToBeMaterialized = selGraph.getSelectionNodeToBeMaterialized();
    	// extract node collection from selection graph
    	Iterator selectionNodesIterator = selGraph.selectionNodeCollection.iterator();
     	// iterate over nodes
    	while (selectionNodesIterator.hasNext()) {
     		// take the current node
    		SelectionNode currentSelectionNode = (SelectionNode) selectionNodesIterator.next();
     		// if the node is open
    		if (currentSelectionNode.isOpen()) {
    			// add to selectionGraph a clone of the current node open
	 			addOpenNode(currentSelectionNode.cloneSelectionNode());
    		} else {
	 			// add to selectionGraph a clone of the current node closed
    			addClosedNode(currentSelectionNode.cloneSelectionNode());
    		}
    	}
    	// extract edge collection from selection graph
     	Iterator selectionEdgeIterator = selGraph.selectionEdgeCollection.iterator();
     	// iterate over edges
    	while (selectionEdgeIterator.hasNext()) {
     		// take current edge
    		SelectionEdge currentSelectionEdge = (SelectionEdge) selectionEdgeIterator.next();
    		// clone selection edge
    		SelectionEdge clonedEdge = currentSelectionEdge.cloneSelectionEdge();
     		// Each absent edge must already have a subgraph in the source map. A missing entry
     		// makes the cast yield null, and the cloneGraph call then throws NullPointerException.
     		// The copied subgraph is stored under the cloned edge, so lookups on this graph need
     		// the cloned edge objects.
     		if (currentSelectionEdge.isPresent()) {
     			// add clone of current edge to selection graph
     			addPresentSelectionEdge(clonedEdge);
    		} else {
    			// add clone of current edge to selection graph
     			addAbsentSelectionEdge(clonedEdge);
    			// add subgraph of the current edge to map 
     			getSubGraphMap().put(clonedEdge,( (SelectionGraph) selGraph.subGraphMap.get(currentSelectionEdge)).cloneGraph());
    		}
    	}
    	// set regression node
    	setRegressionNode(selGraph.getRegressionNode());
    	// set regression function
    	setRegressionFunction(selGraph.getRegressionFunction());
    	
    	// Unlike cloneGraph, this constructor leaves the row and example counts, MSE, tree level
    	// and split type at their defaults. The regression node and function are the same objects
    	// as in the source graph, while the materialized graph is cloned when present.
    	if (selGraph.matGraph != null) {
    		this.matGraph = selGraph.matGraph.cloneMatGraph();
    	}
    }
	
	/**
	 * @return Returns the graph.
	 */
	public MaterializedSelectionGraph getMatGraph() {
		return matGraph;
	}
	
	/**
	 * @param graph The graph to set.
	 */
	public void setMatGraph(MaterializedSelectionGraph graph) {
		this.matGraph = graph;
	}
	
	/**
	 * This method set the value for level tree attribute.
	 * @param level the the level tree value to set
	 */
	public void setLevelTree(int level) {
		treeLevel = level;
	}
	
	/**
	 * This method  returns the level tree value of the Refinement.
	 * @return int the level tree value of the Refinement
	 */
	public int getLevelTree() {
		return treeLevel;
	}
	
	/**
	 * This method is in charge of returning the QueryGraph
	 * that rapresent a SelectionGraph in database context.
	 * @return the QueryGraph.
	 */
	public QueryGraph getQuery() {
		return query;
	}
	
	/**
	 * Return the collection of SelectionNode of the SelectionGraph.
	 * @return an ArrayList that contains all the SelectionNode of the SelectionGraph.
	 */
	public ArrayList getSelectionNodes() {
		return selectionNodeCollection;
	}
	
	/**
	 * Return the collection of SelectionEdge of the SelectionGraph.
	 * @return an ArrayList that contains all the SelectionEdge of the SelectionGraph.
	 */
	public ArrayList getSelectionEdges() {
		return selectionEdgeCollection;
	}
	
	/**
	 * @return Returns the subGraphMap.
	 */
	public HashMap getSubGraphMap() {
		return subGraphMap;
	}
	
	/**
     * This method translate the SelectionGraph in a database context.
     * If the node selected is a subgraph node the the system don't take in consideration it
     * because it is an artificial node to represent the closed selection edge.
     * @return a QueryGraph that represent the SelectionGraph in database context
     */
    public QueryGraph translateGraphIntoSQL(){
    	// The four lists are emptied first because the same QueryGraph object is reused on every
    	// call. Without this, each call would append duplicate projections, conditions and joins.
    	query.getConditionList().clear();
    	query.getgGroupByList().clear();
    	query.getProjectionList().clear();
    	query.getJoinList().clear();
        Iterator selectionNodeIterator = selectionNodeCollection.iterator();
        while (selectionNodeIterator.hasNext()) {
            SelectionNode currentSelectionNode = (SelectionNode) selectionNodeIterator.next();
            // Subgraph nodes are skipped: they describe the inside of an absent edge and reach the
            // query only through that edge's subquery below. Closed nodes add neither projections
            // nor conditions.
            if (!currentSelectionNode.isSubGraphNode()) {
                if (currentSelectionNode.isOpen()) {
                    Table currentTable = currentSelectionNode.getTable();
                    Iterator attributesIterator = currentTable.getAttributes().iterator();
                    while (attributesIterator.hasNext()) {
                        Object currentAttributeObject = attributesIterator.next();
                        // Compound attributes are projected as they are; replacing an attribute by
                        // its residual applies only to plain attributes.
                        if (currentAttributeObject instanceof CompoundAttribute) {
                            CompoundAttribute currentAttribute = (CompoundAttribute) currentAttributeObject;
                            if (!query.getProjectionList().contains(currentAttribute)) {
								query.addProjection(currentAttribute);
							}
                        } else {
                            Attribute currentAttribute = (Attribute) currentAttributeObject;
                            // project the residual in place of the attribute when present
                            ResidualAttribute residual = currentSelectionNode.getResidualAttribute(currentAttribute);
                            // The contains checks keep a column shared by two nodes from being
                            // projected twice.
                            if (residual == null) {
                                if (!query.getProjectionList().contains(currentAttribute)) {
									query.addProjection(currentAttribute);
								}
                            } else {
								if (!query.getProjectionList().contains(residual)) {
									query.addProjection(residual);
								}
							}
                        }
                    }
                    // Conditions are added without a duplicate check, so a condition held by two
                    // open nodes appears twice in the query.
                    Iterator conditionsIterator = currentSelectionNode.getConditions().iterator();
                    while (conditionsIterator.hasNext()) {
                        RegressionCondition currentCondition = (RegressionCondition) conditionsIterator.next();
                        query.addCondition(currentCondition);
                    }
                }
            }
        }
        Iterator selectionEdgeIterator = selectionEdgeCollection.iterator();
        while (selectionEdgeIterator.hasNext()) {
            SelectionEdge currentSelectionEdge = (SelectionEdge) selectionEdgeIterator.next();
            if (currentSelectionEdge.isPresent()) {
                // A present edge yields a join only when its right node is open; an edge into a
                // closed node adds nothing to the query.
                if (currentSelectionEdge.getRightNode().isOpen()) {
					if (!query.getJoinList().contains(currentSelectionEdge.getRelationship())) {
						query.addJoinCondition(currentSelectionEdge.getRelationship()); 
					}
				}
            } else {
                // Each absent edge becomes one condition: the edge's left attribute compared,
                // under operator code 7, with the subquery the subgraph builds on the edge's right
                // attribute. The subgraph must be stored in subGraphMap under this exact edge, or
                // translateSubgraph is called on null.
                SelectionGraph subGraph = getSubgraph(currentSelectionEdge);
                RegressionCondition conditionToAdd = new RegressionCondition(currentSelectionEdge.getLeftAttribute(), 7, subGraph.translateSubgraph(currentSelectionEdge.getRightAtribute()));
                query.addCondition(conditionToAdd);
            }
        }
        // The returned object is the graph's own query field, so later calls on this graph change
        // what the caller holds.
        return query;
    }
    
    /**
     * Adds an open SelectionNode to the SelectionGraph collection
     * @param anOpenNode the SelectionNode to add to the list. 
     */
    public void  addOpenNode(SelectionNode anOpenNode) {
        // The open flag is forced whatever the node carried before. Nothing stops the same node
        // from being added twice.
        anOpenNode.setOpen(true);
        selectionNodeCollection.add(anOpenNode);
    }

    /**
     * Adds a closed SelectionNode to the SelectionGraph collection
     * @param aClosedNode the SelectionNode to add to the list. 
     */
    public void  addClosedNode(SelectionNode aClosedNode) {
        // Closed nodes stay in the collection but contribute nothing to translateGraphIntoSQL.
        aClosedNode.setOpen(false);
        selectionNodeCollection.add(aClosedNode);
    }

    /**
     * Adds a present selection edge to the list
     * @param aPresentSelectionEdge A SelectionEdge to add to the list.
     * @see it.sysaria.di.mrdm2003server.regression.SelectionEdge
     */ 
    public void  addPresentSelectionEdge(SelectionEdge aPresentSelectionEdge) {
        // The present flag decides how translateGraphIntoSQL treats the edge: present edges become
        // joins, and absent ones need an entry in subGraphMap.
        aPresentSelectionEdge.setPresent(true);
        selectionEdgeCollection.add(aPresentSelectionEdge);
    }
    
    /**
     * Check whether one side of a split has too few examples
     * @param refinement left subgraph
     * @param complementaryRefinement right subgraph
     * @return <code>true</code> if one side has between one and the configured number of examples,
     * <code>false</code> otherwise 
     */
    boolean checkExtremeSplit(SelectionGraph refinement, SelectionGraph complementaryRefinement){
    	// extract the number of examples
        int numLeftExamples=refinement.getNumberOfExamples();
        // extract the number complementary of examples
        int numRightExamples=complementaryRefinement.getNumberOfExamples();
        // a side holding at least one but no more than the configured number of examples is too small
        if(numLeftExamples>=1 && numLeftExamples<=TreeRegression.getExamplesNumber()){
            // A side with zero examples does not count as extreme; only a side holding between 1
            // and TreeRegression.getExamplesNumber() examples does. With the limit at 5, left 3
            // and right 40 gives true, left 0 and right 40 gives false, and left 6 and right 6
            // gives false.
            return true;
        }else if(numRightExamples>=1 && numRightExamples<=TreeRegression.getExamplesNumber()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adds an absent selection edge to the list
     * @param anAbsentSelectionEdge A SelectionEdge to add to the list.
     */ 
    public void  addAbsentSelectionEdge(SelectionEdge anAbsentSelectionEdge) {
        // Callers must also put this edge's subgraph into subGraphMap, because
        // translateGraphIntoSQL and both clone routines read an entry for every absent edge.
        anAbsentSelectionEdge.setPresent(false);
        selectionEdgeCollection.add(anAbsentSelectionEdge);
    }

    /**
     * Set the target node in the SelectionGraph.
     * @param targetTable The table for the target node
     */
    public void setTargetNode(Table targetTable) {
        // A new target node is appended without removing an earlier one. findTargetNode returns
        // the first target in collection order, so a second call does not change lookups.
        SelectionNode initialSelectionNode = new SelectionNode(targetTable);
        initialSelectionNode.setOpen(true);
        initialSelectionNode.setTargetNode(true);
        selectionNodeCollection.add(initialSelectionNode);
    }

    
    /**
     * Clone a SelectionGraph.
     * @return A SelectionGraph that is a clone of an existing one.
     */
    public SelectionGraph cloneGraph() {
        // Nodes and edges are cloned and every subgraph is cloned recursively. Each absent edge
        // needs a map entry, or the cast yields null and the nested cloneGraph throws
        // NullPointerException. Row and example counts are copied, but not the MSE, tree level,
        // split type, query contents or temporary regression function. The regression node and
        // function are the same objects as here.
        SelectionGraph newRefinement = new SelectionGraph();
        newRefinement.setSelectionNodeToBeMaterialized(getSelectionNodeToBeMaterialized());
        Iterator selectionNodesIterator = selectionNodeCollection.iterator();
        while (selectionNodesIterator.hasNext()) {
            SelectionNode currentSelectionNode = (SelectionNode) selectionNodesIterator.next();
            if (currentSelectionNode.isOpen()) {
                newRefinement.addOpenNode(currentSelectionNode.cloneSelectionNode());
            } else {
                newRefinement.addClosedNode(currentSelectionNode.cloneSelectionNode());
            }
        }
        Iterator selectionEdgeIterator = selectionEdgeCollection.iterator();
        while (selectionEdgeIterator.hasNext()) {
            SelectionEdge currentSelectionEdge = (SelectionEdge) selectionEdgeIterator.next();
            SelectionEdge clonedEdge = currentSelectionEdge.cloneSelectionEdge();
            if (currentSelectionEdge.isPresent()) {
				newRefinement.addPresentSelectionEdge(clonedEdge);
			} else {
                newRefinement.addAbsentSelectionEdge(clonedEdge);
                // The subgraph is keyed by the cloned edge, since the new graph's edge collection
                // holds the clones.
                newRefinement.getSubGraphMap().put(clonedEdge,((SelectionGraph) subGraphMap.get(currentSelectionEdge)).cloneGraph());
            }
        }
        newRefinement.setRegressionNode(getRegressionNode());
        newRefinement.setRegressionFunction(getRegressionFunction());
        newRefinement.setNumberOfExamples(getNumberOfExamples());
        newRefinement.setNumberOfRows(getNumberOfRows());
        if (matGraph != null) {
			newRefinement.matGraph = matGraph.cloneMatGraph();
		}
        return newRefinement;
    }

    /**
     * Clone a selection graph adding a condition to a selection node.
     * @param node selection node to refine
     * @param aCondition condition to add
     * @return refinement with the new condition
     */
    public SelectionGraph cloneGraph(SelectionNode node, RegressionCondition aCondition) {
        // create new graph
        SelectionGraph newRefinement = new SelectionGraph();
        newRefinement.setSelectionNodeToBeMaterialized(getSelectionNodeToBeMaterialized());
        // take all the nodes
        Iterator selectionNodesIterator = selectionNodeCollection.iterator();
        while (selectionNodesIterator.hasNext()) {
            SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
            SelectionNode clonedNode=currentSelectionNode.cloneSelectionNode();
           	// if node is the node to add condition
            if (currentSelectionNode.equals(node)) {
                // The original node is matched with equals, and only its clone receives the
                // condition, so the source graph is left unchanged.
                clonedNode.addPositiveCondition(aCondition);
            }
            // if node is open add it to the graph open nodes
            if (currentSelectionNode.isOpen()) {
                newRefinement.addOpenNode(clonedNode);
            } else {
                newRefinement.addClosedNode(clonedNode);
            }
        }
        // take all the edges
        Iterator selectionEdgeIterator = selectionEdgeCollection.iterator();
        while (selectionEdgeIterator.hasNext()) {
            SelectionEdge currentSelectionEdge = (SelectionEdge) selectionEdgeIterator.next();
            SelectionEdge clonedEdge = currentSelectionEdge.cloneSelectionEdge();
            if (currentSelectionEdge.isPresent()) {
                newRefinement.addPresentSelectionEdge(clonedEdge);
            } else {
                newRefinement.addAbsentSelectionEdge(clonedEdge);
                newRefinement.getSubGraphMap().put(clonedEdge,((SelectionGraph)subGraphMap.get(currentSelectionEdge)).cloneGraph());
            }
        }
        // Row and example counts and the materialized graph are not copied here, so the result has
        // no matGraph. getSubgraph uses it as the body of a subgraph.
        newRefinement.setRegressionNode(getRegressionNode());
        newRefinement.setRegressionFunction(getRegressionFunction());
        return newRefinement;
    }
    
    /**
     * Find the best reinterative continuous split refinement for the given graph
     * @param elaboratedSchema elaborated schema of the graph
     * @return the pair of reinterative refinements that produce the minimum MSE using a continuos split
     * over all the attributes of all the tables
     */
    public PairRefinements chooseBestContinuosSplitRefinement( ElaboratedSchema elaboratedSchema) {
        // Returns the pair with the lowest weighted MSE over every threshold of every usable
        // continuous attribute of every open, non-subgraph node. getMatGraph() must be set with a
        // MaterializedTable on its selection node. getNumberOfRows() must be set on this graph for
        // the check against the left count.
        SelectionNode selectionNodeRefinement=null; // selectionNode selected for carrying
        // out the split
        SelectionGraph newRefinement=new SelectionGraph(); // reifinement carrying out the split
        PairRefinements newRefinements=null; // temporal variable to store a generic pair of refinements
        ResultSet queryResult=null; // result of the query returned by database
        ArrayList selectionNodesList=new ArrayList(); // temporal list of selection node
        Float attributeValueX1=null; //left threshold
        Float attributeValueX2=null; //right threshold
        SelectionGraph newComplementaryRefinement=null; // right part of a split
        float attributeValueX1Number=0;
        float attributeValueX2Number=0;
        SelectionNode targetNode=findTargetNode(); // extract the target node from the graph
        // instantiate new pair of refinements for saving the best refinements found at the end
        PairRefinements bestContinuosRefinements=new PairRefinements(true);
        // set the MSE at initial value of a split
        bestContinuosRefinements.setMSE(10000000);
        // A pair replaces the pair constructed with true only when its MSE is below the starting
        // value 10000000. If no threshold qualifies, that pair is returned, and callers test it
        // with noneRefinementsFound().
        PairRefinements pairRefinements=null; // pair of refinement retuned from split computation
        // take all the continuous attributes
        if(existsAnyContinuousVariables(elaboratedSchema.getTargetAttribute())){
            // there are continuos variables
            try{
                // extract the list of the nodes from the graph
                Iterator selectionNodesIterator=getSelectionNodes().iterator();
                while(selectionNodesIterator.hasNext()){
                    // take the current selection node
                    SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
                    // Closed and subgraph nodes are never split.
                    if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                        SelectionNode clonedSelectionNode=currentSelectionNode.cloneSelectionNode();
                        //take table of current node
                        Table table=currentSelectionNode.getTable();
                        // take the attribute list of current table
                        ArrayList attributeList=table.getAttributes();
                        // take iterator on the attribute list
                        Iterator attributeListIterator=attributeList.iterator();
                        while(attributeListIterator.hasNext()){
                            //take current attribute
                            Attribute currentAttribute=(Attribute)attributeListIterator.next();
                            // take type of the current attribute
                            short attributeType=currentAttribute.getAttributeType();
                            // if the attribute is a continuos attribute
                            if(attributeType==1){
                                // if the attribute is not the target attribute
                                if(! (currentAttribute.getOriginalTableName() +
                                	currentAttribute.getOriginalAttributeName()).equals(
                                    elaboratedSchema.getTargetAttribute().getOriginalTableName()+
                                    elaboratedSchema.getTargetAttribute().getOriginalAttributeName())
                                    ){ 
                                    // if the attribute is not primary key and not a foreign key
	                                if(! (currentAttribute.isPrimaryKey()) && ! (currentAttribute.isForeignKey())){
	                                	// extracts the possible discretizing values from the adtabase
	                                    TreeSet thresholdValues=discretizeContinuosValuesMat(currentAttribute);
	                                    // take iterator on the thresholds
	                                    Iterator thresholdValuesIterator=thresholdValues.iterator();
	                                    // iterate on threshold
	                                    while(thresholdValuesIterator.hasNext()){
	                                        // take current threshold
	                                        Float thresholdFloat=((Float)(thresholdValuesIterator.next()));
	                                        // clone the graph refinement for the current computations
	                                        newRefinement=cloneGraph();
	                                        // instantiate a new right refinement
	                                        newComplementaryRefinement=new SelectionGraph();
	                                        // take the value of the current fthreshold
	                                        float threshold=thresholdFloat.floatValue();
	                                        // The threshold condition is written twice, once on
	                                        // the logical node and once on the materialized
	                                        // selection node, whose table must be a
	                                        // MaterializedTable.
	                                        MaterializedTable matTable = (MaterializedTable)this.getMatGraph().getSelNode().getTable();
	                                        
		                                    RegressionCondition conditionToAdd;
		                                    // When the node holds a residual for this attribute,
		                                    // the logical condition tests the residual instead of
		                                    // the raw column.
		                                    ResidualAttribute residual = currentSelectionNode.getResidualAttribute(currentAttribute);
		                                    if (residual == null) {
		                                    	conditionToAdd = new RegressionCondition (currentAttribute,2, new Float(threshold));
		                                    } else {
			                                    conditionToAdd = new RegressionCondition (residual,2, new Float(threshold));
		                                    }
		                                    RegressionCondition matConditionToAdd = new RegressionCondition (matTable.getAttribute(currentAttribute),2, new Float(threshold));
		                                    // newRefinement is a fresh clone for every threshold,
		                                    // so conditions never pile up across thresholds.
		                                    Iterator selectionNodeIterator = newRefinement.getSelectionNodes().iterator();
		                                    while (selectionNodeIterator.hasNext()) {
		                                     	selectionNodeRefinement = (SelectionNode)selectionNodeIterator.next();
		                                       	// Only the first open, non-subgraph node with the
		                                       	// same table name is refined; the break stops at it.
		                                       	if (selectionNodeRefinement.isOpen() && !selectionNodeRefinement.isSubGraphNode() && 
		                                       	        selectionNodeRefinement.getTableName().equals(currentSelectionNode.getTableName())) {
		                                       		// The complement must be built before the condition
		                                       		// is added below. It clones newRefinement, so a
		                                       		// later call would put the condition on both sides.
		                                       		newComplementaryRefinement = getComplementaryRefinement(newRefinement,currentSelectionNode,conditionToAdd);
		                                     		// add the condition to the selection node
		                                     		selectionNodeRefinement.addPositiveCondition(conditionToAdd);
		                                     		
		                                     		// The materialized condition is added before the
		                                     		// complementary materialized graph is derived, so
		                                     		// that derivation receives the refined materialized
		                                     		// graph with its condition.
		                                     		newRefinement.matGraph.getSelNode().addPositiveCondition(matConditionToAdd);
		                                        	// materialize complementary refinement
		                                        	newComplementaryRefinement.matGraph = this.matGraph.getComplementaryRefinement(newRefinement.matGraph,elaboratedSchema);
		                                        	// materialize discrete continuos split refinement
		                                        	newRefinement.matGraph.materializeDiscreteContinuosRefinement();
		                                       		// Both sides are materialized before any row count
		                                       		// below is taken on them.
		                                       		newComplementaryRefinement.matGraph.materializeComplementaryRefinement();
		                                       		break;
		                                     	} 
		                                    }  
	                                        
	                                        // translate the refinement into SQL
	                                        newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
	                                        // The logical queries are rebuilt so the stored
	                                        // QueryGraphs match the new conditions. The counts
	                                        // below come from the materialized queries.
	                                        newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());
	                                        int mumberOfRowsLeft=0;
	                                        mumberOfRowsLeft=newRefinement.getMatGraph().getQuery().getCount();
	                                        newRefinement.getMatGraph().getQuery().closeStatement();
	                                        newRefinement.setNumberOfRows(mumberOfRowsLeft);
	                                        newRefinement.getMatGraph().setNumberOfRows(mumberOfRowsLeft);
	                                        // query to the database of the right refinement
	                                        int numberOfRowsRight=0;
	                                        // store the number of row returned by query
	                                        numberOfRowsRight=newComplementaryRefinement.getMatGraph().getQuery().getCount();
	                                        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
	                                        // store the number of row in the complementary graph
	                                        newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);
	                                        newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
	                                        // take the number of row in this node
	                                        int numRows=getNumberOfRows();
	                                        // take the key attribute of the entity table
	                                        Attribute key=elaboratedSchema.
	                                                getTargetAttribute().getParentTable().getPrimaryKey();
	                                        // Example counts must be filled in before
	                                        // checkExtremeSplit, which reads them from both
	                                        // graphs. After that, a threshold whose left side
	                                        // keeps all getNumberOfRows() rows of this graph is
	                                        // skipped, because it separates nothing. While
	                                        // numberOfRows is still 0, that test never excludes a
	                                        // non-empty left side.
	                                        computeNumberOfExamplesMat(newRefinement,newComplementaryRefinement,key);
	                                        // check for splits ending in the target node
	                                        if(!checkExtremeSplit(newRefinement,newComplementaryRefinement)){
                                                    //check for splits carrying NULL values
	                                            if(mumberOfRowsLeft!=numRows){
	                                                // find the best regression function  on the new nodes
	                                                RegressionFunction leftFunction=findBestRegressionFunction(newRefinement,targetNode,elaboratedSchema.getTargetAttribute(), mumberOfRowsLeft,key);
	                                                // Each side gets its own best function, fitted on
	                                                // its own graph and row count. The target node
	                                                // passed in belongs to this graph, not to either
	                                                // side.
	                                                RegressionFunction rightFunction=findBestRegressionFunction(newComplementaryRefinement,targetNode, elaboratedSchema.getTargetAttribute(), numberOfRowsRight,key);
	                                                // With getAvgEstimatedY off, the two errors are
	                                                // weighted by row counts; with it on, by example
	                                                // counts. Either way computeMSE writes the result
	                                                // into this graph's MSE field.
	                                                if(!TreeRegression.getAvgEstimatedY()){
	                                                    computeMSE(leftFunction,mumberOfRowsLeft,rightFunction,numberOfRowsRight);
	                                                }else{
	                                                    computeMSE(leftFunction,newRefinement.getNumberOfExamples(),rightFunction,newComplementaryRefinement.getNumberOfExamples());
	                                                }
	                                                // Each side also keeps its own error, which
	                                                // compareTo uses when graphs are ordered.
	                                                newRefinement.setMSE(leftFunction.getResubstitutionError());
	                                                newComplementaryRefinement.setMSE(rightFunction.getResubstitutionError());
	                                                
	                                                newRefinement.getMatGraph().setMSE(leftFunction.getResubstitutionError());
	                                                // getMSE() a few lines below returns the value
	                                                // computeMSE just wrote into this graph, so no other
	                                                // computeMSE call may come in between.
	                                                newComplementaryRefinement.getMatGraph().setMSE(rightFunction.getResubstitutionError());
	                                                // instantiate a new pair of refinements
	                                                pairRefinements=new PairRefinements(newRefinement,newComplementaryRefinement);
	                                                // set the MSE of the pair of refinements (= MSE splitting)
	                                                pairRefinements.setMSE(getMSE());
	                                                // check if the pair of refinement produces a better split (lower MSE)
	                                                if(bestContinuosRefinements.getMSE()>pairRefinements.getMSE()){
	                                                    // The strict comparison keeps the first pair found
	                                                    // among pairs with equal MSE.
	                                                    bestContinuosRefinements=pairRefinements;
	                                                }	                                                
	                                           }
	                                        }
	                                    }
	                                }
                                }
                            } 
                        }
                    }
                }
                // return the best refinements produced by a continuous split in this Graph
                return bestContinuosRefinements;
            }catch(SQLException ex){
                // An SQLException ends the whole search; the best pair found before it is still
                // returned below.
                ex.printStackTrace();
            }
        }
        return bestContinuosRefinements;
    }

    /**
     * Find the best reinterative continuous split refinement for the given graph and
     * for a particular attribute
     * @param elaboratedSchema elaborated schema
     * @param attributeChoosed the attribute for which we want to find the best split value
     * @return the pair of reinterative refinements that produce the minimum MSE using a continuos split
     * on the specifyed attributeChoosed of all the tables
     */
    public PairRefinements chooseBestContinuosSplitRefinement( ElaboratedSchema elaboratedSchema, Attribute attributeChoosed) {
        // This is the same search as the overload above, limited to attributes equal to
        // attributeChoosed. No type, target or key filter is applied, so the caller must pass a
        // suitable attribute. Here the materialized condition also maps the residual when there is
        // one.
        SelectionNode selectionNodeRefinement=null; //selectionNode selected for carrying out the split
        SelectionGraph newRefinement=new SelectionGraph(); // reifinement carrying out the split
        PairRefinements newRefinements=null; // temporal variable to store a generic pair of refinements
        ResultSet queryResult=null; // result of the query returned by database
        ArrayList selectionNodesList=new ArrayList(); // temporal list of selection node
        Float attributeValueX1=null; // left threshold
        Float attributeValueX2=null; // right hthreshold
        SelectionGraph newComplementaryRefinement=null; // right part of a split
        float attributeValueX1Number=0;
        float attributeValueX2Number=0;
        // extract the target node from the graph
        SelectionNode targetNode=findTargetNode(); 
        // instantiate new pair of refinements for saving the best refinements found at the end
        PairRefinements bestContinuosRefinements=new PairRefinements(true);
        // set the MSE at initial value of a split
        bestContinuosRefinements.setMSE(10000000);
        PairRefinements pairRefinements=null;
        // take all the continuous attributes
        if(existsAnyContinuousVariables(elaboratedSchema.getTargetAttribute())){
            // there are continuos variables
            try{
                // extract the list of the nodes from the graph
                Iterator selectionNodesIterator=getSelectionNodes().iterator();
                while(selectionNodesIterator.hasNext()){
                    // take the current selection node
                    SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
                    if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                        SelectionNode clonedSelectionNode=currentSelectionNode.cloneSelectionNode();
                        //take table of current node
                        Table table=currentSelectionNode.getTable();
                        // take the attribute list of current table
                        ArrayList attributeList=table.getAttributes();
                        // take iterator on the attribute list
                        Iterator attributeListIterator=attributeList.iterator();
                        while(attributeListIterator.hasNext()){
                            //take current attribute
                            Attribute currentAttribute=(Attribute)attributeListIterator.next();
                            // take type of the current attribute
                            short attributeType=currentAttribute.getAttributeType();
                            	// if the attribute match the one we look for
                                if(currentAttribute.equals(attributeChoosed)){ 
                                	// extracts the possible discretizing values from the adtabase
                                    TreeSet thresholdValues=discretizeContinuosValuesMat(currentAttribute);
                                    // take iterator on the threshods
                                    Iterator thresholdValuesIterator=thresholdValues.iterator();
                                    // iterate on possible threshods
                                    while(thresholdValuesIterator.hasNext()){
                                        // take current threshold
                                        Float thresholdFloat=(Float)(thresholdValuesIterator.next());
                                        // clone the graph refinement for the current computations
                                        newRefinement=new SelectionGraph();
                                        newRefinement=cloneGraph();
                                        // istantiate a new right refinement
                                        newComplementaryRefinement=new SelectionGraph();
                                        // take the value of the current fthreshold
                                        float threshold=thresholdFloat.floatValue();
                                        MaterializedTable matTable = (MaterializedTable)this.getMatGraph().getSelNode().getTable();
                                        
	                                    RegressionCondition conditionToAdd;
	                                    RegressionCondition matConditionToAdd;
	                                    ResidualAttribute residual = currentSelectionNode.getResidualAttribute(currentAttribute);
	                                    if (residual == null) {
	                                    	conditionToAdd = new RegressionCondition (currentAttribute,2, new Float(threshold));
	                                    	matConditionToAdd = new RegressionCondition (matTable.getAttribute(currentAttribute),2, new Float(threshold));
	                                    } else {
		                                    conditionToAdd = new RegressionCondition (residual,2, new Float(threshold));
		                                    matConditionToAdd = new RegressionCondition (matTable.getAttribute(residual),2, new Float(threshold));
	                                    }
	                                    Iterator selectionNodeIterator = newRefinement.getSelectionNodes().iterator();
	                                    while (selectionNodeIterator.hasNext()) {
	                                     	selectionNodeRefinement = (SelectionNode)selectionNodeIterator.next();
	                                       	if (selectionNodeRefinement.isOpen() && !selectionNodeRefinement.isSubGraphNode() && 
	                                       	        selectionNodeRefinement.getTableName().equals(currentSelectionNode.getTableName())) {
	                                       		// Built before the condition is added to the node,
	                                       		// for the same reason as in the overload above.
	                                       		newComplementaryRefinement = getComplementaryRefinement(newRefinement,currentSelectionNode,conditionToAdd);
	                                     		// add the condition to the selection node
	                                     		selectionNodeRefinement.addPositiveCondition(conditionToAdd);
	                                     		
	                                     		newRefinement.matGraph.getSelNode().addPositiveCondition(matConditionToAdd);
	                                        	// materialize complementary refinement
	                                        	newComplementaryRefinement.matGraph = this.matGraph.getComplementaryRefinement(newRefinement.matGraph,elaboratedSchema);
	                                        	// materialize discrete continuos split refinement
	                                        	newRefinement.matGraph.materializeDiscreteContinuosRefinement();
	                                       		newComplementaryRefinement.matGraph.materializeComplementaryRefinement();
	                                       		break;
	                                     	} 
	                                    }  
                                        
                                        // translate the refinement into SQL
                                        newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
                                        newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());
                                        // query to the database of the left refinement
                                        int numberOfRowsLeft=0;
                                        // extract a number of rows in the left side of the split
                                        numberOfRowsLeft=newRefinement.getMatGraph().getQuery().getCount();
                                        newRefinement.getMatGraph().getQuery().closeStatement();
                                        newRefinement.getMatGraph().setNumberOfRows(numberOfRowsLeft);
                                        newRefinement.setNumberOfRows(numberOfRowsLeft);
                                        // query to the database of the right refinement
                                        int numberOfRowsRight=0;
                                        // store the number of row returned by query
                                        numberOfRowsRight=newComplementaryRefinement.getMatGraph().getQuery().getCount();
                                        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
                                        // store the number of row in the complementary graph
                                        newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
                                        newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);
                                        // take the number of row in this node
                                        int numRows=getNumberOfRows();
                                        // take the key attribute of the entity table
                                        Attribute key=elaboratedSchema.
                                                getTargetAttribute().getParentTable().getPrimaryKey();
                                        computeNumberOfExamplesMat(newRefinement,newComplementaryRefinement,key);
                                            // check for splits ending in the target node
                                            if(!checkExtremeSplit(newRefinement,newComplementaryRefinement)){
                                                // Thresholds whose left side keeps every row of this
                                                // graph are skipped.
                                                if(numberOfRowsLeft!=numRows){
                                                        // find the best regression function  on the new nodes
	                                                    RegressionFunction leftFunction=findBestRegressionFunction(newRefinement,targetNode,elaboratedSchema.getTargetAttribute(), numberOfRowsLeft,key);
	                                                    RegressionFunction rightFunction=findBestRegressionFunction(newComplementaryRefinement,targetNode, elaboratedSchema.getTargetAttribute(), numberOfRowsRight,key);
	                                                    //store the values of the new computed MSE
	                                                    if(!TreeRegression.getAvgEstimatedY()){
	                                                        computeMSE(leftFunction,numberOfRowsLeft,rightFunction,numberOfRowsRight);
	                                                    }else{
	                                                        computeMSE(leftFunction,newRefinement.getNumberOfExamples(),rightFunction,newComplementaryRefinement.getNumberOfExamples());
	                                                    }
	                                                    newRefinement.setMSE(leftFunction.getResubstitutionError());
	                                                    newComplementaryRefinement.setMSE(rightFunction.getResubstitutionError());
	                                                    // istantiate a new pair of refinements
	                                                    pairRefinements=new PairRefinements(newRefinement,newComplementaryRefinement);
	                                                    // set the MSE of the pair of refinements (= MSE splitting)
	                                                    pairRefinements.setMSE(getMSE());
	                                                    // check if the pair of refinement produces a better split (lower MSE)
	                                                    if(bestContinuosRefinements.getMSE()>pairRefinements.getMSE()){
	                                                        bestContinuosRefinements=pairRefinements;
	                                                    }
	                                            }
                                            }
                                    }
                                }
                        }
                    }
                }
                // return the best refinements produced by a continuous split in this Graph considering a given attribute
                return bestContinuosRefinements;
            }catch(SQLException ex){
                // An SQLException ends the search; the best pair so far is returned below.
                ex.printStackTrace();
            }
        }
        return bestContinuosRefinements;
    }

    
    /**
     * This is the lookahead form. The node to split is found in this graph by
     * chosenSelectionNode's table name, and attributes match attributeChoosed by alias name rather
     * than equals. The complement is built from startingRefinement, the graph the lookahead
     * started from, not from this graph's clone.
     */
    public PairRefinements chooseBestContinuosSplitRefinementInLookahead(ElaboratedSchema elaboratedSchema, Attribute attributeChoosed, SelectionGraph startingRefinement, SelectionNode chosenSelectionNode) {
        SelectionNode selectionNodeRefinement=null; //selectioNnode selected for carrying out the split
        SelectionGraph newRefinement=new SelectionGraph(); //reifinemetn carrying out the split
        PairRefinements newRefinements=null;
        ResultSet queryResult=null;
        Float attributeValueX1=null;
        Float attributeValueX2=null;
        SelectionGraph newComplementaryRefinement=null;
        float attributeValueX1Number=0;
        float attributeValueX2Number=0;
        // cerca il target node
        SelectionNode targetNode=findTargetNode();
        SelectionNode currentSelectionNode = null;
        PairRefinements bestContinuosRefinements=new PairRefinements(true);
        bestContinuosRefinements.setMSE(10000000);
        PairRefinements pairRefinements=null;
        //scorre tutti gli attributi continui
        if(existsAnyContinuousVariables(elaboratedSchema.getTargetAttribute())){
            try{
            	Iterator selectionNodesIterator = this.getSelectionNodes().iterator();
            	while (selectionNodesIterator.hasNext()) {
            	 	SelectionNode currentNode=(SelectionNode)selectionNodesIterator.next();
            	 	// Unlike the other searches, the open flag is not checked here; the first
            	 	// non-subgraph node with the same table name is taken.
            	 	if (!currentNode.isSubGraphNode()) {
            	 		if (currentNode.getTableName().equals(chosenSelectionNode.getTableName())) {
            	 			currentSelectionNode = currentNode;
            	 			break;
            	 		}
            	 	}
            	}
                	// If no node matched, currentSelectionNode is still null and this line throws
                	// NullPointerException, which the SQLException handler does not catch.
                	Table table=currentSelectionNode.getTable();
                	// take the attribute list of current table
                	ArrayList attributeList=table.getAttributes();
                	// take iterator on the attribute list
                	Iterator attributeListIterator=attributeList.iterator();
                	while(attributeListIterator.hasNext()){
                		//take current attribute
                		Attribute currentAttribute=(Attribute)attributeListIterator.next();
                		// take type of the current attribute
                		short attributeType=currentAttribute.getAttributeType();
                		// if the attribute match the one we look for
                		if(currentAttribute.getAliasName().equals(attributeChoosed.getAliasName())){ 
                			// extracts the possible discretizing values from the adtabase
                			TreeSet thresholdValues=discretizeContinuosValuesMat(currentAttribute);
                			// take iterator on the threshods
                			Iterator thresholdValuesIterator=thresholdValues.iterator();
                			// iterate on possible threshods
                			while(thresholdValuesIterator.hasNext()){
                				Float thresholdFloat=(Float)(thresholdValuesIterator.next());
                				newRefinement=new SelectionGraph();
                                // clone the graph refinement for the current computations
                                newRefinement=cloneGraph();
                                // istantiate a new right refinement
                                newComplementaryRefinement=new SelectionGraph();
                                // take the value of the current fthreshold
                                float threshold=thresholdFloat.floatValue();
                                MaterializedTable matTable = (MaterializedTable)this.getMatGraph().getSelNode().getTable();
                                
                                RegressionCondition conditionToAdd;
                                RegressionCondition matConditionToAdd;
                                ResidualAttribute residual = currentSelectionNode.getResidualAttribute(currentAttribute);
                                if (residual == null) {
                                 	conditionToAdd = new RegressionCondition (currentAttribute,2, new Float(threshold));
                                 	matConditionToAdd = new RegressionCondition (matTable.getAttribute(currentAttribute),2, new Float(threshold));
                                } else {
	                                conditionToAdd = new RegressionCondition (residual,2, new Float(threshold));
	                                matConditionToAdd = new RegressionCondition (matTable.getAttribute(residual),2, new Float(threshold));
                                }
                                Iterator selectionNodeIterator = newRefinement.getSelectionNodes().iterator();
                                while (selectionNodeIterator.hasNext()) {
                                 	selectionNodeRefinement = (SelectionNode)selectionNodeIterator.next();
                                   	if (selectionNodeRefinement.isOpen() && !selectionNodeRefinement.isSubGraphNode() && 
                                   	        selectionNodeRefinement.getTableName().equals(currentSelectionNode.getTableName())) {                                   		
                                   		// The complement comes from startingRefinement plus the
                                   		// condition, and it is built before the condition is added
                                   		// to newRefinement's node.
                                   		newComplementaryRefinement = getComplementaryRefinement(startingRefinement,newRefinement,currentSelectionNode,conditionToAdd);
                                 		// add the condition to the selection node
                                 		selectionNodeRefinement.addPositiveCondition(conditionToAdd);
                                 		
                                 		newRefinement.matGraph.getSelNode().addPositiveCondition(matConditionToAdd);
                                    	// materialize complementary refinement
                                    	newComplementaryRefinement.matGraph=this.matGraph.getComplementaryRefinement(startingRefinement.matGraph,newRefinement.matGraph,elaboratedSchema);
                                    	// materialize discrete continuos split refinement
                                    	newRefinement.matGraph.materializeDiscreteContinuosRefinement();
                                   		newComplementaryRefinement.matGraph.materializeComplementaryRefinement();
                                   		break;
                                 	} 
                                }  

                				// genera quindi le due query, sinistra e destra
                				newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
                				newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());
                				// calcola il numero di righe estratto dalle due query
                				int numberOfRowsLeft=0;
                                numberOfRowsLeft=newRefinement.getMatGraph().getQuery().getCount();
                                newRefinement.getMatGraph().getQuery().closeStatement();                                
                                newRefinement.getMatGraph().setNumberOfRows(numberOfRowsLeft);
                                newRefinement.setNumberOfRows(numberOfRowsLeft);
                                int numberOfRowsRight=0;
                                numberOfRowsRight=newComplementaryRefinement.getMatGraph().getQuery().getCount();
                                newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
                                newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
                                newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);
                                // estrae l'attributo chiave
                                int numRows=getNumberOfRows();
                                Attribute key=elaboratedSchema.getTargetAttribute().getParentTable().getPrimaryKey();
                                computeNumberOfExamplesMat(newRefinement,newComplementaryRefinement,key);
	                                // verifica che lo split non termini sul target node
	                                if(!checkExtremeSplit(newRefinement,newComplementaryRefinement)){ 
	                                    // These are the same guards as in the other searches: the
	                                    // split must not be extreme, and the left side must not
	                                    // keep every row of this graph.
	                                    if( numberOfRowsLeft!=numRows){
		                                    RegressionFunction leftFunction=findBestRegressionFunction(newRefinement,targetNode,elaboratedSchema.getTargetAttribute(), numberOfRowsLeft,key);
		                                    RegressionFunction rightFunction=findBestRegressionFunction(newComplementaryRefinement,targetNode,elaboratedSchema.getTargetAttribute(), numberOfRowsRight,key);
		                                    if(!TreeRegression.getAvgEstimatedY()){
		                                        computeMSE(leftFunction,numberOfRowsLeft,rightFunction,numberOfRowsRight);
		                                    }else{
		                                        computeMSE(leftFunction,newRefinement.getNumberOfExamples(),rightFunction,newComplementaryRefinement.getNumberOfExamples());
		                                    }
		                                    newRefinement.setMSE(leftFunction.getResubstitutionError());
		                                    newComplementaryRefinement.setMSE(rightFunction.getResubstitutionError());
		                                    pairRefinements=new PairRefinements(newRefinement,newComplementaryRefinement);
		                                    pairRefinements.setMSE(getMSE());
		                                    if(bestContinuosRefinements.getMSE()>pairRefinements.getMSE()){
		                                        bestContinuosRefinements=pairRefinements;
		                                    }
	                                    }
	                                }
    							}
            				}
                        }
            }catch(SQLException ex){
                ex.printStackTrace();
            }
        }
        // ritorna il miglior set di refinement ottenuti col metodo di splitting continuo.
        return bestContinuosRefinements;
    }

    /**
     * Find the best reinterative discrete split refinement for the given graph.
     * @param elaboratedSchema elaborated schema of the graph
     * @param attributeChoosed the attribute for which we want to find the best split value
     * @return the pair of reinterative refinements that produce the minimum MSE using a discrete split
     * over the specifyed attributeChoosed
     */
    public PairRefinements chooseBestDiscreteSplitRefinement( ElaboratedSchema elaboratedSchema, Attribute attributeChoosed) {
        // Collects one best pair per matching attribute and returns the lowest under
        // Collections.min; an empty list gives the pair constructed with true. It runs only when a
        // usable continuous attribute exists somewhere in the graph, even though the split itself
        // is discrete.
        SelectionNode selectionNodeRefinement=null;
        PairRefinements newRefinements=null,bestDiscreteSplitRefinements=null;
        ResultSet queryResult=null;
        ArrayList possibleDiscreteRefinements=new ArrayList();
        DiscreteSplit discreteSplit;
        // existence of continuous variables
        if(existsAnyContinuousVariables(elaboratedSchema.getTargetAttribute())){
            try{
                Iterator selectionNodesIterator=getSelectionNodes().iterator();
                while(selectionNodesIterator.hasNext()){
                    SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
                    if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                        SelectionNode clonedSelectionNode=currentSelectionNode.cloneSelectionNode();
                        Table table=currentSelectionNode.getTable();
                        ArrayList attributeList=table.getAttributes();
                        Iterator attributeListIterator=attributeList.iterator();
                        while(attributeListIterator.hasNext()){
                            Attribute currentAttribute=(Attribute)attributeListIterator.next();
                            short attributeType = currentAttribute.getAttributeType();
                            if(currentAttribute.equals(attributeChoosed)){
                                // Distinct values are read from the materialized column that
                                // corresponds to the attribute, not through the logical query.
                                String attributeName=((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(currentAttribute).getAttributeName();
                                queryResult=getMatGraph().getQuery().getResultsetDistinctMat(attributeName);                            
                                TreeSet discreteAttributeValues=new TreeSet();
                                Object attributeValue;
                                // TreeSet uses natural ordering, so the values must be non-null
                                // and mutually comparable. A SQL NULL, returned by getObject as
                                // null, would make add throw.
                                while(queryResult.next()){
                                    attributeValue=queryResult.getObject(attributeName);
                                    discreteAttributeValues.add(attributeValue);
                                }
                                queryResult.close();
                                getMatGraph().getQuery().closeStatement();
                                // there are possible values to split the graph
                                if(!(discreteAttributeValues.isEmpty()) && discreteAttributeValues.size()>1){
                                    // At least two distinct values are needed, because a single
                                    // value cannot split the rows. DiscreteSplit receives this
                                    // graph and its stored row count.
                                    discreteSplit=new DiscreteSplit(this,getNumberOfRows());
                                    // find the best reinterative refinement relative to current attribute considered
                                    newRefinements=discreteSplit.findBestDiscreteSplit(discreteAttributeValues,currentAttribute,currentSelectionNode,elaboratedSchema.getTargetAttribute(),elaboratedSchema);
                                    if(!newRefinements.noneRefinementsFound()){
                                        possibleDiscreteRefinements.add(newRefinements);
                                    } 
                                }
                            }
                        }
                    }
                }
            }catch(SQLException ex){
                ex.printStackTrace();
            }
        }
        // takes the best refinement from the list
        if(!possibleDiscreteRefinements.isEmpty()){
            bestDiscreteSplitRefinements=(PairRefinements)Collections.min(possibleDiscreteRefinements);
        }else{
            bestDiscreteSplitRefinements=new PairRefinements(true);
        }
        return bestDiscreteSplitRefinements;
    }

    
    /**
     * This is the lookahead form. The node is found by table name and the attribute by alias name,
     * and the search returns at the first attribute that yields a pair instead of taking a
     * minimum. Otherwise it falls back to the pair constructed with true.
     */
    public PairRefinements chooseBestDiscreteSplitRefinementInLookahead(ElaboratedSchema elaboratedSchema, Attribute attributeChoosed, SelectionGraph startingRefinement, SelectionNode chosenSelectionNode) {
        PairRefinements newRefinements = null;
        PairRefinements bestDiscreteSplitRefinements = null;
        ResultSet queryResult = null;
        SelectionNode currentSelectionNode = null;
        // existence of continuous variables
        if(existsAnyContinuousVariables(elaboratedSchema.getTargetAttribute())){
            try{
            	Iterator selectionNodesIterator = this.getSelectionNodes().iterator();
            	while (selectionNodesIterator.hasNext()) {
            	 	SelectionNode currentNode=(SelectionNode)selectionNodesIterator.next();
            	 	if (!currentNode.isSubGraphNode()) {
            	 		if (currentNode.getTableName().equals(chosenSelectionNode.getTableName())) {
            	 			currentSelectionNode = currentNode;
            	 			break;
            	 		}
            	 	}
            	}
                // Throws NullPointerException when no non-subgraph node has chosenSelectionNode's
                // table name.
                Table table=currentSelectionNode.getTable();
                ArrayList attributeList=table.getAttributes();
                Iterator attributeListIterator=attributeList.iterator();
                while(attributeListIterator.hasNext()){
                    Attribute currentAttribute=(Attribute)attributeListIterator.next();
                    short attributeType = currentAttribute.getAttributeType();
                    if(currentAttribute.getAliasName().equals(attributeChoosed.getAliasName())){
                        String attributeName=((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(currentAttribute).getAttributeName();
                        queryResult=getMatGraph().getQuery().getResultsetDistinctMat(attributeName);                            
                        TreeSet discreteAttributeValues=new TreeSet();
                        Object attributeValue;
                        while(queryResult.next()){
                            attributeValue=queryResult.getObject(attributeName);
                            discreteAttributeValues.add(attributeValue);
                        }
                        queryResult.close();
                        getMatGraph().getQuery().closeStatement();
                        // there are possible values to split the graph
                        if(!(discreteAttributeValues.isEmpty()) && discreteAttributeValues.size()>1){
                            DiscreteSplit discreteSplit=new DiscreteSplit(this,getNumberOfRows());
                            // find the best reinterative refinement relative to current attribute considered
                            newRefinements=discreteSplit.findBestDiscreteSplit(discreteAttributeValues,currentAttribute,currentSelectionNode,elaboratedSchema.getTargetAttribute(),elaboratedSchema, startingRefinement);
                            if(!newRefinements.noneRefinementsFound()){
                            	return newRefinements;
                            } 
                        }
                    }
                }
            }catch(SQLException ex){
                ex.printStackTrace();
            }
        }
        return new PairRefinements(true);
    }
    
    
    /**
     * Find the best reinterative discrete split refinement for the given graph.
     * @param elaboratedSchema elaborated schema of the graph
     * @return the pair of reinterative refinements that produce the minimum MSE using a discrete split
     * over all the possible attributes
     */
    public PairRefinements chooseBestDiscreteSplitRefinement( ElaboratedSchema elaboratedSchema ) {
        // Considers every type 2 attribute of open, non-subgraph nodes that is not the target, not
        // a primary key and not a foreign key. Returns the lowest pair under Collections.min.
        SelectionNode selectionNodeRefinement=null;
        PairRefinements newRefinements=null,bestDiscreteSplitRefinements=null;
        ResultSet queryResult=null;
        ArrayList possibleDiscreteRefinements=new ArrayList();
        DiscreteSplit discreteSplit;

        // existence of continuous variables
        if(existsAnyContinuousVariables(elaboratedSchema.getTargetAttribute())){
            try{
                Iterator selectionNodesIterator=getSelectionNodes().iterator();
                while(selectionNodesIterator.hasNext()){
                    SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
                    if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                        SelectionNode clonedSelectionNode=currentSelectionNode.cloneSelectionNode();
                        Table table=currentSelectionNode.getTable();
                        ArrayList attributeList=table.getAttributes();
                        Iterator attributeListIterator=attributeList.iterator();
                        while(attributeListIterator.hasNext()){
                            Attribute currentAttribute=(Attribute)attributeListIterator.next();
                            short attributeType = currentAttribute.getAttributeType();
                            if(attributeType==2 &&
                                    !(currentAttribute.getOriginalTableName() +
                                		currentAttribute.getOriginalAttributeName()).equals(
                                    elaboratedSchema.getTargetAttribute().getOriginalTableName()+
                                    elaboratedSchema.getTargetAttribute().getOriginalAttributeName()) &&
                                    !(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                                    ){
                                String attributeName=((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(currentAttribute).getAttributeName();
                                queryResult=getMatGraph().getQuery().getResultsetDistinctMat(attributeName);                            
                                TreeSet discreteAttributeValues=new TreeSet();
                                Object attributeValue;
                                while(queryResult.next()){
                                    attributeValue=queryResult.getObject(attributeName);
                                	discreteAttributeValues.add(attributeValue);
                                }
                                queryResult.close();
                                getMatGraph().getQuery().closeStatement();
                                // there are possible values to split the graph
                                if(!(discreteAttributeValues.isEmpty()) && discreteAttributeValues.size()>1){
                                    discreteSplit=new DiscreteSplit(this,getNumberOfRows());
                                    // find the best reinterative refinement relative to current attribute considered
                                    newRefinements=discreteSplit.findBestDiscreteSplit(discreteAttributeValues,currentAttribute,currentSelectionNode,elaboratedSchema.getTargetAttribute(),elaboratedSchema);
                                    // A null result from findBestDiscreteSplit is skipped in the
                                    // same way as an empty one.
                                    if(newRefinements!=null && !newRefinements.noneRefinementsFound()){
                                        possibleDiscreteRefinements.add(newRefinements);
                                    } 
                                }
                            }
                        }
                    }
                }
            }catch(SQLException ex){
                ex.printStackTrace();
            }
        }
        
        // take the best split value from possible list
        if(!possibleDiscreteRefinements.isEmpty()){
            bestDiscreteSplitRefinements=(PairRefinements)Collections.min(possibleDiscreteRefinements);
        }else{
            bestDiscreteSplitRefinements=new PairRefinements(true);
        }
        return bestDiscreteSplitRefinements;
    }

    
    /**
     * Add a link value to the graph
     * @param currentSelectionNode selection node to which we add the link node
     * @param nextRelationship relationship from which we make link
     * @param possibleLinkRefinments list of possible refinement built for this kind of link
     * @param table table from which we look for new relationship
     * @throws SQLException
     */
    public void checkAddLink(SelectionNode currentSelectionNode, Relationship nextRelationship, ArrayList possibleLinkRefinments, Table table) throws SQLException {
        // Adds present edges from the starting node to existing open nodes of the involved table
        // rather than creating new nodes, and appends one pair per matching node to
        // possibleLinkRefinments. No rows are counted and no materialized graph is built here.
        int directionRefinement = 1; // direction of the edge
        SelectionNode newSelectionNode = null;
        SelectionGraph newRefinement=new SelectionGraph(); // new reinterative refinement
        newRefinement = cloneGraph(); // coloned current graph
        Iterator nodesIterator = newRefinement.getSelectionNodes().iterator();
        SelectionNode currentNode; // curretn node
        SelectionNode findedNode = null;
         // look for starting selection node
    	while (nodesIterator.hasNext()) {
     		currentNode = (SelectionNode) nodesIterator.next();
    		// The starting node is looked up in the clone by table name, because
    		// currentSelectionNode belongs to this graph, not to the clone.
    		if (currentNode.isOpen() && !currentNode.isSubGraphNode() && currentNode.getTableName().equals(currentSelectionNode.getTableName())) {
    			findedNode = currentNode;
    			break;
    		}
    	}
        boolean existingNode = false;
        SelectionGraph newComplementaryRefinement = new SelectionGraph();
        String involvedNodeTableName = "";
        // look for involved table
        if (nextRelationship.getTable().getSuperTableName().equals(table.getSuperTableName())) {
        	// Direction 1 is used when the relationship's table is the table being expanded from,
        	// compared by super table name; the involved table is then the parent of the
        	// relationship's attribute. Otherwise direction 2 applies and the relationship's own
        	// table is the involved one.
        	directionRefinement = 1;
        	involvedNodeTableName = nextRelationship.getAttribute().getParentTable().getSuperTableName();
       	} else {
        	directionRefinement = 2;
    		involvedNodeTableName = nextRelationship.getTable().getSuperTableName();
        }
        
        // look for existing selection node
    	nodesIterator = getSelectionNodes().iterator();
    	int nodeIndex = -1;
    	while (nodesIterator.hasNext()) {
    		currentNode = (SelectionNode) nodesIterator.next();
    		nodeIndex++;
    		// Matching is by super table name, so every alias of the involved table qualifies.
    		if (currentNode.isOpen() && !currentNode.isSubGraphNode() && (currentNode.getTable().getSuperTableName().equals(involvedNodeTableName) && !currentNode.isSubGraphNode() && currentNode.isOpen())) {
    			newSelectionNode = (SelectionNode) newRefinement.getSelectionNodes().get(nodeIndex);
    			existingNode = true;
	            SelectionEdge newSelectionEdge = new SelectionEdge(nextRelationship,findedNode,newSelectionNode);
	            newSelectionNode.setParentNode(currentSelectionNode);
	            newSelectionEdge.setDirectionRefinement(directionRefinement);
	            // add edge to selection node
	            newComplementaryRefinement = getComplementaryRefinement(newRefinement,newSelectionNode,newSelectionEdge);
	            newSelectionNode.getSelectionEdges().add(newSelectionEdge);
	            findedNode.getSelectionEdges().add(newSelectionEdge);
	            newRefinement.addPresentSelectionEdge(newSelectionEdge);
	            newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
	            ResultSet queryExecuted = null;
	            newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
	            PairRefinements pairRefinements=new PairRefinements(newRefinement,newComplementaryRefinement);
	            possibleLinkRefinments.add(pairRefinements);
	            // After each pair the clone is rebuilt and the starting node is found again, so
	            // each pair adds exactly one edge to an otherwise unchanged copy of this graph.
	            newRefinement = cloneGraph();
	            Iterator nodesIteratorNew = newRefinement.getSelectionNodes().iterator();
	            findedNode = null;
	             // look for starting selection node
	        	while (nodesIteratorNew.hasNext()) {
	         		SelectionNode currentNodeNew = (SelectionNode) nodesIteratorNew.next();
	        		if (currentNodeNew.isOpen() && !currentNodeNew.isSubGraphNode() && currentNodeNew.getTableName().equals(currentSelectionNode.getTableName())) {
	        			findedNode = currentNodeNew;
	        			break;
	        		}
	        	}
    		}
    	}
    }
    
    /**
     * Builds one link refinement that joins a new alias of the related table, in the logical graph
     * and in parallel in the materialized graph. It then materializes both sides and counts rows.
     * When a regression function is in effect, it rewrites the new node's attributes as residuals.
     * isLookAhead selects the temporary regression function instead of the stored one.
     */
    private void checkAddNode(SelectionNode currentSelectionNode, Relationship nextRelationship, ArrayList possibleLinkRefinments, Table table, boolean isLookAhead, ElaboratedSchema elaboratedSchema) throws SQLException {
        Table matSourceTable;
        Attribute matSourceAttr;
        Attribute matDestinationAttr;
        int directionRefinement = 1;
        SelectionNode newSelectionNode = null;
        SelectionGraph newRefinement=new SelectionGraph();
        newRefinement = cloneGraph();    
        SelectionGraph newComplementaryRefinement = new SelectionGraph();
        SelectionNode newMatSelectionNode;
        // create two new table considerding join direction
        if (nextRelationship.getTable().getSuperTableName().equals(table.getSuperTableName())) {
        	directionRefinement = 1;
        	// create a new table with the alias name and the other alias table for materialized selection graph
        	newSelectionNode = new SelectionNode(new AliasTable(nextRelationship.getAttribute().getParentTable()));
        	// The second AliasTable, constructed with true, is the node used in the materialized
        	// graph.
        	newMatSelectionNode = new SelectionNode(new AliasTable(nextRelationship.getAttribute().getParentTable(),true));
       	} else {
        	directionRefinement = 2;
        	// create a new table with the alias name and the other alias table for materialized selection graph
        	newSelectionNode = new SelectionNode(new AliasTable(nextRelationship.getTable()));
        	newMatSelectionNode = new SelectionNode(new AliasTable(nextRelationship.getTable(),true));
        }
        
        // find starting node
        SelectionNode currentNode;
        SelectionNode findedNode = null;
        Iterator nodesIterator = newRefinement.getSelectionNodes().iterator();
    	while (nodesIterator.hasNext()) {
     		currentNode = (SelectionNode) nodesIterator.next();
    		// The starting node is found in the clone by table name, since currentSelectionNode
    		// belongs to this graph.
    		if (currentNode.isOpen() && !currentNode.isSubGraphNode() && currentNode.getTableName().equals(currentSelectionNode.getTableName())) {
    			findedNode = currentNode;
    			break;
    		}
    	}
    	// create new edge
        SelectionEdge newSelectionEdge = new SelectionEdge(nextRelationship,findedNode,newSelectionNode);
        newSelectionNode.setParentNode(findedNode);
        newSelectionEdge.setDirectionRefinement(directionRefinement);
        // This must run before the new edge is added to newSelectionNode's edge list. The edge
        // form of isConnectedWithTargetNode returns true only while that list is empty, which
        // selects the one-node subgraph for a link from the target.
        newComplementaryRefinement = getComplementaryRefinement(newRefinement,newSelectionNode,newSelectionEdge);
        // add edge to selection node
        newSelectionNode.getSelectionEdges().add(newSelectionEdge);
        // add edge to selection node
        findedNode.getSelectionEdges().add(newSelectionEdge);
        // make new selection node open
        newSelectionNode.setOpen(true);
        // add a new open node to graph
        newRefinement.addOpenNode(newSelectionNode);
        // The new alias is recorded here. findBestRegressionFunction compares each node's alias
        // against this name and passes false only for the node that matches.
        newRefinement.setSelectionNodeToBeMaterialized(((AliasTable)newSelectionNode.getTable()).getTableNameWithAlias());
        // make edge present
        newRefinement.addPresentSelectionEdge(newSelectionEdge);
        newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
    
        // The materialized relationship mirrors the logical one, with the materialized selection
        // node's table on the side being refined. Direction 1 uses its mapped source attribute;
        // direction 2 uses its mapped destination attribute.
        if (nextRelationship.getTable().getSuperTableName().equals(table.getSuperTableName())) {
	        matSourceTable = newRefinement.matGraph.getSelNode().getTable();
	        matSourceAttr = ((MaterializedTable)matSourceTable).getAttribute(nextRelationship.getSourceAttribute());
	        matDestinationAttr = nextRelationship.getAttribute();
        } else {
        	matSourceTable = nextRelationship.getTable();
	        matSourceAttr = nextRelationship.getSourceAttribute();
	        matDestinationAttr = ((MaterializedTable)newRefinement.matGraph.getSelNode().getTable()).getAttribute(nextRelationship.getAttribute());
        }
        
        Relationship nextMatRelationship = new Relationship(matSourceTable,matDestinationAttr,matSourceAttr);
        SelectionEdge newMatSelectionEdge = new SelectionEdge(nextMatRelationship,newRefinement.matGraph.getSelNode(),newMatSelectionNode);
        newMatSelectionNode.setParentNode(newRefinement.matGraph.getSelNode());
        newMatSelectionEdge.setDirectionRefinement(directionRefinement);
        newMatSelectionNode.getSelectionEdges().add(newMatSelectionEdge);
        newRefinement.matGraph.getSelNode().getSelectionEdges().add(newMatSelectionEdge);
        newMatSelectionNode.setOpen(true);
        newRefinement.getMatGraph().addOpenNode(newMatSelectionNode);
        newRefinement.getMatGraph().addPresentSelectionEdge(newMatSelectionEdge);
        
        // The complementary materialized graph is derived after the new node and edge are in
        // newRefinement's materialized graph, and before either side is materialized.
        newComplementaryRefinement.matGraph = this.matGraph.getComplementaryRefinement(newRefinement.matGraph,elaboratedSchema);
        newRefinement.matGraph.materializeLinkRefinement();
        newComplementaryRefinement.matGraph.materializeComplementaryRefinement();
        
        int numberOfRowsLeft=0;
        numberOfRowsLeft=newRefinement.getMatGraph().getQuery().getCount();
        newRefinement.getMatGraph().getQuery().closeStatement();  
        newRefinement.getMatGraph().setNumberOfRows(numberOfRowsLeft);
        newRefinement.setNumberOfRows(numberOfRowsLeft);
        
        int numberOfRowsRight = 0;
        numberOfRowsRight = newComplementaryRefinement.getMatGraph().getQuery().getCount();
        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
        
        newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
        newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);
        
        // When the chosen regression function is null, no residuals are built for the new node and
        // its attributes are used as they are.
        if (isLookAhead) {
	        ResultSet queryExecuted=null;
	        if(tempRegressionFunction!=null){
	            Attribute currentAttributeRegression=tempRegressionFunction.getIndipendentVariable();
	            // Residual fitting reads newRefinement's row count, so it must follow the
	            // setNumberOfRows call above.
	            newRefinement.removeEffectsFromJoinNode(newSelectionNode,elaboratedSchema, currentAttributeRegression, isLookAhead);
	            // Copies the new node's temp residual map onto every open node with the same table
	            // name.
	            newRefinement.updateResidualsMaps(newSelectionNode);
	        }
        } else {
        	ResultSet queryExecuted=null;
	        // Outside lookahead, the graph's stored regression function decides whether residuals
	        // are built.
	        if(regressionFunction!=null){
	            Attribute currentAttributeRegression=regressionFunction.getIndipendentVariable();
	            newRefinement.removeEffectsFromJoinNode(newSelectionNode,elaboratedSchema, currentAttributeRegression, isLookAhead);
	            newRefinement.updateResidualsMaps(newSelectionNode);
	        }
        }

        // The queries are rebuilt after the residual update so projections use the new residuals,
        // and then the link is materialized again with materializeLinkRefinementWithRegression.
        newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
        newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());
        newRefinement.matGraph.materializeLinkRefinementWithRegression(newMatSelectionNode.getTableName());
        
        PairRefinements pairRefinements=new PairRefinements(newRefinement,newComplementaryRefinement);
        possibleLinkRefinments.add(pairRefinements);
    }
    
    /**
     * Recursive lookahead. It builds the link at currentLookaheadStep and keeps it as a candidate.
     * From the new node it then follows every relationship not yet in that refinement, one step
     * deeper, until maxLookahead. Steps start at 1, so maxLookahead 2 allows a chain of at most
     * two new links. Every pair found at any depth goes into possibleLinkRefinements.
     */
    private void determineRefinementsWithLookahead(SelectionGraph startingRefinement, SelectionNode currentSelectionNode, SelectionNode newSelectionNode, Relationship nextRelationship, Table table, ElaboratedSchema elaboratedSchema, boolean performedRegression, int currentLookaheadStep, int maxLookahead, ArrayList materializedTableList, ArrayList possibleLinkRefinements, boolean lookaheadAfterRegression) throws SQLException {
    	if (currentLookaheadStep <= maxLookahead) {
            // buildLinkRefinement gives newSelectionNode its alias table in place. The
            // relationships followed below are read from that table, so this call must come first.
            PairRefinements currentPair = buildLinkRefinement(startingRefinement,currentSelectionNode,newSelectionNode,nextRelationship,table,elaboratedSchema,performedRegression, lookaheadAfterRegression, currentLookaheadStep);
    		if (!currentPair.noneRefinementsFound()) {
                // The pending node name is cleared on both graphs and both materialized graphs
                // before the table is materialized.
                currentPair.getRefinementFound().setSelectionNodeToBeMaterialized("");
                currentPair.getComplementaryRefinementFound().setSelectionNodeToBeMaterialized("");
                currentPair.getRefinementFound().getMatGraph().setSelectionNodeToBeMaterialized("");
                currentPair.getComplementaryRefinementFound().getMatGraph().setSelectionNodeToBeMaterialized("");
                currentPair.getRefinementFound().getMatGraph().translateGraphIntoSQL();
                // Any SQLException from removeTable is swallowed here, not only the one for a
                // missing table.
                try {
                	currentPair.getRefinementFound().getMatGraph().removeTable();
                } catch (SQLException e){
                	// the table may not exist yet
                }
                currentPair.getRefinementFound().getMatGraph().materializeTable();
                // The materialized table's name is appended to the list the caller passed in, so
                // every table created during lookahead is recorded there.
                materializedTableList.add(((MaterializedTable)currentPair.getRefinementFound().getMatGraph().getSelNode().getTable()).getSuperTableName());
                currentPair.getRefinementFound().getMatGraph().restoreResiduals();
	            possibleLinkRefinements.add(currentPair);
	            
	            // now add possible link for the new node
	            Table linkedTable = null;
	            linkedTable = newSelectionNode.getTable();
	            ArrayList linkedRelationshipList=linkedTable.getRelationships();
	    	    Iterator linkedRelationshipListIterator=linkedRelationshipList.iterator();
	    	    while (linkedRelationshipListIterator.hasNext()) {
	    	    	Relationship nextLinkedRelationship = (Relationship)linkedRelationshipListIterator.next();
	    	        // Relationships already used by this refinement are skipped, which stops the
	    	        // recursion from walking back along the edge it has just added.
	    	        if(!currentPair.getRefinementFound().relationshipAlreadyConsidered(nextLinkedRelationship)){
	    	        	SelectionNode newLinkedSelectionNode = new SelectionNode();
		            	if (lookaheadAfterRegression) {
			            	// cloneGraph does not carry the temporary regression function, so it
			            	// is copied onto the refinement before recursing. Without it, the
			            	// deeper steps would build no residuals.
			            	currentPair.getRefinementFound().setTempRegressionFunction(this.tempRegressionFunction);
		            	}
	    	        	currentPair.getRefinementFound().determineRefinementsWithLookahead(startingRefinement, newSelectionNode,newLinkedSelectionNode,nextLinkedRelationship,linkedTable,elaboratedSchema, performedRegression, currentLookaheadStep+1, maxLookahead, materializedTableList, possibleLinkRefinements, lookaheadAfterRegression);
	    	        }
	    	    }
	    	    // When enabled, the refinement found at this step is also split on the new node's
	    	    // attributes, and that split becomes a further candidate.
	    	    if (TreeRegression.getSplitInLookaheadStep()) {
	    	    	PairRefinements splitRefinement = currentPair.getRefinementFound().buildSplitInRefinementsWithLookahead(startingRefinement, newSelectionNode,elaboratedSchema);
	    	    	if (!splitRefinement.noneRefinementsFound()) {
	    	    		possibleLinkRefinements.add(splitRefinement);
	    	    	}
	    	    }
    		}
    		// The static alias number is decreased once for each step within the limit, whether or
    		// not a link was found.
    		AliasTable.decreaseAliasNumber();
    	}
    }

    /**
     * Type 1 goes to the continuous lookahead search and every other type to the discrete one;
     * either result is marked with split type 3.
     */
    private PairRefinements chooseBestSplitInLookahead(ElaboratedSchema elaboratedSchema, Attribute attribute, SelectionGraph startingRefinement, SelectionNode newSelectionNode) {
    	if (attribute.getAttributeType() == 1) {
    		PairRefinements bestContinuosPair = this.chooseBestContinuosSplitRefinementInLookahead(elaboratedSchema,attribute, startingRefinement, newSelectionNode);
    		if (!bestContinuosPair.noneRefinementsFound()) {
    			bestContinuosPair.getRefinementFound().setSplitType(3);
    			return bestContinuosPair;
    		}
    	} else {
    		PairRefinements bestDiscretePair = this.chooseBestDiscreteSplitRefinementInLookahead(elaboratedSchema,attribute, startingRefinement, newSelectionNode);
    		if (!bestDiscretePair.noneRefinementsFound()) {
    			bestDiscretePair.getRefinementFound().setSplitType(3);
    			return bestDiscretePair;
    		}
    	}
    	return new PairRefinements(true);
    }
    
    /**
     * Tries a lookahead split on every attribute of the new node except the target, primary keys
     * and foreign keys, passing the residual when the node holds one. Returns the lowest pair
     * under Collections.min, or the pair constructed with true.
     */
    private PairRefinements buildSplitInRefinementsWithLookahead(SelectionGraph startingRefinement, SelectionNode  newSelectionNode, ElaboratedSchema elaboratedSchema) throws SQLException {
        Table table=newSelectionNode.getTable();
        PairRefinements bestPairSplit;
        ArrayList possibleSplits = new ArrayList();
        ArrayList attributeList=table.getAttributes();
        Iterator attributeListIterator=attributeList.iterator();
        
        while(attributeListIterator.hasNext()){
            Attribute currentAttribute=(Attribute)attributeListIterator.next();
            short attributeType=currentAttribute.getAttributeType();

            if(!(currentAttribute.getOriginalTableName() +
            		currentAttribute.getOriginalAttributeName()).equals(
                elaboratedSchema.getTargetAttribute().getOriginalTableName()+
                elaboratedSchema.getTargetAttribute().getOriginalAttributeName())){
                if(!(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())){
                    Attribute X;
                    ResidualAttribute residualAttribute=newSelectionNode.getResidualAttribute(currentAttribute);
                    if(residualAttribute==null){
                        X=currentAttribute;
                    }else{
                        X=residualAttribute;
                    }
                    PairRefinements bestPair=chooseBestSplitInLookahead(elaboratedSchema,X, startingRefinement, newSelectionNode);
                    if(!bestPair.noneRefinementsFound()){
                        possibleSplits.add(bestPair);
                    }
                }
            }
        }
        if(!possibleSplits.isEmpty()){
            bestPairSplit=(PairRefinements)Collections.min(possibleSplits);
        }else{
            bestPairSplit=new PairRefinements(true);
        }
        return bestPairSplit;
    }
    
	/**
	 * Builds and scores one link refinement. A null startingRefinement means an ordinary link, and
	 * the complement is built from this graph's clone; otherwise it is built from
	 * startingRefinement. A lookaheadStep above 1 limits the left side's regression search to the
	 * newly linked node. Returns the pair constructed with true when the split is extreme, both
	 * sides are empty, or neither side's function is valid.
	 */
	private PairRefinements buildLinkRefinement(SelectionGraph startingRefinement, SelectionNode currentSelectionNode, SelectionNode newSelectionNode, Relationship nextRelationship, Table table, ElaboratedSchema elaboratedSchema, boolean performedRegression, boolean isLookaheadAfterRegression, int lookaheadStep) throws SQLException {
        Table matSourceTable;
        Attribute matSourceAttr;
        Attribute matDestinationAttr;
        PairRefinements pairRefinements;
        int directionRefinement=1;
        SelectionGraph newRefinement=new SelectionGraph();
        newRefinement=cloneGraph();
        SelectionGraph newComplementaryRefinement=new SelectionGraph();

        // crea due nuove tabelle in base alla direzione del link
        SelectionNode newMatSelectionNode;
        if (nextRelationship.getTable().getSuperTableName().equals(table.getSuperTableName())) {
        	directionRefinement = 1;
        	// crea una nuova tabella con l'alias name e l'equivalente tabella alias della selection graph materializzato
        	newSelectionNode.setTable(new AliasTable(nextRelationship.getAttribute().getParentTable()));
        	newMatSelectionNode = new SelectionNode(new AliasTable(nextRelationship.getAttribute().getParentTable(),true));
       	} else {
        	directionRefinement = 2;
        	// crea una nuova tabella con l'alias name e l'equivalente tabella alias della selection graph materializzato
        	newSelectionNode.setTable(new AliasTable(nextRelationship.getTable()));
        	newMatSelectionNode = new SelectionNode(new AliasTable(nextRelationship.getTable(),true));
        }
        
        
        // trova il nodo di partenza dell'edge
        SelectionNode currentNode;
        SelectionNode findedNode = null;
        Iterator nodesIterator = newRefinement.getSelectionNodes().iterator();
    	while (nodesIterator.hasNext()) {
     		currentNode = (SelectionNode) nodesIterator.next();
    		// The starting node is found in the clone by table name.
    		if (currentNode.isOpen() && !currentNode.isSubGraphNode() && currentNode.getTableName().equals(currentSelectionNode.getTableName())) {
    			findedNode = currentNode;
    			break;
    		}
    	}
    	// crea il nuovo edge
        SelectionEdge newSelectionEdge = new SelectionEdge(nextRelationship,findedNode,newSelectionNode);
        newSelectionNode.setParentNode(findedNode);
        newSelectionEdge.setDirectionRefinement(directionRefinement);
        // Built before the edge is added to newSelectionNode's edge list, because the edge form of
        // isConnectedWithTargetNode returns true only while that list is empty.
        if (startingRefinement == null) {
        	newComplementaryRefinement = getComplementaryRefinement(newRefinement,newSelectionNode,newSelectionEdge);
        } else {
        	newComplementaryRefinement = getComplementaryRefinement(startingRefinement,newRefinement,newSelectionNode,newSelectionEdge);
        }
        // aggiunge il nuovo edge al selection node
        newSelectionNode.getSelectionEdges().add(newSelectionEdge);
        // aggiunge il nuovo edge al selection node
        findedNode.getSelectionEdges().add(newSelectionEdge);
        // rende aperto il nuovo nodo
        newSelectionNode.setOpen(true);
        // aggiunge un nuovo nodo al selection graph
        newRefinement.addOpenNode(newSelectionNode);
        newRefinement.setSelectionNodeToBeMaterialized(((AliasTable)newSelectionNode.getTable()).getTableNameWithAlias());
        // rende presente il nuovo selection edge
        newRefinement.addPresentSelectionEdge(newSelectionEdge);
        newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
        
        // imposta correttamente source e destinazione dell'edge
        if (nextRelationship.getTable().getSuperTableName().equals(table.getSuperTableName())) {
	        matSourceTable = newRefinement.matGraph.getSelNode().getTable();
	        matSourceAttr = ((MaterializedTable)matSourceTable).getAttribute(nextRelationship.getSourceAttribute());
	        matDestinationAttr = nextRelationship.getAttribute();
        } else {
        	matSourceTable = nextRelationship.getTable();
	        matSourceAttr = nextRelationship.getSourceAttribute();
	        matDestinationAttr = ((MaterializedTable)newRefinement.matGraph.getSelNode().getTable()).getAttribute(nextRelationship.getAttribute());
        }
        // crea la nuova relazione tra tabelle vera e propria
        Relationship nextMatRelationship = new Relationship(matSourceTable,matDestinationAttr,matSourceAttr);
        SelectionEdge newMatSelectionEdge = new SelectionEdge(nextMatRelationship,newRefinement.matGraph.getSelNode(),newMatSelectionNode);
        newMatSelectionNode.setParentNode(newRefinement.matGraph.getSelNode());
        newMatSelectionEdge.setDirectionRefinement(directionRefinement);
        newMatSelectionNode.getSelectionEdges().add(newMatSelectionEdge);
        newRefinement.matGraph.getSelNode().getSelectionEdges().add(newMatSelectionEdge);
        newMatSelectionNode.setOpen(true);
        newRefinement.matGraph.addOpenNode(newMatSelectionNode);
        newRefinement.matGraph.addPresentSelectionEdge(newMatSelectionEdge);
        if (startingRefinement == null) {
        	newComplementaryRefinement.matGraph = this.matGraph.getComplementaryRefinement(newRefinement.matGraph,elaboratedSchema);
        } else {
        	newComplementaryRefinement.matGraph = this.matGraph.getComplementaryRefinement(startingRefinement.matGraph,newRefinement.matGraph,elaboratedSchema);
        }
        newRefinement.matGraph.materializeLinkRefinement();
        // The static alias number is decreased right after each of the two materializations.
        AliasTable.decreaseAliasNumber();
        newComplementaryRefinement.matGraph.materializeComplementaryRefinement();
        AliasTable.decreaseAliasNumber();

        int numberOfRowsLeft=0;
        // extract a number of rows in the left side of the split                                                    
        numberOfRowsLeft=newRefinement.getMatGraph().getQuery().getCount();
        newRefinement.getMatGraph().getQuery().closeStatement();  
        newRefinement.getMatGraph().setNumberOfRows(numberOfRowsLeft);
        // The row count must be set before the residual fitting below, which reads it through
        // getNumberOfRows on newRefinement.
        newRefinement.setNumberOfRows(numberOfRowsLeft);
        
        int numberOfRowsRight = 0;
        numberOfRowsRight = newComplementaryRefinement.getMatGraph().getQuery().getCount();
        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
        
        newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
        newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);
        
        // remove effects
        if (isLookaheadAfterRegression) {
	        ResultSet queryExecuted=null;
	        if(tempRegressionFunction!=null){
	            Attribute currentAttributeRegression=tempRegressionFunction.getIndipendentVariable();
	            newRefinement.removeEffectsFromJoinNode(newSelectionNode,elaboratedSchema, currentAttributeRegression, isLookaheadAfterRegression);
	            newRefinement.updateResidualsMaps(newSelectionNode);
	        }
        } else {
        	ResultSet queryExecuted=null;
	        if(regressionFunction!=null){
	            Attribute currentAttributeRegression=regressionFunction.getIndipendentVariable();
	            newRefinement.removeEffectsFromJoinNode(newSelectionNode,elaboratedSchema, currentAttributeRegression, isLookaheadAfterRegression);
	            newRefinement.updateResidualsMaps(newSelectionNode);
	        }
        }
        
        newRefinement.setQuery(newRefinement.translateGraphIntoSQL());
        newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());
        
        newRefinement.matGraph.materializeLinkRefinementWithRegression(newMatSelectionNode.getTableName());
        newRefinement.setSplitType(3);
        Attribute key=elaboratedSchema.
        getTargetAttribute().getParentTable().getPrimaryKey();
        SelectionNode targetNode = this.findTargetNode();
        // Example counts come before checkExtremeSplit, which reads them.
        computeNumberOfExamplesMat(newRefinement,newComplementaryRefinement,key);
        // check for splits ending in the target node
        if(!checkExtremeSplit(newRefinement,newComplementaryRefinement)){
            RegressionFunction leftFunction;
        	if (lookaheadStep > 1) {
        		// only the attributes of the newly linked node are considered
                leftFunction=findBestRegressionFunctionInLinkedNode(newRefinement,targetNode,newSelectionNode,elaboratedSchema.getTargetAttribute(),numberOfRowsLeft,key,performedRegression);
        	} else {
                leftFunction=findBestRegressionFunctionInLink(newRefinement,targetNode,elaboratedSchema.getTargetAttribute(),numberOfRowsLeft,key,performedRegression);
        	}
            RegressionFunction rightFunction=findBestRegressionFunction(newComplementaryRefinement,targetNode, elaboratedSchema.getTargetAttribute(), numberOfRowsRight,key);
            // Two empty sides give no refinement, even if a function reports itself valid.
            if(newRefinement.getNumberOfRows()==0 && newComplementaryRefinement.getNumberOfRows()==0){
                pairRefinements=new PairRefinements(true);
            }else if(leftFunction.isValid() || rightFunction.isValid()){
                // calcolo l'MSE globale usando gli MSE dei due branchi
                    if(!TreeRegression.getAvgEstimatedY()){
                        computeMSE(leftFunction,numberOfRowsLeft,rightFunction,numberOfRowsRight);
                    }else{
                        computeMSE(leftFunction,newRefinement.getNumberOfExamples(),rightFunction,newComplementaryRefinement.getNumberOfExamples());
                    }
                    // salva MSE del Left Branch
                    newRefinement.setMSE(leftFunction.getResubstitutionError());
                    // salva MSE del Right Branch
                    newComplementaryRefinement.setMSE(rightFunction.getResubstitutionError());
                    
                    // The pair's MSE is read from this graph's field, which computeMSE has just
                    // set.
                    pairRefinements=new PairRefinements(newRefinement,newComplementaryRefinement);
                    // salva il MSE della pair of refinements
                    pairRefinements.setMSE(getMSE());
            }else{
                // no usable refinement
                pairRefinements=new PairRefinements(true);
            }
        }else{
            // no usable refinement
            pairRefinements=new PairRefinements(true);
        } 
        
        return pairRefinements;
    }	
	
    /**
     * Starts a lookahead chain from every non-subgraph node, closed ones included, along each
     * relationship not yet used in this graph. Returns the candidate with the lowest value under
     * Collections.min, marked with split type 3. materializedTableList collects every table
     * materialized along the way.
     */
    public PairRefinements chooseBestRefinementsWithLookAhead(ElaboratedSchema elaboratedSchema, ArrayList materializedTableList, boolean performedRegression, int lookAheadSteps, boolean isLookaheadAfterRegression) throws SQLException {
 	    SelectionNode currentSelectionNode = null;
 	   Table table = null;
 	   ArrayList possibleLinkRefinements = new ArrayList();
 	   PairRefinements bestLinkRefinements = null;
 	   // cerca il target node
 	   SelectionNode targetNode=findTargetNode();
 	   
 	   Iterator selectionNodesIterator=getSelectionNodes().iterator();
 	   while(selectionNodesIterator.hasNext()){
 		   currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
 		   if (!currentSelectionNode.isSubGraphNode()) {
	 		   //prende la tabella di partenza
	           table=currentSelectionNode.getTable();
	           //prende l'insieme dei link nella tabella corrente
	           ArrayList relationshipList=table.getRelationships();
	 
	           Iterator relationshipListIterator=relationshipList.iterator();
	           Relationship nextRelationship;
	           while(relationshipListIterator.hasNext()){
	               //preleva la relazione corrente
	               nextRelationship=(Relationship)relationshipListIterator.next();
	               // controlla il link
	               if(!relationshipAlreadyConsidered(nextRelationship)){
	               		SelectionNode newSelectionNode = new SelectionNode();
	               		// This graph is passed as startingRefinement, so every complement in the
	               		// chain is built from this graph.
	               		determineRefinementsWithLookahead(this,currentSelectionNode,newSelectionNode,nextRelationship,table,elaboratedSchema,performedRegression, 1, lookAheadSteps, materializedTableList, possibleLinkRefinements, isLookaheadAfterRegression);
	               		// The alias number is decreased once more for each relationship tried, on
	               		// top of the decrease inside each step.
	               		AliasTable.decreaseAliasNumber();
	               }
	           }
 		   }
 	   }
       // Only the winning pair's refinement gets split type 3 set here; the other candidates keep
       // whatever type they had.
       if(!possibleLinkRefinements.isEmpty()){
           bestLinkRefinements=(PairRefinements)Collections.min(possibleLinkRefinements);
           bestLinkRefinements.getRefinementFound().setSplitType(3);
       }else{
           bestLinkRefinements=new PairRefinements(true);
       }
 	   
 	   return bestLinkRefinements;
    }


    /**
     * Determine the complementary refinement for a split over selection node
     * @param refinement starting refinement
     * @param selectionNodeRefinement selection node on which apply refinement
     * @param aCondition the condition added to the selection node 
     * @return complementary refinement
     */
    SelectionGraph getComplementaryRefinement(SelectionGraph refinement, SelectionNode selectionNodeRefinement, RegressionCondition aCondition) {
        // Both branches build the same complement. It is a clone of refinement plus a closed,
        // edge-less copy of the target node marked as subgraph node. An absent edge links them,
        // and its subgraph is this graph with aCondition added to selectionNodeRefinement.
        SelectionGraph complementarySelectionGraph=null;
        complementarySelectionGraph=refinement.cloneGraph();
        // if is targetNode then add an absent edge to a subgraph carrying the condition
        if(selectionNodeRefinement.isTargetNode()){
        	// The absent edge refers to this graph's target node object, while the closed node is
        	// added to the clone.
        	SelectionNode targetNode=findTargetNode();
        	SelectionNode newClosedNode = targetNode.cloneSelectionNode();
    		newClosedNode.setOpen(false);
    		newClosedNode.getSelectionEdges().clear();
    		newClosedNode.setSubGraphNode(true);
    		complementarySelectionGraph.addClosedNode(newClosedNode);
    		SelectionEdge newAbsentEdge = new SelectionEdge(false,targetNode,newClosedNode);
    		complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
    		SelectionGraph subGraph=getSubgraph(selectionNodeRefinement, aCondition);
    		complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        // otherwise (NOT targetNode) generates an subgraph with alias of the table of the selectionNodeRefinement
        // and not_exists link..reusing getSubGraph Method
        }else{
        	SelectionNode targetNode=findTargetNode();
    		SelectionNode newClosedNode = targetNode.cloneSelectionNode();
    		newClosedNode.setOpen(false);
    		newClosedNode.getSelectionEdges().clear();
    		newClosedNode.setSubGraphNode(true);
    		complementarySelectionGraph.addClosedNode(newClosedNode);
    		
    		SelectionEdge newAbsentEdge = new SelectionEdge(false,targetNode,newClosedNode);
    		complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
    		SelectionGraph subGraph=getSubgraph(selectionNodeRefinement, aCondition);
    		complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        }
        return complementarySelectionGraph;
    }

    /**
     * Lookahead form, built from startingRefinement. For the target node no subgraph is needed:
     * the condition is added as a negative condition to every node of the clone whose table name
     * matches, and the method returns at once.
     */
    SelectionGraph getComplementaryRefinement(SelectionGraph startingRefinement, SelectionGraph refinement, SelectionNode selectionNodeRefinement, RegressionCondition aCondition) {
        SelectionGraph complementarySelectionGraph=null;
        complementarySelectionGraph = startingRefinement.cloneGraph();
        // if is targetNode then add the negative condition to the matching nodes
        if(selectionNodeRefinement.isTargetNode()){
        	Iterator selectionNodeIterator = complementarySelectionGraph.getSelectionNodes().iterator();
        	while (selectionNodeIterator.hasNext()) {
        		SelectionNode currentSelectionNode = (SelectionNode)selectionNodeIterator.next();
        		// Matching uses getTableName, so every node with that name receives the negative
        		// condition.
        		if (currentSelectionNode.getTable().getTableName().equals(selectionNodeRefinement.getTable().getTableName())) {
        			currentSelectionNode.addNegativeCondition(aCondition);
        		}
        	}
    		return complementarySelectionGraph;
        // otherwise (NOT targetNode) generates an subgraph with alias of the table of the selectionNodeRefinement
        // and not_exists link..reusing getSubGraph Method
        }else{
        	SelectionNode targetNode=findTargetNode();
    		SelectionNode newClosedNode = targetNode.cloneSelectionNode();
    		newClosedNode.setOpen(false);
    		newClosedNode.getSelectionEdges().clear();
    		newClosedNode.setSubGraphNode(true);
    		complementarySelectionGraph.addClosedNode(newClosedNode);
    		
    		SelectionEdge newAbsentEdge = new SelectionEdge(false,targetNode,newClosedNode);
    		complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
    		SelectionGraph subGraph=getSubgraph(selectionNodeRefinement, aCondition);
    		complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        }
        return complementarySelectionGraph;
    }

    /**
     * Return true only if all the edges of the selectionNode touch the target node
     * and there is at most one of them.
     * @param selectionNode
     * @param targetNode
     * @return <code> true </code> if exists a direct connection between te two nodes, <code> false </code> otherwise.
     */
    public boolean isConnectedWithTargetNode(SelectionNode selectionNode,SelectionNode targetNode){
        // Tables are compared by name. A node with no edges gives true, and so does one edge
        // touching the target. Two such edges, or any edge that misses the target, give false.
        boolean isConnected=true;
        int  contDirectConnection=0;
        // trova inizialmente all'interno del grafo tutte gli edge che fanno riferimento al selection node
        Iterator selectionEdgeIterator=selectionNode.getSelectionEdges().iterator();
        while(selectionEdgeIterator.hasNext()){
            //preleva il selection edge
            SelectionEdge currentSelectionEdge=(SelectionEdge)selectionEdgeIterator.next();
            // verifica se il target node e' uno dei due estremi
            if(currentSelectionEdge.getLeftNode().getTableName().equals(targetNode.getTableName()) || 
                    currentSelectionEdge.getRightNode().getTableName().equals(targetNode.getTableName())){
                isConnected=true;
                contDirectConnection++;
            }else{
                // caso di insuccesso
                isConnected=false;
                break;
            }
        }
        if(isConnected && contDirectConnection>1){
            isConnected=false;
        }
        return isConnected;
    }

    /**
     * Return true only if the given edge touches the target node and the selectionNode
     * has no edge yet touching the target node.
     * @param selectionNode
     * @param targetNode node target
     * @param selectionEdgeRefinement the new edge
     * @see it.sysaria.di.mrdm2003server.regression.SelectionNode
     * @return <code> true </code> if exists a direct connection between the two nodes, <code> false </code> otherwise.
     */
    public boolean isConnectedWithTargetNode(SelectionNode selectionNode,SelectionNode targetNode, SelectionEdge selectionEdgeRefinement){
        // This returns true only when the given edge touches the target and selectionNode's edge
        // list is empty. Any edge in the list either touches the target, which raises the count to
        // at least 1 and makes the result false, or misses it and breaks with false. A null edge
        // gives false. Callers must therefore call it before adding the new edge to the node.
        boolean isConnected=false;
        if(selectionEdgeRefinement!=null){
            if(selectionEdgeRefinement.getLeftNode().getTableName().equals(targetNode.getTableName()) || 
                    selectionEdgeRefinement.getRightNode().getTableName().equals(targetNode.getTableName())){
                        isConnected=true;
            }else{
                isConnected=false;
            }
        }
        int  contDirectConnection=0;
        if(isConnected){
            // trova inizialmente all'interno del grafo tutte gli edge che fanno riferimento al selection node
            Iterator selectionEdgeIterator=selectionNode.getSelectionEdges().iterator();
            while(selectionEdgeIterator.hasNext()){
                //preleva il selection edge
                SelectionEdge currentSelectionEdge=(SelectionEdge)selectionEdgeIterator.next();
                // verifica se il target node e' uno dei due estremi
                if(currentSelectionEdge.getLeftNode().getTableName().equals(targetNode.getTableName()) || 
                        currentSelectionEdge.getRightNode().getTableName().equals(targetNode.getTableName())){
                            isConnected=true;
                            contDirectConnection++;
                }else{
                    // caso di insuccesso
                    isConnected=false;
                    break;
                }
            }
        }
        if(isConnected && contDirectConnection>=1){
            isConnected=false;
        }
        return isConnected;
    }
    
    /**
     * Find the target selection node in the graph.
     * @return the target node in the selection graph.
     */
    public SelectionNode findTargetNode() {
        // Returns the first node flagged as target. With none, it throws NullPointerException
        // rather than returning null, so every caller relies on a target being present.
        SelectionNode targetNode = null;
        Iterator selectionNodeIterator = selectionNodeCollection.iterator();
        // cerca il nodo target
        while (selectionNodeIterator.hasNext()) {
            SelectionNode currentSelectionNode = (SelectionNode) selectionNodeIterator.next();
            if (currentSelectionNode.isTargetNode()) {
                targetNode = currentSelectionNode;
                break;
            }
        }
        if (targetNode == null) {
			throw new java.lang.NullPointerException();
		}
        return targetNode;
    }

    /**
     * Determine the complementary refinement for a link split over selection node
     * @param refinement starting refinement
     * @param selectionNodeRefinement selection node on which apply refinement
     * @param selectionEdgeRefinement the link added to the selection node 
     * @return complementary refinement
     */
    private SelectionGraph getComplementaryRefinement(SelectionGraph refinement, SelectionNode selectionNodeRefinement, SelectionEdge selectionEdgeRefinement) {
        // Complement for a link refinement. When the new node joins the target directly, under the
        // connectivity rule above, the subgraph holds only a closed copy of the new node.
        // Otherwise it is a copy of this graph with the new node and edge added, placed under a
        // closed copy of the target node as in the condition form.
        SelectionGraph complementarySelectionGraph=null;
        complementarySelectionGraph=refinement.cloneGraph();
        // find target node in th selection graph
        SelectionNode targetNode=findTargetNode();
        /* if the selection node is directly connected to the target node
         * then create a new selection with the alias table name of the table
         * pointed from the selection node and create the relative edge
         */
        if(isConnectedWithTargetNode(selectionNodeRefinement,targetNode,selectionEdgeRefinement)){
            SelectionGraph subGraph=new SelectionGraph();
            SelectionNode newClosedNode = selectionNodeRefinement.cloneSelectionNode();
            newClosedNode.setOpen(false);
            newClosedNode.getSelectionEdges().clear();
            newClosedNode.setSubGraphNode(true);
            subGraph.addClosedNode(newClosedNode);
            SelectionEdge newAbsentEdge=null;
            // The absent edge is created only when the new edge runs from the target node to the
            // new node. In the other direction nothing is added to the edge collection, and the
            // subgraph is stored under a null key.
            if(selectionEdgeRefinement.getLeftNode().getTableName().equals(targetNode.getTableName()) && 
                    selectionEdgeRefinement.getRightNode().getTableName().equals(selectionNodeRefinement.getTableName())){
                        newAbsentEdge=new SelectionEdge(selectionEdgeRefinement.getRelationship(),targetNode,newClosedNode);
                        complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
                        newClosedNode.getSelectionEdges().add(newAbsentEdge);
            }
            complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        }else{
        // otherwise generates an subgraph with alias of the table of the selectionNodeRefinement
        // and not_exists link..reusing getSubGraph Method
            SelectionNode newClosedNode = targetNode.cloneSelectionNode();
            newClosedNode.setOpen(false);
            newClosedNode.getSelectionEdges().clear();
            newClosedNode.setSubGraphNode(true);
            complementarySelectionGraph.addClosedNode(newClosedNode);
            SelectionEdge newAbsentEdge = new SelectionEdge(false,targetNode,newClosedNode);
            complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
            SelectionGraph subGraph=getSubgraph(selectionNodeRefinement,selectionEdgeRefinement);
            complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        }
        return complementarySelectionGraph;
    }

    private SelectionGraph getComplementaryRefinement(SelectionGraph startingRefinement, SelectionGraph refinement, SelectionNode selectionNodeRefinement, SelectionEdge selectionEdgeRefinement) {
        SelectionGraph complementarySelectionGraph=null;
        complementarySelectionGraph=startingRefinement.cloneGraph();
        // find target node in th selection graph
        SelectionNode targetNode=findTargetNode();
        /* if the selection node is directly connected to the target node
         * then create a new selection with the alias table name of the table
         * pointed from the selection node and create the relative edge
         */
        if(isConnectedWithTargetNode(selectionNodeRefinement,targetNode,selectionEdgeRefinement)){
            SelectionGraph subGraph=new SelectionGraph();
            SelectionNode newClosedNode = selectionNodeRefinement.cloneSelectionNode();
            newClosedNode.setOpen(false);
            newClosedNode.getSelectionEdges().clear();
            newClosedNode.setSubGraphNode(true);
            subGraph.addClosedNode(newClosedNode);
            SelectionEdge newAbsentEdge=null;
            if(selectionEdgeRefinement.getLeftNode().getTableName().equals(targetNode.getTableName()) && 
                    selectionEdgeRefinement.getRightNode().getTableName().equals(selectionNodeRefinement.getTableName())){
                        newAbsentEdge=new SelectionEdge(selectionEdgeRefinement.getRelationship(),targetNode,newClosedNode);
                        complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
                        newClosedNode.getSelectionEdges().add(newAbsentEdge);
            }
            complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        }else{
        // otherwise generates an subgraph with alias of the table of the selectionNodeRefinement
        // and not_exists link..reusing getSubGraph Method
            SelectionNode newClosedNode = targetNode.cloneSelectionNode();
            newClosedNode.setOpen(false);
            newClosedNode.getSelectionEdges().clear();
            newClosedNode.setSubGraphNode(true);
            complementarySelectionGraph.addClosedNode(newClosedNode);
            SelectionEdge newAbsentEdge = new SelectionEdge(false,targetNode,newClosedNode);
            complementarySelectionGraph.addAbsentSelectionEdge(newAbsentEdge);
            SelectionGraph subGraph=getSubgraph(selectionNodeRefinement,selectionEdgeRefinement);
            complementarySelectionGraph.getSubGraphMap().put(newAbsentEdge,subGraph);
        }
        return complementarySelectionGraph;
    }

    /**
     * Return <code> true </code> only if the SelectionGraph, or one of the refinements given,
     * contains a selection edge correspondent with the relationship specified.
     * @param aRelationship
     * @param possibleLinkRefinements
     * @return <code> true </code> if a selection edge 
     * correspondent to the one given is found, <code> false </code> otherwise. 
     */
    private boolean relationshipAlreadyConsidered(Relationship aRelationship, ArrayList possibleLinkRefinements) {
        // A relationship counts as used when an edge that represents a database relation matches
        // it on both attribute names and on both parent tables' super table names, so aliases of
        // the same table count as the same relationship. Refinements already collected are checked
        // first, then this graph's own edges.
        boolean isAlreadyConsidered = false;
        // prendere anche le precedenti possibilita' generate
        Iterator refinementIterator = possibleLinkRefinements.iterator();
        while (refinementIterator.hasNext()) {
            PairRefinements currentPair = (PairRefinements) refinementIterator.next();
            SelectionGraph currentRefinement = currentPair.getRefinementFound();
            Iterator selectionEdgesIterator = currentRefinement.getSelectionEdges().iterator();
            while (selectionEdgesIterator.hasNext()) {
                SelectionEdge currentEdge = (SelectionEdge) selectionEdgesIterator.next();
                if (currentEdge.representsAValidRelationInDatabase()) {
                    if (currentEdge.getRelationship().getAttribute().getAttributeName().equals(aRelationship.getAttribute().getAttributeName())
                            && currentEdge.getRelationship().getSourceAttribute().getAttributeName().equals(aRelationship.getSourceAttribute().getAttributeName())
                            && currentEdge.getRelationship().getAttribute().getParentTable().getSuperTableName().equals(aRelationship.getAttribute().getParentTable().getSuperTableName())
                            && currentEdge.getRelationship().getSourceAttribute().getParentTable().getSuperTableName().equals(aRelationship.getSourceAttribute().getParentTable().getSuperTableName())
                        ) {
                        isAlreadyConsidered = true;
                        // This break leaves only the inner loop; the flag stays true while the
                        // remaining refinements are scanned.
                        break;
                    }
                }
            }
        }
        // estraiamo gli edge presenti nel grafo..
        Iterator selectionEdgesIterator = getSelectionEdges().iterator();
        while (selectionEdgesIterator.hasNext()) {
            SelectionEdge currentEdge = (SelectionEdge) selectionEdgesIterator.next();
            if (currentEdge.representsAValidRelationInDatabase()) {
                if (currentEdge.getRelationship().getAttribute().getAttributeName().equals(aRelationship.getAttribute().getAttributeName())
                        && currentEdge.getRelationship().getSourceAttribute().getAttributeName().equals(aRelationship.getSourceAttribute().getAttributeName())
                        && currentEdge.getRelationship().getAttribute().getParentTable().getSuperTableName().equals(aRelationship.getAttribute().getParentTable().getSuperTableName())
                        && currentEdge.getRelationship().getSourceAttribute().getParentTable().getSuperTableName().equals(aRelationship.getSourceAttribute().getParentTable().getSuperTableName())
                    ) {
                    isAlreadyConsidered = true;
                    break;
                }
            }
        }
        return isAlreadyConsidered;
    }

    /**
     * Uses the same match as the overload above, against this graph's edges only.
     */
    private boolean relationshipAlreadyConsidered(Relationship aRelationship) {
        boolean isAlreadyConsidered = false;
        // estraiamo gli edge presenti nel grafo..
        Iterator selectionEdgesIterator = getSelectionEdges().iterator();
        while (selectionEdgesIterator.hasNext()) {
            SelectionEdge currentEdge = (SelectionEdge) selectionEdgesIterator.next();
            if (currentEdge.representsAValidRelationInDatabase()) {
                if (currentEdge.getRelationship().getAttribute().getAttributeName().equals(aRelationship.getAttribute().getAttributeName())
                        && currentEdge.getRelationship().getSourceAttribute().getAttributeName().equals(aRelationship.getSourceAttribute().getAttributeName())
                        && currentEdge.getRelationship().getAttribute().getParentTable().getSuperTableName().equals(aRelationship.getAttribute().getParentTable().getSuperTableName())
                        && currentEdge.getRelationship().getSourceAttribute().getParentTable().getSuperTableName().equals(aRelationship.getSourceAttribute().getParentTable().getSuperTableName())
                    ) {
                    isAlreadyConsidered = true;
                    break;
                }
            }
        }
        return isAlreadyConsidered;
    }
    
    /**
     * This function find the best regression function for the selected graph and the passed target attribute.
     * @param aSelectionGraph selection graph on which the regression function is found
     * @param targetNode
     * @param targetAttribute target attribute 
     * @param numRows is the number of rows in graph
     * @param key primary key of the target attribuet relative table
     * @return the regression function that minimize the MSE cycling on the independent variable 
     * and finding the best value for regression coefficent alfa and beta.
     */
    public RegressionFunction findBestRegressionFunction(SelectionGraph aSelectionGraph, SelectionNode targetNode,Attribute targetAttribute,int numRows,Attribute key)throws SQLException{
        // The starting value is a function constructed with false and error 100000000. It is
        // returned unchanged when no attribute qualifies, and a real function must beat that error
        // to replace it.
        RegressionFunction bestRegressionFunction=new RegressionFunction(false);
        bestRegressionFunction.setResubstitutionError(100000000);
        Iterator selectionNodesIterator=aSelectionGraph.getSelectionNodes().iterator();
        RegressionFunction currentRegressionFunction;
        boolean constantFunction=false;
        while(selectionNodesIterator.hasNext()){
        SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
        // Subgraph nodes are skipped, but closed nodes are searched too.
        if(!currentSelectionNode.isSubGraphNode()){
            Table table=currentSelectionNode.getTable();
            ArrayList attributeList=table.getAttributes();
            Iterator attributeListIterator=attributeList.iterator();
            while(attributeListIterator.hasNext()){
                Attribute currentAttribute=(Attribute)attributeListIterator.next();
                short attributeType=currentAttribute.getAttributeType();
                // The target is matched by original table name plus original attribute name, so
                // its column is excluded under every alias of its table.
                if(attributeType==1 &&
                		!(currentAttribute.getOriginalTableName() +
                			currentAttribute.getOriginalAttributeName()).equals(
                			targetAttribute.getOriginalTableName()+
                			targetAttribute.getOriginalAttributeName()
                ) &&
                		!(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                        //non posso usare variabili che sono gia' state introdotte
                        && !currentSelectionNode.variableAlreadyIntroduced(currentAttribute)
                        ){
                    // Target and candidate are both taken as residuals when their nodes hold one,
                    // so each fit runs on the residual values left by earlier regressions.
                    ResidualAttribute residualTarget=targetNode.getResidualAttribute(targetAttribute);
                    ResidualAttribute residualAttribute=currentSelectionNode.getResidualAttribute(currentAttribute);
                    Attribute X;
                    Attribute Y;
                    if(residualTarget==null){
                        Y=targetAttribute;
                    }else{
                        Y=residualTarget;
                    }
                    if(residualAttribute==null){
                        X=currentAttribute;
                    }else{
                        X=residualAttribute;
                    }
                    // The last flag is true for every node except the one named in
                    // selectionNodeToBeMaterialized. Each node's table must be an AliasTable, or
                    // the cast throws ClassCastException.
                    currentRegressionFunction=new RegressionFunction(Y,X,aSelectionGraph,numRows, ((AliasTable)currentSelectionNode.getTable()).getTableNameWithAlias().compareTo(aSelectionGraph.getSelectionNodeToBeMaterialized()) != 0);
                    currentRegressionFunction.computeEstResubErrorMat(targetAttribute,aSelectionGraph, ((AliasTable)currentSelectionNode.getTable()).getTableNameWithAlias().compareTo(aSelectionGraph.getSelectionNodeToBeMaterialized()) != 0,TreeRegression.getAvgEstimatedY(),key);
                    // The strict comparison keeps the earlier candidate when errors are equal.
                    if(currentRegressionFunction.getResubstitutionError()<bestRegressionFunction.getResubstitutionError()){
                        bestRegressionFunction=currentRegressionFunction;
                    }
                    // The constant function on Y is tried once, at the first qualifying attribute.
                    // If no attribute qualifies, it is not tried at all.
                    if(!constantFunction){
                        constantFunction=true;
                        currentRegressionFunction=new RegressionFunction(Y,aSelectionGraph,numRows);
                        currentRegressionFunction.computeEstResubErrorMat(targetAttribute,aSelectionGraph,TreeRegression.getAvgEstimatedY(),key);
                        if(currentRegressionFunction.getResubstitutionError()<bestRegressionFunction.getResubstitutionError()){
                            bestRegressionFunction=currentRegressionFunction;
                        }
                    }
                }
            }
        }
        }
        return bestRegressionFunction;
    }
    
    /**
     * Same search as findBestRegressionFunction, except that the flag is forced true for the
     * pending node as well when performedRegression is set.
     */
    public RegressionFunction findBestRegressionFunctionInLink(SelectionGraph aSelectionGraph, SelectionNode targetNode,Attribute targetAttribute,int numRows,Attribute key, boolean performedRegression)throws SQLException{
        RegressionFunction bestRegressionFunction=new RegressionFunction(false);
        bestRegressionFunction.setResubstitutionError(100000000);
        Iterator selectionNodesIterator=aSelectionGraph.getSelectionNodes().iterator();
        RegressionFunction currentRegressionFunction;
        boolean constantFunction=false;
        while(selectionNodesIterator.hasNext()){
        SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
        if(!currentSelectionNode.isSubGraphNode()){
            Table table=currentSelectionNode.getTable();
            ArrayList attributeList=table.getAttributes();
            Iterator attributeListIterator=attributeList.iterator();
            while(attributeListIterator.hasNext()){
                Attribute currentAttribute=(Attribute)attributeListIterator.next();
                short attributeType=currentAttribute.getAttributeType();
                if(attributeType==1 &&
                		!(currentAttribute.getOriginalTableName() +
                			currentAttribute.getOriginalAttributeName()).equals(
                			targetAttribute.getOriginalTableName()+
                			targetAttribute.getOriginalAttributeName()
                ) &&
                		!(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                        //non posso usare variabili che sono gia' state introdotte
                        && !currentSelectionNode.variableAlreadyIntroduced(currentAttribute)
                        ){
                    ResidualAttribute residualTarget=targetNode.getResidualAttribute(targetAttribute);
                    ResidualAttribute residualAttribute=currentSelectionNode.getResidualAttribute(currentAttribute);
                    Attribute X;
                    Attribute Y;
                    if(residualTarget==null){
                        Y=targetAttribute;
                    }else{
                        Y=residualTarget;
                    }
                    if(residualAttribute==null){
                        X=currentAttribute;
                    }else{
                        X=residualAttribute;
                    }
                    boolean condition = ((AliasTable)currentSelectionNode.getTable()).getTableNameWithAlias().compareTo(aSelectionGraph.getSelectionNodeToBeMaterialized()) != 0;
                    if (!condition) {
                    	condition = performedRegression;
                    }
                    currentRegressionFunction=new RegressionFunction(Y,X,aSelectionGraph,numRows,condition);
                    currentRegressionFunction.computeEstResubErrorMat(targetAttribute,aSelectionGraph,condition,TreeRegression.getAvgEstimatedY(),key);
                    if(currentRegressionFunction.getResubstitutionError()<bestRegressionFunction.getResubstitutionError()){
                        bestRegressionFunction=currentRegressionFunction;
                    }
                    if(!constantFunction){
                        constantFunction=true;
                        currentRegressionFunction=new RegressionFunction(Y,aSelectionGraph,numRows);
                        currentRegressionFunction.computeEstResubErrorMat(targetAttribute,aSelectionGraph,TreeRegression.getAvgEstimatedY(),key);
                        if(currentRegressionFunction.getResubstitutionError()<bestRegressionFunction.getResubstitutionError()){
                            bestRegressionFunction=currentRegressionFunction;
                        }
                    }
                }
            }
        }
        }
        return bestRegressionFunction;
    }
    
    /**
     * Only addedNode's attributes are candidates. Unlike the other two searches, an attribute
     * already introduced on that node is not excluded.
     */
    public RegressionFunction findBestRegressionFunctionInLinkedNode(SelectionGraph aSelectionGraph, SelectionNode targetNode,SelectionNode addedNode,Attribute targetAttribute,int numRows,Attribute key, boolean performedRegression)throws SQLException{
        RegressionFunction bestRegressionFunction=new RegressionFunction(false);
        bestRegressionFunction.setResubstitutionError(100000000);
        RegressionFunction currentRegressionFunction;
        boolean constantFunction=false;
        Table table=addedNode.getTable();
        ArrayList attributeList=table.getAttributes();
        Iterator attributeListIterator=attributeList.iterator();
        while(attributeListIterator.hasNext()){
            Attribute currentAttribute=(Attribute)attributeListIterator.next();
            short attributeType=currentAttribute.getAttributeType();
            if(attributeType==1 &&
            		!(currentAttribute.getOriginalTableName() +
            			currentAttribute.getOriginalAttributeName()).equals(
            			targetAttribute.getOriginalTableName()+
            			targetAttribute.getOriginalAttributeName()
            ) &&
            		!(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                    ){
                ResidualAttribute residualTarget=targetNode.getResidualAttribute(targetAttribute);
                ResidualAttribute residualAttribute=addedNode.getResidualAttribute(currentAttribute);
                Attribute X;
                Attribute Y;
                if(residualTarget==null){
                    Y=targetAttribute;
                }else{
                    Y=residualTarget;
                }
                if(residualAttribute==null){
                    X=currentAttribute;
                }else{
                    X=residualAttribute;
                }
                boolean condition = ((AliasTable)addedNode.getTable()).getTableNameWithAlias().compareTo(aSelectionGraph.getSelectionNodeToBeMaterialized()) != 0;
                if (!condition) {
                	condition = performedRegression;
                }
                currentRegressionFunction=new RegressionFunction(Y,X,aSelectionGraph,numRows,condition);
                currentRegressionFunction.computeEstResubErrorMat(targetAttribute,aSelectionGraph,condition,TreeRegression.getAvgEstimatedY(),key);
                if(currentRegressionFunction.getResubstitutionError()<bestRegressionFunction.getResubstitutionError()){
                    bestRegressionFunction=currentRegressionFunction;
                }
                if(!constantFunction){
                    constantFunction=true;
                    currentRegressionFunction=new RegressionFunction(Y,aSelectionGraph,numRows);
                    currentRegressionFunction.computeEstResubErrorMat(targetAttribute,aSelectionGraph,TreeRegression.getAvgEstimatedY(),key);
                    if(currentRegressionFunction.getResubstitutionError()<bestRegressionFunction.getResubstitutionError()){
                        bestRegressionFunction=currentRegressionFunction;
                    }
                }
            }
        }
        return bestRegressionFunction;
    }

    /**
     * This method compute the Mean Squared Error of the left and right refinement for determine the quality of a split.
     * @param leftFunction
     * @param numberOfRowsLeft
     * @param rightFunction
     * @param numberOfRowsRight
     */
    public void computeMSE(RegressionFunction leftFunction, double numberOfRowsLeft, RegressionFunction rightFunction, double numberOfRowsRight) {
        // The result is the mean of the two errors weighted by the given sizes. Example: 30 and 10
        // rows with errors 2.0 and 6.0 give 0.75*2.0 + 0.25*6.0 = 3.0. When both sizes are 0 the
        // result is 0, with no division by zero. The value overwrites this graph's own MSE field.
        double leftProbability, rightProbability, numTotalOfRows = numberOfRowsLeft + numberOfRowsRight;
        if(numTotalOfRows==0){
            leftProbability=0;
            rightProbability=0;
        } else {
	        leftProbability = numberOfRowsLeft / numTotalOfRows;
	        rightProbability = numberOfRowsRight / numTotalOfRows;
        }
        meanSquaredError=(leftProbability*leftFunction.getResubstitutionError())+(rightProbability*rightFunction.getResubstitutionError());
    }

    /**
     * Lists the attributes of open, non-subgraph nodes only, in node order, without removing
     * duplicates.
     */
    public ArrayList createInnerAttributeList(){
        ArrayList innerAttributeList=new ArrayList();
        Iterator selectionNodesIterator=getSelectionNodes().iterator();
        while(selectionNodesIterator.hasNext()){
            SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
            if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                Table table=currentSelectionNode.getTable();
                ArrayList attributeList=table.getAttributes();
                Iterator attributeListIterator=attributeList.iterator();
                while(attributeListIterator.hasNext()){
                    Attribute currentAttribute=(Attribute)attributeListIterator.next();
                    innerAttributeList.add(currentAttribute);
                }
            }
        }
        return innerAttributeList;
    }
    /**
     * Find the best regression node for the given tree leaf
     * @param elaboratedSchema elaborated schema
     * @return the regression node with the minimum MSE
     */
    public RegressionNode chooseBestRegressionNode(ElaboratedSchema elaboratedSchema, ArrayList materializedTableList, int maxLookaheadSteps) throws SQLException{
        // Works on a clone, so residual maps and introduced variables change on the clone's nodes.
        // For each usable continuous attribute, it fits a regression, rewrites residuals, and
        // looks for the best split or lookahead link that follows. It then records a regression
        // node whose MSE is the lower of the regression's error and the best follow-up's MSE, and
        // the lowest node wins. A graph with zero examples yields the regression node constructed
        // with true.
        SelectionGraph currentGraph=this.cloneGraph();
        RegressionNode bestRegressionNode=null;
        ArrayList attributeList;
        Iterator attributeListIterator;
        Iterator attributesInnerIterator;
        Iterator selectionNodesIterator;
        Attribute currentAttribute;
        // translats graph into SQL query
        currentGraph.query=currentGraph.translateGraphIntoSQL();
        currentGraph.getMatGraph().translateGraphIntoSQL();
        // create new list of refinements and regression nodes
        ArrayList possiblesSplit=new ArrayList();
        ArrayList possibleRegressionNodes=new ArrayList();
        // find starting node graph
        SelectionNode targetNode=currentGraph.findTargetNode();
        RegressionFunction currentRegressionFunction;
        ArrayList innerAttributeListCreated;
        // take total number of the elements in target attribuet
        int numRows=currentGraph.getNumberOfRows();
        // Zero examples skips the whole search.
        if(currentGraph.getNumberOfExamples()!=0){
            // there are online example for this leaf
            selectionNodesIterator=currentGraph.getSelectionNodes().iterator();

            while(selectionNodesIterator.hasNext()){
                SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
                if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                    Table table=currentSelectionNode.getTable();
                    attributeList=table.getAttributes();
                    attributeListIterator=attributeList.iterator();
                    // Snapshot of every node's residual map, taken before any candidate changes
                    // them; it is reloaded after each candidate below.
                    HashMap residualMaps=currentGraph.saveResidualsMaps();
                    // The inner attribute list is taken before the regression step, so the split
                    // search below sees the same attributes for every candidate.
                    innerAttributeListCreated = currentGraph.createInnerAttributeList();
                    while(attributeListIterator.hasNext()){
                        // takes graph attribute
                        currentAttribute=(Attribute)attributeListIterator.next();
                        if(currentAttribute.getAttributeType()==1
                                && !(currentAttribute.getOriginalTableName() +
                                		currentAttribute.getOriginalAttributeName()).equals(
		                                elaboratedSchema.getTargetAttribute().getOriginalTableName() +
		                                elaboratedSchema.getTargetAttribute().getOriginalAttributeName()
                                		)
		                        && !(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                                //non posso usare variabili che sono gia' state introdotte
                                && !currentSelectionNode.variableAlreadyIntroduced(currentAttribute)
                                ){
                            currentGraph.query=currentGraph.translateGraphIntoSQL();
                            ResidualAttribute residualTarget=targetNode.getResidualAttribute(elaboratedSchema.getTargetAttribute());
                            Attribute Y;
                            Attribute X;
                            ResidualAttribute residualAttribute=currentSelectionNode.getResidualAttribute(currentAttribute);
                            if(residualTarget==null){
                                Y=elaboratedSchema.getTargetAttribute();
                            }else{
                                Y=residualTarget;
                            }
                            if(residualAttribute==null){
                                X=currentAttribute;
                            }else{
                                X=residualAttribute;
                            }
                            
                            // Y is fitted on X over the whole clone, using its copied row count.
                            currentRegressionFunction=new RegressionFunction(Y,X,currentGraph,numRows);
                            Attribute key=elaboratedSchema.
                                    getTargetAttribute().getParentTable().getPrimaryKey();
                            
                            //compute the MSE of the current regression function
                            currentRegressionFunction.computeEstResubErrorMat(elaboratedSchema.getTargetAttribute(),currentGraph,TreeRegression.getAvgEstimatedY(),key);
                            // clear the temporary residual maps
                            currentGraph.clearTempResidualsMaps();
                            // compute the residual attribute relatives to the introduced variable
                            ResidualStructure residualStructure=currentGraph.removeEffectsOfIntroducedVariableInRgressionStep(currentRegressionFunction,elaboratedSchema,X,currentAttribute);
                            // apply the temporary residual maps
                            currentGraph.setResidualsMaps();
                            // Order matters here: temp maps are cleared, filled by the residual
                            // computation, and installed, and only then is the SQL rebuilt so the
                            // split searches below see the new residuals.
                            currentGraph.query=currentGraph.translateGraphIntoSQL();
                            //non e' possibile utilizzare nuovamente la current variable per la regressione
                            currentSelectionNode.addVariableAlreadyIntroduced(currentAttribute);
                            ArrayList innerAttributeList = innerAttributeListCreated;
                            attributesInnerIterator=innerAttributeList.iterator();
                            // look for splits on the attributes of the graph after the regression step
                            while(attributesInnerIterator.hasNext()){
                                // takes graph attribute
                                Attribute innerAttribute=(Attribute)attributesInnerIterator.next();
                                if(!(innerAttribute.getOriginalTableName() +
                                		innerAttribute.getOriginalAttributeName()).equals(
                                        elaboratedSchema.getTargetAttribute().getOriginalTableName() +
                                        elaboratedSchema.getTargetAttribute().getOriginalAttributeName()
                                		)
		                        && !(innerAttribute.isPrimaryKey()) && !(innerAttribute.isForeignKey())
                                    ){
                                        residualAttribute=currentSelectionNode.getResidualAttribute(innerAttribute);
                                        if(residualAttribute==null){
                                            X=innerAttribute;
                                        }else{
                                            X=residualAttribute;
                                        }
                                        // find the best split with reference to the inner attribute..
                                        PairRefinements bestPairSplit=currentGraph.chooseBestSplit(elaboratedSchema,innerAttribute);
                                        if(!bestPairSplit.noneRefinementsFound()){
                                            possiblesSplit.add(bestPairSplit);
                                        }
                                }
                            }
                            // set the temporary regression function
                            currentGraph.setTempRegressionFunction(currentRegressionFunction);
                            // takes the possible link refinements
                            PairRefinements bestLinkSplit=null;
                            // The lookahead runs with the temporary function just set, and with
                            // performedRegression and lookahead-after-regression both true, so
                            // link steps build residuals against this candidate's independent
                            // variable.
                            bestLinkSplit=currentGraph.chooseBestRefinementsWithLookAhead(elaboratedSchema, materializedTableList, true, maxLookaheadSteps, true);
                            //takes the refinements with reference to current attribute
                            if(!bestLinkSplit.noneRefinementsFound()){
                                possiblesSplit.add(bestLinkSplit);
                            }
                            if(!possiblesSplit.isEmpty()){
                                //find a reinterative refinements that produce a minimum MSE
                                PairRefinements bestSplitRefinement=(PairRefinements)Collections.min(possiblesSplit);
                                // stores the value of the current MSE
                                double MSE1=currentRegressionFunction.getResubstitutionError();
                                // stoes the value of the MSE of othe best split
                                double MSE2=bestSplitRefinement.getMSE();
                                // computes the online examples remaining in the current total graph
                                computeNumberOfExamples(currentGraph,key);
                                // computeNumberOfExamples counts through the logical query, while
                                // the branch without a follow-up counts through the materialized
                                // graph.
                                SelectionGraph tempGraph = (SelectionGraph)currentGraph.cloneGraph();
                                //materialize regression refinement
                                tempGraph.getMatGraph().materializeRegressionRefinement();
                                // create a new regression node containing the found RegressionFunction and the computed ResidualStructure
                                RegressionNode regressionNode=new RegressionNode(tempGraph,currentRegressionFunction,residualStructure,currentGraph.getNumberOfExamples());
                                // The node keeps the smaller of the regression's own error and the
                                // best follow-up's MSE. Example: a regression error of 4.2 and a
                                // best split of 3.9 give 3.9.
                                if(MSE1<MSE2){
                                    //store the MSE of the current regression node
                                    regressionNode.setMSE(MSE1);
                                }else{
                                    //store the MSE of the best splitting
                                    regressionNode.setMSE(MSE2);
                                }

                                if(!possiblesSplit.isEmpty()){
                                    regressionNode.setSplitType(bestSplitRefinement.getRefinementFound().getSplitType());
                                }
                                // adds the current regression node to the possinle regression nodes found
                                possibleRegressionNodes.add(regressionNode);
                                // clear the possible refinements found for the current attribute
                                possiblesSplit.clear();
                            }else{
                                currentGraph.computeNumberOfExamplesMat(currentGraph,key);
                                SelectionGraph tempGraph = (SelectionGraph)currentGraph.cloneGraph();
                                tempGraph.getMatGraph().materializeRegressionRefinement();
                                // create a new regression node containing the found RegressionFunction and the computed ResidualStructure
                                RegressionNode regressionNode=new RegressionNode(tempGraph,currentRegressionFunction,residualStructure,currentGraph.getNumberOfExamples(),false);
                                double MSE1 = currentRegressionFunction.getResubstitutionError();
                                //store the MSE of the current regression node
                                regressionNode.setMSE(MSE1);

                                // adds the current regression node to the possinle regression nodes found
                                possibleRegressionNodes.add(regressionNode);
                            }
                            // Residual maps and materialized residuals are restored before the
                            // next attribute, so every candidate starts from the same state. A
                            // node missing from the snapshot gets a null map.
                            currentGraph.reloadResidualsMaps(residualMaps);
                            currentGraph.getMatGraph().restoreResiduals();
                            
                            // the current variable can be used again for another regression function of the same node
                            currentSelectionNode.deleteVariableAlreadyIntroduced(currentAttribute);
                        }
                    }
                }
            }
        }
        //find the best refinementt that produce the minimum MSE
        if(!possibleRegressionNodes.isEmpty()){
            // The winner is attached to the clone only; this graph's regression node is not
            // changed here.
            bestRegressionNode=(RegressionNode)Collections.min(possibleRegressionNodes);
            // stores the best regression node in the current graph
            currentGraph.setRegressionNode(bestRegressionNode);
        }else{
            bestRegressionNode=new RegressionNode(true);
        }
        return bestRegressionNode;
    }

    /**
     * Find the best regression node for the given tree leaf without binary regression
     * @param elaboratedSchema elaborated schema
     * @return the regression node with the minimum MSE
     */
    public RegressionNode chooseBestLeafRegressionNode( ElaboratedSchema elaboratedSchema) throws SQLException {
        // Fits only the constant function on the target, or its residual, over this graph, builds
        // residuals against the target table's primary key, and returns a regression node with
        // that error. It changes this graph's query, residual maps and example count.
        RegressionNode bestLeafRegressionNode = null;
        RegressionFunction currentRegressionFunction;
        // translates the current graph into SQL query
        this.query = this.translateGraphIntoSQL();
        // find the target node in graph
        SelectionNode targetNode = this.findTargetNode();
        // take total number of the elements in target attribute
        int numRows = this.query.getCount();
        this.query = this.translateGraphIntoSQL();
        ResidualAttribute residualTarget = targetNode.getResidualAttribute(elaboratedSchema.getTargetAttribute());
        Attribute Y;
        if (residualTarget == null) {
			Y = elaboratedSchema.getTargetAttribute();
		} else {
			Y = residualTarget;
		}
        ResidualAttribute residualAttribute = targetNode.getResidualAttribute(elaboratedSchema.getTargetAttribute());
        Attribute X;
        if (residualAttribute == null) {
			X = elaboratedSchema.getTargetAttribute();
		} else {
			X = residualAttribute;
		}
        currentRegressionFunction = new RegressionFunction(Y,this,numRows);
        Attribute key = elaboratedSchema.getTargetAttribute().getParentTable().getPrimaryKey();
        currentRegressionFunction.computeEstResubErrorMat(elaboratedSchema.getTargetAttribute(),this,TreeRegression.getAvgEstimatedY(),key);
        // The target table's primary key is passed as regression variable. If it reports
        // isPrimaryKey(), the per-node routine builds no new residuals, and only existing
        // residuals of introduced variables are carried over.
        // The temp maps are emptied before the residuals are computed into them.
        this.clearTempResidualsMaps();
        ResidualStructure residualStructure = this.removeEffectsOfIntroducedVariableInRgressionStep(currentRegressionFunction,elaboratedSchema,targetNode.getTable().getPrimaryKey(),targetNode.getTable().getPrimaryKey());
        // The temp maps are then installed on the nodes.
        this.setResidualsMaps();
        this.query = this.translateGraphIntoSQL();
        double MSE = currentRegressionFunction.getResubstitutionError();
        this.computeNumberOfExamples(this,key);
        bestLeafRegressionNode = new RegressionNode(this,currentRegressionFunction,residualStructure,this.getNumberOfExamples());
        bestLeafRegressionNode.setMSE(MSE);

        return bestLeafRegressionNode;
    }
    
    /**
     * Find the best regression node for the given tree leaf without binary regression
     * @param elaboratedSchema elaborated schema
     * @param parentGraph graph on which the constant function is computed
     * @return the regression node with the minimum MSE
     */
    public RegressionNode chooseBestLeafRegressionNode( ElaboratedSchema elaboratedSchema, SelectionGraph parentGraph) throws SQLException {
        // Counts rows and fits the constant function through parentGraph's query, but writes
        // residuals, query and example count onto this graph. The error comes from
        // computeEstResubError, not the materialized variant.
        RegressionNode bestLeafRegressionNode = null;
        RegressionFunction currentRegressionFunction;
        // translates the parent graph into SQL query
        QueryGraph ownQuery = this.query;
        this.query = parentGraph.translateGraphIntoSQL();
        // find the target node in graph
        SelectionNode targetNode = this.findTargetNode();
        // take total number of the elements in target attribute
        int numRows = this.query.getCount();
        // this.query now refers to parentGraph's own QueryGraph object until it is replaced at the
        // end.
        this.query = parentGraph.translateGraphIntoSQL();
        ResidualAttribute residualTarget = targetNode.getResidualAttribute(elaboratedSchema.getTargetAttribute());
        Attribute Y;
        if (residualTarget == null) {
			Y = elaboratedSchema.getTargetAttribute();
		} else {
			Y = residualTarget;
		}
        ResidualAttribute residualAttribute = targetNode.getResidualAttribute(elaboratedSchema.getTargetAttribute());
        Attribute X;
        if (residualAttribute == null) {
			X = elaboratedSchema.getTargetAttribute();
		} else {
			X = residualAttribute;
		}
        currentRegressionFunction = new RegressionFunction(Y,parentGraph,numRows);
        Attribute key = elaboratedSchema.getTargetAttribute().getParentTable().getPrimaryKey();
        currentRegressionFunction.computeEstResubError(elaboratedSchema.getTargetAttribute(),TreeRegression.getAvgEstimatedY(),key);
        this.clearTempResidualsMaps();
        ResidualStructure residualStructure = this.removeEffectsOfIntroducedVariableInEmptyLeafNode(currentRegressionFunction,elaboratedSchema,targetNode.getTable().getPrimaryKey(),targetNode.getTable().getPrimaryKey());
        this.setResidualsMaps();
        this.query = ownQuery;
        this.query = this.translateGraphIntoSQL();
        double MSE = currentRegressionFunction.getResubstitutionError();
        this.computeNumberOfExamples(this,key);
        bestLeafRegressionNode = new RegressionNode(this,currentRegressionFunction,residualStructure,this.getNumberOfExamples());
        bestLeafRegressionNode.setMSE(MSE);

        return bestLeafRegressionNode;
    }
    
    /**
     * Keys are the node objects, so the snapshot can only be reloaded on the same nodes. It stores
     * what getResidualMap returns, without copying it here.
     */
    public HashMap saveResidualsMaps(){
        HashMap mapsList=new HashMap();
        Iterator selectionNodeCollectionIterator=this.selectionNodeCollection.iterator();
        while(selectionNodeCollectionIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode)selectionNodeCollectionIterator.next();
            // stores the residual map of the current selection node
            mapsList.put(currentNode,currentNode.getResidualMap());
        }
        return mapsList;
    }

    /**
     * A node not in the snapshot gets a null residual map, because HashMap.get returns null for
     * it.
     */
    public void reloadResidualsMaps(HashMap mapOfResiduals){
        Iterator selectionNodeCollectionIterator=this.selectionNodeCollection.iterator();
        while(selectionNodeCollectionIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode)selectionNodeCollectionIterator.next();
            // restores the residual map of the current selection node
            currentNode.setResidualMap((HashMap)mapOfResiduals.get(currentNode));
        }
    }

    /**
     * Make temporal residul maps empty
     */
    public void clearTempResidualsMaps(){
        Iterator selectionNodeCollectionIterator=this.selectionNodeCollection.iterator();
        while(selectionNodeCollectionIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode)selectionNodeCollectionIterator.next();
            currentNode.clearTempResidualMap();
        }
    }

    /**
     * Update all actual residuals map with the value of temporal map 
     */ 
    public void setResidualsMaps(){
        // Each node's temp map becomes its actual map. Call clearTempResidualsMaps before
        // computing new residuals, so stale temp entries are not installed.
        Iterator selectionNodeCollectionIterator=this.selectionNodeCollection.iterator();
        while(selectionNodeCollectionIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode)selectionNodeCollectionIterator.next();
            currentNode.setResidualMap(currentNode.getTempResidualMap());
        }
    }

    /**
     * Every open node with the same table name, aNode included, receives aNode's temp map; closed
     * nodes keep theirs.
     */
    public void updateResidualsMaps(SelectionNode aNode){
        Iterator selectionNodeCollectionIterator = selectionNodeCollection.iterator();
        while(selectionNodeCollectionIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode)selectionNodeCollectionIterator.next();
            // copies the temporary map of the given node to the open nodes of the same table
            if (currentNode.isOpen()) {
            	if (currentNode.getTableName().equals(aNode.getTableName())) {
		            currentNode.setResidualMap(aNode.getTempResidualMap());
            	}
            }
        }
    }
    
    /**
     * Choose the best split for one specific attribuet
     * @param elaboratedSchema elaborated schema
     * @param attribute an attribute on which you want so split the graph
     * @return the best split relative to the attribute.
     */
    public PairRefinements chooseBestSplit(ElaboratedSchema elaboratedSchema, Attribute attribute) {
        // Type 1 attributes get a continuous split marked 1, and all other types a discrete split
        // marked 2. There is at most one candidate; a failed search yields the pair constructed
        // with true.
        PairRefinements bestContinuosPair, bestDiscretePair, bestPairSplit=null;
        ArrayList pairRefinements=new ArrayList();
        if(attribute.getAttributeType()== 1){
            //evaluate continuos splits limited only to this specific attribute
            bestContinuosPair=chooseBestContinuosSplitRefinement(elaboratedSchema,attribute);
            if(!bestContinuosPair.noneRefinementsFound()){
                bestContinuosPair.getRefinementFound().setSplitType(1);
                pairRefinements.add(bestContinuosPair);
            }
        }else{
            //evaluate discrete splits limited only to this specific attribute
            bestDiscretePair=chooseBestDiscreteSplitRefinement(elaboratedSchema,attribute);
            if(!bestDiscretePair.noneRefinementsFound()){
                bestDiscretePair.getRefinementFound().setSplitType(2);
                pairRefinements.add(bestDiscretePair);
            }
        }
        if(!pairRefinements.isEmpty()){
            // find the best split for the attribute considered
            bestPairSplit=(PairRefinements)Collections.min(pairRefinements);
        }else{
            bestPairSplit=new PairRefinements(true);
        }
        return bestPairSplit;
    }

    /**
     * this method build the residual structure for additive regression
     * @param currentRegressionFunction regression function just found
     * @param elaboratedSchema elaborated schema
     * @param currentAttributeRegression indipendent variable of the current regression function
     * @param variableIntroduced the variable introduced with the current regression
     * @return the residual structure for the current regression
     */
    public ResidualStructure removeEffectsOfIntroducedVariableInEmptyLeafNode(RegressionFunction currentRegressionFunction,
            ElaboratedSchema elaboratedSchema,
            Attribute currentAttributeRegression,
            Attribute variableIntroduced)
        throws SQLException {
        // Builds the new target residual Y - (alfa + beta*X) in the target node's temp map, and
        // sets the matching residual name on the materialized target column. It then collects a
        // residual pair for every non-subgraph node, closed ones included. In this leaf variant,
        // the other attributes' residuals use coefficients 0.0 and 0.0.
        ResidualStructure residualStructure=null;
        ArrayList pairResidualList=new ArrayList();
        Attribute targetAttribute=elaboratedSchema.getTargetAttribute();
        // find starting node of graph
        SelectionNode targetNode=this.findTargetNode();
        ResidualAttribute residualTarget=targetNode.getResidualAttribute(targetAttribute);
        Attribute Y;
        if(residualTarget==null){
            Y=targetAttribute;
        }else{
            Y=residualTarget;
        }

        // create the parameters for a new residual attribute relative to the target attribute
        Table tableToModify=targetNode.getTable();
        ResidualAttribute newTargetResidual=null;
        String attributeName=Y.getAttributeName();
        short attributeType=(short)Y.getSQLAtributeType();

        // When Y is already a residual it is nested inside the new compound; a plain target is
        // first wrapped as an extended attribute.
        if(Y instanceof ResidualAttribute){
            ExtendedAttribute extendedIndipendentAttribute;
            if(currentAttributeRegression instanceof ResidualAttribute){
                extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, currentRegressionFunction.getAlfa(), currentRegressionFunction.getBeta());
            }else{
                extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, currentRegressionFunction.getAlfa(), currentRegressionFunction.getBeta());
            }
            CompoundAttribute attributeRegression=new CompoundAttribute(Y,extendedIndipendentAttribute,CompoundAttribute.MINUS);
            newTargetResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
            newTargetResidual.setResidualAliasName(targetAttribute.getAttributeName());
        }else{//y puo' essere solo un attributo o un residuo, non puo' essere anche compound
            ExtendedAttribute extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, currentRegressionFunction.getAlfa(), currentRegressionFunction.getBeta());
            ExtendedAttribute extendedTargetAttribute=new ExtendedAttribute(targetAttribute.getAttributeName(),(short)targetAttribute.getSQLAtributeType(),targetAttribute.getParentTable(),0, 0.0);
            CompoundAttribute attributeRegression=new CompoundAttribute(extendedTargetAttribute,extendedIndipendentAttribute,CompoundAttribute.MINUS);
            newTargetResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
            newTargetResidual.setResidualAliasName(targetAttribute.getAttributeName());
        }
        targetNode.addTempResidualAttribute(targetAttribute,newTargetResidual);
        PairResidualStructure pairResidualStructure=null;
        // Example: alfa 1.5 and beta 0.25 give the name <materialized Y>-(1.5+0.25*<materialized
        // X>). Both Y and the regression variable must map to a column of the materialized table.
        String residualName = ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(Y).getAttributeName() +
        "-(" + (float)currentRegressionFunction.getAlfa() + "+" +
        (float)currentRegressionFunction.getBeta() + "*" +
        ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(currentAttributeRegression).getAttributeName() + ")";
        ((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(Y).setResidualName(residualName);
        SelectionNode currentSelectionNode=null;
        // cycle for each selection nodes
        Iterator selectionNodesIterator=this.selectionNodeCollection.iterator();
        while(selectionNodesIterator.hasNext()){
            currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
            if(!currentSelectionNode.isSubGraphNode()){
                PairResidualStructure currentStructure=removeEffectsFromOtherNodesInEmptyLeaf(currentSelectionNode,elaboratedSchema,currentAttributeRegression);
                pairResidualList.add(currentStructure);
            }
        }
        // create a new residual structure
        residualStructure=new ResidualStructure(pairResidualList);
        residualStructure.setVariableIntroduced(variableIntroduced);
        return residualStructure;
    }
    
    public ResidualStructure removeEffectsOfIntroducedVariableInRgressionStep(RegressionFunction currentRegressionFunction,
            ElaboratedSchema elaboratedSchema,
            Attribute currentAttributeRegression,
            Attribute variableIntroduced)
        throws SQLException {
        // Same construction as the empty-leaf version, but only open, non-subgraph nodes are
        // visited, and the other attributes' residuals come from fitted regressions.
        ResidualStructure residualStructure=null;
        ArrayList pairResidualList=new ArrayList();
        Attribute targetAttribute=elaboratedSchema.getTargetAttribute();
        // find starting node of graph
        SelectionNode targetNode=this.findTargetNode();
        ResidualAttribute residualTarget=targetNode.getResidualAttribute(targetAttribute);
        Attribute Y;
        if(residualTarget==null){
            Y=targetAttribute;
        }else{
            Y=residualTarget;
        }

        // create the parameters for a new residual attribute relative to the target attribute
        Table tableToModify=targetNode.getTable();
        ResidualAttribute newTargetResidual=null;
        String attributeName=Y.getAttributeName();
        short attributeType=(short)Y.getSQLAtributeType();

        if(Y instanceof ResidualAttribute){
            ExtendedAttribute extendedIndipendentAttribute;
            if(currentAttributeRegression instanceof ResidualAttribute){
                extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, currentRegressionFunction.getAlfa(), currentRegressionFunction.getBeta());
            }else{
                extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, currentRegressionFunction.getAlfa(), currentRegressionFunction.getBeta());
            }
            CompoundAttribute attributeRegression=new CompoundAttribute(Y,extendedIndipendentAttribute,CompoundAttribute.MINUS);
            newTargetResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
            newTargetResidual.setResidualAliasName(targetAttribute.getAttributeName());
        }else{//y puo' essere solo un attributo o un residuo, non puo' essere anche compound
            ExtendedAttribute extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, currentRegressionFunction.getAlfa(), currentRegressionFunction.getBeta());
            ExtendedAttribute extendedTargetAttribute=new ExtendedAttribute(targetAttribute.getAttributeName(),(short)targetAttribute.getSQLAtributeType(),targetAttribute.getParentTable(),0, 0.0);
            CompoundAttribute attributeRegression=new CompoundAttribute(extendedTargetAttribute,extendedIndipendentAttribute,CompoundAttribute.MINUS);
            newTargetResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
            newTargetResidual.setResidualAliasName(targetAttribute.getAttributeName());
        }
        targetNode.addTempResidualAttribute(targetAttribute,newTargetResidual);
        PairResidualStructure pairResidualStructure=null;
        String residualName = ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(Y).getAttributeName() +
        "-(" + (float)currentRegressionFunction.getAlfa()+ "+" + (float)currentRegressionFunction.getBeta() + "*" +
        ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(currentAttributeRegression).getAttributeName() + ")";
        ((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(Y).setResidualName(residualName);
        SelectionNode currentSelectionNode=null;
        // cycle for each selection nodes
        Iterator selectionNodesIterator=this.selectionNodeCollection.iterator();
        while(selectionNodesIterator.hasNext()){
            currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
            if(currentSelectionNode.isOpen() && !currentSelectionNode.isSubGraphNode()){
                PairResidualStructure currentStructure=removeEffectsFromOtherNodesInRegressionStep(currentSelectionNode,elaboratedSchema,currentAttributeRegression);
                pairResidualList.add(currentStructure);
            }
        }
        // create a new residual structure
        residualStructure=new ResidualStructure(pairResidualList);
        residualStructure.setVariableIntroduced(variableIntroduced);
        return residualStructure;
    }
    
    
    /**
     * Each continuous attribute of the node other than the target, keys and variables already
     * introduced gets a residual with coefficients 0.0 in the node's temp map. If the regression
     * variable reports isPrimaryKey(), no new residuals are made at all.
     */
    public PairResidualStructure removeEffectsFromOtherNodesInEmptyLeaf(SelectionNode node, ElaboratedSchema elaboratedSchema, Attribute currentAttributeRegression)throws SQLException{
        PairResidualStructure pairResidualStructure=null;
        Table table=node.getTable();
        ArrayList attributeList=table.getAttributes();
        Iterator attributeListIterator=attributeList.iterator();
        while(attributeListIterator.hasNext()){
            Attribute currentAttribute=(Attribute)attributeListIterator.next();
            ResidualAttribute residualAttribute=node.getResidualAttribute(currentAttribute);
            Attribute X;
            if(residualAttribute==null){
                X=currentAttribute;
            }else{
                X=residualAttribute;
            }
            if(!X.equals(currentAttributeRegression)
                    && !(currentAttributeRegression.isPrimaryKey())
                    && currentAttribute.getAttributeType()==1
                    && !(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                    && !(currentAttribute.getOriginalTableName() +
                    		currentAttribute.getOriginalAttributeName()).equals(
		                            elaboratedSchema.getTargetAttribute().getOriginalTableName()+
		                            elaboratedSchema.getTargetAttribute().getOriginalAttributeName()
                    		)
                    //nessuna variabile e' stata ancora usata nella funzione corrente
                    && !node.variableAlreadyIntroduced(currentAttribute)){
                
                Table tableToModify=currentAttribute.getParentTable();
                ResidualAttribute newResidual=null;
                String attributeName=currentAttribute.getAttributeName();
                short attributeType=(short)currentAttribute.getSQLAtributeType();
                if(X instanceof ResidualAttribute){
                    ExtendedAttribute extendedIndipendentAttribute;
                    if(currentAttributeRegression instanceof ResidualAttribute){
                        extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, 0.0, 0.0);
                    }else{
                        extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, 0.0, 0.0);
                    }
                    CompoundAttribute attributeRegression=new CompoundAttribute(X,extendedIndipendentAttribute,CompoundAttribute.MINUS);
                    newResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
                    newResidual.setResidualAliasName(currentAttribute.getAttributeName());
                    node.addTempResidualAttribute(currentAttribute,newResidual);
                }else{
                	ExtendedAttribute extendedAttribute=new ExtendedAttribute(currentAttribute.getAttributeName(),(short)currentAttribute.getSQLAtributeType(),currentAttribute.getParentTable(),0, 0.0);
                    ExtendedAttribute extendedIndipendentAttribute;
                    if(currentAttributeRegression instanceof ResidualAttribute){
                        extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, 0.0, 0.0);
                    }else{
                        extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, 0.0, 0.0);
                    }
                    CompoundAttribute attributeRegression=new CompoundAttribute(extendedAttribute,extendedIndipendentAttribute,CompoundAttribute.MINUS);
                    newResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
                    newResidual.setResidualAliasName(currentAttribute.getAttributeName());
                    node.addTempResidualAttribute(currentAttribute,newResidual);
                }
            }
            // An existing residual is carried into the temp map when it is the regression variable
            // itself or belongs to a variable already introduced. Attributes that match neither
            // rule get no entry.
            if((X.equals(currentAttributeRegression) && residualAttribute!=null)
                    || (!X.equals(currentAttributeRegression) && node.variableAlreadyIntroduced(currentAttribute)
                    && residualAttribute!=null) ){
                residualAttribute.setResidualAliasName(currentAttribute.getAttributeName());
                node.addTempResidualAttribute(currentAttribute,residualAttribute);
            }
        } 
        // Shallow clone, so later changes to the temp map do not alter the returned pair's map.
        pairResidualStructure = new PairResidualStructure(node,(HashMap)node.getTempResidualMap().clone());
        return pairResidualStructure;
    }
    
    /**
     * Like the regression-step version, but each other attribute X is regressed on the regression
     * variable with the extra flags false and true. The residual name uses X's original attribute
     * name rather than its materialized name.
     */
    public PairResidualStructure removeEffectsFromJoinNode(SelectionNode node, ElaboratedSchema elaboratedSchema, Attribute currentAttributeRegression, boolean lookahead)throws SQLException{
        PairResidualStructure pairResidualStructure=null;
        Table table=node.getTable();
        ArrayList attributeList=table.getAttributes();
        Iterator attributeListIterator=attributeList.iterator();
        RegressionFunction newRegressionFunction;
        while(attributeListIterator.hasNext()){
            Attribute currentAttribute=(Attribute)attributeListIterator.next();
            ResidualAttribute residualAttribute=node.getResidualAttribute(currentAttribute);
            Attribute X;
            if(residualAttribute==null){
                X=currentAttribute;
            }else{
                X=residualAttribute;
            }
            if(!X.equals(currentAttributeRegression)
                    && !(currentAttributeRegression.isPrimaryKey())
                    && currentAttribute.getAttributeType()==1
                    && !(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                    && !(currentAttribute.getOriginalTableName() +
                    		currentAttribute.getOriginalAttributeName()).equals(
		                            elaboratedSchema.getTargetAttribute().getOriginalTableName()+
		                            elaboratedSchema.getTargetAttribute().getOriginalAttributeName()
                    		)
                    //nessuna variabile e' stata ancora usata nella funzione corrente
                    && !node.variableAlreadyIntroduced(currentAttribute)){
                // numRows must already be set on this graph; buildLinkRefinement and checkAddNode
                // set it just before calling here.
                int numRows = getNumberOfRows();
                newRegressionFunction = new RegressionFunction(X,currentAttributeRegression,this,numRows, false, true);
                Table tableToModify=currentAttribute.getParentTable();
                ResidualAttribute newResidual=null;
                String residualName = X.getOriginalAttributeName() + "-(" + (float)newRegressionFunction.getAlfa() + "+" + (float)newRegressionFunction.getBeta() + "*" + ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(currentAttributeRegression).getAttributeName() + ")";
                ((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(X).setResidualName(residualName);
                String attributeName=currentAttribute.getAttributeName();
                short attributeType=(short)currentAttribute.getSQLAtributeType();
                if(X instanceof ResidualAttribute){
                    ExtendedAttribute extendedIndipendentAttribute;
                    if(currentAttributeRegression instanceof ResidualAttribute){
                        extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }else{
                        extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }
                    CompoundAttribute attributeRegression=new CompoundAttribute(X,extendedIndipendentAttribute,CompoundAttribute.MINUS);
                    newResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
                    newResidual.setResidualAliasName(currentAttribute.getAttributeName());
                    node.addTempResidualAttribute(currentAttribute,newResidual);
                }else{
                	ExtendedAttribute extendedAttribute=new ExtendedAttribute(currentAttribute.getAttributeName(),(short)currentAttribute.getSQLAtributeType(),currentAttribute.getParentTable(),0, 0.0);
                    ExtendedAttribute extendedIndipendentAttribute;
                    if(currentAttributeRegression instanceof ResidualAttribute){
                        extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }else{
                        extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }
                    CompoundAttribute attributeRegression=new CompoundAttribute(extendedAttribute,extendedIndipendentAttribute,CompoundAttribute.MINUS);
                    newResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
                    newResidual.setResidualAliasName(currentAttribute.getAttributeName());
                    node.addTempResidualAttribute(currentAttribute,newResidual);
                }
            }
            if((X.equals(currentAttributeRegression) && residualAttribute!=null)
                    || (!X.equals(currentAttributeRegression) && node.variableAlreadyIntroduced(currentAttribute)
                    && residualAttribute!=null) ){
                residualAttribute.setResidualAliasName(currentAttribute.getAttributeName());
                node.addTempResidualAttribute(currentAttribute,residualAttribute);
            }
        } 
        pairResidualStructure = new PairResidualStructure(node,(HashMap)node.getTempResidualMap().clone());
        return pairResidualStructure;
    }    
    
    /**
     * For each node modify the residual attributes to add new regression attribute (simple additive regression case)
     * @param node current selection node
     */
    public PairResidualStructure removeEffectsFromOtherNodesInRegressionStep(SelectionNode node, ElaboratedSchema elaboratedSchema, Attribute currentAttributeRegression)throws SQLException{
        // Each qualifying attribute X is regressed on the regression variable over this graph. X -
        // (alfa + beta*variable) then replaces it in the node's temp map, and its materialized
        // column gets that residual name.
        PairResidualStructure pairResidualStructure=null;
        Table table=node.getTable();
        ArrayList attributeList=table.getAttributes();
        Iterator attributeListIterator=attributeList.iterator();
        RegressionFunction newRegressionFunction;
        while(attributeListIterator.hasNext()){
            Attribute currentAttribute=(Attribute)attributeListIterator.next();
            ResidualAttribute residualAttribute=node.getResidualAttribute(currentAttribute);
            Attribute X;
            if(residualAttribute==null){
                X=currentAttribute;
            }else{
                X=residualAttribute;
            }
            if(!X.equals(currentAttributeRegression)
                    && !(currentAttributeRegression.isPrimaryKey())
                    && currentAttribute.getAttributeType()==1
                    && !(currentAttribute.isPrimaryKey()) && !(currentAttribute.isForeignKey())
                    && !(currentAttribute.getOriginalTableName() +
                    		currentAttribute.getOriginalAttributeName()).equals(
		                            elaboratedSchema.getTargetAttribute().getOriginalTableName() +
		                            elaboratedSchema.getTargetAttribute().getOriginalAttributeName())
                    //nessuna variabile e' stata ancora usata nella funzione corrente
                    && !node.variableAlreadyIntroduced(currentAttribute)){
                int numRows = getNumberOfRows();
                newRegressionFunction = new RegressionFunction(X,currentAttributeRegression,this,numRows);
                Table tableToModify=currentAttribute.getParentTable();
                ResidualAttribute newResidual=null;
                String residualName = ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(X).getAttributeName() + "-(" + (float)newRegressionFunction.getAlfa() +
                "+" + (float)newRegressionFunction.getBeta() + "*" + ( (MaterializedTable)this.getMatGraph().getSelNode().getTable() ).getAttribute(currentAttributeRegression).getAttributeName() + ")";
                ((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(X).setResidualName(residualName);
                String attributeName=currentAttribute.getAttributeName();
                short attributeType=(short)currentAttribute.getSQLAtributeType();

                if(X instanceof ResidualAttribute){
                    ExtendedAttribute extendedIndipendentAttribute;
                    if(currentAttributeRegression instanceof ResidualAttribute){
                        extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }else{
                        extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }
                    CompoundAttribute attributeRegression=new CompoundAttribute(X,extendedIndipendentAttribute,CompoundAttribute.MINUS);
                    newResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
                    newResidual.setResidualAliasName(currentAttribute.getAttributeName());
                    node.addTempResidualAttribute(currentAttribute,newResidual);
                }else{
                	ExtendedAttribute extendedAttribute=new ExtendedAttribute(currentAttribute.getAttributeName(),(short)currentAttribute.getSQLAtributeType(),currentAttribute.getParentTable(),0, 0.0);
                    ExtendedAttribute extendedIndipendentAttribute;
                    if(currentAttributeRegression instanceof ResidualAttribute){
                        extendedIndipendentAttribute=new ExtendedAttribute((ResidualAttribute)currentAttributeRegression,4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }else{
                        extendedIndipendentAttribute=new ExtendedAttribute(currentAttributeRegression.getAttributeName(),(short)currentAttributeRegression.getSQLAtributeType(),currentAttributeRegression.getParentTable(),4, newRegressionFunction.getAlfa(), newRegressionFunction.getBeta());
                    }
                    CompoundAttribute attributeRegression=new CompoundAttribute(extendedAttribute,extendedIndipendentAttribute,CompoundAttribute.MINUS);
                    newResidual = new ResidualAttribute(attributeName, attributeType ,tableToModify,attributeRegression);
                    newResidual.setResidualAliasName(currentAttribute.getAttributeName());
                    node.addTempResidualAttribute(currentAttribute,newResidual);
                }
            }
            if((X.equals(currentAttributeRegression) && residualAttribute!=null)
                    || (!X.equals(currentAttributeRegression) && node.variableAlreadyIntroduced(currentAttribute)
                    && residualAttribute!=null) ){
                residualAttribute.setResidualAliasName(currentAttribute.getAttributeName());
                node.addTempResidualAttribute(currentAttribute,residualAttribute);
            }
        } 
        pairResidualStructure = new PairResidualStructure(node,(HashMap)node.getTempResidualMap().clone());
        return pairResidualStructure;
    }
    
    /**
     * Returns the MSE parameter, Used when you want the LeftBranch and RightBranch MSE
     * @return a double value of the MSE.
     */
    public double getMSE() {
        return meanSquaredError;
    }

    /**
     * compare two SelectionGraph in order to choose the one with
     * the minimum MSE respect to the other.
     * @param graphToCompare
     * @return -1 if this MSE is lower than the other one, 1 otherwise
     */
    public int compareTo(Object graphToCompare) {
        // Only the MSE is compared, and 0 is never returned. Equal MSEs give 1, so a.compareTo(b)
        // and b.compareTo(a) are both 1 when the errors match.
        int compareValue;
        SelectionGraph graphQueryToCompare = (SelectionGraph) graphToCompare;

        if (getMSE() < graphQueryToCompare.getMSE()) {
			compareValue = -1;
		} else {
			compareValue = 1;
		}

        return compareValue;
    }

    /**
     * Set the query for the SelectionGraph.
     * @param queryToSet the query to set to SelectionGraph
     */
    public void setQuery(QueryGraph queryToSet) {
        query = queryToSet;
    }

    /**
     * Return the subgraph of the SelectionEdge parameter.
     * @return a SelectionGraph that is the subGraph of absentEdge.
     */
    public SelectionGraph getSubgraph(SelectionEdge absentEdge) {
        // Returns null when the edge has no entry. Lookups need the stored edge object or one
        // equal to it.
        SelectionGraph subGraph=(SelectionGraph)subGraphMap.get(absentEdge);
        return subGraph;
    }

    /**
     * Build a subgraph as a clone of this graph with the condition added to the given node,
     * marking all its nodes as subgraph nodes
     * @param selectionNodeRefinement node receiving the condition
     * @param aCondition condition to add
     * @return subgraph
     */
    public SelectionGraph getSubgraph(SelectionNode selectionNodeRefinement, RegressionCondition aCondition){
        // Every node of the result, the refined one included, is marked as subgraph node, so
        // translateGraphIntoSQL on it projects nothing; translateSubgraph is what reads it. It
        // carries no materialized graph.
        SelectionGraph newRefinement=new SelectionGraph();
        newRefinement = cloneGraph(selectionNodeRefinement, aCondition);
        //set all selection node as subgraphNode
        Iterator selectionNodesIterator=newRefinement.getSelectionNodes().iterator();
        while(selectionNodesIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode) selectionNodesIterator.next();
            currentNode.setSubGraphNode(true);
            Iterator selectionEdgeIterator=newRefinement.getSelectionEdges().iterator();
            while(selectionEdgeIterator.hasNext()){
                SelectionEdge edge=(SelectionEdge) selectionEdgeIterator.next();
            }
        }
        return newRefinement;
    }

    /**
     * Build a subgraph as a clone of this graph, marking all its nodes as subgraph nodes,
     * and add to it the given node with the given edge
     * @param selectionNodeRefinement node to add
     * @param selectionEdge how selection node refinement is connected to the graph
     * @return subgraph
     */
    public SelectionGraph getSubgraph(SelectionNode selectionNodeRefinement, SelectionEdge selectionEdge){
        SelectionGraph newRefinement=new SelectionGraph();
        newRefinement = cloneGraph();
        //set all selection node as subgraphNode
        Iterator selectionNodesIterator=newRefinement.getSelectionNodes().iterator();
        while(selectionNodesIterator.hasNext()){
            SelectionNode currentNode=(SelectionNode) selectionNodesIterator.next();
            currentNode.setSubGraphNode(true);
            Iterator selectionEdgeIterator=newRefinement.getSelectionEdges().iterator();
            while(selectionEdgeIterator.hasNext()){
                SelectionEdge edge=(SelectionEdge) selectionEdgeIterator.next();
            }
        }
        // The added node is cloned, but the edge is added as given, not cloned, and
        // setPresent(true) is applied to the caller's edge object.
        SelectionNode clonedNode = selectionNodeRefinement.cloneSelectionNode();
        newRefinement.addOpenNode(clonedNode);
        clonedNode.setSubGraphNode(true);
        newRefinement.addPresentSelectionEdge(selectionEdge);
        return newRefinement;
    }

    /**
     * This method translate the SelectionGraph into a query projecting the key attribute,
     * with the conditions of all the nodes and the joins of the edges between non subgraph nodes.
     * @param keyAttribute a primary or a unique key attribute.
     * @return a Query that represent the SelectionGraph in database context
     */
    public Query translateSubgraph(Attribute keyAttribute){
        // Projects only keyAttribute, added once. Conditions of every node are added,
        // subgraph-marked ones included. Joins come only from edges whose two ends are not
        // subgraph nodes, and absent edges inside the subgraph do not become nested subqueries.
        Query querySubgraph=new Query();
        Iterator selectionNodeIterator=selectionNodeCollection.iterator();
        while(selectionNodeIterator.hasNext()){
            SelectionNode currentSelectionNode=(SelectionNode)selectionNodeIterator.next();
            if(!querySubgraph.getProjectionList().contains(keyAttribute)) {
				querySubgraph.addProjection(keyAttribute);
			}
            // adds all the condition on the attributes
            Iterator conditionsIterator = currentSelectionNode.getConditions().iterator();
            while (conditionsIterator.hasNext()) {
                RegressionCondition currentCondition=(RegressionCondition)conditionsIterator.next();
                querySubgraph.addCondition(currentCondition);
            }
        }
        Iterator selectionEdgeIterator=selectionEdgeCollection.iterator();
        while(selectionEdgeIterator.hasNext()){
            SelectionEdge currentSelectionEdge=(SelectionEdge)selectionEdgeIterator.next();
            if(! (querySubgraph.getJoinList().contains(currentSelectionEdge.getRelationship())) &&
                    currentSelectionEdge.getLeftNode().isSubGraphNode()==false &&
                    currentSelectionEdge.getRightNode().isSubGraphNode()==false){
                querySubgraph.addJoinCondition(currentSelectionEdge.getRelationship());
            }
        }
        return querySubgraph;
    }

    /**
     * This method returns the Number of row .
     * @return a int number of the row.
     */
    public int getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * This method sets the mean error
     * @param aMeanError a double value of the MSE
     */
    public void setMSE(double aMeanError) {
        meanSquaredError = aMeanError;
    }

    /**
     * Set the number of row in this SelectionGraph.
     * @param numOfRows a number of row of this SelectionGraph.
     */
    public void setNumberOfRows(int numOfRows) {
        numberOfRows = numOfRows;
    }

    /**
     * Set the number of online examples in this SelectionGraph.
     * @param numOfExamplesToSet the number of examples of this SelectionGraph.
     */
    public void setNumberOfExamples(int numOfExamplesToSet) {
        numberOfExamples = numOfExamplesToSet;
    }

    /**
     * Return the number of online examples in this SelectionGraph.
     * @return the number of online examples in this SelectionGraph.
     */
    public int getNumberOfExamples() {
        return numberOfExamples;
    }
    
    /**
     * Set the number of online examples of the right and left split 
     * @param newRefinement graph left refinement
     * @param newComplementaryRefinement complementary graph right refinement
     * @param key the key attribute
     */
    public void computeNumberOfExamplesMat(SelectionGraph newRefinement, SelectionGraph newComplementaryRefinement,Attribute key)throws SQLException{
        // determines the number of distinct values of the key attribute
        MaterializedAttribute materializedKey = ((MaterializedTable)newRefinement.getMatGraph().getSelNode().getTable()).getAttribute(key);
        // Both sides are counted on the column name mapped through newRefinement's materialized
        // table, so the complement's materialized table must use the same column name for the key.
        int numberExamplesLeftMat = newRefinement.getMatGraph().getQuery().getCountExamplesMat(materializedKey.getAttributeName());
        // set the number of examples in both splits
        newRefinement.setNumberOfExamples(numberExamplesLeftMat);
        newRefinement.getMatGraph().setNumberOfExamples(numberExamplesLeftMat);
        newRefinement.getMatGraph().getQuery().closeStatement();
        int numberExamplesRightMat = newComplementaryRefinement.getMatGraph().getQuery().getCountExamplesMat(materializedKey.getAttributeName());
        newComplementaryRefinement.setNumberOfExamples(numberExamplesRightMat);
        newComplementaryRefinement.getMatGraph().setNumberOfExamples(numberExamplesRightMat);
        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
    }


    /**
     * Set the number of online examples of the given graph
     * @param graphPartition graph to update
     * @param key the key attribute
     */
    public void computeNumberOfExamples(SelectionGraph graphPartition, Attribute key)throws SQLException{
        // create a new QueryRegression in order to compute the online examples
        CacheQueryRegression queryRegressionLeft=new CacheQueryRegression(graphPartition.translateGraphIntoSQL());
        // count the number of online examples using the key attribute
        int numberExamples = queryRegressionLeft.computeNumberOfExamples(key);

        // The count comes from a fresh CacheQueryRegression on the logical query, and translating
        // it also resets graphPartition's own QueryGraph. Only the materialized query's statement
        // is closed here.
        graphPartition.setNumberOfExamples(numberExamples);
        graphPartition.getMatGraph().getQuery().closeStatement();
    }
    
    /**
     * Set the number of online examples of the given graph using its materialized graph
     * @param graphPartition graph to update
     * @param key the key attribute
     */
    public void computeNumberOfExamplesMat(SelectionGraph graphPartition, Attribute key)throws SQLException{
        // count the number of online examples using the materialized key attribute
    	MaterializedAttribute materializedKey = ((MaterializedTable)graphPartition.getMatGraph().getSelNode().getTable()).getAttribute(key);
    	int numberExamples = graphPartition.getMatGraph().getQuery().getCountExamplesMat(materializedKey.getAttributeName());
        graphPartition.setNumberOfExamples(numberExamples);
        graphPartition.getMatGraph().setNumberOfExamples(numberExamples);
        graphPartition.getMatGraph().getQuery().closeStatement();
    }
    
    
    /**
     * Create and return the xml representation of the selection graph.
     * @param doc the document element of the xml document found
     * @return Element the xml representation of the selection graph
     */
    public Element getXMLRepresentation(Document doc) {
    	// defines the root
    	Element selectionGraphElement = doc.createElement("selectionGraph");
    	// defines the list of selection node
    	Element selectionNodeListElement = doc.createElement("selectionNodeList");
    	// visit selection nodes and translates them in selectionNode element.
    	Iterator selectionNodeIterator = selectionNodeCollection.iterator();
		while (selectionNodeIterator.hasNext()) {
			SelectionNode selectionNode = (SelectionNode)selectionNodeIterator.next();
			Element selectionNodeElement = selectionNode.getXMLRepresentation(doc,"selectionNode");
			selectionNodeListElement.appendChild(selectionNodeElement);
		}
		selectionGraphElement.appendChild(selectionNodeListElement);
    	// defines the list of selection edges
		Element selectionEdgeListElement = doc.createElement("selectionEdgeList");
    	// visit selection edges and translates them in selectionEdge element.
		Iterator selectionEdgeIterator = selectionEdgeCollection.iterator();
    	while (selectionEdgeIterator.hasNext()) {
    		SelectionEdge selectionEdge = (SelectionEdge)selectionEdgeIterator.next();
    		Element selectionEdgeElement = selectionEdge.getXMLRepresentation(doc);
    		selectionEdgeListElement.appendChild(selectionEdgeElement);
    	}
    	selectionGraphElement.appendChild(selectionEdgeListElement);
    	// defines the query
    	Element queryElement = doc.createElement("query");
    	// the translation into SQL of the selection graph
    	Text queryElementText = doc.createCDATASection(translateGraphIntoSQL().toSQL());
    	// Building the CDATA section calls translateGraphIntoSQL, which rebuilds this graph's
    	// query as a side effect.
    	queryElement.appendChild(queryElementText);
		selectionGraphElement.appendChild(queryElement);
    	// defines the level in the tree.
    	Element treeLevelElement = doc.createElement("treeLevel");
    	// sets the level in tree of selection graph
		Text treeLevelText = doc.createTextNode(Integer.toString(this.getLevelTree()));
    	treeLevelElement.appendChild(treeLevelText);
    	selectionGraphElement.appendChild(treeLevelElement);
    	// defines the list representing the mapping between selection edges and subgraphs of selection graph
    	Element subGraphMapElement = doc.createElement("subGraphMap");
    	// visit the elements in the map
    	Iterator subGraphMapIterator = subGraphMap.keySet().iterator();
    	// HashMap key order is unspecified, so subgraph order in the XML may change between runs.
    	// Each edge element is followed directly by its subgraph's node list, and subgraph edges
    	// are not written.
    	while (subGraphMapIterator.hasNext()) {
    		// take the edge of the current mapping  
    		SelectionEdge keyEdge = (SelectionEdge)subGraphMapIterator.next();
    		// translates the selection edge into an element
    		Element selectionEdgeElement = keyEdge.getXMLRepresentation(doc);
    		subGraphMapElement.appendChild(selectionEdgeElement);
    		// defines the subgraph of selection edge of selection graph
    		Element subGraphListElement = doc.createElement("subGraphList"); 
    		// visits the nodes of subgraph and translates them in selectionNode elements
    		Iterator subGraphNodeListIerator = ((SelectionGraph)subGraphMap.get(keyEdge)).getSelectionNodes().iterator();
    		while (subGraphNodeListIerator.hasNext()) {
    			SelectionNode subGraphNode = (SelectionNode)subGraphNodeListIerator.next();
    			Element subGraphNodeElement = subGraphNode.getXMLRepresentation(doc,"selectionNode");
    			subGraphListElement.appendChild(subGraphNodeElement);
    		}
    		subGraphMapElement.appendChild(subGraphListElement);
    	} 
    	
		selectionGraphElement.appendChild(subGraphMapElement);
    
    	return selectionGraphElement;
    }
    
    /**
     * Sets the regression function of the selection graph.
     * @param currentFunction
     * @see it.sysaria.di.mrdm2003server.regression.RegressionFunction
     */
	public void setRegressionFunction(RegressionFunction currentFunction){
	    regressionFunction=currentFunction;
	}
    
    /**
     * Sets the temporary regression function of the selection graph.
     * @param currentFunction
     * @see it.sysaria.di.mrdm2003server.regression.RegressionFunction
     */
    public void setTempRegressionFunction(RegressionFunction currentFunction){
        tempRegressionFunction=currentFunction;
    }

    /**
     * Return the regression function of the selection graph.
     * @return the regression function of the selection graph.
     * @see it.sysaria.di.mrdm2003server.regression.RegressionFunction
     */
    public RegressionFunction getRegressionFunction(){
        return regressionFunction;
    }

    /**
     * Sets the regression node of the selection graph.
     * @param currentRegressionNode
     * @see it.sysaria.di.mrdm2003server.regression.RegressionNode
     */
    public void setRegressionNode(RegressionNode currentRegressionNode){
        this.currentRegressionNode=currentRegressionNode;
    }

    /**
     * Return the regression node of the selection graph.
     * @return the regression node of the selection graph.
     * @see it.sysaria.di.mrdm2003server.regression.RegressionNode
     */
    public RegressionNode getRegressionNode(){
        return currentRegressionNode;
    }
    
    /**
     * Return a set of sorted values to be considered in split according
     * to frequency and distribution of values for continuos attributes
     * @param continuosAttribute attribute to be considered in split
     * @return the set of possible splitting values in ascending order
     */
    private TreeSet discretizeContinuosValuesMat(Attribute continuosAttribute) throws SQLException{
    	// Chooses between sampled thresholds and every distinct value, depending on
    	// TreeRegression.getDiscretization().
    	String attributeName = ((MaterializedTable)this.getMatGraph().getSelNode().getTable()).getAttribute(continuosAttribute).getAttributeName();
        if(TreeRegression.getDiscretization()){
            return discretizeContinuosValuesMat(attributeName);
        }else{
            return continuosValuesMat(attributeName);
        }
    }

    /**
     * Return all the distinct values of a continuos attribute
     * @param attributeName attribute to be considered in split
     * @return the set of possible splitting values in ascending order
     */
     private TreeSet continuosValuesMat(String attributeName) throws SQLException{
        // creates a result set from the query passed
        ResultSet queryResult = getMatGraph().getQuery().getResultsetDistinctMat(attributeName);      
        // create a new tree set to store the split values
        TreeSet threesholdValues = new TreeSet();
        // Every distinct value becomes a threshold and must parse as a float. TreeSet orders them
        // ascending and drops equal floats.
        while(queryResult.next()){
            // for every distinct adds the value to possible values
            threesholdValues.add(new Float (Float.parseFloat(queryResult.getString(attributeName))));
        }
        queryResult.close();                       
        getMatGraph().getQuery().closeStatement();
        return threesholdValues;
    }

    /**
     * The interval size is round(n / sqrt(n)) over the n distinct values, and every value at a
     * multiple of that position, in the order the result set returns rows, becomes a threshold.
     * Example: n = 50 gives sqrt 7.07 and size 7, so thresholds sit at rows 7, 14, ..., 49, 7
     * values in all. n = 100 gives size 10 and 10 thresholds, the last being the 100th value. n =
     * 1 gives the single value. n = 0 gives 0/0 = NaN, Math.round(NaN) = 0, and the empty result
     * set yields no thresholds.
     */
    private TreeSet discretizeContinuosValuesMat(String attributeName) throws SQLException{
        // calculate number of distinct values in the graph
    	int numOfExamples = getMatGraph().getQuery().getCountResultsetDistinctMat(attributeName);
        // the number of intervals is the square root of the number of values
        double numOfIntervals = Math.sqrt(numOfExamples);
        // estimates the number of examples for intervals
        double numExForInt = ((double)numOfExamples)/numOfIntervals;
        int numOfExamplesForInterval = (int) Math.round(numExForInt);
        // create a new tree set to compute value borders of intervals as split values
        TreeSet threesholdValues = new TreeSet();
        // creates a result set from the query passed
        ResultSet queryResult = getMatGraph().getQuery().getResultsetDistinctMat(attributeName);
        int i = 0;
        // counter for number of intervals and split values
        int j = -1;
        while(queryResult.next()){
            i++;
            if(i==numOfExamplesForInterval){
                j++;
                threesholdValues.add(new Float (Float.parseFloat(queryResult.getString(attributeName))));
                // reset the counter of number of intervals
                i=0;
            }
        }
        queryResult.close();
        getMatGraph().getQuery().closeStatement();                          

        return threesholdValues;
    }

     /**
      * Method that return true when exists an At least one continuos attribute for this graph
      * @return true when exists an At least one continuos attribute for this graph
      */
     public boolean existsAnyContinuousVariables(Attribute targetAttribute) {
    	 // True when any non-subgraph node, closed ones included, has a type 1 attribute that is
    	 // not the target, not a primary or foreign key, and not yet introduced on that node.
    	 // Every split search returns nothing when this is false, discrete searches included.
    	 Attribute currentAttribute;
    	 boolean isExists = false;
    	 
    	 Iterator selectionNodesIterator=this.getSelectionNodes().iterator();
    	 while(selectionNodesIterator.hasNext()){
    		 SelectionNode currentSelectionNode=(SelectionNode)selectionNodesIterator.next();
    		 if(!currentSelectionNode.isSubGraphNode()){
	    		 Table table=currentSelectionNode.getTable();
	    		 ArrayList attributeList=table.getAttributes();
	    		 Iterator attributeListIterator=attributeList.iterator();
	    		 while(attributeListIterator.hasNext()){
	    			 currentAttribute=(Attribute)attributeListIterator.next();
	    			 short attributeType=currentAttribute.getAttributeType();
	    			 if(attributeType==1 && !(currentAttribute.getOriginalTableName() +
	    					 currentAttribute.getOriginalAttributeName()).equals(targetAttribute.getOriginalTableName()+
	    							 targetAttribute.getOriginalAttributeName()) && !(currentAttribute.isPrimaryKey()) && 
	    							 !(currentAttribute.isForeignKey()) && !currentSelectionNode.variableAlreadyIntroduced(currentAttribute)){
	    				 return true;
	    			 }
	    		 }
    		 }
    	 }
    	 return isExists;
     }
}
