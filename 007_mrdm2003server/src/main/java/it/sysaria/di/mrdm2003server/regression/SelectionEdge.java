/*
 * Models an edge of a selection graph that links a left and a right SelectionNode, either through
 * a database Relationship or through a pair of key attributes. The Relationship constructor
 * rebuilds the relationship around an alias of one node's table and picks which end gets which
 * attribute by comparing super table names. The other two constructors take the attributes as
 * given or use the primary keys of the node tables. typeEdge records which kind of edge this is,
 * and it steers cloning, the validity check and the XML output, which also reports the present
 * flag and the refinement direction.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Relationship;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
* Extension del SelectionEdge a causa del Multy Relational
*/
public class SelectionEdge implements Cloneable, iSelectionEdge,
        Serializable {

  /**
   * Copied by cloneSelectionEdge and written to XML as the "present" attribute.
   */
  private boolean present;
  private Relationship relationship = null;

  /**
   * A value of 2 is written to XML as BACKWARD and any other value as FORWARD, so the default of 1
   * reads as FORWARD.
   */
  private int directionRefinement = 1;

  //I suoi due estremi.
  private SelectionNode rightNode;
  private SelectionNode leftNode;
  private Attribute leftAttribute;
  private Attribute rightAttribute;
  /**
   * True only for edges backed by a database relationship; it is public, so code outside this
   * class can change it without going through a constructor.
   */
  public boolean typeEdge = false;

    /**
    * Constructor. Riceve l'oggetto relazionale.
    */
    public SelectionEdge(Relationship aRelationship, SelectionNode aLeftNode,
                         SelectionNode aRightNode) {

        rightNode = aRightNode;
        leftNode = aLeftNode;
        //Dobbiamo costruire questo oggetto SelectionEdge facendo in modo
        //che l'oggetto nodo della relationship punti all'oggetto
        //nodo del SelectionNode.
        //Dobbiamo capire quale tabella di Relationship corrisponda al
        //SelectionNode.
        //Se aLetNode Ã¨ il nodo collegato alla relationship non devo
        //cambiare niente
        //altrimenti devo clonare la relationship e settare
        //il destinationTable al leftNode
        AliasTable sourceTable = null;
        // If the relationship's attribute belongs to a table with the same super table name as the
        // left node's table, the left node is the relationship's end. The source becomes an alias
        // of the right node's table, and the destination is set to the left node's table.
        // Otherwise the roles are mirrored.
        if (aRelationship.getAttribute().getParentTable().getSuperTableName().
            equals(leftNode.getTable().getSuperTableName())) {
            //il left node Ã¨ collegato con la relationship
            //devo clonare e settare un nuovo alias
            sourceTable = new AliasTable(rightNode.getTable());
            sourceTable.setAlias(rightNode.getTable().getTableName());
            // Called once after each AliasTable is built here; keep the creation and this call
            // together so the alias counter moves as before.
            AliasTable.decreaseAliasNumber();
            // Passes the results of cloneAttribute rather than aRelationship's own attribute
            // objects.
            relationship = new Relationship(sourceTable,
                                            aRelationship.getAttribute().cloneAttribute(),
                                            aRelationship.getSourceAttribute().
                                            cloneAttribute());
            relationship.setDestinationTable(leftNode.getTable());
        } else { //sono collegati con il right node
            sourceTable = new AliasTable(leftNode.getTable());
            sourceTable.setAlias(leftNode.getTable().getTableName());
            AliasTable.decreaseAliasNumber();
            relationship = new Relationship(sourceTable,
                                            aRelationship.getAttribute().cloneAttribute(),
                                            aRelationship.getSourceAttribute().
                                            cloneAttribute());
            relationship.setDestinationTable(rightNode.getTable());
        }

        // This test uses aRelationship.getTable() rather than the attribute's parent table used
        // above. The endpoint attributes come from the original aRelationship, not from the cloned
        // ones held by the rebuilt relationship.
        if (!aRelationship.getTable().getSuperTableName().equals(leftNode.
                getTable().getSuperTableName())) {
            //Left Node punta con il sourceAttribute
            rightAttribute = aRelationship.
                    getSourceAttribute();
            leftAttribute = aRelationship.getAttribute();
        } else {
            //Right Node punta con il sourceAttribute
            rightAttribute = aRelationship.
                             getAttribute();
            leftAttribute = aRelationship.getSourceAttribute();
        }

        typeEdge = true;
  }

    /**
     * Constructor. Riceve i nodi destro e sinistro
     */
    public SelectionEdge(boolean type, SelectionNode aLeftNode,
                         SelectionNode aRightNode) {
        typeEdge = type;
        rightNode = aRightNode;
        leftNode = aLeftNode;
        // With no explicit attributes, each end is joined on the primary key of its node's table.
        leftAttribute = this.leftNode.getTable().getPrimaryKey();
        rightAttribute = this.rightNode.getTable().getPrimaryKey();
    }

    /**
      * Constructor. Riceve i nodi destro e sinistro e gli attributi chiave
     */
    public SelectionEdge(boolean type, SelectionNode aLeftNode,
                         SelectionNode aRightNode, Attribute aLeftAttribute,
                         Attribute aRightAttribute) {
        typeEdge = type;
        rightNode = aRightNode;
        leftNode = aLeftNode;
        leftAttribute = aLeftAttribute;
        rightAttribute = aRightAttribute;
    }

  /**
    * isPresent.
    */
    public boolean isPresent() {
        return present;
    }

    /**
     * setPresent.
     */
    public void setPresent(boolean presentValue) {
        present = presentValue;
    }

    /**
     * getRelationship.
     */
    public Relationship getRelationship() {
        return relationship;
    }

    /**
     * setRelationship.
     */
    public void setRelationship(Relationship rel) {
        relationship = rel;
    }

    /**
     * getLeftNode.
     */
    public SelectionNode getLeftNode() {
        return leftNode;
    }

    /**
     * setLeftNode.
     */
    public void setLeftNode(SelectionNode selNode) {
        leftNode = selNode;
    }

    /**
     * getRightNode.
     */
    public SelectionNode getRightNode() {
        return rightNode;
    }

    /**
     * setRightNode.
     */
    public void setRightNode(SelectionNode selNode) {
        rightNode = selNode;
    }

    /**
      * getLeftAttribute.
     */
    public Attribute getLeftAttribute() {
        return this.leftAttribute;
    }

    /**
     * setLeftAttribute.
     */
    public void setLeftAttribute(Attribute attr) {
        this.leftAttribute = attr;
    }

    /**
     * getRightAtribute.
     */
    public Attribute getRightAtribute() {
        return rightAttribute;
    }

    /**
     * setRightAttribute.
     */
    public void setRightAttribute(Attribute attr) {
        rightAttribute = attr;
    }

  /**
   * cloneSelectionEdge
   */
  public SelectionEdge cloneSelectionEdge() {

    SelectionEdge newSelectionEdge = null;

    // Without a relationship, the clone is rebuilt through the primary-key constructor. Any
    // attributes passed to the five-argument constructor or set later are therefore replaced by
    // the tables' primary keys.
    if (typeEdge == false) { //non e' una relazione
      newSelectionEdge = new SelectionEdge(false, this.getLeftNode(),
                                           this.getRightNode());
    } else {
      // Feeds this edge's already rebuilt relationship back into the Relationship constructor, so
      // a new alias is created again. Both nodes are passed as they are, so the clone shares its
      // SelectionNode objects with this edge. directionRefinement is not copied, so the clone
      // starts at 1.
      newSelectionEdge = new SelectionEdge(this.getRelationship(),
                                           this.getLeftNode(),
                                           this.getRightNode());
    }

    if (this.isPresent()) {
      newSelectionEdge.setPresent(true);
    } else {
      newSelectionEdge.setPresent(false);
    }

    return newSelectionEdge;
  }

    /**
     * setDirectionRefinement.
     */
    public void setDirectionRefinement(int direction) {
        directionRefinement = direction;
    }

    /**
     * getDirectionRefinement.
     */
    public int getDirectionRefinement() {
        return directionRefinement;
    }

    /**
     * representsAValidRelationInDatabase.
     */
    public boolean representsAValidRelationInDatabase() {
        // Same value as typeEdge.
        if (typeEdge) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * getXMLRepresentation
     *
     * @param doc Document con cui creare gli elementi.<br>
     * @return Element l'elemento selectionEdge creato da doc.
     */
    public Element getXMLRepresentation(Document doc) {

        //creo l'elemento selectionEdge
        Element selectionEdgeElement = doc.createElement("selectionEdge");

        //creo un elemento rightNode
        Element rightNodeElement = rightNode.getXMLRepresentation(doc,
                "rightNode");
        // Children are appended in a fixed order: rightNode, rightAttribute, leftNode,
        // leftAttribute, then relationship.
        selectionEdgeElement.appendChild(rightNodeElement);

        //creo un elemento rightAttribute
        Element rightAttributeElement = rightAttribute.
                getXMLRepresentation(doc, "rightAttribute");
        selectionEdgeElement.appendChild(rightAttributeElement);

        //creo un elemento leftNode
        Element leftNodeElement = leftNode.getXMLRepresentation(doc, "leftNode");
        selectionEdgeElement.appendChild(leftNodeElement);

        //creo un elemento leftAttribute
        Element leftAttributeElement = leftAttribute.
                getXMLRepresentation(doc, "leftAttribute");
        selectionEdgeElement.appendChild(leftAttributeElement);

        if (typeEdge) { //se esiste una relazione nel database
            // When typeEdge is true, this dereferences relationship. Only the Relationship
            // constructor and setRelationship assign it.
            Element relationshipElement = relationship.getXMLRepresentation(doc);
            selectionEdgeElement.appendChild(relationshipElement);
        } else {
            // For key-only edges, a placeholder relationship is written with the same four
            // children, each holding the text "empty". This keeps the element shape the same for
            // both kinds of edge.
            Element relationshipElement = doc.createElement("relationship");
            //creo un elemento relationship

            Element destinationTableElement = doc.createElement(
                    "destinationTable");
            Text destinationTableText = doc.createTextNode("empty");
            destinationTableElement.appendChild(destinationTableText);
            relationshipElement.appendChild(destinationTableElement);
            Element destinationAttributeElement = doc.createElement(
                    "destinationAttribute");
            Text destinationAttributeText = doc.createTextNode("empty");
            destinationAttributeElement.appendChild(destinationAttributeText);
            relationshipElement.appendChild(destinationAttributeElement);
            Element sourceTableElement = doc.createElement("sourceTable");
            Text sourceTableText = doc.createTextNode("empty");
            sourceTableElement.appendChild(sourceTableText);
            relationshipElement.appendChild(sourceTableElement);
            Element sourceAttributeElement = doc.createElement("sourceAttribute");
            Text sourceAttributeText = doc.createTextNode("empty");
            sourceAttributeElement.appendChild(sourceAttributeText);
            relationshipElement.appendChild(sourceAttributeElement);
            selectionEdgeElement.appendChild(relationshipElement);
        }

        //richiesta di inserimento presente
        selectionEdgeElement.setAttribute("present", String.valueOf(present));

        //aggiungere la direzione di raffinamento
        if (directionRefinement == 2) {
            selectionEdgeElement.setAttribute("directionRefinement","BACKWARD");
        } else {
            selectionEdgeElement.setAttribute("directionRefinement","FORWARD");
          }

        // Written as text labels rather than the boolean itself.
        if (typeEdge == false) {
            selectionEdgeElement.setAttribute("typeEdge",
                                              "not a relationship");
        } else {
            selectionEdgeElement.setAttribute("typeEdge",
                                              "valid relationship");
        }
        return selectionEdgeElement;
    }

}
