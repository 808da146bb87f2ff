package it.sysaria.di.dl.yinyang.refinement;

/**
 * Rates a coverage of nResidualPositives positives and nNegatives negatives.
 */
public interface Heuristic {

	double getValue(Coverage aCoverage, int nResidualPositives, int nNegatives);

	boolean isBetter(Coverage candidate, Coverage incumbent, int nResidualPositives, int nNegatives);
}
