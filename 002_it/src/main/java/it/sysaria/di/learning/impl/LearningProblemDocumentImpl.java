/*
 * Maps an XML document whose root is a LearningProblem element onto typed Java getters and
 * setters, keeping all data in the XMLBeans store rather than in Java fields. The outer class owns
 * that single root element. The nested LearningProblemImpl exposes three child elements
 * (Experiments, Namespaces, Output) and a set of unqualified attributes. OutputImpl holds three
 * further attributes, while NamespacesImpl and ExperimentsImpl manage repeated child elements by
 * index. Every accessor locks the document's monitor, confirms the object is still attached with
 * check_orphaned, and then reads or writes the store by qualified name, creating a node on first
 * write and sometimes falling back to schema defaults on read.
 */
package it.sysaria.di.learning.impl;

import it.sysaria.di.learning.KFoldCrossValidationDocument;
import it.sysaria.di.learning.LearningProblemDocument;
import it.sysaria.di.learning.LeaveOneOutDocument;
import it.sysaria.di.learning.NamespaceDocument;
import it.sysaria.di.learning.SeventyThirtyDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/*
 * An XML document type. Localname: LearningProblem Namespace:
 * http://www.di.sysaria.it/learning Java type:
 * it.sysaria.di.learning.LearningProblemDocument
 */
/**
 * A document containing one LearningProblem(@http://www.di.sysaria.it/learning)
 * element. This is a complex type.
 */
public class LearningProblemDocumentImpl extends XmlComplexContentImpl
        implements LearningProblemDocument {

    /**
     * Qualified name of the root element, in the learning namespace. A LearningProblem element
     * with no namespace or another namespace does not match, so getLearningProblem would return
     * null for it. The find, set and add methods below all look up through this one constant, so
     * changing it moves all three at once.
     */
    private static final QName LEARNINGPROBLEM$0 = new QName(
            "http://www.di.sysaria.it/learning", "LearningProblem");

    /**
     * Hands the schema type to XmlComplexContentImpl, which uses it to know which child elements
     * and attributes this document may hold and what Java type each child gets, which is why the
     * casts below succeed.
     */
    public LearningProblemDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see it.sysaria.di.learning.LearningProblemDocument#getLearningProblem()
     */
    public LearningProblem getLearningProblem() {
        // Locks on monitor() rather than on this object. The monitor belongs to the whole XML
        // store, so this read cannot interleave with a write made through another node of the same
        // document, such as a nested LearningProblem.
        synchronized (monitor()) {
            // Throws if this object has been detached from its document, for example after its
            // node was removed. It runs before get_store() so that no stale store is ever read or
            // written.
            check_orphaned();
            LearningProblem target = null;
            // Index 0 selects the first LearningProblem child in document order. The node comes
            // back live: changes made through it show up in the document with no further call
            // needed.
            target = (LearningProblem) get_store().find_element_user(
                    LEARNINGPROBLEM$0, 0);
            // When no root exists yet, null comes back. A caller wanting to fill a fresh document
            // must first create the root with addNewLearningProblem or setLearningProblem.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see it.sysaria.di.learning.LearningProblemDocument#setLearningProblem(it.sysaria.di.learning.LearningProblemDocument.LearningProblem)
     */
    public void setLearningProblem(LearningProblem learningProblem) {
        // Takes the same store-wide lock as the getter, so the find-then-add sequence below is
        // atomic against other threads working on this document.
        synchronized (monitor()) {
            check_orphaned();
            LearningProblem target = null;
            // Looks up the existing root first so that repeated calls reuse one element. For
            // example, two calls to setLearningProblem leave exactly one root, holding the content
            // from the second call.
            target = (LearningProblem) get_store().find_element_user(
                    LEARNINGPROBLEM$0, 0);
            // Creates the root only when the lookup found nothing. This is the one path by which a
            // set call adds a node.
            if (target == null) {
                target = (LearningProblem) get_store().add_element_user(
                        LEARNINGPROBLEM$0);
            }
            // XmlObject.set writes a copy of the argument's content into the stored node. The
            // argument object itself is not attached, so later edits to it do not reach this
            // document.
            target.set(learningProblem);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see it.sysaria.di.learning.LearningProblemDocument#addNewLearningProblem()
     */
    public LearningProblem addNewLearningProblem() {
        // Same lock and orphan check as the other accessors, so the append cannot race with a
        // concurrent find on this store.
        synchronized (monitor()) {
            check_orphaned();
            LearningProblem target = null;
            // Appends without checking what already exists. If a root is present, a second
            // LearningProblem element follows it, and getLearningProblem and setLearningProblem
            // still act only on the first one (index 0).
            target = (LearningProblem) get_store().add_element_user(
                    LEARNINGPROBLEM$0);
            // The new element is empty and already attached, so the caller fills it in place
            // through its own setters. No later set call is needed to store it.
            return target;
        }
    }

    /**
     * An XML LearningProblem(@http://www.di.sysaria.it/learning).
     * 
     * This is a complex type.
     */
    public static class LearningProblemImpl extends XmlComplexContentImpl
            implements LearningProblem {

        /**
         * Child element holding the experiment definitions, qualified by the learning namespace
         * like every element name in this file. Every Experiments accessor below resolves the
         * child through this constant.
         */
        private static final QName EXPERIMENTS$0 = new QName(
                "http://www.di.sysaria.it/learning", "Experiments");

        /**
         * Qualified name of the Namespaces child element. Its content is a list of Namespace
         * entries managed by NamespacesImpl.
         */
        private static final QName NAMESPACES$2 = new QName(
                "http://www.di.sysaria.it/learning", "Namespaces");

        /**
         * Qualified name of the Output child element, whose attributes OutputImpl exposes.
         */
        private static final QName OUTPUT$4 = new QName(
                "http://www.di.sysaria.it/learning", "Output");

        /**
         * Attribute names use an empty namespace URI, so they match only unprefixed attributes on
         * the LearningProblem element. A prefixed name attribute would not be found, and getName
         * would return null.
         */
        private static final QName NAME$6 = new QName("", "name");

        /**
         * Unqualified knowledgeBase attribute. It is read and written as plain text with no
         * schema-default fallback.
         */
        private static final QName KNOWLEDGEBASE$8 = new QName("",
                "knowledgeBase");

        /**
         * Unqualified positiveExampleSource attribute, stored as text and read back as null when
         * absent.
         */
        private static final QName POSITIVEEXAMPLESOURCE$10 = new QName("",
                "positiveExampleSource");

        /**
         * Unqualified negativeExampleSource attribute, handled the same way as the positive
         * source.
         */
        private static final QName NEGATIVEEXAMPLESOURCE$12 = new QName("",
                "negativeExampleSource");

        /**
         * Unqualified reasonerURL attribute. Unlike the attributes above, its getters fall back to
         * the schema's default value when the attribute is not written.
         */
        private static final QName REASONERURL$14 = new QName("", "reasonerURL");

        /**
         * Unqualified abstractionClass attribute, read with a schema-default fallback like
         * reasonerURL.
         */
        private static final QName ABSTRACTIONCLASS$16 = new QName("",
                "abstractionClass");

        /**
         * Unqualified learnerClass attribute, also read with a schema-default fallback.
         */
        private static final QName LEARNERCLASS$18 = new QName("",
                "learnerClass");

        /**
         * Unqualified normalize attribute holding an xs:boolean. Its getters consult the schema
         * default before giving up.
         */
        private static final QName NORMALIZE$20 = new QName("", "normalize");

        /**
         * Unqualified learn attribute, a boolean read with a default fallback.
         */
        private static final QName LEARN$22 = new QName("", "learn");

        /**
         * Unqualified consistencyCheck attribute, a boolean read with a default fallback.
         */
        private static final QName CONSISTENCYCHECK$24 = new QName("",
                "consistencyCheck");

        /**
         * The schema type given here lets the superclass resolve the nested types Experiments,
         * Namespaces and Output, so the casts in the accessors below line up with what the store
         * creates.
         */
        public LearningProblemImpl(SchemaType sType) {
            super(sType);
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getExperiments()
         */
        public Experiments getExperiments() {
            // Reads under the store-wide lock, so a concurrent setExperiments on the same document
            // cannot be half-seen.
            synchronized (monitor()) {
                check_orphaned();
                Experiments target = null;
                // Returns the first Experiments child, or null when none has been added. The
                // returned node is live.
                target = (Experiments) get_store().find_element_user(
                        EXPERIMENTS$0, 0);
                if (target == null) {
                    // Absence gives null. isSetExperiments offers the same test as a boolean.
                    return null;
                }
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetExperiments()
         */
        public boolean isSetExperiments() {
            // Store-wide lock plus orphan check, as in every accessor.
            synchronized (monitor()) {
                check_orphaned();
                // Counts instead of looking one up. Any number of Experiments children above zero
                // gives true; after two addNewExperiments calls the count is 2 and the result is
                // still true.
                return get_store().count_elements(EXPERIMENTS$0) != 0;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setExperiments(it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments)
         */
        public void setExperiments(Experiments experiments) {
            // The lock covers both the lookup and the possible add below, so two threads cannot
            // both see "absent" and each append an element.
            synchronized (monitor()) {
                check_orphaned();
                Experiments target = null;
                // Reuses the first Experiments child when present, so calling this repeatedly
                // never grows the element count.
                target = (Experiments) get_store().find_element_user(
                        EXPERIMENTS$0, 0);
                if (target == null) {
                    // Only when no Experiments child exists is a new one appended and then filled.
                    target = (Experiments) get_store().add_element_user(
                            EXPERIMENTS$0);
                }
                // Writes a copy of the argument's content into the stored node. The argument stays
                // detached from this document.
                target.set(experiments);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#addNewExperiments()
         */
        public Experiments addNewExperiments() {
            // Appending also needs the lock, because the store is shared by every node of the
            // document.
            synchronized (monitor()) {
                check_orphaned();
                Experiments target = null;
                // Always appends, even when an Experiments child already exists. The getters and
                // setters that use index 0 keep acting on the first one, not on the one returned
                // here.
                target = (Experiments) get_store().add_element_user(
                        EXPERIMENTS$0);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetExperiments()
         */
        public void unsetExperiments() {
            // Lock and orphan check precede the removal, as for every write.
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the element at index 0. If two Experiments children were added, one
                // remains, and isSetExperiments still returns true afterwards.
                get_store().remove_element(EXPERIMENTS$0, 0);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getNamespaces()
         */
        public Namespaces getNamespaces() {
            // Read path for the Namespaces child, taken under the shared monitor.
            synchronized (monitor()) {
                check_orphaned();
                Namespaces target = null;
                // Index 0 picks the first Namespaces child. The result is null when none exists
                // and live when it does.
                target = (Namespaces) get_store().find_element_user(
                        NAMESPACES$2, 0);
                if (target == null) {
                    // No Namespaces child gives null, so callers must check before walking its
                    // entries.
                    return null;
                }
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setNamespaces(it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces)
         */
        public void setNamespaces(Namespaces namespaces) {
            // Locks for the whole find-or-create-then-copy sequence that follows.
            synchronized (monitor()) {
                check_orphaned();
                Namespaces target = null;
                // Looks up the existing Namespaces element so that this call overwrites it rather
                // than appending another.
                target = (Namespaces) get_store().find_element_user(
                        NAMESPACES$2, 0);
                if (target == null) {
                    // Creates the element on the first call only; later calls reuse it.
                    target = (Namespaces) get_store().add_element_user(
                            NAMESPACES$2);
                }
                // Copies the argument's content, including its Namespace entries, into the stored
                // element.
                target.set(namespaces);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#addNewNamespaces()
         */
        public Namespaces addNewNamespaces() {
            // Same guard sequence as the other writers: shared lock, then orphan check.
            synchronized (monitor()) {
                check_orphaned();
                Namespaces target = null;
                // Appends a new, empty Namespaces element unconditionally. getNamespaces still
                // returns the first one if several now exist.
                target = (Namespaces) get_store().add_element_user(NAMESPACES$2);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getOutput()
         */
        public Output getOutput() {
            // Read of the Output child under the document lock.
            synchronized (monitor()) {
                check_orphaned();
                Output target = null;
                // Index 0 returns the first Output child, or null if there is none.
                target = (Output) get_store().find_element_user(OUTPUT$4, 0);
                if (target == null) {
                    // An absent Output gives null rather than an empty object, so callers must
                    // check before reading its attributes.
                    return null;
                }
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetOutput()
         */
        public boolean isSetOutput() {
            // Lock and orphan check guard the count below.
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more Output children, based on a count. The schema default of
                // any attribute inside Output plays no part here.
                return get_store().count_elements(OUTPUT$4) != 0;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setOutput(it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output)
         */
        public void setOutput(Output output) {
            // One lock covers the lookup, the possible creation and the copy.
            synchronized (monitor()) {
                check_orphaned();
                Output target = null;
                // Reuses the first Output child if present, which keeps repeated calls from
                // multiplying elements.
                target = (Output) get_store().find_element_user(OUTPUT$4, 0);
                if (target == null) {
                    // An Output element is created only when none exists.
                    target = (Output) get_store().add_element_user(OUTPUT$4);
                }
                // Replaces the stored Output's content with a copy of the argument, including its
                // attributes.
                target.set(output);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#addNewOutput()
         */
        public Output addNewOutput() {
            // Appending modifies the shared store, so it runs under the same lock.
            synchronized (monitor()) {
                check_orphaned();
                Output target = null;
                // Appends a fresh Output even if one already exists. Index-0 accessors keep
                // working on the earlier one.
                target = (Output) get_store().add_element_user(OUTPUT$4);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetOutput()
         */
        public void unsetOutput() {
            // Guard before the structural change.
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first Output child only; any later ones stay in place.
                get_store().remove_element(OUTPUT$4, 0);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getName()
         */
        public String getName() {
            // Attribute reads share the document lock with element reads.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Looks up the unqualified name attribute on this element, yielding null when it
                // is not written.
                target = (SimpleValue) get_store()
                        .find_attribute_user(NAME$6);
                if (target == null) {
                    // There is no schema-default fallback here, so an unwritten name always reads
                    // as null.
                    return null;
                }
                // Returns the attribute's lexical text as stored in the document.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetName()
         */
        public XmlString xgetName() {
            // Typed read of the same attribute, under the same lock.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Gives back the XmlString node itself, live, or null when absent. Unlike getName
                // it lets the caller validate the value or edit it in place.
                target = (XmlString) get_store().find_attribute_user(NAME$6);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetName()
         */
        public boolean isSetName() {
            // Presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // Tests presence by a null check on the lookup. An attribute written as an empty
                // string still counts as set.
                return get_store().find_attribute_user(NAME$6) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setName(java.lang.String)
         */
        public void setName(String name) {
            // One lock covers the lookup, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the existing attribute, so repeated calls update one value rather than
                // adding duplicates, which XML does not allow on one element in any case.
                target = (SimpleValue) get_store()
                        .find_attribute_user(NAME$6);
                if (target == null) {
                    // Creates the attribute the first time a name is written.
                    target = (SimpleValue) get_store()
                            .add_attribute_user(NAME$6);
                }
                // Stores the given string as the attribute's text.
                target.setStringValue(name);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetName(org.apache.xmlbeans.XmlString)
         */
        public void xsetName(XmlString name) {
            // Same create-if-absent sequence as setName, taking a typed value instead of a plain
            // string.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Finds the stored XmlString node that will receive the copy.
                target = (XmlString) get_store().find_attribute_user(NAME$6);
                if (target == null) {
                    // Adds the attribute when it is absent, so the copy below always has a target.
                    target = (XmlString) get_store().add_attribute_user(NAME$6);
                }
                // Copies the argument's value into the stored attribute node. The argument itself
                // is not attached to the document.
                target.set(name);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetName()
         */
        public void unsetName() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getName and xgetName return null and isSetName returns false,
                // since name has no default to fall back on.
                get_store().remove_attribute(NAME$6);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getKnowledgeBase()
         */
        public String getKnowledgeBase() {
            // Read of the knowledgeBase attribute under the shared lock.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Finds the unqualified knowledgeBase attribute. The result is null when the
                // attribute is not written.
                target = (SimpleValue) get_store().find_attribute_user(
                        KNOWLEDGEBASE$8);
                if (target == null) {
                    // With no default fallback, an unwritten knowledge base reads as null.
                    return null;
                }
                // Returns the stored text unchanged.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetKnowledgeBase()
         */
        public XmlString xgetKnowledgeBase() {
            // Typed read under the lock.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Returns the live XmlString node, or null when the attribute is absent.
                target = (XmlString) get_store().find_attribute_user(
                        KNOWLEDGEBASE$8);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setKnowledgeBase(java.lang.String)
         */
        public void setKnowledgeBase(String knowledgeBase) {
            // The lock spans the lookup, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the existing attribute so that each call overwrites one value.
                target = (SimpleValue) get_store().find_attribute_user(
                        KNOWLEDGEBASE$8);
                if (target == null) {
                    // Creates the attribute on the first write.
                    target = (SimpleValue) get_store().add_attribute_user(
                            KNOWLEDGEBASE$8);
                }
                // Writes the new text into the attribute.
                target.setStringValue(knowledgeBase);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetKnowledgeBase(org.apache.xmlbeans.XmlString)
         */
        public void xsetKnowledgeBase(XmlString knowledgeBase) {
            // Typed counterpart of setKnowledgeBase, guarded the same way.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Locates the node to be overwritten.
                target = (XmlString) get_store().find_attribute_user(
                        KNOWLEDGEBASE$8);
                if (target == null) {
                    // Adds the attribute if needed, so the copy below always has a target.
                    target = (XmlString) get_store().add_attribute_user(
                            KNOWLEDGEBASE$8);
                }
                // Copies the argument's value into the stored node.
                target.set(knowledgeBase);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getPositiveExampleSource()
         */
        public String getPositiveExampleSource() {
            // Read path for positiveExampleSource, taken under the document monitor.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Finds the unqualified attribute. The result is null when it is not written.
                target = (SimpleValue) get_store().find_attribute_user(
                        POSITIVEEXAMPLESOURCE$10);
                if (target == null) {
                    // Absent gives null; there is no default lookup for this attribute.
                    return null;
                }
                // Returns the attribute's text.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetPositiveExampleSource()
         */
        public XmlString xgetPositiveExampleSource() {
            // Typed read under the lock.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Returns the live XmlString, or null when the attribute is absent.
                target = (XmlString) get_store().find_attribute_user(
                        POSITIVEEXAMPLESOURCE$10);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setPositiveExampleSource(java.lang.String)
         */
        public void setPositiveExampleSource(String positiveExampleSource) {
            // The lock spans the find-or-create-then-write steps.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the attribute when it is already present.
                target = (SimpleValue) get_store().find_attribute_user(
                        POSITIVEEXAMPLESOURCE$10);
                if (target == null) {
                    // Creates the attribute on the first write.
                    target = (SimpleValue) get_store().add_attribute_user(
                            POSITIVEEXAMPLESOURCE$10);
                }
                // Stores the source string as the attribute text.
                target.setStringValue(positiveExampleSource);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetPositiveExampleSource(org.apache.xmlbeans.XmlString)
         */
        public void xsetPositiveExampleSource(XmlString positiveExampleSource) {
            // Typed writer, guarded like the string writer.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Finds the target node for the copy.
                target = (XmlString) get_store().find_attribute_user(
                        POSITIVEEXAMPLESOURCE$10);
                if (target == null) {
                    // Creates the attribute when it is missing.
                    target = (XmlString) get_store().add_attribute_user(
                            POSITIVEEXAMPLESOURCE$10);
                }
                // Copies the argument's value into the attribute.
                target.set(positiveExampleSource);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getNegativeExampleSource()
         */
        public String getNegativeExampleSource() {
            // Read path for negativeExampleSource, taken under the shared monitor.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Finds the unqualified attribute, or null when it is not written.
                target = (SimpleValue) get_store().find_attribute_user(
                        NEGATIVEEXAMPLESOURCE$12);
                if (target == null) {
                    // No default fallback, so an unwritten attribute reads as null.
                    return null;
                }
                // Returns the stored text.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetNegativeExampleSource()
         */
        public XmlString xgetNegativeExampleSource() {
            // Typed read under the lock.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Live XmlString, or null when the attribute is not present.
                target = (XmlString) get_store().find_attribute_user(
                        NEGATIVEEXAMPLESOURCE$12);
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setNegativeExampleSource(java.lang.String)
         */
        public void setNegativeExampleSource(String negativeExampleSource) {
            // The lock spans the find-or-create-then-write steps.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // An existing attribute is reused and overwritten.
                target = (SimpleValue) get_store().find_attribute_user(
                        NEGATIVEEXAMPLESOURCE$12);
                if (target == null) {
                    // The attribute is created only on the first write.
                    target = (SimpleValue) get_store().add_attribute_user(
                            NEGATIVEEXAMPLESOURCE$12);
                }
                // Writes the string as the attribute's text.
                target.setStringValue(negativeExampleSource);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetNegativeExampleSource(org.apache.xmlbeans.XmlString)
         */
        public void xsetNegativeExampleSource(XmlString negativeExampleSource) {
            // Typed writer, guarded the same way.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Locates the stored node that receives the copy.
                target = (XmlString) get_store().find_attribute_user(
                        NEGATIVEEXAMPLESOURCE$12);
                if (target == null) {
                    // Adds the attribute when absent.
                    target = (XmlString) get_store().add_attribute_user(
                            NEGATIVEEXAMPLESOURCE$12);
                }
                // Copies the argument's value into the stored attribute.
                target.set(negativeExampleSource);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getReasonerURL()
         */
        public String getReasonerURL() {
            // The two-step read below happens under one lock, so the fallback sees the same store
            // state as the first lookup.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // First step: an attribute actually written on this element wins over any default.
                target = (SimpleValue) get_store().find_attribute_user(
                        REASONERURL$14);
                if (target == null) {
                    // Second step: when the attribute is absent, the schema's declared default is
                    // used. So this getter can return a value while isSetReasonerURL is false; for
                    // an element with no reasonerURL attribute, the result is the default text if
                    // the schema declares one.
                    target = (SimpleValue) get_default_attribute_value(REASONERURL$14);
                }
                if (target == null) {
                    // Null only when the attribute is absent and the schema declares no default
                    // either.
                    return null;
                }
                // Returns the text of either the written attribute or the default.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetReasonerURL()
         */
        public XmlString xgetReasonerURL() {
            // Typed read with the same fallback order.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Prefers the attribute written on this element.
                target = (XmlString) get_store().find_attribute_user(
                        REASONERURL$14);
                if (target == null) {
                    // Falls back to the schema default's value object. What comes back may
                    // therefore describe the default rather than a node in this document;
                    // isSetReasonerURL tells the two apart.
                    target = (XmlString) get_default_attribute_value(REASONERURL$14);
                }
                // Null when there is neither an attribute nor a default.
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetReasonerURL()
         */
        public boolean isSetReasonerURL() {
            // Presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // Looks only for an explicit attribute and ignores the default, unlike
                // getReasonerURL. An element relying on the default reports false here.
                return get_store().find_attribute_user(REASONERURL$14) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setReasonerURL(java.lang.String)
         */
        public void setReasonerURL(String reasonerURL) {
            // The lock covers the find, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses a written attribute if present. The default is never modified.
                target = (SimpleValue) get_store().find_attribute_user(
                        REASONERURL$14);
                if (target == null) {
                    // Creates an explicit attribute, which from then on overrides the schema
                    // default.
                    target = (SimpleValue) get_store().add_attribute_user(
                            REASONERURL$14);
                }
                // Stores the URL text.
                target.setStringValue(reasonerURL);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetReasonerURL(org.apache.xmlbeans.XmlString)
         */
        public void xsetReasonerURL(XmlString reasonerURL) {
            // Typed writer following the same find-or-create pattern.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Finds the explicit attribute node, not the default one.
                target = (XmlString) get_store().find_attribute_user(
                        REASONERURL$14);
                if (target == null) {
                    // Creates the attribute when absent, so the copy goes into this document.
                    target = (XmlString) get_store().add_attribute_user(
                            REASONERURL$14);
                }
                // Copies the argument's value into the explicit attribute.
                target.set(reasonerURL);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetReasonerURL()
         */
        public void unsetReasonerURL() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the explicit attribute. Afterwards getReasonerURL reports the
                // schema default again, if one is declared.
                get_store().remove_attribute(REASONERURL$14);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getAbstractionClass()
         */
        public String getAbstractionClass() {
            // Read with a default fallback, performed atomically under the document lock.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // A written abstractionClass attribute takes priority.
                target = (SimpleValue) get_store().find_attribute_user(
                        ABSTRACTIONCLASS$16);
                if (target == null) {
                    // Otherwise the schema default is consulted, so a non-null result does not
                    // imply that isSetAbstractionClass is true.
                    target = (SimpleValue) get_default_attribute_value(ABSTRACTIONCLASS$16);
                }
                if (target == null) {
                    // Null only when both the attribute and the default are missing.
                    return null;
                }
                // Returns the text of the attribute or of the default.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetAbstractionClass()
         */
        public XmlString xgetAbstractionClass() {
            // Typed read with the same priority order.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Looks first for the attribute on this element.
                target = (XmlString) get_store().find_attribute_user(
                        ABSTRACTIONCLASS$16);
                if (target == null) {
                    // Falls back to the default value object when the attribute is not written.
                    target = (XmlString) get_default_attribute_value(ABSTRACTIONCLASS$16);
                }
                // Returns null when neither source has a value.
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetAbstractionClass()
         */
        public boolean isSetAbstractionClass() {
            // Explicit presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // Ignores the schema default; only a written attribute counts as set.
                return get_store().find_attribute_user(ABSTRACTIONCLASS$16) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setAbstractionClass(java.lang.String)
         */
        public void setAbstractionClass(String abstractionClass) {
            // The lock spans the find-or-create-then-write steps.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // An existing explicit attribute is reused.
                target = (SimpleValue) get_store().find_attribute_user(
                        ABSTRACTIONCLASS$16);
                if (target == null) {
                    // Writing creates an explicit attribute that overrides the default.
                    target = (SimpleValue) get_store().add_attribute_user(
                            ABSTRACTIONCLASS$16);
                }
                // Stores the given text.
                target.setStringValue(abstractionClass);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetAbstractionClass(org.apache.xmlbeans.XmlString)
         */
        public void xsetAbstractionClass(XmlString abstractionClass) {
            // Typed writer, guarded like the string writer.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Finds the explicit attribute node.
                target = (XmlString) get_store().find_attribute_user(
                        ABSTRACTIONCLASS$16);
                if (target == null) {
                    // Adds it when absent.
                    target = (XmlString) get_store().add_attribute_user(
                            ABSTRACTIONCLASS$16);
                }
                // Copies the argument's value into it.
                target.set(abstractionClass);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetAbstractionClass()
         */
        public void unsetAbstractionClass() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // After removal, reads fall back to the schema default again.
                get_store().remove_attribute(ABSTRACTIONCLASS$16);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getLearnerClass()
         */
        public String getLearnerClass() {
            // Read with a default fallback, done under one lock.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // The attribute written on this element is checked first.
                target = (SimpleValue) get_store().find_attribute_user(
                        LEARNERCLASS$18);
                if (target == null) {
                    // Falls back to the schema default for learnerClass when nothing is written.
                    target = (SimpleValue) get_default_attribute_value(LEARNERCLASS$18);
                }
                if (target == null) {
                    // Null only when both lookups come up empty.
                    return null;
                }
                // Returns the class text from whichever source supplied it.
                return target.getStringValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetLearnerClass()
         */
        public XmlString xgetLearnerClass() {
            // Typed read with the same fallback order.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Checks the element's own attribute first.
                target = (XmlString) get_store().find_attribute_user(
                        LEARNERCLASS$18);
                if (target == null) {
                    // Uses the default value object otherwise; it need not be a node in this
                    // document.
                    target = (XmlString) get_default_attribute_value(LEARNERCLASS$18);
                }
                // May be null if there is no attribute and no default.
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetLearnerClass()
         */
        public boolean isSetLearnerClass() {
            // Presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // Counts only an explicit attribute, never the default.
                return get_store().find_attribute_user(LEARNERCLASS$18) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setLearnerClass(java.lang.String)
         */
        public void setLearnerClass(String learnerClass) {
            // The lock covers the find, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the explicit attribute when it exists.
                target = (SimpleValue) get_store().find_attribute_user(
                        LEARNERCLASS$18);
                if (target == null) {
                    // Creates it on the first write, overriding any default.
                    target = (SimpleValue) get_store().add_attribute_user(
                            LEARNERCLASS$18);
                }
                // Stores the class text.
                target.setStringValue(learnerClass);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetLearnerClass(org.apache.xmlbeans.XmlString)
         */
        public void xsetLearnerClass(XmlString learnerClass) {
            // Typed writer, guarded the same way.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Locates the explicit attribute node.
                target = (XmlString) get_store().find_attribute_user(
                        LEARNERCLASS$18);
                if (target == null) {
                    // Creates it if missing.
                    target = (XmlString) get_store().add_attribute_user(
                            LEARNERCLASS$18);
                }
                // Copies the argument's value into it.
                target.set(learnerClass);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetLearnerClass()
         */
        public void unsetLearnerClass() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // Removes the explicit value. getLearnerClass then returns the default, or null if
                // the schema declares none.
                get_store().remove_attribute(LEARNERCLASS$18);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getNormalize()
         */
        public boolean getNormalize() {
            // Boolean read with a default fallback, under the document lock.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // A written normalize attribute takes priority.
                target = (SimpleValue) get_store().find_attribute_user(
                        NORMALIZE$20);
                if (target == null) {
                    // The schema default is consulted next.
                    target = (SimpleValue) get_default_attribute_value(NORMALIZE$20);
                }
                if (target == null) {
                    // With neither source present, the answer is false. A false result can
                    // therefore mean an explicit false, a default of false, or nothing at all;
                    // isSetNormalize separates the explicit case.
                    return false;
                }
                // Parses the xs:boolean lexical value, so a stored "1" reads as true and "0" as
                // false.
                return target.getBooleanValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetNormalize()
         */
        public XmlBoolean xgetNormalize() {
            // Typed read with the same fallback order.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Checks the element's own attribute first.
                target = (XmlBoolean) get_store().find_attribute_user(
                        NORMALIZE$20);
                if (target == null) {
                    // Falls back to the default value object for normalize.
                    target = (XmlBoolean) get_default_attribute_value(NORMALIZE$20);
                }
                // May be null, unlike getNormalize, which maps that case to false.
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetNormalize()
         */
        public boolean isSetNormalize() {
            // Presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // True only for an explicitly written attribute; the default does not count.
                return get_store().find_attribute_user(NORMALIZE$20) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setNormalize(boolean)
         */
        public void setNormalize(boolean normalize) {
            // The lock covers the find, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // An existing attribute is reused.
                target = (SimpleValue) get_store().find_attribute_user(
                        NORMALIZE$20);
                if (target == null) {
                    // Created on the first write, after which it overrides the default.
                    target = (SimpleValue) get_store().add_attribute_user(
                            NORMALIZE$20);
                }
                // Stores the boolean as xs:boolean text.
                target.setBooleanValue(normalize);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetNormalize(org.apache.xmlbeans.XmlBoolean)
         */
        public void xsetNormalize(XmlBoolean normalize) {
            // Typed writer, guarded the same way.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Locates the explicit attribute node.
                target = (XmlBoolean) get_store().find_attribute_user(
                        NORMALIZE$20);
                if (target == null) {
                    // Adds it when absent.
                    target = (XmlBoolean) get_store().add_attribute_user(
                            NORMALIZE$20);
                }
                // Copies the argument's boolean value into the stored node.
                target.set(normalize);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetNormalize()
         */
        public void unsetNormalize() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getNormalize falls back to the default or to false.
                get_store().remove_attribute(NORMALIZE$20);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getLearn()
         */
        public boolean getLearn() {
            // Boolean read of learn with a default fallback, under one lock.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // The element's own attribute is checked first.
                target = (SimpleValue) get_store().find_attribute_user(LEARN$22);
                if (target == null) {
                    // The schema default is used next, when declared.
                    target = (SimpleValue) get_default_attribute_value(LEARN$22);
                }
                if (target == null) {
                    // No attribute and no default give false, which callers cannot tell from an
                    // explicit false without isSetLearn.
                    return false;
                }
                // Interprets the xs:boolean text of whichever source was found.
                return target.getBooleanValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetLearn()
         */
        public XmlBoolean xgetLearn() {
            // Typed read with the same priority order.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Checks the explicit attribute first.
                target = (XmlBoolean) get_store().find_attribute_user(LEARN$22);
                if (target == null) {
                    // Otherwise returns the default value object.
                    target = (XmlBoolean) get_default_attribute_value(LEARN$22);
                }
                // Null when neither exists.
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetLearn()
         */
        public boolean isSetLearn() {
            // Presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // Ignores the default and looks only for a written attribute.
                return get_store().find_attribute_user(LEARN$22) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setLearn(boolean)
         */
        public void setLearn(boolean learn) {
            // The lock spans the find, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the explicit attribute when present.
                target = (SimpleValue) get_store().find_attribute_user(LEARN$22);
                if (target == null) {
                    // Creates it on the first write.
                    target = (SimpleValue) get_store().add_attribute_user(
                            LEARN$22);
                }
                // Writes the flag as xs:boolean text.
                target.setBooleanValue(learn);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetLearn(org.apache.xmlbeans.XmlBoolean)
         */
        public void xsetLearn(XmlBoolean learn) {
            // Typed writer, guarded the same way.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Locates the explicit attribute node.
                target = (XmlBoolean) get_store().find_attribute_user(LEARN$22);
                if (target == null) {
                    // Adds it when missing.
                    target = (XmlBoolean) get_store()
                            .add_attribute_user(LEARN$22);
                }
                // Copies the argument's value into it.
                target.set(learn);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetLearn()
         */
        public void unsetLearn() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // Reverts learn to its default, or to false when the schema declares none.
                get_store().remove_attribute(LEARN$22);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#getConsistencyCheck()
         */
        public boolean getConsistencyCheck() {
            // Boolean read of consistencyCheck with a default fallback, all under one lock.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // The explicit attribute wins if it is written.
                target = (SimpleValue) get_store().find_attribute_user(
                        CONSISTENCYCHECK$24);
                if (target == null) {
                    // Otherwise the schema default applies.
                    target = (SimpleValue) get_default_attribute_value(CONSISTENCYCHECK$24);
                }
                if (target == null) {
                    // Both lookups empty means false.
                    return false;
                }
                // Reads the xs:boolean value from the chosen source.
                return target.getBooleanValue();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xgetConsistencyCheck()
         */
        public XmlBoolean xgetConsistencyCheck() {
            // Typed read with the same fallback order.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Checks the element's own attribute first.
                target = (XmlBoolean) get_store().find_attribute_user(
                        CONSISTENCYCHECK$24);
                if (target == null) {
                    // Falls back to the default value object.
                    target = (XmlBoolean) get_default_attribute_value(CONSISTENCYCHECK$24);
                }
                // Null when there is no attribute and no default.
                return target;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#isSetConsistencyCheck()
         */
        public boolean isSetConsistencyCheck() {
            // Presence check under the lock.
            synchronized (monitor()) {
                check_orphaned();
                // Only an explicit attribute counts; a schema default does not.
                return get_store().find_attribute_user(CONSISTENCYCHECK$24) != null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#setConsistencyCheck(boolean)
         */
        public void setConsistencyCheck(boolean consistencyCheck) {
            // The lock covers the find, the possible creation and the write.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the explicit attribute when present.
                target = (SimpleValue) get_store().find_attribute_user(
                        CONSISTENCYCHECK$24);
                if (target == null) {
                    // Creates it on the first write.
                    target = (SimpleValue) get_store().add_attribute_user(
                            CONSISTENCYCHECK$24);
                }
                // Writes the flag as xs:boolean text.
                target.setBooleanValue(consistencyCheck);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#xsetConsistencyCheck(org.apache.xmlbeans.XmlBoolean)
         */
        public void xsetConsistencyCheck(XmlBoolean consistencyCheck) {
            // Typed writer, guarded the same way.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Finds the explicit attribute node.
                target = (XmlBoolean) get_store().find_attribute_user(
                        CONSISTENCYCHECK$24);
                if (target == null) {
                    // Adds it when absent.
                    target = (XmlBoolean) get_store().add_attribute_user(
                            CONSISTENCYCHECK$24);
                }
                // Copies the argument's value into it.
                target.set(consistencyCheck);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem#unsetConsistencyCheck()
         */
        public void unsetConsistencyCheck() {
            // Guard before the removal.
            synchronized (monitor()) {
                check_orphaned();
                // Removes the explicit value so that later reads use the default again.
                get_store().remove_attribute(CONSISTENCYCHECK$24);
            }
        }

        /**
         * An XML Output(@http://www.di.sysaria.it/learning).
         * 
         * This is a complex type.
         */
        public static class OutputImpl extends XmlComplexContentImpl implements
                Output {

            /**
             * Unqualified attribute of the Output element. It is read as plain text without a
             * default.
             */
            private static final QName LEARNEDCONCEPTURI$0 = new QName("",
                    "learnedConceptURI");

            /**
             * Unqualified outputPath attribute, read as plain text without a default.
             */
            private static final QName OUTPUTPATH$2 = new QName("",
                    "outputPath");

            /**
             * Unqualified showOnConsole boolean. It is the only Output attribute whose getters
             * fall back to a schema default.
             */
            private static final QName SHOWONCONSOLE$4 = new QName("",
                    "showOnConsole");

            /**
             * The schema type lets the superclass check which attributes Output may carry.
             */
            public OutputImpl(SchemaType sType) {
                super(sType);
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#getLearnedConceptURI()
             */
            public String getLearnedConceptURI() {
                // Same store-wide lock as the parent element, since the Output node lives in the
                // same document.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Finds the attribute on this Output element, or null when it is not written.
                    target = (SimpleValue) get_store().find_attribute_user(
                            LEARNEDCONCEPTURI$0);
                    if (target == null) {
                        // No default fallback, so unwritten means null.
                        return null;
                    }
                    // Returns the stored text.
                    return target.getStringValue();
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#xgetLearnedConceptURI()
             */
            public XmlString xgetLearnedConceptURI() {
                // Typed read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Live XmlString, or null when the attribute is absent.
                    target = (XmlString) get_store().find_attribute_user(
                            LEARNEDCONCEPTURI$0);
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#isSetLearnedConceptURI()
             */
            public boolean isSetLearnedConceptURI() {
                // Presence check under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // True when the attribute is written, even with an empty value.
                    return get_store().find_attribute_user(LEARNEDCONCEPTURI$0) != null;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#setLearnedConceptURI(java.lang.String)
             */
            public void setLearnedConceptURI(String learnedConceptURI) {
                // The lock covers the find, the possible creation and the write.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Reuses the existing attribute.
                    target = (SimpleValue) get_store().find_attribute_user(
                            LEARNEDCONCEPTURI$0);
                    if (target == null) {
                        // Creates it on the first write.
                        target = (SimpleValue) get_store()
                                .add_attribute_user(LEARNEDCONCEPTURI$0);
                    }
                    // Stores the text.
                    target.setStringValue(learnedConceptURI);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#xsetLearnedConceptURI(org.apache.xmlbeans.XmlString)
             */
            public void xsetLearnedConceptURI(XmlString learnedConceptURI) {
                // Typed writer, guarded the same way.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Finds the target node.
                    target = (XmlString) get_store().find_attribute_user(
                            LEARNEDCONCEPTURI$0);
                    if (target == null) {
                        // Adds the attribute when missing.
                        target = (XmlString) get_store()
                                .add_attribute_user(LEARNEDCONCEPTURI$0);
                    }
                    // Copies the argument's value into the attribute.
                    target.set(learnedConceptURI);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#unsetLearnedConceptURI()
             */
            public void unsetLearnedConceptURI() {
                // Guard before the removal.
                synchronized (monitor()) {
                    check_orphaned();
                    // After removal, getLearnedConceptURI returns null.
                    get_store().remove_attribute(LEARNEDCONCEPTURI$0);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#getOutputPath()
             */
            public String getOutputPath() {
                // Read of outputPath under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Finds the attribute, or null when it is absent.
                    target = (SimpleValue) get_store().find_attribute_user(
                            OUTPUTPATH$2);
                    if (target == null) {
                        // No default, so absent means null.
                        return null;
                    }
                    // Returns the path text as stored.
                    return target.getStringValue();
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#xgetOutputPath()
             */
            public XmlString xgetOutputPath() {
                // Typed read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Returns the live node or null.
                    target = (XmlString) get_store().find_attribute_user(
                            OUTPUTPATH$2);
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#isSetOutputPath()
             */
            public boolean isSetOutputPath() {
                // Presence check under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // A null check on the lookup decides presence.
                    return get_store().find_attribute_user(OUTPUTPATH$2) != null;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#setOutputPath(java.lang.String)
             */
            public void setOutputPath(String outputPath) {
                // The lock covers the find, the possible creation and the write.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Reuses the attribute if present.
                    target = (SimpleValue) get_store().find_attribute_user(
                            OUTPUTPATH$2);
                    if (target == null) {
                        // Creates it on the first write.
                        target = (SimpleValue) get_store().add_attribute_user(
                                OUTPUTPATH$2);
                    }
                    // Stores the path text.
                    target.setStringValue(outputPath);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#xsetOutputPath(org.apache.xmlbeans.XmlString)
             */
            public void xsetOutputPath(XmlString outputPath) {
                // Typed writer, guarded the same way.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Finds the target node.
                    target = (XmlString) get_store().find_attribute_user(
                            OUTPUTPATH$2);
                    if (target == null) {
                        // Adds the attribute when absent.
                        target = (XmlString) get_store().add_attribute_user(
                                OUTPUTPATH$2);
                    }
                    // Copies the argument's value into it.
                    target.set(outputPath);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#unsetOutputPath()
             */
            public void unsetOutputPath() {
                // Guard before the removal.
                synchronized (monitor()) {
                    check_orphaned();
                    // After removal, getOutputPath returns null.
                    get_store().remove_attribute(OUTPUTPATH$2);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#getShowOnConsole()
             */
            public boolean getShowOnConsole() {
                // Boolean read with a default fallback, under the document lock.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // A written showOnConsole attribute takes priority.
                    target = (SimpleValue) get_store().find_attribute_user(
                            SHOWONCONSOLE$4);
                    if (target == null) {
                        // The schema default is used when nothing is written.
                        target = (SimpleValue) get_default_attribute_value(SHOWONCONSOLE$4);
                    }
                    if (target == null) {
                        // No attribute and no default give false.
                        return false;
                    }
                    // Parses the xs:boolean text of the chosen source.
                    return target.getBooleanValue();
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#xgetShowOnConsole()
             */
            public XmlBoolean xgetShowOnConsole() {
                // Typed read with the same fallback order.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    // Checks the explicit attribute first.
                    target = (XmlBoolean) get_store().find_attribute_user(
                            SHOWONCONSOLE$4);
                    if (target == null) {
                        // Falls back to the default value object.
                        target = (XmlBoolean) get_default_attribute_value(SHOWONCONSOLE$4);
                    }
                    // Null when neither exists.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#isSetShowOnConsole()
             */
            public boolean isSetShowOnConsole() {
                // Presence check under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Ignores the default and reports only an explicit attribute.
                    return get_store().find_attribute_user(SHOWONCONSOLE$4) != null;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#setShowOnConsole(boolean)
             */
            public void setShowOnConsole(boolean showOnConsole) {
                // The lock covers the find, the possible creation and the write.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Reuses the explicit attribute.
                    target = (SimpleValue) get_store().find_attribute_user(
                            SHOWONCONSOLE$4);
                    if (target == null) {
                        // Creates it on the first write, overriding the default.
                        target = (SimpleValue) get_store().add_attribute_user(
                                SHOWONCONSOLE$4);
                    }
                    // Writes the flag as xs:boolean text.
                    target.setBooleanValue(showOnConsole);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#xsetShowOnConsole(org.apache.xmlbeans.XmlBoolean)
             */
            public void xsetShowOnConsole(XmlBoolean showOnConsole) {
                // Typed writer, guarded the same way.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    // Finds the explicit attribute node.
                    target = (XmlBoolean) get_store().find_attribute_user(
                            SHOWONCONSOLE$4);
                    if (target == null) {
                        // Adds it when missing.
                        target = (XmlBoolean) get_store().add_attribute_user(
                                SHOWONCONSOLE$4);
                    }
                    // Copies the argument's value into it.
                    target.set(showOnConsole);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output#unsetShowOnConsole()
             */
            public void unsetShowOnConsole() {
                // Guard before the removal.
                synchronized (monitor()) {
                    check_orphaned();
                    // Reverts showOnConsole to the default, or to false when the schema declares
                    // none.
                    get_store().remove_attribute(SHOWONCONSOLE$4);
                }
            }
        }

        /**
         * An XML Namespaces(@http://www.di.sysaria.it/learning).
         * 
         * This is a complex type.
         */
        public static class NamespacesImpl extends XmlComplexContentImpl
                implements Namespaces {

            /**
             * Qualified name of the repeated Namespace child. Every index in this class counts
             * only children with this name, in document order.
             */
            private static final QName NAMESPACE$0 = new QName(
                    "http://www.di.sysaria.it/learning", "Namespace");

            /**
             * The schema type identifies Namespace children as NamespaceDocument.Namespace, which
             * is why the casts and the array type below match.
             */
            public NamespacesImpl(SchemaType sType) {
                super(sType);
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#getNamespaceArray()
             */
            public NamespaceDocument.Namespace[] getNamespaceArray() {
                // Taking the lock keeps the collected list consistent with the document while it
                // is gathered.
                synchronized (monitor()) {
                    check_orphaned();
                    // Scratch list that the store fills with every matching child.
                    List targetList = new ArrayList();
                    // Appends every Namespace child, in document order, to targetList.
                    get_store().find_all_element_users(NAMESPACE$0, targetList);
                    // The array is sized exactly to the list, so toArray fills it in place. With
                    // no children the result is a zero-length array, never null.
                    NamespaceDocument.Namespace[] result = new NamespaceDocument.Namespace[targetList.size()];
                    targetList.toArray(result);
                    // The array is a snapshot of which elements existed: later adds or removals do
                    // not change it, though each entry stays a live node.
                    return result;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#getNamespaceArray(int)
             */
            public NamespaceDocument.Namespace getNamespaceArray(int i) {
                // Indexed read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    NamespaceDocument.Namespace target = null;
                    // Looks up the i-th Namespace child, or null when there is no such position.
                    target = (NamespaceDocument.Namespace) get_store().find_element_user(
                            NAMESPACE$0, i);
                    if (target == null) {
                        // A missing position is reported as IndexOutOfBoundsException rather than
                        // null. With two namespaces, i = 2 throws.
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#sizeOfNamespaceArray()
             */
            public int sizeOfNamespaceArray() {
                // Size read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Counts only Namespace children, matching the indexes used by the other
                    // methods.
                    return get_store().count_elements(NAMESPACE$0);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#setNamespaceArray(it.sysaria.di.learning.NamespaceDocument.Namespace[])
             */
            public void setNamespaceArray(NamespaceDocument.Namespace[] namespaceArray) {
                // The whole replacement runs under one lock, so no reader sees a half-replaced
                // list.
                synchronized (monitor()) {
                    check_orphaned();
                    // arraySetterHelper makes the Namespace children match the array one for one.
                    // With three existing and an array of one, a single element remains, holding
                    // the array's content.
                    arraySetterHelper(namespaceArray, NAMESPACE$0);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#setNamespaceArray(int,
             *      it.sysaria.di.learning.NamespaceDocument.Namespace)
             */
            public void setNamespaceArray(int i, NamespaceDocument.Namespace namespace) {
                // The lock covers the lookup and the copy.
                synchronized (monitor()) {
                    check_orphaned();
                    NamespaceDocument.Namespace target = null;
                    // Finds the existing i-th entry; this method never appends.
                    target = (NamespaceDocument.Namespace) get_store().find_element_user(
                            NAMESPACE$0, i);
                    if (target == null) {
                        // i equal to or beyond the current size throws. To grow the list, use
                        // addNewNamespace or insertNewNamespace.
                        throw new IndexOutOfBoundsException();
                    }
                    // Copies the argument's content into the existing i-th entry.
                    target.set(namespace);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#insertNewNamespace(int)
             */
            public NamespaceDocument.Namespace insertNewNamespace(int i) {
                // Insertion shifts indexes, so it runs under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    NamespaceDocument.Namespace target = null;
                    // Inserts a new, empty Namespace at position i and shifts later entries up by
                    // one. For [A, B], inserting at 1 gives [A, new, B].
                    target = (NamespaceDocument.Namespace) get_store().insert_element_user(
                            NAMESPACE$0, i);
                    // The returned node is already in place and is filled directly.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#addNewNamespace()
             */
            public NamespaceDocument.Namespace addNewNamespace() {
                // Append under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    NamespaceDocument.Namespace target = null;
                    // Appends at the end, so the new entry's index equals the old size. With two
                    // entries it becomes index 2.
                    target = (NamespaceDocument.Namespace) get_store().add_element_user(
                            NAMESPACE$0);
                    // Returns the attached, empty entry for the caller to fill.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces#removeNamespace(int)
             */
            public void removeNamespace(int i) {
                // Removal shifts indexes, so it runs under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the i-th entry and moves later ones down by one. For [A, B, C],
                    // removing 0 leaves [B, C] with B at 0, so removing by ascending index in a
                    // loop skips every other entry.
                    get_store().remove_element(NAMESPACE$0, i);
                }
            }
        }

        /**
         * An XML Experiments(@http://www.di.sysaria.it/learning).
         * 
         * This is a complex type.
         */
        public static class ExperimentsImpl extends XmlComplexContentImpl
                implements Experiments {

            /**
             * Qualified name of the LeaveOneOut children. The three names in this class each index
             * their own list independently.
             */
            private static final QName LEAVEONEOUT$0 = new QName(
                    "http://www.di.sysaria.it/learning", "LeaveOneOut");

            /**
             * Local name begins with a lowercase k and must match the document exactly; an element
             * named KFoldCrossValidation is not found by these accessors.
             */
            private static final QName KFOLDCROSSVALIDATION$2 = new QName(
                    "http://www.di.sysaria.it/learning", "kFoldCrossValidation");

            /**
             * Qualified name of the SeventyThirty children.
             */
            private static final QName SEVENTYTHIRTY$4 = new QName(
                    "http://www.di.sysaria.it/learning", "SeventyThirty");

            /**
             * The schema type maps each of the three child names to its document type, which the
             * casts below depend on.
             */
            public ExperimentsImpl(SchemaType sType) {
                super(sType);
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#getLeaveOneOutArray()
             */
            public LeaveOneOutDocument.LeaveOneOut[] getLeaveOneOutArray() {
                // Collecting the list happens under the document lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Scratch list filled by the store.
                    List targetList = new ArrayList();
                    // Gathers only LeaveOneOut children. For children LeaveOneOut, SeventyThirty,
                    // LeaveOneOut, the list holds the first and third.
                    get_store()
                            .find_all_element_users(LEAVEONEOUT$0, targetList);
                    // Exact-size array, so toArray fills it; no children gives a zero-length
                    // array.
                    LeaveOneOutDocument.LeaveOneOut[] result = new LeaveOneOutDocument.LeaveOneOut[targetList.size()];
                    targetList.toArray(result);
                    // A snapshot array of live nodes.
                    return result;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#getLeaveOneOutArray(int)
             */
            public LeaveOneOutDocument.LeaveOneOut getLeaveOneOutArray(int i) {
                // Indexed read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    LeaveOneOutDocument.LeaveOneOut target = null;
                    // i counts only LeaveOneOut children. In the interleaved example above, i = 1
                    // is the document's third child.
                    target = (LeaveOneOutDocument.LeaveOneOut) get_store().find_element_user(
                            LEAVEONEOUT$0, i);
                    if (target == null) {
                        // A missing position is reported as IndexOutOfBoundsException.
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#sizeOfLeaveOneOutArray()
             */
            public int sizeOfLeaveOneOutArray() {
                // Size read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Counts LeaveOneOut children only, not the other experiment types.
                    return get_store().count_elements(LEAVEONEOUT$0);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#setLeaveOneOutArray(it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut[])
             */
            public void setLeaveOneOutArray(LeaveOneOutDocument.LeaveOneOut[] leaveOneOutArray) {
                // The replacement runs under one lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Brings the LeaveOneOut children into one-to-one match with the array.
                    // kFoldCrossValidation and SeventyThirty children are left as they are.
                    arraySetterHelper(leaveOneOutArray, LEAVEONEOUT$0);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#setLeaveOneOutArray(int,
             *      it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut)
             */
            public void setLeaveOneOutArray(int i, LeaveOneOutDocument.LeaveOneOut leaveOneOut) {
                // The lookup and the copy run under one lock.
                synchronized (monitor()) {
                    check_orphaned();
                    LeaveOneOutDocument.LeaveOneOut target = null;
                    // Finds the existing i-th LeaveOneOut; this method never appends.
                    target = (LeaveOneOutDocument.LeaveOneOut) get_store().find_element_user(
                            LEAVEONEOUT$0, i);
                    if (target == null) {
                        // An out-of-range i throws rather than growing the list.
                        throw new IndexOutOfBoundsException();
                    }
                    // Copies the argument's content into the existing entry.
                    target.set(leaveOneOut);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#insertNewLeaveOneOut(int)
             */
            public LeaveOneOutDocument.LeaveOneOut insertNewLeaveOneOut(int i) {
                // Insertion under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    LeaveOneOutDocument.LeaveOneOut target = null;
                    // Inserts a new, empty LeaveOneOut so that it becomes the i-th of its kind,
                    // shifting later LeaveOneOut entries up by one.
                    target = (LeaveOneOutDocument.LeaveOneOut) get_store().insert_element_user(
                            LEAVEONEOUT$0, i);
                    // Returns the attached node for filling.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#addNewLeaveOneOut()
             */
            public LeaveOneOutDocument.LeaveOneOut addNewLeaveOneOut() {
                // Append under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    LeaveOneOutDocument.LeaveOneOut target = null;
                    // Adds a new LeaveOneOut; its index equals the previous LeaveOneOut count.
                    target = (LeaveOneOutDocument.LeaveOneOut) get_store().add_element_user(
                            LEAVEONEOUT$0);
                    // Returns the new, empty entry.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#removeLeaveOneOut(int)
             */
            public void removeLeaveOneOut(int i) {
                // Removal under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the i-th LeaveOneOut; later ones shift down and the other lists are
                    // untouched.
                    get_store().remove_element(LEAVEONEOUT$0, i);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#getKFoldCrossValidationArray()
             */
            public KFoldCrossValidationDocument.KFoldCrossValidation[] getKFoldCrossValidationArray() {
                // Collection under the document lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Scratch list for the store to fill.
                    List targetList = new ArrayList();
                    // Gathers every kFoldCrossValidation child in document order.
                    get_store().find_all_element_users(KFOLDCROSSVALIDATION$2,
                            targetList);
                    // Exact-size array; empty gives zero length.
                    KFoldCrossValidationDocument.KFoldCrossValidation[] result = new KFoldCrossValidationDocument.KFoldCrossValidation[targetList
                            .size()];
                    targetList.toArray(result);
                    // Snapshot of live nodes.
                    return result;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#getKFoldCrossValidationArray(int)
             */
            public KFoldCrossValidationDocument.KFoldCrossValidation getKFoldCrossValidationArray(
                    int i) {
                // Indexed read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    KFoldCrossValidationDocument.KFoldCrossValidation target = null;
                    // i counts only kFoldCrossValidation children.
                    target = (KFoldCrossValidationDocument.KFoldCrossValidation) get_store()
                            .find_element_user(KFOLDCROSSVALIDATION$2, i);
                    if (target == null) {
                        // A missing position throws IndexOutOfBoundsException.
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#sizeOfKFoldCrossValidationArray()
             */
            public int sizeOfKFoldCrossValidationArray() {
                // Size read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Counts only this experiment type.
                    return get_store().count_elements(KFOLDCROSSVALIDATION$2);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#setKFoldCrossValidationArray(it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation[])
             */
            public void setKFoldCrossValidationArray(
                    KFoldCrossValidationDocument.KFoldCrossValidation[] kFoldCrossValidationArray) {
                // The whole replacement runs under one lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Makes the kFoldCrossValidation children match the array; the other two lists
                    // keep their entries.
                    arraySetterHelper(kFoldCrossValidationArray,
                            KFOLDCROSSVALIDATION$2);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#setKFoldCrossValidationArray(int,
             *      it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation)
             */
            public void setKFoldCrossValidationArray(int i,
                    KFoldCrossValidationDocument.KFoldCrossValidation kFoldCrossValidation) {
                // The lookup and the copy run under one lock.
                synchronized (monitor()) {
                    check_orphaned();
                    KFoldCrossValidationDocument.KFoldCrossValidation target = null;
                    // Finds the existing i-th entry; no append happens here.
                    target = (KFoldCrossValidationDocument.KFoldCrossValidation) get_store()
                            .find_element_user(KFOLDCROSSVALIDATION$2, i);
                    if (target == null) {
                        // An out-of-range i throws.
                        throw new IndexOutOfBoundsException();
                    }
                    // Copies the argument's content into the entry.
                    target.set(kFoldCrossValidation);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#insertNewKFoldCrossValidation(int)
             */
            public KFoldCrossValidationDocument.KFoldCrossValidation insertNewKFoldCrossValidation(
                    int i) {
                // Insertion under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    KFoldCrossValidationDocument.KFoldCrossValidation target = null;
                    // Inserts a new, empty entry at position i among kFoldCrossValidation
                    // children, shifting later ones.
                    target = (KFoldCrossValidationDocument.KFoldCrossValidation) get_store()
                            .insert_element_user(KFOLDCROSSVALIDATION$2, i);
                    // The new node is already attached.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#addNewKFoldCrossValidation()
             */
            public KFoldCrossValidationDocument.KFoldCrossValidation addNewKFoldCrossValidation() {
                // Append under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    KFoldCrossValidationDocument.KFoldCrossValidation target = null;
                    // Adds a new entry; its index equals the previous count of this type.
                    target = (KFoldCrossValidationDocument.KFoldCrossValidation) get_store()
                            .add_element_user(KFOLDCROSSVALIDATION$2);
                    // Returns the new, empty entry for the caller to fill.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#removeKFoldCrossValidation(int)
             */
            public void removeKFoldCrossValidation(int i) {
                // Removal under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the i-th entry; later indexes of this type drop by one.
                    get_store().remove_element(KFOLDCROSSVALIDATION$2, i);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#getSeventyThirtyArray()
             */
            public SeventyThirtyDocument.SeventyThirty[] getSeventyThirtyArray() {
                // Collection under the document lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Scratch list for the store.
                    List targetList = new ArrayList();
                    // Gathers every SeventyThirty child in document order.
                    get_store().find_all_element_users(SEVENTYTHIRTY$4,
                            targetList);
                    // Exact-size array; zero length when there are none.
                    SeventyThirtyDocument.SeventyThirty[] result = new SeventyThirtyDocument.SeventyThirty[targetList
                            .size()];
                    targetList.toArray(result);
                    // Snapshot of live nodes.
                    return result;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#getSeventyThirtyArray(int)
             */
            public SeventyThirtyDocument.SeventyThirty getSeventyThirtyArray(int i) {
                // Indexed read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    SeventyThirtyDocument.SeventyThirty target = null;
                    // i counts only SeventyThirty children, ignoring the other experiment types.
                    target = (SeventyThirtyDocument.SeventyThirty) get_store().find_element_user(
                            SEVENTYTHIRTY$4, i);
                    if (target == null) {
                        // A missing position throws IndexOutOfBoundsException.
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#sizeOfSeventyThirtyArray()
             */
            public int sizeOfSeventyThirtyArray() {
                // Size read under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Counts SeventyThirty children only.
                    return get_store().count_elements(SEVENTYTHIRTY$4);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#setSeventyThirtyArray(it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty[])
             */
            public void setSeventyThirtyArray(SeventyThirtyDocument.SeventyThirty[] seventyThirtyArray) {
                // The replacement runs under one lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Makes the SeventyThirty children match the array one for one, leaving the
                    // other lists alone.
                    arraySetterHelper(seventyThirtyArray, SEVENTYTHIRTY$4);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#setSeventyThirtyArray(int,
             *      it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty)
             */
            public void setSeventyThirtyArray(int i, SeventyThirtyDocument.SeventyThirty seventyThirty) {
                // The lookup and the copy run under one lock.
                synchronized (monitor()) {
                    check_orphaned();
                    SeventyThirtyDocument.SeventyThirty target = null;
                    // Finds the existing i-th SeventyThirty; never appends.
                    target = (SeventyThirtyDocument.SeventyThirty) get_store().find_element_user(
                            SEVENTYTHIRTY$4, i);
                    if (target == null) {
                        // An out-of-range i throws.
                        throw new IndexOutOfBoundsException();
                    }
                    // Copies the argument's content into the entry.
                    target.set(seventyThirty);
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#insertNewSeventyThirty(int)
             */
            public SeventyThirtyDocument.SeventyThirty insertNewSeventyThirty(int i) {
                // Insertion under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    SeventyThirtyDocument.SeventyThirty target = null;
                    // Inserts a new, empty SeventyThirty at position i of its kind, shifting later
                    // ones up.
                    target = (SeventyThirtyDocument.SeventyThirty) get_store().insert_element_user(
                            SEVENTYTHIRTY$4, i);
                    // The returned node is already attached.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#addNewSeventyThirty()
             */
            public SeventyThirtyDocument.SeventyThirty addNewSeventyThirty() {
                // Append under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    SeventyThirtyDocument.SeventyThirty target = null;
                    // Adds a new SeventyThirty; its index equals the previous count.
                    target = (SeventyThirtyDocument.SeventyThirty) get_store().add_element_user(
                            SEVENTYTHIRTY$4);
                    // Returns the new, empty entry.
                    return target;
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments#removeSeventyThirty(int)
             */
            public void removeSeventyThirty(int i) {
                // Removal under the lock.
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the i-th SeventyThirty; later ones shift down by one.
                    get_store().remove_element(SEVENTYTHIRTY$4, i);
                }
            }
        }
    }
}
