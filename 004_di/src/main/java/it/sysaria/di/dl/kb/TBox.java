package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.reasoner.Reasoner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A TBox (Terminology Box) represents terminological knowledge (i.e. intensional knowledge) of a Knowledge Base,
 * as it introduces primitive and defined concepts and properties of them.
 * <br />
 * A TBox holds terminological axioms, ranges and domains.
 */
public class TBox {

	/**
	 * This {@code TerminologicalAxiomSet} holds all terminological axioms (equalities and inclusions).
	 */
	TerminologicalAxiomSet tbox;
	
	/**
	 * A set of associated ranges {@code Concept} for each {@code AtomicRole}.
	 */
	Map ranges;
	
	/**
	 * A set of associated domains {@code Concept} for each {@code AtomicRole}.
	 */
	Map domains;
	
	/**
	 * A set of primitive {@code Concept}s.
	 */
	ConceptSet primitives;
	
	/**
	 * Generates a new instance of {@code TBox}.
	 * 
	 * @param aReasoner the {@code Reasoner} who holds this {@code TBox}; it is not used.
	 */
	protected TBox(Reasoner aReasoner){
		this.ranges = new HashMap();
		this.domains = new HashMap();
		this.primitives = new ConceptSet();
		
		tbox = new TerminologicalAxiomSet();
		// init runs after primitives is created, because it adds to that set.
		this.init();
	}
	
	/**
	 * Prepare the TBox.
	 */
	private void init(){
		// Top and Bottom are by default TBox primitives.
		this.primitives.add(AtomicConcept.TOP);
		// A new TBox therefore starts with two primitives. removePrimitive can still take them
		// out.
		this.primitives.add(AtomicConcept.BOTTOM);
	}
	
	/**
	 * Adds the given Terminological Axiom to this {@code TBox}.
	 * 
	 * <em>Note</em>: this method does not apply satisfiability check.
	 * @param ta {@code TerminologicalAxiom} to add.
	 */
	public void add(TerminologicalAxiom ta){
		tbox.add(ta);
	}
	
	/**
	 * @return an {@code Iterator} over the axioms of this {@code TBox}.
	 */
	public Iterator iterator(){
		return tbox.iterator();
	}
	
	/**
	 * @return a {@code String} representing this {@code TBox}.
	 */
	public String toString(){
		return tbox.toString();
	}
	
	/**
	 * Binds a "role to range" to this {@code TBox}.
	 * 
	 * @param role the {@code AtomicRole} to which bind the range.
	 * @param theRangeConcept the {@code Concept} representing the range.
	 */
	void addRange(AtomicRole role, Concept theRangeConcept){
		// Ranges are keyed by role name, so a later range for the same role replaces the earlier
		// one.
		ranges.put(role.toString(), theRangeConcept);
	}
	
	/**
	 * Binds a "role to domain" to this {@code TBox}.
	 * 
	 * @param role the {@code AtomicRole} to which bind the domain.
	 * @param theDomainConcept the {@code Concept} representing the domain.
	 */
	void addDomain(AtomicRole role, Concept theDomainConcept){
		// Domains are keyed by role name too, so each role keeps only its last domain.
		domains.put(role.toString(), theDomainConcept);
	}
	
	/**
	 * @return the {@code Concept} representing the range for the given {@code AtomicRole}.
	 */
	public Concept getRange(AtomicRole aRole){
		// This returns null when no range was bound to the role's name.
		return (Concept)ranges.get(aRole.toString());
	}
	
	/**
	 * @return the {@code Concept} representing the domain for the given {@code AtomicRole}.
	 */
	public Concept getDomain(AtomicRole aRole){
		return (Concept)domains.get(aRole.toString());
	}
	
	/**
	 * @return an {@code Iterator} over the names of all {@code AtomicRole}s having a domain or a range.
	 */
	public Iterator getRoles(){
		// collect all (unique!) Atomic Roles in the TBox
		Set roles = new HashSet(domains.keySet());
		// The set merges roles that have both a domain and a range. The iterator yields names, not
		// AtomicRole objects.
		roles.addAll(ranges.keySet()); 
		
		return roles.iterator();
	}
	
	/**
	 * @return a Set containing all {@code AtomicRole}s having a domain or a range.
	 */
	protected Set getRoleSet(){
		// collect all (unique!) Atomic Roles in the TBox
		Set roles = new HashSet(domains.keySet());
		roles.addAll(ranges.keySet());
		
		Set toReturn = new HashSet();
		Iterator it = roles.iterator();
		while(it.hasNext()){
			String roleName = (String) it.next();
			// The roles are rebuilt from their names through AtomicRole.create.
			toReturn.add(AtomicRole.create(roleName));
		}
		return toReturn;
	}
	
	/**
	 * Declares an already instantiated {@code AtomicConcept} as a primitive of this {@code TBox}.
	 * 
	 * @param aPrimitiveConcept the {@code AtomicConcept} with primitive-ism.
	 */
	public void definePrimitive(AtomicConcept aPrimitiveConcept){
		primitives.add(aPrimitiveConcept);
	}
	
	/**
	 * @return an {@code Iterator} containing primitives.
	 */
	public Iterator getPrimitives(){
		return primitives.iterator();
	}
	
	/**
	 * @return an {@code Iterator} over the equivalence axioms only.
	 */
	public Iterator getEquivalenceAxioms(){
		// A new set is built on each call, so removing from this iterator leaves the TBox
		// untouched.
		Set toReturn = new HashSet();
		Iterator it = tbox.iterator();
		while(it.hasNext()){
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			if(anAxiom instanceof Equalitie)
				toReturn.add(anAxiom);
		}
		return toReturn.iterator();
	}
	
	/**
	 * @return an {@code Iterator} over the inclusion axioms only.
	 */
	public Iterator getInclusionAxioms(){
		Set toReturn = new HashSet();
		Iterator it = tbox.iterator();
		while(it.hasNext()){
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			if(anAxiom instanceof Inclusion)
				toReturn.add(anAxiom);
		}
		return toReturn.iterator();
	}
	
	/**
	 * Removes a previously defined primitive concept from this {@code TBox}.
	 * @param aPrimitive raw primitive to be removed.
	 */
	public void removePrimitive(AtomicConcept aPrimitive){
		primitives.remove(aPrimitive);
	}
	
	/**
	 * Removes previously defined primitive concepts from this {@code TBox}.
	 * @param toRemove raw primitives to be removed.
	 */
	public void removeAllPrimitives(ConceptSet toRemove){
		primitives.removeAll(toRemove);
	}

	/**
	 * @param lookupTable A <code>Map</code> mapping ALCI {@glossary Ontology} concepts to OWL counterpart.
	 * @return A <code>Model</code> representing the translation of this <code>TBox</code>, if possible, an empty Model otherwise.
	 * 
	 * @see it.sysaria.di.dl.kb.TerminologicalAxiom#export2OWL(Map)
	 */
	public Model export2OWL(Map lookupTable) {
		// A plain default model gathers the separate ontology models returned by each axiom.
		Model toReturn = ModelFactory.createDefaultModel();
		
		Iterator it = tbox.iterator();
		Model axiomTranslation = null;
		while (it.hasNext()) {
			TerminologicalAxiom ta = (TerminologicalAxiom) it.next();
			axiomTranslation = ta.export2OWL(lookupTable);
			// A null translation is skipped, so one axiom without output does not stop the export.
			if(axiomTranslation != null){
				toReturn.add(axiomTranslation);
			}
		}
		return toReturn;
	}

}
