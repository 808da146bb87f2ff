package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;

/**
 * Classe rappresentante un attributo residuale: estende la classe
 * Attribute del package di dataaccessUtil e aggiunge un oggetto CompoundAttribute
 * rappresentante l'attributo residuale, un attributo residualAliasName di riferimento
 * per l'alias
 *
 */
public class ResidualAttribute extends Attribute implements Serializable {

  //Campo di rifemento per questo ResidualAttribute
  private String residualAliasName;

  //Residuale base con il quale generare la query
  private CompoundAttribute residual = null;

  /**
   * Metodo costruttore della classe, richiama il metodo costruttore della
   * superclasse Attribute e memorizza il residuale compound ricevuto come
   * parametro
   */
  public ResidualAttribute(String anAttributeName, short aAttributeType,
                           Table aParentTable,
                           CompoundAttribute aResidual) {
    // The superclass keeps anAttributeName, but getAttributeName is overridden. That stored name
    // is reached only while residual is null.
    super(anAttributeName, aAttributeType, aParentTable);
    this.residual = aResidual;
  }

  /**
   * Metodo che restituisce, data una MaterializedTable, l'oggetto
   * ResidualAttribute corrispondente all'oggetto this con il residuale
   * specializzato su tale MaterializedTable
   */
  public ResidualAttribute getMatResidual(MaterializedTable matTable) {
    // Because getAttributeName is overridden, the copy is named with this residual's SQL text, not
    // the name given at construction. residual must be non-null, and the SQL type must fit in a
    // short.
    return new ResidualAttribute(this.getAttributeName(),
                                 (short) this.getSQLAtributeType(), this.
                                 getParentTable(),
                                 this.residual.getMatCompoundAttribute(
                                     matTable));
  }

  /**
   * Metodo che restituisce il CompoundAttribute che definisce ResidualAttribute
   */
  public CompoundAttribute getResidual() {
    return residual;
  }

  /**
  * Metodo che setta residual a CompoundAttribute passato come parametro
  */
  public void setResidual(CompoundAttribute aResidual) {
    residual = aResidual;
  }


  /**
   * Override del metodo getAttributeName della classe Attribute, restituisce
   * residual.toSQL
   */
  @Override
  public String getAttributeName() {
    // Like toSQL, falls back to the stored name when residual is null.
    return toSQL();
  }

  /**
   * Override del metodo toSQL() della classe Attribute restituisce il risultato
   * della chiamata a residual.toSQL nel ResidualAttribute non sono presenti
   * nomi di tabelle
   */
  @Override
  public String toSQL() {
    if (residual == null)
      return super.getAttributeName();
    else
      return residual.toSQL();
  }

  /**
   * Metodo che restituisce il campo residualAliasName preceduto dal nome
   * della tabella padre
   */
  public String getResidualAliasName() {
    // The table name and alias are joined with no separator. If no alias was set, string
    // concatenation appends the text null.
    return this.getParentTable().getTableName() + residualAliasName;
  }

  /**
   * Metodo che restituisce il campo residualAliasName
   */
  public String getResidualAlias() {
    return this.residualAliasName;
  }

  /**
   * Metodo che setta il campo residualAliasName
   */
  public void setResidualAliasName(String anAliasName) {
    this.residualAliasName = anAliasName;
  }

  /**
   * Estrae i valori distinti ricorrenti per l'attributo
   * @return numero di valori distinti estratti
   */
  @Override
  public int extractValues() {

    // b Inserire un opportuno algoritmo di estrazione dei valori generando da calcolare
    int numOfDistinctValues = 0;

	  //per ora sono 15
	  numOfDistinctValues = 15;

    return numOfDistinctValues;
  }

}
