package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Costituisce un nodo di uno SelectionGraph. Un nodo e' caratterizzato sia da una
 * tabella (non necessariamente una tabella materializzata) sia da una struttura
 * residua (tabella residuale, contenente per ogni tupla della tabella di
 * partenza, rappresentata dalla chiave, il residuo inerente ad ogni attributo.
 */
public class SelectionNode implements Cloneable, Serializable {

  /**
   * open defaults to false. The no-argument constructor also leaves table null until setTable is
   * called, and getTableName and XML output both need it.
   */
  private boolean open;
  private boolean isTarget = false;
  private boolean subGraphNode = false;
  //Questo campo rappresenta la table del SelectionNode
  //Non necessariamente fisica.
  private Table table;

  //Collezione di condizioni
  private ArrayList conditionCollection = new ArrayList();

  //Lista di archi.
  private ArrayList selectionEdgeNodeCollection = new ArrayList();

  //In residualMap memorizzo i residual in questo nodo
  private HashMap residualMap = new HashMap();
  //Nella tempResidualMap memorizzo i residual introdotti della tabella per i
  //calcoli di dividere e conquistare
  private HashMap tempResidualMap =  new HashMap();

  //Nodo padre
  private SelectionNode parentNode;

  //Lista di variabili introdotte
  private ArrayList introducedVariablesList = new ArrayList();

  /**
  * Constructor.
  */
  public SelectionNode() {
  }

  /**
	* Constructor.
	*/
	public SelectionNode(Table aTable) {
		table = aTable;
	}

	/**
	  * setSubGraphNode.
	  */
	  public void setSubGraphNode(boolean aSubGraphValue) {
		subGraphNode = aSubGraphValue;
	  }

	  /**
		* isSubGraphNode.
		*/
	  public boolean isSubGraphNode() {
		return subGraphNode;
	  }

  /**
    * setParentNode.
    */
    public void setParentNode(SelectionNode aSelectionNode) {
        parentNode = aSelectionNode;
    }

    /**
     * getTableName.
     */
    public String getTableName() {
        return table.getTableName();
    }

    /**
      * isOpen.
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * addPositiveCondition. Aggiunge la condizione.
     */
    public void addPositiveCondition(RegressionCondition aCondition) {
        conditionCollection.add(aCondition);
    }


    /**
	 * addNegativeCondition. Si controlla il dominio dell'attributo e si aggiunge la
     * condizione negata.
      */
    public void addNegativeCondition(RegressionCondition aCondition) {
        // Only attribute types 1 and 2 produce a negated condition; any other type adds nothing.
        // Type 1 passes getValueCondition, while type 2 passes getValue.
        if (aCondition.getAttributeCondition().getAttributeType() == 1) {
            RegressionCondition conditionNegated = new RegressionCondition(aCondition.
                getAttributeCondition(),
                3,
                aCondition.getValueCondition());
            conditionCollection.add(conditionNegated);
        } else if (aCondition.getAttributeCondition().getAttributeType() == 2) {
            Object valueToAdd = aCondition.getValue();
            RegressionCondition conditionNegated = new RegressionCondition(aCondition.
                getAttributeCondition(),
                7,
                valueToAdd);
            conditionCollection.add(conditionNegated);
        }

    }

    /**
     * getConditions.
     */
    public ArrayList getConditions() {
        return conditionCollection;
    }

    /**
     * setOpen.
     */
    public void setOpen(boolean openValue) {
        open = openValue;
    }

    /**
     * getTable.
     */
    public Table getTable() {
      return table;
    }

    /**
     * restituisce la lista di SelectionEdge del nodo
     * @return selectionEdgeNodeCollection
     */
    public ArrayList getSelectionEdges() {
      return selectionEdgeNodeCollection;
    }

    /**
     * cloneSelectionNode.
     */
    public SelectionNode cloneSelectionNode() {

        // The clone shares the table and the condition objects; only the lists and maps are new.
        SelectionNode newSelectionNode = new SelectionNode(this.getTable());
        if (this.isOpen()) {
            newSelectionNode.setOpen(true);
        } else {
            newSelectionNode.setOpen(false);
        }

        if (this.isSubGraphNode()) {
        										 newSelectionNode.setSubGraphNode(true);
        										} else {
        										 newSelectionNode.setSubGraphNode(false);
        										}

        RegressionCondition currentCondition;
        Iterator conditionsIterator = this.getConditions().iterator();
        while (conditionsIterator.hasNext()) {
            currentCondition = (RegressionCondition) conditionsIterator.next();
            newSelectionNode.addPositiveCondition(currentCondition);
        }

        //clono tutti gli archi del SelectionNode
        SelectionEdge currentSelectionEdge;
        Iterator selectionEdgeIterator = this.getSelectionEdges().iterator();
        // Cloned edges still use the original nodes as their ends, not this clone.
        while (selectionEdgeIterator.hasNext()) {
          currentSelectionEdge = (SelectionEdge) selectionEdgeIterator.next();
          //aggiungo l'arco al SelectionNode clonato
          newSelectionNode.getSelectionEdges().add(currentSelectionEdge.cloneSelectionEdge());
        }

        //Se il nodo e' target lo e' anche il clone
        if (this.isTargetNode()) {
            newSelectionNode.setTargetNode(true);
        }

		//clono la hash map
		newSelectionNode.setResidualMap( (HashMap) this.residualMap.clone());

		// The residual map and the introduced list are shallow copies, so the attributes inside
		// are shared. The residual map is copied twice, because setResidualMap clones again.
		// tempResidualMap and parentNode are not carried over.
		newSelectionNode.setIntroducedVariablesList((ArrayList)introducedVariablesList.clone ());

        return newSelectionNode;
    }

    /**
     * isTargetNode
     */
    public boolean isTargetNode() {
        return isTarget;
    }

    /**
     * setTargetNode
     */
    public void setTargetNode(boolean targetValue) {
        isTarget = targetValue;
    }

    /**
     * setta il valore del residuo nella mappa residualMap
     * @param keyAttribute attributo chiave
     * @param residual attributo residuale
     */
    public void addResidualAttribute(Attribute keyAttribute,
                                     ResidualAttribute residual) {

      this.residualMap.put(keyAttribute, residual);
    }

    /**
     * setta residualMap a una copia del parametro passato aResidualMap
     * @param aResidualMap HashMap
     */
    public void setResidualMap(HashMap aResidualMap) {

    	  // Copied so that later changes to the caller's map do not reach this node. The copy is
    	  // shallow, so the ResidualAttribute values are shared.
    	  this.residualMap = (HashMap)aResidualMap.clone();
    }

	/**
	 * restituisce residualMap
	 * return HashMap
	 */
	public HashMap getResidualMap() {
	
		// Returns the live map; changes to it affect this node directly.
		return this.residualMap;
	}

    /**
     * restituisce l'attributo residuale della chiave keyAttribute
     * @param keyAttribute attributo chiave
     * @return ResidualAttribute
     */
    public ResidualAttribute getResidualAttribute(Attribute keyAttribute) {

      return (ResidualAttribute)this.residualMap.get(keyAttribute);
    }

    /**
     * setta il valore del residuo nella mappa tempResidualMap
     * @param keyAttribute attributo chiave
     * @param residual attributo residuale
     */
    public void addTempResidualAttribute(Attribute keyAttribute, ResidualAttribute residual) {

      this.tempResidualMap.put(keyAttribute, residual);
    }

	/**
	 * ritorna il residuo relativo alla chiave
	 */
	public ResidualAttribute getTempResidualAttribute(Attribute keyAttribute)	{
		return (ResidualAttribute)this.tempResidualMap.get(keyAttribute);
	}

    /**
     * setta tempResidualMap al parametro passato aResidualMap
     * @param aResidualMap HashMap
     */
    public void setTempResidualMap(HashMap aResidualMap) {

  	    // Unlike setResidualMap, this stores the map by reference, so it stays shared with the
  	    // caller.
  	    this.tempResidualMap = aResidualMap;
    }

	/**
	 * restituisce tempResidualMap
	 * return HashMap
	 */
	public HashMap getTempResidualMap() {

		return this.tempResidualMap;
	}

    /**
     * Restituisce l'ArrayList delle variabili gia' introdotte nella tabella
     * @return ArrayList delle variabili gia' introdotte
     */
    public ArrayList getVariablesAlreadyIntroduced () {
    	return this.introducedVariablesList;
    }

    /**
     * Setta l'ArrayList delle variabili gia' introdotte nella tabella
     * @param listOfVariables lista delle variabili giÃ  introdotte
     */
    public void setIntroducedVariablesList (ArrayList listOfVariables) {
    	this.introducedVariablesList = listOfVariables;
    }

    /**
     * Verifica se una variabile Ã¨ giÃ  stata introdotta
     * @param attribute attributo da verificare
     */
    public boolean variableAlreadyIntroduced (Attribute attribute) {
    	// Membership is decided by Attribute equals.
    	if (this.introducedVariablesList.contains (attribute)) {
    		return true;
    	}
    	return false;
    }

    /**
     * Aggiunge una variabile tra quelle giÃ  introdotte
     * @param attribute attributo introdotto
     */
    public void addVariableAlreadyIntroduced (Attribute attribute) {
    	// No duplicate check; a variable added twice is listed twice.
    	this.introducedVariablesList.add(attribute);
    }

    /**
     * Elimina una variabile gia' introdotta
     * @param attribute variabile da eliminare
     */
    public void deleteVariableAlreadyIntroduced (Attribute attribute) {
    	// ArrayList.remove(Object) drops only the first equal entry.
    	this.introducedVariablesList.remove(attribute);
    }

	/**
	 * Azzera la tempResidualMap
	 */
	public void clearTempResidualMap()	{
		// The temp map is rebuilt from residualMap, for the introduced variables only. A variable
		// with no entry in residualMap is stored with a null value, and a variable listed twice
		// simply overwrites its own entry.
		this.tempResidualMap.clear();
		Iterator introducedVariablesListIterator = this.introducedVariablesList.iterator ();
		//Aggiunge alla mappa temporanea l'ultima versione degli attributi residuali
		while(introducedVariablesListIterator.hasNext())	{
			Attribute variableIntroduced = (Attribute) introducedVariablesListIterator.next();
			this.tempResidualMap.put(variableIntroduced, (ResidualAttribute)this.residualMap.get (variableIntroduced));
		}
	}

	/**
	  * getXMLRepresentation.
	*/
	public Element getXMLRepresentation(Document doc, String tag) {

		//creo l'elemento selectionNode
		Element selectionNodeElement = doc.createElement(tag);

		//creo un elemento nome tabella
		Element tableElement = doc.createElement("tableName");
		// table must be set. Only the table name, the introduced variables and the three flags are
		// written; conditions, edges and residuals are not.
		Text tableNameElement = doc.createTextNode(table.getTableName());
		tableElement.appendChild(tableNameElement);
		selectionNodeElement.appendChild(tableElement);

		//creo un elemento introducedVariablesList
		Element introducedVariablesListElement = doc.createElement("introducedVariablesList");

		Attribute introducedVariable;
		Iterator introducedVariablesIterator = this.introducedVariablesList.iterator();
		while (introducedVariablesIterator.hasNext()) {

			introducedVariable = (Attribute) introducedVariablesIterator.next();

			Element introducedVariableElement = introducedVariable.getXMLRepresentation(doc);
			introducedVariablesListElement.appendChild(introducedVariableElement);
		}

		selectionNodeElement.appendChild(introducedVariablesListElement);

		//creo un attributo open
		selectionNodeElement.setAttribute("open", String.valueOf(open));

		//creo un attributo isTarget
		selectionNodeElement.setAttribute("isTarget", String.valueOf(isTarget));

		//creo un attributo isSubGraphNode
		selectionNodeElement.setAttribute("subGraphNode", String.valueOf(subGraphNode));

		return selectionNodeElement;
	}

  /**
    * setTable.
  */
    public void setTable(Table aTable) {
        table = aTable;
    }

}
