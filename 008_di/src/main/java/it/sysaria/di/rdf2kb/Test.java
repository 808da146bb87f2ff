package it.sysaria.di.rdf2kb;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Dumps an ontology taking into account the namespaces specified
 * into the following file.
 **/
public class Test
{
	/**
	 * Dumps a <code>Set</code> to the stream passed, dumping each
	 * object's String representation on a different line.
	 **/
	public static void dumpSet(Set aSet, PrintStream out)
	{
		Iterator iterator = aSet.iterator();

		while (iterator.hasNext())
			out.println(iterator.next());
	}

	/**
	 * Dumps an instance of class <tt>ConceptSet</tt> to the stream
	 * passed, dumping each object's String representation on a different
	 * line. The dump takes into account the lookup table passed in
	 * order to translate symbolic names to URIs
	 **/
	public static void dumpSetOfSymbolicNames(ConceptSet aSet, HashMap lookupTable, PrintStream out)
	{
		Iterator iterator = aSet.iterator();
		String theSymbolicName;
		String theURI;

		while (iterator.hasNext())
		{
			theSymbolicName = ((AtomicConcept) iterator.next()).toString();
			// A symbol with no entry prints as "null".
			theURI = (String) lookupTable.get(theSymbolicName);
			out.println(theURI);
		}
	}



	/**
	 * The main method of this program. It takes in input the following
	 * parameters.
	 *
	 * <br> ontology_url: the url of the ontology to be loaded;
	 * <br> (unused)
	 * <br> reasonerURL: the url of the reasoner
	 * <br> namespaces_file: the file listing the namespaces we want to check
	 */
	public static void main(String args[])
	{
		// Argument order is ontology, unused, reasoner URL, namespaces file. A missing first
		// argument fails outside the try block.
		RDF2KB aLoader = new RDF2KB(args[0]);
		Set nSpaceSet= new HashSet();

		try
		{
			loadNameSpaces(nSpaceSet, args[3]);
			KB myKB = aLoader.toKnowledgeBase(args[2], nSpaceSet);

			System.out.println("Dumpin' on standard output: " + myKB);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Loads in an Set the namespaces read from the file passed,
	 * one namespace per line.
	 * @throws IOException
	 */
	private static void loadNameSpaces(Set nameSpaceSet, String path) throws IOException
	{
		BufferedReader aReader = new BufferedReader(new FileReader(path));
		String aLine = "";
		
		// Each line is added as is, including blank lines and surrounding spaces. An entry only
		// matches a namespace that is exactly equal to it.
		try
		{
			while((aLine = aReader.readLine()) != null)
				nameSpaceSet.add(aLine);
		}
		finally
		{
			aReader.close();
		}
	} 
}
