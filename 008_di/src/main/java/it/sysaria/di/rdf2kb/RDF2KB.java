package it.sysaria.di.rdf2kb;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.dig.DIGAdapter;

import it.sysaria.di.dl.kb.KB;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <div>
 * <p>Converts a RDF model into a <code>KB</code> (a knowledge base for the DIG
 * specification). The concepts inside the <code>KB</code> uses symbolic names
 * extracted from the URIs of the concepts of the original RDF model.
 * So, The mapping between symbolic names and their original URI is kept
 * inside a lookup table.
 **/
public class RDF2KB {
	/**
	 * The ontology buffer.
	 */
	protected OntModel myOntoModel = null;

	/**
	 * Flag to determine if this translation is applied taking into
	 * account subclass relationship on instances.
	 */
	protected boolean subClassInference = false;

	/**
	 * The lookup table used to remember translation from URIs to symbolic names
	 * and vice versa.
	 */

	protected HashMap cache = new HashMap();

	/**
	 * The model specification to load the ontology
	 */
	protected OntModelSpec myModelSpec = OntModelSpec.OWL_MEM;

	/** The seed to be used for translating natural String to number. */
	protected static int theSeed = 0;

	/** The string that is put in front of the integer number. */
	protected static StringBuffer theString = new StringBuffer("a");

	/**
	 * The namespaces whose names are replaced by symbolic names.
	 */
	private Set allowedNSpaces;

	/**
	 * The URL the model was loaded from.
	 */
	private String myModelURL;

	/**
	 * The lookup table the next translation starts from, if any.
	 */
	private HashMap pendingTable = null;

	/**
	 * It initializes the object according to the value passed.
	 */
	private synchronized void init(String modelURL) {		
		// file URLs get forward slashes and escaped spaces
		if (modelURL.startsWith("file:")) {
			// Windows-style paths become valid URL paths, e.g. "file:C:\my dir\a.owl" becomes
			// "file:C:/my%20dir/a.owl". Only literal spaces are escaped; other reserved characters
			// pass through unchanged.
			modelURL = modelURL.replace('\\', '/');
			modelURL = modelURL.replaceAll(" ", "%20");
		}
		// The normalized form is kept, not the string the caller passed.
		myModelURL = modelURL;
			System.out.println("Start create default model: " + modelURL);
			Model aModel = ModelFactory.createDefaultModel().read(modelURL);
			System.out.println("End create default model: " + modelURL);
			System.out.println("Start create ont model: " + modelURL);
			// This reads myModelSpec, so every constructor must set the spec before calling init.
			myOntoModel = ModelFactory.createOntologyModel(myModelSpec, aModel);
			System.out.println("End create ont model: " + modelURL);
	}

	/**
	 * Assign a string symbolic name to the parameter String.
	 *
	 * @return the translated String.
	 */
	protected synchronized static String assignValue() {
		// The name is taken before the counter moves on, so the very first call returns "a0".
		String toReturn = "" + theString.toString() + theSeed;
		theSeed++;
		// The digit runs 0 to 9, then the letter prefix advances by one. Examples: "a9" is
		// followed by "b0", "az9" by "ba0", and "z9" by "aa0". The counter is static, so the
		// sequence is shared by every instance and is never reset.
		if (theSeed == 10) {
			theSeed = 0;
			int charPositionToIncrement = theString.length() - 1;
			boolean incrementingDone = false;
			char c = 'a';

			// The carry works like an odometer: each trailing 'z' becomes 'a' and the carry moves
			// one position to the left.
			while ((charPositionToIncrement > -1) && (!incrementingDone)) {
				c = theString.charAt(charPositionToIncrement);
				if (c != 'z') {
					int value = c;
					value++;
					theString.setCharAt(charPositionToIncrement, (char) value);
					incrementingDone = true;
				} else {
					theString.setCharAt(charPositionToIncrement, 'a');
					charPositionToIncrement--;
				}
			}

			// Every letter was 'z' and has been reset, so a new leading letter is added. For
			// example, "zz" becomes "aaa".
			if (!incrementingDone)
				if (c != 'z') {
					int value = c;
					value++;
					theString.insert(0, (char) value);
				} else
					theString.insert(0, 'a');
		}

		return toReturn;
	}

	/**
	 * Creates a new <code>RDF2KB</code> object parsing the file passed and
	 * using the <code>OntModelSpec</code> passed as parameter.
	 */
	public RDF2KB(String modelURL, OntModelSpec aSpec) {
		// Assigned before init because init builds the ontology model with this spec.
		myModelSpec = aSpec;
		init(modelURL);
	}

	/**
	 * Creates a new <code>RDF2KB</code> object parsing the file passed and
	 * using <code>OntModelSpec.OWL_MEM</code>
	 */
	public RDF2KB(String modelURL) {
		init(modelURL);
	}

	/**
	 * Creates a new <code>RDF2KB</code> object parsing the file passed and
	 * the <code>OntModelSpec</code> passed will be used. Moreover the
	 * <code>subClassInference</code> flag will be used to import the ontology.
	 */
	public RDF2KB(
		String modelURL,
		OntModelSpec aSpec,
		boolean withSubClassInference) {
		this(modelURL, aSpec);
		// This flag only affects the dump methods, where it chooses between direct and inherited
		// types.
		subClassInference = withSubClassInference;
	}

	/**
	 * Creates a new <code>RDF2KB</code> object parsing the file passed with
	 * the <code>OntModelSpec</code> passed, using the given lookup table.
	 */
	public RDF2KB(String modelURL, OntModelSpec aSpec, HashMap lookupTable) {
		this(modelURL, aSpec);
		// toKnowledgeBase starts its own table, so a table set here is not the one handed to the
		// KB.
		cache = lookupTable;
	}

	/**
	 * This method dumps all the the properties of the ontology.
	 */
	public void dumpProperties(PrintStream out) {
		Iterator iterator;
		OntProperty aProp;

		iterator = myOntoModel.listOntProperties();
		out.println("Properties: ");
		while (iterator.hasNext()) {
			aProp = (OntProperty) iterator.next();
			out.println("Property: " + aProp);
		}
	}

	/**
	 * This method dumps all the the ontologies of the ontology.
	 */
	public void dumpOntologies(PrintStream out) {
		Iterator iterator;

		iterator = myOntoModel.listOntologies();
		out.println("Ontologies: ");
		while (iterator.hasNext())
			out.println("Ontology: " + iterator.next());
	}

	/**
	 * This method dumps all the the namespaces of the ontology.
	 */
	public void dumpNamespaces(PrintStream out) {
		Iterator iterator;

		iterator = myOntoModel.listNameSpaces();
		out.println("Namespaces: ");
		while (iterator.hasNext())
			out.println("Namespace: " + iterator.next());
	}

	/**
	 * Create a non-existing (at the time of the request) symbolic name
	 * for the URI passed as String.
	 * 
	 */
	protected String createSymbol(String startingURI) {
		// The same URI always gets the same symbol for as long as this table lives.
		if (cache.containsKey(startingURI))
			return (String) cache.get(startingURI);
		else {
			String theSeed = assignValue();
			// Skips any candidate already present as a key, whether as a URI or as a local name
			// stored during translation. This way a new symbol never shadows an existing entry.
			while (cache.get(theSeed) != null)
				theSeed = assignValue();
			// URIs and symbols share one key space, so the table can be read in both directions.
			cache.put(startingURI, theSeed);
			cache.put(theSeed, startingURI);
			return theSeed;
		}
	}

	/**
	 * This method dumps all the individual of the ontology.
	 */
	public void dumpIndividuals(PrintStream out) {
		Iterator iterator;
		Individual anIndivid;

		iterator = myOntoModel.listIndividuals();
		while (iterator.hasNext()) {
			anIndivid = (Individual) iterator.next();
			out.println("Individual: " + anIndivid);
			out.println("Individual types: ");
			// With inference off, only direct types are listed. With it on, inherited superclasses
			// are listed too.
			Iterator individTypes = anIndivid.listRDFTypes(!subClassInference);
			Iterator individProps = anIndivid.listProperties();
			while (individTypes.hasNext())
				out.println("Type: " + individTypes.next());
			while (individProps.hasNext()) {
				Property aProp = ((Statement) individProps.next()).getPredicate();
				out.println("Property Namespace: " + aProp.getNameSpace());
				out.println("Property: " + aProp.getLocalName());
			}
		}
	}

	/**
	 * This method dumps all the individual of the ontology.
	 */
	public void dumpIndividuals(PrintStream out, Set requiredNamespaces) {
		Iterator iterator;
		Individual anIndivid;

		iterator = myOntoModel.listIndividuals();
		while (iterator.hasNext()) {
			anIndivid = (Individual) iterator.next();
			out.println("Individual: " + anIndivid);
			out.println("Individual types: ");
			Iterator individTypes = anIndivid.listRDFTypes(!subClassInference);
			Iterator individProps = anIndivid.listProperties();
			while (individTypes.hasNext())
				out.println("Type: " + individTypes.next());
			while (individProps.hasNext()) {
				Property aProp = ((Statement) individProps.next()).getPredicate();
				// The namespace must match a set entry exactly, including any trailing '#' or '/'.
				if (requiredNamespaces.contains(aProp.getNameSpace()))
					out.println("Property: " + aProp.getLocalName());
			}
		}
	}

	/**
	 * Translates the model into a <code>KB</code> bound to the reasoner at
	 * the given URL. The namespaces are used to select only the required ones.
	 */
	public KB toKnowledgeBase(
		String reasonerURL,
		Set allowedNSpaces,
		HashMap aLookupTable)
		throws RDF2KBException {
		// The two-argument call below starts from this table and fills it.
		pendingTable = aLookupTable;
		try {
			return toKnowledgeBase(reasonerURL, allowedNSpaces);
		} finally {
			pendingTable = null;
		}
	}

	/**
	 * Translates the model into a <code>KB</code> bound to the reasoner at
	 * the given URL. The namespaces are used to select only the required ones.
	 */
	public KB toKnowledgeBase(String reasonerURL, Set someAllowedNSpaces)
		throws RDF2KBException {
		// convertURIsInXML and belongs read this field rather than the parameter.
		allowedNSpaces = someAllowedNSpaces;
		// First translate the model into a DIG KB

		// Then substitute the URIs in the namespaces passed with the symbolic names
		KB aKB = new KB(reasonerURL, "Racer");
		try {
			// Every translation starts from an empty table, unless one was passed to the
			// three-argument call. A table assigned earlier is dropped, not merged.
			cache = (pendingTable != null) ? pendingTable : new HashMap();
			// Translate the whole KB into DIG

			DIGAdapter anAdpater = new DIGAdapter(myOntoModel.getSpecification(), myOntoModel.getGraph());
			DocumentBuilderFactory.newInstance();
			Document translatedKB = anAdpater.translateKbToDig();
			// Declares the DIG language namespace as the default namespace on the root element of
			// the generated document.
			translatedKB.getDocumentElement().setAttribute("xmlns", "http://dl.kr.org/dig/2003/02/lang");

			Statement s;
			StmtIterator iterator = myOntoModel.listStatements();
			// Maps each subject, predicate and resource object URI to its local name in both
			// directions. A local name already held by another URI is not reused; that URI gets a
			// generated symbol later. A blank node gives a null URI, which is stored under the null key.
			while (iterator.hasNext()) {
				s = iterator.nextStatement();

				String aResourceURIString = s.getSubject().getURI();
				String aResourceSymbolicName = s.getSubject().getLocalName();

				putPair(aResourceURIString, aResourceSymbolicName);

				aResourceURIString = s.getPredicate().getURI();
				aResourceSymbolicName = s.getPredicate().getLocalName();

				putPair(aResourceURIString, aResourceSymbolicName);

				RDFNode object = s.getObject();

				if (object instanceof Resource) {
					aResourceURIString = ((Resource) object).getURI();
					aResourceSymbolicName = ((Resource) object).getLocalName();

					putPair(aResourceURIString, aResourceSymbolicName);
				} else {
					if (!(object instanceof Literal)) {
						aResourceURIString = object.toString();
						aResourceSymbolicName = object.toString();

						cache.put(aResourceURIString, aResourceSymbolicName);
						cache.put(aResourceSymbolicName, aResourceURIString);
					}
				}
			}
			// Runs after the table is filled, so createSymbol's collision check already sees every
			// local name.
			this.convertURIsInXML((Node) translatedKB.getDocumentElement());
			// The table is set before tellKB, so the KB can map symbols back while it is being
			// told.
			aKB.setLookupTable(cache);
			aKB.tellKB(translatedKB, someAllowedNSpaces);
		} catch (Exception e) {
			// Any failure, including runtime ones, reaches the caller as RDF2KBException with the
			// cause kept.
			throw new RDF2KBException(e);
		}

		return aKB;
	}

	/**
	 * Walks the DIG document replacing the allowed URIs in the
	 * <code>name</code> attributes with symbolic names.
	 */
	private void convertURIsInXML(Node currentNode) {
		// Only the document and its elements are visited. Text, comments and other node kinds are
		// left as they are.
		switch (currentNode.getNodeType()) {
			case Node.DOCUMENT_NODE : {
				Document doc = (Document) currentNode;
				processChildren(doc.getChildNodes());
				break;
			}
			case Node.ELEMENT_NODE : {
				NamedNodeMap attributeList = currentNode.getAttributes();
				Attr anAttribute;
				String attributeName;
				String attributeValue;
				for (int i = 0; i < attributeList.getLength(); i++) {
					anAttribute = (Attr) attributeList.item(i);
					attributeName = anAttribute.getName();
					attributeValue = anAttribute.getValue();
					Element anElement = anAttribute.getOwnerElement();
					// Only "name" attributes are rewritten. Replacing an attribute's value does
					// not change the attribute count, so the loop bounds stay valid.
					if ((attributeName.compareTo("name") == 0)
						&& belongs(attributeValue, allowedNSpaces))
						anElement.setAttribute(
							attributeName,
							createSymbol(attributeValue));
				}
				processChildren(currentNode.getChildNodes());
				break;
			}
		}
	}

	private void putPair(String uri, String name) {
		Object known = cache.get(name);
		if (known != null && !known.equals(uri))
			return;
		cache.put(uri, name);
		cache.put(name, uri);
	}

	/**
	 * Tells whether the URI is anonymous or lies in one of the allowed namespaces.
	 *
	 * @param attributeValue the URI to check
	 * @param allowedNSpaces the allowed namespaces
	 * @return true if the URI has to be replaced with a symbolic name
	 */
	private boolean belongs(String attributeValue, Set allowedNSpaces) {
		// The resource is created only to split the namespace from the local name.
		Resource aResource = myOntoModel.createResource(attributeValue);
		// Names beginning with "anon:" are always replaced, whatever the allowed namespaces are.
		if (attributeValue.startsWith("anon:")
			|| allowedNSpaces.contains(aResource.getNameSpace()))
			return true;
		else
			return false;
	}

	/**
	 * Translates the model into a <code>KB</code> and dumps the lookup
	 * table to the stream passed.
	 */
	public KB toKnowledgeBase(
		String reasonerURL,
		Set allowedNSpaces,
		PrintStream uriTableOutput)
		throws RDF2KBException {
		// First translate the model into a DIG KB
		KB aKB = toKnowledgeBase(reasonerURL, allowedNSpaces);

		// Prints only the entries from symbol to URI; see dumpCache.
		dumpCache(uriTableOutput);
		aKB.setLookupTable(cache);
		return aKB;
	}

	/**
	 * Dumps the lookup <i>Hash Table</i> to the specified 
	 * stream. Only keys without ':' are dumped.
	 */
	public void dumpCache(PrintStream out) {
		Set keySet = cache.keySet();
		String aKey;

		Iterator iterator = keySet.iterator();
		while (iterator.hasNext()) {
			aKey = (String) iterator.next();
			// Keys containing ':' are URIs and are skipped, as is the null key left by blank
			// nodes.
			if (aKey != null && aKey.indexOf(":") == -1)
				out.println(aKey + " = " + cache.get(aKey));
		}
	}

	/**
	 * Tests how quickly it assigns symbol to strings.
	 */
	public static void main(String args[]) {
		long inizio = System.currentTimeMillis();
		// This advances the shared static counter, so later symbols in the same JVM start after
		// these 10000.
		for (int i = 0; i < 10000; i++)
			RDF2KB.assignValue();
		long elapsed = System.currentTimeMillis() - inizio;
		System.out.print("elapsed: " + elapsed);
	}

	/**
	 * Gets the ontModel attribute of the RDF2KB object
	 *
	 * @return    The ontModel value
	 */
	public OntModel getOntModel() {
		return myOntoModel;
	}

	private void processChildren(NodeList figli) {
		int j;

		if (figli.getLength() != 0) {
			for (j = 0; j < figli.getLength(); j++)
				convertURIsInXML(figli.item(j));
		} else
			return;
	}
}
