/*
 * Abstract Concept subclass that adds no members of its own.
 */
package it.sysaria.di.alcn;

abstract class ConceptDescription extends Concept {

}
