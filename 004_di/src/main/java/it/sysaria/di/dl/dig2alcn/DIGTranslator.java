package it.sysaria.di.dl.dig2alcn;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtLeastConceptDescription;
import it.sysaria.di.alcn.AtMostConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.OrConceptDescription;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.kb.Assertion;
import it.sysaria.di.dl.kb.ConceptAssertion;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.RoleAssertion;

import org.apache.xmlbeans.XmlObject;
import org.kr.dl.dig.v1_1.Concepts;
import org.kr.dl.dig.v1_1.InstanceofDocument;
import org.kr.dl.dig.v1_1.Named;
import org.kr.dl.dig.v1_1.NumRoleConceptPair;
import org.kr.dl.dig.v1_1.RelatedDocument;
import org.kr.dl.dig.v1_1.RoleConceptPair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The static methods of this class translate DIG 1.1 syntactic concepts into
 * the corresponding ALCN syntactic concepts. 
 * 
 */

public class DIGTranslator {
    
    /**
     * Tag names of the DIG elements this class accepts. The DOM path matches them exactly against
     * Element.getTagName(), so the element must carry this literal "lang:" prefix.
     */
    public static final String ALL_STRING="lang:all";
    public static final String AND_STRING="lang:and";
    public static final String OR_STRING="lang:or";
    public static final String ATLEAST_STRING="lang:atleast";
    
    public static final String ATMOST_STRING="lang:atmost";
    public static final String ATOMIC_STRING="lang:catom";
    public static final String SOME_STRING="lang:some";
    public static final String NOT_STRING="lang:not";
    public static final String TOP_STRING="lang:top";
    public static final String BOTTOM_STRING="lang:bottom";
    public static final String CONCEPT_ASSERTION_STRING="lang:instanceof";
    
    public static final String ROLE_ASSERTION_STRING="lang:related";
    
    /**
     * Type codes shared by every guessTheType and toALCN overload. UNKNOWN (-1) sends a concept to
     * the default branch of the XmlObject toALCN.
     */
    public static final int ALL=0;
    public static final int AND=1;
    public static final int OR=2;
    public static final int ATLEAST=3;
    public static final int ATMOST=4;
    public static final int ATOMIC=5;
    public static final int SOME=6;
    public static final int NOT=7;
    public static final int TOP=8;
    public static final int BOTTOM=9;
    public static final int UNKNOWN=-1;
    public static final int CONCEPT_ASSERTION=10;
    /**
     * Only toALCNAssertion switches on this code, never the concept-type switches.
     */
    public static final int ROLE_ASSERTION=0;
    
    public static final String NAME_ATTRIBUTE_NAME="name";
    public static final String NUM_ATTRIBUTE_NAME="num";
    
    /**
     * Constructor of the concepts for which the type is known.
     * 
     * @param aDIGConcept, an object representing a DIG 1.1 syntactic concept.
     * @param type it can assume the constants representing the possible
     * concept types (for example: lang:some, lang:atleast, etc).
     * @return The corresponding ALCN syntactic concept, represented with
     * an instance of it.sysaria.di.alcn.Concept.
     * @throws UnknownDIGConceptException If the <code>type</code> is
     * representing a concept which is not one of those that occur in ALCN. 
     */
    public static Concept toALCN(XmlObject aDIGConcept, int type)
    throws UnknownDIGConceptException {
        // Each case casts aDIGConcept to the XmlBeans class matching its type. The caller's type
        // must agree with the runtime class, or the cast throws ClassCastException.
        switch(type) {
        case ALL:
        {
            RoleConceptPair aDIGAllConcept=(RoleConceptPair)aDIGConcept;
            // The role pair holds one nested concept. guessTheType picks which child it is, and
            // extractTheGuessed then fetches it with the same code.
            int guessedType=guessTheType(aDIGAllConcept);
            Named theRole=aDIGAllConcept.getRatom();
            // An all restriction whose role is not a plain ratom is rejected, because ALCN
            // restricts only atomic roles.
            if(theRole!=null) {
                AtomicRole aRole=AtomicRole.create(theRole.getName());
                XmlObject restrictionConcept=extractTheGuessed(aDIGAllConcept,guessedType);
                return AllConceptDescription.create(aRole,toALCN(restrictionConcept,guessedType));
            } else {
                throw new UnknownDIGConceptException("Only atomic roles in ALCN");
            }
        }
        // The and and or cases both translate every child with translateAll. They differ only in
        // the description built from the resulting set.
        case AND:
        {
            Concepts andDIGConcepts=(Concepts)aDIGConcept;
            ConceptSet cs=translateAll(andDIGConcepts);
            return AndConceptDescription.create(cs);
        }
        case OR:
        {            
            Concepts orDIGConcepts=(Concepts)aDIGConcept;
            ConceptSet cs=translateAll(orDIGConcepts);
            return OrConceptDescription.create(cs);
        }
        case ATLEAST: 
        {
            NumRoleConceptPair aDIGAtLeast=(NumRoleConceptPair)aDIGConcept;
            Named theRole=aDIGAtLeast.getRatom();
            // Only the number and the role are kept. Any concept nested inside the pair is not
            // read, so the result is an unqualified restriction.
            int number=aDIGAtLeast.getNum().intValue();
            AtomicRole aRole=AtomicRole.create(theRole.getName());
            return AtLeastConceptDescription.create(number,aRole);
        }
        case ATMOST: {
            NumRoleConceptPair aDIGAtMost=(NumRoleConceptPair)aDIGConcept;
            Named theRole=aDIGAtMost.getRatom();
            int number=aDIGAtMost.getNum().intValue();
            AtomicRole aRole=AtomicRole.create(theRole.getName());
            return AtMostConceptDescription.create(number,aRole);
        }
        case ATOMIC: 
        {
            Named anAtomicConcept=(Named)aDIGConcept;
            String conceptName=anAtomicConcept.getName();
            return AtomicConcept.create(conceptName);            
        }
        case SOME: 
        {
            RoleConceptPair aDIGSomeConcept=(RoleConceptPair)aDIGConcept;
            int guessedType=guessTheType(aDIGSomeConcept);
            Named theRole=aDIGSomeConcept.getRatom();
            if(theRole!=null) {
                AtomicRole aRole=AtomicRole.create(theRole.getName());
                XmlObject restrictionConcept=extractTheGuessed(aDIGSomeConcept,guessedType);
                return SomeConceptDescription.create(aRole,toALCN(restrictionConcept,guessedType));
            } else {
                throw new UnknownDIGConceptException("Only atomic roles in ALCN");
            }
        }
        // The negated concept is itself typed with guessTheType and translated recursively. Nested
        // negations therefore unfold one level per call.
        case NOT: {
            org.kr.dl.dig.v1_1.Concept aDIGNotConcept=(org.kr.dl.dig.v1_1.Concept)
                aDIGConcept;
            int guessedType=guessTheType(aDIGNotConcept);
            XmlObject negatedDIGConcept=extractTheGuessed(aDIGNotConcept,guessedType);
            return NegatedConceptDescription.create(toALCN(negatedDIGConcept,guessedType));
        }
        case TOP: {
            return AtomicConcept.TOP;
        }
        case BOTTOM: {
            return AtomicConcept.BOTTOM;
        }
        // Reached for UNKNOWN or any other code. The type is re-derived from the runtime class,
        // and recursion stops here when that also yields UNKNOWN.
        default: {
            int guessedType=selectAndGetType(aDIGConcept);
            if(guessedType!=UNKNOWN) {
                return toALCN(aDIGConcept,guessedType);    
            } else {
                throw new UnknownDIGConceptException("Unknown concept"+aDIGConcept);
            }
        }
        }
    }
    
    /**
     * Dispatches on the runtime class to the matching guessTheType overload. It returns UNKNOWN
     * for any other class, including Named and Concepts.
     */
    private static int selectAndGetType(Object aDIGConcept) {
        if(aDIGConcept instanceof RoleConceptPair) {
            RoleConceptPair objectAsRoleConceptPair=(RoleConceptPair)aDIGConcept;
            return guessTheType(objectAsRoleConceptPair);
        }
        if(aDIGConcept instanceof org.kr.dl.dig.v1_1.Concept) {
            org.kr.dl.dig.v1_1.Concept objectAsConcept=(org.kr.dl.dig.v1_1.Concept)aDIGConcept;
            return guessTheType(objectAsConcept);
        }
        if(aDIGConcept instanceof InstanceofDocument.Instanceof) {
            InstanceofDocument.Instanceof anObjectAsInstaceOf=(InstanceofDocument.Instanceof)aDIGConcept;
            return guessTheType(anObjectAsInstaceOf);
        }
        return UNKNOWN;       
    }
    
    /**
     * The type code must come from guessTheType on the same object, so the getter it picks returns
     * the non-null child.
     */
    private static XmlObject extractTheGuessed(RoleConceptPair aConcept,
            int type) throws UnknownDIGConceptException {
        switch(type) {
        case ALL:
            return aConcept.getAll();
        case AND: 
            return aConcept.getAnd();
        case OR:
            return aConcept.getOr();
        case ATLEAST:
            return aConcept.getAtleast();
        case ATMOST: 
            return aConcept.getAtmost();
        case ATOMIC:
            return aConcept.getCatom();
        case SOME:
            return aConcept.getSome();
        case NOT:
            return aConcept.getNot();
        case TOP: 
            return aConcept.getTop();
        case BOTTOM:
            return aConcept.getBottom();
        default:
            throw new UnknownDIGConceptException("Unknown concept"+aConcept);
        }
    }

    /**
     * Children are added grouped by kind, not in document order: and, or, some, all, not, atoms,
     * at-least, at-most, bottom, top. With no children at all the set comes back empty.
     */
    private static ConceptSet translateAll(Concepts aDIGConceptSet) 
        throws UnknownDIGConceptException {
        ConceptSet toReturn=new ConceptSet();
        Concepts[] innerOrAnds=aDIGConceptSet.getAndArray();
        RoleConceptPair[] innerDIGSomes=aDIGConceptSet.getSomeArray();
        RoleConceptPair[] innerDIGAlls=aDIGConceptSet.getAllArray();
        NumRoleConceptPair[] innerAtLeasts=aDIGConceptSet.getAtleastArray();
        NumRoleConceptPair[] innerAtMosts=aDIGConceptSet.getAtmostArray();
        org.kr.dl.dig.v1_1.Concept[] innerNots=aDIGConceptSet.getNotArray();
        Named[] innerAtoms=aDIGConceptSet.getCatomArray();
        XmlObject[] theTops=aDIGConceptSet.getTopArray();
        XmlObject[] theBottoms=aDIGConceptSet.getBottomArray();
        // Each child goes through toALCN with its kind fixed, so a failure in any child aborts the
        // whole set with its exception.
        for(int i=0; i<innerOrAnds.length; i++) {
            Concepts aDIGOrAnd=innerOrAnds[i];
            toReturn.add(toALCN(aDIGOrAnd,AND));
        }
        // The array variable is reused. The and children were already added above, so overwriting
        // it with the or children loses nothing.
        innerOrAnds=aDIGConceptSet.getOrArray();
        for(int i=0; i<innerOrAnds.length; i++) {
            Concepts aDIGOrAnd=innerOrAnds[i];
            toReturn.add(toALCN(aDIGOrAnd,OR));
        }
        for(int i=0; i< innerDIGSomes.length; i++) {
            RoleConceptPair aDIGAllSome=innerDIGSomes[i];
            toReturn.add(toALCN(aDIGAllSome,SOME));
        }
        for(int i=0; i< innerDIGAlls.length; i++) {
            RoleConceptPair aDIGAllSome=innerDIGAlls[i];
            toReturn.add(toALCN(aDIGAllSome,ALL));
        }
        for(int i=0; i<innerNots.length; i++) {
            org.kr.dl.dig.v1_1.Concept aDIGNot=innerNots[i];
            toReturn.add(toALCN(aDIGNot,NOT));
        }
        for(int i=0; i<innerAtoms.length; i++) {
            Named aDIGAtom=innerAtoms[i];
            toReturn.add(toALCN(aDIGAtom,ATOMIC));       
        }
        for(int i=0; i<innerAtLeasts.length; i++) {
            NumRoleConceptPair aDIGAtLeastOrMost=innerAtLeasts[i];
            toReturn.add(toALCN(aDIGAtLeastOrMost,ATLEAST));
        }
        for(int i=0; i<innerAtMosts.length; i++) {
            NumRoleConceptPair aDIGAtLeastOrMost=innerAtMosts[i];
            toReturn.add(toALCN(aDIGAtLeastOrMost,ATMOST));
        }
        for(int i=0; i<theBottoms.length; i++) {
            XmlObject aTopBottom=theBottoms[i];
            toReturn.add(toALCN(aTopBottom,BOTTOM));
        }
        for(int i=0; i<theTops.length; i++) {
            XmlObject aTopBottom=theTops[i];
            toReturn.add(toALCN(aTopBottom,TOP));
        }
        return toReturn;
    }

    
    
    /**
     * Same mapping as the RoleConceptPair overload, used to unwrap the operand of a lang:not.
     */
    private static XmlObject extractTheGuessed(
            org.kr.dl.dig.v1_1.Concept aConcept, int type)
    throws UnknownDIGConceptException {
        switch(type) {
        case ALL:
            return aConcept.getAll();
        case AND: 
            return aConcept.getAnd();
        case OR:
            return aConcept.getOr();
        case ATLEAST:
            return aConcept.getAtleast();
        case ATMOST: 
            return aConcept.getAtmost();
        case ATOMIC:
            return aConcept.getCatom();
        case SOME:
            return aConcept.getSome();
        case NOT:
            return aConcept.getNot();
        case TOP:
            return aConcept.getTop();
        case BOTTOM:
            return aConcept.getBottom();
        default:
            throw new UnknownDIGConceptException("Unknown concept"+aConcept);
        }
    }
   
    /**
     * Same mapping for the concept stated in a lang:instanceof assertion.
     */
    private static XmlObject extractTheGuessed(
            InstanceofDocument.Instanceof anInstanceOf, 
            int type) throws UnknownDIGConceptException {
        switch(type) {
        case ALL:
            return anInstanceOf.getAll();
        case AND: 
            return anInstanceOf.getAnd();
        case OR:
            return anInstanceOf.getOr();
        case ATLEAST:
            return anInstanceOf.getAtleast();
        case ATMOST: 
            return anInstanceOf.getAtmost();
        case ATOMIC:
            return anInstanceOf.getCatom();
        case SOME:
            return anInstanceOf.getSome();
        case NOT:
            return anInstanceOf.getNot();
        case TOP: 
            return anInstanceOf.getTop();
        case BOTTOM:
            return anInstanceOf.getBottom();
        default:
            throw new UnknownDIGConceptException("Unknown concept"+anInstanceOf);
        }
    }
    
    /**
     * DIG concepts are represented through XmlBeans classes. This method
     * maps each DIG concept into an integer identifying its type (for
     * example: lang:and, lang:atmost, etc). 
     * 
     * @param aDIGConcept, the DIG 1.1 concept which type must be guessed.
     * @return One of the identifiers given to each DIG type as integer
     * constants. Take a look to the static constants of this class. 
     */
    public static int guessTheType(org.kr.dl.dig.v1_1.Concept aDIGConcept) {        
        // Checks run in this fixed order and the first non-null child wins. An element with
        // several children is therefore typed by the earliest kind in this list.
        if(aDIGConcept.getCatom()!=null) {
            return ATOMIC;
        }
        if(aDIGConcept.getAnd()!=null) {
            return AND;
        }
        if(aDIGConcept.getOr()!=null) {
            return OR;
        }
        if(aDIGConcept.getSome()!=null) {
            return SOME;
        }
        
        if(aDIGConcept.getAll()!=null) {
            return ALL;
        }
        
        if(aDIGConcept.getAtleast()!=null) {
            return ATLEAST;
        }
        
        if(aDIGConcept.getAtmost()!=null) {
            return ATMOST;
        }
        if(aDIGConcept.getNot()!=null) {
            return NOT;
        }
        
        if(aDIGConcept.getTop()!=null) {
            return TOP;
        }
        
        if(aDIGConcept.getBottom()!=null) {
            return BOTTOM;
        }
        return UNKNOWN;
    }
    
    /**
     * DIG concepts are represented through XmlBeans classes. This method
     * maps each DIG concept into an integer identifying its type (for
     * example: lang:and, lang:atmost, etc). 
     * 
     * @param aDIGRoleConceptPair, the DIG1.1 concept which type must be guessed.
     * @return One of the identifiers given to each DIG type as integer
     * constants. Take a look to the static constants of this class. 
     */
    public static int guessTheType(RoleConceptPair aDIGRoleConceptPair) {
        // Same precedence order as the Concept overload. Reordering the checks changes which child
        // of a malformed pair gets translated.
        if(aDIGRoleConceptPair.getCatom()!=null) {
            return ATOMIC;
        }
        if(aDIGRoleConceptPair.getAnd()!=null) {
            return AND;
        }
        if(aDIGRoleConceptPair.getOr()!=null) {
            return OR;
        }
        if(aDIGRoleConceptPair.getSome()!=null) {
            return SOME;
        }
        if(aDIGRoleConceptPair.getAll()!=null) {
            return ALL;
        }
        if(aDIGRoleConceptPair.getAtleast()!=null) {
            return ATLEAST;
        }
        if(aDIGRoleConceptPair.getAtmost()!=null) {
            return ATMOST;
        }
        if(aDIGRoleConceptPair.getNot()!=null) {
            return NOT;
        }
        if(aDIGRoleConceptPair.getTop()!=null) {
            return TOP;
        }
        if(aDIGRoleConceptPair.getBottom()!=null) {
            return BOTTOM;
        }
        return UNKNOWN;
    }
   
    /**
     * It translates a DIG assertion into an ALCN one.
     * 
     * @param anAssertion, a DIG assertion. It must be an instance of the 
     * classes that XmlBeans provides giving into input a DIG assertions
     * schema.
     * @param type It indicates the type of this assertion.
     * @return The corresponding instance of the class Assertion.
     * @throws UnknownDIGAssertionException If the given assertion is not
     * belonging to ALCN.
     * @throws UnknownDIGConceptException If the restriction concept is not
     * one of those allowed by ALCN.
     */
    public static Assertion toALCNAssertion(Object anAssertion, int type) 
    throws UnknownDIGConceptException, UnknownDIGAssertionException {
        // The type code selects the XmlBeans class that the assertion object is cast to.
        switch(type) {
        case ROLE_ASSERTION : {
            RelatedDocument.Related aRelationInstance=(RelatedDocument.Related)anAssertion;
            String roleName=aRelationInstance.getRatom().getName();
            AtomicRole aRole=AtomicRole.create(roleName);
            // The array must hold at least two individuals. Index 0 becomes the first argument of
            // the role assertion and index 1 the second.
            Named[] individuals=aRelationInstance.getIndividualArray();
            IndividualName leftMostName=IndividualName.create(individuals[0].getName());
            IndividualName rightMostName=IndividualName.create(individuals[1].getName());
            return RoleAssertion.create(aRole,leftMostName,rightMostName);
        }
        case CONCEPT_ASSERTION:
        {
            InstanceofDocument.Instanceof anInstaceOf=(InstanceofDocument.Instanceof)anAssertion;
            Named aDIGIndividual=anInstaceOf.getIndividual();
            IndividualName anIndividualName=IndividualName.create(aDIGIndividual.getName());
            // The concept under the instanceof is typed, unwrapped and translated with the same
            // type code, so the three steps stay consistent.
            int guessedConceptType=selectAndGetType(anInstaceOf);
            XmlObject aDIGConcept=extractTheGuessed(anInstaceOf,guessedConceptType);
            Concept theALCNConcept=toALCN(aDIGConcept,guessedConceptType);
            return ConceptAssertion.create(theALCNConcept,anIndividualName);
        }
        
        default:
        {
            throw new UnknownDIGAssertionException();
        }
        }
    }
    
    /**
     * DIG concepts are represented through XmlBeans classes. This method
     * maps each DIG concept into an integer identifying its type (for
     * example: lang:and, lang:atmost, etc). 
     * 
     * @param aDIGInstanceOf, the DIG 1.1 concept which type must be guessed.
     * @return One of the identifiers given to each DIG type as integer
     * constants. Take a look to the static constants of this class. 
     */
    public static int guessTheType(InstanceofDocument.Instanceof aDIGInstanceOf) {
        
        // Same precedence order as the other guessTheType overloads.
        if(aDIGInstanceOf.getCatom()!=null) {
            return ATOMIC;
        }
        if(aDIGInstanceOf.getAnd()!=null) {
            return AND;
        }
        if(aDIGInstanceOf.getOr()!=null) {
            return OR;
        }
        if(aDIGInstanceOf.getSome()!=null) {
            return SOME;
        }
        if(aDIGInstanceOf.getAll()!=null) {
            return ALL;
        }
        if(aDIGInstanceOf.getAtleast()!=null) {
            return ATLEAST;
        }
        if(aDIGInstanceOf.getAtmost()!=null) {
            return ATMOST;
        }
        if(aDIGInstanceOf.getNot()!=null) {
            return NOT;
        }
        if(aDIGInstanceOf.getTop()!=null) {
            return TOP;
        }
        if(aDIGInstanceOf.getBottom()!=null) {
            return BOTTOM;
        }
        return UNKNOWN;
    }
    
    /**
     * It takes a DIG 1.1 concept, and outputs the corresponding ALCN one,
     * instance of it.sysaria.di.alcn.Concept.
     * 
     * @param aDIGNode, a DIG concept. It should be an Element belonging
     * to the org.w3c.dom.* package.
     * @return the corresponding ALCN concept, given in the form of an
     * instance of it.sysaria.di.alcn.Concept.
     * @throws MalformedDIGConceptException If the given DIG concept is
     * syntactically incorrect (for example: it is a lang:and but has not
     * enough arguments, or an argument is missing).
     * @throws UnknownDIGConceptException If the concept type is one of 
     * those not belonging to ALCN.
     */
    public static Concept toALCN(Element aDIGNode) throws MalformedDIGConceptException,
        UnknownDIGConceptException {
        // The tag name alone decides the concept type. An unrecognised tag gives UNKNOWN and ends
        // in UnknownDIGConceptException.
        String aDIGElementName=aDIGNode.getTagName();
        int type=guessTheType(aDIGElementName);
        return toALCN(aDIGNode,type);
    }
    
    private  static Concept toALCN(Element aDIGNode, int type)
    throws UnknownDIGConceptException, MalformedDIGConceptException {        
        // The DOM path reads child nodes directly, scanning from index 0 and skipping text nodes.
        NodeList children=aDIGNode.getChildNodes();
        String numAsString=aDIGNode.getAttribute(NUM_ATTRIBUTE_NAME);
        // Collects the operands of lang:and and lang:or. Every other case leaves it unused.
        ConceptSet andors=new ConceptSet();        
        switch(type) {
        case ALL:
        {            
            Concept someAllInnerConcept=null;
            AtomicRole aRole=null;
            // The first element child is taken as the role. Later elements are taken as the
            // restricting concept, and the loop stops once both are set.
            int i=0;
            while((aRole==null||someAllInnerConcept==null)&&i<children.getLength()) {
                Node aChild=children.item(i);                                
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    Element aChildAsElement=(Element)aChild;
                    if(aRole==null) {
                        //al primo giro, il secondo nodo...
                        try {
                            aRole=translateRole(aChildAsElement);
                        } catch(MalformedDIGRoleException e) {
                            // Role errors are rethrown as concept errors with the original kept as
                            // cause, so callers catch a single type.
                            MalformedDIGConceptException newException=
                                new MalformedDIGConceptException();
                            newException.initCause(e);
                            throw newException;
                        }
                    } else {
                        //al secondo giro, il terzo nodo...
                        someAllInnerConcept=toALCN(aChildAsElement);
                    }
                }
                i++;
            }            
            // Both the role and the inner concept must have been found. A missing one is reported
            // as malformed, not as unknown.
            if(aRole!=null&&someAllInnerConcept!=null) {
                return AllConceptDescription.create(aRole,someAllInnerConcept);
            } else {
                throw new MalformedDIGConceptException();
            }
        }
        case AND : 
        {
            // Every element child is translated. Text and comment nodes are
            // skipped.
            int i=0;
            while(i<children.getLength()) {
                Node aChild=children.item(i);
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    Element aDIGAndOrComponent=(Element)aChild;
                    Concept anAndComponent=toALCN(aDIGAndOrComponent);
                    andors.add(anAndComponent);                    
                }
                i++;
            }
            // An and with no element operands is malformed rather than an empty conjunction.
            if(andors.size()>0) {
                return AndConceptDescription.create(andors);
            } else {
                throw new MalformedDIGConceptException();
            }
        }
        case OR :
        {
            int i=0;
            while(i<children.getLength()) {
                Node aChild=children.item(i);
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    Element aDIGAndOrComponent=(Element)aChild;
                    Concept anAndComponent=toALCN(aDIGAndOrComponent);
                    andors.add(anAndComponent);
                }
                i++;
            }
            // An or with no element operands is malformed rather than an empty disjunction.
            if(andors.size()>0) {
                return OrConceptDescription.create(andors);
            } else {
                throw new MalformedDIGConceptException();
            }
        }
        case ATLEAST : 
        {
            AtomicRole aRole=null;
            int i=0;
            // The loop ends as soon as the role is read. Any further children, such as a
            // qualifying concept, are ignored.
            while(aRole==null&&i<children.getLength()) {
                Node aChild=children.item(i);
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    Element aChildAsElement=(Element)aChild;
                    if(aRole==null) {
                        try {
                            aRole=translateRole(aChildAsElement);
                        } catch(MalformedDIGRoleException e) {
                            MalformedDIGConceptException newException=
                                new MalformedDIGConceptException();
                            newException.initCause(e);
                            throw newException;
                        }
                    }
                }
                i++;
            }
            if(aRole!=null&&numAsString!=null&&numAsString.length()>0) {
                // The num attribute is parsed as a decimal int. Text such as "3" gives 3, and
                // non-numeric text throws NumberFormatException, not MalformedDIGConceptException.
                int num=Integer.parseInt(numAsString);
                return AtLeastConceptDescription.create(num,aRole);
            } else {
                throw new MalformedDIGConceptException();
            }            
        }
        case ATMOST :
        {
            AtomicRole aRole=null;
            int i=0;
            // Same role lookup as at-least: the first element child is the role.
            while(aRole==null&&i<children.getLength()) {
                Node aChild=children.item(i);
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    Element aChildAsElement=(Element)aChild;
                    if(aRole==null) {
                        try {
                            aRole=translateRole(aChildAsElement);
                        } catch(MalformedDIGRoleException e) {
                            MalformedDIGConceptException newException=
                                new MalformedDIGConceptException();
                            newException.initCause(e);
                            throw newException;
                        }
                    }
                }
                i++;
            }
            if(aRole!=null&&numAsString!=null&&numAsString.length()>0) {
                return AtMostConceptDescription.create(Integer.parseInt(numAsString),aRole);
            } else {
                throw new MalformedDIGConceptException();
            }
        }
        case ATOMIC :
        {
            // The concept name comes only from the name attribute. Children of the atom are not
            // read.
            String atomicConceptSymbolicName=aDIGNode.getAttribute(NAME_ATTRIBUTE_NAME);
            return AtomicConcept.create(atomicConceptSymbolicName);
        }
        case SOME :
        {
            Concept someAllInnerConcept=null;
            AtomicRole aRole=null;
            int i=0;
            // Mirrors the all case: the first element child holds the role and the next element
            // holds the concept.
            while((aRole==null||someAllInnerConcept==null)&&i<children.getLength()) {
                Node aChild=children.item(i);
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    Element aChildAsElement=(Element)aChild;
                    if(aRole==null) {
                        //al primo giro, il secondo nodo...
                        try {
                            aRole=translateRole(aChildAsElement);
                        } catch(MalformedDIGRoleException e) {
                            MalformedDIGConceptException newException=
                                new MalformedDIGConceptException();
                            newException.initCause(e);
                            throw newException;
                        }
                    } else {
                        //al secondo giro, il terzo nodo...
                        someAllInnerConcept=toALCN(aChildAsElement);
                    }
                }
                i++;
            }
            if(aRole!=null&&someAllInnerConcept!=null) {
                return SomeConceptDescription.create(aRole,someAllInnerConcept);
            } else {
                throw new MalformedDIGConceptException();
            }
        }            
        case NOT :
        {
            Element negatedConcept=null;
            int i=0;
            // The first element child is the negated concept, and any further
            // elements are ignored.
            while(i<children.getLength()&&negatedConcept==null) {
                Node aChild=children.item(i);
                if(aChild.getNodeType()==Node.ELEMENT_NODE) {
                    negatedConcept=(Element)aChild;                
                }
                i++;
            }
            if(negatedConcept!=null) {
                // The operand is typed from its own tag, like toALCN(Element), so any supported
                // concept may be negated.
                return NegatedConceptDescription.create(toALCN(negatedConcept,
                        guessTheType(negatedConcept.getTagName())));
            } else {
                throw new MalformedDIGConceptException();
            }
        }
        case TOP:
        {
            return AtomicConcept.TOP;
        }
        case BOTTOM: {
            return AtomicConcept.BOTTOM;
        }
        default :
        {
            throw new UnknownDIGConceptException("Unknown concept"+aDIGNode);
        }
        }
        
    }
    
    /**
     * Reads the role name only from the name attribute. The element's tag is not checked.
     */
    private static AtomicRole translateRole(Element aDIGRole)
    throws MalformedDIGRoleException {
        String aRoleSymbolicName=aDIGRole.getAttribute(NAME_ATTRIBUTE_NAME);
        if(aRoleSymbolicName!=null&&aRoleSymbolicName.length()>0) {
           return AtomicRole.create(aRoleSymbolicName); 
        } else {
            throw new MalformedDIGRoleException();
        }        
    }
    
    /**
     * It gives a DIG 1.1 concept name, and it returns the corresponding
     * identifier taken from the set of static constants of this
     * class.
     * 
     * @param aDIGElementName, the DIG concept name.
     * @return One of the identifiers given to each DIG concept type as integer
     * constants. Take a look to the static constants of this class. 
     */
    public static int guessTheType(String  aDIGElementName) {
        // compareTo returning 0 is exact, case-sensitive equality. A null name throws
        // NullPointerException.
        if(aDIGElementName.compareTo(ATOMIC_STRING)==0)
            return ATOMIC;
        if(aDIGElementName.compareTo(ALL_STRING)==0) 
            return ALL;
        if(aDIGElementName.compareTo(SOME_STRING)==0) 
            return SOME;
        if(aDIGElementName.compareTo(ATLEAST_STRING)==0) 
            return ATLEAST;
        if(aDIGElementName.compareTo(ATMOST_STRING)==0) 
            return ATMOST;
        if(aDIGElementName.compareTo(AND_STRING)==0) 
            return AND;
        if(aDIGElementName.compareTo(OR_STRING)==0) 
            return OR;
        if(aDIGElementName.compareTo(NOT_STRING)==0) 
            return NOT;
        if(aDIGElementName.compareTo(TOP_STRING)==0) 
            return TOP;
        if(aDIGElementName.compareTo(BOTTOM_STRING)==0) 
            return BOTTOM;
        return UNKNOWN;
    }
}
