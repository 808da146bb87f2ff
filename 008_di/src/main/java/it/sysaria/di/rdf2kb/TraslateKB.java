package it.sysaria.di.rdf2kb;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.reasoner.ReasonerRegistry;
import com.hp.hpl.jena.reasoner.dig.DIGAdapter;
import com.hp.hpl.jena.reasoner.dig.DIGConnection;
import com.hp.hpl.jena.reasoner.dig.DIGConnectionPool;
import com.hp.hpl.jena.reasoner.dig.DIGReasoner;
import com.hp.hpl.jena.reasoner.dig.DIGReasonerFactory;
import com.hp.hpl.jena.vocabulary.ReasonerVocabulary;

import java.util.HashMap;

import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads an ontology, translates it into a DIG document and replaces every attribute value in that
 * document with a short symbol.
 */
public class TraslateKB {

	
	/**
	* Ontology model
	*/
	protected OntModel myOntoModel;
	
	/**
	* Jena source graph.
	*/
	protected Graph source;
	
	/**
	* Connection pool that MAY be specified to maintain some
	* persistent reasoner connections to minimize the communication
	* overhead.
	*/
	protected DIGConnectionPool connectionPool;
	
	/**
	* A connection to some Description Logic reasoner.
	*/
	protected DIGConnection connection;
	
	/**
	* The specification of what rules will be sent to the reasoner.
	*/
	protected OntModelSpec spec = OntModelSpec.OWL_MEM_MICRO_RULE_INF;
	protected String ReasonerURL;

	
	/**
	* The thing which translates from the Jena source graph to
	* the DIG Tell
	*/
	protected RDF2KB rdf;
	
	/**
	* The thing which caches URIs to symbolic variables
	*/
	protected HashMap cache = new HashMap();
	
	/**
	* Symbol assignment - Run number to initialize these with.
	*/
	protected static int theSeed = 0;
	
	/**
	* Symbol assignment - Current Root value
	*/
	protected static StringBuffer theString = new StringBuffer("a");
	
	
	//Variabile per salvare il file XML restituito da dig
	protected Document fileXML;

	
	/**
	* Create an ontology model source and a connection to a dig reasoner
	* for translating an input Jena graph to a dig document.
	*/
	public TraslateKB(String modelURI, String modelURL) {

		try {
			
			Model cModel=ModelFactory.createDefaultModel();
	        Resource conf=ModelFactory.createDefaultModel().createResource();
	        conf.addProperty(ReasonerVocabulary.EXT_REASONER_URL, cModel.createResource(
	                          modelURL)); 
	        DIGReasonerFactory drf=(DIGReasonerFactory) ReasonerRegistry.theRegistry().getFactory("http://jena.hpl.hp.com/2003/DIGReasoner");
	        
	        DIGReasoner r=(DIGReasoner) drf.create(conf);
	        
	        // spec holds the shared OntModelSpec constant, not a copy, so this reasoner is set for
	        // every user of that constant.
	        spec.setReasoner( r );
	        
	        // create model to read data into
			myOntoModel = ModelFactory.createOntologyModel(spec, cModel);
			
			// read the data
			myOntoModel= (OntModel) myOntoModel.read(modelURI);
			// cModel is the base model of myOntoModel, so this graph holds the triples read above
			// but not the inferred ones.
			source=cModel.getGraph();
			// allocate a connection from the shared pool
			DIGConnectionPool connPool=DIGConnectionPool.getInstance();
			connection = connPool.allocate(modelURL);

		} catch (Exception e) {
			// Failures are printed and rethrown, so no half-built object is returned.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}


	public OntModelSpec getSpec() {
		// Each call resets spec to the constant and discards any other spec assigned to the field.
		spec = OntModelSpec.OWL_MEM_MICRO_RULE_INF;
		return spec;
	}


	public Graph getSource() {
		
		return source;
	}


	public DIGConnection getConnection() {
		return connection;
	}


	

	/**

	* main entry point...

	*

	* @param args [0] - URI of the input ontology

	*             [1] - URL of the dig reasoner

	*/

	public static void main(String args[]) {

		try {
			// Fewer than two arguments throws an index exception, which is printed by the catch
			// below.
			TraslateKB traslateKB=new TraslateKB(args[0],args[1]);
			OntModelSpec mySpec = traslateKB.getSpec();

			Graph mySource = traslateKB.getSource();

			DIGConnection myConnection = traslateKB.getConnection();

			DIGAdapter dig = new DIGAdapter(mySpec, mySource, myConnection,null);

			Document document = dig.translateKbToDig();
			XMLSerializer aSerializer=new XMLSerializer();
			aSerializer.setOutputByteStream(System.out);
			Document risultato=(Document) traslateKB.convertURIsInXML(document);
			aSerializer.serialize(risultato);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
	
	public Document getDigString(){
		
		try{
			OntModelSpec mySpec = getSpec();

			Graph mySource = getSource();

			DIGConnection myConnection = getConnection();

			DIGAdapter dig = new DIGAdapter(mySpec, mySource, myConnection,null);

			Document document = dig.translateKbToDig();
			
			fileXML=(Document) convertURIsInXML(document);
			
	}	catch (Exception e) {
		fileXML = null;

		e.printStackTrace();
	}
	
		// On failure this returns null.
		return fileXML;
	}
	 /**

     * Procedura che data una lista di Nodi vede quali hanno degli attributi da

     * convertire e poi riprova con i figli

     *

     */

    private void processChildren(NodeList figli) {

            // An empty list needs no work.
            if (figli.getLength() == 0) {

               

            } else {

                    for (int j = 0; j < figli.getLength(); j++) {

                            convertURIsInXML(figli.item(j));

                    }

            }

    }
		
		
		


    /**

     * Converts URIs in the XML document into symbols.

     */

    private Node convertURIsInXML(Node currentNode) {
    	
            /* Vari casi del nodo nel quale siamo */

            switch (currentNode.getNodeType()) {

                    /* Il nodo è un tag XML valido */

                    case Node.ELEMENT_NODE:

                         

                            NamedNodeMap listAttr = currentNode.getAttributes();

                            // setAttribute on a name that already exists replaces its value
                            // without adding an attribute, so the length stays fixed and i visits
                            // each attribute once. Only name attributes hold URIs to convert.
                            for (int i=0; i<listAttr.getLength(); i++) {
                                 

                                    Attr attributo = (Attr)listAttr.item(i);
                                    String nomeAttr = attributo.getName();

                                    String valore = attributo.getValue();

                                    Element elem = attributo.getOwnerElement();
                                    if (nomeAttr.compareTo("name") == 0)
                                            elem.setAttribute(nomeAttr,createSymbol(valore));

                            }

                            // Only element and document nodes recurse; text and other node types
                            // come back unchanged.
                            processChildren(currentNode.getChildNodes());

                            break;

                    /* Il nodo è un documento Doc XML valido. */

                    case Node.DOCUMENT_NODE:

                            Document doc = (Document)currentNode;

                            /* Cicla sui figli */

                            processChildren(doc.getChildNodes());

                            break;

            }

            // The node is changed in place and returned, so a Document passed in comes back as
            // that same Document.
            return currentNode;

    }
    
    
    
    

    /**

	* Internal procedure for creating a symbolic variable for a URI.

	* This provides all the variables as lowercase letters followed by a digit.

	* @param startingURI - String with raw URI to get a Symbol for

	*/

	protected String createSymbol (String startingURI) {

	

		// See if we have one created already from the Cache

		if (cache.containsKey(startingURI)) {

			// A repeated value gets the same symbol, so equal URIs stay equal after conversion.
			return (String)cache.get(startingURI);

		}

	

		// It's not in the cache -

		// create a new symbol for this URI.

		String Seed = assignValue();

	

		// If this is already in use, generate an alternate

		// to make sure we don't hit any collisions.

		while (cache.get(Seed) != null) {

			// Symbols and URIs share one map, so a stored value that equals the new symbol, such
			// as an attribute literally "a3", forces another symbol. The counter is static and
			// shared by all instances, while each instance has its own cache.
			Seed = assignValue();

		}

	

		// Map the URI to its symbol

		cache.put(startingURI, Seed);

	

		// and the symbol back to its URI - like "a1"

		cache.put(Seed, startingURI);

	

	

		// pass back the string representation

		return Seed;

	

	

	}

	

	

	/**

	* This is where we "roll our own".  This procedure is called once

	* for each new symbol in the system.

	* First we chew up the internal value, for the assignment,

	* from 0 to 9.  Then we start going from a to z in the string

	* representation.  When that is exhausted, we go on using

	* subsequently longer strings of lowercase letters.

	*

	*/

	protected static String assignValue () {

	// Start with the vanilla string

		String toReturn = theString.toString()+theSeed;

		// Now increment the string

		theSeed++;

	// Now rifle through the logic and see if

		// we need to increment the string root value

		if (theSeed == 10) {

			// If we start to roll, then start back over...

			theSeed = 0;

			// Take the current theString value, starting at the end.

			int CharPositionToIncrement = theString.length()-1;

			// Symbols run a0..a9, then b0..z9, then aa0. The digit wraps at 10 and carries into
			// the letters from the right.
			boolean IncrementingDone = false;

			char C = 'a';

			while (CharPositionToIncrement > -1 && IncrementingDone == false) {

				C = theString.charAt(CharPositionToIncrement);

				if (C != 'z') {

					// If it's not a z, just increment it and we're done...

					int value = C;

					value++;

					theString.setCharAt(CharPositionToIncrement, (char)value);

					IncrementingDone = true;

				} else {

					// If it's a z, then set it to a and go to the spot to the left.

					theString.setCharAt(CharPositionToIncrement, 'a');

					// A 'z' wraps to 'a' and carries left, so "az" becomes "ba".
					CharPositionToIncrement--;

				}

			}

			// Reached only when every letter was 'z' and is now 'a'. For example, "zz" becomes
			// "aa" and then gains a letter to give "aaa".
			if (IncrementingDone == false) {

				// If we got to the spot to the left of the string

				// and we hadn't finished, then we need to put another

				// letter on the beginning of the String.

				if (C != 'z') {

					int value = C;

					value++;

					theString.insert(0, (char)value);

				} else {

					// Z's all the way down - add another letter.

					theString.insert(0,'a');

				}

			}

		}

		// And we're done, here it is...

		return toReturn;

	}
		
}
