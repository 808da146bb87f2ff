package it.sysaria.di.dl.yinyang.refinement;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node of a specialization Tree. It chooses a conjunct of its example, as AddConjunctRho does,
 * and hands the remaining examples on to its children, one child for each conjunct. A node whose
 * issued conjuncts, joined by their lcs and conjoined with the partial generalization, cover no
 * negative is a leaf; a node that finds no conjunct to issue is a dead end.
 */
public class Node {

	protected List children = new ArrayList();
	private Concept example;
	private Concept partialGeneralization;
	private ConceptSet toExamine;
	private Map alreadyUsedConjuncts;
	private ConceptSet issuedConjuncts;
	/** Retrieval of each conjunct, shared along the subtree. */
	private Map conjunctRetrievalMap;
	private StaticLogger log;
	private boolean leaf = false;
	private boolean deadEnd = false;

	public Node(Concept anExample, Concept aPartialGeneralization, ConceptSet someToExamine, Map someAlreadyUsedConjuncts,
			ConceptSet someIssuedConjuncts, Map aConjunctRetrievalMap, StaticLogger aLogger) {
		example = anExample;
		partialGeneralization = aPartialGeneralization;
		toExamine = someToExamine;
		alreadyUsedConjuncts = someAlreadyUsedConjuncts;
		issuedConjuncts = someIssuedConjuncts;
		conjunctRetrievalMap = aConjunctRetrievalMap;
		log = aLogger;
	}

	public void buildSubTree(Map negativeRetrievalMap, ConceptSet negatives, boolean canSafelyAdd, KB aKB) {
		ConceptSet coveredNegatives = negatives;
		if (issuedConjuncts.size() > 0) {
			ConceptSet cs = new ConceptSet();
			cs.add(partialGeneralization);
			cs.add(Utils.lcs(issuedConjuncts));
			coveredNegatives = Utils.findCovered(AndConceptDescription.create(cs), negatives, aKB);
			if (coveredNegatives.size() == 0) {
				leaf = true;
				return;
			}
		}
		if (example == null) {
			deadEnd = true;
			return;
		}
		ConceptSet candidates = chooseConjuncts(coveredNegatives, negativeRetrievalMap, canSafelyAdd, aKB);
		if (candidates.size() == 0) {
			deadEnd = true;
			return;
		}
		ConceptSet remaining = new ConceptSet(toExamine);
		remaining.remove(example);
		// The example the children choose a conjunct for; none is left after the last one.
		Concept next = remaining.size() > 0 ? (Concept) remaining.iterator().next() : null;
		Iterator it = candidates.iterator();
		while (it.hasNext()) {
			Concept aConjunct = (Concept) it.next();
			ConceptSet issued = new ConceptSet(issuedConjuncts);
			issued.add(aConjunct);
			Map used = new HashMap(alreadyUsedConjuncts);
			ConceptSet usedForExample = new ConceptSet();
			if (used.get(example) != null)
				usedForExample.addAll((ConceptSet) used.get(example));
			usedForExample.add(aConjunct);
			used.put(example, usedForExample);
			Node child = new Node(next, partialGeneralization, remaining, used, issued, conjunctRetrievalMap, log);
			children.add(child);
			child.buildSubTree(negativeRetrievalMap, coveredNegatives, canSafelyAdd, aKB);
		}
	}

	/**
	 * The conjuncts of the example, not in the partial generalization nor used before for it, that
	 * exclude at least one of the covered negatives.
	 */
	private ConceptSet chooseConjuncts(ConceptSet coveredNegatives, Map negativeRetrievalMap, boolean canSafelyAdd, KB aKB) {
		ConceptSet conjuncts = new ConceptSet();
		if (example instanceof AndConceptDescription)
			conjuncts.addAll(((AndConceptDescription) example).getConceptSet());
		else
			conjuncts.add(example);
		if (partialGeneralization instanceof AndConceptDescription)
			conjuncts.removeAll(((AndConceptDescription) partialGeneralization).getConceptSet());
		else
			conjuncts.remove(partialGeneralization);
		if (alreadyUsedConjuncts.get(example) != null)
			conjuncts.removeAll((ConceptSet) alreadyUsedConjuncts.get(example));
		conjuncts.removeAll(issuedConjuncts);

		ConceptSet toReturn = new ConceptSet();
		Iterator it = conjuncts.iterator();
		while (it.hasNext()) {
			Concept aConjunct = (Concept) it.next();
			Set conjunctRetrieval = (Set) conjunctRetrievalMap.get(aConjunct);
			if (conjunctRetrieval == null) {
				conjunctRetrieval = aKB.retrieval(aConjunct);
				conjunctRetrievalMap.put(aConjunct, conjunctRetrieval);
			}
			Iterator negIt = coveredNegatives.iterator();
			boolean excludes = false;
			while (negIt.hasNext() && !excludes) {
				Concept aNegative = (Concept) negIt.next();
				Set negativeRetrieval = (Set) negativeRetrievalMap.get(aNegative);
				if (negativeRetrieval == null) {
					negativeRetrieval = aKB.retrieval(aNegative);
					negativeRetrievalMap.put(aNegative, negativeRetrieval);
				}
				Set intersection = new HashSet(negativeRetrieval);
				intersection.retainAll(conjunctRetrieval);
				excludes = !((!canSafelyAdd || aConjunct.subsumes(aNegative, aKB)) && !intersection.isEmpty());
			}
			if (excludes)
				toReturn.add(aConjunct);
		}
		log.log(new StringBuffer("Available conjuncts: ").append(toReturn.size()).toString());
		return toReturn;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public boolean isDeadEnd() {
		return deadEnd;
	}

	public Map getAlreadyUsedConjuncts() {
		return alreadyUsedConjuncts;
	}

	public ConceptSet getIssuedConjuncts() {
		return issuedConjuncts;
	}

	/**
	 * Adds to paths every path from this node down to a node with no children, each prefixed by
	 * prefix.
	 */
	public void depthFirst(List prefix, Set paths) {
		List path = new ArrayList(prefix);
		path.add(this);
		if (children.isEmpty()) {
			paths.add(path);
			return;
		}
		Iterator it = children.iterator();
		while (it.hasNext())
			((Node) it.next()).depthFirst(path, paths);
	}
}
