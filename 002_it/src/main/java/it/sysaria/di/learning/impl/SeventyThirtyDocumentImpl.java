/*
 * Binds a document root element, SeventyThirty, to a child object that inherits from
 * ExperimentalSessionImpl and adds one optional float attribute, precentage. All accessors hold
 * the store monitor and check that the object is still attached. The element setter finds or
 * creates the single child. The attribute can be read with a fallback to the schema default,
 * tested for presence, set either as a float or as a typed node, and removed.
 */
package it.sysaria.di.learning.impl;

/**
 * An XML document.
 * This is a document type whose content model is a subtype of xs:anyType.
 *
 * This is a complex type.
 */
public class SeventyThirtyDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements it.sysaria.di.learning.SeventyThirtyDocument
{

	private static final javax.xml.namespace.QName SEVENTYTHIRTY$0 = new javax.xml.namespace.QName("http://www.di.sysaria.it/learning", "SeventyThirty");

	public SeventyThirtyDocumentImpl(org.apache.xmlbeans.SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Gets the "SeventyThirty" element
	 */
	@Override
	public it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty getSeventyThirty()
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty target = null;
			// Returns the first SeventyThirty child, or null for an empty document.
			target = (it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty)get_store().find_element_user(SEVENTYTHIRTY$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "SeventyThirty" element
	 */
	@Override
	public void setSeventyThirty(it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty seventyThirty)
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty target = null;
			// Find-or-create keeps at most one root child, however often the setter runs.
			target = (it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty)get_store().find_element_user(SEVENTYTHIRTY$0, 0);
			if (target == null)
			{
				target = (it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty)get_store().add_element_user(SEVENTYTHIRTY$0);
			}
			target.set(seventyThirty);
		}
	}

	/**
	 * Appends and returns a new empty "SeventyThirty" element
	 */
	@Override
	public it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty addNewSeventyThirty()
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty target = null;
			// Appends without checking, so a second call leaves two SeventyThirty elements.
			target = (it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty)get_store().add_element_user(SEVENTYTHIRTY$0);
			return target;
		}
	}
	/**
	 * An XML SeventyThirty(@http://www.di.sysaria.it/learning).
	 *
	 * This is a complex type.
	 */
	public static class SeventyThirtyImpl extends it.sysaria.di.learning.impl.ExperimentalSessionImpl implements it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty
	{

		/**
		 * The attribute name is unqualified, matched with an empty namespace URI.
		 */
		private static final javax.xml.namespace.QName PRECENTAGE$0 = new javax.xml.namespace.QName("", "precentage");

		public SeventyThirtyImpl(org.apache.xmlbeans.SchemaType sType)
		{
			super(sType);
		}

		/**
		 * Gets the "precentage" attribute
		 */
		@Override
		public float getPrecentage()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PRECENTAGE$0);
				if (target == null)
				{
					// When the attribute is missing from the XML, this falls back to the default
					// declared in the schema.
					target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(PRECENTAGE$0);
				}
				if (target == null)
				{
					// Reached only when the attribute is absent and the schema gives no default.
					// For example, an element written without precentage then reads 0.0, the same
					// as an explicit precentage="0". Callers that need to tell these apart must
					// ask isSetPrecentage.
					return 0.0f;
				}
				return target.getFloatValue();
			}
		}

		/**
		 * Gets (as xml) the "precentage" attribute
		 */
		@Override
		public org.apache.xmlbeans.XmlFloat xgetPrecentage()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlFloat target = null;
				target = (org.apache.xmlbeans.XmlFloat)get_store().find_attribute_user(PRECENTAGE$0);
				if (target == null)
				{
					// With neither a stored attribute nor a schema default, this returns null
					// rather than a zero value.
					target = (org.apache.xmlbeans.XmlFloat)get_default_attribute_value(PRECENTAGE$0);
				}
				return target;
			}
		}

		/**
		 * True if has "precentage" attribute
		 */
		@Override
		public boolean isSetPrecentage()
		{
			synchronized (monitor())
			{
				check_orphaned();
				// Checks only the stored attribute, so a schema default on its own still reports
				// false.
				return get_store().find_attribute_user(PRECENTAGE$0) != null;
			}
		}

		/**
		 * Sets the "precentage" attribute
		 */
		@Override
		public void setPrecentage(float precentage)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PRECENTAGE$0);
				if (target == null)
				{
					// The attribute is added on the first write and reused afterwards. Calling
					// setPrecentage and then unsetPrecentage returns the element to its defaulted
					// state.
					target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PRECENTAGE$0);
				}
				target.setFloatValue(precentage);
			}
		}

		/**
		 * Sets (as xml) the "precentage" attribute
		 */
		@Override
		public void xsetPrecentage(org.apache.xmlbeans.XmlFloat precentage)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlFloat target = null;
				target = (org.apache.xmlbeans.XmlFloat)get_store().find_attribute_user(PRECENTAGE$0);
				if (target == null)
				{
					target = (org.apache.xmlbeans.XmlFloat)get_store().add_attribute_user(PRECENTAGE$0);
				}
				target.set(precentage);
			}
		}

		/**
		 * Unsets the "precentage" attribute
		 */
		@Override
		public void unsetPrecentage()
		{
			synchronized (monitor())
			{
				check_orphaned();
				// After removal, getPrecentage again reports the schema default, or 0.0 when there
				// is none.
				get_store().remove_attribute(PRECENTAGE$0);
			}
		}
	}
}
