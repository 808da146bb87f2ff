/*
 * Unit tests for key interning and concept normalization. testDoubleKey builds 1000 pairs of fresh
 * objects and checks that DoubleKey.getInstance hands back the very same instance when asked again
 * for the same pair. The normalization tests parse two written forms of one concept with
 * Parser.readConcept and assert that their normalize() results are equal. main runs only the
 * file-based case.
 */
package it.sysaria.di.test;

import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.DoubleKey;
import it.sysaria.di.alcn.Parser;

import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

public class Test extends TestCase {

	public void testDoubleKey() {
		List l1 = new ArrayList(1000);
		List l2 = new ArrayList(1000);
		List m3 = new ArrayList(1000);
		
		for (int i = 0; i < 1000; i++) {
			Object a = new Object();
			Object b = new Object();
			l1.add(a);
			l2.add(b);
			m3.add(DoubleKey.getInstance(a, b));
		}
		
		for (int i = 0; i < 1000; i++) {
			// assertSame demands identity, not just equality, so getInstance must return the
			// object it made earlier for a pair it has seen before.
			Assert.assertSame(DoubleKey.getInstance(l1.get(i), l2.get(i)), m3.get(i));
			Assert.assertEquals(DoubleKey.getInstance(l1.get(i), l2.get(i)), m3.get(i));
		}
	}
	
	public void testNormalization01 () throws Exception {
		String firstInput = "A";
		String secondInput = "(not (not A))";
		Parser p1 = new Parser(new StringReader(firstInput));
		Concept c1 = p1.readConcept();
		Parser p2 = new Parser(new StringReader(secondInput));
		Concept c2 = p2.readConcept();
		System.out.println(c1 + "\n" + c2);
		// Double negation: (not (not A)) must normalize to the same concept as A.
		Assert.assertTrue(c2.normalize().equals(c1.normalize()));
	}
	
	public void testNormalization02 () throws Exception {
		String firstInput = "(and A B)";
		String secondInput = "(and (not (not A)) B)";
		Parser p1 = new Parser(new StringReader(firstInput));
		Concept c1 = p1.readConcept();
		Parser p2 = new Parser(new StringReader(secondInput));
		Concept c2 = p2.readConcept();
		System.out.println(c1 + "\n" + c2);
		Assert.assertTrue(c2.normalize().equals(c1.normalize()));
	}
	
	public void testNormalization03 () throws Exception {
		String firstInput = "(and (not A) (not B))";
		String secondInput = "(not (or A B))";
		Parser p1 = new Parser(new StringReader(firstInput));
		Concept c1 = p1.readConcept();
		Parser p2 = new Parser(new StringReader(secondInput));
		Concept c2 = p2.readConcept();
		System.out.println("1"+c1.normalize() + "\n" + c1);
		System.out.println("2"+c2.normalize() + "\n" + c2);
		// De Morgan: (not (or A B)) and (and (not A) (not B)) must normalize to equal concepts.
		Assert.assertTrue(c2.normalize().equals(c1.normalize()));
	}
	
	public void testNormalization04 () throws Exception {
		// The path is relative to the working directory, and this test only prints the parsed and
		// normalized concept without asserting anything.
		FileReader reader = new FileReader("prova7.txt");
		try {
			Parser p1 = new Parser(reader);
			Concept c1 = p1.readConcept();
			System.out.println(c1.toString());
			System.out.println(c1.normalize());
		} finally {
			reader.close();
		}
	}

	public static void main(String[] args) throws Exception {
		new Test().testNormalization04();
	}
}
