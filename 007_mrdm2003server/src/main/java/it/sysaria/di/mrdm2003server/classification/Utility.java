package it.sysaria.di.mrdm2003server.classification;

/**
 * Funzioni utili per MRDM.
 */

public class Utility {

	/**
	 * Approsima il numero supplito il numero di cifre decimali specificato.
	 */	
	public static float approx(float number, int digits) {
		double num = approx((double)number, digits);
		return (float)num;
	}

	/**
	 * Approsima il numero supplito il numero di cifre decimali specificato.
	 */	
	public static double approx(double number, int digits) {
		// For example, approx(3.14159, 2) turns 314.159 into 314 and returns 3.14. Math.round
		// returns a long, so results beyond its range are clamped.
		double power = Math.pow(10.0, digits);		
		number *= power;
		return Math.round(number)/power;
	}
	
	/**
	 * Restituisce la distanza euclidea tra due vettori.
	 * @param firstVector
	 * @param secondVector
	 * @return float
	 */
	public static float getEuclideanDistance(float[] firstVector, float[] secondVector) {
		float res = 0.0f;
		// The length comes from firstVector, so secondVector must be at least as long. For
		// example, (0,0) and (3,4) give 5.
		for (int i = 0; i < firstVector.length; i++) {
			res += java.lang.Math.pow(firstVector[i]-secondVector[i], 2);
		}
		return (float)java.lang.Math.sqrt(res);
	}
}
