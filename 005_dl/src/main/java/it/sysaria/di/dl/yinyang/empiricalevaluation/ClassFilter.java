package it.sysaria.di.dl.yinyang.empiricalevaluation;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Filters classes to select only them whose URI is selected i.e. is in
 * <code>myAllowedClassesURIs</code>
 * 
 */
public class ClassFilter extends Filter {

	/**
	 * The caller's set is kept by reference, so later changes to it affect filtering.
	 */
	protected Set myAllowedClassesURIs;

	public ClassFilter(Set allowedClassesURIs) {
		super();
		myAllowedClassesURIs = allowedClassesURIs;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(java.lang.Object)
	 */
	public boolean accept(Object o) {
		// Only OntClass objects whose URI is in the allowed set pass; every other object is
		// rejected.
		if (o instanceof OntClass) {
			OntClass aClass = (OntClass) o;
			return myAllowedClassesURIs.contains(aClass.getURI());
		}
		return false;
	}
}
