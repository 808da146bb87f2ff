/*
 * Lazily builds one StaticLogger on first request, then returns that cached instance to every
 * caller.
 */
package it.sysaria.di;

public class LoggerFactory{

    private static StaticLogger myStaticLogger = null;

    static StaticLogger getStaticLogger(){
        // Null means no logger exists yet.
        if (myStaticLogger == null )
            myStaticLogger = StaticLogger.newInstance();

        return myStaticLogger;
    }

};
