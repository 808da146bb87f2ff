package it.sysaria.di.dl.kb;

/** Base for objects identified by a key.
 *
 */
public abstract class UniqueNameAssumption {

    /** Returns the key identifying this object.
     *
     */
    protected abstract Object getKey();
}
