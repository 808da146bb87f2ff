/*
 * Checked exception thrown by Queue.dequeue when the queue holds no elements.
 */
package it.sysaria.di.utils;

public class EmptyQueueException extends Exception {

	private static final long serialVersionUID = -4278959019697209024L;
	
}
