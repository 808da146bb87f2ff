/*
 * XMLBeans binding for an XML document whose root is a LeaveOneOut element. The outer interface
 * models the document and exposes get, set and add-new access to that single root. The nested
 * LeaveOneOut type adds no accessors of its own and inherits its content from ExperimentalSession.
 * Both Factory classes hand every call to the context type loader together with the matching
 * static type handle, then cast the result, so instances are always created or parsed as this
 * schema type. Failures in the XML surface as XmlException, and read failures as IOException or
 * XMLStreamException.
 */
package it.sysaria.di.learning;

import schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder;

/**
 * The document wrapper; LearningProblemDocument's Experiments element holds LeaveOneOut children
 * of the nested type declared below.
 */
public interface LeaveOneOutDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looks up the document's schema type by handle in the shared TypeSystemHolder type system
     * when the interface is initialized; each document factory method below passes this value to
     * the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("leaveoneout1a49doctype");
    
    /**
     * Gets the "LeaveOneOut" element
     */
    it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut getLeaveOneOut();
    
    /**
     * Sets the "LeaveOneOut" element
     */
    void setLeaveOneOut(it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut leaveOneOut);
    
    /**
     * Appends and returns a new empty "LeaveOneOut" element
     */
    it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut addNewLeaveOneOut();
    
    /**
     * An XML LeaveOneOut(@).
     *
     * This is an complex type.
     */
    public interface LeaveOneOut extends it.sysaria.di.learning.ExperimentalSession
    {
        /**
         * A separate handle from the document type: this one describes the element's own content,
         * and the element factory below builds bare elements of it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("leaveoneout43f4elemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a detached, empty LeaveOneOut that belongs to no document; passing null
             * options leaves the loader on its defaults.
             */
            public static it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut newInstance() {
              // The cast holds because the loader is asked for exactly LeaveOneOut.type.
              return (it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut.type, null );
            }
            
            /**
             * Same as the no-argument form, but the caller's options reach the loader unchanged.
             */
            public static it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut.type, options );
            }
            
            /**
             * The private constructor keeps this class a holder of static methods only.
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
         * Creates an empty document; its root stays absent until addNewLeaveOneOut or
         * setLeaveOneOut fills it.
         */
        public static it.sysaria.di.learning.LeaveOneOutDocument newInstance() {
          // Null options tell the loader to use its default settings.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with caller options forwarded to the loader.
         */
        public static it.sysaria.di.learning.LeaveOneOutDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a LeaveOneOut document; malformed XML raises XmlException
          // instead of returning a partial object.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Like the one-argument string parse, but the options may change parsing or validation
          // behaviour.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading the file can fail with IOException, separate from XmlException for bad
          // content.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller options forwarded unchanged.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.net.URL file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the resource at the URL; both fetch errors and bad content reach
          // the caller as exceptions.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.net.URL file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with caller options.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.io.InputStream file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes the byte stream; the XML parser decides the character encoding, so callers
          // need not decode it first.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.io.InputStream file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Stream parse with caller options.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.io.Reader file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes already-decoded characters, so any encoding declared in the XML does not change
          // how the text is read.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(java.io.Reader file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with caller options.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /**
         * Builds the document from the pull-style XMLInputStream; stream errors arrive as
         * XMLStreamException.
         */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Null options again select loader defaults.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /**
         * XMLInputStream parse with caller options.
         */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        /**
         * Builds no object: returns a stream over xis that validates events against the document
         * type while the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The document type, not the element type, is the one checked, so the stream is expected
          // to start at a LeaveOneOut document root.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /**
         * Validating stream with caller options, which can shape how validation errors are
         * reported.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        
        /** @param node the DOM node to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds a DOM node, such as a Document or Element, to this type; content that does not
          // match fails with XmlException.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, it.sysaria.di.learning.LeaveOneOutDocument.type, null );
        }
        
        /** @param node the DOM node to parse */
        public static it.sysaria.di.learning.LeaveOneOutDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with caller options forwarded unchanged.
          return (it.sysaria.di.learning.LeaveOneOutDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, it.sysaria.di.learning.LeaveOneOutDocument.type, options );
        }
        
        
        /**
         * Blocks instantiation, since every member of this class is static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
