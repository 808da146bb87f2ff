/*
 * Runs a regression-tree experiment from the command line: main reads option/value pairs into the
 * instance's string fields, then, depending on the task, calls train, test or both in that order.
 * Both train and test open a database connection, build and save an elaborated schema into the
 * shared static elabSchema, set its target attribute and apply the config file through
 * setSperimentazione before doing their own work. train builds a TreeRegression, saves and reloads
 * it through AppliedRegressionModel and writes it as XML to fileName.xml. test parses that same
 * file with a validating parser, applies it to the test schema and writes the results plus four
 * error measures. The AliasTable counter is reset at the start of both calls and again at the end
 * of a successful training.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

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

public class MainRegression
{
	/**
	 * Holds the schema built by the most recent train or test call; each call replaces it before
	 * using it.
	 */
	public static ElaboratedSchema elabSchema;
	
	/**
	 * Defaults used when the matching command-line option is absent; every option is kept as a
	 * string and converted only where main calls train or test, so a malformed number surfaces
	 * there as an exception caught in main.
	 */
	String schemaTrain="mutrain";
	String schemaTrainPwd="PASSWORD";    
	String schemaTest="mutrain";
	String schemaTestPwd="PASSWORD";

	String databaseAddress="dbserver.example";
	String port="1521";	
	String SID="wisdom";
	String targetTable="MOLECULE";
	String targetAttribute="LABEL";
	
	String numOfExamplesForLeaf="5";	
	
	String R="0.80";
	String maxLookaheadSteps="1";
	String splitInLookahead="false";
	String averageYInBuildingTree="false";

	String fileName="mutrain";
	String discretization="true";


	/**
	 * Static because main overwrites it from -ini before any call and setSperimentazione reads it
	 * on every schema setup.
	 */
	static String initFile="config.ini";

	/**
	 * Selects which of train and test main runs; a value matching none of the three recognised
	 * names runs nothing.
	 */
	String task="training_testing";
	String numberOfExamplesToFilter="0";
	
	public MainRegression()
	{
	}
	public static void main(String[] args)
	{
		try
		{
			MainRegression t=new MainRegression();
			{
				// Ends up holding the last getParameter result: the empty string when every
				// argument was consumed as a pair, null when an option slot did not start with
				// '-'. For {"-t","x"} the loop sets schemaTrain at i=0, then at i=2 gets "" and
				// stops; a trailing lone option is skipped the same way.
				String param;
				// arguments are read as "-option value" pairs
				for(int i=0;((param=t.getParameter(args,i))!=null) && (param!=null) && (!param.equals("")==true);i+=2)
				{
					// Options are matched independently, so an unrecognised option name is skipped
					// silently and a repeated one keeps its last value.
					if(args[i].compareTo("-t")==0)
						t.schemaTrain=param;
					if(args[i].compareTo("-pw")==0)
						t.schemaTrainPwd=param;
					if(args[i].compareTo("-T")==0)
						t.schemaTest=param;
					if(args[i].compareTo("-PW")==0)
						t.schemaTestPwd=param;
					if(args[i].compareTo("-d")==0)
						t.databaseAddress=param;
					if(args[i].compareTo("-p")==0)
						t.port=param;					
					if(args[i].compareTo("-tT")==0)
						t.targetTable=param;
					if(args[i].compareTo("-tA")==0)
						t.targetAttribute=param;
					if(args[i].compareTo("-S")==0)
						t.SID=param;	
					if(args[i].compareTo("-n")==0)
						t.numOfExamplesForLeaf=param;
					
					
					if(args[i].compareTo("-task")==0)
						t.task=param;
					if(args[i].compareTo("-ini")==0)
						initFile=param;
					if(args[i].compareTo("-file")==0)
						t.fileName=param;
					
					if(args[i].compareTo("-avgY")==0)						
						t.averageYInBuildingTree=param;
					if(args[i].compareTo("-R")==0)						
						t.R=param;
					if(args[i].compareTo("-maxLookaheadSteps")==0)
						t.maxLookaheadSteps=param;
					if(args[i].compareTo("-splitInLookahead")==0)						
						t.splitInLookahead=param;
					if(args[i].compareTo("-D")==0)						
						t.discretization=param;
					if(args[i].compareTo("-fS")==0)						
						t.numberOfExamplesToFilter=param;
					
					
				}	    	

				// param is null only when the scan hit an argument in an option position without a
				// leading '-', e.g. {"x","y"}; usage is printed and nothing runs.
				if( (t.task==null) || (param==null) )
				{
					System.out.println("usage: java.it.sysaria.di.mrdm2003server.regression.MainRegression [parameters]");
					System.out.println("Parameters: -t    <training_DBschema>");
					System.out.println("\t\t\t-pw   <testing_DBschema_password>");
					System.out.println("\t\t\t-T    <testing_DBschema>");
					System.out.println("\t\t\t-PW   <training_DBschema_password>");
					System.out.println("\t\t\t-d    <database_address>");
					System.out.println("\t\t\t-p    <port>");
					System.out.println("\t\t\t-S    <Oracle SID>");
					System.out.println("\t\t\t-tT   <Target Table>");
					System.out.println("\t\t\t-tA   <Target Attribute>");
					System.out.println("\t\t\t-n   <Number of examples per leaf>");
					System.out.println("\t\t\t-R   <R determination coefficient>");
					System.out.println("\t\t\t-avgY   <Resubstitution error on the average Y predicted value>");
					System.out.println("\t\t\t-maxLookaheadSteps   <Maximum number of lookahead to be considered in evaluating link refinements>");
					System.out.println("\t\t\t-splitInLookahead   <Split after link refinement has to be evaluated in lookahead>");
					System.out.println("\t\t\t-D   <Discretization in evaluating continuous split>");
					System.out.println("\t\t\t-ini   <Configuration_file_name>");
					System.out.println("\t\t\t-file   <Tree_file_name>");
					System.out.println("\t\t\t-fS   <minimal number of examples to ignore a regression function>");
					System.out.println("\t\t\t-task   <training|testing|training_testing> Default: training_testing");		
				}
				//avviso sul tipo di task che l'applicazione esegue.
				if(param!=null && param.compareTo("")==0)	
				{
					// Runs only when every option was read as a pair; the echo line converts
					// numOfExamplesForLeaf first, so a non-numeric -n fails here before any
					// database work.
					System.out.println("task:"+t.task);
					System.out.println("config file:"+initFile);
					System.out.println("model file:"+t.fileName+".xml");
					System.out.println("model dtd:"+"model.dtd");
					System.out.println("output regression file:"+t.schemaTest+"Out.xml");
					System.out.println(t.schemaTrain+" "
									+t.schemaTrainPwd+" "
									+t.targetTable+" "  
									+t.targetAttribute+" "
									+new Integer(t.numOfExamplesForLeaf)+" "
									+t.schemaTrain+" "  
									+t.databaseAddress+":"
									+t.port+" "
									+t.SID);
					
					// The boxed values unbox into train's primitive parameters; Boolean(String)
					// yields true only for "true" in any letter case, so any other text means
					// false.
					if(t.task.compareTo("training")==0)
					{
						t.train(t.schemaTrain,
								t.schemaTrainPwd,
								t.targetTable,  
								t.targetAttribute,
								new Integer(t.numOfExamplesForLeaf),
								new Double(t.R),
								new Boolean(t.averageYInBuildingTree),
								new Integer(t.maxLookaheadSteps),
								new Boolean(t.splitInLookahead),
								new Boolean(t.discretization),
								t.fileName,
								t.databaseAddress+":"+t.port,
								t.SID,
								new Integer(t.numberOfExamplesToFilter));
					}
					else
						if(t.task.compareTo("testing")==0)
						{
							t.test(t.schemaTest,
									t.schemaTestPwd,
									t.targetTable,  
									t.targetAttribute, 
									t.fileName, 
									t.databaseAddress+":"+t.port,
									t.SID);
						}
						else
							if(t.task.compareTo("training_testing")==0)
							{

								// train rethrows failures as RuntimeException, so a failed
								// training jumps to main's catch and test is not attempted.
								t.train(t.schemaTrain,
										t.schemaTrainPwd,
										t.targetTable,  
										t.targetAttribute,
										new Integer(t.numOfExamplesForLeaf),
										new Double(t.R),
										new Boolean(t.averageYInBuildingTree),
										new Integer(t.maxLookaheadSteps),
										new Boolean(t.splitInLookahead),
										new Boolean(t.discretization),
										t.fileName,
										t.databaseAddress+":"+t.port,
										t.SID,
										new Integer(t.numberOfExamplesToFilter));


								t.test(t.schemaTest,
										t.schemaTestPwd,
										t.targetTable,  
										t.targetAttribute, 
										t.fileName, 
										t.databaseAddress+":"+t.port,
										t.SID);
							}
				}
			}
		}
		catch (Exception e)
		{
			// Reports failures from option conversion and from train; test handles its own errors
			// and returns normally.
			System.out.println("-----------------------------");
			System.out.println("Error");
			System.out.println("-----------------------------");
			e.printStackTrace();
			System.out.println(e.toString());
		}
	}

	/**
	 * Builds and persists a regression tree. The schema gets its target attribute and config-file
	 * settings before the TreeRegression is constructed from it; the static TreeRegression
	 * settings are applied after construction and before executeMR_SMOTI. Any exception is printed
	 * and rethrown as RuntimeException.
	 */
	private void train(String userName, 
			String password, 
			String targetTableName, 
			String targetTableAttribute,
			int numOfExamplesForLeaf, 
			double R, 
			boolean averageYInBuildingTree,
			int maxLookahedSteps,
			boolean splitInLookkahead,
			boolean discretization,
			String nameFile, 
			String server,
			String db,
			int numberOfExamplesToFilter
	)
	{		
		try
		{
			Database dataAccess=new Database();
			AliasTable.resetAliasNumber();
			dataAccess.openDBConnection(server,userName,password,db);
			Database.getConnection().createStatement().close();
			elabSchema=dataAccess.createElaboratedSchema(userName);
			Database.getConnection().getMetaData();
			dataAccess.saveElaboratedSchema(elabSchema) ;
			// targetTable is looked up only so the error message below can name it.
			Table targetTable=elabSchema.getTable(targetTableName);				
			Attribute targetAttribute;
			try
			{
				// Any lookup failure becomes one exception naming schemaTrain, the table and the
				// attribute; the original exception is not kept as its cause.
				targetAttribute=elabSchema.getAttribute(targetTableName,
						targetTableAttribute);
			}
			catch (Exception exc)
			{
				throw new Exception("invalid target schema/table/attribute "+schemaTrain+" "+targetTable+" "+
						targetTableAttribute);
			}
			elabSchema.setTargetAttribute(targetAttribute);


			//Do some action to add some ignored table/attribute to the schema
			setSperimentazione(elabSchema);

			System.out.println("Number of Examples per Leaf: "+numOfExamplesForLeaf);
			System.out.println("Determination Coefficient: "+R);

			TreeRegression testTree=new TreeRegression(elabSchema, numOfExamplesForLeaf,userName,R);

			// These are static setters, so the values stay in TreeRegression for the rest of the
			// process and apply to any later tree as well.
			TreeRegression.setMaxLookaheadSteps(maxLookahedSteps);
			System.out.println("Maximum number of lookahead steps when evaluating link refinement "+TreeRegression.getMaxLookaheadSteps());
			TreeRegression.setSplitInLookaheadStep(splitInLookkahead);
			System.out.println("Evaluate split on continuous/discrete attribute after link refinement "+TreeRegression.getSplitInLookaheadStep());
			TreeRegression.setAvgEstimatedY(averageYInBuildingTree);
			System.out.println("Resubstitution Error Estimated according to Averege Predicted Y: "+TreeRegression.getAvgEstimatedY());
			TreeRegression.setDiscretization(discretization);
			System.out.println("Discetization on evaluating continuous split: "+TreeRegression.getDiscretization());
			TreeRegression.setExamplesNumber(numberOfExamplesToFilter);
			System.out.println("Number of examples to be ignored in a regression to be associated  to a leaf "+TreeRegression.getExamplesNumber());
			
			GregorianCalendar startTime=new GregorianCalendar();
			Date date=startTime.getTime();

			System.out.println("Starting MR - SMOTI\n"+date);
			ArrayList materializedTableList = new ArrayList();
			// materializedTableList starts empty and is later handed to
			// removeAllMaterilizedTables, so whatever executeMR_SMOTI records in it is dropped at
			// the end.
			testTree.executeMR_SMOTI(server, userName, password, db, materializedTableList, 0,-2.0);

			GregorianCalendar endTime=new GregorianCalendar();
			Date afterExecution=endTime.getTime();

			System.out.println("\nEnding MR - SMOTI\n"+afterExecution);
			//salvataggio del modello su file
			AppliedRegressionModel newModel=new AppliedRegressionModel();
			// The tree written to XML is the one read back by loadTreeRegression, not testTree
			// itself, so the XML reflects what survives saving and loading.
			newModel.saveTreeRegression(testTree);
			//caricamento del modello da file
			TreeRegression serializedTree=newModel.loadTreeRegression();
			//salvataggio dell'albero su un xml secondo il dtd treeRegressionModel
			String nomeFile=nameFile+".xml";
			File file=new File(nomeFile);
			Document doc=serializedTree.getXMLHeaderRepresentation();
			Transformer tr=TransformerFactory.newInstance().newTransformer();
			// Supplies the DTD reference that test's validating parser checks the file against.
			tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "treeRegressionModel.dtd");
			tr.setOutputProperty(OutputKeys.INDENT,"yes");
			FileOutputStream out=new FileOutputStream(file);
			try
			{
				// A transform failure is only printed; finally still closes the stream and the
				// cleanup below still runs.
				tr.transform(new DOMSource(doc), new StreamResult(out));
			}
			catch (TransformerException ex)
			{
				System.out.println(ex.getMessage());
			}
			finally
			{
				out.close();
			}

			// Cleanup runs only on the success path; an exception earlier skips both steps.
			AliasTable.resetAliasNumber();
			testTree.removeAllMaterilizedTables(materializedTableList);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}	

	/**
	 * Applies a saved tree to the test schema and reports its errors. Unlike train, it prints and
	 * swallows every exception, so main continues normally after a failed test. The output file
	 * name comes from the schemaTest field, not from the userName parameter.
	 */
	private void test(String userName, 
			String password, 
			String targetTableName, 
			String targetTableAttribute,
			String nameFile, 
			String server, 
			String db)
	{
		try
		{
			Database dataAccess=new Database();
			AliasTable.resetAliasNumber();
			dataAccess.openDBConnection(server, userName, password, db);
			Database.getConnection().createStatement().close();
			elabSchema=dataAccess.createElaboratedSchema(userName);
			Database.getConnection().getMetaData();
			dataAccess.saveElaboratedSchema(elabSchema) ;
			Table targetTable=elabSchema.getTable(targetTableName);
			Attribute targetAttribute;
			try
			{
				targetAttribute=elabSchema.getAttribute(targetTableName,
						targetTableAttribute);
			}
			catch (Exception exc)
			{
				throw new Exception("invalid target schema/table/attribute "+schemaTrain+" "+targetTable+" "+
						targetTableAttribute);
			}

			elabSchema.setTargetAttribute(targetAttribute);				

			//Do some action to add some ignored table/attribute to the schema
			setSperimentazione(elabSchema);

			//caricamento del modello di regressione su un xml
			//un'istanza del DOM parser per caricare l'albero di regressione da file
			//caricamento e configurazione del DOM parser (attenzione: necessario cosi' per caricare i dtd)
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			// Ignoring element-content whitespace only takes effect with validation on, which in
			// turn relies on the DTD reference train writes into the file.
			factory.setIgnoringElementContentWhitespace(true);
			factory.setValidating(true);
			// Parse the regression model file
			DocumentBuilder builder=factory.newDocumentBuilder();
			Document doc=null;
			String nomeFile;
			try
			{
				doc=null;
				nomeFile=nameFile + ".xml";
				// Parse and file errors are labelled, then rethrown to the outer catch, which
				// prints the trace and ends the test.
				doc=builder.parse(new File(nomeFile));
			}
			catch (SAXException ex)
			{
				System.out.println("SAX Exception");
				throw ex;
			}
			catch (IOException ex)
			{
				System.out.println("File Exception");
				throw ex;
			}

			//model ready
			//istanza di AppliedRegressionModel
			AppliedRegressionModel regressionModel=new AppliedRegressionModel(doc, elabSchema, dataAccess);				
			// Runs the model on the test schema; the XML output and the four error values below
			// are read afterwards.
			regressionModel.performRegression();

			File file2=new File(schemaTest+"Out.xml");
			Document doc1=regressionModel.getXMLRepresentation();
			Transformer tr1=TransformerFactory.newInstance().newTransformer();				
			tr1.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "regressionResults.dtd");
			tr1.setOutputProperty(OutputKeys.INDENT,"yes");

			FileOutputStream out1=new FileOutputStream(file2);
			try
			{	tr1.transform(new DOMSource(doc1), new StreamResult(out1));
			}
			catch (TransformerException ex)
			{
				System.out.println(ex.getMessage());
			}
			finally
			{
				// The stream is closed even when the transform fails, and the error values are
				// still printed.
				out1.close();
			}

			double mse=regressionModel.getMSEerrorOnRegressionModel();
			double ae=regressionModel.getAverageErrorOnRegressionModel();
			double re=regressionModel.getRelativeErrorOnRegressionModel();
			double pc=regressionModel.getPearsonOnRegressionModel();

			// Decimal points are swapped for commas, e.g. 0.125 prints as MSE=0,125.
			System.out.println("MSE="+ Double.toString(mse).replace('.', ','));
			System.out.println("AE="+Double.toString(ae).replace('.', ','));
			System.out.println("RE="+Double.toString(re).replace('.', ','));
			System.out.println("PC="+Double.toString(pc).replace('.', ','));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Returns the value after the option at i: "" when no value follows (i+1 reaches the end),
	 * null when list[i] lacks a leading '-'. For {"-n","5"}, i=0 gives "5" and i=2 gives "", which
	 * stops main's loop.
	 */
	private String getParameter(String[] list, int i)
	{
		if(i+1<list.length)
		{		
			if(list[i].charAt(0)=='-')
				return list[i+1];
			else
				return null;
		}
		else
			return "";					
	}

	//Do some action to add some ignored table/attribute to the schema
	//method to set experiment
	public void setSperimentazione(ElaboratedSchema e) throws IOException
	{
		String s="";
		String status="";
		// A missing file fails here with the declared IOException, before the try, so there is
		// nothing to close yet.
		BufferedReader in=new BufferedReader(new FileReader(initFile));
		// Zero-based count used in error messages; it grows once per physical line, blank and
		// comment lines included.
		int lineNo=0;
		try
		{

		while((s=in.readLine())!=null)
		{
			//removing blank
			StringTokenizer st=new StringTokenizer(s);	
			ArrayList param=new ArrayList();
			while(st.hasMoreTokens())
			{
				String tmp=st.nextToken();
				// A token starting with '#' drops the rest of the line, so comments may follow
				// entries.
				if(tmp.charAt(0)=='#')
				{
					break;
				}
				// Section keywords switch status for all following lines until the next keyword,
				// and entries may follow a keyword on the same line.
				if(tmp.compareTo("ATTRIBUTE_TYPE")==0)
				{
					status="ATTRIBUTE_TYPE";
					continue;
				}				
				else
					if(tmp.compareTo("IGNORED_ATTRIBUTES")==0)
					{
						status="IGNORED_ATTRIBUTES";
						continue;
					}
					else
						if(tmp.compareTo("IGNORED_TABLES")==0)
						{
							status="IGNORED_TABLES";
							continue;
						}

				// Each entry takes its first token as the table name and pulls further tokens from
				// the same line, then the token loop goes on, so several entries can share one
				// line. Example: under ATTRIBUTE_TYPE, "T1 A1 2" sets the type of attribute A1 in
				// table T1 to 2.
				if(status.compareTo("ATTRIBUTE_TYPE")==0)
				{	
					try
					{
						Attribute a;
						String t=st.nextToken();
						String tipo=st.nextToken();
						a=e.getAttribute(tmp, t);						
						a.setType(Integer.parseInt(tipo));
						System.out.println("added attribute type "+tmp+" "+t+" "+tipo);
					}
					catch(Exception exc)
					{
						exc.printStackTrace();
						// Missing tokens, unknown names or a non-integer type all end here,
						// reported with the zero-based line number.
						throw new IOException("error in "+initFile+" at line "+lineNo);	
					}
				}
				else
					if(status.compareTo("IGNORED_ATTRIBUTES")==0)
					{
						try
						{
							Attribute a;
							String t=st.nextToken();
							a=e.getAttribute(tmp,t);
							// Ignored attributes and tables both go through the schema's selection
							// overloads; the attribute form also passes its owning table.
							e.selection(a, a.getParentTable());							
							System.out.println("Ignored attribute: "+tmp+" "+t);
						}
						catch(Exception exc)
						{
							exc.printStackTrace();
							throw new IOException("error in "+initFile+" at line "+lineNo);	
						}
					}
					else
						if(status.compareTo("IGNORED_TABLES")==0)
						{
							try
							{
								Table t;
								t=e.getTable(tmp);
								e.selection(t);													
								System.out.println("Ignored table: "+tmp);	
							}
							catch(Exception exc)
							{
								exc.printStackTrace();
								throw new IOException("error in "+initFile+" at line "+lineNo);	
							}
						}
						else
						{
							// An entry before any section keyword has an empty status and aborts
							// reading the whole file.
							throw new IOException("error in "+initFile+" at line "+lineNo);
						}
			}			
			lineNo++;	
		}
		}
		finally
		{
			// The reader is closed whether reading succeeds or throws.
			in.close();
		}
	}



}
