package it.sysaria.di.learning;

import schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder;

/**
 * Root-document view of the LearningProblem XML. The document holds exactly one LearningProblem
 * element, so it offers get, set and addNew, but no isSet, unset or array access.
 */
public interface LearningProblemDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * This handle is a lookup key into the schema type system held by TypeSystemHolder and must
     * stay exactly as written. It is resolved once, when this interface is first initialised, and
     * every Factory method below passes this value to say which type to build or expect.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("learningprobleme3cbdoctype");
    
    /**
     * Gets the "LearningProblem" element
     */
    it.sysaria.di.learning.LearningProblemDocument.LearningProblem getLearningProblem();
    
    /**
     * Sets the "LearningProblem" element
     */
    void setLearningProblem(it.sysaria.di.learning.LearningProblemDocument.LearningProblem learningProblem);
    
    /**
     * Appends and returns a new empty "LearningProblem" element
     */
    it.sysaria.di.learning.LearningProblemDocument.LearningProblem addNewLearningProblem();
    
    /**
     * An XML LearningProblem(@).
     *
     * This is an complex type.
     */
    public interface LearningProblem extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Element type of the LearningProblem element, separate from the document type above.
         * Namespaces and the KnowledgeBase, PositiveExampleSource and NegativeExampleSource
         * attributes have no isSet or unset methods, so through this interface they can only be
         * replaced, never removed. Experiments, Output and the other attributes can be tested and
         * removed. The boolean getters return a primitive, so a false result cannot tell an absent
         * attribute from one set to false; call the matching isSet first when that matters.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("learningproblem6478elemtype");
        
        /**
         * Gets the "Experiments" element
         */
        it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments getExperiments();
        
        /**
         * True if has "Experiments" element
         */
        boolean isSetExperiments();
        
        /**
         * Sets the "Experiments" element
         */
        void setExperiments(it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments experiments);
        
        /**
         * Appends and returns a new empty "Experiments" element
         */
        it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments addNewExperiments();
        
        /**
         * Unsets the "Experiments" element
         */
        void unsetExperiments();
        
        /**
         * Gets the "Namespaces" element
         */
        it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces getNamespaces();
        
        /**
         * Sets the "Namespaces" element
         */
        void setNamespaces(it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces namespaces);
        
        /**
         * Appends and returns a new empty "Namespaces" element
         */
        it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces addNewNamespaces();
        
        /**
         * Gets the "Output" element
         */
        it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output getOutput();
        
        /**
         * True if has "Output" element
         */
        boolean isSetOutput();
        
        /**
         * Sets the "Output" element
         */
        void setOutput(it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output output);
        
        /**
         * Appends and returns a new empty "Output" element
         */
        it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output addNewOutput();
        
        /**
         * Unsets the "Output" element
         */
        void unsetOutput();
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * True if has "name" attribute
         */
        boolean isSetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * Unsets the "name" attribute
         */
        void unsetName();
        
        /**
         * Gets the "KnowledgeBase" attribute
         */
        java.lang.String getKnowledgeBase();
        
        /**
         * Gets (as xml) the "KnowledgeBase" attribute
         */
        org.apache.xmlbeans.XmlString xgetKnowledgeBase();
        
        /**
         * Sets the "KnowledgeBase" attribute
         */
        void setKnowledgeBase(java.lang.String knowledgeBase);
        
        /**
         * Sets (as xml) the "KnowledgeBase" attribute
         */
        void xsetKnowledgeBase(org.apache.xmlbeans.XmlString knowledgeBase);
        
        /**
         * Gets the "PositiveExampleSource" attribute
         */
        java.lang.String getPositiveExampleSource();
        
        /**
         * Gets (as xml) the "PositiveExampleSource" attribute
         */
        org.apache.xmlbeans.XmlString xgetPositiveExampleSource();
        
        /**
         * Sets the "PositiveExampleSource" attribute
         */
        void setPositiveExampleSource(java.lang.String positiveExampleSource);
        
        /**
         * Sets (as xml) the "PositiveExampleSource" attribute
         */
        void xsetPositiveExampleSource(org.apache.xmlbeans.XmlString positiveExampleSource);
        
        /**
         * Gets the "NegativeExampleSource" attribute
         */
        java.lang.String getNegativeExampleSource();
        
        /**
         * Gets (as xml) the "NegativeExampleSource" attribute
         */
        org.apache.xmlbeans.XmlString xgetNegativeExampleSource();
        
        /**
         * Sets the "NegativeExampleSource" attribute
         */
        void setNegativeExampleSource(java.lang.String negativeExampleSource);
        
        /**
         * Sets (as xml) the "NegativeExampleSource" attribute
         */
        void xsetNegativeExampleSource(org.apache.xmlbeans.XmlString negativeExampleSource);
        
        /**
         * Gets the "ReasonerURL" attribute
         */
        java.lang.String getReasonerURL();
        
        /**
         * Gets (as xml) the "ReasonerURL" attribute
         */
        org.apache.xmlbeans.XmlString xgetReasonerURL();
        
        /**
         * True if has "ReasonerURL" attribute
         */
        boolean isSetReasonerURL();
        
        /**
         * Sets the "ReasonerURL" attribute
         */
        void setReasonerURL(java.lang.String reasonerURL);
        
        /**
         * Sets (as xml) the "ReasonerURL" attribute
         */
        void xsetReasonerURL(org.apache.xmlbeans.XmlString reasonerURL);
        
        /**
         * Unsets the "ReasonerURL" attribute
         */
        void unsetReasonerURL();
        
        /**
         * Gets the "AbstractionClass" attribute
         */
        java.lang.String getAbstractionClass();
        
        /**
         * Gets (as xml) the "AbstractionClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetAbstractionClass();
        
        /**
         * True if has "AbstractionClass" attribute
         */
        boolean isSetAbstractionClass();
        
        /**
         * Sets the "AbstractionClass" attribute
         */
        void setAbstractionClass(java.lang.String abstractionClass);
        
        /**
         * Sets (as xml) the "AbstractionClass" attribute
         */
        void xsetAbstractionClass(org.apache.xmlbeans.XmlString abstractionClass);
        
        /**
         * Unsets the "AbstractionClass" attribute
         */
        void unsetAbstractionClass();
        
        /**
         * Gets the "LearnerClass" attribute
         */
        java.lang.String getLearnerClass();
        
        /**
         * Gets (as xml) the "LearnerClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetLearnerClass();
        
        /**
         * True if has "LearnerClass" attribute
         */
        boolean isSetLearnerClass();
        
        /**
         * Sets the "LearnerClass" attribute
         */
        void setLearnerClass(java.lang.String learnerClass);
        
        /**
         * Sets (as xml) the "LearnerClass" attribute
         */
        void xsetLearnerClass(org.apache.xmlbeans.XmlString learnerClass);
        
        /**
         * Unsets the "LearnerClass" attribute
         */
        void unsetLearnerClass();
        
        /**
         * Gets the "normalize" attribute
         */
        boolean getNormalize();
        
        /**
         * Gets (as xml) the "normalize" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetNormalize();
        
        /**
         * True if has "normalize" attribute
         */
        boolean isSetNormalize();
        
        /**
         * Sets the "normalize" attribute
         */
        void setNormalize(boolean normalize);
        
        /**
         * Sets (as xml) the "normalize" attribute
         */
        void xsetNormalize(org.apache.xmlbeans.XmlBoolean normalize);
        
        /**
         * Unsets the "normalize" attribute
         */
        void unsetNormalize();
        
        /**
         * Gets the "learn" attribute
         */
        boolean getLearn();
        
        /**
         * Gets (as xml) the "learn" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetLearn();
        
        /**
         * True if has "learn" attribute
         */
        boolean isSetLearn();
        
        /**
         * Sets the "learn" attribute
         */
        void setLearn(boolean learn);
        
        /**
         * Sets (as xml) the "learn" attribute
         */
        void xsetLearn(org.apache.xmlbeans.XmlBoolean learn);
        
        /**
         * Unsets the "learn" attribute
         */
        void unsetLearn();
        
        /**
         * Gets the "consistencyCheck" attribute
         */
        boolean getConsistencyCheck();
        
        /**
         * Gets (as xml) the "consistencyCheck" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetConsistencyCheck();
        
        /**
         * True if has "consistencyCheck" attribute
         */
        boolean isSetConsistencyCheck();
        
        /**
         * Sets the "consistencyCheck" attribute
         */
        void setConsistencyCheck(boolean consistencyCheck);
        
        /**
         * Sets (as xml) the "consistencyCheck" attribute
         */
        void xsetConsistencyCheck(org.apache.xmlbeans.XmlBoolean consistencyCheck);
        
        /**
         * Unsets the "consistencyCheck" attribute
         */
        void unsetConsistencyCheck();
        
        /**
         * An XML Output(@).
         *
         * This is an complex type.
         */
        public interface Output extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Type of the optional Output child. All three of its attributes can be tested and
             * unset. As on the parent, getShowOnConsole cannot report absence, so check
             * isSetShowOnConsole before relying on a false value.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("output11b5elemtype");
            
            /**
             * Gets the "learnedConceptURI" attribute
             */
            java.lang.String getLearnedConceptURI();
            
            /**
             * Gets (as xml) the "learnedConceptURI" attribute
             */
            org.apache.xmlbeans.XmlString xgetLearnedConceptURI();
            
            /**
             * True if has "learnedConceptURI" attribute
             */
            boolean isSetLearnedConceptURI();
            
            /**
             * Sets the "learnedConceptURI" attribute
             */
            void setLearnedConceptURI(java.lang.String learnedConceptURI);
            
            /**
             * Sets (as xml) the "learnedConceptURI" attribute
             */
            void xsetLearnedConceptURI(org.apache.xmlbeans.XmlString learnedConceptURI);
            
            /**
             * Unsets the "learnedConceptURI" attribute
             */
            void unsetLearnedConceptURI();
            
            /**
             * Gets the "outputPath" attribute
             */
            java.lang.String getOutputPath();
            
            /**
             * Gets (as xml) the "outputPath" attribute
             */
            org.apache.xmlbeans.XmlString xgetOutputPath();
            
            /**
             * True if has "outputPath" attribute
             */
            boolean isSetOutputPath();
            
            /**
             * Sets the "outputPath" attribute
             */
            void setOutputPath(java.lang.String outputPath);
            
            /**
             * Sets (as xml) the "outputPath" attribute
             */
            void xsetOutputPath(org.apache.xmlbeans.XmlString outputPath);
            
            /**
             * Unsets the "outputPath" attribute
             */
            void unsetOutputPath();
            
            /**
             * Gets the "showOnConsole" attribute
             */
            boolean getShowOnConsole();
            
            /**
             * Gets (as xml) the "showOnConsole" attribute
             */
            org.apache.xmlbeans.XmlBoolean xgetShowOnConsole();
            
            /**
             * True if has "showOnConsole" attribute
             */
            boolean isSetShowOnConsole();
            
            /**
             * Sets the "showOnConsole" attribute
             */
            void setShowOnConsole(boolean showOnConsole);
            
            /**
             * Sets (as xml) the "showOnConsole" attribute
             */
            void xsetShowOnConsole(org.apache.xmlbeans.XmlBoolean showOnConsole);
            
            /**
             * Unsets the "showOnConsole" attribute
             */
            void unsetShowOnConsole();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an Output standing alone, outside any LearningProblem. To create one in
                 * place under the parent, use addNewOutput on the parent.
                 */
                public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output newInstance() {
                  // Null options means the loader's defaults apply. The cast holds because the
                  // instance is built for Output.type itself.
                  return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output.type, null );
                }
                
                /**
                 * Same as the no-argument form, except that the options are passed through to the
                 * loader unchanged.
                 */
                public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Output.type, options );
                }
                
                /**
                 * Being final with a private constructor, this class can be neither instantiated
                 * nor extended; it only groups static methods.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML Namespaces(@).
         *
         * This is an complex type.
         */
        public interface Namespaces extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Type of the Namespaces child: an ordered list of Namespace elements whose type comes
             * from NamespaceDocument. Indices given to the array methods are zero-based positions
             * in that list. insertNewNamespace and removeNamespace shift every later element by
             * one, so an index kept from before such a call no longer points at the same element.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("namespaces67acelemtype");
            
            /**
             * Gets array of all "Namespace" elements
             */
            it.sysaria.di.learning.NamespaceDocument.Namespace[] getNamespaceArray();
            
            /**
             * Gets ith "Namespace" element
             */
            it.sysaria.di.learning.NamespaceDocument.Namespace getNamespaceArray(int i);
            
            /**
             * Returns number of "Namespace" element
             */
            int sizeOfNamespaceArray();
            
            /**
             * Sets array of all "Namespace" element
             */
            void setNamespaceArray(it.sysaria.di.learning.NamespaceDocument.Namespace[] namespaceArray);
            
            /**
             * Sets ith "Namespace" element
             */
            void setNamespaceArray(int i, it.sysaria.di.learning.NamespaceDocument.Namespace namespace);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "Namespace" element
             */
            it.sysaria.di.learning.NamespaceDocument.Namespace insertNewNamespace(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "Namespace" element
             */
            it.sysaria.di.learning.NamespaceDocument.Namespace addNewNamespace();
            
            /**
             * Removes the ith "Namespace" element
             */
            void removeNamespace(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Inner element types get only newInstance. Reading one from text goes through the
                 * Factory of the enclosing LearningProblemDocument.
                 */
                public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces newInstance() {
                  return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces.type, null );
                }
                
                public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Namespaces.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML Experiments(@).
         *
         * This is an complex type.
         */
        public interface Experiments extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Type of the optional Experiments child. LeaveOneOut, KFoldCrossValidation and
             * SeventyThirty are three separate lists, each with its own size and zero-based
             * indices. An index valid for one list says nothing about the others, and insert or
             * remove on one list shifts only that list's later entries. An Experiments element
             * whose three lists are all empty is still present on the parent, which differs from
             * calling unsetExperiments.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("experimentsc7daelemtype");
            
            /**
             * Gets array of all "LeaveOneOut" elements
             */
            it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut[] getLeaveOneOutArray();
            
            /**
             * Gets ith "LeaveOneOut" element
             */
            it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut getLeaveOneOutArray(int i);
            
            /**
             * Returns number of "LeaveOneOut" element
             */
            int sizeOfLeaveOneOutArray();
            
            /**
             * Sets array of all "LeaveOneOut" element
             */
            void setLeaveOneOutArray(it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut[] leaveOneOutArray);
            
            /**
             * Sets ith "LeaveOneOut" element
             */
            void setLeaveOneOutArray(int i, it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut leaveOneOut);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "LeaveOneOut" element
             */
            it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut insertNewLeaveOneOut(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "LeaveOneOut" element
             */
            it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut addNewLeaveOneOut();
            
            /**
             * Removes the ith "LeaveOneOut" element
             */
            void removeLeaveOneOut(int i);
            
            /**
             * Gets array of all "KFoldCrossValidation" elements
             */
            it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation[] getKFoldCrossValidationArray();
            
            /**
             * Gets ith "KFoldCrossValidation" element
             */
            it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation getKFoldCrossValidationArray(int i);
            
            /**
             * Returns number of "KFoldCrossValidation" element
             */
            int sizeOfKFoldCrossValidationArray();
            
            /**
             * Sets array of all "KFoldCrossValidation" element
             */
            void setKFoldCrossValidationArray(it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation[] kFoldCrossValidationArray);
            
            /**
             * Sets ith "KFoldCrossValidation" element
             */
            void setKFoldCrossValidationArray(int i, it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation kFoldCrossValidation);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "KFoldCrossValidation" element
             */
            it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation insertNewKFoldCrossValidation(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "KFoldCrossValidation" element
             */
            it.sysaria.di.learning.KFoldCrossValidationDocument.KFoldCrossValidation addNewKFoldCrossValidation();
            
            /**
             * Removes the ith "KFoldCrossValidation" element
             */
            void removeKFoldCrossValidation(int i);
            
            /**
             * Gets array of all "SeventyThirty" elements
             */
            it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty[] getSeventyThirtyArray();
            
            /**
             * Gets ith "SeventyThirty" element
             */
            it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty getSeventyThirtyArray(int i);
            
            /**
             * Returns number of "SeventyThirty" element
             */
            int sizeOfSeventyThirtyArray();
            
            /**
             * Sets array of all "SeventyThirty" element
             */
            void setSeventyThirtyArray(it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty[] seventyThirtyArray);
            
            /**
             * Sets ith "SeventyThirty" element
             */
            void setSeventyThirtyArray(int i, it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty seventyThirty);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "SeventyThirty" element
             */
            it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty insertNewSeventyThirty(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "SeventyThirty" element
             */
            it.sysaria.di.learning.SeventyThirtyDocument.SeventyThirty addNewSeventyThirty();
            
            /**
             * Removes the ith "SeventyThirty" element
             */
            void removeSeventyThirty(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates a standalone Experiments; addNewExperiments on the parent creates one in
                 * place instead.
                 */
                public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments newInstance() {
                  return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments.type, null );
                }
                
                public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.Experiments.type, options );
                }
                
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
             * Creates a LearningProblem that is not the root of any document. For a whole
             * document, which can also be parsed, use LearningProblemDocument.Factory.
             */
            public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem newInstance() {
              return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.type, null );
            }
            
            public static it.sysaria.di.learning.LearningProblemDocument.LearningProblem newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (it.sysaria.di.learning.LearningProblemDocument.LearningProblem) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.LearningProblem.type, options );
            }
            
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
         * The loader is obtained from XmlBeans.getContextTypeLoader on every call, so it depends
         * on the calling thread's context class loader at that moment.
         */
        public static it.sysaria.di.learning.LearningProblemDocument newInstance() {
          // The new document is empty and has no LearningProblem yet; call addNewLearningProblem
          // before filling it in.
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        public static it.sysaria.di.learning.LearningProblemDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Passing the document type makes the loader reject input whose root element is not
          // LearningProblem, throwing XmlException, as it does for malformed XML. Parsing alone
          // does not check the content against the schema; call validate() on the result for that.
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads also throw IOException for failures
          // while reading, kept apart from XmlException, which covers bad content.
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.net.URL file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.net.URL file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.io.InputStream file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // With a byte stream, the parser takes the character encoding from the XML itself.
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.io.InputStream file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.io.Reader file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so any encoding declaration in
          // the text plays no part in decoding.
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        /** @param file the file which contains the xml to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(java.io.Reader file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /**
         * These overloads take the org.apache.xmlbeans.xml.stream event stream and report its read
         * errors as XMLStreamException, separately from XmlException.
         */
        public static it.sysaria.di.learning.LearningProblemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        public static it.sysaria.di.learning.LearningProblemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        /**
         * Returns a stream over xis that checks its events against LearningProblemDocument.type as
         * they are read, instead of parsing them into an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        
        /** @param node the DOM node to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Reads from an existing DOM tree. The same root-element rule as the string overload
          // applies.
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, it.sysaria.di.learning.LearningProblemDocument.type, null );
        }
        
        /** @param node the DOM node to parse */
        public static it.sysaria.di.learning.LearningProblemDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (it.sysaria.di.learning.LearningProblemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, it.sysaria.di.learning.LearningProblemDocument.type, options );
        }
        
        
        private Factory() { } // No instance of this class allowed
    }
}
