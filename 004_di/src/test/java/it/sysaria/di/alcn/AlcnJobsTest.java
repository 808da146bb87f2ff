/*
 * Tests the ALCN concept layer. parse runs the lexer and parser on a string, and runMain captures
 * what a command-line entry point prints. Both helpers are public static so other test classes can
 * reuse them. The tests cover negation normal forms, tableau satisfiability, the position reported
 * in a syntax error, per-concept satisfiability written from a file, and the hierarchy builder's
 * summary of a sets file.
 */
package it.sysaria.di.alcn;

import static org.junit.Assert.*;

import it.sysaria.di.dl.hierachybuilding.HierarchyBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Test;

public class AlcnJobsTest {

    public static Concept parse(String text) throws Exception {
        return new AlcnParser(new AlcnLexer(new StringReader(text))).concept();
    }

    public static String runMain(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer. The finally block restores the original
        // stream even when main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    public void normalFormPushesNegationInward() throws Exception {
        // Both sides are normalized, so this checks that the two forms reach the same normal form.
        assertEquals(parse("(or (not A) (all r (not B)))").normalize(),
                parse("(not (and A (some r B)))").normalize());
        // Negating a number restriction shifts its bound. not at-least 2 becomes at-most 1, not
        // at-most 2 becomes at-least 3, and not at-least 0 cannot hold, so it becomes BOTTOM.
        assertEquals(parse("(at-most 1 r)"), parse("(not (at-least 2 r))").normalize());
        assertEquals(parse("(at-least 3 r)"), parse("(not (at-most 2 r))").normalize());
        assertEquals(AtomicConcept.BOTTOM, parse("(not (at-least 0 r))").normalize());
        it.sysaria.di.test.Test oldTests = new it.sysaria.di.test.Test();
        oldTests.testNormalization02();
        oldTests.testNormalization03();
        String out = runMain(() -> ALCNormalizer.main(new String[] {"(not (some r A))"}));
        assertTrue(out, out.contains("(all r (not A ) )"));
    }

    @Test
    public void tableauDecidesSatisfiability() throws Exception {
        assertTrue(parse("(and A (some r B) (all r C))").isSatisfiable());
        assertFalse(parse("(and (some r A) (all r (not A)))").isSatisfiable());
        // Requiring two fillers against at most one clashes, and so does an existential against
        // at-most 0.
        assertFalse(parse("(and (at-least 2 r) (at-most 1 r))").isSatisfiable());
        assertFalse(parse("(and (some r A) (at-most 0 r))").isSatisfiable());
    }

    @Test
    public void malformedConceptNamingARoleReportsWhereItStopped() throws Exception {
        try {
            new Parser(new StringReader("(and (some r A)")).readConcept();
            fail();
        } catch (SyntaxException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("line 1"));
        }
    }

    @Test
    public void satisfiabilityOfAFileIsWrittenPerConcept() throws Exception {
        File dir = Files.createTempDirectory("t98").toFile();
        File in = new File(dir, "concepts.txt");
        StringBuilder text = new StringBuilder("(and A (not A))\n");
        // One contradiction and twenty satisfiable existentials give 21 result lines, written to a
        // file with the input's name under outDir.
        for (int i = 1; i < 21; i++) text.append("(some r A").append(i).append(")\n");
        Files.writeString(in.toPath(), text);
        File outDir = new File(dir, "out");
        outDir.mkdir();
        Test_T98_sat.main(new String[] {in.getPath(), outDir.getPath()});
        java.util.List<String> lines = Files.readAllLines(new File(outDir, "concepts.txt").toPath());
        assertEquals(21, lines.size());
        assertTrue(lines.get(0).endsWith(" false"));
        assertTrue(lines.get(1).endsWith(" true"));
    }

    @Test
    public void hierarchyBuilderReadsItsSetsFile() throws Exception {
        File f = File.createTempFile("sets", ".txt");
        // The blank line is not counted, leaving four sets with sizes 3, 2, 1 and 2, so the
        // largest has 3 elements and the smallest 1.
        Files.writeString(f.toPath(), "abc\nab\nb\n\nxy\n");
        String out = runMain(() -> HierarchyBuilder.main(new String[] {f.getPath()}));
        assertTrue(out, out.contains("Number of sets: 4"));
        assertTrue(out, out.contains("Max and min number of elements: 3 1"));
    }
}
