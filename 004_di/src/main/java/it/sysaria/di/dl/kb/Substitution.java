package it.sysaria.di.dl.kb;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;

/**
 * An object of this class is a substitution of an <code>AtomicConcept</code> with a <code>Concept</code>.
 */
public class Substitution {

	/**
	 * The <code>AtomicConcept</code> to substitute.
	 */
	private AtomicConcept atomicMember;
	
	/**
	 * The <code>Concept</code> to use for the substitution.
	 */
	private Concept concept;
	
	/**
	 * Creates a new <code>Substitution</code>.
	 * 
	 * @param anAtomicConcept the <code>AtomicConcept</code> member of the substitution.
	 * @param aConcept the <code>Concept</code> substitute meant to replace {@code anAtomicConcept}.
	 */
	public Substitution(AtomicConcept anAtomicConcept, Concept aConcept){
		this.atomicMember = anAtomicConcept;
		this.concept = aConcept;
	}
	
	/**
	 * Creates a new <code>Substitution</code> from a given definition.
	 * Left hand or right hand of the EqualitieConcepts must be an <code>AtomicConcept</code>. Otherwise, an exception is thrown.
	 * 
	 * @param aDefinition an <code>EqualitieConcepts</code> defining an <code>AtomicConcept</code>.
	 * @throws UnsuitableEqualitieException if {@code aDefinition} is not a definition.
	 */
	public Substitution(EqualitieConcepts aDefinition) throws UnsuitableEqualitieException {
		// A non-definition is rejected before any field is set.
		if (aDefinition.isDefinition()) {
			// When both hands are atomic, the left hand is the one replaced.
			if (aDefinition.getLeftHand() instanceof AtomicConcept) {
				this.atomicMember = (AtomicConcept) aDefinition.getLeftHand();
				this.concept = aDefinition.getRightHand();
			}
			else {
				// This cast assumes a definition whose left hand is not atomic has an atomic right
				// hand.
				this.atomicMember = (AtomicConcept) aDefinition.getRightHand();
				this.concept = aDefinition.getLeftHand();
			}
		}
		else 
			throw new UnsuitableEqualitieException();
	}
	
	/**
	 * @return the <code>AtomicConcept</code> that must be substitute.
	 */
	public AtomicConcept getConcept2Substitute(){
		return atomicMember;
	}
	
	/**
	 * @return the substitute <code>Concept</code>.
	 */
	public Concept getSubstitute(){
		return concept;
	}
	
	/**
	 * @return a <code>String</code> representing the substitution mapping.
	 */
	public String toString(){
		return new StringBuffer(this.atomicMember.toString())
					.append(" -> ")
					.append(this.concept.toString()).toString();
	}

	/**
	 * @return {@code true} if a given <code>TerminologicalAxiom</code> depends from this <code>Substitution</code>.
	 * @param anAxiom the <code>TerminologicalAxiom</code> wanted.
	 */
	public boolean affects(TerminologicalAxiom anAxiom) {
		// True when the axiom mentions the concept this substitution replaces.
		return anAxiom.dependsOn(this.atomicMember);
	}
	
	/**
	 * @return {@code true} if the substitute of {@code anotherSubstitution} depends on the concept replaced by this {@code Substitution}.
	 * @param anotherSubstitution the <code>Substitution</code> wanted.
	 */
	public boolean involves(Substitution anotherSubstitution){
		// This checks one direction only. If this is A -> C and the other is B -> ∃r.A, this one
		// involves the other, but not the reverse.
		return anotherSubstitution.getSubstitute().dependsOn(this.atomicMember);
	}
}
