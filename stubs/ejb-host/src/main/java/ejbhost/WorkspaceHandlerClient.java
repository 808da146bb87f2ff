// The host's part for 007's WorkspaceHandlerBean (its EJB container is not part of the project):
// boots embedded OpenEJB, which deploys the bean from 007's META-INF/ejb-jar.xml, and drives one
// data mining session through the bean's home and remote interfaces.
package ejbhost;

import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.regression.RegressionParameters;
import it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler;
import it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome;

import java.io.StringWriter;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class WorkspaceHandlerClient {

    /**
     * args: host:port user password SID (the Oracle server), schema, target table, target
     * attribute, and optionally the examples per leaf (5) and the R-squared threshold (0.8).
     * Returns the induced model as text.
     */
    public static String run(String[] args) throws Exception {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        Context context = new InitialContext(p);
        WorkspaceHandlerHome home = (WorkspaceHandlerHome) context.lookup("WorkspaceHandlerRemoteHome");
        WorkspaceHandler handler = home.create();
        handler.openConnection(args[0], args[1], args[2], args[3]);
        System.out.println("Schemas: " + handler.getSchemaNames());
        handler.setSchema(args[4]);
        ElaboratedSchema schema = handler.getElaboratedSchema();
        schema.setTargetAttribute(schema.getAttribute(args[5], args[6]));
        Document model = handler.performDataMining(schema, new RegressionParameters(
                args.length > 7 ? Integer.parseInt(args[7]) : 5, args.length > 8 ? Double.parseDouble(args[8]) : 0.8));
        handler.closeConnection();
        handler.remove();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter text = new StringWriter();
        t.transform(new DOMSource(model), new StreamResult(text));
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(run(args));
    }
}
