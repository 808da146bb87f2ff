/*
 * Accepts only resources that can be viewed as an OntClass. Among those, union and intersection
 * classes pass whatever their namespace, and any other class passes only if its namespace is in
 * the set given to the constructor. The Jena interface Class objects are looked up by name on
 * first use and kept in static fields, so every instance of the filter shares them.
 */
package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Questo filtro accetta tutte le classi con un namespace nella lista fornita al costruttore
 * e altre classi come UnionClass ecc
 */
public class OntClassNamespaceFilter extends Filter {
	private Set myNamespaces;
	
    /**
     * Lazily filled on the first accept call; failure to load a class is rethrown as
     * NoClassDefFoundError.
     */
    static private Class cachedOntClass = null;
    static private Class cachedUnionClass = null;
    static private Class cachedIntersectionClass = null;

	public OntClassNamespaceFilter(Set allowedNSpaces) {
		myNamespaces = allowedNSpaces;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		Class ontClass = null;

		// Precondition: the iterated items must be Resources, otherwise this cast throws
		// ClassCastException.
		Resource ontClassResource = (Resource)o;
	    if(cachedOntClass==null)
	    	try {
				cachedOntClass = Class.forName("com.hp.hpl.jena.ontology.OntClass");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	    ontClass = cachedOntClass;

		if(ontClassResource.canAs(ontClass)){
			String aNameSpace = ((Resource)o).getNameSpace(); 

			Resource unionClassResource = (Resource)o;
		    Class unionClass = null;
		    if(cachedUnionClass==null)
		    	try {
					cachedUnionClass = Class.forName("com.hp.hpl.jena.ontology.UnionClass");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
		    unionClass = cachedUnionClass;

			// Unions and intersections are accepted before any namespace test, since they are
			// usually anonymous and would have no namespace to match.
			if(unionClassResource.canAs(unionClass)) {
				return true;
			} else {
				Resource intersectionClassResource = (Resource)o;
			    Class intersectionClass = null;
			    if(cachedIntersectionClass==null)
			    	try {
						cachedIntersectionClass = Class.forName("com.hp.hpl.jena.ontology.IntersectionClass");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
			    intersectionClass = cachedIntersectionClass;

				if(intersectionClassResource.canAs(intersectionClass)) {
					return true;
				} else {
					// Only named classes reach this point, e.g. a class in an allowed namespace
					// passes and one outside it is rejected.
					return myNamespaces.contains(aNameSpace);
				}
			}
		} else {
			return false;
		}
	}

}
