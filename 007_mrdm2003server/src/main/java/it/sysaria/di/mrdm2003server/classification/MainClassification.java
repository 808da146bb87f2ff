/*
 * Runs the classification from the command line: main reads flag/value pairs into an instance and,
 * depending on the task, trains, tests, or trains and then tests. Training reads the training
 * database, applies config.ini to the schema and writes the built model as an XML file named after
 * the database user. Testing parses that file with validation and classifies the test database. It
 * then keeps the measures and elapsed time in static fields for the getters and writes a results
 * file.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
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

/**
 *	Classe main che esegue tutta la procedura di classificazione.
 */
public class MainClassification {

  String dbUser = "postgres";
	String dbPassword = "<db_password>";
	String databaseAddress = "localhost";
	String port = "5432";
	String SID_training = "uwcse_training";
	String SID_test = "uwcse_test";
  /**
   * Table and attribute of the class to predict; both phases look them up in the public schema and
   * fail with an exception if either is absent.
   */
  String targetTable = "courses";
  String targetAttribute = "discipline";
  static final String initFile = "config.ini";
	String task = "training_testing";

  /**
   * These are static, so their values persist between calls of main in one JVM; initialTime is
   * reset at each main, while totalTime is only written by performCrossTest.
   */
  private static long initialTime = 0;
  private static long finalTime = 0;
  private static double totalTime = 0.0;
  /**
   * Null from the start of each main until its test phase has run; getMeasures returns this map.
   */
  private static Map<String, Double> measures;


  public static void main(String[] args) {

    initialTime = System.currentTimeMillis();
    measures = null;

    try {

      int maxPathLength=999;
			String parameterValue;
			int i=0;

			MainClassification t = new MainClassification();

			// Trace for -u bob -n 3: i=0 yields bob, i=2 yields 3, and i=4 yields an empty string,
			// so the loop ends and the run branch follows; a token without a leading dash yields
			// null instead.
			while ( (parameterValue = t.getParameter(args, i)) != null
				&& parameterValue != null && parameterValue.compareTo("") != 0)
			{
				if (args[i].compareTo("-u") == 0)
					t.dbUser = parameterValue;
				if (args[i].compareTo("-pw") == 0)
					t.dbPassword = parameterValue;
				if (args[i].compareTo("-d") == 0)
					t.databaseAddress = parameterValue;
				if (args[i].compareTo("-p") == 0)
					t.port = parameterValue;
				if (args[i].compareTo("-tT") == 0)
					t.targetTable = parameterValue;
				if (args[i].compareTo("-tA") == 0)
					t.targetAttribute = parameterValue;
				if (args[i].compareTo("-tr") == 0)
					t.SID_training = parameterValue;
				if (args[i].compareTo("-ts") == 0)
					t.SID_test = parameterValue;
			  if (args[i].compareTo("-n") == 0)
					maxPathLength = Integer.parseInt(parameterValue);
				if (args[i].compareTo("-task") == 0)
					t.task = parameterValue;

				i=i+2;
			}
			// Null means a flag position held a token not starting with a dash; the usage text is
			// printed and nothing runs.
			if (parameterValue==null) {
				System.out.println("usage: java.it.sysaria.di.mrdm2003server.classification.MainClassification " +
					"[parameters]");
				System.out.println("Parameters: -u    <user>");
				System.out.println("\t\t\t-pw   <password>");
				System.out.println("\t\t\t-d    <database_address>");
				System.out.println("\t\t\t-p    <port>");
				System.out.println("\t\t\t-tr   <TrainingSet_SID>");
				System.out.println("\t\t\t-ts   <TestSet_SID>");
				System.out.println("\t\t\t-tT   <Target Table>");
				System.out.println("\t\t\t-tA   <Target Attribute>");
				System.out.println("\t\t\t-n    <maxPathLength>");
				System.out.println("\t\t\t-task <training|testing|training_testing> Default: training_testing");
			}

			// The empty string is getParameter's end-of-arguments signal, so a trailing flag with
			// no value is dropped and the run proceeds.
			if (parameterValue!=null && parameterValue.compareTo("")==0) {
				System.out.println("task:"+t.task);
				System.out.println("config file:"+t.initFile);
				// File names derive from dbUser, so a testing run finds the model only if it uses
				// the same -u value as the training run.
				System.out.println("model file:"+t.dbUser+".xml");
				System.out.println("model dtd:model.dtd");
				System.out.println("output classification file:"+t.dbUser+"Out.xml");

				Database d=new Database();

				if (t.task.compareTo("training")==0) {

					t.performCrossTrain(d, maxPathLength);

				} else if (t.task.compareTo("testing")==0) {

					t.performCrossTest(d);

				} else if (t.task.compareTo("training_testing")==0) {

					t.performCrossTrain(d, maxPathLength);
					t.performCrossTest(d);
				}
			}

    }

    catch(Exception e) {

      System.out.println("-----------------------------");
      System.out.println("Error");
      System.out.println("-----------------------------");
      e.printStackTrace();
      System.out.println(e.toString());
    }
  }


	/**
	 * Builds the model against the training database and saves it as dbUser.xml, printing start
	 * and end timestamps; no timing or measures are recorded here.
	 */
	public void performCrossTrain(Database d, int maxPathLength) throws Exception {
		String nome_schema;
		ElaboratedSchema e;

		GregorianCalendar inizio= new GregorianCalendar();
		System.out.println("Begin");
		System.out.println(DateFormat.getDateTimeInstance(DateFormat.FULL,
			DateFormat.LONG, Locale.US).format(inizio.getTime()));
		System.out.println("Building Model for schema"+dbUser);

		d.openDBPostGresConnection(databaseAddress+":"+port, dbUser, dbPassword, SID_training);
		nome_schema = "public";
		e = d.createElaboratedSchema(nome_schema);
		System.out.println(e.getTables());
		Attribute a;
		try {
			a = e.getAttribute(targetTable, targetAttribute);
		} catch (Exception exc) {
			throw new Exception("invalid target schema/table/attribute "+
				nome_schema+" "+targetTable+" "+targetAttribute);
		}
		e.setTargetAttribute(a);

		// Settings from config.ini are applied before the schema is cloned, so the model receives
		// the configured attribute types and ignored attributes.
		setSperimentazione(e);
		ClassificationModel m = new ClassificationModel(e.cloneSchema(), d,
			maxPathLength, "Model Author");

		System.out.println("Connection ");
		m.build();
		System.out.println("classification model built from "+dbUser);
		File file = new File(dbUser+".xml");
		Document doc = m.getXMLRepresentation();
		Transformer tr = TransformerFactory.newInstance().newTransformer();
		// The DOCTYPE system id lets the validating parser in performCrossTest locate model.dtd
		// when it reads this file.
		tr.setOutputProperty("doctype-system", "model.dtd");
		tr.setOutputProperty(OutputKeys.INDENT, "yes");
		d.closeDBConnection();

		FileOutputStream out = new FileOutputStream(file);
		try {
			tr.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException ex) {
			System.out.println(ex.getMessage());
		} finally {
			out.close();
		}
		System.out.println("model saved in "+dbUser+".xml");

		GregorianCalendar fine= new GregorianCalendar();
		System.out.println(DateFormat.getDateTimeInstance(DateFormat.FULL,
			DateFormat.LONG, Locale.US).format(fine.getTime()));
    }


	/**
	 * Loads the model file written by training, classifies the test database, stores the measures
	 * and total time in the static fields and writes dbUser + Out.xml.
	 */
	public void performCrossTest(Database d) throws Exception {
		String nome_schema;
		ElaboratedSchema e;
		Document doc1 = null;

    d.openDBPostGresConnection(databaseAddress+":"+port, dbUser, dbPassword, SID_test);
		nome_schema = "public";
		e = d.createElaboratedSchema(nome_schema);
		Attribute a;
		try {
			a = e.getAttribute(targetTable, targetAttribute);
		} catch (Exception exc) {
			throw new Exception("invalid target schema/table/attribute "+
				nome_schema+" "+targetTable+" "+targetAttribute);
		}
		e.setTargetAttribute(a);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringElementContentWhitespace(true);
        // Validates against the DTD named in the file's DOCTYPE;
        // setIgnoringElementContentWhitespace only takes effect when validating.
        factory.setValidating(true);
        // external general entities are not resolved; the DTD is still loaded for validation
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        DocumentBuilder builder=factory.newDocumentBuilder();
        try{
            System.out.println(dbUser);
            // If parsing or reading fails, the exception is passed on to the caller.
            doc1 = builder.parse(new File(dbUser+".xml"));
        }
        catch(SAXException ex) {ex.printStackTrace();System.out.println("SAX Exception");throw ex;}
        catch(IOException ex) {ex.printStackTrace();System.out.println("File exception");throw ex;}
        AppliedModel app=new AppliedModel(doc1,e,d);
        app.performClassification();
				app.getClassificationAccurancy();
				// measures becomes non-null only here, so getMeasures returns null after a
				// training-only run.
				measures = app.getClassificationMeasures();
				System.out.println("Measures:");
				System.out.println(measures);
				finalTime = System.currentTimeMillis();
				// Seconds since main began, so training_testing mode includes the training time;
				// e.g. 1000 to 3500 ms gives 2.5.
				totalTime = (finalTime - initialTime)/1000.0;
        File file2 = new File(dbUser+"Out.xml");
		    Document doc = app.getXMLRepresentation();
		    Transformer tr = TransformerFactory.newInstance().newTransformer();
		    tr.setOutputProperty("doctype-system", "classificationResults.dtd");
		    tr.setOutputProperty(OutputKeys.INDENT, "yes");
		    FileOutputStream out2 = new FileOutputStream(file2);
		    try {
			  	tr.transform(new DOMSource(doc), new StreamResult(out2));
		    } catch (TransformerException ex) {
				  System.out.println(ex.getMessage());
		    } finally {
				  out2.close();
		    }

	}



  /**
   * Reads initFile line by line: the keywords ATTRIBUTE_TYPE and IGNORED_ATTRIBUTES switch the
   * current section, which stays in force across lines until the next keyword.
   */
  public void setSperimentazione(ElaboratedSchema e)
    throws IOException {

    BufferedReader in = new BufferedReader(new FileReader(this.initFile));
    String line;
    int lineNo = 0;
    String status = "";

    try {
    while ((line = in.readLine()) != null) {

      StringTokenizer tokenizer = new StringTokenizer(line);
      while (tokenizer.hasMoreTokens()) {

          String token = tokenizer.nextToken();

          // A token starting with # ends processing of the rest of that line only.
          if (token.charAt(0) == '#')
            break;

          if (token.compareTo("ATTRIBUTE_TYPE") == 0) {
            status = "ATTRIBUTE_TYPE";
            continue;
          }

          if (token.compareTo("IGNORED_ATTRIBUTES") == 0) {
            status = "IGNORED_ATTRIBUTES";
            continue;
          }

          // Each entry is three tokens, table attribute typeNumber; e.g. courses credits 1 sets
          // that attribute's type to 1.
          if (status.compareTo("ATTRIBUTE_TYPE") == 0) {
            try {
              String token1 = tokenizer.nextToken();
              String token2 = tokenizer.nextToken();

              Attribute type = e.getAttribute(token, token1);
              type.setType(Integer.parseInt(token2));

              System.out.println("added attribute type "+token+" "+token1+" "+token2);
              continue;

            } catch (Exception exc) {
              exc.printStackTrace();
              // A missing token, an unknown attribute or a non-integer type all become one
              // IOException carrying the line number.
              throw new IOException("error in " +
                initFile + " at line " + lineNo);
            }
          }

          else if (status.compareTo("IGNORED_ATTRIBUTES") == 0) {
            try {

              // Each entry is two tokens, table attribute, and the attribute is passed with its
              // parent table to the schema's selection.
              String token1 = tokenizer.nextToken();


              Attribute a = e.getAttribute(token, token1);
              e.selection(a, a.getParentTable());

              System.out.println("Ignored attribute: "+token+" "+token1);

            } catch (Exception exc) {
              exc.printStackTrace();
              throw new IOException("error in "+ initFile +" at line "+lineNo);
            }
          }

          else throw new IOException("error in "+initFile+" at line "+lineNo);

      }

      lineNo++;
    }

    } finally {
      in.close();
    }
	}

  /**
   * Returns the token after the flag at i, null if the token at i lacks a leading dash, or an
   * empty string when nothing follows it.
   */
  private String getParameter(String[] list, int i) {

    if (i+1 < list.length) {
      if (list[i].charAt(0) == '-')
        return list[i+1];
      else
        return null;
    }
    else // parametro opzionale che non è stato fornito
      return "";
  }

  public static double getTotalTime() {
    return totalTime;
  }

  public static Map<String, Double> getMeasures() {
    return measures;
  }

}
