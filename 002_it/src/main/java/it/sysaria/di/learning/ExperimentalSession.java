/*
 * Defines the XMLBeans binding for a schema complex type that describes an experimental session.
 * It has two string elements, positiveExampleSource and negativeExampleSource, each read and
 * written either as a plain String or as an XmlString. It also has an optional Multiplicity
 * element of schema type positiveInteger, which isSetMultiplicity can test and unsetMultiplicity
 * can remove. The static type field links the interface to its compiled schema type, and every
 * Factory method hands that field to the context type loader. Creating, parsing and validating
 * therefore all work against the same SchemaType, and callers obtain instances only through
 * Factory.
 */
package it.sysaria.di.learning;

import schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder;

/**
 * An XML ExperimentalSession.
 *
 * This is a complex type.
 */
public interface ExperimentalSession extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, when the interface is initialised, by resolving a handle string in the
     * generated type system. Every Factory method below passes this SchemaType to the loader, so
     * it decides which schema shape new and parsed instances are bound to.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("experimentalsession2b48type");
    
    /**
     * Gets the "positiveExampleSource" element
     */
    java.lang.String getPositiveExampleSource();
    
    /**
     * Gets (as xml) the "positiveExampleSource" element
     */
    org.apache.xmlbeans.XmlString xgetPositiveExampleSource();
    
    /**
     * Sets the "positiveExampleSource" element
     */
    void setPositiveExampleSource(java.lang.String positiveExampleSource);
    
    /**
     * Sets (as xml) the "positiveExampleSource" element
     */
    void xsetPositiveExampleSource(org.apache.xmlbeans.XmlString positiveExampleSource);
    
    /**
     * Gets the "negativeExampleSource" element
     */
    java.lang.String getNegativeExampleSource();
    
    /**
     * Gets (as xml) the "negativeExampleSource" element
     */
    org.apache.xmlbeans.XmlString xgetNegativeExampleSource();
    
    /**
     * Sets the "negativeExampleSource" element
     */
    void setNegativeExampleSource(java.lang.String negativeExampleSource);
    
    /**
     * Sets (as xml) the "negativeExampleSource" element
     */
    void xsetNegativeExampleSource(org.apache.xmlbeans.XmlString negativeExampleSource);
    
    /**
     * Gets the "Multiplicity" element
     */
    java.math.BigInteger getMultiplicity();
    
    /**
     * Gets (as xml) the "Multiplicity" element
     */
    org.apache.xmlbeans.XmlPositiveInteger xgetMultiplicity();
    
    /**
     * True if has "Multiplicity" element
     */
    boolean isSetMultiplicity();
    
    /**
     * Sets the "Multiplicity" element
     */
    void setMultiplicity(java.math.BigInteger multiplicity);
    
    /**
     * Sets (as xml) the "Multiplicity" element
     */
    void xsetMultiplicity(org.apache.xmlbeans.XmlPositiveInteger multiplicity);
    
    /**
     * Unsets the "Multiplicity" element
     */
    void unsetMultiplicity();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options. XmlBeans.getContextTypeLoader() resolves
         * types through the current thread's context class loader, so the generated schema classes
         * must be visible to that loader.
         */
        public static it.sysaria.di.learning.ExperimentalSession newInstance() {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Works like the no-argument form but forwards options to the loader. The overload above
         * passes null in this position, which means library defaults.
         */
        public static it.sysaria.di.learning.ExperimentalSession newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static it.sysaria.di.learning.ExperimentalSession parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML bound to type, with default options. Malformed input is
          // reported as XmlException, the only checked exception here, because a String needs no
          // I/O.
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        /**
         * Parses the same way but applies the caller's options, for example load settings, to this
         * one call.
         */
        public static it.sysaria.di.learning.ExperimentalSession parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options); }
        
        /** @param file the file from which to load an xml document */
        public static it.sysaria.di.learning.ExperimentalSession parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file against type. Failure to open or read the file surfaces as
          // IOException, and bad XML as XmlException.
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static it.sysaria.di.learning.ExperimentalSession parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the document from the URL through the loader and then parses it like the file
         * form. A failed connection or read is reported as IOException.
         */
        public static it.sysaria.di.learning.ExperimentalSession parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static it.sysaria.di.learning.ExperimentalSession parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Parses from a byte stream, so the XML parser determines the character encoding from the
         * document itself. The Reader overloads below instead receive characters that are already
         * decoded.
         */
        public static it.sysaria.di.learning.ExperimentalSession parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static it.sysaria.di.learning.ExperimentalSession parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Parses text that the Reader has already decoded, so any encoding stated in the XML
         * declaration has no effect on how the characters are read.
         */
        public static it.sysaria.di.learning.ExperimentalSession parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static it.sysaria.di.learning.ExperimentalSession parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Binds an existing DOM tree instead of raw text. No IOException is declared because
         * nothing is read from an external source.
         */
        public static it.sysaria.di.learning.ExperimentalSession parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static it.sysaria.di.learning.ExperimentalSession parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Consumes XMLBeans stream events. Errors raised by the event source arrive as
         * XMLStreamException, separate from XmlException for content problems.
         */
        public static it.sysaria.di.learning.ExperimentalSession parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static it.sysaria.di.learning.ExperimentalSession parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.ExperimentalSession) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Wraps xis instead of building an object. Events pass through to the caller and are
         * validated against type as they are read, so invalid content is reported while streaming.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * All members are static, and the private constructor keeps Factory a holder of methods
         * only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
