/*
 * Exercises three result tools, ExtractTestFiles, OutputToGLEConverter and JACCARD, on files
 * written into the working directory. The helpers build files in the line format the tools parse.
 * Each test then runs one tool's main and checks either the copied file, the CSV rows, or the
 * printed Jaccard scores.
 */
package renlaRen;

import static it.sysaria.di.mrdm2003server.regression.RegressionJobsTest.run;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The result tools on output files the test writes in the working directory (target/). */
public class ResultToolsTest {

    /**
     * Creates the parent directories first, so a nested path such as output/x/y.txt can be written
     * on a clean tree. An existing file is overwritten.
     */
    static void write(String path, String text) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    /**
     * One per-fold line in the format the tools parse. Macro is always half of micro: run 1, fold
     * 0, micro 0.5 gives macro 0.25.
     */
    static String runFoldLine(int run, int fold, double micro) {
        return "[RunBlock] = " + run + " [fold] = " + fold + " micro = " + micro + " macro = " + micro / 2 + "\n";
    }

    @Test
    public void extractTestFilesCopiesEachRunFoldFileUnderItsSystem() throws Exception {
        write("output/ST-MrSBC_my_db/RunFold_customer_risk.txt", runFoldLine(1, 0, 0.5));
        // as an ensemble run leaves it
        write("test/ST-MrSBC/my_db_customer_risk.txt", runFoldLine(1, 0, 0.25));
        // Afterwards the older file under test/ST-MrSBC must hold the output line, 0.5 instead of
        // 0.25, so the copy replaces what was there.
        ExtractTestFiles.main(new String[0]);
        assertEquals(runFoldLine(1, 0, 0.5), Files.readString(new File("test/ST-MrSBC/my_db_customer_risk.txt").toPath()));
    }

    @Test
    public void converterWritesOneCsvRowPerRunAndFold() throws Exception {
        // Each row is a data set followed by two target attributes. A file is written for every
        // data set and attribute pair, for each of MrSBC, ST-MrSBC and MT-MrSBC.
        String[][] targets = {{"imdb_big", "movies_genre", "users_occupation"}, {"imdb_small", "movies_genre", "users_occupation"},
                {"stack_big", "posts_posttypeid", "users_reputation"}, {"movie", "movies_category", "users_occupation"},
                {"basket", "players_position", "teams_leag"}};
        for (String[] t : targets)
            for (int i = 1; i < 3; i++) {
                StringBuilder classic = new StringBuilder(), st = new StringBuilder(), mt = new StringBuilder();
                // MrSBC gets one line per fold. ST and MT get fifty run lines per fold. Only MT's
                // run 1, fold 0 line differs (0.9 against 0.7), so the row order can be checked.
                for (int fold = 0; fold < 10; fold++) {
                    classic.append("[fold] = ").append(fold).append(" micro = 0.5 macro = 0.25\n");
                    for (int run = 1; run <= 50; run++) {
                        st.append(runFoldLine(run, fold, 0.6));
                        mt.append(runFoldLine(run, fold, run == 1 && fold == 0 ? 0.9 : 0.7));
                    }
                }
                write("test/MrSBC/" + t[0] + "_" + t[i] + ".txt", classic.toString());
                write("test/ST-MrSBC/" + t[0] + "_" + t[i] + ".txt", st.toString());
                write("test/MT-MrSBC/" + t[0] + "_" + t[i] + ".txt", mt.toString());
            }
        new File("csv").mkdirs();
        run(() -> {
            try {
                OutputToGLEConverter.main(new String[0]);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        List<String> rows = Files.readAllLines(new File("csv/movie_users_occupation_micro.csv").toPath());
        assertEquals(",MrSBC,ST-MrSBC,MT-MrSBC", rows.get(0));
        // A header plus 10 folds times 50 runs gives 501 rows.
        assertEquals(501, rows.size());
        // The first data row carries MrSBC's fold-0 score of 0.5 next to ST's 0.6 and MT's
        // distinct 0.9. The second row has the same fold but run 2, hence MT's 0.7.
        assertEquals("null,0.5,0.6,0.9", rows.get(1));
        assertEquals("null,0.5,0.6,0.7", rows.get(2));
        assertTrue(new File("csv/movie_avg_macro.csv").exists());
    }

    @Test
    public void jaccardScoresThePredictedLinksOfEachRun() throws Exception {
        // ground truth: customer 1 (high) links to account 10 (credit), customer 3 (low) to account 11 (saving)
        write("JaccardGroundTruth/shop-x-customer-risk-account-kind.txt",
                "'1';'high';'10';'credit'\n'3';'low';'11';'saving'\n");
        // A probs file starts with the attribute and its class list, followed by one line per id
        // with its class probabilities. Fold 0 carries the data and the other folds hold only the
        // header.
        String customers = "risk\t[high, low]\n1\t[0.9, 0.1]\n3\t[0.2, 0.8]\n";
        String accounts = "kind\t[credit, saving]\n10\t[0.7, 0.3]\n11\t[0.2, 0.8]\n";
        // Writes ten folds for each of fifty runs of every system, plus a classic set of ten folds
        // under ST-MrSBC.
        for (String system : new String[] {"ST-MrSBC", "LexicographicMT-MrSBC", "RandomMT-MrSBC"})
            for (int run = 0; run < 50; run++)
                for (int fold = 0; fold < 10; fold++) {
                    String dir = "output/" + system + "_shop/run" + run + "/";
                    write(dir + "Fold[" + fold + "]Relation[customer]Attribute[risk]probs.txt", fold == 0 ? customers : "risk\t[high, low]\n");
                    write(dir + "Fold[" + fold + "]Relation[account]Attribute[kind]probs.txt", fold == 0 ? accounts : "kind\t[credit, saving]\n");
                }
        for (int fold = 0; fold < 10; fold++) {
            write("output/ST-MrSBC_shop/classic/Fold[" + fold + "]Relation[customer]Attribute[risk]probs.txt", fold == 0 ? customers : "risk\t[high, low]\n");
            write("output/ST-MrSBC_shop/classic/Fold[" + fold + "]Relation[account]Attribute[kind]probs.txt", fold == 0 ? accounts : "kind\t[credit, saving]\n");
        }
        String out = run(() -> {
            try {
                JACCARD.main(new String[0]);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // every id is predicted its true class, so both true links are found
        String[] mrsbc = out.lines().filter(l -> l.startsWith("shop,MrSBC,")).findFirst().get().split(",");
        // The 52 fields are the data set, the system name and fifty scores. The first score is 1.0
        // because taking each id's highest probability gives high, low, credit and saving, which
        // matches both ground-truth links exactly.
        assertEquals(52, mrsbc.length);
        assertEquals(1.0, Double.parseDouble(mrsbc[2]), 1e-9);
        assertTrue(out, out.contains("shop,RandomMT-MrSBC,1.0,"));
    }
}
