/*
 * Implements the Reasoner interface by exchanging DIG 1.1 XML documents with a reasoner server
 * over HTTP. Each constructor opens the HTTP client. All but the constructor taking a KB URI then
 * call init, which asks the server for a new knowledge base; that base's URI is stamped onto every
 * later request. Tell-style methods turn axioms, assertions and definitions into DIG fragments,
 * mostly through toDig, and send them via tell, judging success by the ok flag of the reply. Query
 * methods send a fragment via ask, which retries empty replies, then read true markers, individual
 * sets or concept sets out of the responses.
 */
package it.sysaria.di.dl.reasoner.dig;

import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.ABox;
import it.sysaria.di.dl.kb.Assertion;
import it.sysaria.di.dl.kb.IndividualName;
import it.sysaria.di.dl.kb.TerminologicalAxiom;
import it.sysaria.di.dl.kb.TerminologicalAxiomSet;
import it.sysaria.di.dl.reasoner.Reasoner;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.kr.dl.dig.reasoner.ReasonerException;
import org.kr.dl.dig.reasoner.v1_1.impl.HTTPReasoner;
import org.kr.dl.dig.v1_1.AsksDocument;
import org.kr.dl.dig.v1_1.Concepts;
import org.kr.dl.dig.v1_1.Csynonyms;
import org.kr.dl.dig.v1_1.IdType;
import org.kr.dl.dig.v1_1.IndividualSetDocument;
import org.kr.dl.dig.v1_1.Named;
import org.kr.dl.dig.v1_1.ResponseDocument;
import org.kr.dl.dig.v1_1.ResponsesDocument;
import org.kr.dl.dig.v1_1.TellsDocument;

public class DigReasoner implements Reasoner {
	public static final String RACER = "Racer";
	public static final String FACT = "FaCT++";
	
    /**
     * Identifies the server-side knowledge base and is copied into the uri attribute of every
     * tells and asks document sent. It is set by init or by the KB URI constructor.
     */
    protected URI kbURI;


	/**
	 * HTTP client opened once per instance; every tell, ask and KB release goes through it.
	 */
	private HTTPReasoner tReasoner; 

	/** Namespace attributes of the tells and asks root elements.
	 */
	private String tellHeader = "xmlns='http://dl.kr.org/dig/2003/02/lang' " +
	"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
	"xsi:schemaLocation='http://dl.kr.org/dig/2003/02/lang http://dl-web.man.ac.uk/dig/2003/02/dig.xsd'";
	
	/**
	 * Holds the same namespace attributes as tellHeader, and init assigns it again.
	 */
	private String askHeader = tellHeader;

    protected String reasonerURL = "http://localhost:8080";
	
	public static final String TELL_TAG_NAME = "tell";
	
	public static final String TELLS_TAG_NAME = "tells";
	
	public static final String SCHEMA_LOCATION = "http://dl-web.man.ac.uk/dig/2003/02/dig.xsd";
	
	public static final String XML_SCHEMA_INSTANCE_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	
	public static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
	
	/**
	 * ABox built by init around this reasoner; it stays null for instances made with the KB URI
	 * constructor.
	 */
	private ABox abox; 
	
	/**
	 * The name argument is not read; the knowledge base comes from init.
	 */
	public DigReasoner(String aReasonerURL, String aReasonerName) {
		this.reasonerURL = aReasonerURL;
        this.tReasoner = openReasoner(aReasonerURL);
		this.init();
	}
	
	/**
	 * Neither the name nor the supplied ABox is kept, because init(ABox, String) only runs init().
	 */
	public DigReasoner(String aReasonerURL, String aReasonerName, ABox anAbox) {
        this.reasonerURL = aReasonerURL;
        this.tReasoner = openReasoner(aReasonerURL);
		this.init(anAbox, aReasonerName);
	}
	
    /**
     * Attaches to an existing knowledge base instead of creating one, so init is not called. A
     * string that is not a valid URI throws URISyntaxException.
     */
    public DigReasoner(String aReasonerURL,
                       String aReasonerName, String aKbURI) throws URISyntaxException {
        this.reasonerURL = aReasonerURL;
        this.tReasoner = openReasoner(aReasonerURL);
        this.kbURI = new URI(aKbURI);        
    }

    /**
     * A malformed address and a connection failure are both wrapped in an unchecked Error, so the
     * constructor fails rather than leaving tReasoner null.
     */
    private static HTTPReasoner openReasoner(String aReasonerURL) {
        try {
            return new HTTPReasoner(new URL(aReasonerURL));
        } catch (MalformedURLException e) {
            throw new Error(e);
        } catch (ReasonerException e) {
            throw new Error(e);
        }
    }

    public void init(ABox anAbox, String reasonerName) {
            this.init();
	}
	
    /** Called at the <code>DigReasoner</code> constructor, this
     * reinitializes the Reasoner ready for a new TBox and ABox.
     *
     */
    public void init() {
		try {
			// Each call replaces kbURI, so calling init again points every later request at a
			// fresh, empty knowledge base; the previous one is not released here.
			this.kbURI = this.tReasoner.newKB();
			this.askHeader = tellHeader;
	        this.abox = new ABox(this);
		} catch (ReasonerException ex2) {
			System.out.println("Problema generico con il Resoner");
			throw new Error(ex2);
		}
	}
	
    /**
     * Wraps the fragment in a tells root carrying tellHeader, parses it, sets the KB URI and sends
     * it. An empty fragment sends nothing, and reasoner or XML errors are only printed, so in
     * those cases the result is null.
     */
    private ResponseDocument tell(String tell) {
        ResponseDocument response = null;
		try {
            if (tell.length() > 0) {
                TellsDocument tells = TellsDocument.Factory.parse(
					"<?xml version='1.0' encoding='ISO-8859-1'?><tells "+tellHeader+">" + tell + "</tells>");
				tells.getTells().setUri(kbURI.toString());
                response = tReasoner.tells(tells);
			}
		} catch (ReasonerException ex2) {
			System.out.println("Problema generico con il Resoner");
		} catch (XmlException e) {
			System.out.println("Problemi con la sintassi XML");
			e.printStackTrace();
		}
		return response;
	}
	
	/** effettua un ask e restituisce la risposta
	 * 
	 * @param ask la stringa ask Dig
	 * @return la risposta dig
	 */
    private ResponsesDocument ask(String ask) {
        // Unlike tell, ask never returns null. If every attempt leaves the reply null, an Error is
        // thrown after the loop. An empty ask string sends nothing, so it loops four times and
        // then throws.
        ResponsesDocument responses = null;
        // Only controls the retry message: it becomes true after the first pass, so the message
        // appears from the second attempt on.
        boolean retries = false;
        
		// il reasoner a volte non dà risposta;
		// re-inviare la stessa richiesta spesso risolve il problema
		int i = 1;
		// On null replies or errors the ask is repeated: the counter rises on every attempt, so
		// at most four requests go out.
		while(responses == null && i<=4){
		try {
				if (ask.length() > 0) {
                    if (retries) {
                        System.out.println("Retrying on account of null response for the "+ i +" time");
                    }
                    AsksDocument asks = AsksDocument.Factory.parse(
						"<?xml version='1.0' encoding='ISO-8859-1'?><asks "+this.askHeader+">" + ask + "</asks>");
					// kbURI must already be set, because a null here raises a NullPointerException
					// that the catch blocks do not handle.
					asks.getAsks().setUri(kbURI.toString()); 
					responses = tReasoner.asks(asks);
                    retries = true;
                }
			} catch (ReasonerException ex2) {
                System.out.println("Problema generico con il Resoner codice: "+ex2.getCode());
                System.out.println("Richiesta: "+ask);
                System.out.println("Risposta: "+responses);
			} catch (XmlException e) {
				System.out.println("Problemi con la sintassi XML");
                System.out.println("Richiesta: "+ask);
                System.out.println("Risposta: "+responses);
			}
			retries = true;
			i++;
		}
		if (responses == null)
			throw new Error("Nessuna risposta dal reasoner");
		return responses;
	}

	
	/**
	 * Returns true when the reply holds at least one true element; a reply without one gives
	 * false.
	 */
	public boolean satisfiable(Concept c) {
		String digConcept = this.getDigConcept(c);
		String satisfiable = "<satisfiable id='q1'>" + digConcept + "</satisfiable>";
		ResponsesDocument responses = this.ask(satisfiable);
		if (responses.getResponses().getTrueArray().length != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Both concepts are parsed with the DIG library's Concept factory and concatenated back into
	 * the subsumes body. An XmlException from that parsing is printed and the answer stays false.
	 */
	public boolean subsumes(Concept c, Concept d) {
		boolean response = false;
		try {
			// parsed only to check the syntax of the query
			AsksDocument.Factory.parse("<?xml version='1.0' encoding='ISO-8859-1'?><asks "+this.askHeader+">" + 
					"<subsumes>" +
					org.kr.dl.dig.v1_1.Concept.Factory.parse(c.toDig())+
					org.kr.dl.dig.v1_1.Concept.Factory.parse(d.toDig())+
					"</subsumes>" +
					"</asks>");
			// c is written before d inside the subsumes element, in the same order as the
			// arguments; any true element in the reply counts as yes.
			ResponsesDocument aResponseDocument = this.ask("<subsumes>" + 
					org.kr.dl.dig.v1_1.Concept.Factory.parse(c.toDig())+
					org.kr.dl.dig.v1_1.Concept.Factory.parse(d.toDig())+
					"</subsumes>");
			IdType[] trueArray =
				aResponseDocument.getResponses().getTrueArray();
			response = (trueArray.length>0);
		} catch (XmlException ex2) {
			System.out.println("Problemi con la sintassi XML");
		}
		return response;
	}
		
	/** 
	 * @see it.sysaria.di.dl.reasoner.Reasoner#add(Assertion)
	 */
	public boolean add(Assertion a) {
		ResponseDocument response = this.tell(this.getDigAssertion(a));
		// A null reply from tell, from an empty fragment or a caught error, counts as failure, and
		// the short-circuit keeps it from being dereferenced.
		boolean risp = response != null && response.getResponse().isSetOk();
		return risp;
	}

    /** 
     * @see it.sysaria.di.dl.reasoner.Reasoner#add(TerminologicalAxiom)
     */
    public boolean add(TerminologicalAxiom ta){
		ResponseDocument response = this.tell(this.getDigTerminologicalAxiom(ta));
		boolean risp = response != null && response.getResponse().isSetOk();
		return risp;
        
    }

    /**
     * Sends the individual and then the concept in one instance query; any true element in the
     * reply means membership.
     */
    public boolean instanceOf(IndividualName in, Concept c) {

		String digIndividualName = this.getDigIndividualName(in);

		String digConcept = this.getDigConcept(c);

		String isInstanceOf = "<instance id='q2'>" + digIndividualName + digConcept
				+ "</instance>";

		ResponsesDocument responses = this.ask(isInstanceOf);

		if (responses.getResponses().getTrueArray().length != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Only the first individualSet of the reply is read, and each name becomes an IndividualName
	 * in reply order. An absent or empty set yields an empty array.
	 */
	public IndividualName[] retrieval(Concept c) {
		String digConcept = this.getDigConcept(c);

		String retrieval = "<instances id='q3'>" + digConcept + "</instances>";

		ArrayList individuals = new ArrayList();
		
		ResponsesDocument responses = this.ask(retrieval);
		
		IndividualSetDocument.IndividualSet[] is = 
			responses.getResponses().getIndividualSetArray();
		
		if (is.length > 0){
			Named[] names = is[0].getIndividualArray();
			if (names.length >0){
				for (int i = 0; i < names.length; i++) {
					individuals.add(IndividualName.create(names[i].getName()));
				}
			}
		}
		
		return (IndividualName[]) individuals.toArray(new IndividualName[individuals.size()]);
	}

	/**
	 * Flattens every synonym group of the first conceptSet into one ConceptSet through
	 * getConceptSet. Both returns give the same set, which is empty when the reply lists nothing.
	 */
	public ConceptSet realization(IndividualName in) {
		String digIndividualName = this.getDigIndividualName(in);

		String realization = "<types id='q4'>" + digIndividualName + "</types>";
	
		ConceptSet cs = new ConceptSet();
		
		ResponsesDocument responses = this.ask(realization);
		
		Csynonyms[] synonyms = responses.getResponses().getConceptSetArray();
		
		Concepts[] concepts;
		
		if (synonyms.length > 0){
			concepts = synonyms[0].getSynonymsArray();
			if (concepts.length >0){
				for (int j = 0; j < concepts.length; j++) {
					cs.addAll(this.getConceptSet(concepts[j]));
				}
				return cs;
			}
		}
		return cs;
	}

	/** Takes the supplied <code>Concepts</code> fragment of 
	 * a ResponsesDocument and transforms it into a 
	 * reasoner-readable <code>ConceptSet</code>.
	 * @param concepts the Concepts of a ResponsesDocument
	 *
	 * @return A ConceptSet containing all the concepts the fragment refers to.
	 */
	private ConceptSet getConceptSet(Concepts concepts) {
		// Atomic names become AtomicConcept.create results, and each top or bottom element adds
		// AtomicConcept.TOP or BOTTOM. A group holding catom A and a top element therefore adds A
		// and TOP.
		ConceptSet cs = new ConceptSet();
		
		XmlObject[] objects;
		
		Named[] names;
		
		names = concepts.getCatomArray();
		
		for (int i = 0; i < names.length; i++) {
			cs.add(AtomicConcept.create(names[i].getName()));
		}
		
		objects = concepts.getTopArray();
		
		for (int i = 0; i < objects.length; i++) {
			cs.add(AtomicConcept.TOP);
		}
		
		objects = concepts.getBottomArray();
		
		for (int i = 0; i < objects.length; i++) {
			cs.add(AtomicConcept.BOTTOM);
		}
		
		return cs;
	}
	
	private String getDigAssertion( Assertion a){
		return a.toDig();
	}
	
    private String getDigTerminologicalAxiom(
            TerminologicalAxiom ta) {
        return ta.toDig();
    }
    
	private String getDigIndividualName(IndividualName in) {
        return in.toDig();
	}

	private String getDigConcept(Concept c) {
        return c.toDig();
	}

	private String getDigRole(AtomicRole r) {
        return r.toDig();
	}

	/**
	 * Puts the individual and the role, separated by a space, into a roleFillers query. Names from
	 * the first individualSet go into a HashSet, so duplicates collapse and reply order is lost.
	 */
	public Set getRFillers(IndividualName individualName, AtomicRole aRole) {
		String rFillers = "<roleFillers id='q4'>" + 
            this.getDigIndividualName(individualName) + " " +
            getDigRole(aRole)+
            "</roleFillers>";
		Set individuals = new HashSet();
		ResponsesDocument responses = this.ask(rFillers);
		
		IndividualSetDocument.IndividualSet[] is = responses.getResponses().getIndividualSetArray();
		
		if (is.length > 0){
			Named[] names = is[0].getIndividualArray();
			if (names.length >0){
				for (int i = 0; i < names.length; i++) {
					individuals.add(IndividualName.create(names[i].getName()));
				}
			}
		}
		
		return  individuals;
	}
	
	/**
	 * The concept's toString output, not its toDig form, becomes the name attribute of a
	 * defconcept tell, and the reply is ignored.
	 */
	public void definePrimitiveConcept(AtomicConcept concept) {
		String conceptString = concept.toString();
		String defConceptString =
			"<defconcept name=\""
			+ conceptString + "\"/>";
		this.tell(defConceptString);
	}

	public void tellKB(TellsDocument aTell) {
		// set the knowledge base uri before telling it to the reasoner
		aTell.getTells().setUri(this.kbURI.toString());
		
		// Unlike tell, this sends a caller-built document as is, with no header added and no
		// parsing step.
		try { 
			// Errors become an unchecked Error; the reply is discarded.
			this.tReasoner.tells(aTell);
		}catch(ReasonerException e){
			throw new Error(e);
		}
	}

    /**
     * Sends each axiom separately through add(TerminologicalAxiom); the boolean results are
     * dropped, so a single failure goes unreported.
     */
    public void addAll(TerminologicalAxiomSet axioms) {
        Iterator it = axioms.iterator();
        while (it.hasNext())
            this.add((TerminologicalAxiom) it.next());
    }

    public URI getKBURI() {
        return this.kbURI;
    }
    
    /** Asks the reasoner for all the concept names.
     *
     */
    public ConceptSet getAllPrimitives() {
        // The reply is read as in realization: the synonym groups of the first conceptSet are
        // flattened into one ConceptSet.
        String allConceptQuery="<allConceptNames id='q5'/>";
        ConceptSet cs = new ConceptSet();
        ResponsesDocument responses = this.ask(allConceptQuery);
        Csynonyms[] synonyms = responses.getResponses().getConceptSetArray();
        if (synonyms.length > 0){
            Concepts[] concepts = synonyms[0].getSynonymsArray();
            if (concepts.length >0){
                for (int j = 0; j < concepts.length; j++) {
                    cs.addAll(this.getConceptSet(concepts[j]));
                }
                return cs;
            }
        }
        return cs;
    }

    /** Uses the Dig facilities to declare the role's range.
     *
     * @param anAtomicRole
     * @param theRangeConcept
     */
    public void defineRange(AtomicRole anAtomicRole, Concept theRangeConcept) {
        String aDIGRole = anAtomicRole.toDig();
        String theDIGRangeConcept = theRangeConcept.toDig();
        // Writes the role first and the range concept second inside a range tell; the reply is not
        // checked.
        String rangeTell =
            "<range>" + aDIGRole +
            theDIGRangeConcept +
            "</range>";
		this.tell(rangeTell);
    }

    /** Uses Dig facilities to declare the role's Domain.
     *
     * @param aRole
     * @param theDomainExpression
     */
    public void defineDomain(AtomicRole aRole, Concept theDomainExpression) {
        String aDIGRole = aRole.toDig();
        String theDIGDomainConcept = theDomainExpression.toDig();
        // Same layout as defineRange, but inside a domain element; the reply is not checked.
        String domainTell =
            "<domain>" + aDIGRole +
            theDIGDomainConcept + "</domain>";
		this.tell(domainTell);
    }

    /** Releases the knowledge base on the reasoner.
     *
     * @throws java.lang.Throwable
     */
    protected void finalize() throws Throwable {
        // Releases the server-side knowledge base when this object is finalized, guarded against a
        // URI that was never set.
        if (this.kbURI!=null)
            this.tReasoner.releaseKB(this.kbURI);
        super.finalize();
    }

    public ConceptSet parents(Concept c) {
        ConceptSet toReturn = new ConceptSet();
        // Sends a parents query on c's DIG form and reads the reply with the same conceptSet
        // handling as getAllPrimitives.
        String parentsAskBody =
                "<parents>"+c.toDig()+"</parents>";
        ResponsesDocument responses = this.ask(parentsAskBody);
        Csynonyms[] synonyms = responses.getResponses().getConceptSetArray();
        if (synonyms.length > 0){
            Concepts[] concepts = synonyms[0].getSynonymsArray();
            if (concepts.length >0){
                for (int j = 0; j < concepts.length; j++) {
                    toReturn.addAll(this.getConceptSet(concepts[j]));
                }
                return toReturn;
            }
        }
        return toReturn;
    }
}
