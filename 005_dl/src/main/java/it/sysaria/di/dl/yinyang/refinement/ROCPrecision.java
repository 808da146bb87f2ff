package it.sysaria.di.dl.yinyang.refinement;

/**
 * Rates a coverage by its precision, covered positives over covered examples; a coverage of no
 * example rates 0, the lowest value. Equal precisions are ordered by the distance above the ROC
 * diagonal, the share of positives covered less the share of negatives covered.
 */
public class ROCPrecision implements Heuristic {

	public double getValue(Coverage aCoverage, int nResidualPositives, int nNegatives) {
		int p = aCoverage.getCoveredPositives().size();
		int n = aCoverage.getCoveredNegatives().size();
		return p + n == 0 ? 0 : (double) p / (p + n);
	}

	private static double roc(Coverage aCoverage, int nResidualPositives, int nNegatives) {
		double tp = nResidualPositives == 0 ? 0 : (double) aCoverage.getCoveredPositives().size() / nResidualPositives;
		double fp = nNegatives == 0 ? 0 : (double) aCoverage.getCoveredNegatives().size() / nNegatives;
		return tp - fp;
	}

	public boolean isBetter(Coverage candidate, Coverage incumbent, int nResidualPositives, int nNegatives) {
		double c = getValue(candidate, nResidualPositives, nNegatives);
		double i = getValue(incumbent, nResidualPositives, nNegatives);
		return c > i || (c == i && roc(candidate, nResidualPositives, nNegatives) > roc(incumbent, nResidualPositives, nNegatives));
	}
}
