/*
 * Binds a document root element, Namespace, to a child object that carries one optional string
 * attribute, uri. Every accessor holds the store monitor and first checks that the object is still
 * attached to its store. Readers look up the existing XML and return null when it is absent.
 * Setters create the element or attribute on first use and then overwrite its value in place, so
 * repeated sets never add duplicates.
 */
package it.sysaria.di.learning.impl;

/**
 * An XML document.
 * This is a document type whose content model is a subtype of xs:anyType.
 *
 * This is a complex type.
 */
public class NamespaceDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements it.sysaria.di.learning.NamespaceDocument
{

	private static final javax.xml.namespace.QName NAMESPACE$0 = new javax.xml.namespace.QName("http://www.di.sysaria.it/learning", "Namespace");

	public NamespaceDocumentImpl(org.apache.xmlbeans.SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Gets the "Namespace" element
	 */
	@Override
	public it.sysaria.di.learning.NamespaceDocument.Namespace getNamespace()
	{
		// Holding the store monitor keeps the lookup and the read or write together against other
		// threads that use the same document.
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.NamespaceDocument.Namespace target = null;
			// Index 0 picks the first Namespace child; in an empty document this yields null,
			// which is passed straight back to the caller.
			target = (it.sysaria.di.learning.NamespaceDocument.Namespace)get_store().find_element_user(NAMESPACE$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "Namespace" element
	 */
	@Override
	public void setNamespace(it.sysaria.di.learning.NamespaceDocument.Namespace namespace)
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.NamespaceDocument.Namespace target = null;
			// Reusing the existing element means a second call replaces its content instead of
			// adding a sibling; only an empty document takes the add branch.
			target = (it.sysaria.di.learning.NamespaceDocument.Namespace)get_store().find_element_user(NAMESPACE$0, 0);
			if (target == null)
			{
				target = (it.sysaria.di.learning.NamespaceDocument.Namespace)get_store().add_element_user(NAMESPACE$0);
			}
			// Copies the argument's content into the element held in this document.
			target.set(namespace);
		}
	}

	/**
	 * Appends and returns a new empty "Namespace" element
	 */
	@Override
	public it.sysaria.di.learning.NamespaceDocument.Namespace addNewNamespace()
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.NamespaceDocument.Namespace target = null;
			// Appends without looking for an existing element, so calling this when a Namespace
			// element is already present leaves two of them.
			target = (it.sysaria.di.learning.NamespaceDocument.Namespace)get_store().add_element_user(NAMESPACE$0);
			return target;
		}
	}
	/**
	 * An XML Namespace(@http://www.di.sysaria.it/learning).
	 *
	 * This is a complex type.
	 */
	public static class NamespaceImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements it.sysaria.di.learning.NamespaceDocument.Namespace
	{
		/**
		 * The empty namespace URI means the attribute is matched unqualified on the element.
		 */
		private static final javax.xml.namespace.QName URI$0 = new javax.xml.namespace.QName("", "uri");

		public NamespaceImpl(org.apache.xmlbeans.SchemaType sType)
		{
			super(sType);
		}

		/**
		 * Gets the "uri" attribute
		 */
		@Override
		public java.lang.String getUri()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				// Returns null, not an empty string, when the attribute is missing.
				target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URI$0);
				if (target == null)
				{
					return null;
				}
		        return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "uri" attribute
		 */
		@Override
		public org.apache.xmlbeans.XmlString xgetUri()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlString target = null;
				// Unlike getUri, this hands back the typed attribute node itself, or null if it is
				// absent.
				target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URI$0);
				return target;
			}
		}

		/**
		 * Sets the "uri" attribute
		 */
		@Override
		public void setUri(java.lang.String uri)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URI$0);
				if (target == null)
				{
					// The attribute is created only when absent, so an element never gets two uri
					// attributes.
					target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(URI$0);
				}
				target.setStringValue(uri);
			}
		}

		/**
		 * Sets (as xml) the "uri" attribute
		 */
		@Override
		public void xsetUri(org.apache.xmlbeans.XmlString uri)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlString target = null;
				target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URI$0);
				if (target == null)
				{
					target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(URI$0);
				}
				target.set(uri);
			}
		}
	}
}
