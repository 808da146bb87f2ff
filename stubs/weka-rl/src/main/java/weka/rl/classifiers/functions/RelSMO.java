// Plain stand-in for relational Weka (served by no registry): only the members that
// pridavik.ExperimentPridaVik names, so that it builds. No run reaches them; they refuse to work.
package weka.rl.classifiers.functions;

public class RelSMO {
}
