package it.sysaria.di.mrdm2003server.classification;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The PostgreSQL server the tests use (.ci/run starts it): localhost:5432, user and password from
 * the system properties pg.user and pg.password, postgres/postgres by default.
 */
public class PostgresDatabases {

    public static final String USER = System.getProperty("pg.user", "postgres");
    public static final String PASSWORD = System.getProperty("pg.password", "postgres");
    /** 007_mrdm2003server/run, from the target folder the tests run in. */
    public static final File RUN = new File("../../007_mrdm2003server/run").getAbsoluteFile();

    public static Connection connect(String database) throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + database, USER, PASSWORD);
    }

    /** Runs the statements of SQL files (one a line) in a database. */
    public static void load(String database, String... sql) throws Exception {
        try (Connection c = connect(database); Statement s = c.createStatement()) {
            for (String file : sql)
                for (String line : Files.readAllLines(new File(RUN, file).toPath()))
                    if (!line.isBlank() && !line.startsWith("--"))
                        s.execute(line);
        }
    }

    /** Drops the database if it exists and creates it empty. */
    public static void create(String database) throws Exception {
        drop(database);
        try (Connection c = connect("postgres"); Statement s = c.createStatement()) {
            s.execute("CREATE DATABASE " + database);
        }
    }

    public static void drop(String database) throws Exception {
        try (Connection c = connect("postgres"); Statement s = c.createStatement()) {
            s.execute("DROP DATABASE IF EXISTS " + database + " WITH (FORCE)");
        }
    }

    /** The files the classifier reads from its working directory. */
    public static void copyRunFiles() throws Exception {
        for (String f : new String[] {"config.ini", "model.dtd", "classificationResults.dtd"})
            Files.copy(new File(RUN, f).toPath(), new File(f).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
