/*
 * Keeps one fixed set of normalization rule objects, built once when the class loads, and filters
 * it by asking each rule whether it applies to a concept, either alone or against a KB. The main
 * method parses a single concept from the first command-line argument and prints it before and
 * after normalization.
 */
package it.sysaria.di.alcn;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import it.sysaria.di.dl.kb.KB;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ALCNormalizer {
	private static Set ruleset;
	
	static {
		// A HashSet has no defined iteration order, so callers should not depend on the order in
		// which rules are tested or returned.
		ruleset = new HashSet();
		
		ruleset.add(new InDepthNormalization());
		ruleset.add(new PushDownNot());
		ruleset.add(new SubsumptionInAnds());
		ruleset.add(new SubsumptionInOrs());
		ruleset.add(new ClashesInAnds());
		ruleset.add(new ClashesInOrs());
	}
	
	/**
	 * Determines which normalization rules apply to a concept c
	 * with respect to the given KB.
	 */
	public static Set getApplicableRules(Concept c, KB akb) {
		Set toReturn = new HashSet();
		Iterator it1 = ruleset.iterator();
		while(it1.hasNext()) {
			NormalizationRule aRule = (NormalizationRule) it1.next();
			// Same filter as the one-argument overload, but the rule may also consult the KB.
			if (aRule.isApplicable(c, akb)) {
				toReturn.add(aRule);
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Determines which normalization rules apply to a concept c.
	 */
	public static Set getApplicableRules(Concept c) {
		Set toReturn = new HashSet();
		Iterator it1 = ruleset.iterator();
		while(it1.hasNext()) {
			NormalizationRule aRule = (NormalizationRule) it1.next();
			if (aRule.isApplicable(c)) {
				toReturn.add(aRule);
			}
		}
		
		return toReturn;
	}

	public static void main(String[] args) {
		// Expects the concept text as the first argument; running with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		AlcnLexer aLexer = new AlcnLexer(new StringReader(args[0]));
		AlcnParser aParser = new AlcnParser(aLexer);
		
		try {
			// Reads exactly one concept and stops, since concept() never matches EOF, so any text
			// after the first complete concept is not read.
			Concept toNormalize = aParser.concept();
			System.out.println("Concept: " + toNormalize);
			System.out.println("Concept normalized: " + toNormalize.normalize());
		} catch (RecognitionException e) {
			e.printStackTrace();
		} catch (TokenStreamException e) {
			e.printStackTrace();
		}
	}

}
