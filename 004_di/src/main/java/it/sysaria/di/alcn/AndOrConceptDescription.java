package it.sysaria.di.alcn;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This base class represents ANDs and ORs. Since they share almost the same
 * implementations it makes sense to put common methods in a base class which
 * will be extended by both AndConceptDescription and OrConceptDescription.
 */
public abstract class AndOrConceptDescription extends ConceptDescription {
    /**
     * Members of this AND/OR. getKey returns this same set object, so in-place changes such as
     * those in simplifyRoles also change the key.
     */
    ConceptSet concepts;

    /**
     * Stores cs as given, without copying. The caller must not change the set afterwards.
     */
    AndOrConceptDescription(ConceptSet cs) {
        concepts = cs;
    }

    Object getKey() {
        return concepts;
    }

    /**
     * Builds "<code>(prefix c1 c2 .. )</code>" from the concept set.
     *
     * @param prefix the operator name
     * @return String
     */
    String toString(String prefix) {
        // Members follow the set's iteration order. Prefix "and" with A and B gives "(and A B )",
        // with a space before the closing bracket.
        StringBuffer val = new StringBuffer("(").append(prefix);
        Iterator it = iterator();
        while (it.hasNext()) {
            val.append(" ").append(it.next());
        }
        return val.append(" )").toString();
    }

    /**
     * Whether the concept is of the type: (and (forall Ro C) (forall R1 C)..).
     *
     * @return true is it is, otherwise false
     */
    protected boolean canSimplify() {
        // Stops at the first forall member. That member's own role always matches in isFilterAlls,
        // so in practice this reports whether any forall member exists.
        Iterator it = concepts.iterator();
        boolean found = false;
        while (it.hasNext() && !found) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof AllConceptDescription) {
                found = isFilterAlls(((AllConceptDescription) aConcept).getRole());
            }
        }
        return found;
    }

    /**
     * Gives back the set of concepts of the type "<code>(forall rOrE concept)</code>"
     * where rOrE is the atomic role given as an argument of the method.
     *
     * @param aRole AtomicRole
     * @return concepts of the type "<code>(forall rOrE concept)</code>".
     */
    protected ConceptSet filterAlls(AtomicRole aRole) {
        // Looks only at direct members; nested ones are not searched. Returns a new set, which is
        // empty when nothing matches.
        Iterator it = iterator();
        ConceptSet result = new ConceptSet();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof AllConceptDescription && ((AllConceptDescription) aConcept).getRole().equals(aRole)) {
                result.add(aConcept);
            }
        }
        return result;
    }

    /**
     * Returns whether the concept set contains a concept of the type
     * "<code>(forall rOrE concept)</code>" where rOrE is the role
     * given as an argument.
     *
     * @param aRole AtomicRole
     * @return whether the concept set contains a concept of the type "<code>(forall rOrE concept)</code>" where rOrE is the role given as an argument.
     */
    protected boolean isFilterAlls(AtomicRole aRole) {
        Iterator it = iterator();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof AllConceptDescription
                    && ((AllConceptDescription) aConcept).getRole().equals(aRole)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives back the set of concepts of the type "<code>(exist rOrE
     * concept)</code>" where rOrE is the atomic role given as an argument of the
     * method.
     *
     * @param aRole AtomicRole
     * @return concepts of the type "<code>(exist rOrE concept)</code>".
     */
    protected ConceptSet filterSomes(AtomicRole aRole) {
        // Same rule as filterAlls, but for exist members: direct members only, and a new, possibly
        // empty, set.
        Iterator it = iterator();
        ConceptSet result = new ConceptSet();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof SomeConceptDescription
                    && ((SomeConceptDescription) aConcept).getRole().equals(aRole)) {
                result.add(aConcept);
            }
        }
        return result;
    }

    /**
     * To call if it is <code>canSimplify() == true</code>.
     */
    protected void simplifyRoles() {

        // The first pass collects only the roles of forall members. Exist members on a role that
        // has no forall member are never merged.
        Iterator it = concepts.iterator();
        Set roles = new HashSet<>();
        Set tempRoles = new HashSet<>();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof AllConceptDescription) {
                AtomicRole aRole = ((AllConceptDescription) aConcept).getRole();
                roles.add(aRole);
            }
        }

        it = roles.iterator();

        // The second test stops once every role has been visited once. Each role is processed
        // exactly once.
        while (it.hasNext() && tempRoles.size() != roles.size()) {
            AtomicRole aRole = (AtomicRole) it.next();
            tempRoles.add(aRole);
            // obs: may solve at the same time all redundant (some, sameRoles)
            // cases, like: (and C (some R C1) (some R C2) ..)
            ConceptSet somes = filterSomes(aRole);
            ConceptSet alls = filterAlls(aRole);

            if (somes.size() > 0) {
                // Removing before adding makes the merged concept replace its parts. Even a group
                // of one is rebuilt from its single inner concept through combineRoleConcepts.
                concepts.removeAll(somes);
                Concept redefinedSomeConcept = SomeConceptDescription.create(
                        aRole, combineRoleConcepts(prepareSuitableConcepts(somes)));
                concepts.add(redefinedSomeConcept);
            }
            if (alls.size() > 0) {
                concepts.removeAll(alls);
                Concept redefinedAllConcept = AllConceptDescription.create(aRole,
                        combineRoleConcepts(prepareSuitableConcepts(alls)));
                concepts.add(redefinedAllConcept);
            }
        }
    }

    /**
     * Creates a new Set and Adds all the target conceptSet defined for the
     * specific suitableConcepts.
     *
     * @param suitableRolesConcepts Set of Concept arguments of several (some, role
     *                              concept) or several (all, role concept) concepts.
     * @return Set
     */
    protected ConceptSet prepareSuitableConcepts(ConceptSet suitableRolesConcepts) {
        ConceptSet targetCs = new ConceptSet();
        Iterator suitableIt = suitableRolesConcepts.iterator();
        while (suitableIt.hasNext()) {
            // The cast requires every member to be a SomeAllConceptDescription, as the output of
            // filterSomes and filterAlls is.
            SomeAllConceptDescription aSuitableConcept = (SomeAllConceptDescription) suitableIt.next();
            Concept targetConcept = aSuitableConcept.getConcept();
            targetCs.add(targetConcept);
        }
        return targetCs;
    }

    /**
     * Combine the ConceptSet of (and (some Role Concepts..)) or (or (or (some
     * Role Concepts..)).
     *
     * @param cs Set
     * @return Concept
     */
    protected abstract Concept combineRoleConcepts(ConceptSet cs);

    /**
     * To call only if canDistribute() on this object returns true. Needed by the
     * Normalize method.
     *
     * @return normalized version of this concept.
     */
    protected abstract Concept distribute();

    /**
     * Tackle AND and OR concept descriptions with trivial conjointSets, that is
     * when they contain (AND|OR), TOP and BOTTOM.
     *
     * @param cs a simplified conjointSet (flatten method applied)
     * @return Concept
     */
    protected Concept tackleTrivialConceptSets(ConceptSet cs) {
        // One member collapses to that member. An empty set yields TOP for AND and BOTTOM for OR.
        // Two or more go to init, which does not simplify.
        if (cs.size() == 1) {
            return (Concept) cs.iterator().next();
        } else if (cs.size() == 0) {
            return this instanceof AndConceptDescription ? AtomicConcept.TOP : AtomicConcept.BOTTOM;
        } else {
            return init(cs);
        }
    }

    /**
     * The creation method for AND and OR which does not simplify the concept set.
     *
     * @param cs Concept Set
     * @return Concept
     */
    protected abstract Concept init(ConceptSet cs);

    /**
     * Performs flattening: (and A B (and C D)) in (and A B C D), etc. using a
     * non-static method. Returns a new ConceptSet.
     *
     * @return ConceptSet
     */
    protected ConceptSet flatten() {
        // Flattens one level only. Members of exactly this class are replaced by their children,
        // but same-class concepts inside those children stay nested. An AND inside an OR is kept,
        // because classes must match exactly.
        Iterator it = concepts.iterator();
        ConceptSet result = new ConceptSet(concepts);
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept.getClass().equals(this.getClass())) {
                ConceptSet childConceptSet =
                        ((AndOrConceptDescription) aConcept).getConceptSet();
                result.remove(aConcept);
                result.addAll(childConceptSet);
            }
        }
        return result;
    }

    /**
     * Performs flattening: (and A B (and C D)) in (and A B C D), etc. using a
     * static method. Returns a new ConceptSet.
     *
     * @param cs ConceptSet
     * @return ConceptSet
     */
    protected static ConceptSet flatten(Class thisClass, ConceptSet cs) {
        // Same rule as the instance flatten, with the class passed in so it can be used without an
        // instance.
        Iterator it = cs.iterator();
        ConceptSet result = new ConceptSet(cs);
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept.getClass().equals(thisClass)) {
                ConceptSet childConceptSet =
                        ((AndOrConceptDescription) aConcept).getConceptSet();
                result.remove(aConcept);
                result.addAll(childConceptSet);
            }
        }
        return result;
    }

    /**
     * Whether the conjoint set (assumed to be flatten first) of a concept
     * description of the type: (and (or C Ro) (or C R1)..).
     *
     * @return true is it is, otherwise false
     */
    protected abstract boolean canDistribute();

    /**
     * Get the conjoint set.
     *
     * @return ConceptSet
     */
    public ConceptSet getConceptSet() {
        // Returns a copy, so callers may add or remove members without affecting this concept.
        return new ConceptSet(concepts);
    }

    /**
     * Constructs an Iterator over elements of the type Concept. There are no
     * guarantees concerning the order in which the elements are returned (unless
     * this collection has some ordering guarantees).
     *
     * @return Iterator
     */
    Iterator iterator() {
        return concepts.iterator();
    }

    /**
     * Gives back the set of concepts of the type "<code>(at-least number
     * rOrE)</code>" where rOrE is the atomic role given as an argument of the
     * method.
     *
     * @param aRole
     * @return ConceptSet
     */
    protected ConceptSet filterAtLeasts(AtomicRole aRole) {
        Iterator it = iterator();
        ConceptSet result = new ConceptSet();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof AtLeastConceptDescription
                    && ((AtLeastConceptDescription) aConcept).getRole().equals(aRole)) {
                result.add(aConcept);
            }
        }
        return result;
    }

    /**
     * Gives back the set of concepts of the type "<code>(at-most number
     * rOrE)</code>" where rOrE is the atomic role given as an argument of the
     * method.
     *
     * @param aRole
     * @return ConceptSet
     */
    protected ConceptSet filterAtMosts(AtomicRole aRole) {
        Iterator it = iterator();
        ConceptSet result = new ConceptSet();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            if (aConcept instanceof AtMostConceptDescription
                    && ((AtMostConceptDescription) aConcept).getRole().equals(aRole)) {
                result.add(aConcept);
            }
        }
        return result;
    }

    @Override
    public Set findDependencies() {
        // Union of the members' dependencies. An empty member set gives an empty result.
        Set myDependencies = new HashSet<>();
        Iterator it = concepts.iterator();
        while (it.hasNext()) {
            Concept aConjunctOrDijunct = (Concept) it.next();
            myDependencies.addAll(aConjunctOrDijunct.findDependencies());
        }
        return myDependencies;
    }


    @Override
    public Concept substitute(AtomicConcept concept2substitute, Concept aConcept) {
        // Each member is substituted, then rebuilt through create. Only AND stays AND; every other
        // subclass is rebuilt as OR.
        ConceptSet cs = new ConceptSet();
        Iterator it = concepts.iterator();
        while (it.hasNext()) {
            Concept anAndOr = (Concept) it.next();
            cs.add(anAndOr.substitute(concept2substitute, aConcept));
        }
        if (this instanceof AndConceptDescription) {
            return AndConceptDescription.create(cs);
        } else {
            return OrConceptDescription.create(cs);
        }
    }



    @Override
    public Concept remove(AtomicConcept damnedConcept) {
        // A member for which remove returns null (the removed atomic concept itself) is dropped.
        // Example: (and A B) without A is built as (and B) and then normalized.
        ConceptSet cs = new ConceptSet();
        Iterator it = iterator();
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            Concept epuratedConcept = aConcept.remove(damnedConcept);
            if (epuratedConcept != null) {
                cs.add(epuratedConcept);
            }
        }
        Concept toReturn;
        if (this instanceof AndConceptDescription) {
            toReturn = AndConceptDescription.create(cs);
        } else {
            toReturn = OrConceptDescription.create(cs);
        }
        return toReturn.normalize();
    }

    /**
     * Says whether this concept contains concept c.
     *
     * @param c Concept
     * @return a boolean
     */
    @Override
    public boolean dependsOn(Concept c) {
        Iterator it = iterator();
        boolean found = false;
        // For an AND/OR argument this tests only that its members are a subset of this set's
        // direct members, whichever operator either side uses. Other arguments are searched for
        // recursively.
        if (c instanceof AndOrConceptDescription) {
            found = concepts.containsAll(((AndOrConceptDescription) c).concepts);
        } else {
            while (it.hasNext() && !found) {
                Concept aConcept = (Concept) it.next();
                found = aConcept.equals(c) || aConcept.dependsOn(c);
            }
        }
        return found;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AndOrConceptDescription) {
            // Equality rests on the printed form, so it depends on the operator name and the
            // member iteration order.
            return toString().equals(obj.toString());
        }
        return false;
    }

    @Override
    public int depth() {
        // The result is the deepest member's depth, with nothing added for this level. An empty
        // set gives 0.
        Iterator it = concepts.iterator();
        int max = 0;
        while (it.hasNext()) {
            Concept aConcept = (Concept) it.next();
            int temp = aConcept.depth();
            if (temp > max) {
                max = temp;
            }
        }
        return max;
    }
}
