/*
 * Backs KFoldCrossValidationDocument, a document holding kFoldCrossValidation elements in a fixed
 * namespace. The nested KFoldCrossValidationImpl represents the element itself. The document reads
 * and replaces the first such element and can append new ones. The element class extends
 * ExperimentalSessionImpl, so it inherits the positiveExampleSource, negativeExampleSource and
 * multiplicity accessors and adds folds and logFilePath. As in the base class, each accessor locks
 * monitor() and checks that the object is still attached. It then finds, adds or removes the
 * attribute or element in the store.
 */
package it.sysaria.di.learning.impl;

import it.sysaria.di.learning.KFoldCrossValidationDocument;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML kFoldCrossValidation document.
 *
 * This is a complex type.
 */
public class KFoldCrossValidationDocumentImpl extends XmlComplexContentImpl implements KFoldCrossValidationDocument
{
    
    /**
     * Takes the schema type chosen by the loader and hands it to the base class.
     */
    public KFoldCrossValidationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unlike the attributes, this element name is qualified by a namespace URI, so only elements
     * in that namespace match.
     */
    private static final javax.xml.namespace.QName KFOLDCROSSVALIDATION$0 = 
        new javax.xml.namespace.QName("http://www.di.sysaria.it/learning", "kFoldCrossValidation");
    
    
    /**
     * Gets the "kFoldCrossValidation" element
     */
    public KFoldCrossValidation getKFoldCrossValidation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            KFoldCrossValidation target = null;
            // Index 0 selects the first matching child. If several were appended, the later ones
            // are not reached here.
            target = (KFoldCrossValidation)get_store().find_element_user(KFOLDCROSSVALIDATION$0, 0);
            if (target == null)
            {
                // With no child element yet, the getter yields null.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "kFoldCrossValidation" element
     */
    public void setKFoldCrossValidation(KFoldCrossValidation kFoldCrossValidation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            KFoldCrossValidation target = null;
            target = (KFoldCrossValidation)get_store().find_element_user(KFOLDCROSSVALIDATION$0, 0);
            // Reuses the first child if present and adds one otherwise, so set by itself never
            // creates a second element.
            if (target == null)
            {
                target = (KFoldCrossValidation)get_store().add_element_user(KFOLDCROSSVALIDATION$0);
            }
            // Copies the contents of the argument into the stored element rather than keeping the
            // caller's object.
            target.set(kFoldCrossValidation);
        }
    }
    
    /**
     * Appends and returns a new empty "kFoldCrossValidation" element
     */
    public KFoldCrossValidation addNewKFoldCrossValidation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            KFoldCrossValidation target = null;
            // Always appends, even if an element already exists. Calling this after
            // setKFoldCrossValidation leaves two children, and the getter still returns the first.
            target = (KFoldCrossValidation)get_store().add_element_user(KFOLDCROSSVALIDATION$0);
            return target;
        }
    }
    /**
     * An XML kFoldCrossValidation.
     *
     * This is a complex type.
     */
    public static class KFoldCrossValidationImpl extends ExperimentalSessionImpl implements KFoldCrossValidation
    {
        
        /**
         * The schema type passes through ExperimentalSessionImpl to the base store class.
         */
        public KFoldCrossValidationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * folds and logFilePath are unqualified attributes, like those of the base class.
         */
        private static final javax.xml.namespace.QName FOLDS$0 = 
            new javax.xml.namespace.QName("", "folds");
        private static final javax.xml.namespace.QName LOGFILEPATH$2 = 
            new javax.xml.namespace.QName("", "logFilePath");
        
        
        /**
         * Gets the "folds" attribute
         */
        public int getFolds()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FOLDS$0);
                if (target == null)
                {
                    // Uses the schema's default for folds when the attribute is not written in the
                    // element.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(FOLDS$0);
                }
                if (target == null)
                {
                    // With neither a written value nor a default, the int getter returns 0, the
                    // same as an explicit 0. Example: with no folds attribute and no default, the
                    // getter gives 0 and isSetFolds is false; with folds="10" it gives 10 and
                    // isSetFolds is true.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "folds" attribute
         */
        public org.apache.xmlbeans.XmlInt xgetFolds()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                target = (org.apache.xmlbeans.XmlInt)get_store().find_attribute_user(FOLDS$0);
                if (target == null)
                {
                    // Null when the attribute is missing and no default exists.
                    target = (org.apache.xmlbeans.XmlInt)get_default_attribute_value(FOLDS$0);
                }
                return target;
            }
        }
        
        /**
         * True if has "folds" attribute
         */
        public boolean isSetFolds()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Explicit presence only; a default value does not count.
                return get_store().find_attribute_user(FOLDS$0) != null;
            }
        }
        
        /**
         * Sets the "folds" attribute
         */
        public void setFolds(int folds)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FOLDS$0);
                if (target == null)
                {
                    // Adds the attribute on first set, so later sets overwrite it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FOLDS$0);
                }
                target.setIntValue(folds);
            }
        }
        
        /**
         * Sets (as xml) the "folds" attribute
         */
        public void xsetFolds(org.apache.xmlbeans.XmlInt folds)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                target = (org.apache.xmlbeans.XmlInt)get_store().find_attribute_user(FOLDS$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_attribute_user(FOLDS$0);
                }
                // Copies the XmlInt's value into the stored attribute.
                target.set(folds);
            }
        }
        
        /**
         * Unsets the "folds" attribute
         */
        public void unsetFolds()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getFolds falls back to the default, or to 0 if there is none.
                get_store().remove_attribute(FOLDS$0);
            }
        }
        
        /**
         * Gets the "logFilePath" attribute
         */
        public java.lang.String getLogFilePath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOGFILEPATH$2);
                if (target == null)
                {
                    // A missing logFilePath reads as null, because no default lookup is made for
                    // it.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "logFilePath" attribute
         */
        public org.apache.xmlbeans.XmlString xgetLogFilePath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(LOGFILEPATH$2);
                // Null when the attribute is absent.
                return target;
            }
        }
        
        /**
         * True if has "logFilePath" attribute
         */
        public boolean isSetLogFilePath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the attribute is written in the element.
                return get_store().find_attribute_user(LOGFILEPATH$2) != null;
            }
        }
        
        /**
         * Sets the "logFilePath" attribute
         */
        public void setLogFilePath(java.lang.String logFilePath)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOGFILEPATH$2);
                if (target == null)
                {
                    // Find-or-add, so repeated calls update the same logFilePath attribute.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LOGFILEPATH$2);
                }
                target.setStringValue(logFilePath);
            }
        }
        
        /**
         * Sets (as xml) the "logFilePath" attribute
         */
        public void xsetLogFilePath(org.apache.xmlbeans.XmlString logFilePath)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(LOGFILEPATH$2);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(LOGFILEPATH$2);
                }
                // Copies the given XmlString's value into the stored attribute.
                target.set(logFilePath);
            }
        }
        
        /**
         * Unsets the "logFilePath" attribute
         */
        public void unsetLogFilePath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getLogFilePath returns null again.
                get_store().remove_attribute(LOGFILEPATH$2);
            }
        }
    }
}
