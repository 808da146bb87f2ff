package it.sysaria.di.dl.yinyang.empiricalevaluation;

import it.sysaria.di.alcn.Concept;

import java.util.Properties;

/**
 * Just for holding statistics like precision and recall.
 * 
 * 
 */
public class Statistics extends Properties {

	/**
	 * Properties is Serializable; this version must change only with the serialized form.
	 */
	private static final long serialVersionUID = 4540905147329310191L;

	/**
	 * The learned concept.
	 */
	protected Concept learntConcept;

	/**
	 * Name of the <em>precision property</em>.
	 */
	public static final String PRECISION_PROPERTY_NAME = "precision";

	/**
	 * Name of the <em>recall property</em>.
	 */
	public static final String RECALL_PROPERTY_NAME = "recall";

	/**
	 * Name of the <em>predictive accuracy</em> property.
	 */
	private static final String PREDICTIVE_ACCURACY_PROPERTY_NAME = "predictiveAccuracy";

	/**
	 * Gets <em>precision</em>.
	 * 
	 * @return Precision Statistics
	 */
	public float getPrecision() {
		// Values are stored as strings, so the matching setter must be called first. An unset
		// property reaches Float.parseFloat as null and throws.
		return Float.parseFloat(getProperty(PRECISION_PROPERTY_NAME));
	}

	/**
	 * Gets the Recall.
	 * 
	 * @return Recall Statistics.
	 */
	public float getRecall() {
		return Float.parseFloat(getProperty(RECALL_PROPERTY_NAME));
	}

	/**
	 * Sets the precision Statistics.
	 * 
	 * @param value
	 *            Precision.
	 */
	public void setPrecision(float value) {

		// Float.toString and Float.parseFloat round-trip exactly, including NaN.
		setProperty(PRECISION_PROPERTY_NAME, Float.toString(value));

	}

	/**
	 * Set the Recall Statistics.
	 * 
	 * @param value
	 *            Recall Statistics.
	 */
	public void setRecall(float value) {
		setProperty(RECALL_PROPERTY_NAME, Float.toString(value));
	}

	/**
	 * Sets the <em>Predictive Accuracy</em> statistics.
	 * 
	 * @param predicitiveAccuracy
	 *            the predictive Accuracy Statistics.
	 */
	public void setPredicitveAccuracy(float predicitiveAccuracy) {
		setProperty(PREDICTIVE_ACCURACY_PROPERTY_NAME, Float
				.toString(predicitiveAccuracy));
	}

	/**
	 * Gets <em>the predictive accuracy</em> statistics.
	 * 
	 * @return the predictive accuracy statistics.
	 */
	public float getPredicitveAccuracy() {
		return Float.parseFloat(getProperty(PREDICTIVE_ACCURACY_PROPERTY_NAME));
	}

	/**
	 * Gets the learnt concept.
	 * 
	 * @return the learnt concept.
	 */
	public Concept getLearntConcept() {
		return learntConcept;
	}

	/**
	 * Sets the <em>learnt concept</em>.
	 * 
	 * @param learntConcept
	 *            The learnt concept.
	 */
	public void setLearntConcept(Concept learntConcept) {
		// The concept is a plain field, not a property, so it is not among the Properties entries.
		this.learntConcept = learntConcept;
	}

}
