package it.sysaria.di.dl.kb;

/**
 * An inclusion in a terminology.
 */
public abstract class Inclusion extends TerminologicalAxiom {

}
