package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;

import java.util.HashMap;
import java.util.Map;

/**
 * This {@code Assertion} relates two {@code IndividualName}s through an {@code AtomicRole}.
 */
public class RoleAssertion extends Assertion {

	/**
	 * The {@code AtomicRole} relating {@code individualName} to {@code filler}.
	 */
	AtomicRole atomicRole;
	
	/**
	 * The <code>IndividualName</code> is the main individual of the assertion.
	 */
	IndividualName individualName;
	
	/**
	 * The <code>IndividualName</code> is the filler of the assertion <code>AtomicRole</code>.
	 */
	IndividualName filler;
	
	/**
	 * Initialises a new instance of {@code RoleAssertion}.
	 * 
	 * <em>Note</em>: to preserve the uniqueness assumptions, objects of this class
	 * should only be built through the <code>create(...)</code> method.
	 * 
	 * @param atomicRole the {@code AtomicRole} of this {@code RoleAssertion}.
	 * @param individualName the main individual of this {@code RoleAssertion}.
	 * @param filler the filler of this {@code RoleAssertion}.
	 */
	protected RoleAssertion(AtomicRole atomicRole,IndividualName individualName, IndividualName filler){
		this.atomicRole = atomicRole;
		this.individualName = individualName;
		this.filler = filler;
	}
	
	/**
	 * Map of all instantiated {@code RoleAssertion}.
	 * Each instance is keyed by a <code>String</code> representing the asserted facts.
	 */
	private static Map roleAssertions = new HashMap();
	
	/**
	 * Creates a {@code RoleAssertion} expressing that {@code individualName}'s {@code atomicRole} is {@code filler}.
	 * 
	 * @param atomicRole the {@code AtomicRole} of this {@code RoleAssertion}.
	 * @param individualName the main individual of this {@code RoleAssertion}.
	 * @param filler the filler of this {@code RoleAssertion}.
	 * @return A {@code RoleAssertion} expressing {@code individualName}'s {@code atomicRole} is {@code filler}.
	 */
	public static RoleAssertion create(AtomicRole atomicRole,IndividualName individualName, IndividualName filler){
		// each RoleAssertion is identified uniquely with a (role-assertion individualName atomicRole filler)
		Object key = new StringBuffer("(role-assertion ").append(individualName).append(" ").append(atomicRole).append(" ").append(filler).append(")").toString();
		// The key order is individual, role, filler: individual a, role r and filler b give
		// "(role-assertion a r b)".
		if (!roleAssertions.containsKey(key))
			roleAssertions.put(key,new RoleAssertion(atomicRole, individualName, filler));
		return (RoleAssertion)roleAssertions.get(key);
	}
	
	/**
	 * This method empties the {@code Map} of all instantiated {@code RoleAssertion}.
	 */
	protected void removeAssumptions(){
		// This replaces the class-wide map; assertions created earlier are no longer reused by
		// create.
		roleAssertions = new HashMap();
	}
	
	/**
	 * @return the key identifying this {@code RoleAssertion}.
	 */
	protected Object getKey(){
		return this.toString();
	}
	
	/**
	 * @return a {@code String} representation of this instance, as role(individual,filler).
	 */
	public String toString(){
		// For role r, individual a and filler b this gives "r(a,b)".
		return new StringBuffer()
				.append(atomicRole)
				.append("(")
				.append(individualName)
				.append(",")
				.append(filler)
				.append(")")
				.toString();
	}

	/**
	 * @return the {@code AtomicRole} expressed by this {@code RoleAssertion}.
	 */
	public AtomicRole getAtomicRole(){
		return atomicRole;
	}

	/**
	 * @return the main {@code IndividualName} in this {@code RoleAssertion}.
	 */
	public IndividualName getIndividualName(){
		return individualName;
	}
	
	/**
	 * @return the filler {@code IndividualName} in this {@code RoleAssertion}.
	 */
	public IndividualName getFiller(){
		return filler;
	}
	
	/**
	 * @return the DIG syntax of this {@code RoleAssertion}.
	 * 
	 * @see it.sysaria.di.dl.kb.Assertion#toDig()
	 */
	public String toDig(){
		// DIG element order here is individual, role, filler.
		return new StringBuffer("<related>")
		.append(individualName.toDig())
		.append(atomicRole.toDig())
		.append(filler.toDig())
		.append("</related>")
		.toString();
	}
	
	/**
	 * This method does nothing!
	 * 
	 * @param damnedConcept ignored in this method.
	 */
	public void remove(AtomicConcept damnedConcept){
		
	}
	
	/**
	 * @return A <code>Model</code> generated from this <code>RoleAssertion</code>; it is empty when the assertion cannot be translated.
	 * @param lookupTable A <code>HashMap</code> mapping ALCI {@glossary Ontology} concepts to OWL counterpart.
	 * 
	 * @see Assertion#export2OWL(HashMap)
	 */
	public Model export2OWL(HashMap lookupTable) {
		OntModel toReturn = ModelFactory.createOntologyModel();
		// Retrieve urls of the indiviuals represented by this assertion.
		String mainIndividualURI = (String)lookupTable.get(individualName.toString());
		String fillerURI = (String)lookupTable.get(filler.toString());
		OntProperty translatedRole = atomicRole.toOWL(toReturn, lookupTable);
		// If the role assertion is translatable to a resource, then add such resource to the Model.
		if( (mainIndividualURI != null) && (fillerURI != null) && (translatedRole != null) ){
			// The main individual is the subject, the role the predicate and the filler the
			// object.
			toReturn.add(toReturn.createResource(mainIndividualURI), translatedRole, toReturn.createResource(fillerURI));
		}
		return toReturn;
	}

}
