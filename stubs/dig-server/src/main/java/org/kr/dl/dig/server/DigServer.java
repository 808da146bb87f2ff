// Stand-in for a DIG reasoner server (no DIG reasoner is served by any registry): a small HTTP
// server that answers DIG 1.1 and DIG 1.0 requests, each knowledge base an OWL ontology whose
// questions are answered by HermiT. Start: DigServer [port] (default 8080, loopback only).
package org.kr.dl.dig.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyExpression;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.reasoner.Node;
import org.semanticweb.owlapi.reasoner.NodeSet;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DigServer {

    /** Names of the knowledge base's concepts, roles and individuals live under this prefix. */
    private static final String PREFIX = "urn:dig:";
    private static final String QUERY_PREFIX = "urn:dig-query:";

    private final OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
    private final OWLDataFactory df = manager.getOWLDataFactory();
    private final Map<String, Kb> kbs = new ConcurrentHashMap<>();
    private final AtomicInteger kbCounter = new AtomicInteger();
    private final HttpServer http;

    /** One knowledge base: its ontology and a reasoner built again after each change. */
    private static final class Kb {
        final OWLOntology ontology;
        OWLReasoner reasoner;

        Kb(OWLOntology ontology) {
            this.ontology = ontology;
        }

        OWLReasoner reasoner() {
            if (reasoner == null)
                reasoner = new ReasonerFactory().createReasoner(ontology);
            return reasoner;
        }

        void changed() {
            if (reasoner != null) reasoner.dispose();
            reasoner = null;
        }
    }

    /** A request the server cannot answer, reported as a DIG error. */
    private static final class DigError extends Exception {
        final int code;

        DigError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public DigServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static DigServer start(int port) throws IOException {
        DigServer server = new DigServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DigServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("DIG reasoner listening on http://localhost:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            reply = answer(in.readAllBytes());
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            reply = "<response><error code='500' message='" + attr(String.valueOf(e)) + "'/></response>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(byte[] request) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        Element root = doc.getDocumentElement();
        String ns = root.getNamespaceURI() == null ? "" : " xmlns='" + root.getNamespaceURI() + "'";
        String body;
        try {
            body = dispatch(root);
        } catch (DigError e) {
            body = "<error code='" + e.code + "' message='" + attr(e.getMessage()) + "'/>";
        }
        String wrapper = name(root).equals("asks") && !body.startsWith("<error") ? "responses" : "response";
        return "<?xml version='1.0' encoding='UTF-8'?><" + wrapper + ns + ">" + body + "</" + wrapper + ">";
    }

    private String dispatch(Element root) throws Exception {
        switch (name(root)) {
            case "getIdentifier":
                // This stub answers getIdentifier with an empty response. A DIG 1.1 reasoner
                // replies with an identifier element naming the reasoner and the language it
                // supports.
                return "";
            case "newKB": {
                String uri = "urn:kb:" + kbCounter.incrementAndGet();
                kbs.put(uri, new Kb(newOntology()));
                return "<kb uri='" + uri + "'/>";
            }
            case "releaseKB":
                kbs.remove(root.getAttribute("uri"));
                return "<ok/>";
            case "clearKB":
                kb(root).ontology.removeAxioms(kb(root).ontology.axioms());
                kb(root).changed();
                return "<ok/>";
            case "tells":
                tells(kb(root), root);
                return "<ok/>";
            case "asks": {
                Kb kb = kb(root);
                StringBuilder out = new StringBuilder();
                for (Element ask : children(root))
                    out.append(ask(kb, ask));
                return out.toString();
            }
            default:
                throw new DigError(100, "unknown request " + name(root));
        }
    }

    private OWLOntology newOntology() {
        try {
            return manager.createOntology();
        } catch (OWLOntologyCreationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Kb kb(Element request) throws DigError {
        Kb kb = kbs.get(request.getAttribute("uri"));
        if (kb == null) throw new DigError(201, "unknown KB " + request.getAttribute("uri"));
        return kb;
    }

    // ---- tells ----

    private void tells(Kb kb, Element tells) throws DigError {
        List<OWLAxiom> axioms = new ArrayList<>();
        for (Element t : children(tells)) {
            List<Element> c = children(t);
            switch (name(t)) {
                case "defconcept": axioms.add(df.getOWLDeclarationAxiom(df.getOWLClass(iri(t)))); break;
                case "defrole": axioms.add(df.getOWLDeclarationAxiom(df.getOWLObjectProperty(iri(t)))); break;
                case "defindividual": axioms.add(df.getOWLDeclarationAxiom(df.getOWLNamedIndividual(iri(t)))); break;
                case "impliesc": axioms.add(df.getOWLSubClassOfAxiom(concept(c.get(0)), concept(c.get(1)))); break;
                case "equalc": axioms.add(df.getOWLEquivalentClassesAxiom(concept(c.get(0)), concept(c.get(1)))); break;
                case "disjoint": axioms.add(df.getOWLDisjointClassesAxiom(concepts(c))); break;
                case "impliesr": axioms.add(df.getOWLSubObjectPropertyOfAxiom(role(c.get(0)), role(c.get(1)))); break;
                case "equalr": axioms.add(df.getOWLEquivalentObjectPropertiesAxiom(role(c.get(0)), role(c.get(1)))); break;
                case "domain": axioms.add(df.getOWLObjectPropertyDomainAxiom(role(c.get(0)), concept(c.get(1)))); break;
                case "range": axioms.add(df.getOWLObjectPropertyRangeAxiom(role(c.get(0)), concept(c.get(1)))); break;
                case "transitive": axioms.add(df.getOWLTransitiveObjectPropertyAxiom(role(c.get(0)))); break;
                case "functional": axioms.add(df.getOWLFunctionalObjectPropertyAxiom(role(c.get(0)))); break;
                case "instanceof": axioms.add(df.getOWLClassAssertionAxiom(concept(c.get(1)), individual(c.get(0)))); break;
                case "related":
                    axioms.add(df.getOWLObjectPropertyAssertionAxiom(role(c.get(1)), individual(c.get(0)), individual(c.get(2))));
                    break;
                default: // attributes and concrete domains are not reasoned about
            }
        }
        kb.ontology.addAxioms(axioms);
        kb.changed();
    }

    // ---- asks ----

    private String ask(Kb kb, Element ask) throws DigError {
        String id = " id='" + attr(ask.getAttribute("id")) + "'";
        List<Element> c = children(ask);
        List<OWLAxiom> queries = new ArrayList<>();
        try {
            // the class a concept ask is about, named before the reasoner is built
            OWLClass q = Set.of("instances", "parents", "children", "ancestors", "descendants", "equivalents")
                    .contains(name(ask)) ? named(kb, concept(c.get(0)), queries) : null;
            switch (name(ask)) {
                case "allConceptNames":
                    return conceptSet(id, kb.ontology.classesInSignature().filter(this::told).map(Set::of));
                case "allRoleNames":
                    return roleSet(id, kb.ontology.objectPropertiesInSignature().map(p -> Set.of(p)));
                case "allIndividuals":
                    return individualSet(id, kb.ontology.individualsInSignature());
                case "satisfiable":
                    return bool(id, kb.reasoner().isSatisfiable(concept(c.get(0))));
                case "subsumes":
                    return bool(id, kb.reasoner().isEntailed(df.getOWLSubClassOfAxiom(concept(c.get(1)), concept(c.get(0)))));
                case "disjoint":
                    return bool(id, !kb.reasoner().isSatisfiable(df.getOWLObjectIntersectionOf(concept(c.get(0)), concept(c.get(1)))));
                case "instance":
                    return bool(id, kb.reasoner().isEntailed(df.getOWLClassAssertionAxiom(concept(c.get(1)), individual(c.get(0)))));
                case "instances":
                    return individualSet(id, kb.reasoner().getInstances(q, false).entities());
                case "roleFillers":
                    return individualSet(id, kb.reasoner().getObjectPropertyValues(individual(c.get(0)), role(c.get(1))).entities());
                case "types":
                    return conceptSet(id, nodes(kb.reasoner().getTypes(individual(c.get(0)), true)));
                case "parents":
                    return conceptSet(id, nodes(kb.reasoner().getSuperClasses(q, true)));
                case "children":
                    return conceptSet(id, nodes(kb.reasoner().getSubClasses(q, true)));
                case "ancestors":
                    return conceptSet(id, nodes(kb.reasoner().getSuperClasses(q, false)));
                case "descendants":
                    return conceptSet(id, nodes(kb.reasoner().getSubClasses(q, false)));
                case "equivalents":
                    return conceptSet(id, java.util.stream.Stream.of(
                            kb.reasoner().getEquivalentClasses(q).entities()
                                    .filter(this::told).collect(Collectors.toSet())));
                case "rparents":
                    return roleSet(id, roleNodes(kb.reasoner().getSuperObjectProperties(role(c.get(0)), true)));
                case "rchildren":
                    return roleSet(id, roleNodes(kb.reasoner().getSubObjectProperties(role(c.get(0)), true)));
                case "rancestors":
                    return roleSet(id, roleNodes(kb.reasoner().getSuperObjectProperties(role(c.get(0)), false)));
                case "rdescendants":
                    return roleSet(id, roleNodes(kb.reasoner().getSubObjectProperties(role(c.get(0)), false)));
                default:
                    return "<error" + id + " code='302' message='unsupported ask " + name(ask) + "'/>";
            }
        } finally {
            if (!queries.isEmpty()) {
                kb.ontology.removeAxioms(queries);
                kb.changed();
            }
        }
    }

    /** A complex concept is asked about through a fresh class defined as equal to it. */
    private OWLClass named(Kb kb, OWLClassExpression c, List<OWLAxiom> queries) {
        if (!c.isAnonymous()) return c.asOWLClass();
        OWLClass q = df.getOWLClass(IRI.create(QUERY_PREFIX + queries.size()));
        OWLAxiom definition = df.getOWLEquivalentClassesAxiom(q, c);
        queries.add(definition);
        kb.ontology.addAxiom(definition);
        kb.changed();
        return q;
    }

    private boolean told(OWLEntity e) {
        return !e.getIRI().toString().startsWith(QUERY_PREFIX);
    }

    private java.util.stream.Stream<Set<OWLClass>> nodes(NodeSet<OWLClass> nodes) {
        return nodes.nodes().map(n -> n.entities().filter(this::told).collect(Collectors.toSet()))
                .filter(s -> !s.isEmpty());
    }

    private static java.util.stream.Stream<Set<OWLObjectProperty>> roleNodes(NodeSet<OWLObjectPropertyExpression> nodes) {
        return nodes.nodes().map(Node::entities)
                .map(s -> s.filter(p -> !p.isAnonymous() && !p.isOWLTopObjectProperty())
                        .map(OWLObjectPropertyExpression::asOWLObjectProperty).collect(Collectors.toSet()))
                .filter(s -> !s.isEmpty());
    }

    private static String bool(String id, boolean b) {
        return "<" + b + id + "/>";
    }

    private String conceptSet(String id, java.util.stream.Stream<Set<OWLClass>> synonyms) {
        StringBuilder out = new StringBuilder("<conceptSet" + id + ">");
        synonyms.forEach(s -> {
            out.append("<synonyms>");
            for (OWLClass c : s)
                out.append(c.isOWLThing() ? "<top/>" : c.isOWLNothing() ? "<bottom/>" : "<catom name='" + attr(name(c)) + "'/>");
            out.append("</synonyms>");
        });
        return out.append("</conceptSet>").toString();
    }

    private String roleSet(String id, java.util.stream.Stream<Set<OWLObjectProperty>> synonyms) {
        StringBuilder out = new StringBuilder("<roleSet" + id + ">");
        synonyms.forEach(s -> {
            out.append("<synonyms>");
            for (OWLObjectProperty p : s)
                out.append("<ratom name='").append(attr(name(p))).append("'/>");
            out.append("</synonyms>");
        });
        return out.append("</roleSet>").toString();
    }

    private String individualSet(String id, java.util.stream.Stream<OWLNamedIndividual> individuals) {
        StringBuilder out = new StringBuilder("<individualSet" + id + ">");
        individuals.forEach(i -> out.append("<individual name='").append(attr(name(i))).append("'/>"));
        return out.append("</individualSet>").toString();
    }

    // ---- DIG concept language to OWL ----

    private OWLClassExpression concept(Element e) throws DigError {
        List<Element> c = children(e);
        switch (name(e)) {
            case "top": return df.getOWLThing();
            case "bottom": return df.getOWLNothing();
            case "catom": return df.getOWLClass(iri(e));
            case "and": return c.isEmpty() ? df.getOWLThing() : df.getOWLObjectIntersectionOf(concepts(c));
            case "or": return c.isEmpty() ? df.getOWLNothing() : df.getOWLObjectUnionOf(concepts(c));
            case "not": return df.getOWLObjectComplementOf(concept(c.get(0)));
            case "some": return df.getOWLObjectSomeValuesFrom(role(c.get(0)), concept(c.get(1)));
            case "all": return df.getOWLObjectAllValuesFrom(role(c.get(0)), concept(c.get(1)));
            case "atleast":
                return df.getOWLObjectMinCardinality(num(e), role(c.get(0)), c.size() > 1 ? concept(c.get(1)) : df.getOWLThing());
            case "atmost":
                return df.getOWLObjectMaxCardinality(num(e), role(c.get(0)), c.size() > 1 ? concept(c.get(1)) : df.getOWLThing());
            case "iset": {
                List<OWLNamedIndividual> is = new ArrayList<>();
                for (Element i : c) is.add(individual(i));
                return df.getOWLObjectOneOf(is);
            }
            default:
                throw new DigError(301, "unsupported concept " + name(e));
        }
    }

    private List<OWLClassExpression> concepts(Collection<Element> elements) throws DigError {
        List<OWLClassExpression> out = new ArrayList<>();
        for (Element e : elements) out.add(concept(e));
        return out;
    }

    private OWLObjectPropertyExpression role(Element e) throws DigError {
        switch (name(e)) {
            case "ratom": return df.getOWLObjectProperty(iri(e));
            case "inverse": return role(children(e).get(0)).getInverseProperty();
            default: throw new DigError(301, "unsupported role " + name(e));
        }
    }

    private OWLNamedIndividual individual(Element e) {
        return df.getOWLNamedIndividual(iri(e));
    }

    private static int num(Element e) {
        return Integer.parseInt(e.getAttribute("num"));
    }

    private static IRI iri(Element named) {
        return IRI.create(PREFIX + URLEncoder.encode(named.getAttribute("name"), StandardCharsets.UTF_8));
    }

    private static String name(OWLEntity e) {
        return URLDecoder.decode(e.getIRI().toString().substring(PREFIX.length()), StandardCharsets.UTF_8);
    }

    // ---- XML helpers ----

    private static String name(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }

    private static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) out.add((Element) n);
        return out;
    }

    private static String attr(String s) {
        return s.replace("&", "&amp;").replace("'", "&apos;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
