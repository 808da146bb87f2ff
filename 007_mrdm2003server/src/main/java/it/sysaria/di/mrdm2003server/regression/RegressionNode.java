package it.sysaria.di.mrdm2003server.regression;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
* RegressionNode è una classe che estende la classe NodeTree.
* Questa classe rappresenta l'oggetto restituito come valore di ritorno per le
* funzioni di utilità contenute all'interno del package di apprendimento.
* I campi che vengono introdotti con il suddetto oggetto e che vengono
* modificati sono un oggetto SelectionGraph, un oggetto RegressionFunction che
* rappresenta la funzione di regressione stimata, l'MSE della funzione, la lista
* di strutture di coppie <SelectionNode:ResidualStrcture> e la struttura
* residua dalla quale si è ottenuta la regressionFunction, in quanto nel rivare
* una funzione di regressione per ottenere la regressionFunction si utilizza la
* struttura residua della tabella di training (table) sul target. Verrà
* arricchita di un campo che evidenzia se l'oggetto (ovvero il nodo) risultato
* è una foglia o meno.
*
* @see it.sysaria.di.mrdm2003server.regression.NodeTree
*/
public class RegressionNode extends NodeTree implements Comparable,
        Serializable {

    private double maxResubstitutionError;
    private RegressionFunction regressionFunction;
    private ResidualStructure residualStructure;
    private double meanSquaredError;

    //tipo di split scelto per il nodo
    private int bestSplitType;

    //valorizzato nel costruttore
    private boolean noneRefinements = false;

    //valorizzato nel costruttore
    private boolean leaf = false;

    //Setta il tipo di split da usare nel caso il nodo non sia foglia
    public void setSplitType(int splitType) {
        this.bestSplitType = splitType;
    }

    //Restituisce il tipo di split da utilizzare
    public int getSplitType() {
        return this.bestSplitType;
    }

    /**
     * Costruttore per l'oggetto che verrÃ  inserito nella PriorityQueue e che
     * rappresenta che Ã¨ stato individuato il nodo che deve essere foglia.
     *
     * @param refinement boolean che indica se sono stati forniti raffinamenti
     */
    public RegressionNode(boolean refinement) {
        // Marker node for the priority queue: empty graph, zero examples, and no regression
        // function or residual structure. Its MSE stays at the default 0.0, so it orders ahead of
        // any node with a positive MSE.
        super(new SelectionGraph(), 0);
        this.bestSplitType = 0;
        this.noneRefinements = refinement;
    }

    /**
     * Costruttore per l'oggetto restituito dalle funzioni di utilità del
     * package di apprendimento che costruisce il nodo foglia di un albero di
     * regressione.
     *
     * @param aGraph oggetto SelectionGraph che rappresenta la query
     * @param aRegressionFunction la funzione di regressione stimata
     * @param aResidualStructure l'oggetto ResidualStructure generato secondo lo
     *        schema dato da aGraph
     * @param number il numero di esempi sui quali è stato stimato il modello
     */
    public RegressionNode(SelectionGraph aGraph,
                          RegressionFunction aRegressionFunction,
                          ResidualStructure aResidualStructure, int number) {
        super(aGraph, number);
        this.bestSplitType = 0;
        this.regressionFunction = aRegressionFunction;
        this.residualStructure = aResidualStructure;
        // The MSE is copied from the graph once, here. Later changes to the graph's MSE reach this
        // node only through setMSE.
        this.meanSquaredError = super.getGraph().getMSE();
    }

    /**
     * Same as the four-argument constructor, but also records whether the node is a leaf. The
     * other constructors leave leaf false.
     */
    public RegressionNode(SelectionGraph aGraph,
                          RegressionFunction aRegressionFunction,
                          ResidualStructure aResidualStructure, int number,
                          boolean leaf) {
        super(aGraph, number);
        this.bestSplitType = 0;
        this.regressionFunction = aRegressionFunction;
        this.residualStructure = aResidualStructure;
        this.meanSquaredError = super.getGraph().getMSE();
        this.leaf = leaf;
    }

    public boolean isLeaf() {
        return this.leaf;
    }

    /**
     * Restituisce un boolean in funzione del fatto che sono stati o meno
     * individuati dei raffinamenti
     *
     * @return true se non sono stati individuati raffinamenti, false altrimenti
     */
    public boolean noneRefinementsFinded() {
        return noneRefinements;
    }

    /**
     * Metodo fornito per la priorità nella coda, pari all'MSE.
     *
     * @param regressionNodeToCompare oggetto di tipo RegressionNode da
     *        confrontare
     * @return int con segno che indica se il RegressionNode passato è minore (-1)
     *         o maggiore (1) del this. Ordinamento naturale a scopo di
     *         inserimento dell'oggetto nella PriorityQueue.
     */
    @Override
    public int compareTo(Object regressionNodeToCompare) {

        RegressionNode functionToCompare = (RegressionNode)
                regressionNodeToCompare;
        int compareValue;

        // Returns -1 only when this MSE is strictly lower. Equal MSE, or NaN on either side, gives
        // 1, so 0 is never returned and this method does not define an order between equal nodes.
        // A non-RegressionNode argument throws ClassCastException.
        if (this.getMSE() < functionToCompare.getMSE()) {
            compareValue = -1;
        } else {
            compareValue = 1;
        }

        return compareValue;
    }

    /**
     * Reperisce la funzione di regressione associata al RegressionNode.
     *
     * @return funzione di regressione
     */
    public RegressionFunction getRegressionFunction() {
        return regressionFunction;
    }

    /**
     * Getter per il MSE della regressionFunction associata al RegressionNode.
     *
     * @return MSE della funzione di regressione
     */
    @Override
    public double getMSE() {
        return meanSquaredError;
    }

    /**
     * Setter per l'MSE della regressionFunction associata al RegressionNode
     */
    public void setMSE(double aMeanSquaredError) {
        meanSquaredError = aMeanSquaredError;
    }

    /**
     * Getter per la struttura residua associato al RegressionNode. Questa
     * struttura residua Ã¨ stata modificata dalla funzione di apprendimento in
     * tutte le tabelle a partire dalla tabella di training.
     *
     * @return la struttura residua del RegressionNode
     */
    public ResidualStructure getResidualStructure() {
        return residualStructure;
    }

    /**
     * Metodo di utilità per la funzione di apprendimento. Richiede il modello
     * che verrÃ  associato al RegressionNode che si ottiene con la
     * residualStructure. L'operazione svolta modifica la struttura residua
     * relativa alla SelectionGraph restituita dalla data tabella di training.
     * Ogni nodo del grafo verrà modificato andando a sostituire la struttura
     * residua con quella ricavata dalla residualStructure. Inoltre imposta il
     * modello associato al grafo.
     *
     * @return la SelectionGraph per in cui ogni SelectionNode è stato
     *         arricchito della struttura residua modificata dallo specifico
     *         modello.
     */
    public SelectionGraph modifyTrainingSet() {

        // Works on this node's own graph and changes its SelectionNodes in place. The returned
        // graph is that same object, not a copy.
        Iterator nodesIterator =
                super.getGraph().getSelectionNodes().iterator();

        while (nodesIterator.hasNext()) {

            SelectionNode currentNode = (SelectionNode) nodesIterator.next();

            ArrayList residualsList =
                    residualStructure.getResidualStructureList();

            Iterator pairResidualsIterator = residualsList.iterator();

            while (pairResidualsIterator.hasNext()) {

                PairResidualStructure currentPair = (PairResidualStructure)
                        pairResidualsIterator.next();

                SelectionNode mySelectionNode = currentPair.getSelectionNode();

                // Every pair is scanned without stopping, so if several pairs match the same node,
                // the last one's map is kept. setResidualMap stores a shallow copy of it.
                if (currentNode.equals(mySelectionNode)) {
                    currentNode.setResidualMap(currentPair.getResidualsMap());
                }

            } //close pairResidualsIterator while cycle

            // The introduced variable is added only to nodes whose table has it among its
            // attributes. It is appended without checking whether it is already listed.
            if (currentNode.getTable().getAttributes().contains(residualStructure
                    .getIntroducedVariable())) {
                currentNode.getVariablesAlreadyIntroduced()
                        .add(residualStructure.getIntroducedVariable());
            }

            // Set on every pass with the same function. With no selection nodes, the graph's
            // regression function is never set.
            super.getGraph().setRegressionFunction(regressionFunction);

        } //close nodesIterator while cycle

        return super.getGraph();

    } //close modifyTrainingSet method


    /**
     * Metodo fornito per l'output XML
     *
     * @param doc il Document al quale va aggiunto l'elemento
     * @return l'elemento <nodeTree> originario del Document
     */
    @Override
    public Element getXMLRepresentation(Document doc) {

        //creo l'elemento nodeTree
        Element nodeTreeElement = doc.createElement("nodeTree");


        //creo l'elemento regressionNode
        Element regressionNodeElement = doc.createElement("regressionNode");

        //creo un elemento SelectionGraph
        Element selecionGraphElement =
                super.getGraph().getXMLRepresentation(doc);
        // Children are appended in the order graph, regression function, numOfExamples, mse. A
        // regression function is required here, and nodes from the boolean constructor have none.
        regressionNodeElement.appendChild(selecionGraphElement);

        //creo un elemento RegressionFunction
        Element regressionFunctionElement =
                regressionFunction.getXMLRepresentation(doc);
        regressionNodeElement.appendChild(regressionFunctionElement);

        //creo un elemento numOfExamples
        Element numExamplesElement = doc.createElement("numOfExamples");
        Text numExamplesText = doc.createTextNode(Integer.toString(super.
                getNumberOfExamples()));
        numExamplesElement.appendChild(numExamplesText);
        regressionNodeElement.appendChild(numExamplesElement);

        //creo un elemento mse
        Element mseElement = doc.createElement("mse");
        Text mseText = doc.createTextNode(Double.toString(getMSE()));
        mseElement.appendChild(mseText);
        regressionNodeElement.appendChild(mseElement);

        nodeTreeElement.appendChild(regressionNodeElement);

        // The caller gets the outer nodeTree wrapper; nothing is attached to doc itself.
        return nodeTreeElement;
    }

}
