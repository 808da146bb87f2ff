package ejbhost;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.Test;

public class WorkspaceHandlerClientTest {

    @Test
    public void beanInducesARegressionTreeWithASplit() throws Exception {
        File dir = Files.createTempDirectory("bean").toFile();
        Server h2 = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.getPath(), "-ifNotExists").start();
        try {
            String hostPort = "localhost:" + h2.getPort();
            RunScript.execute("jdbc:h2:tcp://" + hostPort + "/MUTAG;MODE=Oracle;DB_CLOSE_DELAY=-1", "MUTRAIN", "mutrain",
                    "../../007_mrdm2003server/run/molecules.sql", null, false);
            String model = WorkspaceHandlerClient.run(new String[] {hostPort, "MUTRAIN", "mutrain", "MUTAG", "MUTRAIN",
                    "MOLECULE", "LABEL"});
            assertTrue(model, model.contains("<discreteSplit>"));
            assertTrue(model, model.contains("T0.KIND IN ('a')"));
            assertTrue(model, model.contains("<alfaValue>10.0</alfaValue>") && model.contains("<alfaValue>30.0</alfaValue>"));
        } finally {
            h2.stop();
        }
    }
}
