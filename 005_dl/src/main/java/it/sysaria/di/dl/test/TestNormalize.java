/*
 * Prints seven ALC concept descriptions before and after normalize(), each built by hand from the
 * atoms A and B, the negated atom C, the top concept and the role R. The cases are a disjunction
 * of (A or B) with its own negation, the negation of top, a negated conjunction, a conjunction
 * holding a disjunction and not C, a one-member conjunction, two universal restrictions over R,
 * and two existential restrictions over R joined with A.
 */
package it.sysaria.di.dl.test;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.alcn.SomeConceptDescription;

public class TestNormalize {
	
	public static void main(String[] args){
		Concept aConcept=AtomicConcept.create("A");
		Concept anotherConcept=AtomicConcept.create("B");
		Concept yetAnotherConcept=NegatedConceptDescription.create(AtomicConcept.create("C"));
		
		ConceptSet cs=new ConceptSet();
		cs.add(aConcept);
		cs.add(anotherConcept);
		// The cast relies on create returning an OrConceptDescription for this two-member set.
		OrConceptDescription anOr=(OrConceptDescription)OrConceptDescription.create(cs);
		
		cs=new ConceptSet();
		cs.add(anOr);
		// bigOr joins (A or B) with its own negation, which is a tautology in ALC semantics.
		cs.add(NegatedConceptDescription.create(anOr));
		OrConceptDescription bigOr=(OrConceptDescription)OrConceptDescription.create(cs);
		System.out.println("Un-normalized: "+bigOr);
		System.out.println("Normalized: "+bigOr.normalize());
		
		// The negation of TOP is bottom in ALC semantics; this case shows how normalize renders
		// it.
		NegatedConceptDescription notTop=NegatedConceptDescription.create(AtomicConcept.TOP);
		System.out.println("Un-normalized: "+notTop);
		System.out.println("Normalized: "+notTop.normalize());
		
		cs=new ConceptSet();
		cs.add(aConcept);
		cs.add(anotherConcept);
		AndConceptDescription anAnd=(AndConceptDescription)AndConceptDescription.create(cs);
		// By De Morgan, not (A and B) is equivalent to (not A) or (not B).
		NegatedConceptDescription aNotAnd=NegatedConceptDescription.create(anAnd);
		System.out.println("Un-normalized: "+aNotAnd);
		System.out.println("Normalized: "+aNotAnd.normalize());
		
		cs=new ConceptSet();
		cs.add(aConcept);
		cs.add(anotherConcept);
		anOr=(OrConceptDescription)OrConceptDescription.create(cs);
		cs=new ConceptSet();
		cs.add(anOr);
		cs.add(yetAnotherConcept);
		// The disjunction (A or B) sits inside a conjunction whose other member, not C, already
		// carries its negation on the atom.
		anAnd=(AndConceptDescription)AndConceptDescription.create(cs);
		System.out.println("Un-normalized: "+anAnd);
		System.out.println("Normalized: "+anAnd.normalize());
		
		cs=new ConceptSet();
		cs.add(aConcept);
		cs.add(anotherConcept);
		anOr=(OrConceptDescription)OrConceptDescription.create(cs);
		cs=new ConceptSet();
		cs.add(anOr);
		// This conjunction has a single member, (A or B), which create returns as it is.
		Concept aSingleAnd=AndConceptDescription.create(cs);
		System.out.println("Un-normalized: "+aSingleAnd);
		System.out.println("Normalized: "+aSingleAnd.normalize());
		
		cs=new ConceptSet();
		AtomicRole aRole=AtomicRole.create("R");
		// In ALC, all R.A and all R.B together are equivalent to all R.(A and B), since both
		// restrictions use the same role.
		AllConceptDescription anAll=AllConceptDescription.create(aRole,aConcept);
		AllConceptDescription anotherAll=AllConceptDescription.create(aRole, anotherConcept);
		cs.add(anAll);
		cs.add(anotherAll);
		anAnd=(AndConceptDescription)AndConceptDescription.create(cs);
		System.out.println("Un-normalized: "+anAnd);
		System.out.println("Normalized: "+anAnd.normalize());

		cs=new ConceptSet();
		yetAnotherConcept=AtomicConcept.create("A");
		// Unlike universal ones, existential restrictions over a shared role do not merge: some
		// R.A and some R.B is not equivalent to some R.(A and B); the plain atom A is added as a
		// third conjunct beside them.
		SomeConceptDescription aSome=SomeConceptDescription.create(aRole,aConcept);
		SomeConceptDescription anotherSome=SomeConceptDescription.create(aRole, anotherConcept);
		cs.add(aSome);
		cs.add(anotherSome);
		cs.add(aConcept);
		anAnd=(AndConceptDescription)AndConceptDescription.create(cs);
		System.out.println("Un-normalized: "+anAnd);
		System.out.println("Normalized: "+anAnd.normalize());
	}
}
