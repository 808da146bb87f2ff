package it.sysaria.di.rdf2kb;

/**
 * This exeption class represent the exception caused by the presence of
 *  concept unknown 
 * to the converter
 */
public class UnknownConceptExeption extends  Exception{

	/**
	 * A fixed value keeps serialized instances compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 8157365410541180409L;

}
