/*
 * Decides whether a set of description-logic concepts can hold together, using a tableau-style
 * search. The public constructor first rewrites every concept into negation normal form. init then
 * sorts each concept into per-kind buckets that the expansion rules read. isSatisfiable expands
 * defined names, flattens conjunctions into the shared concept set and checks for clashes. It then
 * branches on one open disjunction or, when none is left, checks each existential together with
 * the universals on its role. Branches and role successors are tested in new systems built with
 * the non-normalizing constructor, since their concepts come from already normalized ones.
 */
package it.sysaria.di.alcn;

import java.util.Iterator;

class ConstraintSystem {

    /**
     * Every concept asserted so far for the node being tested; the rules add to it in place, so
     * each isSatisfiable call changes the system it runs on.
     */
    private ConceptSet concepts;

    /**
     * Subsets of the working set by kind, filled by classifyConcept; negated, plain atomic and
     * number-restriction concepts appear only in concepts.
     */
    private ConceptSet andConcepts;
    private ConceptSet orConcepts;
    private ConceptSet someConcepts;
    private ConceptSet allConcepts;
    private ConceptSet definedConcepts;


    /**
     * Keeps the given set object itself as the working set and classifies its members, so later
     * additions go into that same object.
     */
    private void init(ConceptSet concept) {
        andConcepts = new ConceptSet();
        orConcepts = new ConceptSet();
        someConcepts = new ConceptSet();
        allConcepts = new ConceptSet();
        definedConcepts = new ConceptSet();

        concepts = concept;
        for (Iterator i = concepts.iterator(); i.hasNext();) {
            classifyConcept((Concept) i.next());
        }
    }

    /**
     * Passed to the second constructor only to select it over the normalizing one.
     */
    private static final byte DUMMY = 0;

    /**
     * Uses the set as given, without normalization; someAllRule and orExpansion build their
     * sub-systems this way because their members are already normalized.
     */
    public ConstraintSystem(ConceptSet concepts, byte dummy) {
        init(concepts);
    }

    /**
     * Normalizes into a new set first, so the rules work on the normal forms and not on the
     * caller's set.
     */
    public ConstraintSystem(ConceptSet concepts) {
        init(normalize(concepts));
    }

	private OrConceptDescription nextOr = null;

    private static ConceptSet normalize(ConceptSet cs) {
        ConceptSet csRes = new ConceptSet();
        Iterator i = cs.iterator();
        while (i.hasNext()) {
            csRes.add(normalize((Concept) i.next()));
        }
        return csRes;
    }

    /**
     * Negates each member and normalizes that negation, giving the members of a De Morgan rewrite:
     * for {A, B} it returns {nnf(not A), nnf(not B)}.
     */
    private static ConceptSet normNegatedConcepts(ConceptSet cs) {
        ConceptSet csRes = new ConceptSet();
        Iterator i = cs.iterator();
        while (i.hasNext()) {
            csRes.add(
                normalize(NegatedConceptDescription.create((Concept) i.next())));
        }
        return csRes;
    }

    /**
     * Rewrites a concept into negation normal form by pushing every negation inward. Double
     * negation cancels, a negated and or or swaps by De Morgan, and a negated some or all swaps
     * with a negated filler. A negated number restriction becomes the opposite restriction.
     * Outside a negation it recurses into and, or, some and all, and leaves other concepts
     * unchanged.
     */
    private static Concept normalize(Concept c) {
        Concept cRes;

        if (c instanceof NegatedConceptDescription) {
            Concept c1 = ((NegatedConceptDescription) c).negatedConcept();
            // not not C becomes the normal form of C, e.g. not not not A goes to not A.
            if (c1 instanceof NegatedConceptDescription) {
                cRes =
                    normalize(((NegatedConceptDescription) c1).negatedConcept());
            } else if (c1 instanceof OrConceptDescription) {
                ConceptSet cs = ((OrConceptDescription) c1).concepts;
                cRes = AndConceptDescription.create(normNegatedConcepts(cs));
            } else if (c1 instanceof AndConceptDescription) {
                ConceptSet cs = ((AndConceptDescription) c1).concepts;
                cRes = OrConceptDescription.create(normNegatedConcepts(cs));
            } else if (c1 instanceof SomeConceptDescription) {
                SomeConceptDescription scd = (SomeConceptDescription) c1;
                cRes =
                    AllConceptDescription.create(
                        scd.getRole(),
                        normalize(
                            NegatedConceptDescription.create(scd.getConcept())));
            } else if (c1 instanceof AllConceptDescription) {
                AllConceptDescription acd = (AllConceptDescription) c1;
                cRes =
                    SomeConceptDescription.create(
                        acd.getRole(),
                        normalize(
                            NegatedConceptDescription.create(acd.getConcept())));
            
            } else if (c1 instanceof AtLeastConceptDescription) {
                // not (at least n R) is at most n-1 R, e.g. n = 3 gives at most 2 R; for n = 0 the
                // restriction holds everywhere, so its negation is BOTTOM.
                AtLeastConceptDescription alcd = (AtLeastConceptDescription) c1;
                if (alcd.getNumber().intValue() > 0) {
                    cRes = AtMostConceptDescription.create(alcd.getNumber().intValue() - 1, alcd.getRole());
                } else {
                    cRes = AtomicConcept.BOTTOM;
                }

                
            } else if (c1 instanceof AtMostConceptDescription) {
                // not (at most n R) is at least n+1 R, e.g. at most 0 R becomes at least 1 R.
                AtMostConceptDescription amcd = (AtMostConceptDescription) c1;
                cRes = AtLeastConceptDescription.create(amcd.getNumber().intValue() + 1, amcd.getRole());
                
            } else {
                cRes = c;
            }

        } else if (c instanceof OrConceptDescription) {
            ConceptSet cs = ((OrConceptDescription) c).concepts;
            cRes = OrConceptDescription.create(normalize(cs));
        } else if (c instanceof AndConceptDescription) {
            ConceptSet cs = ((AndConceptDescription) c).concepts;
            cRes = AndConceptDescription.create(normalize(cs));
        } else if (c instanceof SomeConceptDescription) {
            SomeConceptDescription scd = (SomeConceptDescription) c;
            cRes =
                SomeConceptDescription.create(
                    scd.getRole(),
                    normalize(scd.getConcept()));
        } else if (c instanceof AllConceptDescription) {
            AllConceptDescription acd = (AllConceptDescription) c;
            cRes = AllConceptDescription.create(acd.getRole(), normalize(acd.getConcept()));
        } else {
            cRes = c;
        }
        return cRes;
    }

    /**
     * Files a concept into the bucket for its kind; concepts of any other kind are tracked only in
     * concepts.
     */
    private void classifyConcept(Concept c) {
        if (c instanceof AndConceptDescription) {
            // andConcepts is replaced by a new set object before adding, so the iterator andRule
            // holds on the former object is not the one added to while expandsAnd runs.
            andConcepts = new ConceptSet(andConcepts);
            andConcepts.add(c);
            
        } else if (c instanceof OrConceptDescription) {
            orConcepts.add(c);
        } else if (c instanceof SomeConceptDescription) {
            someConcepts.add(c);
        } else if (c instanceof AllConceptDescription) {
            allConcepts.add(c);
        } else if (c instanceof DefinedConcept) {
            definedConcepts.add(c);
        }
    }

    /**
     * Adds to the working set and the matching bucket together, keeping the two in step for the
     * rules.
     */
    private void addConcept(Concept c) {
        concepts.add(c);
        classifyConcept(c);
    }

    private Iterator iterator() {
        return concepts.iterator();
    }

    private boolean contains(Concept c) {
        return concepts.contains(c);
    }

    private Iterator andIterator() {
        return andConcepts.iterator();
    }

    private Iterator orIterator() {
        return orConcepts.iterator();
    }

    private Iterator someIterator() {
        return someConcepts.iterator();
    }

    private Iterator allIterator() {
        return allConcepts.iterator();
    }

    private Iterator defIterator() {
        return definedConcepts.iterator();
    }

    /**
     * Adds every conjunct of acd to the working set. A defined conjunct is added both as its name
     * and as its normalized definition, and a conjunct that is itself a conjunction is flattened
     * recursively. For A and (B and C) the set gains A, (B and C), B and C.
     */
    private void expandsAnd(AndConceptDescription acd) {
        for (Iterator j = acd.iterator(); j.hasNext();) {
            Concept conjunctor = (Concept) j.next();
            if (conjunctor instanceof DefinedConcept) {
                addConcept(conjunctor);
                conjunctor = normalize(((DefinedConcept) conjunctor).expand());
            }
            addConcept(conjunctor);
            if (conjunctor instanceof AndConceptDescription) {
                expandsAnd((AndConceptDescription) conjunctor);
            }
        }
    }

    /**
     * Flattens every conjunction in the bucket the loop started on into the working set.
     */
    private void andRule() {
        for (Iterator i = andIterator(); i.hasNext();) {
            expandsAnd((AndConceptDescription) i.next());
        }
    }

    /**
     * Returns false as soon as the working set holds a clash and true otherwise, so true means no
     * clash. Clashes are BOTTOM, not TOP, a concept beside its negation, at least n R beside at
     * most m R with m < n, and some R.C beside at most 0 R. Concepts and roles are compared by
     * identity, so the checks rely on equal concepts being the same instance.
     */
    private boolean findClash() {
        for (Iterator i = iterator(); i.hasNext();) {
            Concept c1 = (Concept) i.next();
            
            if (c1 == AtomicConcept.BOTTOM || (c1 instanceof NegatedConceptDescription && ((NegatedConceptDescription) c1).negatedConcept() == AtomicConcept.TOP)) {
                return false;
            }
            
            // Compares c1 only with members met before it in the same iteration order and stops on
            // reaching c1 itself, so each unordered pair is checked once; c1 is in the set, so the
            // loop ends before the iterator runs out.
            for (Iterator j = iterator(); ;) {
                Concept c2 = (Concept) j.next();
                if (c2 == c1) {
                    break;
                }

                if (c1 instanceof NegatedConceptDescription) {
                    if (((NegatedConceptDescription) c1).negatedConcept() == c2) {
                        return false;
                    }
                } else if (c2 instanceof NegatedConceptDescription) {
                    if (((NegatedConceptDescription) c2).negatedConcept() == c1) {
                        return false;
                    }
                } else if (
                    c1 instanceof AtLeastConceptDescription
                        && c2 instanceof AtMostConceptDescription) {
                    NumberRestrictionConceptDescription nrcd1 =
                        (NumberRestrictionConceptDescription) c1;
                    NumberRestrictionConceptDescription nrcd2 =
                        (NumberRestrictionConceptDescription) c2;
                    // On the same role, at least n R with at most m R clashes when m < n, e.g. at
                    // least 3 R and at most 2 R; at least 2 R and at most 2 R do not.
                    if (nrcd1.getRole() == nrcd2.getRole()
                        && nrcd2.getNumber().intValue()
                            < nrcd1.getNumber().intValue()) {
                        return false;
                    }
                } else if (
                    c1 instanceof AtMostConceptDescription
                        && c2 instanceof AtLeastConceptDescription) {
                    NumberRestrictionConceptDescription nrcd1 =
                        (NumberRestrictionConceptDescription) c1;
                    NumberRestrictionConceptDescription nrcd2 =
                        (NumberRestrictionConceptDescription) c2;
                    if (nrcd1.getRole() == nrcd2.getRole()
                        && nrcd1.getNumber().intValue()
                            < nrcd2.getNumber().intValue()) {
                        return false;
                    }
                } else if (
                    c1 instanceof SomeConceptDescription
                        && c2 instanceof AtMostConceptDescription) {
                    SomeConceptDescription scd = (SomeConceptDescription) c1;
                    NumberRestrictionConceptDescription nrcd1 =
                        (AtMostConceptDescription) c2;
                    // some R.C needs at least one R-successor, which at most 0 R forbids.
                    if (scd.getRole() == nrcd1.getRole()
                        && nrcd1.getNumber().intValue() < 1) {
                        return false;
                    }
                } else if (
                    c1 instanceof AtMostConceptDescription
                        && c2 instanceof SomeConceptDescription) {
                    SomeConceptDescription scd = (SomeConceptDescription) c2;
                    NumberRestrictionConceptDescription nrcd1 =
                        (AtMostConceptDescription) c1;
                    if (scd.getRole() == nrcd1.getRole()
                        && nrcd1.getNumber().intValue() < 1) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * For each some R.C, gathers C and the filler of every all R.D on the same role into a new
     * system and tests it. The first unsatisfiable successor makes the whole result false, and
     * with no existentials the result is true. E.g. some R.A with all R.(not A) gives {A, not A},
     * which clashes.
     */
    private boolean someAllRule() {
        for (Iterator i = someIterator(); i.hasNext();) {
            SomeConceptDescription scd = (SomeConceptDescription) i.next();
            Concept c = scd.getConcept();
            ConceptSet s = new ConceptSet();
            s.add(c);
            for (Iterator j = allIterator(); j.hasNext();) {
                AllConceptDescription acd = (AllConceptDescription) j.next();
                if (scd.getRole() == acd.getRole()) {
                    c = acd.getConcept();
                    s.add(c);
                }
            }

            ConstraintSystem cs = new ConstraintSystem(s, DUMMY);
            boolean ret = cs.isSatisfiable();
            if (!ret)
                return false;
        }
        return true;
    }

    /**
     * Tests one branch: a new system on a new ConceptSet made from the current concepts plus the
     * chosen disjunct.
     */
    private boolean orExpansion(Concept c) {
        ConceptSet s = new ConceptSet(concepts);
        s.add(c);

        ConstraintSystem cs = new ConstraintSystem(s, DUMMY);
        return cs.isSatisfiable();
    }

    /**
     * Tries the disjuncts in iteration order and returns true at the first satisfiable branch; an
     * empty disjunction, or one whose every branch fails, yields false.
     */
    private boolean orRule(OrConceptDescription ocd) {
        Iterator j = ocd.iterator();
        if (!j.hasNext())
            return false;

        do {
            if (!j.hasNext()) return false;
        } while (!orExpansion((Concept) j.next()));

        return true;
    }

    /**
     * Picks the first disjunction in orConcepts with none of its disjuncts already in the working
     * set, since a present disjunct already meets it; returns null when every disjunction is met
     * or there are none.
     */
    private OrConceptDescription firstExpandibleOr() {
        if (nextOr != null)
            return nextOr;

        for (Iterator i = orIterator(); i.hasNext();) {
            OrConceptDescription ocd = (OrConceptDescription) i.next();
            boolean contains = false;
            for (Iterator j = ocd.iterator(); j.hasNext() && !contains; ) {
                if (contains((Concept) j.next())) {
                    contains = true;
                }
            }

            if (!contains)
                return ocd;
        }

        return null;
    }
    
    /**
     * Adds the normalized definition of each defined concept in the working set, so a name also
     * contributes what it is defined as.
     */
    private void expandDefinitions() {
        for (Iterator i = defIterator(); i.hasNext(); ) {
			addConcept(normalize(((DefinedConcept) i.next()).expand()));
        }
    }
    
    

    /**
     * Runs the rules in a fixed order. Definitions and conjunctions are expanded before findClash
     * so that their parts can clash, and clashes are checked before branching so a contradictory
     * set is rejected without search. When a disjunction is open the answer comes wholly from
     * orRule, whose branch systems run the remaining rules themselves; someAllRule runs here only
     * once no disjunction is open.
     */
    public boolean isSatisfiable() {
        boolean ret;

        expandDefinitions();
        andRule();

        ret = findClash();
        if (!ret)
            return false;

        OrConceptDescription ocd = firstExpandibleOr();
        if (ocd != null)
            return orRule(ocd);

        return someAllRule();
    }
}
