// Plain stand-in for relational Weka (served by no registry): only the members that
// pridavik.ExperimentPridaVik names, so that it builds. No run reaches them; they refuse to work.
package weka.rl.classifiers;

public class RelEvaluation {

    /** The evaluation of the latest evaluateModel call. */
    public static RelEvaluation eval;

    public static String evaluateModel(Object classifier, String[] options) throws Exception {
        throw new UnsupportedOperationException("relational Weka is not available");
    }

    public int getNumClasses() {
        throw new UnsupportedOperationException("relational Weka is not available");
    }

    public double numInstances() {
        throw new UnsupportedOperationException("relational Weka is not available");
    }

    public double numTruePositives(int classIndex) {
        throw new UnsupportedOperationException("relational Weka is not available");
    }

    public double precision(int classIndex) {
        throw new UnsupportedOperationException("relational Weka is not available");
    }

    public double recall(int classIndex) {
        throw new UnsupportedOperationException("relational Weka is not available");
    }
}
