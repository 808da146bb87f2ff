package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

/**
 * The parameters of a data mining task, handed to the workspace handler bean; each algorithm
 * reads its own implementation (e.g. RegressionParameters).
 */
public interface iAbstractParameters extends java.io.Serializable {
}
