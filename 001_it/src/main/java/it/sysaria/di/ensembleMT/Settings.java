package it.sysaria.di.ensembleMT;

import java.util.ArrayList;

/**
 * classe contenente i parametri impostati nel file
 * di configurazione properties e altri dati relativi al task.
 *
 */
public class Settings {

    /**
     * All fields are global static state filled by Loader.loadSettings. Until it runs, the getters
     * return the Java defaults: null, 0 or false. This field holds the system name, such as
     * "MT-MrSBC", not its number 1..3.
     */
    private static String currSys;
    
    /**
     * This is the same list object that Loader built, and the target relations share it through
     * Settings.
     */
    private static ArrayList<Relation> relations;

    private static int kTuplesToDelete;
    private static int numberOfRuns;
    private static int runsPerBlock;
    private static int nfold;
    /**
     * After loading this is 0 for E-MrSBC and 1 for the other two systems, whatever the file said.
     */
    private static int selfTraining;
    private static int prediction;
    private static int existingFolds;

    // dati relativi al database    
    private static String port;
    private static String databaseAddress;
    private static String dbUser;
    private static String dbPassword;
    private static String dbName;
    /**
     * The SID_ fields are database names derived from dbName by a suffix.
     */
    private static String SID_training;
    private static String SID_test;
    private static String SID_global;
    /**
     * Loader sets this to "db/" + dbName + ".backup". For example, "x" gives "db/x.backup".
     */
    private static String percorsoDbg;
    
    private static boolean shuffleTargets;

    /**
     * @return the dbName
     */
    public static String getDBName() {
        return dbName;
    }

    /**
     * @param dbName the dbName to set
     */
    public static void setDBName(String dbName) {
        Settings.dbName = dbName;
    }

    /**
     * @return the kTuplesToDelete
     */
    public static int getKTuplesToDelete() {
        return kTuplesToDelete;
    }

    /**
     * @param k the kTuplesToDelete to set
     */
    public static void setKTuplesToDelete(int k) {
        // This writes the same field as setkTuplesToDelete, so either setter name has the same
        // effect.
        Settings.kTuplesToDelete = k;
    }

    /**
     * @return the port
     */
    public static String getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public static void setPort(String port) {
        Settings.port = port;
    }

    /**
     * @return the databaseAddress
     */
    public static String getDatabaseAddress() {
        return databaseAddress;
    }

    /**
     * @param databaseAddress the databaseAddress to set
     */
    public static void setDatabaseAddress(String databaseAddress) {
        Settings.databaseAddress = databaseAddress;
    }

    /**
     * @return the dbUser
     */
    public static String getDbUser() {
        return dbUser;
    }

    /**
     * @param dbUser the dbUser to set
     */
    public static void setDbUser(String dbUser) {
        Settings.dbUser = dbUser;
    }

    /**
     * @return the dbPassword
     */
    public static String getDbPassword() {
        return dbPassword;
    }

    /**
     * @param dbPassword the dbPassword to set
     */
    public static void setDbPassword(String dbPassword) {
        Settings.dbPassword = dbPassword;
    }

    /**
     * @return the SID_training
     */
    public static String getSID_training() {
        return SID_training;
    }

    /**
     * @param sID_training the SID_training to set
     */
    public static void setSID_training(String sID_training) {
        SID_training = sID_training;
    }

    /**
     * @return the SID_test
     */
    public static String getSID_test() {
        return SID_test;
    }

    /**
     * @param sID_test the SID_test to set
     */
    public static void setSID_test(String sID_test) {
        SID_test = sID_test;
    }

    /**
     * @return the relations
     */
    public static ArrayList<Relation> getRelations() {
        return relations;
    }

    /**
     * @param relations the relations to set
     */
    public static void setRelations(ArrayList<Relation> relations) {
        Settings.relations = relations;
    }

    /**
     * @return the kTuplesToDelete
     */
    public static int getkTuplesToDelete() {
        // This reads the same field as getKTuplesToDelete.
        return kTuplesToDelete;
    }

    /**
     * @param kTuplesToDelete the kTuplesToDelete to set
     */
    public static void setkTuplesToDelete(int kTuplesToDelete) {
        Settings.kTuplesToDelete = kTuplesToDelete;
    }

    /**
     * @return the numberOfRuns
     */
    public static int getNumberOfRuns() {
        return numberOfRuns;
    }

    /**
     * @param numberOfRuns the numberOfRuns to set
     */
    public static void setNumberOfRuns(int numberOfRuns) {
        Settings.numberOfRuns = numberOfRuns;
    }
    
    /**
     * @return the selfTraining
     */
    public static int getSelfTraining() {
        return selfTraining;
    }

    /**
     * @param selfTraining the selfTraining to set
     */
    public static void setSelfTraining(int selfTraining) {
        Settings.selfTraining = selfTraining;
    }

    /**
     * @return the SID_global
     */
    public static String getSID_global() {
        return SID_global;
    }

    /**
     * @param SID_global the SID_global to set
     */
    public static void setSID_global(String SID_global) {
        Settings.SID_global = SID_global;
    }

    /**
     * @return the percorsoDbg
     */
    public static String getPercorsoDbg() {
        return percorsoDbg;
    }

    /**
     * @param percorsoDbg the percorsoDbg to set
     */
    public static void setPercorsoDbg(String percorsoDbg) {
        Settings.percorsoDbg = percorsoDbg;
    }

    /**
     * @return the nfold
     */
    public static int getNfold() {
        return nfold;
    }

    /**
     * @param nfold the nfold to set
     */
    public static void setNfold(int nfold) {
        // StampaRisultati copies this value once, when that class is first initialized. Setting it
        // later does not change the number of folds it writes.
        Settings.nfold = nfold;
    }

    public static int getPrediction() {
        return prediction;
    }

    public static void setPrediction(int prediction) {
        Settings.prediction = prediction;
    }

    public static int getExistingFolds() {
        return existingFolds;
    }

    public static void setExistingFolds(int existingFolds) {
        Settings.existingFolds = existingFolds;
    }    

    public static int getRunsPerBlock() {
        return runsPerBlock;
    }

    public static void setRunsPerBlock(int runsPerBlock) {
        Settings.runsPerBlock = runsPerBlock;
    }

    /**
     * @return the currSys
     */
    public static String getSystem() {
        // This name is part of every output path, as in "output/" + system + "_" + dbName.
        return currSys;
    }

    /**
     * @param currSys the currSys to set
     */
    public static void setSystem(String currSys) {
        Settings.currSys = currSys;
    }

	/**
	 * @return the shuffleTargets
	 */
	public static boolean getShuffleTargets() {
		return shuffleTargets;
	}

	/**
	 * @param shuffleTargets the shuffleTargets to set
	 */
	public static void setShuffleTargets(boolean shuffleTargets) {
		Settings.shuffleTargets = shuffleTargets;
	}
    
}
