package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.util.iterator.Filter;

/**
 * Questo filtro accetta solo la classe fornita al costruttore
 */
public class OntClassFilter extends Filter {
	private OntClass myOntClass;

	public OntClassFilter(OntClass anOntClass) {
		myOntClass = anOntClass;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		if(o instanceof OntClass){
			// Objects that are not OntClass views are rejected, even if they denote the same
			// resource as the target class.
			boolean rtn = o.equals(myOntClass);
			
			return rtn;
		} else {
			return false;
		}
	}

}
