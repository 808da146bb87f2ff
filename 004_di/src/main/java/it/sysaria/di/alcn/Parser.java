/*
 * Reads concepts written in a prefix, parenthesised syntax such as "(and A (some r B))" from a
 * character stream and builds them through the concept classes' create factories. A one-character
 * lookahead in c and a one-character pushback slot let each reader peek and then give the
 * character back. read and unread also track line and column for error messages. readConcept
 * dispatches on the constructor word after '(' and recurses for nested parts, while a bare token
 * becomes an atomic concept. On a syntax error the public readConcept calls Concept.removeAll
 * before rethrowing.
 */
package it.sysaria.di.alcn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class Parser {
    private BufferedReader reader;
    private int line;
    private int col;
    /**
     * Column of the line before, saved so that unreading a newline can restore col; only one line
     * back is kept.
     */
    private int colPrevLine;
    private int c;
    /**
     * The pushback slot holds one character, so a second unread before a read overwrites it.
     */
    private int unreadc;
    private boolean existsUnreadc;

    private static final byte NOT = 1;
    private static final byte AND = 2;
    private static final byte OR = 3;
    private static final byte SOME = 4;
    private static final byte ALL = 5;
    private static final byte ATLEAST = 6;
    private static final byte ATMOST = 7;
    private static final byte DUMMY = 0;

    public Parser(Reader r) throws IOException{
        reader = new BufferedReader(r);
        line = 1;
        col = 0;
        // Primes the lookahead so read can hand out c and fetch the following character.
        c = reader.read();
        existsUnreadc = false;
    }//Parser(

    /**
     * The pushed-back character wins over the lookahead, and -1 means end of stream. A newline
     * bumps line and resets col, so col is the column of the character just read, counting from 1.
     */
    private int read() throws IOException{
        int result;
        if (  existsUnreadc ){
            result = unreadc;
            existsUnreadc = false;
        }//if
        else{
            result = c;
            c = reader.read();
        }//else
        if ( result == '\n' ){
            line++;
            colPrevLine = col;
            col = 0;
        }//if
        else col++;
        return result;
    }//read(

    private void unread(int c){
        unreadc = c;
        existsUnreadc = true;
        if ( c == '\n' ){
            line--;
            col = colPrevLine;
        }//if
        else col--;
    }//unread(

    private void skipWhiteSpaces() throws IOException{
        int c;
        do {
            c = read();
        } while (Character.isWhitespace((char)c) && c != -1) ;
        unread(c);
    }//skipWhiteSpaces(


    private ConceptSet readConceptSet() throws SyntaxException, IOException{
        ConceptSet cs = new ConceptSet();
        while (true){
            skipWhiteSpaces();
            int c = read();
            // The peeked character is pushed back so readConcept starts with it. A ')' or end of
            // stream ends the set and is left for the caller, so "(and)" yields an empty set.
            unread(c);
            if (c == -1 || c == ')') break;
            cs.add(readConcept(DUMMY));
        }//while
        return cs;
    }//readConceptSet(

    private AtomicConcept readAtomicConcept() throws SyntaxException, IOException{
		return AtomicConcept.create(readToken());

	}//readAtomicConcept(

    private AtomicRole readAtomicRole() throws SyntaxException, IOException{
        return AtomicRole.create(readToken());
    }//readAtomicRole(

    private String readToken() throws IOException{
        skipWhiteSpaces();
        String s = "";
        int c;
        while (true){
            c = read();
            // The terminator is pushed back so a following ')' is still seen by readConcept; if
            // the next character is ')', the token is empty.
            if (c == -1 || Character.isWhitespace((char)c) || c == ')') break;
            s += (char)c;
        }//while
        unread(c);
        return s;
    }//readToken(

    private Integer readInteger() throws SyntaxException, IOException{
        skipWhiteSpaces();
        // col+1 is the column of the token's first character, kept for the error message.
        int startCol = col+1; int startLine = line;
        String integer = readToken();
        int i;
        try{
            i = Integer.parseInt(integer);
        }catch(NumberFormatException e){
            throw new SyntaxException("Expected a non negative integer, found '" + integer + "'" +
                ": line " + startLine+ ", col "+ startCol);
        }//catch(
        // parseInt accepts a leading '-', so "-3" parses but is rejected here.
        if ( i < 0 )
            throw new SyntaxException("Expected a non negative integer, found '" + integer + "'" +
                ": line " + startLine + ", col "+ startCol);
        return new Integer(i);
    }//readInteger(

    private byte readConceptConstructorType() throws SyntaxException, IOException{
        byte type;
        skipWhiteSpaces();int startCol = col+1; int startLine = line;
        String name = readToken();
        // Names are matched case-insensitively, e.g. "AT-LEAST" gives ATLEAST.
        if ( name.toLowerCase().equals("not") )
            type = NOT;
        else if ( name.toLowerCase().equals("and") )
                type = AND;

        else if ( name.toLowerCase().equals("or") )
                type = OR;

        else if ( name.toLowerCase().equals("some") )
                type = SOME;

        else if ( name.toLowerCase().equals("all") )
                type = ALL;

        else if ( name.toLowerCase().equals("at-least") )
                type = ATLEAST;

        else if ( name.toLowerCase().equals("at-most") )
                type = ATMOST;

        else throw new SyntaxException("Expected a concept constructor name, found '" + name + "'" +
                        ": line " + startLine+ ", col "+ startCol);
        return type;
    }//readConceptConstructorType(

	public Concept readConcept() throws SyntaxException, IOException{
		try{
			return readConcept(DUMMY);
		}catch(SyntaxException e){
            Concept.removeAll();
			throw e;
		}
	}//readConcept(

	
    /**
     * After '(' it reads arguments left to right: SOME and ALL take a role then a concept, ATLEAST
     * and ATMOST a count then a role. E.g. "(some r A)" becomes SomeConceptDescription.create(r,
     * A).
     */
    private Concept readConcept(byte dummy) throws SyntaxException, IOException{
        Concept concept = null;
        skipWhiteSpaces();
        int c = read();
        if ( c == '(' ){
            byte conceptType = readConceptConstructorType();
            switch (conceptType){
                case NOT: concept = NegatedConceptDescription.create(readConcept(DUMMY));
                          break;
                case AND: concept = AndConceptDescription.create(readConceptSet());
                          break;
                case OR: concept = OrConceptDescription.create(readConceptSet());
                         break;
                case SOME: concept = SomeConceptDescription.create(readAtomicRole(), readConcept(DUMMY));
                               break;
                case ALL: concept = AllConceptDescription.create(readAtomicRole(), readConcept(DUMMY));
                              break;
                case ATLEAST: concept = AtLeastConceptDescription.create(readInteger(), readAtomicRole());
                                break;
                case ATMOST: concept = AtMostConceptDescription.create(readInteger(), readAtomicRole());
                                break;
                    
            }//switch
            skipWhiteSpaces();
            c = read();
            // Each compound form must close right after its arguments, so an extra argument as in
            // "(not A B)" fails here.
            if ( c != ')' )
                throw new SyntaxException("Expected ')', found '" + (char)c + "'" +
                        ": line " + line + ", col "+ col);
        }//if
        else{
            // Not a '(' so the character is put back and the whole token becomes an atomic concept
            // name.
            unread(c);
            concept = readAtomicConcept();
        }//else
        return concept;            
    }//readConcept(

}//Parser
