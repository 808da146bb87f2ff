package it.sysaria.di.dl.hierachybuilding;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.dl.kb.ConceptAssertion;
import it.sysaria.di.dl.kb.IndividualName;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * We say that the extension of a concept is the set <i>a<sub>1</sub> ...a<sub>n</sub></i> of
 * all individuals instances belonging to the extension of the concept itself.
 * In this regard a concept is a set of <i>a<sub>1</sub> ...a<sub>n</sub></i>.
 */
public class ConceptByExtension {
	private String symbolicName = null;
	/**
	 * Holds individual symbolic names; toConceptAssertions casts each element to String.
	 */
	private Set extension = new HashSet();
	
	/**
	 * Adds an individual to the current concept (or individual set) by 
	 * adding it to its extension. 
	 */
	public void addIndividual(String individualSymbolicName) {
		extension.add(individualSymbolicName);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param aSymbolicName
	 * @param anExtension
	 */
	public ConceptByExtension(String aSymbolicName, Set anExtension) {
		super();
		symbolicName = aSymbolicName;
		// The given set is kept by reference, so later addIndividual calls also change the
		// caller's set.
		extension = anExtension;
	}

	/**
	 * @return the symbolic name of the concept
	 */
	public String getSymbolicName() {
		return symbolicName;
	}

	/**
	 * Dumps this concept onto a stream.
	 * @param out the stream
	 */
	public void dump(PrintStream out) {
		out.print("\n" + symbolicName + " = {");

		Iterator iterator = extension.iterator();
		// The separator is printed before every element except the first, giving "{a, b}".
		boolean first = true;
		while (iterator.hasNext()) {
			if (!first)
				out.print(", ");
			else
				first = false;
			out.print(iterator.next());
		}
		out.print("}");
	}

	/**
	 * @return the extension (a<sub>1</sub>, ... an<sub>n</sub> of the corresponding aotmic concept name
	 */
	public Set getExtension() {
		return extension;
	}
	/**
	 * @param aSymbolicName the symbolic name to set
	 */
	public void setSymbolicName(String aSymbolicName) {
		symbolicName= aSymbolicName;
	}

	/** (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object anObject) {
		if (anObject instanceof ConceptByExtension) {
			ConceptByExtension anotherConcept = (ConceptByExtension) anObject;
			Set extensionCopy = new HashSet(extension);
			extensionCopy.removeAll(anotherConcept.getExtension());
			return symbolicName.equals(anotherConcept.getSymbolicName())
					&& extensionCopy.isEmpty() && extension.containsAll(anotherConcept.getExtension());
		}
		return false;
	}
	/** (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return symbolicName.hashCode();
	}
	/**
	 * We say that a concept is <i>disjoint</i> if and only if the iscection of its extension with
	 * the extension of the given concept is the empty set.
	 * 
	 * @param anotherConcept the concept we want to ckeck whether is disjoint with the current one
	 * @return <code>true</code> if and only if the two concepts have empty intersection between extensions
	 */
	public boolean isDisjointWith(ConceptByExtension anotherConcept) {
		// Works on a copy so that retainAll does not change this extension. Two empty extensions
		// count as disjoint.
		Set myExtensionCopy = new HashSet(extension);
		myExtensionCopy.retainAll(anotherConcept.extension);
		return myExtensionCopy.isEmpty();
	}

	/** (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result = symbolicName + " = {";
		Iterator iterator = extension.iterator();
		boolean first = true;
		while (iterator.hasNext()) {
			if (!first)
				result += ", ";
			else
				first = false;
			result += iterator.next();
		}
		result += "}";
		return result;
	}
	
	/**
	 * @return the Set of conceptAssertions obtained by combining the symbolic name of this concept with the 
	 * elements of the extension, considered as  individual names
	 */
	public Set toConceptAssertions() {
		Set toReturn = new HashSet();
		Iterator iterator = extension.iterator();
		while (iterator.hasNext()) {
			String anIndividualSymbolicName = (String) iterator.next();
			// Produces one assertion per individual, all on the same atomic name; an empty
			// extension yields an empty set.
			AtomicConcept anAtomicConcept = AtomicConcept.create(symbolicName);
			toReturn.add(ConceptAssertion.create(anAtomicConcept, IndividualName.create(anIndividualSymbolicName)));
		}
		
		return toReturn;
	}

	
}
