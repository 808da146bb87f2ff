package it.sysaria.di.dl.kb;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.kr.dl.dig.server.DigServer;

/** Starts the DIG reasoner stand-in on an ephemeral loopback port for the tests of a class. */
public abstract class WithDigReasoner {

    protected static DigServer server;
    /** The reasoner's URL. */
    protected static String dig;

    @BeforeClass
    public static void startReasoner() throws Exception {
        server = DigServer.start(0);
        dig = "http://localhost:" + server.getPort();
    }

    @AfterClass
    public static void stopReasoner() {
        server.stop();
    }
}
