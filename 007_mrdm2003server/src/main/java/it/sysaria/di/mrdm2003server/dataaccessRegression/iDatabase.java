/*
 * Declares a package-private database access contract: open and close a connection, list schema
 * names, build an ElaboratedSchema for one schema, keep numbered queries, and save or load a
 * schema.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Definisce l'interfaccia di per la connessione ad un database.
 */
interface iDatabase {
    /**
     * As a relative file name, it resolves against the process working directory when opened as a
     * file.
     */
    static final String FILE_NAME = "schema.dat";

    public abstract void openDBConnection(String serverName, String databaseName, String userName,
                                          String password) throws SQLException;

    public abstract void closeDBConnection() throws SQLException;

    public String getDatabaseName();

    public ArrayList getSchemaNames() throws SQLException;

    public ElaboratedSchema createElaboratedSchema(String schemaName) throws SQLException;

    public Integer addQuery();

    public Query getQuery(int index);

    public void saveElaboratedSchema(ElaboratedSchema elaboratedSchema) throws IOException;

    public ElaboratedSchema loadElaboratedSchema() throws IOException, ClassNotFoundException;
}
