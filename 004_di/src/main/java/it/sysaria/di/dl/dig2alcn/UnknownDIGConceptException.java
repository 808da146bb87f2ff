/*
 * Checked exception that carries either a message or nothing, adding no state.
 */
package it.sysaria.di.dl.dig2alcn;

public class UnknownDIGConceptException extends Exception {

  private static final long serialVersionUID = 1L;

  public UnknownDIGConceptException(String msg) {
    super(msg);
  }

  public UnknownDIGConceptException() {
  }

}
