/*
 * Finds the best binary split of a selection graph on a discrete attribute and writes the
 * resulting node as XML. Each candidate places a set of attribute values on the left. It adds a
 * condition over them to a clone of graphPartition and to its materialized graph, builds the
 * complementary refinement for the other side, counts rows of both through SQL, fits a regression
 * function per side and scores the pair by the MSE that graphPartition computes. Values join the
 * left set greedily, one per step, and the lowest pair over all steps is returned. getMSE and the
 * XML output read the superclass graph.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DiscreteSplit extends NodeTree implements Serializable {


    private double maxResubstitutionError;
    /**
     * The graph being split. Each candidate starts as a clone of it, and computeMSE leaves each
     * candidate's combined score in it, which findBestDiscreteSplit then reads back through
     * getMSE.
     */
    private SelectionGraph graphPartition;


    /**
     * Passes the graph and the minimum leaf size to NodeTree and keeps the same graph reference as
     * graphPartition for the split search.
     */
    public DiscreteSplit(SelectionGraph aSelectionGraph, int numOfExamplesForLeaf) {
        super(aSelectionGraph, numOfExamplesForLeaf);
        graphPartition = aSelectionGraph;
    }

    /**
     * rightXi starts with every value in TreeSet order and leftXi starts empty. Each of the
     * maxStep - 1 steps tries moving each remaining right value to the left, keeps the best move
     * and records that step's best pair. Example with values {a, b, c}: step 1 tries {a}, {b} and
     * {c}; if {b} scores lowest, step 2 tries {b, a} and {b, c}. The result is the lowest step
     * winner by PairRefinements' natural ordering. Each step removes at most one value from
     * rightXi, so the right side never runs out of values.
     */
    public PairRefinements findBestDiscreteSplit(TreeSet discreteAttributeValues, Attribute currentAttribute,
                                                 SelectionNode currentSelectionNode, Attribute targetAttribute,
                                                 ElaboratedSchema elaboratedSchema) {
        SelectionGraph newRefinement = null;
        SelectionGraph newComplementaryRefinement = null;
        SelectionNode selectionNodeRefinement = null;
        ArrayList bestValuesList = null;
        Object bestValue = null;
        PairRefinements possibleDiscreteSplit = null;
        // Holds one best pair per step that produced a scored candidate; Collections.min chooses
        // among them after the search.
        ArrayList possibleDiscreteRefinements = new ArrayList();
        ArrayList leftXi = new ArrayList();
        ArrayList rightXi = new ArrayList();
        Iterator treeSetValuesIterator = discreteAttributeValues.iterator();
        while (treeSetValuesIterator.hasNext()) {
            rightXi.add(treeSetValuesIterator.next());
        }
        // With fewer than two values the outer loop never runs, and the method returns
        // PairRefinements(true).
        int maxStep = rightXi.size();
        int currentStep = 1;
        // The target node is looked up once, before any cloning, and is passed to every regression
        // fit.
        SelectionNode targetNode = graphPartition.findTargetNode();

        try {
            // greedy search: at each step the value whose move to the left side gives the lowest MSE is kept there
            while (currentStep < maxStep) {
                // Iterates over a copy so that attributesIterator.remove can drop tried values
                // without changing rightXi; rightXi loses only the step's chosen value, at the end
                // of the step.
                ArrayList rightXiCloned = (ArrayList) rightXi.clone();
                Iterator attributesIterator = rightXiCloned.iterator();
                // Reset on every step, so each step's winner is chosen only among that step's
                // candidates; Double.MAX_VALUE lets any lower MSE replace it.
                PairRefinements bestDiscreteSplit = new PairRefinements(null, null);
                bestDiscreteSplit.setMSE(Double.MAX_VALUE);
                PairRefinements bestDiscreteSplitInGreadySearch = new PairRefinements(null, null);
                bestDiscreteSplitInGreadySearch.setMSE(10000000);

                while (attributesIterator.hasNext()) {
                    newRefinement = new SelectionGraph();
                    // Each candidate starts from a new clone of graphPartition, and the conditions
                    // below are added to the clone's nodes.
                    newRefinement = graphPartition.cloneGraph();
                    newComplementaryRefinement = new SelectionGraph();
                    Object valueToMove = attributesIterator.next();
                    // leftXi temporarily holds the current left set plus this value; the value is
                    // taken back out once the candidate is scored.
                    leftXi.add(valueToMove);
                    attributesIterator.remove();
                    // Both conditions get their own copy of leftXi, so later additions to and
                    // removals from leftXi cannot change conditions already stored in earlier
                    // candidates.
                    RegressionCondition conditionToAdd = new RegressionCondition(currentAttribute,
                            6, leftXi.clone());
                    // The same condition is rebuilt on the attribute's counterpart in the table of
                    // graphPartition's materialized selection node, for the materialized side of
                    // the refinement.
                    RegressionCondition matConditionToAdd =
                            new RegressionCondition(currentAttribute.getMatAttribute((MaterializedTable)
                                    graphPartition.getMatGraph().getSelNode().getTable()), 6,
                                    leftXi.clone());

                    Iterator selectionNodeIterator = newRefinement.getSelectionNodes().iterator();

                    // Only the first open, non-subgraph node on the same table as
                    // currentSelectionNode receives the condition, and the break stops the scan
                    // there. If no node matches, newComplementaryRefinement stays a new empty
                    // SelectionGraph and the clone gets no condition.
                    while (selectionNodeIterator.hasNext()) {
                        selectionNodeRefinement = (SelectionNode) selectionNodeIterator.next();
                        if (selectionNodeRefinement.isOpen() && !selectionNodeRefinement.isSubGraphNode()
                                && selectionNodeRefinement.getTableName().equals(currentSelectionNode.getTableName())) {
                            newComplementaryRefinement = graphPartition.getComplementaryRefinement(newRefinement,
                                    currentSelectionNode, conditionToAdd);

                            selectionNodeRefinement.addPositiveCondition(conditionToAdd);
                            newRefinement.getMatGraph().getSelNode().addPositiveCondition(matConditionToAdd);
                            newComplementaryRefinement.setMatGraph(graphPartition.getMatGraph().getComplementaryRefinement(
                                    newRefinement.getMatGraph(), elaboratedSchema));
                            // Materialization runs only after both conditions and the
                            // complementary materialized graph are in place, so the materialized
                            // tables include the new split.
                            newRefinement.getMatGraph().materializeDiscreteContinuosRefinement();
                            newComplementaryRefinement.getMatGraph().materializeComplementaryRefinement();
                            break;
                        }
                    }

                    // SQL is generated after the node loop so that it includes the condition just
                    // added.
                    newRefinement.setQuery(newRefinement.translateGraphIntoSQL());

                    newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());

                    int numberOfRowsLeft;
                    // The statement is closed in finally, so it is released even when getCount
                    // throws; that exception then reaches the outer catch.
                    try {
                        numberOfRowsLeft = newRefinement.getMatGraph().getQuery().getCount();
                    } finally {
                        newRefinement.getMatGraph().getQuery().closeStatement();
                    }
                    // The row count is stored on both the materialized graph and the refinement.
                    // It later serves as the left side's count in computeMSE.
                    newRefinement.getMatGraph().setNumberOfRows(numberOfRowsLeft);
                    newRefinement.setNumberOfRows(numberOfRowsLeft);
                    int numberOfRowsRight;
                    try {
                        numberOfRowsRight = newComplementaryRefinement.getMatGraph().getQuery().getCount();
                    } finally {
                        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
                    }
                    newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
                    newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);

                    // computeNumberOfExamplesMat fills in the example counts of both sides using
                    // the primary key of the target attribute's table. Those counts replace the
                    // row counts in computeMSE when getAvgEstimatedY is true.
                    Attribute key = targetAttribute.getParentTable().getPrimaryKey();
                    graphPartition.computeNumberOfExamplesMat(newRefinement, newComplementaryRefinement, key);


                    // Candidates for which checkExtremeSplit returns true are neither scored nor
                    // recorded, but their value is still taken back out of leftXi below.
                    if (graphPartition.checkExtremeSplit(newRefinement, newComplementaryRefinement) == false) {
                        RegressionFunction leftFunction = graphPartition.findBestRegressionFunction(newRefinement, targetNode, targetAttribute,
                                numberOfRowsLeft, key);
                        RegressionFunction rightFunction = graphPartition.findBestRegressionFunction(newComplementaryRefinement,
                                targetNode, targetAttribute, numberOfRowsRight, key);
                        // Combines the two side functions into one MSE using the row counts, or
                        // the example counts when TreeRegression.getAvgEstimatedY() is true; the
                        // result is kept in graphPartition.
                        if (TreeRegression.getAvgEstimatedY() == false)
                            graphPartition.computeMSE(leftFunction, numberOfRowsLeft, rightFunction, numberOfRowsRight);
                        else
                            graphPartition.computeMSE(leftFunction, newRefinement.getNumberOfExamples(),
                                    rightFunction, newComplementaryRefinement.getNumberOfExamples());

                        double mseGraph = graphPartition.getMSE();
                        graphPartition.setMSE(mseGraph);
                        double mseGraphLeft = leftFunction.getResubstitutionError();
                        double mseGraphRight = rightFunction.getResubstitutionError();
                        // Each side keeps its own resubstitution error, on both the graph and its
                        // materialized graph, while the pair carries the combined MSE.
                        newRefinement.setMSE(mseGraphLeft);
                        newComplementaryRefinement.setMSE(mseGraphRight);

                        newRefinement.getMatGraph().setMSE(leftFunction.getResubstitutionError());
                        newComplementaryRefinement.getMatGraph().setMSE(rightFunction.getResubstitutionError());

                        PairRefinements currentPair = new PairRefinements(newRefinement, newComplementaryRefinement);
                        possibleDiscreteSplit = currentPair;
                        possibleDiscreteSplit.setMSE(graphPartition.getMSE());
                        // Only a strictly lower MSE wins, so on a tie the value tried earlier in
                        // rightXi order is kept.
                        if (possibleDiscreteSplit.getMSE() < bestDiscreteSplit.getMSE()) {
                            bestDiscreteSplit = currentPair;
                            // A copy of leftXi that includes this value is saved, because leftXi
                            // itself is changed a few lines below.
                            bestValuesList = (ArrayList) leftXi.clone();
                            bestValue = valueToMove;
                        }
                    }
                    // Undoes the tentative move so that the next candidate extends the same left
                    // set.
                    leftXi.remove(valueToMove);
                    // After the step's last candidate, the step's winner is recorded, leftXi
                    // becomes the saved best left set, and that set's new value leaves rightXi. If
                    // no candidate passed checkExtremeSplit in this step, bestValuesList and
                    // bestValue still hold the previous choice. Both sides then stay as they were
                    // and only currentStep advances.
                    if (!attributesIterator.hasNext()) {
                        if (bestDiscreteSplit.getRefinementFound() != null) {
                            PairRefinements bestLevelRefinement = bestDiscreteSplit;
                            possibleDiscreteRefinements.add(bestLevelRefinement);
                        }
                        if (bestValuesList != null) {
                            leftXi = (ArrayList) bestValuesList.clone();
                        }
                        rightXi.remove(bestValue);
                        currentStep++;
                    }
                }

            }
        } catch (Exception ex) {
            // Any exception ends the whole search; step winners recorded before it are still
            // compared below.
            ex.printStackTrace();
        }

        PairRefinements bestDiscreteSplitRefinements;
        SelectionGraph graph = super.getGraph();

        if (!possibleDiscreteRefinements.isEmpty()) {
            // Takes the pair that PairRefinements' natural ordering ranks lowest among the step
            // winners.
            bestDiscreteSplitRefinements = (PairRefinements) Collections.min(possibleDiscreteRefinements);
            graph = bestDiscreteSplitRefinements.getRefinementFound();
        } else {
            // Returned when no step produced a scored pair, including when fewer than two values
            // were given.
            bestDiscreteSplitRefinements = new PairRefinements(true);
            graph = null;
        }

        return bestDiscreteSplitRefinements;
    }


    /**
     * Runs the same greedy search as the five-argument overload. The only difference is that
     * startingRefinement is passed to both complementary-refinement builders alongside the new
     * clone.
     */
    public PairRefinements findBestDiscreteSplit(TreeSet discreteAttributeValues, Attribute currentAttribute,
                                                 SelectionNode currentSelectionNode, Attribute targetAttribute,
                                                 ElaboratedSchema elaboratedSchema, SelectionGraph startingRefinement) {
        SelectionGraph newRefinement = null;
        SelectionGraph newComplementaryRefinement = null;
        SelectionNode selectionNodeRefinement = null;
        ArrayList bestValuesList = null;
        Object bestValue = null;
        PairRefinements possibleDiscreteSplit = null;
        ArrayList possibleDiscreteRefinements = new ArrayList();
        ArrayList leftXi = new ArrayList();
        ArrayList rightXi = new ArrayList();
        Iterator treeSetValuesIterator = discreteAttributeValues.iterator();
        while (treeSetValuesIterator.hasNext()) {
            rightXi.add(treeSetValuesIterator.next());
        }
        int maxStep = rightXi.size();
        int currentStep = 1;
        SelectionNode targetNode = graphPartition.findTargetNode();

        try {
            // greedy search: at each step the value whose move to the left side gives the lowest MSE is kept there
            while (currentStep < maxStep) {
                ArrayList rightXiCloned = (ArrayList) rightXi.clone();
                Iterator attributesIterator = rightXiCloned.iterator();
                PairRefinements bestDiscreteSplit = new PairRefinements(null, null);
                bestDiscreteSplit.setMSE(Double.MAX_VALUE);
                PairRefinements bestDiscreteSplitInGreadySearch = new PairRefinements(null, null);
                bestDiscreteSplitInGreadySearch.setMSE(10000000);

                while (attributesIterator.hasNext()) {
                    newRefinement = new SelectionGraph();
                    newRefinement = graphPartition.cloneGraph();
                    newComplementaryRefinement = new SelectionGraph();
                    Object valueToMove = attributesIterator.next();
                    leftXi.add(valueToMove);
                    attributesIterator.remove();
                    RegressionCondition conditionToAdd = new RegressionCondition(currentAttribute,
                            6, leftXi.clone());
                    RegressionCondition matConditionToAdd =
                            new RegressionCondition(currentAttribute.getMatAttribute((MaterializedTable)
                                    graphPartition.getMatGraph().getSelNode().getTable()), 6,
                                    leftXi.clone());

                    Iterator selectionNodeIterator = newRefinement.getSelectionNodes().iterator();

                    while (selectionNodeIterator.hasNext()) {
                        selectionNodeRefinement = (SelectionNode) selectionNodeIterator.next();
                        if (selectionNodeRefinement.isOpen() && !selectionNodeRefinement.isSubGraphNode()
                                && selectionNodeRefinement.getTableName().equals(currentSelectionNode.getTableName())) {
                            // Unlike the other overload, the complementary refinement is built
                            // from startingRefinement as well as the clone.
                            newComplementaryRefinement = graphPartition.getComplementaryRefinement(startingRefinement,
                                    newRefinement, currentSelectionNode, conditionToAdd);

                            selectionNodeRefinement.addPositiveCondition(conditionToAdd);
                            newRefinement.getMatGraph().getSelNode().addPositiveCondition(matConditionToAdd);
                            // The complementary materialized graph likewise takes
                            // startingRefinement's materialized graph as an extra input.
                            newComplementaryRefinement.setMatGraph(graphPartition.getMatGraph().getComplementaryRefinement(
                                    startingRefinement.getMatGraph(), newRefinement.getMatGraph(), elaboratedSchema));
                            newRefinement.getMatGraph().materializeDiscreteContinuosRefinement();
                            newComplementaryRefinement.getMatGraph().materializeComplementaryRefinement();
                            break;
                        }
                    }

                    newRefinement.setQuery(newRefinement.translateGraphIntoSQL());

                    newComplementaryRefinement.setQuery(newComplementaryRefinement.translateGraphIntoSQL());

                    int numberOfRowsLeft;
                    // As in the other overload, the statement is closed in finally whether or not
                    // the count succeeds.
                    try {
                        numberOfRowsLeft = newRefinement.getMatGraph().getQuery().getCount();
                    } finally {
                        newRefinement.getMatGraph().getQuery().closeStatement();
                    }
                    newRefinement.getMatGraph().setNumberOfRows(numberOfRowsLeft);
                    newRefinement.setNumberOfRows(numberOfRowsLeft);
                    int numberOfRowsRight;
                    try {
                        numberOfRowsRight = newComplementaryRefinement.getMatGraph().getQuery().getCount();
                    } finally {
                        newComplementaryRefinement.getMatGraph().getQuery().closeStatement();
                    }
                    newComplementaryRefinement.getMatGraph().setNumberOfRows(numberOfRowsRight);
                    newComplementaryRefinement.setNumberOfRows(numberOfRowsRight);

                    Attribute key = targetAttribute.getParentTable().getPrimaryKey();
                    graphPartition.computeNumberOfExamplesMat(newRefinement, newComplementaryRefinement, key);


                    if (graphPartition.checkExtremeSplit(newRefinement, newComplementaryRefinement) == false) {
                        RegressionFunction leftFunction = graphPartition.findBestRegressionFunction(newRefinement, targetNode, targetAttribute,
                                numberOfRowsLeft, key);
                        RegressionFunction rightFunction = graphPartition.findBestRegressionFunction(newComplementaryRefinement,
                                targetNode, targetAttribute, numberOfRowsRight, key);
                        if (TreeRegression.getAvgEstimatedY() == false)
                            graphPartition.computeMSE(leftFunction, numberOfRowsLeft, rightFunction, numberOfRowsRight);
                        else
                            graphPartition.computeMSE(leftFunction, newRefinement.getNumberOfExamples(),
                                    rightFunction, newComplementaryRefinement.getNumberOfExamples());

                        double mseGraph = graphPartition.getMSE();
                        graphPartition.setMSE(mseGraph);
                        double mseGraphLeft = leftFunction.getResubstitutionError();
                        double mseGraphRight = rightFunction.getResubstitutionError();
                        newRefinement.setMSE(mseGraphLeft);
                        newComplementaryRefinement.setMSE(mseGraphRight);

                        newRefinement.getMatGraph().setMSE(leftFunction.getResubstitutionError());
                        newComplementaryRefinement.getMatGraph().setMSE(rightFunction.getResubstitutionError());

                        PairRefinements currentPair = new PairRefinements(newRefinement, newComplementaryRefinement);
                        possibleDiscreteSplit = currentPair;
                        possibleDiscreteSplit.setMSE(graphPartition.getMSE());
                        if (possibleDiscreteSplit.getMSE() < bestDiscreteSplit.getMSE()) {
                            bestDiscreteSplit = currentPair;
                            bestValuesList = (ArrayList) leftXi.clone();
                            bestValue = valueToMove;
                        }
                    }
                    // leftXi is restored before the step-end check, so only the saved
                    // bestValuesList carries the chosen value forward.
                    leftXi.remove(valueToMove);
                    if (!attributesIterator.hasNext()) {
                        if (bestDiscreteSplit.getRefinementFound() != null) {
                            PairRefinements bestLevelRefinement = bestDiscreteSplit;
                            possibleDiscreteRefinements.add(bestLevelRefinement);
                        }
                        if (bestValuesList != null) {
                            leftXi = (ArrayList) bestValuesList.clone();
                        }
                        rightXi.remove(bestValue);
                        currentStep++;
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PairRefinements bestDiscreteSplitRefinements;
        SelectionGraph graph = super.getGraph();

        if (!possibleDiscreteRefinements.isEmpty()) {
            // Step winners are compared only after the search, so a later step's larger left set
            // is returned only if it ranks below every earlier winner.
            bestDiscreteSplitRefinements = (PairRefinements) Collections.min(possibleDiscreteRefinements);
            graph = bestDiscreteSplitRefinements.getRefinementFound();
        } else {
            bestDiscreteSplitRefinements = new PairRefinements(true);
            graph = null;
        }

        return bestDiscreteSplitRefinements;
    }

    /**
     * Reads the MSE stored on the graph held by NodeTree.
     */
    @Override
    public double getMSE() {
        return super.getGraph().getMSE();
    }
    
       /**
        * Builds a nodeTree element wrapping a discreteSplit element. That element holds the
        * graph's own XML, the SQL of the last condition in the graph query's condition list as
        * CDATA, the example count and the MSE. The condition list must be non-empty and end with a
        * RegressionCondition; otherwise the get or the cast throws.
        */
       @Override
       public org.w3c.dom.Element getXMLRepresentation(Document doc) {
           org.w3c.dom.Element nodeTreeElement = doc.createElement("nodeTree");
           org.w3c.dom.Element discreteSplitElement = doc.createElement("discreteSplit");
           org.w3c.dom.Element selecionGraphElement = super.getGraph().getXMLRepresentation(doc);
           discreteSplitElement.appendChild(selecionGraphElement);
           java.util.ArrayList conditionList = super.getGraph().getQuery().getConditionList();
           RegressionCondition lastCondition = (RegressionCondition) conditionList.get(conditionList.size() - 1);
           org.w3c.dom.Element lastConditionAddedElement = doc.createElement("lastCondition");
           // CDATA lets characters such as < in the SQL text appear without escaping.
           org.w3c.dom.Text lastConditionText = doc.createCDATASection(lastCondition.toSQL());
           lastConditionAddedElement.appendChild(lastConditionText);
           discreteSplitElement.appendChild(lastConditionAddedElement);
           org.w3c.dom.Element numExamplesElement = doc.createElement("numOfExamples");
           org.w3c.dom.Text numExamplesText =
                   doc.createTextNode(java.lang.Integer.toString(super.getNumberOfExamples()));
           numExamplesElement.appendChild(numExamplesText);
           discreteSplitElement.appendChild(numExamplesElement);
           org.w3c.dom.Element mseElement = doc.createElement("mse");
           // Uses this.getMSE, so the value comes from the superclass graph.
           org.w3c.dom.Text mseText = doc.createTextNode(java.lang.Double.toString(this.getMSE()));
           mseElement.appendChild(mseText);
           discreteSplitElement.appendChild(mseElement);
           nodeTreeElement.appendChild(discreteSplitElement);
           return nodeTreeElement;
       }
}
