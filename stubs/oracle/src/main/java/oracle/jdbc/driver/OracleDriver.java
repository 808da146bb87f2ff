// Stand-in for Oracle's JDBC driver (no Oracle server can run here): accepts
// jdbc:oracle:thin:@host:port:SID and hands the SQL on to the H2 server at host:port, database SID,
// in Oracle mode. Like Oracle's driver, executeQuery runs any statement (DDL, commit) and returns
// an empty result set where the statement has none.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

public class OracleDriver implements Driver {

    private static final Pattern URL = Pattern.compile("jdbc:oracle:thin:@([^:/]+):(\\d+):(\\w+)");

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && URL.matcher(url).matches();
    }

    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = URL.matcher(url == null ? "" : url);
        if (!m.matches()) return null;
        String h2 = "jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/" + m.group(3) + ";MODE=Oracle";
        Connection c = new org.h2.Driver().connect(h2, info);
        // As on Oracle, a user works in the schema of the same name, where there is one.
        try (java.sql.ResultSet schemas = c.getMetaData().getSchemas(null, info.getProperty("user", "").toUpperCase())) {
            if (schemas.next())
                c.setSchema(schemas.getString(1));
        }
        return (Connection) wrap(c, OracleConnection.class);
    }

    /** Wraps a connection or statement so that executeQuery runs any statement. */
    private static Object wrap(Object target, Class<?> type) {
        InvocationHandler h = (proxy, method, args) -> {
            String name = method.getName();
            try {
                if (name.equals("setDefaultRowPrefetch"))
                    return null;
                if (name.equals("executeQuery"))
                    return executeQuery((Statement) target, args);
                Object result = method.invoke(target, args);
                if (result instanceof PreparedStatement)
                    return wrap(result, PreparedStatement.class);
                if (result instanceof Statement && !(result instanceof java.sql.CallableStatement))
                    return wrap(result, Statement.class);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static Object executeQuery(Statement s, Object[] args) throws SQLException {
        boolean hasResult = args == null || args.length == 0
                ? ((PreparedStatement) s).execute() : s.execute((String) args[0]);
        return hasResult ? s.getResultSet() : new SimpleResultSet();
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
