/*
 * Keeps only resources that can be viewed as OWL restrictions whose onProperty lies in one of the
 * allowed namespaces, and rejects everything else. The Restriction interface class is resolved by
 * name once and cached in a static field shared by all instances.
 */
package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.ontology.Restriction;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Filtro le restrinzione che utilizzano relazioni appartenenti a una questo namespace
 */
public class RestrictionFilter extends Filter {
	protected Set myAllowedNamepaces = null;

	public RestrictionFilter(Set myAllowedNamepaces) {
		this.myAllowedNamepaces = myAllowedNamepaces;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		Class restrictionClass = null;

		if(cachedRestrictionClass==null)
	    	try {
				cachedRestrictionClass = Class.forName("com.hp.hpl.jena.ontology.Restriction");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		restrictionClass = cachedRestrictionClass;

		// The cast assumes every candidate is an OntResource; anything else throws
		// ClassCastException.
		if(((OntResource)o).canAs(restrictionClass)){
			Class restrictionClass1 = null;

			if(cachedRestrictionClass==null)
		    	try {
					cachedRestrictionClass = Class.forName("com.hp.hpl.jena.ontology.Restriction");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			restrictionClass1 = cachedRestrictionClass;

			Restriction aRestriction = (Restriction) ((OntResource)o).as(restrictionClass1);
			
			// The test uses the namespace of the restricted property, not of the restriction
			// itself, which is normally anonymous.
			return myAllowedNamepaces.contains(aRestriction.getOnProperty().getNameSpace());
		} else {
			return false;
		}
	}
	
	/**
	 * Shared by all instances and set on the first accept call.
	 */
	static private Class cachedRestrictionClass = null;

}
