/*
 * First-in, first-out queue over a LinkedList: enqueue appends at the tail and dequeue removes
 * from the head.
 */
package it.sysaria.di.utils;

import java.util.LinkedList;
import java.util.List;

public class Queue {

    protected LinkedList members;

    public Queue() { members = new LinkedList(); };

    public void enqueue( Object anObject ) { members.add( anObject ); };

    /**
     * Signals an empty queue with EmptyQueueException instead of returning null.
     */
    public Object dequeue() throws EmptyQueueException {
        if ( ! members.isEmpty() ) {
            Object theFirst = members.get(0);
            members.removeFirst();
            return theFirst;
        }
        throw new EmptyQueueException();
    }

    public boolean isEmpty() { return members.isEmpty(); }

    /**
     * Returns a new list in queue order, so changing it leaves the queue untouched.
     */
    public List toList() { return new LinkedList(members); }

}
