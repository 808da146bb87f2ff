/*
 * Represents the negation of one concept, with create handing out one shared instance per negated
 * concept through a static map. The map can be emptied through removeMappings, registered via a
 * placeholder in the static block. Substitution and removal rewrite the argument and wrap the
 * result through create again. The output methods render the negation as text, DIG markup,
 * indented text or a Jena OWL complement class.
 */
package it.sysaria.di.alcn;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NegatedConceptDescription extends ConceptDescription {
	private Concept concept;
	
	NegatedConceptDescription(Concept c) {
		this.concept = c;
	}

    
    static Map negatedConceptDescriptions = new HashMap();
    static {
        addRemoveMappingsObject(new NegatedConceptDescription(null));
    }
    
    void removeMappings() {
        negatedConceptDescriptions = new HashMap();
    }
	
	/**
	 * Looks up the map by the negated concept, so two calls with keys equal under that concept's
	 * equals and hashCode return the same instance; the first call stores it.
	 */
	public static NegatedConceptDescription create(Concept concept) {
        
        if(negatedConceptDescriptions.containsKey(concept))
            return (NegatedConceptDescription) negatedConceptDescriptions.get(concept);
        else {
            NegatedConceptDescription toReturn = new NegatedConceptDescription(concept);
            negatedConceptDescriptions.put(concept, toReturn);
            return toReturn;
        }
	}
	
	
	public Concept negatedConcept() {
		return concept;
	}
	
    Object getKey() {
        return concept;
    }

	/**
	 * Built once and cached in stringDump; equals compares these strings.
	 */
	public String toString() {
		if(stringDump == null) {
			stringDump = new StringBuffer("(not ").append(concept).append(" )").toString();
		}
		return stringDump;
	}
	
	/**
	 * Returns the argument with the negation stripped rather than pushing it inward.
	 */
	public Concept pushDownNot() {
		return negatedConcept();
	}

    /**
     * Bypasses create, so the copy is a new instance not stored in the map.
     */
    public Concept createCopy() {
        return new NegatedConceptDescription(this.negatedConcept());
    }

	public Set findDependencies() {
		return concept.findDependencies();
	}
	
	public String toDig() {
		return new StringBuffer("<not>").append(concept.toDig()).append("</not>").toString();
	}

	public Concept substitute(AtomicConcept concept2substitute, Concept aConcept) {
		return create(concept.substitute(concept2substitute, aConcept));
	}
	
	/**
	 * Returns null when the argument is the removed concept or removing it from the argument
	 * leaves nothing; otherwise the pruned argument is negated again.
	 */
	public Concept remove(AtomicConcept damnedConcept) {
		if(concept.equals(damnedConcept)) {
			return null;
		} else {
			Concept epuratedConcept = concept.remove(damnedConcept);
			if(epuratedConcept == null) return null;
			else return create(epuratedConcept);
		}
	}

	/**
	 * True when aConcept is this negation itself or the argument depends on it.
	 */
	public boolean dependsOn(Concept aConcept) {
	    if(this.equals(aConcept) || negatedConcept().dependsOn(aConcept))
	        return true;
	    else return false;
	}
	
	   /**
	    * Two negations are equal when their text forms match, so equal instances can exist outside
	    * the shared map, e.g. one made by createCopy.
	    */
	   public boolean equals(Object obj) {
	       if(this == obj) return true;
	        if(obj instanceof NegatedConceptDescription) {
	            return this.toString().equals(obj.toString());
	        } else return false;
	    }
	   
       /**
        * Writes (not after a new line and tabs of indentation, then the argument one level deeper,
        * then the closing parenthesis aligned with the opening one.
        */
       protected void prettyPrint(PrintStream out, int tabs) {
           out.println();
           for(int i = 1; i <= tabs; i++)
               out.print("\t");
           out.print("(not ");
           this.negatedConcept().prettyPrint(out, tabs + 1);
           out.println();
           for(int i = 1; i <= tabs; i++)
               out.print("\t");
           out.print(")");
       }
       
       
       /**
        * A negation adds no level, so its depth is the argument's.
        */
       public int depth() {
           return this.negatedConcept().depth();
       }
       
       /**
        * Translates the argument first and returns an anonymous complement class over it, or null
        * when the argument has no OWL translation.
        */
       public OntClass toOWL(OntModel aModel, Map lookupTable) {
           OntClass toReturn = null;
           Concept argument = this.negatedConcept();
           OntClass translatedArgument = argument.toOWL(aModel, lookupTable);
           if(translatedArgument != null) {
               toReturn = aModel.createComplementClass(null, translatedArgument);
           }
           return toReturn;
       }

}
