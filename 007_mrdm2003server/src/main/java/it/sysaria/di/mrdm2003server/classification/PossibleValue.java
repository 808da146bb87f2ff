/*
 * Holds one value the target attribute can take, plus a frequency and an instance count that are
 * set after construction and read back as zero until then.
 */
package it.sysaria.di.mrdm2003server.classification;

/**
 *	Gestisce i valori dell'attributo target
 */
public class PossibleValue {

  private Object value;
  private double frequency;
  private int istancesCounter;

	public PossibleValue(Object value) {
		this.value = value;
	}

  public void setFrequency(double aFrequency) {
		frequency = aFrequency;
	}

	public Object getValue() {
		return this.value;
	}

  public double getFrequency() {

    return frequency;
  }

  public int getIstancesCounter() {

    return istancesCounter;
  }

  public void setIstancesCounter(int n) {

    this.istancesCounter = n;
  }

}
