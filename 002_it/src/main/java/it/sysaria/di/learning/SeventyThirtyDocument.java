/*
 * Gives typed access to an XML document whose root is a single seventyThirty element, and builds
 * or parses such documents. The SeventyThirty element extends ExperimentalSession. Besides what it
 * inherits, it adds one optional float precentage value, which can be tested with isSetPrecentage
 * and removed with unsetPrecentage. Each interface keeps its SchemaType, resolved once by handle
 * from the shared type system. Every Factory method passes that type and optional XmlOptions to
 * the current thread's context type loader, then casts the result back to the interface.
 */
package it.sysaria.di.learning;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder;

/**
 * A document containing one seventyThirty element.
 *
 * This is a complex type.
 */
public interface SeventyThirtyDocument extends XmlObject
{
    /**
     * Document-level type. Every outer Factory method depends on it to make the loader produce
     * SeventyThirtyDocument objects rather than plain XmlObject.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("seventythirtyc3bedoctype");
    
    /**
     * Gets the "seventyThirty" element
     */
    SeventyThirtyDocument.SeventyThirty getSeventyThirty();
    
    /**
     * Sets the "seventyThirty" element
     */
    void setSeventyThirty(SeventyThirtyDocument.SeventyThirty seventyThirty);
    
    /**
     * Appends and returns a new empty "seventyThirty" element
     */
    SeventyThirtyDocument.SeventyThirty addNewSeventyThirty();
    
    /**
     * An XML seventyThirty.
     *
     * This is a complex type.
     */
    public static interface SeventyThirty extends ExperimentalSession
    {
        /**
         * Element-level type, used by the nested Factory to create bare seventyThirty values.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("seventythirty31deelemtype");
        
        /**
         * Gets the "precentage" value
         */
        float getPrecentage();
        
        /**
         * Gets (as xml) the "precentage" value
         */
        org.apache.xmlbeans.XmlFloat xgetPrecentage();
        
        /**
         * True if has "precentage" value
         */
        boolean isSetPrecentage();
        
        /**
         * Sets the "precentage" value
         */
        void setPrecentage(float precentage);
        
        /**
         * Sets (as xml) the "precentage" value
         */
        void xsetPrecentage(org.apache.xmlbeans.XmlFloat precentage);
        
        /**
         * Unsets the "precentage" value
         */
        void unsetPrecentage();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty seventyThirty value with default options, ready to be filled in
             * before it is handed to setSeventyThirty.
             */
            public static SeventyThirtyDocument.SeventyThirty newInstance() {
              return (SeventyThirtyDocument.SeventyThirty) XmlBeans.getContextTypeLoader().newInstance( SeventyThirtyDocument.SeventyThirty.type, null );
            }
            
            /**
             * Options variant of the element factory; the options go to the loader unchanged.
             */
            public static SeventyThirtyDocument.SeventyThirty newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (SeventyThirtyDocument.SeventyThirty) XmlBeans.getContextTypeLoader().newInstance( SeventyThirtyDocument.SeventyThirty.type, options );
            }
            
            /**
             * Private constructor, since the class only groups static factory methods.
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
         * Creates an empty document; the seventyThirty root is added afterwards with
         * addNewSeventyThirty or setSeventyThirty.
         */
        public static SeventyThirtyDocument newInstance() {
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().newInstance( SeventyThirtyDocument.type, null );
        }
        
        /**
         * Passes the options to the loader when creating the empty document.
         */
        public static SeventyThirtyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().newInstance( SeventyThirtyDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static SeventyThirtyDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text as this document type. A null options argument means defaults, and
          // malformed input raises XmlException.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SeventyThirtyDocument.type, null );
        }
        
        public static SeventyThirtyDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          // Option-taking form of the string parse.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SeventyThirtyDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static SeventyThirtyDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Loads from a file. Read failures come out as IOException and bad content as
          // XmlException.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( file, SeventyThirtyDocument.type, null );
        }
        
        public static SeventyThirtyDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException {
          // File parse with caller-supplied options.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( file, SeventyThirtyDocument.type, options );
        }

        public static SeventyThirtyDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
            // Opens the URL and parses what it returns; failures to reach or read it are
            // IOException.
            return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( u, SeventyThirtyDocument.type, null );
        }

        public static SeventyThirtyDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException
        {
            // URL parse with options.
            return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( u, SeventyThirtyDocument.type, options );
        }
        
        public static SeventyThirtyDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Parses from a byte stream.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( is, SeventyThirtyDocument.type, null );
        }
        
        public static SeventyThirtyDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException {
          // Byte-stream parse with options.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( is, SeventyThirtyDocument.type, options );
        }
        
        public static SeventyThirtyDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Parses from a character stream whose text is already decoded.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( r, SeventyThirtyDocument.type, null );
        }
        
        public static SeventyThirtyDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException {
          // Character-stream parse with options.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( r, SeventyThirtyDocument.type, options );
        }
        
        public static SeventyThirtyDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the typed document from an existing DOM node.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( node, SeventyThirtyDocument.type, null );
        }
        
        public static SeventyThirtyDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          // DOM parse with options.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( node, SeventyThirtyDocument.type, options );
        }
        
        public static SeventyThirtyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Consumes an XmlBeans XMLInputStream; errors while reading events surface as
          // XMLStreamException.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( xis, SeventyThirtyDocument.type, null );
        }
        
        public static SeventyThirtyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream parse with options.
          return (SeventyThirtyDocument) XmlBeans.getContextTypeLoader().parse( xis, SeventyThirtyDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper that checks events against the document type while the caller reads
          // them, without building a document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SeventyThirtyDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SeventyThirtyDocument.type, options );
        }
        
        /**
         * No instances: all access goes through the static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
