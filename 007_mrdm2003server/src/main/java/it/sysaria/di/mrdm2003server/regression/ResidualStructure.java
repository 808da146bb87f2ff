package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Struttura atta a mantenere la struttura residua modificata dal modello per 
 * ogni SelectionNode di un grafo(ArrayList di oggetti PairResidualStructure).
 * Inoltre mantiene l'Attribute certamente introdotto dal modello nel grafo.
 */
public class ResidualStructure implements Serializable {
  private ArrayList residualStructureList;
  private Attribute attributeIntroducedInModel;

  /**
   * ResidualStructure costruttore
   */
  public ResidualStructure(ArrayList residualStructureList) {
        // The list is kept by reference, not copied. RegressionNode.modifyTrainingSet reads its
        // elements as PairResidualStructure.
        this.residualStructureList = residualStructureList;
  }

  /**
   * Restituisce l'ArrayList protagonista di questa classe
   */
  public ArrayList getResidualStructureList() {
        return this.residualStructureList;
  }

  /**
   * setta attributeIntroducedInModel dell'ultimo campo introdotto dal modello
   */
  public void setVariableIntroduced(Attribute anAttribute) {
        // Stays null until this is called.
        this.attributeIntroducedInModel = anAttribute;
  }

  /**
   * restituisce l'ultimo campo introdotto nel modello
   */
  public Attribute getIntroducedVariable() {
        return this.attributeIntroducedInModel;
  }

}
