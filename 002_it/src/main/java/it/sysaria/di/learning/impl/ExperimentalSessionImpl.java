/*
 * Backs the ExperimentalSession interface by reading and writing three unqualified attributes,
 * positiveExampleSource, negativeExampleSource and multiplicity, in the XmlBeans store that holds
 * this element. Every accessor runs under the object's monitor and first calls check_orphaned, so
 * a value detached from its store is rejected before the store is touched. Getters find the
 * attribute and convert it. Setters find the attribute or add it first, so repeated sets overwrite
 * one attribute instead of adding another. Only multiplicity falls back to a schema default, and
 * only it can be tested or removed.
 */
package it.sysaria.di.learning.impl;

import it.sysaria.di.learning.ExperimentalSession;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML experimentalSession.
 *
 * This is a complex type.
 */
public class ExperimentalSessionImpl extends XmlComplexContentImpl implements ExperimentalSession
{
    
    /**
     * Passes the schema type up so the base class knows which type this instance represents;
     * KFoldCrossValidationImpl reaches the base class through this same constructor.
     */
    public ExperimentalSessionImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The empty namespace URI means these names match unqualified attributes only.
     */
    private static final javax.xml.namespace.QName POSITIVEEXAMPLESOURCE$0 = 
        new javax.xml.namespace.QName("", "positiveExampleSource");
    private static final javax.xml.namespace.QName NEGATIVEEXAMPLESOURCE$2 = 
        new javax.xml.namespace.QName("", "negativeExampleSource");
    /**
     * Read and written as a positive integer, through BigInteger or XmlPositiveInteger.
     */
    private static final javax.xml.namespace.QName MULTIPLICITY$4 = 
        new javax.xml.namespace.QName("", "multiplicity");
    
    
    /**
     * Gets the "positiveExampleSource" attribute
     */
    public java.lang.String getPositiveExampleSource()
    {
        // Locking on monitor() keeps the lookup and the read together with respect to other
        // accessors on the same store.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITIVEEXAMPLESOURCE$0);
            if (target == null)
            {
                // A missing attribute yields null, because no default is looked up for this one.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "positiveExampleSource" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPositiveExampleSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POSITIVEEXAMPLESOURCE$0);
            // Returns null when the attribute is absent, unlike the setters, which create it.
            return target;
        }
    }
    
    /**
     * Sets the "positiveExampleSource" attribute
     */
    public void setPositiveExampleSource(java.lang.String positiveExampleSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITIVEEXAMPLESOURCE$0);
            // Find-or-add: adding only when the lookup fails keeps repeated sets on a single
            // positiveExampleSource attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(POSITIVEEXAMPLESOURCE$0);
            }
            target.setStringValue(positiveExampleSource);
        }
    }
    
    /**
     * Sets (as xml) the "positiveExampleSource" attribute
     */
    public void xsetPositiveExampleSource(org.apache.xmlbeans.XmlString positiveExampleSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POSITIVEEXAMPLESOURCE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(POSITIVEEXAMPLESOURCE$0);
            }
            // set copies the value of the given XmlString into the stored attribute rather than
            // keeping the caller's object.
            target.set(positiveExampleSource);
        }
    }
    
    /**
     * Gets the "negativeExampleSource" attribute
     */
    public java.lang.String getNegativeExampleSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NEGATIVEEXAMPLESOURCE$2);
            if (target == null)
            {
                // An absent negativeExampleSource reads as null.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "negativeExampleSource" attribute
     */
    public org.apache.xmlbeans.XmlString xgetNegativeExampleSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NEGATIVEEXAMPLESOURCE$2);
            return target;
        }
    }
    
    /**
     * Sets the "negativeExampleSource" attribute
     */
    public void setNegativeExampleSource(java.lang.String negativeExampleSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NEGATIVEEXAMPLESOURCE$2);
            // Created on first set so that later sets overwrite the same attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NEGATIVEEXAMPLESOURCE$2);
            }
            target.setStringValue(negativeExampleSource);
        }
    }
    
    /**
     * Sets (as xml) the "negativeExampleSource" attribute
     */
    public void xsetNegativeExampleSource(org.apache.xmlbeans.XmlString negativeExampleSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NEGATIVEEXAMPLESOURCE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NEGATIVEEXAMPLESOURCE$2);
            }
            // Copies the given value into the stored attribute.
            target.set(negativeExampleSource);
        }
    }
    
    /**
     * Gets the "multiplicity" attribute
     */
    public java.math.BigInteger getMultiplicity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MULTIPLICITY$4);
            if (target == null)
            {
                // Falls back to the schema's default value for multiplicity when the attribute is
                // not written in the instance.
                target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(MULTIPLICITY$4);
            }
            if (target == null)
            {
                // Null only when the attribute is absent and the schema gives no default.
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "multiplicity" attribute
     */
    public org.apache.xmlbeans.XmlPositiveInteger xgetMultiplicity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(MULTIPLICITY$4);
            if (target == null)
            {
                // Same default fallback, so the returned object may carry the schema default
                // rather than a value written in this element, or be null if neither exists.
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_default_attribute_value(MULTIPLICITY$4);
            }
            return target;
        }
    }
    
    /**
     * True if has "multiplicity" attribute
     */
    public boolean isSetMultiplicity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests explicit presence only: a multiplicity that comes from the schema default
            // still reports false.
            return get_store().find_attribute_user(MULTIPLICITY$4) != null;
        }
    }
    
    /**
     * Sets the "multiplicity" attribute
     */
    public void setMultiplicity(java.math.BigInteger multiplicity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MULTIPLICITY$4);
            if (target == null)
            {
                // Created on first set so that the value has an attribute to live in.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MULTIPLICITY$4);
            }
            target.setBigIntegerValue(multiplicity);
        }
    }
    
    /**
     * Sets (as xml) the "multiplicity" attribute
     */
    public void xsetMultiplicity(org.apache.xmlbeans.XmlPositiveInteger multiplicity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(MULTIPLICITY$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(MULTIPLICITY$4);
            }
            target.set(multiplicity);
        }
    }
    
    /**
     * Unsets the "multiplicity" attribute
     */
    public void unsetMultiplicity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getMultiplicity falls back to the schema default again, or null if
            // there is none.
            get_store().remove_attribute(MULTIPLICITY$4);
        }
    }
}
