/*
 * Parses one concept from the file named by the first argument and prints the concept with the
 * result of its satisfiability test. The path and the second argument are also stored as the
 * system properties testId and dotDir.
 */
package it.sysaria.di.alcn;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class Test {
    public static void main(String astatico[]) throws Exception {
        System.setProperty("testId", astatico[0]);
        System.setProperty("dotDir", astatico[1]);
        DataInputStream d = new DataInputStream(new FileInputStream(astatico[0]));
        try {
            AlcnLexer l = new AlcnLexer(d);
            l.setFilename(astatico[0]);
            AlcnParser p = new AlcnParser(l);
            p.setFilename(astatico[0]);
            Concept c = p.concept();
            System.out.println(c + ": " + c.isSatisfiable());
        } finally {
            d.close();
        }
    }
}
