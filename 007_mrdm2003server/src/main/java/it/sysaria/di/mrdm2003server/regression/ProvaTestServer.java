/*
 * Command-line driver that trains a regression tree on a database table and then tests it. train
 * opens a connection, builds and saves an elaborated schema, sets the target attribute, grows the
 * tree, saves and reloads it, writes it as XML, drops the materialized tables and applies the
 * model. test opens a new connection, rebuilds the schema, reads that XML back with DTD
 * validation, applies it, and writes and prints the error measures. The two share the static
 * elabSchema, which each call replaces, and the XML file whose name both build from the same
 * argument.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Contiene due metodi statici per effettuare il training e
 * il test dell'albero di regressione.
 */
public class ProvaTestServer {
    
    public static final String FILE_NAME = "./archives/schema.dat";
    public static final String FILE_TREE = "./archives/tree.dat";
    /**
     * Replaced by both train and test with a schema built from their own connection; the last call
     * to run leaves its schema here.
     */
    public static ElaboratedSchema elabSchema;
    
    /**
     * args[0] = username
     * args[1] = password
     * args[2] = tabellaTarget
     * args[3] = attributoTarget
     * args[4] = maxElementiperFoglia
     * args[5] = nomeFile
     * args[6] = dbHost
     * args[7] = db
     */
    public static void main(String[] args)
    {
        // args[4] is parsed as an integer, so a non-numeric value throws before training starts,
        // and fewer than eight arguments throw on the array access. test takes no count but gets
        // the same args[5], so it reads the file train wrote.
        train(args[0], args[1], args[2], args[3], new Integer(args[4]).intValue(), args[5], args[6], args[7]);
        test(args[0], args[1], args[2], args[3], args[5], args[6], args[7]);
    }
    
    /**
     * Trains the tree, writes it to nameFile + ".xml", drops the materialized tables and applies
     * the model. Any exception is printed and not rethrown, so main still goes on to test.
     */
    public static void train(String userName,
                                String password,
                                String targetTableName,
                                String targetTableAttribute,
                                int numOfExamplesForLeaf,
                                String nameFile,
                                String server,
                                String db)
    {
        try {
        	Database database = new Database();
        	// Alias numbering starts over before any schema is built in this run.
        	AliasTable.resetAliasNumber();
        
                database.openDBConnection(server,userName,password,db);
                Database.getConnection().createStatement();
            	//Creo il linkedschema della tabella
            	elabSchema = database.createElaboratedSchema(userName);
            
        	Database.getConnection().getMetaData();
            	//Salvo il linkedSchema
            	database.saveElaboratedSchema(elabSchema);
            	elabSchema.getTable(targetTableName);
            	// The target is looked up by table and column name and set on the schema before
            	// the tree is built, because TreeRegression receives this same schema.
            	Attribute targetAttribute = elabSchema.getAttribute(targetTableName, targetTableAttribute);
            	elabSchema.setTargetAttribute(targetAttribute);
            	Table moleculeTable=elabSchema.getTable(targetTableName);
            	// The selection always uses MOLECULE.LABEL, whatever targetTableName names, on the
            	// table fetched just above.
            	Attribute att=elabSchema.getAttribute("MOLECULE","LABEL");
            	elabSchema.selection(att,moleculeTable);
            	
		moleculeTable=elabSchema.getTable("MOLECULE");
		att=elabSchema.getAttribute("MOLECULE","LUMO");
            	moleculeTable=elabSchema.getTable("MOLECULE");
            	att=elabSchema.getAttribute("MOLECULE","LOGP");
            
            	System.out.println("Number of Examples: "+numOfExamplesForLeaf);
            	// The tree gets the prepared schema, the minimum number of examples per leaf and
            	// the user name.
            	TreeRegression testTree=new TreeRegression(elabSchema,numOfExamplesForLeaf,userName,0.8);
            	// Printing the time before and after executeMR_SMOTI shows on the console when
            	// tree growing started and ended.
            	GregorianCalendar currentTime1 = new GregorianCalendar();
            	Date date=currentTime1.getTime();
            	System.out.println("MR - SMOTI\n"+date);
            
            	// The same list object goes to executeMR_SMOTI and later to
            	// removeAllMaterilizedTables.
            	ArrayList matList = new ArrayList();
            	testTree.executeMR_SMOTI(server, userName, password, db, matList, 0, -2.0);
            	GregorianCalendar currentTime = new GregorianCalendar();
            	Date date1=currentTime.getTime();
            
            
            	System.out.println("\n MR - SMOTI\n"+date1);
            
            	// The tree is saved and loaded back, and the XML comes from the loaded copy, not
            	// from testTree.
            	AppliedRegressionModel newModel = new AppliedRegressionModel();
                newModel.saveTreeRegression(testTree);
                TreeRegression serializedTree = newModel.loadTreeRegression();
                    
                // test reads this same nameFile + ".xml".
                String nomeFile = nameFile + ".xml";
                File file = new File(nomeFile);
                Document doc = serializedTree.getXMLHeaderRepresentation();
                Transformer tr = TransformerFactory.newInstance().newTransformer();
                
                // The DOCTYPE names treeRegressionModel.dtd, which the validating parser in test
                // checks the file against.
                tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "treeRegressionModel.dtd");
                tr.setOutputProperty(OutputKeys.INDENT, "yes");
                
                // A transform failure prints only its message; training goes on and the model is
                // still applied from doc in memory.
                try{
                    tr.transform(new DOMSource(doc), new StreamResult(new FileOutputStream(file)));
                }catch(TransformerException ex)
                {
                    System.out.println(ex.getMessage());
                }
                
                AliasTable.resetAliasNumber();
        	// The tables are dropped only after the XML file has been written.
        	testTree.removeAllMaterilizedTables(matList);
		    
            	// MODELLO NON IN MEMORIA!!
                AppliedRegressionModel regressionModel = new AppliedRegressionModel(doc,elabSchema,database);
                regressionModel.performRegression();
                double mse = regressionModel.getMSEerrorOnRegressionModel();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Repeats the connection and schema setup from train, then reads nameFile + ".xml", applies it
     * and reports the results; any exception is printed and not rethrown.
     */
    private static void test(String userName,
                            String password,
                            String targetTableName,
                            String targetTableAttribute,
                            String nameFile,
                            String server,
                            String db)
    {
        try {
        	Database database = new Database();
        	AliasTable.resetAliasNumber();
        
                database.openDBConnection(server,userName,password,db);
                Database.getConnection().createStatement();
            
            	//Creo il linkedschema della tabella
            	elabSchema = database.createElaboratedSchema(userName);
            	
		Database.getConnection().getMetaData();
            	//Salvo il linkedSchema
            	database.saveElaboratedSchema(elabSchema);
            	elabSchema.getTable(targetTableName);
                    
                Attribute targetAttribute;
                    
                // Any lookup failure becomes one generic message, which the outer catch prints,
                // ending the test.
                try {
            
                    targetAttribute = elabSchema.getAttribute(targetTableName, targetTableAttribute);
                }catch(Exception exc)
                {
                  throw new Exception("invalid target table/attribute");
                }
            	
            	elabSchema.setTargetAttribute(targetAttribute);
    
                //Leggo il modello da file
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setIgnoringElementContentWhitespace(true);
                // Element whitespace is only ignored when the parser validates, so both settings
                // are needed; validation uses the DOCTYPE that train wrote.
                factory.setValidating(true);
                // nessuna entita' generale esterna: la validazione col DTD resta attiva
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = null;
                doc = null;
                // On a SAX or I/O error only a short message is printed, and execution goes on to
                // build the model with doc as it stands.
                try{
                    doc = builder.parse(new File(nameFile + ".xml"));
                }catch(SAXException ex)
                {
                    System.out.println("SAX Exception");
                }catch(IOException ex)
                {
                    System.out.println("File Exception");
                }
                
                AppliedRegressionModel regressionModel = new AppliedRegressionModel(doc,elabSchema,database);
                regressionModel.performRegression();
                
                // Results go to Output.xml in the working directory, replaced on each run, with a
                // DOCTYPE naming regressionResults.dtd.
                File file2 = new File("Output.xml");
                Document doc1 = regressionModel.getXMLRepresentation();
                Transformer tr = TransformerFactory.newInstance().newTransformer();
                tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "regressionResults.dtd");
                tr.setOutputProperty(OutputKeys.INDENT, "yes");
                try{
                    tr.transform(new DOMSource(doc1), new StreamResult(new FileOutputStream(file2)));
                }catch(TransformerException ex)
                {
                    System.out.println(ex.getMessage());
                }
                
                double mse = regressionModel.getMSEerrorOnRegressionModel();
                double ae = regressionModel.getAverageErrorOnRegressionModel();
		double re = regressionModel.getRelativeErrorOnRegressionModel();
                double pc = regressionModel.getPearsonOnRegressionModel();
                    
                // Each decimal point is printed as a comma, so 0.25 becomes MSE=0,25.
                System.out.println("MSE="+Double.toString(mse).replace('.',','));
                System.out.println("AE="+Double.toString(ae).replace('.',','));
                System.out.println("RE="+Double.toString(re).replace('.',','));
                System.out.println("PC="+Double.toString(pc).replace('.',','));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
