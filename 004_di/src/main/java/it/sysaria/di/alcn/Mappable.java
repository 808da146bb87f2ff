/*
 * Declares the two hooks a mappable type supplies: the key an instance is mapped under and a reset
 * of its mappings.
 */
package it.sysaria.di.alcn;

abstract class Mappable {
	
	abstract Object getKey();
	
	abstract void removeMappings();
	
}
