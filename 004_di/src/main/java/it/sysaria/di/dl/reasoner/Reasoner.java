package it.sysaria.di.dl.reasoner;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.Assertion;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.TerminologicalAxiom;

import java.util.Set;

import org.kr.dl.dig.v1_1.TellsDocument;

/**
 * Queries and tells against one description logic knowledge base: satisfiability, subsumption,
 * instance checks, retrieval and realization, plus additions to its TBox and ABox.
 */
public interface Reasoner {
	/**
	 * True when the reasoner finds that c can have instances in the current knowledge base.
	 */
	public boolean satisfiable(Concept c);
		
	/**
	 * Argument order matters: the DigReasoner implementation sends c first and d second inside a
	 * DIG subsumes query.
	 */
	public boolean subsumes(Concept c, Concept d);
		
	/**
	 * True when the reasoner can prove the individual belongs to c; an unproven case gives false.
	 */
	public boolean instanceOf(IndividualName in, Concept c);
		
    /** Returns all the instances of Concept c
     * 
     * @param c
     * @return 
     */   
	public IndividualName[] retrieval(Concept c);
	
    /** Returns all the primitive concepts that a certain IndividualName
     * belongs to.
     * 
     * @param i
     * @return 
     */   
	public ConceptSet realization(IndividualName i);
	
	/** Adds an Assertion to the actual ABox.
	 * 
	 * @param a The assertion that one wants to add to the
	 * actual ABox.
	 */
	public boolean add(Assertion a);
	
	/** Adds a TerminologicalAxiom to the actual TBox.
	 * 
	 * @param ta The TerminologicalAxiom that one wants to
	 * tell to the reasoner.
	 */
	public boolean add(TerminologicalAxiom ta);
	
	/** Collects all the IndividualName attached with aRole from
	 * anIndividualName.
	 * @param an
	 * @param ar
	 * @return
	 */
    public Set getRFillers(IndividualName an, AtomicRole ar);   
    
    /** Tells to a Reasoner that aTellDocument should be parsed and added to
     * the actual Reasoner KnowledgeBase. Allows one to easily perform updates
     * to a KnowledgeBase via Xml text, but can be little error prone.
     * @param aTellDocument
     */
    public void tellKB(TellsDocument aTellDocument);
    
    /** Allows to easily add a primitive concept.
     * 
     * @param aPrimitiveConcept
     */
    public void definePrimitiveConcept(AtomicConcept aPrimitiveConcept);
    
    /** Gets the primitive concepts known to the reasoner.
     */
    public ConceptSet getAllPrimitives();

    
    /** Adds the supplied subsumption statement re the role's range to the
     * KB.
     * @param anAtomicRole
     * @param theRangeConcept
     */
    public void defineRange(AtomicRole anAtomicRole, Concept theRangeConcept);
    
    /** Adds the supplied subsumption statement re the role's domain to the
     * KB.
     * @param anAtomicRole
     * @param theDomainExpression
     */
    public void defineDomain(AtomicRole anAtomicRole, Concept theDomainExpression);
    
    /**
     * 
     * @param a
     * @return the direct parents of a, i.e. the most specific concepts
     * subsuming a in the engine
     */
    public ConceptSet parents(Concept a);
}
