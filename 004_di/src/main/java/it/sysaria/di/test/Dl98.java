/*
 * Runs satisfiability checks over a directory of concept files. main stores that directory from
 * its first argument, then JUnit runs each test_k_* method, which calls test_k on one file name.
 * test_k parses concepts from the file and asserts each one's satisfiability: files ending _n are
 * expected satisfiable and files ending _p unsatisfiable. The directory is static state, so the
 * tests rely on main having set it before the suite runs.
 */
package it.sysaria.di.test;

import it.sysaria.di.alcn.AlcnLexer;
import it.sysaria.di.alcn.AlcnParser;
import it.sysaria.di.alcn.Concept;

import java.io.DataInputStream;
import java.io.FileInputStream;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class Dl98 extends TestCase {

	public static void main(String[] args) {
		Dl98.dl98dir = args[0];
        
		TestRunner.run(new TestSuite(Dl98.class));

	}
	
	private static String dl98dir;

	/**
	 * Number of concepts read from each file, since test_k calls parser.concept() exactly this
	 * many times, so every file must hold at least two concepts.
	 */
	private static final int size = 2;
	
	private static String[][] filenames = {
			{"k_branch_n.alc", "k_branch_p.alc"},
			{"k_d4_n.alc", "k_d4_p.alc"},
			{"k_dum_n.alc", "k_dum_p.alc"},
			{"k_grz_n.alc", "k_grz_p.alc"},
			{"k_lin_n.alc", "k_lin_p.alc"},
			{"k_path_n.alc", "k_path_p.alc"},
			{"k_ph_n.alc", "k_ph_p.alc"},
			{"k_poly_n.alc", "k_poly_p.alc"},
			{"k_t4p_n.alc", "k_t4p_p.alc"},
	};
	
	private static void test_k(String filename, boolean expected) throws Exception {
		DataInputStream in = new DataInputStream(new FileInputStream(dl98dir + "/" + filename));
		try {
		AlcnLexer lexer = new AlcnLexer(in);
		lexer.setFilename(filename);
		AlcnParser parser = new AlcnParser(lexer);
		parser.setFilename(filename);
		for (int i = 0; i < size; i++) {
			Concept c = parser.concept();			
			if (expected) {
				Assert.assertTrue(c.isSatisfiable());
			}
			else {
				Assert.assertFalse(c.isSatisfiable());
			}			
		}		
		} finally {
			// Closing in finally releases the file even when parsing or an assertion throws.
			in.close();
		}
	}
	
	/**
	 * Each pair of tests takes one row of filenames: column 0 (the _n file) expects satisfiable,
	 * column 1 (the _p file) expects unsatisfiable.
	 */
	public void test_k_0_n() throws Exception { test_k(filenames[0][0], true); }
	public void test_k_0_p() throws Exception { test_k(filenames[0][1], false); }
	public void test_k_1_n() throws Exception { test_k(filenames[1][0], true); }
	public void test_k_1_p() throws Exception { test_k(filenames[1][1], false); }
	public void test_k_2_n() throws Exception { test_k(filenames[2][0], true); }
	public void test_k_2_p() throws Exception { test_k(filenames[2][1], false); }
	public void test_k_3_n() throws Exception { test_k(filenames[3][0], true); }
	public void test_k_3_p() throws Exception { test_k(filenames[3][1], false); }
	public void test_k_4_n() throws Exception { test_k(filenames[4][0], true); }
	public void test_k_4_p() throws Exception { test_k(filenames[4][1], false); }
	public void test_k_5_n() throws Exception { test_k(filenames[5][0], true); }
	public void test_k_5_p() throws Exception { test_k(filenames[5][1], false); }
	public void test_k_6_n() throws Exception { test_k(filenames[6][0], true); }
	public void test_k_6_p() throws Exception { test_k(filenames[6][1], false); }
	public void test_k_7_n() throws Exception { test_k(filenames[7][0], true); }
	public void test_k_7_p() throws Exception { test_k(filenames[7][1], false); }
	
}
