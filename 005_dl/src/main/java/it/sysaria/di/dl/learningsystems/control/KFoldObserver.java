/*
 * Logs k-fold rounds reported by a LearningController, writing to standard output by default or to
 * a given file. A Statistics notification announces the round on standard output and writes that
 * round's report to the log; an Integer notification records a fold where learning was impossible.
 */
package it.sysaria.di.dl.learningsystems.control;

import it.sysaria.di.dl.yinyang.empiricalevaluation.Statistics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;

class KFoldObserver implements Observer{
    int i=0;
    PrintStream out=System.out;
    public KFoldObserver(){

    }
    public  KFoldObserver(File logFile) throws FileNotFoundException{
        out=new PrintStream(new FileOutputStream(logFile));
    }

    /**
     * Closes only a file stream, leaving standard output open.
     */
    public void finalize(){
        if (!out.equals(System.out)){
            out.close();
        }
    }

    public void update(Observable o, Object arg) {
        if (o instanceof LearningController){
            if (arg instanceof Statistics){
            // The round count rises only on Statistics notifications and is reused in the log line
            // below.
            System.out.println("K-Fold round no.: "+ ++i + " carried out" );
            out.println("Learnt concept lenght: "+((Statistics)arg).getLearntConcept().length());
            out.println("Learnt concept depth"+((Statistics)arg).getLearntConcept().depth());
            out.println("K-Fold round no.: "+ i + " carried out" );
            out.println("Precision: "+((Statistics)arg).getPrecision());
            out.println("Recall: "+((Statistics)arg).getRecall());
            out.println("Predictive Accuracy: "+((Statistics)arg).getPredicitveAccuracy());
            out.flush();
            } else if (arg instanceof Integer){
            // The Integer's value is printed as given, identifying the fold.
            out.println("Impossible Learning for the ith fold: "+((Integer)arg));
            }
        }
    }
}
