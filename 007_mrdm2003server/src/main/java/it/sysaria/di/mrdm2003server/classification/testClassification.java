/*
 * Runs one end-to-end classification test against an Oracle database. It opens a connection from
 * the four command-line arguments and builds an elaborated schema with MOLECULE.LABEL as the
 * target and four MOLECULE attributes selected. It then loads a validated XML model from
 * risultato.xml into an AppliedModel together with the schema and the connection. Finally it
 * classifies, prints the accuracy and writes the results as indented XML to classificazione.xml.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccess.Table;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

public class testClassification {
    
    public static void main(String[] args) {
    
    Database d = new Database();
    
    try
    {
       // args: host:port, user, password, SID of the Oracle server.
       d.openDBConnection(args[0],args[1],args[2],args[3]);
        ElaboratedSchema e = d.createElaboratedSchema("MUTEST3");
        Attribute a = e.getAttribute("MOLECULE","LABEL");
        // The target is set before the four selections and before the schema is handed to
        // AppliedModel, so the model receives a schema already carrying both.
        e.setTargetAttribute(a);
        Table targetTable = e.getTable("MOLECULE");
        Attribute ind1 = e.getAttribute("MOLECULE","IND1");
        Attribute indA = e.getAttribute("MOLECULE","INDA");
        // Each selection pairs a MOLECULE column with the target table; IND1, INDA, LUMO and LOGP
        // are selected in turn.
        e.selection(ind1,targetTable);
        e.selection(indA,targetTable);
        Attribute lumo = e.getAttribute("MOLECULE","LUMO");
        e.selection(lumo,targetTable);
        Attribute logp = e.getAttribute("MOLECULE","LOGP");
        e.selection(logp,targetTable);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringElementContentWhitespace(true);
        // With validation on, risultato.xml must declare a DTD it conforms to; the whitespace
        // setting above only takes effect when that DTD gives element-only content.
        factory.setValidating(true);
        //creo un documentBuilder dalla factory
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Initialised to null so the variable is definitely assigned after the inner try.
        Document doc1 = null;
        //Carichiamo l'albero XML del modello in un documento
        try{
            // If parsing fails, a message is printed and the exception goes on to the catch below.
            doc1 = builder.parse(new File("risultato.xml"));
            }
        catch(SAXException ex){
            System.out.println("Eccezione SAX");
            // Rethrowing sends control to the outer catch, which prints the trace and closes the
            // connection.
            throw ex;
        }
        catch(IOException ex){
            System.out.println("Eccezione dei file");
            throw ex;
        }
        //creazione dell'applied model
        AppliedModel app = new AppliedModel(doc1,e,d);
        //Test classificatore e restituzione
        app.performClassification();
        // Only meaningful after performClassification has run.
        double accurancy = app.getClassificationAccurancy();
        System.out.print("Accuratezza predittiva: ");
        System.out.println(accurancy);
        
        // Salviamo il file di classificazione
        File file2 = new File("classificazione.xml");
        Document doc2 = app.getXMLRepresentation();    
        Transformer tr1 = TransformerFactory.newInstance().newTransformer();
        // The system DOCTYPE lets readers validate the output against classificationResults.dtd.
        tr1.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "classificationResults.dtd");
        tr1.setOutputProperty(OutputKeys.INDENT,"yes");
        //send DOM to file
        FileOutputStream out2 = new FileOutputStream(file2);
        try{
            tr1.transform(new DOMSource(doc2),
            new StreamResult(out2));
        }
        catch (TransformerException ex) {
            // A transform failure is only printed, so the stream and the connection are still
            // closed.
            System.out.println(ex.getMessage());
        }
        finally {
            out2.close();
        }
       
        // Exceptions thrown before this point skip this close; the catch below closes the connection.
        d.closeDBConnection();
    }
    
    catch(Exception e)
    {
    System.out.println("-----------------------------");
    System.out.println("Si è verificata un'eccezione");
    System.out.println("-----------------------------");
    e.printStackTrace();
    
    System.out.println(e.toString());
    // Any error from closing is ignored, for example when the connection never opened.
    try { d.closeDBConnection(); } catch(Exception ex) { }
    }
    
    }
    
}
