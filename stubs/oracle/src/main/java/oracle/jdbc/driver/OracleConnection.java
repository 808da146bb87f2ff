// Stand-in for Oracle's JDBC connection type (Oracle's driver is not usable without an Oracle
// server): the connections OracleDriver hands out, with the one Oracle-only call the project makes.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.SQLException;

public interface OracleConnection extends Connection {

    /** How many rows a query fetches at a time. */
    void setDefaultRowPrefetch(int rows) throws SQLException;
}
