package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * One node of the model tree with its subtrees. Split steps fill leftBranch and rightBranch, while
 * regression steps and leaves fill branch. In the link path, a leaf for an empty complementary
 * side goes into branch next to leftBranch. The static fields are shared by every instance and set
 * by the root constructor, so building another tree in the same JVM changes them for every
 * existing tree.
 */
public class TreeRegression implements iTreeRegression, Serializable {

    private double maxResubstitutionError; //registra il massimo errore nell'albero (ossia l'errore max. delle foglie)
    private int minNumOfExamplesForLeaf; //registra il numero minimo di esempi che porta ad andare in foglia
    private int numberOfNodes; //registra il numero di nodi contenuti nell'albero
    private TreeRegression leftBranch; //sotto-albero sinistro se il nodo radice è di tipo condizionale
    private TreeRegression rightBranch; //sotto-albero destro se il nodo radice è di tipo condizionale
    private TreeRegression branch; //registra il sotto-albero radicato nel nodo attuale se è di tipo refinement
    private int levelTree;//specifica il livello in cui si trova nell'albero (la radice ha livello 1)
    private NodeTree node; // registra il nodo albero
    private GregorianCalendar date = new GregorianCalendar(); // registra la data corrente
    private String userName; // registra il nome dell'utente
    private ElaboratedSchema targetSchema; //registra lo schema target
    /**
     * Last squared R computed by squaredR on this instance. It stays 0 when the minimum-examples
     * rule stops first or squaredR is never reached. It is passed as lastR to every child call.
     */
    private double R = 0;

    private static Attribute target;  // memorizza l'attributo target
    private static SelectionNode targetNode; //memorizza il selection node in cui è localizzato l'attributo target
    /**
     * Only the root constructor computes this, and children never recompute it. squaredR therefore
     * measures every node's spread around this same value, not around the node's own mean.
     */
    private static double meanTarget; // memorizza la media della variabile target
    /**
     * Shared by the whole tree. It is written into every XML branch element and compared strictly
     * in squaredR.
     */
    private static double squaredRthreshold;//memorizza la soglia dell'R-quadro oltre la quale non si fanno più raffinamenti, ma si va in foglia
    public double getR (){
        return R;
        }
    /**
     * When true, squaredR uses example counts and statistics taken per primary key of the target
     * table. When false, it uses the row count of the node's graph.
     */
    private static boolean avgEstimatedY = true;

    // returns true if the squared R is computed on the average of Y for each example
    public static boolean getAvgEstimatedY() {
        return avgEstimatedY;
    }

    // sets true if the squared R is computed on the average of Y for each example
    public static void setAvgEstimatedY(boolean avgEstimatedValue) {
        avgEstimatedY = avgEstimatedValue;
    }
    // determine whether the tree regression has been performed or not
    private boolean performedRegression = false;

    // returns true if the regression has been performed, false otherwise
    public boolean getPerformedRegression() {
        return performedRegression;
    }

    // set true if the regression has been performed, false otherwise
    public void setPerformedRegression(boolean performedRegression) {
        this.performedRegression = performedRegression;
    }
    
    // determine how many steps of look-ahead support the tree regression to use
    private static int maxLookaheadSteps = 1;

    // returns the steps number of look-ahead that the tree regression uses
    public static int getMaxLookaheadSteps() {
        return maxLookaheadSteps;
    }

    // sets the steps number of look-ahead that the tree regression uses
    public static void setMaxLookaheadSteps(int maxLookaheadSteps) {
        TreeRegression.maxLookaheadSteps = maxLookaheadSteps;
    }
    private static boolean splitInLookaheadStep = false;

    // returns true if during the look-ahead step it splits a numerical variable
    public static boolean getSplitInLookaheadStep() {
        return splitInLookaheadStep;
    }

    // sets true if during the look-ahead step it splits a numerical variable
    public static void setSplitInLookaheadStep(boolean splitInLookaheadStep) {
        TreeRegression.splitInLookaheadStep = splitInLookaheadStep;
    }
    private static boolean discretization = true;

    // returns true if the continuos variables are discretized in three ranges as pre-processing step
    public static boolean getDiscretization() {
        return discretization;
    }

    // sets true if the continuos variables are discretized in three ranges as pre-processing step
    public static void setDiscretization(boolean discretization) {
        TreeRegression.discretization = discretization;
    }
    // determine the examples' number of the training set 
    private static int examplesNumber = 0;

    // returns the examples' number of the training set 
    public static int getExamplesNumber() {
        return examplesNumber;
    }

    // sets the examples' number of the training set 
    public static void setExamplesNumber(int examplesNumber) {
        TreeRegression.examplesNumber = examplesNumber;
    }

    /** costruttore */
    public TreeRegression(ElaboratedSchema targetSchema, NodeTree bestNode, int numOfExamplesForLeaf, String userName, int levelTree, boolean performedRegression) {
        // The levelTree argument is the parent's level and is incremented here, so a parent at
        // level 1 gives a child at level 2. The static fields are not touched, so the root
        // constructor must already have run.
        this.targetSchema = targetSchema;
        this.userName = userName;
        this.node = bestNode;
        this.minNumOfExamplesForLeaf = numOfExamplesForLeaf;
        levelTree++;
        this.levelTree = levelTree;
        this.performedRegression = performedRegression;
    }

    /** costruttore quando è ancora il livello root*/
    public TreeRegression(ElaboratedSchema targetSchema, int numOfExamplesForLeaf, String userName, double squaredRthreshold) throws java.sql.SQLException {
        // Root constructor. It builds the first selection graph on an alias of the target table
        // and prepares the query that materializes it. It then sets the static target,
        // targetNode, meanTarget and squaredRthreshold that every later node reads.
        this.targetSchema = targetSchema;
        this.userName = userName;
        this.minNumOfExamplesForLeaf = numOfExamplesForLeaf;
        levelTree = 1;

        // assegnare i nodi selezione nel selection graph iniziale
        SelectionGraph targetGraph = new SelectionGraph(new MaterializedSelectionGraph());
        ArrayList atomNodes = new ArrayList();
        ArrayList atomLinks = new ArrayList();
        Table targetTable = targetSchema.getTargetAttribute().getParentTable();
        AliasTable tableWithAlias = new AliasTable(targetTable);
        targetGraph.setTargetNode(tableWithAlias);
        MaterializedTable materializedTarget = new MaterializedTable(tableWithAlias);
        targetGraph.getMatGraph().setTargetNode(materializedTarget);
        // Columns are renamed by position. With attributes id and y the text becomes CREATE TABLE
        // MT1 as SELECT id as MA1, y as MA2 FROM, followed by the super table name; the table is
        // named by the materialized table's own counter.
        String query = "CREATE TABLE " + materializedTarget.getSuperTableName() + " as SELECT ";
        Iterator attributesIterator = tableWithAlias.getAttributes().iterator();
        int indAttribute = 1;
        while (attributesIterator.hasNext()) {
            if (indAttribute > 1) {
                query += ", ";
            }
            Attribute attribute = ((Attribute) attributesIterator.next());
            query += attribute.getAttributeName() + " as " + "MA" + new Integer(indAttribute).toString();
            indAttribute++;
        }
        query += " FROM " + tableWithAlias.getSuperTableName();
        targetGraph.getMatGraph().setMatQuery(query);
        // Second pass over the alias attributes. The one whose name equals the target's is put
        // back into the schema, so the target assigned below is the alias table's attribute. If no
        // name matches, the schema keeps its original target.
        attributesIterator = tableWithAlias.getAttributes().iterator();
        while (attributesIterator.hasNext()) {
            Attribute attribute = (Attribute) attributesIterator.next();
            if (attribute.getAttributeName().equals(targetSchema.getTargetAttribute().getAttributeName())) {
                targetSchema.setTargetAttribute(attribute);
            }
        }
        targetGraph.setLevelTree(levelTree);
        targetGraph.setQuery(targetGraph.translateGraphIntoSQL());
        // Rows and examples are kept apart, and examples are counted on the target table's primary
        // key. squaredR uses rows when avgEstimatedY is false and examples when it is true.
        int numNodes = targetGraph.translateGraphIntoSQL().getCount();
        targetGraph.setNumberOfRows(numNodes);
        CacheQueryRegression queryRegressionLeft = new CacheQueryRegression(targetGraph.translateGraphIntoSQL());
        int numberExamples = queryRegressionLeft.computeNumberOfExamples(targetTable.getPrimaryKey());
        targetGraph.setNumberOfExamples(numberExamples);
        targetGraph.getMatGraph().setNumberOfExamples(numberExamples);
        targetGraph.getMatGraph().setNumberOfRows(numNodes);
        node = new NodeTree(targetGraph, minNumOfExamplesForLeaf);
        targetNode = targetGraph.findTargetNode();
        // target must be set before computeMeanTargetVariable, which reads it.
        target = targetSchema.getTargetAttribute();
        computeMeanTargetVariable();
        TreeRegression.squaredRthreshold=squaredRthreshold;
    }

    /** access to the node */
    public NodeTree getNode() {
        return this.node;
    }

    /** returns the number of nodes of the tree */
    public int getNumberOfNodes() {
        return this.numberOfNodes;
    }

    /** executes the MR_SMOTI algorithm */
    public void executeMR_SMOTI(String conn, String user, String psw, String server, ArrayList materializedTableList, int bestSplitAfterRegression, double lastR) {

        //setting the data base
        Database database = new Database();
        // Builds this node and then, depth first, all its subtrees. bestSplitAfterRegression
        // limits which split kinds are searched: 0 means all three, 1 continuous only, 2 discrete
        // only, 3 link only. Split children are always called with 0, and the child under a
        // regression node gets that node's split type. materializedTableList is shared by the
        // whole recursion. A failed connection is only printed, and the build goes on.
        try {
            database.closeDBConnection();
            System.out.println(conn + " " + user + " " + server);
            database.openDBConnection(conn, user, psw, server);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        PairRefinements pairSplit = null; //contiene la miglior coppia di coppia di raffinamenti
        NodeTree splitToChoose = null; //contiene il miglior tipo discreto,continuo o di link da scegliere
        System.gc();


        try {

            // build the query--> remove and then materialize tables
            System.out.println("QUERY : \n" + node.getGraph().translateGraphIntoSQL().toSQL());
            System.out.println("MATERIALIZED QUERY: \n" + node.getGraph().getMatGraph().translateGraphIntoSQL().toSQL());
            try {

                // The table is dropped first so that materializeTable does not meet one left by an
                // earlier run. The SQLException raised when it does not exist is expected and
                // ignored.
                node.getGraph().getMatGraph().removeTable(); //Before materializing the table, we remove the table that will be created..
            } catch (SQLException e) {      //it is catched if the table to remove has not been created
                System.out.println("table is not created");
            }
            node.getGraph().getMatGraph().materializeTable();

            //aggiunta al vettore
            materializedTableList.add(((MaterializedTable) node.getGraph().getMatGraph().getSelNode().getTable()).getSuperTableName());

            System.out.println(" *************** Building the TREE **************  -->TABLE : " + levelTree);
            System.out.println("Number of examples: " + node.getGraph().getMatGraph().getNumberOfExamples());

            if (node.getGraph().getMatGraph().getNumberOfExamples() == 32) {
                System.out.println("pippo");
            }
            /**
             *
             * 1) Compute linear regression **********************************
             */
            node.getGraph().getMatGraph().restoreResiduals();
            // compute the best regression node
            RegressionNode bestRegressionNode = node.getGraph().chooseBestRegressionNode(targetSchema, materializedTableList, getMaxLookaheadSteps());
            // noneRefinementsFinded false means a regression node was found. Without one, only
            // link refinements are tried below.
            if (!bestRegressionNode.noneRefinementsFinded()) {
                System.out.println(bestRegressionNode.getRegressionFunction().toStringRegressionFunction());
            }
            /**
             *
             * 2) Compute refinements **********************************
             */
            // if at least a regression node is found!
            if (!bestRegressionNode.noneRefinementsFinded()) {
                /**
                 *
                 * 3) Check the stopping criterion **********************************
                 */
                // se il criterio di arresto è soddisfatto oppure il nodo è foglia andiamo in foglia
                if (stoppingCriterion(bestRegressionNode) || bestRegressionNode.isLeaf()) {

                    //** SELEZIONAMENTO LEAF MODELS*******
                    //*****
                    RegressionNode bestLeafNode = node.getGraph().chooseBestLeafRegressionNode(targetSchema);
                    System.out.println(bestLeafNode.getRegressionFunction().toStringRegressionFunction());

                    // The leaf model wins ties. The regression node is used only when its
                    // resubstitution error is strictly lower.
                    if (bestLeafNode.getRegressionFunction().getResubstitutionError() <= bestRegressionNode.getRegressionFunction().getResubstitutionError()) {
                        //*********** CREO LA FOGLIA
                        //******
                        createLeafNode(bestLeafNode, bestLeafNode.getRegressionFunction(), bestLeafNode.getNumberOfExamples());
                    } else {
                        createLeafNode(bestRegressionNode, bestRegressionNode.getRegressionFunction(), bestRegressionNode.getNumberOfExamples());
                    }
                } // 2) compare the errors and choose the minimum.
                else {
                    /**
                     *
                     * 3) Compute discrete, continuous, links refinements
                     **********************************
                     */
                    PairRefinements bestContinuos = new PairRefinements(true);
                    ContinuosSplit bestContinuosSplit = null;
                    // Each split kind is searched only when bestSplitAfterRegression allows it.
                    // Otherwise the pair built with true is kept, and the split object stays null.
                    if (bestSplitAfterRegression == 0 || bestSplitAfterRegression == 1) {
                        bestContinuos = node.getGraph().chooseBestContinuosSplitRefinement(targetSchema);
                    }
                    if (!bestContinuos.noneRefinementsFound()) {
                        bestContinuos.getRefinementFound().setLevelTree(levelTree);
                        bestContinuos.getComplementaryRefinementFound().setLevelTree(levelTree);
                        bestContinuosSplit = new ContinuosSplit(bestContinuos.getRefinementFound(), bestContinuos.getRefinementFound().getNumberOfExamples());
                    }
                    PairRefinements bestDiscrete = new PairRefinements(true);
                    DiscreteSplit bestDiscreteSplit = null;
                    if (bestSplitAfterRegression == 0 || bestSplitAfterRegression == 2) {


                        bestDiscrete = node.getGraph().chooseBestDiscreteSplitRefinement(targetSchema);

                    }
                    //**** creo il nodo discreto
                    if (!bestDiscrete.noneRefinementsFound()) {
                        bestDiscrete.getRefinementFound().setLevelTree(levelTree);
                        bestDiscrete.getComplementaryRefinementFound().setLevelTree(levelTree);
                        bestDiscreteSplit = new DiscreteSplit(bestDiscrete.getRefinementFound(), bestDiscrete.getRefinementFound().getNumberOfExamples());
                    }
                    PairRefinements bestLinkRefinement = new PairRefinements(true);
                    LinkSplitNode bestLinkSplit = null;
                    if (bestSplitAfterRegression == 0 || bestSplitAfterRegression == 3) {
                        bestLinkRefinement = node.getGraph().chooseBestRefinementsWithLookAhead(targetSchema, materializedTableList, getPerformedRegression(), getMaxLookaheadSteps(), false);
                    }
                    if (!bestLinkRefinement.noneRefinementsFound()) {
                        // The selection node to be materialized is cleared on both graphs and both
                        // materialized graphs of the link pair before they become children.
                        bestLinkRefinement.getRefinementFound().setSelectionNodeToBeMaterialized("");
                        bestLinkRefinement.getComplementaryRefinementFound().setSelectionNodeToBeMaterialized("");
                        bestLinkRefinement.getRefinementFound().getMatGraph().setSelectionNodeToBeMaterialized("");
                        bestLinkRefinement.getComplementaryRefinementFound().getMatGraph().setSelectionNodeToBeMaterialized("");
                        bestLinkRefinement.getRefinementFound().setLevelTree(levelTree);
                        bestLinkRefinement.getComplementaryRefinementFound().setLevelTree(levelTree);

                        //***** creo il nodo di join
                        bestLinkSplit = new LinkSplitNode(bestLinkRefinement.getRefinementFound(), bestLinkRefinement.getRefinementFound().getNumberOfExamples());
                    }
                    /**
                     *
                     * 4) Select one refinement - choose the best in order to
                     * add the split node **********************************
                     */
                    // first, it compares the best continuos and the best discrete
                    if (!bestContinuos.noneRefinementsFound()) {
                        // Continuous wins over discrete only with a strictly lower MSE, so ties go
                        // to discrete. When only one kind was found, that one is taken.
                        if (!bestDiscrete.noneRefinementsFound()) {
                            if (bestContinuos.getMSE() < bestDiscrete.getMSE()) {
                                pairSplit = bestContinuos;
                                splitToChoose = bestContinuosSplit;
                            } else {
                                pairSplit = bestDiscrete;
                                splitToChoose = bestDiscreteSplit;
                            }
                        } else {
                            pairSplit = bestContinuos;
                            splitToChoose = bestContinuosSplit;
                        }
                    } else if (!bestDiscrete.noneRefinementsFound()) {
                        pairSplit = bestDiscrete;
                        splitToChoose = bestDiscreteSplit;
                    }
                    //here it compares the best pairSplit with best link
                    if (!bestLinkRefinement.noneRefinementsFound()) {
                        // A link refinement replaces the current choice only when there is none or
                        // when its MSE is strictly lower. Ties keep the continuous or discrete
                        // split.
                        if (pairSplit == null || pairSplit.getMSE() > bestLinkRefinement.getMSE()) {
                            pairSplit = bestLinkRefinement;
                            splitToChoose = bestLinkSplit;
                        }
                    }
                    /**
                     *
                     * 5) If there is a split node, then create it and calls
                     * the following nodes in preorder
                     **********************************
                     */
                    // if no split node improves on the regression node
                    if (pairSplit == null || !(pairSplit.getMSE() < bestRegressionNode.getMSE())) { //****** bestDiscrete/Continuous/join>regression : entra in regressor

                        //***************************
                        // CREA IL REGRESSION NODE  *
                        //***************************

                        System.out.println(" ************************************************************** ");
                        // Reached when no split was found, or when the best split's MSE is not
                        // strictly below the regression node's MSE. Ties therefore keep the
                        // regression node.
                        System.out.println(" ************************* REGRESSION NODE ******************** ");
                        System.out.println(" ************************************************************** ");

                        // modifyTrainingSet runs on bestRegressionNode before the child built from
                        // it is created and run.
                        bestRegressionNode.modifyTrainingSet();

                        // the branch of the tree
                        branch = new TreeRegression(targetSchema, bestRegressionNode, minNumOfExamplesForLeaf, userName, levelTree, true);
                        // The child is marked as following a regression step. It receives this
                        // node's split type as its bestSplitAfterRegression.
                        branch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, bestRegressionNode.getSplitType(),R);
                    } else {//********** se MSE di discrete/continuous/join < di regressor
                        if (splitToChoose instanceof ContinuosSplit) { //****** se è continuous... CONTINUOUS

                            //***************************
                            // CREA IL CONTINUOS NODE  *
                            //***************************
                            System.out.println(" ************************************************************** ");
                            System.out.println(" ************************ CONTINUOUS NODE  ******************** ");
                            System.out.println(" ************************************************************** ");

                            // the left branch of the tree
                            leftBranch = new TreeRegression(targetSchema, bestContinuosSplit, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                            // The left subtree is built completely, tables included, before the
                            // right side is even created.
                            leftBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);

                            // the right branch of the tree
                            ContinuosSplit bestContinuosComplementary = new ContinuosSplit(bestContinuos.getComplementaryRefinementFound(), bestContinuos.getComplementaryRefinementFound().getNumberOfExamples());

                            rightBranch = new TreeRegression(targetSchema, bestContinuosComplementary, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                            rightBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);


                        }
                        if (splitToChoose instanceof DiscreteSplit) { //****** DISCRETE
                            //***********************************
                            // CREA IL DISCRETE SPLIT NODE    *
                            //***********************************
                            System.out.println(" ************************************************************** ");
                            System.out.println(" ************************** DISCRETE NODE  ******************** ");
                            System.out.println(" ************************************************************** ");

                            // the left branch of the tree - refinement
                            if (bestDiscreteSplit.getNumberOfExamples() != 0) {
                                // A side with zero examples gets no subtree, and its branch stays
                                // null. The XML output then has no element for it.
                                leftBranch = new TreeRegression(targetSchema, bestDiscreteSplit, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                                leftBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);
                            }
                            // the right branch of the tree - complementary

                            //***** creo il nodo discreto
                            DiscreteSplit bestDiscreteComplementary = new DiscreteSplit(bestDiscrete.getComplementaryRefinementFound(), bestDiscrete.getComplementaryRefinementFound().getNumberOfExamples());

                            if (bestDiscreteComplementary.getNumberOfExamples() != 0) {
                                rightBranch = new TreeRegression(targetSchema, bestDiscreteComplementary, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                                rightBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);
                            }


                        }
                        if (splitToChoose instanceof LinkSplitNode) {
                            //**** CREO IL LINK SPLIT NODE **********************************
                            AliasTable.increaseAliasNumber();
                            //This line is executed for ensuring that the name of each table is unique.
                            //it is not placed in createJoinNode in order to evaluate if the left examples number is zero
                            // or not before the increasing. This avoid increasing of MK_XXX where XXX is the Alias table's ID..


                            // the left branch of the tree -refinement

                            if (bestLinkSplit.getNumberOfExamples() != 0) {

                                //********************************
                                //* CREA IL NODO DI JOIN        *
                                //********************************
                                System.out.println(" ************************************************************** ");
                                System.out.println(" ************************** JOIN NODE ************************* ");
                                System.out.println(" ************************************************************** ");


                                leftBranch = new TreeRegression(targetSchema, bestLinkSplit, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                                leftBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);


                                // The complementary side is only examined when the left side has
                                // examples.
                                LinkSplitNode bestLinkComplementary = new LinkSplitNode(bestLinkRefinement.getComplementaryRefinementFound(), bestLinkRefinement.getComplementaryRefinementFound().getNumberOfExamples());

                                // the right branch of the tree - complementary
                                if (bestLinkComplementary.getNumberOfExamples() != 0) {
                                    rightBranch = new TreeRegression(targetSchema, bestLinkComplementary, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                                    rightBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);
                                } else {

                                    //************************
                                    // CREA IL NODO FOGLIA    *
                                    //************************

                                    RegressionNode bestLeafNode = bestLinkComplementary.getGraph().chooseBestLeafRegressionNode(targetSchema, node.getGraph());

                                    // The complementary side has no examples. Its leaf is chosen
                                    // on the complementary graph against the current node's graph
                                    // and stored with 0 examples in branch, beside the leftBranch
                                    // just built.
                                    createLeafNode(bestLeafNode, bestLeafNode.getRegressionFunction(), 0);
                                    //******************
                                }
                            } else {

                                //************************
                                // CREA IL NODO FOGLIA    *
                                //************************
                                System.out.println(" ************************************************************** ");
                                System.out.println(" ************************** LEAF NODE ************************* ");
                                System.out.println(" ************************************************************** ");

                                // The left side has no examples, so no child is built for either
                                // side and this node becomes a leaf.
                                RegressionNode bestLeafNode = node.getGraph().chooseBestLeafRegressionNode(targetSchema);

                                createLeafNode(bestLeafNode, bestLeafNode.getRegressionFunction(), bestLeafNode.getNumberOfExamples());
                                //******************
                            }
                        }
                    }

                }


            } else {
                /**
                 *
                 * 3) Compute link to a link split node
                 **********************************
                 */
                LinkSplitNode bestLinkSplit = null;
                // No regression node was found, so only link refinements are searched. If none
                // exists either, this node becomes a leaf.
                PairRefinements bestLinkRefinement = node.getGraph().chooseBestRefinementsWithLookAhead(targetSchema, materializedTableList, getPerformedRegression(), getMaxLookaheadSteps(), false);
                if (!bestLinkRefinement.noneRefinementsFound()) {
                    bestLinkRefinement.getRefinementFound().setSelectionNodeToBeMaterialized("");
                    bestLinkRefinement.getComplementaryRefinementFound().setSelectionNodeToBeMaterialized("");
                    bestLinkRefinement.getRefinementFound().getMatGraph().setSelectionNodeToBeMaterialized("");
                    bestLinkRefinement.getComplementaryRefinementFound().getMatGraph().setSelectionNodeToBeMaterialized("");
                    bestLinkRefinement.getRefinementFound().setLevelTree(levelTree);
                    bestLinkRefinement.getComplementaryRefinementFound().setLevelTree(levelTree);

                    //***** creo il nodo di join
                    bestLinkSplit = new LinkSplitNode(bestLinkRefinement.getRefinementFound(), bestLinkRefinement.getRefinementFound().getNumberOfExamples());
                    //**** CREO IL JOIN NODE ************************

                    AliasTable.increaseAliasNumber();
                    //This line is executed for ensuring that the name of each table is unique.
                    //it is not placed in createJoinNode in order to evaluate if the left examples number is zero
                    // or not before the increasing. This avoid increasing of MK_XXX where XXX is the Alias table's ID..


                    // the left branch of the tree -refinement

                    int numberOfLeftExamples = 0;
                    numberOfLeftExamples = bestLinkRefinement.getRefinementFound().getNumberOfExamples();
                    if (numberOfLeftExamples != 0) {

                        //********************************
                        //* CREA IL NODO DI JOIN        *
                        //********************************
                        System.out.println(" ************************************************************** ");
                        System.out.println(" ************************** JOIN NODE ************************* ");
                        System.out.println(" ************************************************************** ");


                        leftBranch = new TreeRegression(targetSchema, bestLinkSplit, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                        leftBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);


                        LinkSplitNode bestLinkComplementary = new LinkSplitNode(bestLinkRefinement.getComplementaryRefinementFound(), bestLinkRefinement.getComplementaryRefinementFound().getNumberOfExamples());

                        // the right branch of the tree - complementary
                        if (bestLinkRefinement.getComplementaryRefinementFound().getNumberOfExamples() != 0) {
                            rightBranch = new TreeRegression(targetSchema, bestLinkComplementary, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());
                            rightBranch.executeMR_SMOTI(conn, user, psw, server, materializedTableList, 0, R);
                        } else {

                            //************************
                            // CREA IL NODO FOGLIA    *
                            //************************

                            RegressionNode bestLeafNode = bestLinkComplementary.getGraph().chooseBestLeafRegressionNode(targetSchema, node.getGraph());

                            // Same handling of an empty complementary side as in the split path
                            // above.
                            createLeafNode(bestLeafNode, bestLeafNode.getRegressionFunction(), 0);
                            //******************
                        }
                    } else {

                        //************************
                        // CREA IL NODO FOGLIA    *
                        //************************
                        System.out.println(" ************************************************************** ");
                        System.out.println(" ************************** LEAF NODE ************************* ");
                        System.out.println(" ************************************************************** ");

                        RegressionNode bestLeafNode = node.getGraph().chooseBestLeafRegressionNode(targetSchema);

                        createLeafNode(bestLeafNode, bestLeafNode.getRegressionFunction(), bestLeafNode.getNumberOfExamples());
                        //******************
                    }
                } else {

                    //************************
                    // CREA IL NODO FOGLIA    *
                    //************************
                    RegressionNode bestLeafNode = node.getGraph().chooseBestLeafRegressionNode(targetSchema);

                    createLeafNode(bestLeafNode, bestLeafNode.getRegressionFunction(), bestLeafNode.getNumberOfExamples());
                    //******************
                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Printed after all subtrees return, so deeper levels print before shallower ones.
        System.out.println("TREE DEPTH: " + levelTree);

    }

    //controlla se esiste almeno una qualche variabile continua ancora da introdurre nel commpound
    public boolean existsSomeContinuosVariable(SelectionGraph graph) {
        // Returns true as soon as an open selection node has an attribute of type 1 that meets all
        // of these: it is neither primary nor foreign key, it is not the target, and it is not yet
        // introduced in that node. The target is compared on original table name followed by
        // attribute name. Both loops stop at the first such attribute.
        boolean existsSomeContinuosVariable = false;
        Iterator selectionNodesIterator = graph.getSelectionNodes().iterator();
        while (selectionNodesIterator.hasNext() && !existsSomeContinuosVariable) {
            SelectionNode currentNode = (SelectionNode) selectionNodesIterator.next();
            if (currentNode.isOpen()) {
                ArrayList listOfContinuosAttribute = currentNode.getTable().getAttributes();
                Iterator attributesIterator = listOfContinuosAttribute.iterator();
                while (attributesIterator.hasNext() && !existsSomeContinuosVariable) {
                    Attribute currentAttribute = (Attribute) attributesIterator.next();
                    if (currentAttribute.getAttributeType() == 1 && !currentAttribute.isPrimaryKey() && !currentAttribute.isForeignKey()) {
                        if (!(targetSchema.getTargetAttribute().getOriginalTableName() + targetSchema.getTargetAttribute().getOriginalAttributeName()).equals(currentAttribute.getOriginalTableName() + currentAttribute.getOriginalAttributeName())) {
                            if (currentNode.variableAlreadyIntroduced(currentAttribute)) {
                                existsSomeContinuosVariable = false;
                            } else {
                                existsSomeContinuosVariable = true;
                            }
                        }
                    }
                }
            }
        }
        return existsSomeContinuosVariable;
    }


    /**
     *
     * Metodo agente come criterio di arresto, che racchiude i criteri
     * implementati
     **********************************
     */
    public boolean stoppingCriterion(RegressionNode bestRegressionNode) {
        // The minimum-examples rule is checked first. squaredR, which also updates R, runs only
        // when that rule does not stop the build.
        boolean stopBuild = false;
        boolean minExamplesCriterion = minExamplesForEachLeaf(bestRegressionNode);
        boolean squaredRCriterion = false;

        if (!minExamplesCriterion) {
            squaredRCriterion = squaredR(bestRegressionNode, getAvgEstimatedY());
        }

        stopBuild = (minExamplesCriterion || squaredRCriterion);

        return stopBuild;
    }

    /**
     *
     * Criterio di arresto basato sul controllo dell'R-quadro e del parametro
     * inserito dall'utente <sqquaredRthreshold>
     **********************************
     */
    /* Restituisce true se l'R-quadro supera la soglia, false altrimenti.
     */
    public boolean squaredR(RegressionNode bestRegressionNode, boolean avgValue) {
        // Squared R of the node's regression is (Syy − RSS) / Syy. Syy is the spread of the target
        // around meanTarget over the node's query, Σy² + n·m² − 2·m·Σy = Σ(y − m)². RSS is the
        // squared resubstitution error times n. The result is stored in R, and the method returns
        // true only when it is strictly above squaredRthreshold.
        boolean stopBuild = false;
        double squaredR = 0.0;
        QueryGraph queryGraphR = new QueryGraph();
        queryGraphR.addProjection(target);
        queryGraphR.setConditionList(bestRegressionNode.getGraph().getQuery().getConditionList());
        queryGraphR.setJoinList(bestRegressionNode.getGraph().getQuery().getJoinList());
        try {
            double SSReg = 0.0; //indica la somma dei quadrati della regressione
            double Syy = 0.0; //indica la somma dei quadrati del modello totale (no split, no complex)
            double RSS = 0.0; //indica la somma dei quadrati residua
            if (!avgValue) {
                // Rows of the node's graph serve as n in this mode.
                int numberOfRows = bestRegressionNode.getGraph().getNumberOfRows();
                double[] RStatistics = queryGraphR.computeStatisticRegressionParatersR(target, numberOfRows);

                //calcoliamo Syy
                Syy = RStatistics[0] + numberOfRows * meanTarget * meanTarget - 2 * meanTarget * RStatistics[1]; //zeta alla 2 + n * media della y alla 2 - 2* media y * ksi

                //calcoliamo SSEr
                RSS = Math.pow(bestRegressionNode.getRegressionFunction().getResubstitutionError(), 2) * numberOfRows;

                //calcoliamo SSReg=somma dei quadrati della regressione
                SSReg = Syy - RSS;
            } else {
                // in this case we need the average estimated by the regression function
                int numberOfExamples = bestRegressionNode.getGraph().getNumberOfExamples();
                Attribute key = targetSchema.getTargetAttribute().getParentTable().getPrimaryKey();
                // Examples serve as n in this mode, with the statistics taken per value of the
                // target table's primary key.
                double[] RStatistics = queryGraphR.computeStatisticRegressionParatersROnAvgY(target, key);

                //calcoliamo Syy
                Syy = RStatistics[0] + numberOfExamples * meanTarget * meanTarget - 2 * meanTarget * RStatistics[1]; //zeta alla 2 + n * media della y alla 2 - 2* media y * ksi

                //calcoliamo SSEr
                RSS = Math.pow(bestRegressionNode.getRegressionFunction().getResubstitutionError(), 2) * numberOfExamples;

                //calcoliamo SSReg=somma dei quadrati della regressione
                SSReg = Syy - RSS;
            }

            //calcoliamo R=SSreg / Syy
            if (Syy != 0) {
                // Example: y = 1, 2, 3 with meanTarget 2 gives Syy = 14 + 3·4 − 2·2·6 = 2. With a
                // resubstitution error of 0.5, RSS = 0.25·3 = 0.75, SSReg = 1.25 and squared R =
                // 0.625. That stops the build for a threshold of 0.6 but not for 0.7.
                squaredR = SSReg / Syy;
            } else {
                // A node with no spread around meanTarget counts as fully explained, so it stops
                // whenever the threshold is below 1.
                squaredR = 1;
            }
        } catch (SQLException exSQL) {
            // On a query error squared R stays 0, so the build stops here only for a negative
            // threshold.
            exSQL.printStackTrace();
        }
        System.out.println("######### Squared R ######## : " + squaredR);
        R = squaredR;
        // Strictly greater: a squared R equal to the threshold does not stop the build.
        if (squaredR > squaredRthreshold) {
            stopBuild = true;
        } else {
            stopBuild = false;
        }

        return stopBuild;
    }

    /**
     *
     * Criterio di arresto che considera il numero minimo di esempi per
     * suddividere effettivamente un nodo
     **********************************
     */
    /* primo criterio di arresto. Restituisce true se gli esempi non superano il minimo, altrimenti false.
     * se restituisce false, allora si passa a squaredR
     */
    public boolean minExamplesForEachLeaf(RegressionNode bestRegressionNode) {
        boolean stopBuild = false;
        // Inclusive: with a minimum of 5, a node with exactly 5 examples already stops the build.
        if (bestRegressionNode.getGraph().getNumberOfExamples() <= minNumOfExamplesForLeaf) {
            // if an leaf is under the minimum examples
            // then it does not create the child. It stops the build
            stopBuild = true;
        } else {
            stopBuild = false;
        }
        return stopBuild;
    }

    /**
     *
     * metodo che crea ed aggiunge un nodo foglia all'albero.
     **********************************
     */
    public void createLeafNode(RegressionNode bestRegressionNode, RegressionFunction prediction, int numOfExamplesForLeaf) {
        //************************
        // CREA IL NODO FOGLIA    *
        //************************
        SelectionGraph clonedGraph = bestRegressionNode.getGraph().cloneGraph();
        // The leaf is built on the graph returned by cloneGraph. The residual maps and the
        // introduced variable of bestRegressionNode are then moved onto its selection nodes.
        // numOfExamplesForLeaf here is the leaf's example count, not the minimum held in the field
        // of similar name. The leaf goes into branch, one level deeper.
        clonedGraph.setMSE(bestRegressionNode.getGraph().getMSE());

        //*ok ora dobbiamo prendere i residui del nodo migliore e trasferirceli nel grafo foglia. meglio prima operare nei grafi (clonati)
        // e MODIFICARE LA PARTE relativa ai residui PER TUTTI I NODI APERTI
        Iterator nodesIterator = clonedGraph.getSelectionNodes().iterator(); //percorro tutto il grafo
        while (nodesIterator.hasNext()) {
            SelectionNode currentNode = (SelectionNode) nodesIterator.next();

            //1)residuals
            //****************** inizio residui
            ArrayList residualsList = bestRegressionNode.getResidualStructure().getResidualStructureList();
            Iterator pairResidualsIterator = residualsList.iterator(); //percorro la lista contenente tutte ...
            while (pairResidualsIterator.hasNext()) {
                PairResidualStructure currentPair = (PairResidualStructure) pairResidualsIterator.next(); //...le coppie <nodo selezione associato, vettori dei residui>
                SelectionNode node = currentPair.getSelectionNode(); //ottengo il nodo associato
                // Inside this loop, node is the pair's selection node and not the field. Pairs
                // match on table name, and only open ones count. When several pairs match, the map
                // of the last one remains.
                if (node.isOpen() && currentNode.getTableName().equals(node.getTableName())) { //se è aperto e ha lo stesso nome di tabella
                    currentNode.setResidualMap(currentPair.getResidualsMap()); //aggiungo la mappa dei valori
                }
            }
            //****************** fine residui

            //2)variables already introduced
            if (currentNode.getTable().getAttributes().contains(bestRegressionNode.getResidualStructure().getIntroducedVariable())) {//***** se il nodo contiene la variabile introdotta
                // The introduced variable is recorded on every node whose table's attributes
                // contain it.
                currentNode.getVariablesAlreadyIntroduced().add(bestRegressionNode.getResidualStructure().getIntroducedVariable()); //*****aggiungo la nuova variabile a quelle già introdotte per il nodo corrente
            }
        }
        //IL nodo ha il grafo con tutti i nodi correttamente modificati.
        //***Ora lo passiamo al nodo foglia (composto da NodeTree)

        System.out.println(" ************************************************************** ");
        System.out.println(" ****************************** LEAF NODE  ******************** ");
        System.out.println(" ************************************************************** \n");
        System.out.println(clonedGraph.translateGraphIntoSQL().toSQL());
        LeafNode leafNode = new LeafNode(clonedGraph, prediction, numOfExamplesForLeaf);

        //******************aggiungo al branch
        branch = new TreeRegression(targetSchema, leafNode, minNumOfExamplesForLeaf, userName, levelTree, getPerformedRegression());

    }

    /** calcolo la media della variabile target */
    public void computeMeanTargetVariable() {
        // Stores the value read from the first column into the static meanTarget. With several
        // rows the last one wins. With no rows the previous value stays, which is 0 at first; a
        // query error is raised as an IllegalStateException.
        CompoundAttribute attributeY = new CompoundAttribute(target, CompoundAttribute.NONE);
        attributeY.setAggregationType(CompoundAttribute.AVG);
        ExtendedQueryRegression extendedRefinement = new ExtendedQueryRegression();
        extendedRefinement.addCompoundAttribute(attributeY);
        ResultSet query = null;
        try {
            query = extendedRefinement.getResultset();
            while (query.next()) {
                meanTarget = Double.parseDouble(query.getString(1));
            }
        } catch (SQLException exSQL) {
            exSQL.printStackTrace();
            throw new IllegalStateException("Mean of the target variable cannot be computed", exSQL);
        } finally {
            try {
                if (query != null) {
                    query.close();
                }
                extendedRefinement.closeStatement();
            } catch (Exception exClose) {
                exClose.printStackTrace();
            }
        }
        System.out.println("MEDIA Y: " + meanTarget);
    }

    /**
     *
     * Metodo che restituisce la rappresentazione XML del modello
     **********************************
     */
    public Document getXMLHeaderRepresentation() {
        // Root XML holds user, date1, date2 and the schema. Then comes treeRegression with the
        // target attribute, the root graph, its example count and MSE, followed by the left, right
        // and branch subtrees in that order. If no DocumentBuilder can be made, the exception is
        // printed and null is returned.
        Document modelRepresentation = null; // modello XML
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            modelRepresentation = builder.newDocument();
            // costruzione dell'albero DOM
            //  radice
            Element rootElement = modelRepresentation.createElement("model");
            modelRepresentation.appendChild(rootElement);
            //creo l'utente
            Element userElement = modelRepresentation.createElement("user");
            Text userText = modelRepresentation.createTextNode(userName);
            userElement.appendChild(userText);
            rootElement.appendChild(userElement);
            //  imposto le date
            Element dateElementInit = modelRepresentation.createElement("date1");
            // date1 is the time this instance was constructed, and date2 is the time of this call.
            // Both use full date and long time style in the US locale, so the text does not follow
            // the server's default locale.
            Text dateText = modelRepresentation.createTextNode(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG, Locale.US).format(date.getTime()));
            dateElementInit.appendChild(dateText);
            rootElement.appendChild(dateElementInit);
            Element dateElementEnd = modelRepresentation.createElement("date2");
            dateText = modelRepresentation.createTextNode(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG, Locale.US).format(new GregorianCalendar().getTime()));
            dateElementEnd.appendChild(dateText);
            rootElement.appendChild(dateElementEnd);
            //  schema
            //******************************************************************************
            Element schemaElement = targetSchema.getXMLRepresentation(modelRepresentation);//schema
            //******************************************************************************
            rootElement.appendChild(schemaElement);
            //  treeRegression
            Element regressionElement = modelRepresentation.createElement("treeRegression");
            rootElement.appendChild(regressionElement);


            //********************
            //* TARGET ATTRIBUTE *
            //********************
            Element targetElement = modelRepresentation.createElement("targetAttribute");
            //******************************************************************************
            Element targetAttributeElement = target.getXMLRepresentation(modelRepresentation);//attributo target
            targetElement.appendChild(targetAttributeElement); //***aggiungo
            regressionElement.appendChild(targetElement); //aggiungo regr               
            //******************************************************************************           

            //**************
            //* TARGET NODE*
            //**************
            Element nodeTreeElement = modelRepresentation.createElement("nodeTree");
            Element targetNodeElement = modelRepresentation.createElement("targetNode");
            //******************************************************************************
            Element selecionGraphElement = node.getGraph().getXMLRepresentation(modelRepresentation);//grafo target
            targetNodeElement.appendChild(selecionGraphElement);

            //metto numOfExamples
            Element numExamplesElement = modelRepresentation.createElement("numOfExamples");
            Text numExamplesText = modelRepresentation.createTextNode(Integer.toString(node.getNumberOfExamples()));
            numExamplesElement.appendChild(numExamplesText); //***aggiungo
            targetNodeElement.appendChild(numExamplesElement); //***aggiungo

            //metto MSE
            Element mseElement = modelRepresentation.createElement("mse");
            Text mseText = modelRepresentation.createTextNode(Double.toString(node.getMSE()));
            mseElement.appendChild(mseText); //***aggiungo
            targetNodeElement.appendChild(mseElement); //***aggiungo

            nodeTreeElement.appendChild(targetNodeElement); //aggiungo ad albero il nodo target           
            regressionElement.appendChild(nodeTreeElement); //aggiungo ad albero il nodo target           
            //******************************************************************************           


            if (leftBranch != null) {

                //**********
                //* LEFT *
                //**********
                //******************************************************************************
                Element leftTreeElement = leftBranch.getXMLLeftBranchRepresentation(modelRepresentation);
                regressionElement.appendChild(leftTreeElement);
            }

            if (rightBranch != null) {
                //**********
                //* RIGHT *
                //**********
                //******************************************************************************
                Element rightTreeElement = rightBranch.getXMLRightBranchRepresentation(modelRepresentation);
                regressionElement.appendChild(rightTreeElement);
            //******************************************************************************
            }

            if (branch != null) {
                //**********
                //* BRANCH *
                //**********
                //******************************************************************************
                Element branchTreeElement = branch.getXMLBranchRepresentation(modelRepresentation);
                regressionElement.appendChild(branchTreeElement);
            //******************************************************************************
            }
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        }

        return modelRepresentation;
    }

    /** creazione di un elemento XML per la leftBranch. Relativo solo a TreeRegression RICORSIVO */
    public Element getXMLLeftBranchRepresentation(Document doc) {
        //**********
        //* LEFT *
        //**********

        Element leftBranchElement = doc.createElement("leftBranch");

        //**************
        //* LEFT  NODE *
        //**************
        Element nodeTreeElement = node.getXMLRepresentation(doc);
        // This node comes first, then the nested left, right and branch subtrees, then meanTarget,
        // squaredRthreshold and treeLevel. The two static values repeat in every element.
        leftBranchElement.appendChild(nodeTreeElement);

        if (leftBranch != null) {
            //******************************************************************************
            Element leftBranchElementNested = leftBranch.getXMLLeftBranchRepresentation(doc);
            leftBranchElement.appendChild(leftBranchElementNested);
        //******************************************************************************
        }

        if (rightBranch != null) {
            //******************************************************************************
            Element rightBranchElementNested = rightBranch.getXMLRightBranchRepresentation(doc);
            leftBranchElement.appendChild(rightBranchElementNested);
        //******************************************************************************
        }

        if (branch != null) {
            //******************************************************************************
            Element branchElementNested = branch.getXMLBranchRepresentation(doc);
            leftBranchElement.appendChild(branchElementNested);
        //******************************************************************************
        }

        //****Mettere meanTarget
        Element meanTargetElement = doc.createElement("meanTarget");
        Text meanTargetText = doc.createTextNode(Double.toString(meanTarget));
        meanTargetElement.appendChild(meanTargetText);
        leftBranchElement.appendChild(meanTargetElement);
        //****Mettere squaredRthreshold
        Element squaredRthresholdElement = doc.createElement("squaredRthreshold");
        Text squaredRthresholdText = doc.createTextNode(Double.toString(squaredRthreshold));
        squaredRthresholdElement.appendChild(squaredRthresholdText);
        leftBranchElement.appendChild(squaredRthresholdElement);
        //****Mettere levelTree 
        Element treeLevelElement = doc.createElement("treeLevel");
        Text treeLevelText = doc.createTextNode(Integer.toString(levelTree));
        treeLevelElement.appendChild(treeLevelText);
        leftBranchElement.appendChild(treeLevelElement);

        return leftBranchElement;
    }

    /** creazione di un elemento XML per la rightBranch */
    public Element getXMLRightBranchRepresentation(Document doc) {
        //**********
        //* RIGHT *
        //**********
        Element rightBranchElement = doc.createElement("rightBranch");

        //**************
        //* RIGHT  NODE *
        //**************
        Element nodeTreeElement = node.getXMLRepresentation(doc);
        // Same layout as getXMLLeftBranchRepresentation; only the name of the wrapping element
        // differs.
        rightBranchElement.appendChild(nodeTreeElement);

        if (leftBranch != null) {
            //******************************************************************************
            Element leftBranchElementNested = leftBranch.getXMLLeftBranchRepresentation(doc);
            rightBranchElement.appendChild(leftBranchElementNested);
        //******************************************************************************
        }

        if (rightBranch != null) {
            //******************************************************************************
            Element rightBranchElementNested = rightBranch.getXMLRightBranchRepresentation(doc);
            rightBranchElement.appendChild(rightBranchElementNested);
        //******************************************************************************
        }

        if (branch != null) {
            //******************************************************************************
            Element branchElementNested = branch.getXMLBranchRepresentation(doc);
            rightBranchElement.appendChild(branchElementNested);
        //******************************************************************************
        }

        //metto meanTarget
        Element meanTargetElement = doc.createElement("meanTarget");
        Text meanTargetText = doc.createTextNode(Double.toString(meanTarget));
        meanTargetElement.appendChild(meanTargetText);
        rightBranchElement.appendChild(meanTargetElement);
        //metto squaredRthreshold
        Element squaredRthresholdElement = doc.createElement("squaredRthreshold");
        Text squaredRthresholdText = doc.createTextNode(Double.toString(squaredRthreshold));
        squaredRthresholdElement.appendChild(squaredRthresholdText);
        rightBranchElement.appendChild(squaredRthresholdElement);
        //metto levelTree 
        Element treeLevelElement = doc.createElement("treeLevel");
        Text treeLevelText = doc.createTextNode(Integer.toString(levelTree));
        treeLevelElement.appendChild(treeLevelText);
        rightBranchElement.appendChild(treeLevelElement);

        return rightBranchElement;
    }

    /** creazione di un elemento XML per la branch */
    public Element getXMLBranchRepresentation(Document doc) {
        //**********
        //* BRANCH *
        //**********
        Element branchElement = doc.createElement("branch");

        //****************
        //* BRANCH  NODE *
        //****************
        Element nodeTreeElement = node.getXMLRepresentation(doc);
        // Same layout as the left and right branch elements, wrapped in a branch element.
        branchElement.appendChild(nodeTreeElement);

        if (leftBranch != null) {
            //******************************************************************************
            Element leftBranchElementNested = leftBranch.getXMLLeftBranchRepresentation(doc);
            branchElement.appendChild(leftBranchElementNested);
        //******************************************************************************
        }

        if (rightBranch != null) {
            //******************************************************************************
            Element rightBranchElementNested = rightBranch.getXMLRightBranchRepresentation(doc);
            branchElement.appendChild(rightBranchElementNested);
        //******************************************************************************
        }

        if (branch != null) {
            //******************************************************************************
            Element branchElementNested = branch.getXMLBranchRepresentation(doc);
            branchElement.appendChild(branchElementNested);
        //******************************************************************************
        }

        //metto meanTarget
        Element meanTargetElement = doc.createElement("meanTarget");
        Text meanTargetText = doc.createTextNode(Double.toString(meanTarget));
        meanTargetElement.appendChild(meanTargetText);
        branchElement.appendChild(meanTargetElement);
        //metto squaredRthreshold
        Element squaredRthresholdElement = doc.createElement("squaredRthreshold");
        Text squaredRthresholdText = doc.createTextNode(Double.toString(squaredRthreshold));
        squaredRthresholdElement.appendChild(squaredRthresholdText);
        branchElement.appendChild(squaredRthresholdElement);
        //metto levelTree 
        Element treeLevelElement = doc.createElement("treeLevel");
        Text treeLevelText = doc.createTextNode(Integer.toString(levelTree));
        treeLevelElement.appendChild(treeLevelText);
        branchElement.appendChild(treeLevelElement);

        return branchElement;
    }

    /**
     *
     * metodo che salva l'albero appena costruito
     **********************************
     */
    public void saveTree(ObjectOutputStream outTree) throws IOException {
        // Writes the whole tree reachable from this instance. Static fields such as target,
        // meanTarget, squaredRthreshold and the options are not part of Java serialization and are
        // not written. Every object reachable through non-transient fields must be Serializable,
        // or writeObject throws NotSerializableException.
        outTree.writeObject(this);
        outTree.flush();
    }

    /**
     *
     * metodo che cancella tutte le tabelle temporanee
     **********************************
     */
    public void removeAllMaterilizedTables(ArrayList materializedTableList) {
        // Tables are dropped one by one. A failing drop only prints its statement, and the rest
        // still run. The commit follows all drops, and the list is emptied even when some drops
        // failed.
        System.out.println(materializedTableList.toString());
        for (int i = 0; i < materializedTableList.size(); i++) {
            try {
                QueryGraph.runQuery("drop table " + ((String) materializedTableList.get(i)));
            } catch (SQLException sqlExc) {
                System.out.println("drop table " + ((String) materializedTableList.get(i)));
            }
        }
        try {
            QueryGraph.runQuery("commit");
        } catch (SQLException sqlExc) {
            sqlExc.printStackTrace();
        }
        materializedTableList.clear();

    }
}
