/*
 * Writes evaluation results as text lines under output/<system>_<dbName>, with both names taken
 * from Settings; two of the three writers also copy each file into a folder under ./test. Each
 * method catches every exception and only prints its stack trace, so a missing output directory, a
 * missing map entry or a failed copy ends that call without the caller noticing. The fold count is
 * read from Settings only once, when the class is first initialised. Loader.loadSettings therefore
 * has to run before this class is touched; otherwise the count stays 0 and writeOutputClassic
 * writes no fold lines.
 */
package it.sysaria.di.ensembleMT;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

public class StampaRisultati {

    public static int numberOfFolds = Settings.getNfold();

    /**
     * map is keyed by fold index 0 to numberOfFolds - 1, and each inner map needs "acc" and "rec"
     * keys. A missing fold throws NullPointerException, which is caught below; the lines for
     * earlier folds have already been written by then.
     */
    public static void writeOutputClassic(String label, Map<Integer,
            Map<String, Double>> map) {
        /**
         * Scrive su un file i risultati di ciascun fold e ne copia il
         * contenuto nella cartella di test
         */
        try {
            String path = "output/" + Settings.getSystem()
            		+ "_" + Settings.getDBName();
            String completeName = path + "/Classic_Fold_" + label + ".txt";
            
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(
                    completeName))) {
            
            String line = "";
            for (int iFold = 0; iFold < numberOfFolds; iFold++) {
                // acc is printed as microAccuracy and rec as macroAccuracy. For example, fold 0
                // with acc 0.8 and rec 0.6 gives "[fold] = 0 microAccuracy = 0.8 macroAccuracy =
                // 0.6".
                line = "[fold] = " + iFold
                        + " microAccuracy = " + map.get(iFold).get("acc")
                        + " macroAccuracy = " + map.get(iFold).get("rec");
                writer.write(line);
                writer.write("\n");
            }

            }
            
            // The try-with-resources block has already closed the writer, so the copy sees every
            // line. This copy always goes to ./test/MrSBC, not to a folder named after the system.
            File dir = new File("./test/MrSBC");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File sourceProbs = new File(completeName);
            File destProbs = new File(dir + "/" + Settings.getDBName()
                    + "_" + label + ".txt");
            // Files.copy without REPLACE_EXISTING fails if the target exists, so any earlier copy
            // is deleted first.
            destProbs.delete();
            Files.copy(sourceProbs.toPath(), destProbs.toPath());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The nested maps go relation, attribute, run id, fold. Each leaf list holds micro at index 0
     * and macro at index 1.
     */
    public static void writeOutputEmrsbcRuns(Map<Relation, Map<Attribute, 
            Map<String, Map<Integer, ArrayList<String>>>>> 
            risultatiPerFold) {
        /**
         * Scrive su file i risultati di ogni run di una relazione target 
         * e per un attributo target fissati 
         */
        try {
            // per tutte le relazioni
            for (Relation relation : risultatiPerFold.keySet()) {
                // per tutti gli attributi
                for (Attribute attribute : risultatiPerFold.get(
                        relation).keySet()) {
                    
                    
                    // The catch sits outside both loops, so a failure for one relation and
                    // attribute pair stops the files for every pair after it.
                    String path = "output/" + Settings.getSystem()
                    		+ "_" + Settings.getDBName();
                    // There is one file per relation and attribute pair,
                    // RunFold_<relation>_<attribute>.txt, so different pairs never overwrite each
                    // other's file.
                    String completeName = path + "/RunFold_" 
                            + relation.getName() + "_"
                            + attribute.getName() + ".txt";
                    
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(
                            completeName))) {
                    
                    String line = "";
                    // per tutti i run di quella relazione e attributo
                    for (String runId : risultatiPerFold.get(
                            relation).get(attribute).keySet()) {
                        // per tutti i fold di quel run
                        for (int fold : risultatiPerFold.get(relation).get(
                                attribute).get(runId).keySet()) {
                            ArrayList<String> mM = risultatiPerFold.get(
                                    relation).get(attribute).get(
                                    runId).get(fold);
                            line = "[RunBlock] = " + runId
                                    + " [fold] = " + fold
                                    + " micro = " + mM.get(0)
                                    + " macro = " + mM.get(1);
                            // Each line is also echoed to standard output.
                            System.out.println(line);
                            writer.write(line);
                            writer.write("\n");
                        }
                    }
                    }

                    String currentSystem = Settings.getSystem();
                    // Here the destination folder is named after the current system, and the old
                    // copy is again deleted before copying.
                    File dir = new File("./test/" + currentSystem);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File sourceProbs = new File(completeName);
                    File destProbs = new File(dir + "/" + Settings.getDBName()
                            + "_" + relation.getName() + "_"
                            + attribute.getName() + ".txt");
                    destProbs.delete();
                    Files.copy(sourceProbs.toPath(), destProbs.toPath());
                    
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a single file, fold_averaged_results.txt, with no copy to ./test. The map goes run
     * id, relation, attribute, then a list with micro at index 0 and macro at index 1.
     */
    public static void writeOutputEmrsbcFinal(Map<String, Map<Relation,
            Map<Attribute, ArrayList<String>>>> map) {
        /**
         * Scrive su file micro e macro di ciascun run di 
         * ciascun attributo di ciascuna relazione
         */
        try {
            String path = "output/" + Settings.getSystem()
            		+ "_" + Settings.getDBName();
            String completeName = path + "/fold_averaged_results.txt";
            
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(
                    completeName))) {
            String line = "";
            // The output is nested: a RunBlock line, then a Table line for each relation, then
            // Attrib, micro and macro lines for each attribute, in the maps' own iteration order.
            for (String runId : map.keySet()) {
                line = "[RunBlock] = " + runId;
                writer.write(line);
                writer.write("\n");
                for (Relation tableName : map.get(runId).keySet()) {
                    line = "[Table   ] = " + tableName.getName();
                    writer.write(line);
                    writer.write("\n");
                    for (Attribute attributeName : map.get(runId).get(
                            tableName).keySet()) {
                        line = "[Attrib  ] = " + attributeName.getName();
                        writer.write(line);
                        writer.write("\n");
                        line = "[micro   ] = " + map.get(runId).get(
                                tableName).get(attributeName).get(0);
                        writer.write(line);
                        writer.write("\n");
                        line = "[macro   ] = " + map.get(runId).get(
                                tableName).get(attributeName).get(1);
                        writer.write(line);
                        writer.write("\n");
                    }
                }
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
