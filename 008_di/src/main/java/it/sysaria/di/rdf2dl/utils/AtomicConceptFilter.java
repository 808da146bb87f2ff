package it.sysaria.di.rdf2dl.utils;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * Questo filtro accetta solo i concetti primitivi E
 * E non contiene super concetti
 */
public class AtomicConceptFilter extends Filter {
	protected Set myNamespaces;

	public AtomicConceptFilter(Set anAllowedNSpaceSet) {
		myNamespaces = anAllowedNSpaceSet;
	}

	/**
	 * @see com.hp.hpl.jena.util.iterator.Filter#accept(Object)
	 */
	public boolean accept(Object o) {
		if(o instanceof OntClass){
			OntClass _baseClass = ((OntClass)o).asClass();
			
			boolean rtn = true;
			if(_baseClass.listSuperClasses().filterKeep(new NamespaceFilter(myNamespaces)).hasNext()){
				rtn = false;
			} else {
				rtn = true;
			}
			return rtn;
		} else {
			return false;
		}
	}

}
