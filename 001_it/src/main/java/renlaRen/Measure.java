/*
 * Chooses which score JACCARD computes for each run: averaged Jaccard or micro accuracy.
 */
package renlaRen;

enum Measure {
	avgjaccard, microAccuracy
}
