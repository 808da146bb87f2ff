/*
 * Binds a schema document whose root is a single KFoldCrossValidation element, and also binds that
 * element's own complex type. The outer interface wraps the root: get and set access or replace
 * it, and addNewKFoldCrossValidation appends an empty element to fill in. The nested
 * KFoldCrossValidation extends ExperimentalSession, so it inherits the example sources and
 * Multiplicity. It adds two optional elements, an int folds and a string logFilePath, each with
 * isSet and unset methods. Only the document Factory can parse or validate; the nested Factory can
 * only create empty instances. Reading a k-fold setup from XML therefore goes through this
 * document and then getKFoldCrossValidation.
 */
package it.sysaria.di.learning;

import schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder;

/**
 * A document containing one KFoldCrossValidation element.
 */
public interface KFoldCrossValidationDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * This is the schema type of the whole document, not of the element. Inside the nested
     * interface, the simple name type refers to that interface's own field, which hides this one.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("kfoldcrossvalidationfe09doctype");
    
    /**
     * Gets the "KFoldCrossValidation" element
     */
    it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation getKFoldCrossValidation();
    
    /**
     * Sets the "KFoldCrossValidation" element
     */
    void setKFoldCrossValidation(it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation kFoldCrossValidation);
    
    /**
     * Appends and returns a new empty "KFoldCrossValidation" element
     */
    it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation addNewKFoldCrossValidation();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet. Call addNewKFoldCrossValidation or
         * setKFoldCrossValidation first, because getKFoldCrossValidation has nothing to return
         * before that.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument newInstance() {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Creates the empty document the same way but applies the caller's options; the overload
         * above passes null for defaults.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as a complete document bound to the document type. This is what lets
          // getKFoldCrossValidation then reach the root element. Malformed text raises
          // XmlException.
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        /**
         * Parses the same way but applies the caller's options to this call only.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options); }
        
        /** @param file the file from which to load an xml document */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it as this document type. Read failures raise IOException,
          // and content problems raise XmlException.
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Loads the document from the URL and then parses it. Connection or read errors arrive as
         * IOException.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Parses from bytes, so the parser takes the character encoding from the XML itself rather
         * than from the caller.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Parses characters that are already decoded, so the encoding in the XML declaration does
         * not affect how they are read.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds the document binding from an existing DOM tree. Because nothing is read from a
         * source, IOException is not declared.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Builds the document from XMLBeans stream events. Event-source errors surface as
         * XMLStreamException.
         */
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static it.sysaria.di.learning.KFoldCrossValidationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.KFoldCrossValidationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapping stream instead of a document object. Its events are checked against
         * the document type while the caller reads them, so errors show up during streaming.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps the document Factory from being instantiated; use its
         * static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML KFoldCrossValidation.
     *
     * This is a complex type.
     */
    public interface KFoldCrossValidation extends it.sysaria.di.learning.ExperimentalSession
    {
        /**
         * This is the element's own schema type, declared as a subtype of ExperimentalSession. An
         * instance can be passed wherever an ExperimentalSession is expected while also exposing
         * folds and logFilePath. Because getFolds returns a primitive int, check isSetFolds to
         * tell a missing folds element from a stored value.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("kfoldcrossvalidationeb20elemtype");
        
        /**
         * Gets the "folds" element
         */
        int getFolds();
        
        /**
         * Gets (as xml) the "folds" element
         */
        org.apache.xmlbeans.XmlInt xgetFolds();
        
        /**
         * True if has "folds" element
         */
        boolean isSetFolds();
        
        /**
         * Sets the "folds" element
         */
        void setFolds(int folds);
        
        /**
         * Sets (as xml) the "folds" element
         */
        void xsetFolds(org.apache.xmlbeans.XmlInt folds);
        
        /**
         * Unsets the "folds" element
         */
        void unsetFolds();
        
        /**
         * Gets the "logFilePath" element
         */
        java.lang.String getLogFilePath();
        
        /**
         * Gets (as xml) the "logFilePath" element
         */
        org.apache.xmlbeans.XmlString xgetLogFilePath();
        
        /**
         * True if has "logFilePath" element
         */
        boolean isSetLogFilePath();
        
        /**
         * Sets the "logFilePath" element
         */
        void setLogFilePath(java.lang.String logFilePath);
        
        /**
         * Sets (as xml) the "logFilePath" element
         */
        void xsetLogFilePath(org.apache.xmlbeans.XmlString logFilePath);
        
        /**
         * Unsets the "logFilePath" element
         */
        void unsetLogFilePath();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone empty KFoldCrossValidation with no enclosing document. Typical
             * use is to fill it and pass it to setKFoldCrossValidation. This Factory has no parse
             * methods, so XML input goes through the document Factory.
             */
            public static it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation newInstance() {
              return (it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, with the caller's options forwarded to the loader
             * instead of null.
             */
            public static it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * The private constructor prevents instances of this Factory, which only offers static
             * creation methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}
