package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An inclusion of a <code>AtomicRole</code> {@glossary ALCI DL}.
 */
public class InclusionRoles extends Inclusion {

	/**
	 * Left hand side of the inclusion (foo ⊆ bar: {@code leftHand} is foo).
	 */
	AtomicRole leftHand;
	
	/**
	 * Right hand side of the inclusion (foo ⊆ bar: {@code rightHand} is bar).
	 */
	AtomicRole rightHand;
	
	/**
	 * Generates a new instance of {@link InclusionRoles}.
	 * 
	 * @param leftHand Left hand side of the inclusion (foo ⊆ bar: {@code leftHand} is foo).
	 * @param rightHand Right hand side of the inclusion (foo ⊆ bar: {@code rightHand} is bar).
	 */
	protected InclusionRoles(AtomicRole leftHand, AtomicRole rightHand){
		// The order matters: leftHand is the sub-role and rightHand the super-role.
		this.leftHand = leftHand;
		this.rightHand = rightHand;
	}
	
	/**
	 * @return Left hand side of the inclusion (foo ⊆ bar: this methods return foo).
	 */
	public AtomicRole getLeftHand(){
		return leftHand;
	}
	
	/**
	 * @return Right hand side of the inclusion (foo ⊆ bar: this methods return bar).
	 */
	public AtomicRole getRightHand(){
		return rightHand;
	}
	
	/**
	 * Keeps trace of all inclusions in order to avoid duplicates.
	 */
	private static Map inclusions = new HashMap();
	
	/**
	 * Create a new <code>InclusionRoles</code> without duplicates.
	 * 
	 * @param leftHand Left hand side of the inclusion (foo ⊆ bar: {@code leftHand} is foo).
	 * @param rightHand Right hand side of the inclusion (foo ⊆ bar: {@code rightHand} is bar).
	 * @return a reference to the new <code>InclusionRoles</code>.
	 */
	public static InclusionRoles create(AtomicRole leftHand, AtomicRole rightHand){
		// The key is ordered, so r ⊆ s and s ⊆ r are kept as distinct inclusions. It is the same
		// string as toString(), which getKey() returns.
		Object key = new StringBuffer("(inclusion-roles ").append(leftHand).append(" ").append(rightHand).append(")").toString();
		if (!inclusions.containsKey(key))
			inclusions.put(key,new InclusionRoles(leftHand, rightHand));
		return (InclusionRoles)inclusions.get(key);
	}
	
	/**
	 * @return the key for keeping trace of all inclusions
	 */
	protected Object getKey(){
		// This must stay identical to the key format used in create().
		return this.toString();
	}
	
	/**
	 * Remove all returned inclusions.
	 */
	protected void removeAssumptions(){
		// This replaces the class-wide map; objects returned earlier are no longer reused by
		// create.
		inclusions = new HashMap();
	}
	
	/**
	 * @return a <code>String</code> representation of this inclusion, used for debug.
	 */
	public String toString(){
		return new StringBuffer("(inclusion-roles ").append(leftHand).append(" ").append(rightHand).append(")")
				.toString();
	}
	
	/**
	 * @return this inclusion in DIG syntax.
	 */
	public String toDig(){
		return new StringBuffer("<impliesr>")
					.append(leftHand.toDig())
					.append(rightHand.toDig())
					.append("</impliesr>")
					.toString();
	}
	
	/**
	 * This method simply returns this terminological axiom;<br />
	 * substitution is independent to this <code>TerminologicalAxiom</code>.
	 * 
	 * @return this <code>TerminologicalAxiom</code>.
	 */
	public TerminologicalAxiom substitute(AtomicConcept concept2substitute, Concept aConcept){
		return this;
	}
	
	/**
	 * @return true when {@code leftHand} is equals to {@code rightHand}.
	 */
	public boolean isTrivial(){
		// The inclusion is trivial for r ⊆ r.
		return leftHand.equals(rightHand);
	}
	
	/**
	 * For compatibility with the superclass.<br />
	 * This method does nothing.
	 * 
	 * @param damnedConcept is ignored.
	 */
	public void remove(AtomicConcept damnedConcept){
		
	}
	
	/**
	 * Inclusion between roles does not depend on inclusion between concepts.
	 * 
	 * @param someAxioms <code>TerminologicalAxiomSet</code> wanted.
	 * @return always an empty set.
	 */
	public TerminologicalAxiomSet getDependencies(TerminologicalAxiomSet someAxioms){
		Iterator it = someAxioms.iterator();
		TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
		while (it.hasNext()) {
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			// dependsOn(EqualitieRoles) returns false, so the result is always an empty, non-null
			// set.
			if(anAxiom instanceof EqualitieRoles && this.dependsOn((EqualitieRoles)anAxiom))
				toReturn.add(anAxiom);
		}
		return toReturn;
	}
	
	/**
	 * Inclusion between roles does not depend on a given equality between roles.
	 * 
	 * @param roles is ignored.
	 * @return always false.
	 */
	private boolean dependsOn(EqualitieRoles roles){
		return false;
	}
	
	/**
	 * Inclusion between roles does not depend on any substitution.
	 * 
	 * @param concept is ignored.
	 * @return always false.
	 */
	public boolean dependsOn(AtomicConcept concept){
		return false;
	}

	/**
	 * @see TerminologicalAxiom#export2OWL(Map)
	 */
	public Model export2OWL(Map lookupTable) {
		// Each call builds its own fresh model, which TBox.export2OWL merges.
		OntModel toReturn = ModelFactory.createOntologyModel();
		
		// The hands are atomic roles: translate them into OWL,
		// then create the sub-property relation.
		OntProperty leftTranslation = this.getLeftHand().toOWL(toReturn, lookupTable);
		OntProperty rightTranslation = this.getRightHand().toOWL(toReturn, lookupTable);
		// If either role has no OWL translation, the sub-property statement is left out.
		if( (leftTranslation != null) && (rightTranslation != null) ){
			leftTranslation.addSuperProperty(rightTranslation);
		}
		return toReturn;
	}

}
