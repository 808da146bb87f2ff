/*
 * Gives typed access to an XML document whose root is a single namespace element carrying a string
 * uri value, and builds or parses such documents. Both interfaces hold a SchemaType resolved once
 * by handle from the shared type system. Every Factory method hands that type, plus optional
 * XmlOptions, to the type loader of the current thread's context class loader and casts the result
 * back to the interface. The outer Factory creates or parses whole documents. The nested Factory
 * only creates bare Namespace values, which callers fill with setUri and place in a document
 * through setNamespace or addNewNamespace.
 */
package it.sysaria.di.learning;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder;

/**
 * A document containing one namespace element.
 *
 * This is a complex type.
 */
public interface NamespaceDocument extends XmlObject
{
    /**
     * Looked up by handle when the interface is initialised. The factories below pass it to the
     * loader so that created and parsed objects are built as this document type rather than as
     * plain XmlObject.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("namespace08c5doctype");
    
    /**
     * Gets the "namespace" element
     */
    NamespaceDocument.Namespace getNamespace();
    
    /**
     * Sets the "namespace" element
     */
    void setNamespace(NamespaceDocument.Namespace namespace);
    
    /**
     * Appends and returns a new empty "namespace" element
     */
    NamespaceDocument.Namespace addNewNamespace();
    
    /**
     * An XML namespace.
     *
     * This is a complex type.
     */
    public static interface Namespace extends XmlObject
    {
        /**
         * Type of the inner namespace element, resolved from the same type system as the document
         * type above.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("namespace01ecelemtype");
        
        /**
         * Gets the "uri" value
         */
        java.lang.String getUri();
        
        /**
         * Gets (as xml) the "uri" value
         */
        org.apache.xmlbeans.XmlString xgetUri();
        
        /**
         * Sets the "uri" value
         */
        void setUri(java.lang.String uri);
        
        /**
         * Sets (as xml) the "uri" value
         */
        void xsetUri(org.apache.xmlbeans.XmlString uri);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds an empty namespace value with default options, because null is passed where
             * options would go.
             */
            public static NamespaceDocument.Namespace newInstance() {
              return (NamespaceDocument.Namespace) XmlBeans.getContextTypeLoader().newInstance( NamespaceDocument.Namespace.type, null );
            }
            
            /**
             * Same as the no-argument form, but the given options steer how the loader builds the
             * value.
             */
            public static NamespaceDocument.Namespace newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (NamespaceDocument.Namespace) XmlBeans.getContextTypeLoader().newInstance( NamespaceDocument.Namespace.type, options );
            }
            
            /**
             * Private so the class serves only as a holder for static creation methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no namespace element yet; add one with addNewNamespace or
         * setNamespace.
         */
        public static NamespaceDocument newInstance() {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().newInstance( NamespaceDocument.type, null );
        }
        
        public static NamespaceDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().newInstance( NamespaceDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static NamespaceDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the text as this document type. Malformed XML surfaces as XmlException, and
          // null options mean the loader's defaults.
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NamespaceDocument.type, null );
        }
        
        /**
         * Options such as load or validation flags are handed straight to the loader.
         */
        public static NamespaceDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NamespaceDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static NamespaceDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file through the loader, so XmlException for bad content and IOException for
          // read failures can both escape.
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( file, NamespaceDocument.type, null );
        }
        
        public static NamespaceDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( file, NamespaceDocument.type, options );
        }

        /**
         * Fetches and parses the document at the URL; failures to open or read it arrive as
         * IOException.
         */
        public static NamespaceDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
            return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( u, NamespaceDocument.type, null );
        }

        public static NamespaceDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException
        {
            return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( u, NamespaceDocument.type, options );
        }
        
        /**
         * Byte-stream form; the Reader form below suits text that is already decoded into
         * characters.
         */
        public static NamespaceDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( is, NamespaceDocument.type, null );
        }
        
        public static NamespaceDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( is, NamespaceDocument.type, options );
        }
        
        /**
         * Character-stream form, for text that is already decoded.
         */
        public static NamespaceDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( r, NamespaceDocument.type, null );
        }
        
        public static NamespaceDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( r, NamespaceDocument.type, options );
        }
        
        /**
         * Builds the typed document from an existing DOM node instead of from text.
         */
        public static NamespaceDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( node, NamespaceDocument.type, null );
        }
        
        public static NamespaceDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( node, NamespaceDocument.type, options );
        }
        
        /**
         * Parses from an XmlBeans XMLInputStream, which can also raise XMLStreamException while
         * events are read.
         */
        public static NamespaceDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( xis, NamespaceDocument.type, null );
        }
        
        public static NamespaceDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (NamespaceDocument) XmlBeans.getContextTypeLoader().parse( xis, NamespaceDocument.type, options );
        }
        
        /**
         * Wraps the event stream so that its events are checked against the document type as they
         * pass through, instead of building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NamespaceDocument.type, null );
        }
        
        /**
         * Same wrapping, with options for the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NamespaceDocument.type, options );
        }
        
        /**
         * Keeps the factory from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
