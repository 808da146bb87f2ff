/*
 * Abstract terminological axiom that groups equality axioms under one type.
 */
package it.sysaria.di.dl.kb;

public abstract class Equalitie extends TerminologicalAxiom 
{

}
