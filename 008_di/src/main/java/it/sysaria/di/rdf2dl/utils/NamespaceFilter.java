package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Questo filtro accetta solo le risorse con un namespace
 * tra quelli forniti al costruttore
 */
public class NamespaceFilter extends Filter {
	private Set myNamespaces;

	public NamespaceFilter(Set allowedNSpaces) {
		myNamespaces = allowedNSpaces;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		if(o instanceof Resource){
			String aNameSpace = ((Resource)o).getNameSpace(); 
			
			// The match is exact: the resource namespace must equal a set entry, including its
			// trailing '#' or '/'.
			boolean rtn = myNamespaces.contains(aNameSpace);
			
			return rtn;
		} else {
			return false;
		}
	}

}
