// Stand-in for Oracle's JDBC driver (no Oracle server can run here): accepts
// jdbc:oracle:thin:@host:port:SID and hands the SQL on to the H2 server at host:port, database SID,
// in Oracle mode. Like Oracle's driver, executeQuery runs any statement (DDL, commit) and returns
// an empty result set where the statement has none, a result set answers a column by the label
// Oracle gives it (an unaliased expression is labelled with its text, without blanks), and a number
// written with an exponent is read as an exact number, as Oracle reads it.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
        return (Connection) wrap(c, OracleConnection.class, null);
    }

    /** Wraps a connection or statement (sql: the prepared one's) so that executeQuery runs any statement. */
    private static Object wrap(Object target, Class<?> type, String sql) {
        InvocationHandler h = (proxy, method, args) -> {
            String name = method.getName();
            String given = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
            if (given != null && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch")))
                args[0] = plainNumbers(given);
            try {
                if (name.equals("setDefaultRowPrefetch"))
                    return null;
                if (name.equals("executeQuery"))
                    return executeQuery((Statement) target, args, given != null ? given : sql);
                Object result = method.invoke(target, args);
                if (result instanceof PreparedStatement)
                    return wrap(result, PreparedStatement.class, given);
                if (result instanceof Statement && !(result instanceof java.sql.CallableStatement))
                    return wrap(result, Statement.class, null);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static Object executeQuery(Statement s, Object[] args, String sql) throws SQLException {
        boolean hasResult = args == null || args.length == 0
                ? ((PreparedStatement) s).execute() : s.execute((String) args[0]);
        return hasResult ? labelled(s.getResultSet(), sql) : new SimpleResultSet();
    }

    private static final Pattern EXPONENT = Pattern.compile("'[^']*'|\"[^\"]*\"|(?<![\\w.])(\\d+\\.?\\d*|\\.\\d+)[eE][+-]?\\d+(?![\\w.])");

    /**
     * Oracle reads a literal such as 9.2E-7 as an exact NUMBER; H2 reads it as DECFLOAT, which takes
     * minutes in sums of products, so it is handed on written out (0.00000092), an exact number to H2.
     */
    static String plainNumbers(String sql) {
        Matcher m = EXPONENT.matcher(sql);
        StringBuilder out = new StringBuilder();
        while (m.find())
            m.appendReplacement(out, Matcher.quoteReplacement(
                    m.group(1) == null ? m.group() : new java.math.BigDecimal(m.group()).toPlainString()));
        m.appendTail(out);
        return out.toString();
    }

    /** A label that H2 does not know is looked up among the labels Oracle gives the query's columns. */
    private static ResultSet labelled(ResultSet rs, String sql) {
        List<String> labels = oracleLabels(sql);
        InvocationHandler h = (proxy, method, args) -> {
            try {
                return method.invoke(rs, args);
            } catch (InvocationTargetException e) {
                Class<?>[] types = method.getParameterTypes();
                int column = types.length > 0 && types[0] == String.class
                        ? labels.indexOf(blankless((String) args[0])) + 1 : 0;
                Method byIndex = null;
                if (column > 0) {
                    types[0] = int.class;
                    try {
                        byIndex = ResultSet.class.getMethod(method.getName(), types);
                    } catch (NoSuchMethodException none) {
                    }
                }
                if (byIndex == null)
                    throw e.getCause();
                args[0] = column;
                try {
                    return byIndex.invoke(rs, args);
                } catch (InvocationTargetException again) {
                    throw again.getCause();
                }
            }
        };
        return (ResultSet) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {ResultSet.class}, h);
    }

    private static String blankless(String text) {
        return text.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
    }

    private static final Pattern ALIAS = Pattern.compile("(?is).*[\\w)'\"](?:\\s+AS)?\\s+\"?([A-Za-z_][\\w$#]*)\"?");

    /** The select list's labels as Oracle gives them: the alias, else the expression without blanks. */
    static List<String> oracleLabels(String sql) {
        List<String> labels = new ArrayList<>();
        String s = sql.trim();
        if (!s.regionMatches(true, 0, "SELECT", 0, 6))
            return labels;
        int depth = 0, start = 6;
        boolean quoted = false;
        for (int i = start; i <= s.length() && start >= 0; i++) {
            char c = i < s.length() ? s.charAt(i) : ',';
            if (c == '\'')
                quoted = !quoted;
            if (quoted)
                continue;
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            boolean from = Character.isWhitespace(c) && s.regionMatches(true, i + 1, "FROM", 0, 4)
                    && (i + 5 >= s.length() || !Character.isLetterOrDigit(s.charAt(i + 5)));
            if (depth == 0 && (c == ',' || from || i == s.length())) {
                String item = s.substring(start, i).trim().replaceFirst("(?i)^(DISTINCT|ALL)\\s+", "");
                Matcher alias = ALIAS.matcher(item);
                labels.add(alias.matches() ? alias.group(1).toUpperCase(Locale.ROOT) : blankless(item));
                start = c == ',' ? i + 1 : -1;
            }
        }
        return labels;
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
