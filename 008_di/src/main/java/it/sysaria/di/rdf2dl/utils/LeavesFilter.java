package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Questo filtro accetta solo le foglie: classi con super concetti,
 * senza sotto concetti e senza proprieta' dichiarate nei namespace ammessi
 */
public class LeavesFilter extends Filter {
	protected Set allowedNSpaces;

	public LeavesFilter(Set anAllowedNSpaceSet) {
		allowedNSpaces = anAllowedNSpaceSet;
	}
	
	protected boolean hasSubClasses(OntClass aClass){
		// E' una foglia??
		if(aClass.listSubClasses().filterKeep(new NamespaceFilter(allowedNSpaces)).hasNext()){
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean hasSuperClasses(OntClass aClass){
		if(aClass.listSuperClasses().filterKeep(new NamespaceFilter(allowedNSpaces)).hasNext()){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Declared properties are those Jena lists for the class, kept only when their namespace is
	 * allowed.
	 */
	protected boolean hasProperties(OntClass aClass){
		if(aClass.listDeclaredProperties().filterKeep(new NamespaceFilter(allowedNSpaces)).hasNext()){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		if(o instanceof OntClass){
			// E' una foglia??
			if(hasSuperClasses((OntClass)o) && (!hasSubClasses((OntClass)o) && !hasProperties((OntClass)o))){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
