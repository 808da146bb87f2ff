/*
 * Reads a .properties file and copies its values into the static fields of Settings, so
 * loadSettings must run before any code that reads Settings. Numeric keys are parsed with
 * Integer.parseInt, so a missing or non-numeric key throws NumberFormatException; that exception
 * is not caught here and leaves Settings partly filled. Database names are derived from dbName.
 * Target tables, their id columns and their target attributes are read from numbered keys into
 * Relation objects, which are handed to Settings.setRelations as the very last step.
 */
package it.sysaria.di.ensembleMT;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class Loader extends Properties {

	private static final long serialVersionUID = 1L;

	/**
     * Legge e carica i parametri di configurazione da file .properties.
     */
    public static void loadSettings(String configFile) {
        System.out.println("START! Loading data from : 'configuration"
                + ".properties' ...");
        
        // variabile di lettura del file di configurazione
        Properties prop = new Properties();
        InputStream input = null;

        try {
            // The system key is 1-based: 1 selects "E-MrSBC", 2 "ST-MrSBC" and 3 "MT-MrSBC". Any
            // other value makes the array lookup below throw ArrayIndexOutOfBoundsException.
            String[] systems = {"E-MrSBC", "ST-MrSBC", "MT-MrSBC"};
            
            input = new FileInputStream(configFile);
            prop.load(input);
            
            // valore sistema corrente
            int currSys = Integer.parseInt(prop.getProperty("system"));
            Settings.setSystem(systems[currSys - 1]);
            
            // salvataggio in Settings di vari parametri su run, fold, etc.
            Settings.setKTuplesToDelete(Integer.parseInt(prop.getProperty(
                    "kTuplesToDelete")));
            Settings.setNumberOfRuns(Integer.parseInt(prop.getProperty(
                    "numberOfRuns")));
            Settings.setRunsPerBlock(Integer.parseInt(prop.getProperty(
                    "runsPerBlock")));
            Settings.setNfold(Integer.parseInt(prop.getProperty("nfold")));
            // The selfTraining key must still hold an integer. The branch below then replaces the
            // value: 0 for system 1 and 1 for systems 2 and 3, whatever the file says.
            Settings.setSelfTraining(Integer.parseInt(prop.getProperty(
                    "selfTraining")));
            
            Settings.setShuffleTargets(Boolean.parseBoolean(prop.getProperty(
            		"shuffleTargets")));
            
            // si disattiva il selfTraining SOLO per il sistema e-MrSBC
            if (currSys == 1) {
                Settings.setSelfTraining(0);
            } // si attiva il selfTraining per i sistemi ST, MT-MrSBC
            else if ((currSys == 2) || (currSys == 3)) {
                Settings.setSelfTraining(1);
            }
            
            Settings.setPrediction(Integer.parseInt(prop.getProperty(
                    "prediction")));
            // leggo il valore del parametro existingFolds e lo setto nella
            // classe "Settings" per poi poterlo richiamare quando mi serve.
            Settings.setExistingFolds(Integer.parseInt(prop.getProperty(
                    "existingFolds")));

            Settings.setPort(prop.getProperty("port"));
            Settings.setDatabaseAddress(prop.getProperty("databaseAddress"));
            Settings.setDbUser(prop.getProperty("dbUser"));
            Settings.setDbPassword(prop.getProperty("dbPassword"));

            // DB name
            String dbName = prop.getProperty("dbName");
            // With dbName "sales", the derived names are "sales_training", "sales_test" and
            // "sales_global", and the backup path is "db/sales.backup".
            Settings.setDBName(dbName);

            // DB name corrispondenti ai database esterni
            Settings.setSID_training(dbName + "_training");
            Settings.setSID_test(dbName + "_test");
            Settings.setSID_global(dbName + "_global");

            // path al backup del database
            Settings.setPercorsoDbg("db/" + dbName + ".backup");

            // struct-dati di supporto
            ArrayList<String> tables = new ArrayList();
            ArrayList<String> ids = new ArrayList();
            ArrayList<Relation> targetRelations = new ArrayList();
            ArrayList<Attribute> attributeList = new ArrayList();
            
            // currTarget stays 0 on the MT-MrSBC path, which loads every numbered table instead of
            // a single chosen one.
            int currTarget = 0;
            
            // Systems 1 and 2 load only the table picked by the target key. For example, dbName
            // "sales" with target 2 reads "sales_targetTable2", "sales_id2" and then
            // "sales_target2Attribute1", "sales_target2Attribute2" and so on.
            if (currSys != 3) {
                // singola tabella target per E-MrSBC e ST-MrSBC
                currTarget = Integer.parseInt(prop.getProperty("target"));

                // lettura tabella targte relativa
                tables.add(prop.getProperty(dbName + "_targetTable"
                        + currTarget));
                ids.add(prop.getProperty(dbName + "_id" + currTarget));
                Relation relation = new Relation(tables.get(0), ids.get(0));
                
                targetRelations.add(relation);
                
                // Attribute numbering starts at 1 and stops at the first missing index, so a gap
                // hides every later attribute. Each Attribute is built with the relation it
                // belongs to.
                for (int m = 1; prop.getProperty(dbName + "_target"
                        + currTarget + "Attribute" + m) != null; m++) {
                    Attribute att = new Attribute(prop.getProperty(dbName
                            + "_target" + currTarget + "Attribute" + m), 
                            relation);
                    attributeList.add(att);
                }
                targetRelations.get(0).setTargetAttributes(attributeList);
                
            } else {
                // MT-MrSBC: caricamento tabelle target
                int n = 1, m = 1;

                // Tables, and then ids, are read from keys numbered from 1 until the first missing
                // one.
                while (prop.getProperty(dbName + "_targetTable" + n)
                        != null) {
                    tables.add(prop.getProperty(dbName + "_targetTable" + n));
                    n++;
                }
                
                // caricamento id delle tabelle target
                n = 1;
                while (prop.getProperty(dbName + "_id" + n) != null) {
                    ids.add(prop.getProperty(dbName + "_id" + n));
                    n++;
                }
                
                /**
                 * creati gli oggetti Relation.
                 */
                for (int i = 0; i != tables.size(); i++) {
                    // Relation i pairs table i with id i, so there must be at least as many ids as
                    // tables; fewer ids throws IndexOutOfBoundsException.
                    Relation relation = new Relation(tables.get(i), 
                    		ids.get(i));
                    targetRelations.add(relation);
                }      

                // Attributes of table n use the prefix dbName + "_target" + n. The outer loop ends
                // at the first table whose Attribute1 key is missing, so no later table gets
                // attributes set here.
                n = 1; 
                m = 1;
                // lettura degli attributi target, memorizzati in  
                // struct-dati ausiliarie, per ogni tabella target.
                while (prop.getProperty(dbName + "_target" + n 
                        + "Attribute" + m) != null) {
                    while (prop.getProperty(dbName + "_target" + n 
                            + "Attribute" + m) != null) {
                        // Table numbers in keys are 1-based while targetRelations is 0-based,
                        // hence n - 1. More attribute groups than tables throws
                        // IndexOutOfBoundsException.
                        Attribute att = new Attribute(prop.getProperty(
                                dbName + "_target" + n + "Attribute" + m),
                                targetRelations.get(n - 1));
                        attributeList.add(att);
                        m++;
                    }
                    // settati gli attributi target per ogni tabella
                    targetRelations.get(n - 1).setTargetAttributes(
                            attributeList);

                    // The next table's attributes go into a separate list instead of being
                    // appended to the list just handed to the previous relation.
                    attributeList = new ArrayList();
                    n++;
                    m = 1;
                }
            }
            
            // This is reached only if every step above succeeded; an IOException while opening or
            // reading the file skips it and leaves the relations unchanged.
            Settings.setRelations(targetRelations);
            
        } catch (IOException ex) {
            // Only IOException is caught: the failure is printed and the method returns normally.
            ex.printStackTrace();
        } finally {
            // input stays null when the file could not be opened, so there is nothing to close.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
}
