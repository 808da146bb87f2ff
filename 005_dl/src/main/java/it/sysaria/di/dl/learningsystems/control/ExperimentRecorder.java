/*
 * Prints a numbered report for each Statistics notification from a LearningController: learnt
 * concept length and depth, precision, recall and predictive accuracy; other notifications are
 * ignored.
 */
package it.sysaria.di.dl.learningsystems.control;

import it.sysaria.di.dl.yinyang.empiricalevaluation.Statistics;

import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;

class ExperimentRecorder implements Observer{
	private PrintStream out;
	/**
	 * Incremented before printing, so reports start at 1.
	 */
	int i=0;
	public ExperimentRecorder(PrintStream anOutputStream){
		 out= anOutputStream;
	}
	public void update(Observable o,Object arg){
		if (o instanceof LearningController && arg instanceof Statistics ){
			out.println("Experiment no.: "+ ++i + " carried out" );
			out.println("Learnt concept lenght: "+((Statistics)arg).getLearntConcept().length());
			out.println("Learnt concept depth"+((Statistics)arg).getLearntConcept().depth());
			out.println("Precision: "+((Statistics)arg).getPrecision());
		    out.println("Recall: "+((Statistics)arg).getRecall());
		    out.println("Predictive Accuracy: "+((Statistics)arg).getPredicitveAccuracy());
		    out.flush();
		}
	}
	/**
	 * The stream is closed when the recorder is finalized, after the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		out.close();
	}


}
