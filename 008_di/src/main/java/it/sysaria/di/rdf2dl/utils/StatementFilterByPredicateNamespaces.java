package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Questo filtro accetta statement che come predicato abbiano un riferimento 
 * a uno risorsa di uno dei namespace specificati nel costruttore
 */
public class StatementFilterByPredicateNamespaces extends Filter {
	private Set myNamespaces;

	public StatementFilterByPredicateNamespaces(Set allowedNSpaces) {
		myNamespaces = allowedNSpaces;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		if(o instanceof Statement){
			// Only the predicate matters; subject and object may be in any namespace. The
			// namespace match is exact.
			String aNameSpace = ((Statement)o).getPredicate().getNameSpace(); 
			
			boolean rtn = myNamespaces.contains(aNameSpace);
			
			return rtn;
		} else {
			return false;
		}
	}

}
