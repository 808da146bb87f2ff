package it.sysaria.di.mrdm2003server.regression;

import org.w3c.dom.Document;

/**
 * Contract for building a regression tree: leaf creation, stopping tests and the XML header.
 */
public interface iTreeRegression {

    /**
     * Default tree file name, a relative name with no directory.
     */
    public static final String FILE_TREE = "tree.dat";

    /**
     * calcola il valore medio della variabile target
     */
    public void computeMeanTargetVariable();

    public void createLeafNode(RegressionNode node,
                               RegressionFunction regFun,
                               int depth);

    /**
     * ritorna una rappresentazione XML dell'intestazione
     * @return Document
     */
    public Document getXMLHeaderRepresentation();

    /**
     * verifica se ogni foglia del ramo ha almeno minExamplesForEachLeaf
     * @param node RegressionNode
     * @return boolean
     */
    public boolean minExamplesForEachLeaf(RegressionNode node);

    /**
     * @param node RegressionNode
     * @param noImprovement boolean
     * @return boolean
     */
    public boolean squaredR(RegressionNode node, boolean noImprovement);

    /**
     *
     * @param node RegressionNode
     * @return boolean
     */
    public boolean stoppingCriterion(RegressionNode node);

}
