/*
 * Builds a small hand-made learning problem and prints the specialization that
 * ExahustiveAddConjunctRho's rho method returns for it. Three positive examples and one negative
 * are parsed from prefix ALC text with AlcnLexer and AlcnParser, the atom A serves as the partial
 * generalization, and the six atoms A to F are declared primitive in a KB before rho receives all
 * four. Every example contains both A and B, so only the third conjunct (E, C or D for the
 * positives, F for the negative) tells them apart.
 */
package it.sysaria.di.dl.test;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import it.sysaria.di.StaticLogger;
import it.sysaria.di.alcn.AlcnLexer;
import it.sysaria.di.alcn.AlcnParser;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.KB;
import it.sysaria.di.dl.yinyang.refinement.Coverage;
import it.sysaria.di.dl.yinyang.refinement.ExahustiveAddConjunctRho;

import java.io.StringReader;

/**
 * In this class we test the specialization computed by rho.
 */

public class TestExhaustiveAddConjunctRho {
    public static void main(String [] args){
        ConceptSet positives=new ConceptSet();
        ConceptSet negatives=new ConceptSet();

        try{

            /// ////////////// First create the sets of examples
            AlcnLexer aLexer=new AlcnLexer(new StringReader("(and A B E)"));
            // A fresh lexer and parser pair is built for each example string, because each lexer
            // is bound to its own StringReader; concept() turns the parenthesized text into a
            // Concept.
            AlcnParser aParser=new AlcnParser(aLexer);
            positives.add(aParser.concept());

            aLexer=new AlcnLexer(new StringReader("(and A B C)"));
            aParser=new AlcnParser(aLexer);
            positives.add(aParser.concept());

            aLexer=new AlcnLexer(new StringReader("(and A B D)"));
            aParser=new AlcnParser(aLexer);
            positives.add(aParser.concept());

            /// ////////////// Then create the partial generalization concept description
            Concept partialGeneralization=AtomicConcept.create("A");

            /// ////////////// Then create the negative examples
            aLexer=new AlcnLexer(new StringReader("(and A B F)"));
            aParser=new AlcnParser(aLexer);
            negatives.add(aParser.concept());

            // All six atoms appearing in the examples are declared as primitive concepts of this
            // KB before rho is given it.
            KB aKB=new KB("http://localhost:8080", "Racer");
            aKB.definePrimitiveConcept(AtomicConcept.create("A"));
            aKB.definePrimitiveConcept(AtomicConcept.create("B"));
            aKB.definePrimitiveConcept(AtomicConcept.create("C"));
            aKB.definePrimitiveConcept(AtomicConcept.create("D"));
            aKB.definePrimitiveConcept(AtomicConcept.create("E"));
            aKB.definePrimitiveConcept(AtomicConcept.create("F"));

            ExahustiveAddConjunctRho aRho=new ExahustiveAddConjunctRho(StaticLogger.getInstance());
            // rho starts from A, which is a conjunct of every positive and of the negative alike,
            // so none of the examples is excluded by it; the returned Coverage is printed through
            // its string form.
            Coverage specialization=aRho.rho(partialGeneralization, positives, negatives, aKB);
            System.out.println("Specialization: "+specialization);

        }
        catch(RecognitionException e){
            // All four example strings are parsed before the KB is created, so a parse error ends
            // the test here or in the next handler with only a stack trace and no call to rho.
            e.printStackTrace();
        }
        catch(TokenStreamException e){
            e.printStackTrace();
        }
    }

}
