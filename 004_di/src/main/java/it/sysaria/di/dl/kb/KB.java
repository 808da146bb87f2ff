/*
 * Keeps a local description-logic knowledge base (an ABox holding a TBox) alongside a DIG reasoner
 * reached by URL. A two-way lookup table translates between URI strings and the short symbolic
 * names the reasoner works with. Each tell goes to the reasoner first, and it is stored locally
 * and passed to Observers only when the reasoner accepts it. tellKB is the bulk path: it
 * translates a DIG tells document into ALCN axioms and assertions, drops what lies outside the
 * allowed namespaces, rewrites synonyms of anonymous concepts, tells the rest, purges concepts
 * that failed to translate and then pushes role domains and ranges. Queries either delegate to the
 * reasoner or map its symbolic answers back to URIs, and role-filler answers are cached in the
 * ABox.
 */
package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AllConceptDescription;
import it.sysaria.di.alcn.AndOrConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.alcn.NegatedConceptDescription;
import it.sysaria.di.alcn.NumberRestrictionConceptDescription;
import it.sysaria.di.alcn.SomeAllConceptDescription;
import it.sysaria.di.alcn.SomeConceptDescription;
import it.sysaria.di.dl.dig2alcn.DIGTranslator;
import it.sysaria.di.dl.dig2alcn.MalformedDIGConceptException;
import it.sysaria.di.dl.dig2alcn.UnknownDIGAssertionException;
import it.sysaria.di.dl.dig2alcn.UnknownDIGConceptException;
import it.sysaria.di.dl.reasoner.Reasoner;
import it.sysaria.di.dl.reasoner.dig.DigReasoner;
import it.sysaria.di.utils.EmptyQueueException;
import it.sysaria.di.utils.Queue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.XMLSerializer;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.kr.dl.dig.v1_1.ConceptPair;
import org.kr.dl.dig.v1_1.InstanceofDocument;
import org.kr.dl.dig.v1_1.Named;
import org.kr.dl.dig.v1_1.RelatedDocument;
import org.kr.dl.dig.v1_1.RoleConceptPair;
import org.kr.dl.dig.v1_1.TellsDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class KB extends Observable {
	/**
	 * Letter prefix of the next generated symbolic name; it is static, so every KB instance draws
	 * from the same sequence and two instances never receive the same fresh name from assignValue.
	 */
	protected static StringBuffer theString = new StringBuffer("a");

	/**
	 * Digit suffix 0..9 paired with theString; when it reaches 10 it wraps to 0 and theString
	 * advances, as traced in assignValue.
	 */
	protected static int theSeed = 0;

	private ABox abox;

	private Reasoner reasoner;

	/**
	 * Holds both directions: createSymbol stores URI string to symbol and symbol to URI string,
	 * and the methods below look it up either way (for example retrieval maps URI to symbol,
	 * toString maps symbol to URI).
	 */
	private HashMap lookupTable = new HashMap();

	/**
	 * Atomic concepts collected while equalities or disjoint groups fail to translate; epurate
	 * removes them from the local stores after each tellKB, and nothing in this class clears the
	 * set.
	 */
	private ConceptSet trashConcepts = new ConceptSet();

	/**
	 * Union of the roles named in the ABox and those known to the TBox, built by adding the TBox
	 * roles into the set returned by the ABox.
	 */
	public Set getRoles() {
		Set toReturn = abox.getRoleSet();
		toReturn.addAll(abox.tbox.getRoleSet());
		return toReturn;
	}
	
	/**
	 * Copy constructor: the new KB shares the source's lookup table and reasoner, copies the
	 * individual-name set and filler cache into a fresh ABox, then replays every assertion and
	 * axiom through add, so each is sent to the shared reasoner again and is kept only if it
	 * accepts it.
	 */
	public KB(KB aKB) {
		this.lookupTable = aKB.lookupTable;
		Iterator it = aKB.getABox().iterator();
		this.reasoner = aKB.reasoner;
		// A new Observable has no observers yet, so the notifications fired by the replayed add
		// calls below reach no one.
		this.abox = new ABox(this.reasoner);
		abox.individualNames = new HashSet(aKB.abox.individualNames);
		abox.individualFillersMap = new HashMap(aKB.abox.individualFillersMap);
		while (it.hasNext()) {
			Assertion anAssertion = (Assertion) it.next();
			add(anAssertion);
		}
		it = aKB.getABox().getTBox().iterator();
		// Domains, ranges and primitives are copied as new collections before the axioms are
		// replayed, so changes to the copy do not show in the source's maps.
		abox.tbox.domains = new HashMap(aKB.abox.tbox.domains);
		abox.tbox.ranges = new HashMap(aKB.abox.tbox.ranges);
		abox.tbox.primitives = new ConceptSet(aKB.abox.tbox.primitives);
		while (it.hasNext()) {
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			add(anAxiom);
		}
		System.out.println("Role set size "+getRoles().size());
	}

	/**
	 * Builds an empty KB bound to the reasoner at reasonerURL; the lookup table starts empty until
	 * setLookupTable or createSymbol fills it.
	 */
	public KB(String reasonerURL, String aReasonerName) {
		this.reasoner = new DigReasoner(reasonerURL, aReasonerName);
		this.abox = new ABox(new TBox(reasoner));
	}

	/**
	 * Like the two-argument constructor, but on the reasoner's knowledge base of the given URI.
	 */
	public KB(String reasonerURL, String aReasonerName, String aKBURI) throws URISyntaxException {
		this.reasoner = new DigReasoner(reasonerURL, aReasonerName, aKBURI);
		this.abox = new ABox(new TBox(reasoner));
	}

	/**
	 * Reasoner first, local store second: if the reasoner refuses the assertion it is neither
	 * stored in the ABox nor announced, so the local mirror holds only what the reasoner took.
	 */
	public boolean add(Assertion anAssertion) {
		boolean response = reasoner.add(anAssertion);
		if (response) {
			abox.add(anAssertion);
			// java.util.Observable only delivers notifyObservers after setChanged, so dropping
			// this line would silence every observer.
			setChanged();
			notifyObservers(anAssertion);
		}
		return response;
	}

	/**
	 * Same order as add(Assertion): the axiom reaches the TBox and observers only when the
	 * reasoner returns true.
	 */
	public boolean add(TerminologicalAxiom ta) {
		boolean response = reasoner.add(ta);
		if (response) {
			abox.getTBox().add(ta);
			setChanged();
			notifyObservers(ta);
		}
		return response;

	}

	public Set retrieval(URI atomicConceptURI) {
		String atomicConceptURIString = atomicConceptURI.toString();
		return retrieval(atomicConceptURIString);
	}
	
	/**
	 * Translates the URI string into its symbolic name before asking the reasoner; the answer
	 * holds IndividualName objects, not URIs (retrievalURIs maps them back).
	 */
	public Set retrieval(String atomicConceptURIString)
	{
		String atomicConceptSymbolicName = (String)lookupTable.get(atomicConceptURIString);
		return retrieval(AtomicConcept.create(atomicConceptSymbolicName));
	}

	/**
	 * Copies the reasoner's array into a HashSet, so repeated names collapse and the order of the
	 * array is lost.
	 */
	public Set retrieval(Concept c) {
		IndividualName[] toReturnArray = reasoner.retrieval(c);
		Set toReturn = new HashSet();
		for (int i = 0; i < toReturnArray.length; i++) {
			toReturn.add(toReturnArray[i]);
		}
		return toReturn;
	}

	public ConceptSet realization(IndividualName in) {
		return reasoner.realization(in);
	}

	public boolean instanceOf(IndividualName in, Concept c) {
		return reasoner.instanceOf(in, c);
	}

	public boolean satisfiable(Concept c) {
		return reasoner.satisfiable(c);
	}

	public boolean subsumes(Concept c, Concept d) {
		return reasoner.subsumes(c, d);
	}

	public ABox getABox() {
		return abox;
	}

	public void setLookupTable(HashMap aLookupTable) {
		this.lookupTable = aLookupTable;
	}

	/**
	 * Keeps only the most specific concepts the individual is realized under. Each concept is
	 * removed from the reasoner's answer as it is visited, so the second iterator sees only
	 * concepts not yet visited; the concept is dropped if subsumes(it, other) holds against any of
	 * those or against one already kept. Example: answer {Person, Student} with subsumes(Person,
	 * Student) true; visiting Person first, the rest is {Student}, so Person is dropped; Student
	 * then faces nothing and is kept, giving {Student}.
	 */
	public ConceptSet realization(URI anUri) {
		String individualSymbolicName = (String) lookupTable.get(anUri.toString());
		IndividualName individualName = IndividualName.create(individualSymbolicName);
		ConceptSet reasonerResponse = realization(individualName);
		ConceptSet toReturn = new ConceptSet();
		Iterator it = reasonerResponse.iterator();
		while (it.hasNext()) {
			Concept aConcept = (Concept) it.next();
			// Removing through the outer iterator is the only change made to reasonerResponse
			// while it is being walked, which keeps that iterator valid; it also empties the set
			// the reasoner returned.
			it.remove();
			Iterator other = reasonerResponse.iterator();
			boolean found = false;
			while (!found && other.hasNext()) {
				Concept anotherConcept = (Concept) other.next();
				found = this.subsumes(aConcept, anotherConcept);
			}
			other = toReturn.iterator();
			while (!found && other.hasNext()) {
				Concept existing = (Concept) other.next();
				found = this.subsumes(aConcept, existing);
			}
			if (!found)
				toReturn.add(aConcept);

		}

		return toReturn;
	}

	/**
	 * Renders the TBox primitives, axioms, role domains and ranges and the ABox assertions using
	 * raw symbolic names; toString maps the same text back to URI fragments.
	 */
	protected String toUnMappedString() {
		String toReturn = "";
		Iterator it = abox.getTBox().getPrimitives();
		toReturn += "\n T-Box primitives \n";
		while (it.hasNext())
			toReturn += it.next() + "\n";
		it = abox.getTBox().iterator();
		toReturn += "\n T-Box axioms\n";
		while (it.hasNext())
			toReturn += it.next() + "\n";

		toReturn += "\n Roles axioms \n";

		it = this.getABox().getTBox().getRoles();
		while (it.hasNext()) {
			String aRoleName = (String) it.next();
			toReturn += "\n" + aRoleName + "\n";
			toReturn += "Domain: " + this.getABox().tbox.getDomain(AtomicRole.create(aRoleName));
			toReturn += "\n Range: " + this.getABox().tbox.getRange(AtomicRole.create(aRoleName));
		}

		toReturn += "\n A-Box axioms\n";
		it = abox.iterator();
		while (it.hasNext())
			toReturn += it.next() + "\n";

		return toReturn;
	}

	/**
	 * Each axiom goes through add, so an axiom the reasoner refuses is skipped silently and the
	 * rest still go on.
	 */
	public void addAll(TerminologicalAxiomSet tas) {
		Iterator it = tas.iterator();
		while (it.hasNext()) {
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			add(anAxiom);
		}
	}

	/**
	 * Collects the roles for which the individual is the subject of a role assertion in the local
	 * ABox; assertions where it is only the filler are not counted.
	 */
	public Set getRolesInvolving(URI anIndividualURI) {
		Iterator it = abox.iterator();
		Set toReturn = new HashSet();
		String individualSymbolicName = (String) lookupTable.get(anIndividualURI.toString());
		while (it.hasNext()) {
			Assertion anAssertion = (Assertion) it.next();
			if (anAssertion instanceof RoleAssertion) {
				String roleIndividual = ((RoleAssertion) anAssertion).individualName.toString();
				AtomicRole role = ((RoleAssertion) anAssertion).atomicRole;
				// compareTo equal to zero is plain string equality between the assertion's subject
				// name and the mapped symbolic name.
				if (roleIndividual.compareTo(individualSymbolicName) == 0)
					toReturn.add(role);
			}
		}
		return toReturn;
	}

	public HashMap getLookupTable() {
		return lookupTable;
	}

	public Set getRFillers(URI anIndividualURI, AtomicRole role) {
		return getRFillers(anIndividualURI.toString(),role);
	}
	
	/**
	 * Returns filler URIs mapped back from the reasoner's symbolic names. A filler missing from
	 * the table adds null. The result is cached under the individual's URI string and the role.
	 */
	public Set getRFillers(String anIndividualURIString, AtomicRole role) {
		// A non-null result from the ABox cache means these fillers were computed before, and the
		// cached set is returned without asking the reasoner.
		Set toReturn = getCachedRoleFillers(anIndividualURIString, role);
		if (toReturn != null)
			return toReturn;
		String individualSymbolicName = (String) lookupTable.get(anIndividualURIString);
		IndividualName individualName = IndividualName.create(individualSymbolicName);
		toReturn = new HashSet();
		Iterator it = reasoner.getRFillers(individualName, role).iterator();
		while (it.hasNext()) {
			String fillerSybolicName = it.next().toString();
			// Fillers come back as symbolic names and are turned into URI strings through the
			// two-way table.
			String fillerURIString = (String) lookupTable.get(fillerSybolicName);
			toReturn.add(fillerURIString);
		}
		abox.cacheRFillers(anIndividualURIString, role, toReturn);
		return toReturn;
	}
	
	/**
	 * Symbolic variant: same caching scheme as the URI-string variant, but both the cache key and
	 * the returned elements are symbolic names rather than URIs.
	 */
	public Set getRFillers(IndividualName anIndividualName, AtomicRole role) {
		Set toReturn = getCachedRoleFillers(anIndividualName, role);
		if (toReturn != null)
			{
			System.out.println("Role fillers Cache hit!");
			return toReturn;
			}
		toReturn = new HashSet();
		Iterator it = reasoner.getRFillers(anIndividualName, role).iterator();
		while (it.hasNext()) {
			String fillerSybolicName = it.next().toString();
			toReturn.add(fillerSybolicName);
		}
		abox.cacheRFillers(anIndividualName.toString(), role, toReturn);
		return toReturn;
	}
	
	private Set getCachedRoleFillers(String anIndividualURIString, AtomicRole aRole) {
		return abox.getIndividualFillerMaps(anIndividualURIString, aRole);
	}
	
	private Set getCachedRoleFillers(IndividualName anIndividualName, AtomicRole aRole) {
		return abox.getIndividualFillerMaps(anIndividualName.toString(), aRole);
	}

	/**
	 * Unlike add, the primitive is recorded locally before the reasoner is told and observers are
	 * notified whatever the reasoner does.
	 */
	public void definePrimitiveConcept(AtomicConcept aConcept) {
		abox.tbox.definePrimitive(aConcept);
		reasoner.definePrimitiveConcept(aConcept);
		setChanged();
		notifyObservers(aConcept);
	}

	/**
	 * Equivalence is tested as subsumption in both directions, costing two reasoner calls; the
	 * second is skipped when the first is false.
	 */
	public boolean areEquivalent(Concept firstConcept, Concept secondConcept) {
		if (subsumes(firstConcept, secondConcept) && subsumes(secondConcept, firstConcept)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The URI is first mapped to its symbolic name; a URI absent from the table gives
	 * IndividualName.create a null name.
	 */
	public boolean instanceOf(URI individualURI, Concept aConcept) 
	{
		IndividualName individualName = IndividualName.create((String)lookupTable.get(individualURI.toString()));
		return instanceOf(individualName, aConcept);
	}

	/**
	 * Serializes the DOM to a temporary file in the working directory, reparses it with XMLBeans
	 * as a DIG tells document and processes it; any checked failure is rethrown wrapped in Error,
	 * so callers see no checked exceptions.
	 */
	public void tellKB(Document theDIGKB, Set allowedNamespace) {
		File temp;
		temp = new File("temp" + System.currentTimeMillis() + ".txt");
		XMLSerializer aSerializer = new XMLSerializer();
		try {
			aSerializer.setOutputByteStream(new FileOutputStream(temp));
			aSerializer.serialize(theDIGKB);
			TellsDocument aTellDocument = TellsDocument.Factory.parse(temp);
			processTells(aTellDocument, allowedNamespace);
			// The temporary file is only registered for removal at JVM exit, so it stays on disk
			// while the program runs.
			temp.deleteOnExit();
		} catch (FileNotFoundException e) {
			throw new Error(e);
		} catch (IOException e) {
			throw new Error(e);
		} catch (XmlException e) {
			throw new Error(e);
		}

	}

	/**
	 * Order matters here. Primitive concepts, ranges and domains are recorded first, then
	 * equalities, instances, relations, disjoints and inclusions are translated into two pending
	 * sets. Those sets are filtered by namespace and anonymous synonyms are substituted before
	 * anything reaches the reasoner. After the tells, epurate strips trashed concepts from the
	 * local stores and the domains and ranges, so pushDomainsAndRanges sends the cleaned versions.
	 */
	private void processTells(TellsDocument tell, Set allowedNamespaces) {
		TellsDocument.Tells tells = tell.getTells();
		InstanceofDocument.Instanceof[] instanceOfs = tells.getInstanceofArray();
		RelatedDocument.Related[] relateds = tells.getRelatedArray();
		Named[] conceptDefs = tells.getDefconceptArray();
		RoleConceptPair[] ranges = tells.getRangeArray();
		RoleConceptPair[] domains = tells.getDomainArray();
		ConceptPair[] equalities = tells.getEqualcArray();
		org.kr.dl.dig.v1_1.Concepts[] disjoints = tells.getDisjointArray();
		ConceptPair[] subsumed = tells.getImpliescArray();
		processDefConcepts(conceptDefs, allowedNamespaces);
		processRanges(ranges, allowedNamespaces);
		processDomains(domains, allowedNamespaces);
		// processEqualities must run before processDisjoints only in that both add to
		// trashConcepts; the equalities set is created here and the disjoint and inclusion axioms
		// are appended to it.
		TerminologicalAxiomSet axioms = processEqualities(equalities);
		AssertionSet aboxAssertions = processInstaceOfs(instanceOfs);
		aboxAssertions.addAll(processRelateds(relateds));
		axioms.addAll(processDisjoints(disjoints));
		axioms.addAll(processImpliescs(subsumed));
		filter(axioms, allowedNamespaces);
		filterAnonymous(axioms);
		filter(aboxAssertions, allowedNamespaces);
		this.addAll(axioms);
		this.addAll(aboxAssertions);
		epurate();
		pushDomainsAndRanges();
	}

	/**
	 * For every TBox role, a domain D is announced to observers as the inclusion (some R.TOP) ⊑ D
	 * and a range C as TOP ⊑ (all R.C); these axioms are not added to the TBox, and the reasoner
	 * instead receives them through defineDomain and defineRange.
	 */
	private void pushDomainsAndRanges() {
		TBox myTBox = abox.tbox;
		Iterator it = myTBox.getRoles();
		while (it.hasNext()) {
			AtomicRole aRole = AtomicRole.create((String) it.next());
			Concept domain = myTBox.getDomain(aRole);
			Concept range = myTBox.getRange(aRole);
			if (domain != null) {
				SomeConceptDescription some = SomeConceptDescription.create(aRole, AtomicConcept.TOP);
				TerminologicalAxiom domainAxiom = InclusionConcepts.create(some, domain);
				setChanged();
				this.notifyObservers(domainAxiom);
				reasoner.defineDomain(aRole, domain);
			}
			if (range != null) {
				AllConceptDescription all = AllConceptDescription.create(aRole, range);
				TerminologicalAxiom rangeAxiom = InclusionConcepts.create(AtomicConcept.TOP, all);
				setChanged();
				this.notifyObservers(rangeAxiom);
				reasoner.defineRange(aRole, range);
			}
		}
	}

	/**
	 * Rewrites equalities that give an anonymous atomic concept (one whose mapped URI has no '#')
	 * a synonym. Each such equality becomes a Substitution replacing the anonymous side by the
	 * other side, the left side being preferred when it qualifies. Substitutions are applied from
	 * a queue to the pending axioms and to the TBox domains and ranges.
	 */
	private void filterAnonymous(TerminologicalAxiomSet axioms) {
		// Iterates over a copy because applySubstitution later changes the axiom set passed in.
		Iterator it = (new TerminologicalAxiomSet(axioms)).iterator();
		Substitution aSubstitution;
		Queue q = new Queue();
		while (it.hasNext()) {
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			if (isAnAnonymSynonym(anAxiom)) {
				Concept left = ((EqualitieConcepts) anAxiom).getLeftHand();
				Concept right = ((EqualitieConcepts) anAxiom).getRightHand();
				try {
					if (left instanceof AtomicConcept && belongsSymbol(left.toString(), new HashSet())) {
						aSubstitution = new Substitution((AtomicConcept) left, right);
					} else {
						// isAnAnonymSynonym returned true and the left side did not qualify, so
						// the right side is the anonymous atomic concept and the cast holds.
						aSubstitution = new Substitution((AtomicConcept) right, left);
					}
					q.enqueue(aSubstitution);
				} catch (UnknownSymbolicName e) {
					aSubstitution = new Substitution((AtomicConcept) right, left);
				}
			}
		}
		while (!q.isEmpty()) {
			try {
				boolean found = false;
				aSubstitution = (Substitution) q.dequeue();
				List subsList = q.toList();
				Iterator qIt = subsList.iterator();
				// A substitution that involves another one still queued is put back at the tail,
				// so it is applied only after the ones it involves have been applied and dropped
				// from the queue.
				while (qIt.hasNext() && !found) {
					Substitution anotherSubstitution = (Substitution) qIt.next();
					found = aSubstitution.involves(anotherSubstitution);
				}
				if (!found) {
					axioms.applySubstitution(aSubstitution);
					// Domains and ranges equal to the anonymous concept are rewritten too, so
					// pushDomainsAndRanges later sends the synonym instead.
					substituteInDomainsAndRanges(aSubstitution.getConcept2Substitute(), aSubstitution.getSubstitute());
				} else
					q.enqueue(aSubstitution);
			} catch (EmptyQueueException e) {
				System.out.println("Quite impossible: Donkeys can fly!");
			}
		}
	}

	/**
	 * First removes every trashed concept from the TBox axioms, the ABox assertions and the role
	 * domains and ranges; then drops from the primitive set every primitive whose mapped value has
	 * no '#', while a primitive missing from the lookup table stays.
	 */
	private void epurate() {
		// Iterates a copy of trashConcepts, so the loop works on a fixed snapshot.
		ConceptSet temp = new ConceptSet(trashConcepts);
		Iterator it = temp.iterator();
		TerminologicalAxiomSet tBoxAxioms = abox.getTBox().tbox;
		AssertionSet aBoxAxioms = abox.abox;
		while (it.hasNext()) {
			AtomicConcept damnedConcept = (AtomicConcept) it.next();
			tBoxAxioms.remove(damnedConcept);
			aBoxAxioms.remove(damnedConcept);
			removeFromDomainsAndRanges(damnedConcept);
		}
		it = abox.tbox.getPrimitives();
		ConceptSet toRemove = new ConceptSet();
		while (it.hasNext()) {
			AtomicConcept aPrimitive = (AtomicConcept) it.next();
			try {
				if (belongsSymbol(aPrimitive.toString(), new HashSet()))
					toRemove.add(aPrimitive);
			} catch (UnknownSymbolicName name) {

			}
		}
		abox.tbox.removeAllPrimitives(toRemove);
	}

	/**
	 * Strips the concept out of each role's domain and range; when Concept.remove returns null
	 * nothing is left, and the domain or range becomes TOP so the role keeps one.
	 */
	private void removeFromDomainsAndRanges(AtomicConcept damnedConcept) {
		TBox myTBox = getABox().getTBox();
		Iterator it = myTBox.getRoles();
		while (it.hasNext()) {
			AtomicRole aRole = AtomicRole.create((String) it.next());
			Concept aDomain = myTBox.getDomain(aRole);
			Concept aRange = myTBox.getRange(aRole);
			if (aDomain != null) {
				Concept epuratedDomain = aDomain.remove(damnedConcept);
				if (epuratedDomain != null)
					myTBox.addDomain(aRole, epuratedDomain);
				else
					myTBox.addDomain(aRole, AtomicConcept.TOP);
			}
			if (aRange != null) {
				Concept epuratedRange = aRange.remove(damnedConcept);
				if (epuratedRange != null)
					myTBox.addRange(aRole, epuratedRange);
				else
					myTBox.addRange(aRole, AtomicConcept.TOP);
			}
		}
	}

	/**
	 * Translates each DIG disjoint group; a group that fails translation marks its first atomic
	 * concept for removal by epurate, and impossible or empty groups are only logged.
	 */
	private TerminologicalAxiomSet processDisjoints(org.kr.dl.dig.v1_1.Concepts[] disjoints) {
		TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
		TerminologicalAxiomSet disjointAxiomsResult = new TerminologicalAxiomSet();
		for (int i = 0; i < disjoints.length; i++) {
			try {
				disjointAxiomsResult = processDisjoint(disjoints[i]);
			} catch (ImpossibleDisjunctionException e) {
				System.out.println("Skipped Impossible disjunction" + disjoints[i]);
			} catch (UnknownDIGConceptException e) {
				Named[] definitionAtomArray = disjoints[i].getCatomArray();
				if (definitionAtomArray.length > 0) {
					// Only the first named atom of the group is trashed; a group without atoms is
					// dropped without trashing anything.
					AtomicConcept aConceptToGetRidOf = AtomicConcept.create(definitionAtomArray[0].getName());
					trashConcepts.add(aConceptToGetRidOf);
					System.out.println("Trashing " + getMappedString(aConceptToGetRidOf));
				}

			} catch (EmptyDisjunctionException e) {
				System.out.println("Skipped empty disjunction" + disjoints[i]);
			}
			toReturn.addAll(disjointAxiomsResult);
		}
		return toReturn;
	}

	/**
	 * Translates every member of the group, one DIG construct kind at a time, into a single
	 * ConceptSet while counting members. Fewer than two members is reported as an unknown concept,
	 * which sends the group to trashing. Each axiom pairs the first member with one other member:
	 * disjoint(A, B, C) yields A ⊑ not B and A ⊑ not C. Duplicates count but collapse in the set,
	 * so disjoint(A, A) counts 2, leaves {A} and throws ImpossibleDisjunctionException.
	 */
	private TerminologicalAxiomSet processDisjoint(org.kr.dl.dig.v1_1.Concepts concepts)
			throws ImpossibleDisjunctionException, EmptyDisjunctionException, UnknownDIGConceptException {
		ConceptSet disjointConcepts = new ConceptSet();
		Concept[] equivalentConceptsAsArray;
		int actualConceptCount = 0;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getAllArray(), DIGTranslator.ALL);
		actualConceptCount += equivalentConceptsAsArray.length;
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getSomeArray(),
				DIGTranslator.SOME);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getAndArray(),
				DIGTranslator.AND);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getOrArray(),
				DIGTranslator.OR);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getAtleastArray(),
				DIGTranslator.ATLEAST);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getAtmostArray(),
				DIGTranslator.ATMOST);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getNotArray(),
				DIGTranslator.NOT);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getCatomArray(),
				DIGTranslator.ATOMIC);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getTopArray(),
				DIGTranslator.TOP);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(concepts.getBottomArray(),
				DIGTranslator.BOTTOM);
		disjointConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		if (actualConceptCount <= 1)
			throw new UnknownDIGConceptException();
		Iterator it = disjointConcepts.iterator();
		if (it.hasNext()) {
			TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
			Concept firstConcept = ((Concept) it.next());
			// The first member is removed from the set so the loop below pairs it only with the
			// other members and never with itself.
			disjointConcepts.remove(firstConcept);
			it = disjointConcepts.iterator();
			while (it.hasNext()) {
				Concept secondHand = NegatedConceptDescription.create((Concept) it.next());
				TerminologicalAxiom anAxiom = InclusionConcepts.create(firstConcept, secondHand);
				toReturn.add(anAxiom);
			}
			if (toReturn.size() < 1)
				throw new ImpossibleDisjunctionException("Trivial equalitie" + concepts);
			else
				return toReturn;
		} else
			throw new EmptyDisjunctionException();

	}

	/**
	 * Replaces a domain or range only when it equals the anonymous concept as a whole; an
	 * anonymous concept nested inside a larger domain expression is left as it is.
	 */
	private void substituteInDomainsAndRanges(AtomicConcept anonymConcept, Concept anonymSynonym) {
		TBox myTbox = abox.tbox;
		Iterator it = myTbox.getRoles();
		while (it.hasNext()) {
			String aRoleName = (String) it.next();
			AtomicRole aRole = AtomicRole.create(aRoleName);
			Concept aRoleDomain = myTbox.getDomain(aRole);
			Concept aRoleRange = myTbox.getRange(aRole);
			if (aRoleDomain != null)
				if (aRoleDomain.equals(anonymConcept))
					myTbox.addDomain(aRole, anonymSynonym);
			if (aRoleRange != null)
				if (aRoleRange.equals(anonymConcept))
					myTbox.addRange(aRole, anonymSynonym);
		}
	}

	/**
	 * True for an equality with at least one atomic side that belongsSymbol with an empty
	 * namespace set accepts, meaning its mapped value has no '#'; unknown symbols and all other
	 * axiom kinds give false.
	 */
	private boolean isAnAnonymSynonym(TerminologicalAxiom anAxiom) {
		if (anAxiom instanceof EqualitieConcepts) {
			EqualitieConcepts anAxiomAsEqualitie = (EqualitieConcepts) anAxiom;
			Concept leftHand = anAxiomAsEqualitie.getLeftHand();
			Concept rightHand = anAxiomAsEqualitie.getRightHand();
			try {
				if (!(leftHand instanceof AtomicConcept && belongsSymbol(leftHand.toString(), new HashSet()))
						&& !(rightHand instanceof AtomicConcept && belongsSymbol(rightHand.toString(), new HashSet()))) {
					return false;
				}
				return true;
			} catch (UnknownSymbolicName e) {
				return false;
			}
		} else
			return false;
	}

	/**
	 * A DIG range is translated as an all-restriction so its role and filler can be read off. A
	 * range concept that subsumes TOP adds nothing and is skipped, as is one outside the allowed
	 * namespaces. A translation that is not an AllConceptDescription raises ClassCastException and
	 * is logged and skipped.
	 */
	private void processRanges(RoleConceptPair[] ranges, Set allowedNamespaces) {
		for (int i = 0; i < ranges.length; i++) {
			try {
				AllConceptDescription theRangeExpression = (AllConceptDescription) DIGTranslator.toALCN(ranges[i],
						DIGTranslator.ALL);
				AtomicRole aRole = theRangeExpression.getRole();
				Concept theRangeConcept = theRangeExpression.getConcept();
				if (!theRangeConcept.subsumes(AtomicConcept.TOP, this) && accept(theRangeExpression, allowedNamespaces))
					defineRange(aRole, theRangeConcept);
			} catch (UnknownDIGConceptException e) {
				System.out.println("Skipped range as it has an unknown Concept: " + ranges[i]);
			} catch (ClassCastException e) {
				System.out.println("Skipped range as it cannot be cast as AllConceptDescription" + ranges[i]);
			}
		}
	}

	private void processDomains(RoleConceptPair[] domains, Set allowedNamespaces) {
		for (int i = 0; i < domains.length; i++) {
			try {
				// The domain is also translated through the ALL form and only its inner concept is
				// kept; the role is read from the DIG ratom element.
				Concept theDomainExpression = DIGTranslator.toALCN(domains[i], DIGTranslator.ALL);
				theDomainExpression = ((AllConceptDescription) theDomainExpression).getConcept();
				AtomicRole aRole = AtomicRole.create(domains[i].getRatom().getName());
				if (accept(theDomainExpression, allowedNamespaces)) {
					Concept formerDomain = getABox().getTBox().getDomain(aRole);
					// Example: if the former domain is Student and the new expression Person
					// subsumes Student, the more specific Student stays; a new expression that
					// does not subsume the former one replaces it.
					if (formerDomain == null || !theDomainExpression.subsumes(formerDomain, this)) {
						// The domain should be defined only if not already
						// defined or if the new expression is more meaningful
						defineDomain(aRole, theDomainExpression);
					}
				}
			} catch (UnknownDIGConceptException e) {
				System.out.println("Skipped domain as it has an unknown Concept: " + domains[i]);
			} catch (ClassCastException e) {
				System.out.println("Skipped domain as it cannot be cast " + domains[i]);
			}
		}
	}

	private void defineDomain(AtomicRole role, Concept theDomainExpression) {
		getABox().getTBox().addDomain(role, theDomainExpression);
	}

	private void defineRange(AtomicRole role, Concept theRangeConcept) {
		getABox().getTBox().addRange(role, theRangeConcept);
	}

	/**
	 * A concept becomes primitive only when both tests pass, which together mean its mapped URI
	 * contains '#' and the part up to and including '#' is an allowed namespace. Names missing
	 * from the lookup table are logged and skipped.
	 */
	private void processDefConcepts(Named[] conceptDefs, Set allowedNamespaces) {
		for (int i = 0; i < conceptDefs.length; i++) {
			Named aDef = conceptDefs[i];
			String aConceptSymbolicName = aDef.getName();
			try {
				if (belongsSymbol(aConceptSymbolicName, allowedNamespaces)
						&& !belongsSymbol(aConceptSymbolicName, new HashSet()))
					definePrimitiveConcept(AtomicConcept.create(aConceptSymbolicName));
			} catch (UnknownSymbolicName e) {
				System.out.println("The concept symbolic: " + aConceptSymbolicName
						+ " name does not belong to the inner lookup table, it will be skipped ");
			}
		}
	}

	/**
	 * Filters in place by removing rejected assertions from the caller's set while iterating over
	 * a copy, so the iterator is never disturbed.
	 */
	private void filter(AssertionSet aboxAssertions, Set allowedNamespace) {
		AssertionSet temp = new AssertionSet(aboxAssertions);
		Iterator it = temp.iterator();
		while (it.hasNext()) {
			Assertion anAssertion = (Assertion) it.next();
			if (!accept(anAssertion, allowedNamespace))
				aboxAssertions.remove(anAssertion);
		}
	}

	/**
	 * A concept assertion passes when its concept is TOP, or an atomic concept in an allowed
	 * namespace whose mapped value has '#'; any other atomic concept fails. A complex concept
	 * passes when the concept is accepted and the individual's namespace is allowed, so the
	 * individual is checked only in that last case. A role assertion needs the role, subject and
	 * filler all in allowed namespaces. An unknown symbol rejects the assertion.
	 */
	private boolean accept(Assertion anAssertion, Set allowedNamespace) {
		if (anAssertion instanceof ConceptAssertion) {
			Concept aConcept = ((ConceptAssertion) anAssertion).getConcept();
			String individualSymbolicName = ((ConceptAssertion) anAssertion).getIndividualName().toString();
			boolean toReturn = false;
			try {
				if ((aConcept instanceof AtomicConcept && aConcept.equals(AtomicConcept.TOP))
						|| ((aConcept instanceof AtomicConcept && accept(aConcept, allowedNamespace) && !belongsSymbol(
								aConcept.toString(), new HashSet())))) {
					toReturn = true;
				} else if (aConcept instanceof AtomicConcept)
					toReturn = false;
				else if (accept(aConcept, allowedNamespace) && belongsSymbol(individualSymbolicName, allowedNamespace))
					toReturn = true;
			} catch (UnknownSymbolicName e) {
				System.out.println("Individual symbolic name not present in the lookup table, the assertion: "
						+ anAssertion + " will be skipped");
				toReturn = false;
			}
			return toReturn;
		} else if (anAssertion instanceof RoleAssertion) {
			AtomicRole aRole = ((RoleAssertion) anAssertion).getAtomicRole();
			String individualSymbolicName = ((RoleAssertion) anAssertion).getIndividualName().toString();
			String fillerSymbolicName = ((RoleAssertion) anAssertion).getFiller().toString();
			boolean toReturn = false;
			try {
				if (accept(aRole, allowedNamespace) && belongsSymbol(individualSymbolicName, allowedNamespace)
						&& belongsSymbol(fillerSymbolicName, allowedNamespace))
					toReturn = true;
			} catch (UnknownSymbolicName e) {
				System.out.println("Individual or filler symbolic name not present in the lookup table, the assertion: "
						+ anAssertion + " will be skipped");
				toReturn = false;
			}
			return toReturn;
		} else
			return false;
	}

	/**
	 * Same in-place filtering over a copy as for assertions.
	 */
	private void filter(TerminologicalAxiomSet axioms, Set allowedNamespace) {
		TerminologicalAxiomSet temp = new TerminologicalAxiomSet(axioms);
		Iterator it = temp.iterator();
		while (it.hasNext()) {
			TerminologicalAxiom anAxiom = (TerminologicalAxiom) it.next();
			if (!accept(anAxiom, allowedNamespace))
				axioms.remove(anAxiom);
		}
	}

	/**
	 * An equality or inclusion is kept only when both sides are accepted; any other axiom kind is
	 * rejected.
	 */
	private boolean accept(TerminologicalAxiom anAxiom, Set allowedNamespace) {
		if (anAxiom instanceof EqualitieConcepts) {
			EqualitieConcepts anAxiomAsEqualitie = (EqualitieConcepts) anAxiom;
			Concept leftHand = anAxiomAsEqualitie.getLeftHand();
			Concept rightHand = anAxiomAsEqualitie.getRightHand();
			if (accept(leftHand, allowedNamespace) && accept(rightHand, allowedNamespace))
				return true;
			else
				return false;
		} else if (anAxiom instanceof InclusionConcepts) {
			InclusionConcepts anAxiomAsInclusion = (InclusionConcepts) anAxiom;
			Concept leftHand = anAxiomAsInclusion.getLeftHand();
			Concept rightHand = anAxiomAsInclusion.getRightHand();
			if (accept(leftHand, allowedNamespace) && accept(rightHand, allowedNamespace))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Walks the concept structure: TOP and BOTTOM always pass, atomic concepts pass by namespace,
	 * conjunctions and disjunctions need every member to pass (an empty one passes), some/all
	 * restrictions need both role and filler, number restrictions only their role, and a negation
	 * its inner concept. Other concept kinds are rejected.
	 */
	private boolean accept(Concept aConcept, Set allowedNamespace) {
		if (aConcept instanceof AtomicConcept) {
			if (aConcept.equals(AtomicConcept.TOP) || aConcept.equals(AtomicConcept.BOTTOM))
				return true;
			String conceptSymbolicName = ((AtomicConcept) aConcept).toString();
			boolean toReturn;
			try {
				toReturn = belongsSymbol(conceptSymbolicName, allowedNamespace);
			} catch (UnknownSymbolicName e) {
				toReturn = false;
			}
			return toReturn;
		} else if (aConcept instanceof AndOrConceptDescription) {
			ConceptSet cs = ((AndOrConceptDescription) aConcept).getConceptSet();
			Iterator it = cs.iterator();
			boolean foundUnaccepted = false;
			while (!foundUnaccepted && it.hasNext()) {
				Concept anInnerConcept = (Concept) it.next();
				foundUnaccepted = !accept(anInnerConcept, allowedNamespace);
			}
			return !foundUnaccepted;
		} else if (aConcept instanceof SomeAllConceptDescription) {
			Concept innerConcept = ((SomeAllConceptDescription) aConcept).getConcept();
			AtomicRole aRole = ((SomeAllConceptDescription) aConcept).getRole();
			if (accept(innerConcept, allowedNamespace) && accept(aRole, allowedNamespace))
				return true;
			else
				return false;
		} else if (aConcept instanceof NumberRestrictionConceptDescription) {
			AtomicRole aRole = ((NumberRestrictionConceptDescription) aConcept).getRole();
			return accept(aRole, allowedNamespace);
		} else if (aConcept instanceof NegatedConceptDescription) {
			Concept negatedConcept = ((NegatedConceptDescription) aConcept).negatedConcept();
			return accept(negatedConcept, allowedNamespace);
		} else
			return false;
	}

	/**
	 * A role passes when its symbolic name maps to a URI in an allowed namespace; an unknown role
	 * name is rejected rather than thrown.
	 */
	private boolean accept(AtomicRole role, Set allowedNamespace) {
		String aRoleName = role.toString();
		boolean toReturn;
		try {
			toReturn = belongsSymbol(aRoleName, allowedNamespace);
		} catch (UnknownSymbolicName e) {
			toReturn = false;
		}
		return toReturn;
	}

	/**
	 * Example: a symbol mapped to "ns#Person" belongs when "ns#" is in the set. With an empty set
	 * the namespace branch is always false, so callers pass new HashSet() to test only for a
	 * mapped value without '#'. Throws UnknownSymbolicName when the symbol has no entry.
	 */
	private boolean belongsSymbol(String conceptSymbolicName, Set allowedNamespace) throws UnknownSymbolicName {
		String anURIString = (String) lookupTable.get(conceptSymbolicName);
		if (anURIString != null) {
			int indexOfSharp = anURIString.indexOf("#");
			if (indexOfSharp != -1) {
				String possibleNamespace = anURIString.substring(0, indexOfSharp + 1);
				return allowedNamespace.contains(possibleNamespace);
			}
			// No '#' in the value: an anonymous name belongs, a URI left without a symbol (outside
			// the admitted namespaces) does not.
			return conceptSymbolicName.indexOf("#") == -1;
		} else {
			// Symbolic name not present
			throw new UnknownSymbolicName();
		}
	}

	/**
	 * Each inclusion is translated on its own; trivial, malformed or untranslatable ones are
	 * logged and left out, and the rest are returned.
	 */
	private TerminologicalAxiomSet processImpliescs(ConceptPair[] subsumed) {
		TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
		for (int i = 0; i < subsumed.length; i++)
			try {
				toReturn.add(processImpliesc(subsumed[i]));
			} catch (TrivialInclusionException e) {
				System.out.println("Skipped Trivial Inclusion: " + subsumed[i]);
			} catch (MalformedDIGConceptException e) {
				System.out.println("Skipped Inclusion there is a malformed DIG Concept: " + subsumed[i]);
			} catch (UnknownDIGConceptException e) {
				System.out.println("Skipped Inclusion there is an unknown DIG Concept: " + subsumed[i]);
			}
		return toReturn;
	}

	/**
	 * Reparses the XMLBeans pair's string form as a DOM document and takes its first two child
	 * elements, the first as the subsumed concept and the second as the subsumer. Fewer than two
	 * element children gives MalformedDIGConceptException. The inclusion is trivial, and thrown as
	 * such, when both sides are equal, the subsumer is TOP or the subsumed is BOTTOM; parser
	 * failures are wrapped in Error.
	 */
	private TerminologicalAxiom processImpliesc(ConceptPair pair) throws TrivialInclusionException,
			MalformedDIGConceptException, UnknownDIGConceptException {
		String aPairAsString = pair.toString();
		InputStream in = new ByteArrayInputStream(aPairAsString.getBytes());
		Concept subsumer = null;
		Concept subsumed = null;
		try {
			DocumentBuilderFactory aDocumentFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder aDocumentBuilder = aDocumentFactory.newDocumentBuilder();
			Document pairDoc = aDocumentBuilder.parse(in);
			NodeList rootChildren = pairDoc.getDocumentElement().getChildNodes();
			// The loop stops as soon as both concepts are found, so any further element children
			// are ignored.
			for (int i = 0; (subsumed == null || subsumer == null) && i < rootChildren.getLength(); i++) {
				if (rootChildren.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element aChild = (Element) rootChildren.item(i);
					if (subsumed == null)
						subsumed = DIGTranslator.toALCN(aChild);
					else if (subsumer == null)
						subsumer = DIGTranslator.toALCN(aChild);
				}
			}
			if (subsumed != null && subsumer != null) {
				if (subsumed.equals(subsumer) || subsumer.equals(AtomicConcept.TOP)
						|| subsumed.equals(AtomicConcept.BOTTOM))
					throw new TrivialInclusionException();
				else
					return InclusionConcepts.create(subsumed, subsumer);
			} else
				throw new MalformedDIGConceptException();

		} catch (SAXException e) {
			throw new Error(e);
		} catch (IOException e) {
			throw new Error(e);
		} catch (ParserConfigurationException e) {
			throw new Error(e);
		} catch (FactoryConfigurationError e) {
			throw new Error(e);
		}
	}

	/**
	 * Role assertions that fail translation are only logged, and processing continues with the
	 * next one.
	 */
	private AssertionSet processRelateds(RelatedDocument.Related[] relateds) {
		AssertionSet toReturn = new AssertionSet();
		for (int i = 0; i < relateds.length; i++) {
			try {
				Assertion aRoleInstance = processRelated(relateds[i]);
				toReturn.add(aRoleInstance);
			} catch (UnknownDIGConceptException e) {
				System.out.println("Donkeys can fly!");
			} catch (UnknownDIGAssertionException e) {
				System.out.println("Skipped assertion unknown kind of assertion: " + relateds[i]);
			}
		}
		return toReturn;
	}

	private Assertion processRelated(RelatedDocument.Related related) throws UnknownDIGConceptException,
			UnknownDIGAssertionException {
		Assertion toReturn = DIGTranslator.toALCNAssertion(related, DIGTranslator.ROLE_ASSERTION);
		return toReturn;
	}

	/**
	 * Tells each assertion in turn; those the reasoner refuses are simply not stored, as in add.
	 */
	public void addAll(AssertionSet aboxAssertions) {
		Iterator it = aboxAssertions.iterator();
		while (it.hasNext())
			this.add((Assertion) it.next());
	}

	/**
	 * Concept assertions whose concept or assertion kind cannot be translated are logged and
	 * skipped, so one bad instanceof does not stop the rest.
	 */
	private AssertionSet processInstaceOfs(InstanceofDocument.Instanceof[] instanceOfs) {
		AssertionSet toReturn = new AssertionSet();
		for (int i = 0; i < instanceOfs.length; i++) {
			InstanceofDocument.Instanceof anInstanceOf = instanceOfs[i];
			try {
				Assertion anAssertion = processInstanceOf(anInstanceOf);
				toReturn.add(anAssertion);
			} catch (UnknownDIGConceptException e) {
				System.out.println("Skipped assertion unknown concept: " + anInstanceOf);
			} catch (UnknownDIGAssertionException e) {
				System.out.println("Skipped assertion unknown kind of assertion: " + anInstanceOf);
			}
		}
		return toReturn;

	}

	private Assertion processInstanceOf(InstanceofDocument.Instanceof anInstanceOf) throws UnknownDIGConceptException,
			UnknownDIGAssertionException {
		Assertion toReturn = DIGTranslator.toALCNAssertion(anInstanceOf, DIGTranslator.CONCEPT_ASSERTION);
		return toReturn;
	}

	/**
	 * Collects the axioms of every equality; an equality whose translation fails marks its first
	 * atomic concept for removal by epurate, as processDisjoints does.
	 */
	private TerminologicalAxiomSet processEqualities(ConceptPair[] equalities) {
		TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
		int length = equalities.length;
		for (int i = 0; i < length; i++) {
			ConceptPair aPair = equalities[i];
			try {
				toReturn.addAll(processEqualitie(aPair));
			} catch (EmptyEqualityException e) {
				System.out.println("Skipped equalitie " + aPair);
			} catch (UnknownDIGConceptException e) {
				Named[] definitionAtomArray = aPair.getCatomArray();
				if (definitionAtomArray.length > 0) {
					AtomicConcept aConceptToGetRidOf = AtomicConcept.create(definitionAtomArray[0].getName());
					trashConcepts.add(aConceptToGetRidOf);
					System.out.println("Trashing " + getMappedString(aConceptToGetRidOf));
				}
			} catch (TrivialEqualityException e) {
				System.out.println("Skipped equalitie " + aPair + " containing a trivial equivalence");
			}
		}
		return toReturn;
	}

	/**
	 * Same counting and grouping as processDisjoint, but each other member is made equal to the
	 * first: equal(A, B, C) gives A ≡ B and A ≡ C. A single member is reported as unknown, and
	 * equal(A, A) collapses to {A} and throws TrivialEqualityException.
	 */
	private TerminologicalAxiomSet processEqualitie(ConceptPair pair) throws TrivialEqualityException,
			EmptyEqualityException, UnknownDIGConceptException {
		int actualConceptCount;
		ConceptSet equivalentConcepts;
		Concept[] equivalentConceptsAsArray;
		actualConceptCount = 0;
		equivalentConcepts = new ConceptSet();
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getAllArray(), DIGTranslator.ALL);
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getSomeArray(),
				DIGTranslator.SOME);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getAndArray(),
				DIGTranslator.AND);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getOrArray(),
				DIGTranslator.OR);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getAtleastArray(),
				DIGTranslator.ATLEAST);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getAtmostArray(),
				DIGTranslator.ATMOST);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getNotArray(),
				DIGTranslator.NOT);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getCatomArray(),
				DIGTranslator.ATOMIC);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getTopArray(),
				DIGTranslator.TOP);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		equivalentConceptsAsArray = turnDIGArray2ALCNArray(pair.getBottomArray(),
				DIGTranslator.BOTTOM);
		equivalentConcepts.addAll(turnArray2ConceptSet(equivalentConceptsAsArray));
		actualConceptCount += equivalentConceptsAsArray.length;
		if (actualConceptCount <= 1)
			throw new UnknownDIGConceptException();
		Iterator it = equivalentConcepts.iterator();
		if (it.hasNext()) {
			TerminologicalAxiomSet toReturn = new TerminologicalAxiomSet();
			Concept firstConcept = ((Concept) it.next());
			equivalentConcepts.remove(firstConcept);
			it = equivalentConcepts.iterator();
			while (it.hasNext()) {
				Concept secondHand = (Concept) it.next();
				TerminologicalAxiom anAxiom = EqualitieConcepts.create(firstConcept, secondHand);
				toReturn.add(anAxiom);
			}
			if (toReturn.size() < 1)
				throw new TrivialEqualityException();
			else
				return toReturn;
		} else
			throw new EmptyEqualityException();

	}

	private ConceptSet turnArray2ConceptSet(Concept anArray[]) {
		ConceptSet toReturn = new ConceptSet();
		for (int i = 0; i < anArray.length; i++)
			toReturn.add(anArray[i]);
		return toReturn;

	}

	// type tells DIGTranslator which DIG construct the elements are
	private Concept[] turnDIGArray2ALCNArray(XmlObject[] anArray, int type) throws UnknownDIGConceptException {
		Concept[] toReturn = new Concept[anArray.length];
		for (int i = 0; i < anArray.length; i++) {
			toReturn[i] = DIGTranslator.toALCN(anArray[i], type);
		}
		return toReturn;
	}

	/**
	 * Maps each token of the unmapped text back to its URI and keeps the part after '#'; a value
	 * without '#' gives indexOf -1, so the whole value is kept. Delimiters are kept as tokens and
	 * every token is joined with one space, so "(a0)" with a0 mapped to "ns#Person" becomes "(
	 * Person )".
	 */
	public String toString() {
		String toReturn = "";
		String startingConcept = this.toUnMappedString();
		StringTokenizer aTokenizer = new StringTokenizer(startingConcept, " \n(),{}", true);
		while (aTokenizer.hasMoreTokens()) {
			String token = aTokenizer.nextToken();
			String mappedToken = (String) lookupTable.get(token);
			if (mappedToken != null) {
				mappedToken = mappedToken.substring(mappedToken.indexOf("#") + 1);
				toReturn += " " + mappedToken;
			} else
				toReturn += " " + token;
		}
		return toReturn.trim();
	}

	/**
	 * Same token mapping as toString, applied to any object's string form; tokens not in the table
	 * pass through unchanged.
	 */
	public String getMappedString(Object anObject) {
		String toReturn = "";
		String startingConcept = anObject.toString();
		StringTokenizer aTokenizer = new StringTokenizer(startingConcept, " \n(),{}", true);
		while (aTokenizer.hasMoreTokens()) {
			String token = aTokenizer.nextToken();
			String mappedToken = (String) lookupTable.get(token);
			if (mappedToken != null) {
				mappedToken = mappedToken.substring(mappedToken.indexOf("#") + 1);
				toReturn += " " + mappedToken;
			} else
				toReturn += " " + token;
		}
		return toReturn.trim();
	}

	/**
	 * Depth-first transitive closure of fillers over all roles. alreadySeen stops revisits across
	 * the whole walk, but the start is not in it at first. Example A→B, B→A: the walk from A adds
	 * B, the walk from B adds A, and the inner walk from A finds only seen fillers, so the result
	 * is {A, B}.
	 */
	private Set getTreeElements(String individualURIString, Set alreadySeen) {
		Set toReturn = new HashSet();
		Set directFillers = getRFillers(individualURIString);
		toReturn.addAll(directFillers);
		// directFillers is a fresh union built by the one-argument getRFillers, so removing the
		// seen ones here does not touch the per-role cached sets.
		directFillers.removeAll(alreadySeen);
		Iterator it = directFillers.iterator();
		while (it.hasNext()) {
			String fillerURIString = (String) it.next();
			if (!alreadySeen.contains(fillerURIString)) {
				alreadySeen.add(fillerURIString);
				toReturn.addAll(getTreeElements(fillerURIString, alreadySeen));
			}
		}
		return toReturn;

	}

	public Set getRFillers(URI individualURI) {
		return getRFillers(individualURI.toString());
	}
	
	/**
	 * Unions the cached or freshly computed URI fillers over every role known to the TBox; roles
	 * known only to the ABox are not queried.
	 */
	private Set getRFillers(String individualURIString) {
		Set toReturn = new HashSet();
		Iterator it = this.getABox().getTBox().getRoles();
		while (it.hasNext()) {
			AtomicRole aRole = AtomicRole.create((String) it.next());
			toReturn.addAll(getRFillers(individualURIString, aRole));
		}
		return toReturn;
	}

	public Set getTreeElements(URI individualURI) {
		return getTreeElements(individualURI.toString());
	}

	public Set getTreeElements(String individualURIString) {
		return getTreeElements(individualURIString, new HashSet());
	}

	/**
	 * Maps each ABox individual's symbolic name to a URI; values that fail URI parsing are logged
	 * and skipped.
	 */
	public Set getIndividuals() {
		Set toReturn = new HashSet();
		Iterator it = abox.getIndividualNames().iterator();
		while (it.hasNext()) {
			String individualSymblicName = ((IndividualName) it.next()).name;
			String individualURIString = (String) lookupTable.get(individualSymblicName);
			try {
				toReturn.add(new URI(individualURIString));
			} catch (URISyntaxException e) {
				System.out.println("Skipped individual: " + individualURIString + " not found in lookup table");
			}
		}
		return toReturn;
	}

	/**
	 * Returns primitives as URI fragments after '#', collected into a set, so two primitives with
	 * the same fragment appear once.
	 */
	public Iterator getMappedPrimitives() {
		Set temp = new HashSet();
		Iterator it = abox.getTBox().getPrimitives();
		while (it.hasNext())
		{
			String conceptSymbolicName = it.next().toString();
			temp.add(getMappedString(conceptSymbolicName));
		}
		return temp.iterator();
	}

	/**
	 * True when some definitional equivalence axiom has the primitive on either side; the scan
	 * stops at the first match.
	 */
	public boolean isDefined(AtomicConcept aPrimitive) {
		Iterator it = abox.tbox.getEquivalenceAxioms();
		boolean found = false;
		while (it.hasNext() && !found) {
			EqualitieConcepts anAxiom = (EqualitieConcepts) it.next();
			found = anAxiom.isDefinition()
					&& (anAxiom.getLeftHand().equals(aPrimitive) || anAxiom.getRightHand().equals(aPrimitive));
		}
		return found;
	}

	/**
	 * Set elements must be URIs; each is handled on its own by the private overload.
	 */
	public void applyDefaultReasoning(Set individuals) {
		Iterator it = individuals.iterator();
		while (it.hasNext()) {
			URI anIndividualURI = (URI) it.next();
			applyDefaultReasoning(anIndividualURI);
		}
	}

	/**
	 * Collects the roles in which the individual is never the subject of a role assertion.
	 * Involving roles are removed from the set, and the individual is told to have no filler for
	 * each role left.
	 */
	private void applyDefaultReasoning(URI anIndividualURI) {
		// A copy is taken so removing involved roles does not change the set getRoles built.
		Set roles = new HashSet(this.getRoles());
		Iterator involvingIt = getRolesInvolving(anIndividualURI).iterator();
		while (involvingIt.hasNext()) {
			AtomicRole involvingRole = (AtomicRole) involvingIt.next();
			roles.remove(involvingRole);
		}
		System.out.println("Not involving roles count for individual: "+anIndividualURI);
		System.out.println(roles.size());
		Iterator it = roles.iterator();
		while (it.hasNext()) {
			AtomicRole aRole = AtomicRole.create(it.next().toString());
			System.out.println("on role "+aRole);
			String individualSymbolicName = (String) lookupTable.get(anIndividualURI.toString());
			IndividualName anIndividualName = IndividualName.create(individualSymbolicName);
			// Example: if the individual is never the subject of role R, this tells the reasoner
			// that it is an instance of not (some R.TOP), that is, it has no R filler at all.
			add(ConceptAssertion
					.create(NegatedConceptDescription.create(SomeConceptDescription.create(aRole, AtomicConcept.TOP)),
							anIndividualName));
		}

	}

	public Set computeToldRoleRangeExtension(AtomicRole role) {
		return abox.computeToldRoleRangeExtension(role);
	}

	/**
	 * Returns an IndividualName with a null name when the URI is not in the lookup table.
	 */
	public IndividualName getIndividualName(URI anIndividualURI) {
		String anIndividualURIString = anIndividualURI.toString();
		String anIndividualSymbolicName = (String)lookupTable.get(anIndividualURIString);
		return IndividualName.create(anIndividualSymbolicName);
	}

	/**
	 * Because the table holds both directions, a symbolic name given here also returns true.
	 */
	public boolean contains(String anURIString) {
		return this.lookupTable.containsKey(anURIString);
	}
	
	/**
	 * Registers the URI under a symbol, reusing an existing one if present, then declares that
	 * symbol a primitive concept.
	 */
	public void definePrimitiveConcept(String conceptURI)
	{
		String conceptSymbolicName = createSymbol(conceptURI);
		this.definePrimitiveConcept(AtomicConcept.create(conceptSymbolicName));
	}
	
	/**
	 * A URI already in the table keeps its symbol. Otherwise fresh names are drawn until one is
	 * not yet a key, so a name already used in either direction is never reused; both mappings are
	 * stored so later lookups work either way.
	 */
	protected String createSymbol(String startingURI) {
		if (lookupTable.containsKey(startingURI))
			return (String) lookupTable.get(startingURI);
		String seed = assignValue();
		while (lookupTable.get(seed) != null)
			seed = assignValue();
		lookupTable.put(startingURI, seed);
		lookupTable.put(seed, startingURI);
		return seed;
	}
	
	/**
	 * Returns the current prefix plus digit and then advances. After "a9" the prefix becomes "b";
	 * after "z9" the last letter wraps to 'a', no letter is left to carry into, and an 'a' is
	 * inserted in front, so the name after "z9" is "aa0".
	 */
	protected static String assignValue() {
		String toReturn = theString.toString() + theSeed;
		theSeed++;
		if (theSeed == 10) {
			theSeed = 0;
			int charPositionToIncrement = theString.length() - 1;
			boolean incrementingDone = false;
			char c = 'a';
			while (charPositionToIncrement > -1 && !incrementingDone) {
				c = theString.charAt(charPositionToIncrement);
				if (c == 'z') {
					theString.setCharAt(charPositionToIncrement, 'a');
					charPositionToIncrement--;
				} else {
					int value = (int) c;
					value++;
					theString.setCharAt(charPositionToIncrement, (char) value);
					incrementingDone = true;
				}
			}
			if (!incrementingDone) {
				if (c != 'z') {
					int value = (int) c;
					value++;
					theString.insert(0, (char) value);
				} else {
					theString.insert(0, 'a');
				}
			}
		}
		return toReturn;
	}

	/**
	 * Returns the concept defined equal to the given one in a definitional equality, or the atomic
	 * concept itself when none is found. A match on the right-hand side ends the scan; a match on
	 * the left only records the right-hand side and lets scanning go on, so a later right-hand
	 * match replaces it.
	 */
	public Concept getDefinition(String conceptURI) throws UnMappedURIStringException {
		String conceptSymbolicName = (String)this.getMappedString(conceptURI);
		if ( conceptSymbolicName != null)
		{
			AtomicConcept anAtomicConcept = AtomicConcept.create(conceptSymbolicName);
			Iterator it = abox.tbox.iterator();
			Concept toReturn = anAtomicConcept;
			boolean found = false;
			while (it.hasNext() && !found)
			{
				TerminologicalAxiom ta = (TerminologicalAxiom)it.next();
				if (ta instanceof EqualitieConcepts &&((EqualitieConcepts)ta).isDefinition())
				{
					EqualitieConcepts definition = (EqualitieConcepts)ta;
					if (definition.getLeftHand().equals(anAtomicConcept))
						toReturn = definition.getRightHand();
					else if (definition.getRightHand().equals(anAtomicConcept))
					{
						found = true;
						toReturn = definition.getLeftHand();
					}
				}
			}
			return toReturn;
		}
		else
			throw new UnMappedURIStringException();
			
	}

    /**
     * Runs retrieval and maps each symbolic answer back to its URI string; individuals with no
     * table entry are left out.
     */
    public Set retrievalURIs(Concept aConcept)
    {
        Set temp = retrieval(aConcept);
        Set toReturn = new HashSet();
        Iterator it = temp.iterator();
        while (it.hasNext())
        {
            IndividualName anIndividualName = (IndividualName)it.next();
            String anIndividualURIString = (String)lookupTable.get(anIndividualName.toString());
            if (anIndividualURIString != null)
                toReturn.add(anIndividualURIString);
        }
        return toReturn;
    }
    
    /**
     * Delegates to the reasoner; the result holds symbolic concepts, not URIs.
     */
    public ConceptSet parents(Concept c)
    {
    	return reasoner.parents(c);
    }
    
    /**
     * Merges the TBox and ABox exports, each built with the lookup table, into one new Jena
     * default model.
     */
    public Model export2OWL()
    {
    	Model toReturn = ModelFactory.createDefaultModel();
    	toReturn.add(this.getABox().getTBox().export2OWL(lookupTable));
    	toReturn.add(this.getABox().export2OWL(lookupTable));
    	return toReturn;
    }
}
