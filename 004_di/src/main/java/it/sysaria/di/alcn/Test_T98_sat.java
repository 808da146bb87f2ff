/*
 * Reads 21 concepts from the file named by the first argument and tests each one for
 * satisfiability. For each concept it writes the index, the elapsed seconds and the result to a
 * same-named file in the directory given by the second argument, and prints the index and result
 * to the console.
 */
package it.sysaria.di.alcn;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class Test_T98_sat {

    public static void main (String args[]) throws Exception {
        FileReader in = new FileReader(args[0]);
        Parser p = new Parser(in);
        PrintWriter out = null;
        try {
        
        if (!args[1].endsWith(File.separator)) {
            args[1]+=File.separator;
        }
        if (args[0].lastIndexOf(File.separatorChar) != -1) {
            // This keeps the name from the last separator on, so the name still starts with a
            // separator.
            args[0] = args[0].substring(args[0].lastIndexOf(File.separatorChar));
        }

        out = new PrintWriter(new FileWriter(args[1]+args[0]));

        System.out.println(args[0]);

        for (int i=0;i<21;i++) {
            Concept c = p.readConcept();

            long t = System.currentTimeMillis();
            boolean res = c.isSatisfiable();
            // t ends as start minus end, which is the elapsed milliseconds made negative. For
            // example, 5000 minus 6250 gives -1250, which is printed as 1.25 seconds.
            t-=System.currentTimeMillis();

            out.println((i+1)+" "+(-t/1000.)+" "+res);
            out.flush();
            System.out.println((i+1)+" "+res);
        }

        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }
}
