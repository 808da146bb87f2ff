/*
 * Recursive-descent parser over a prefix concept syntax with one token of lookahead: an identifier
 * is an atomic concept, and anything else must be a parenthesised form led by not, and, or, some,
 * all, ATLEAST or ATMOST. concept() reads one such form and recurses for nested fillers.
 * concept_list() gathers concepts until it sees a closing parenthesis, for the and/or forms. Each
 * form is built through its class's static create factory rather than a constructor.
 */
package it.sysaria.di.alcn;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

public class AlcnParser extends LLkParser       implements AlcnParserTokenTypes
 {

protected AlcnParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Gives readable token names to the error messages that the parser base class builds.
  tokenNames = _tokenNames;
}

public AlcnParser(TokenBuffer tokenBuf) {
  // Every decision below looks only at LA(1), so a lookahead depth of 1 suffices.
  this(tokenBuf,1);
}

protected AlcnParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public AlcnParser(TokenStream lexer) {
  this(lexer,1);
}

public AlcnParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

	public final Concept  concept() throws RecognitionException, TokenStreamException {
		Token  atomicId = null;
		Token  someRoleId = null;
		Token  allRoleId = null;
		Token  atLeastCount = null;
		Token  atLeastRole = null;
		Token  atMostCount = null;
		Token  atMostRole = null;
		
			Concept c;
			Concept c1;
			ConceptSet cs;
			c = null;
		
		
		switch ( LA(1)) {
		case ID:
		{
			{
			// The token is captured with LT(1) before match consumes it, so its text is still
			// available afterwards.
			atomicId = LT(1);
			match(ID);
			c = AtomicConcept.create(atomicId.getText());
			}
			break;
		}
		case LPAREN:
		{
			{
			match(LPAREN);
			{
			switch ( LA(1)) {
			case LITERAL_not:
			{
				match(LITERAL_not);
				// Recursion handles arbitrary nesting, e.g. "(not (and A B))" parses the inner
				// and-form before negating it.
				c1=concept();
				c = NegatedConceptDescription.create(c1);
				break;
			}
			case LITERAL_and:
			{
				match(LITERAL_and);
				// concept_list stops at ')' without consuming it, and the shared match(RPAREN)
				// below closes the form.
				cs=concept_list();
				c = AndConceptDescription.create(cs);
				break;
			}
			case LITERAL_or:
			{
				match(LITERAL_or);
				cs=concept_list();
				c = OrConceptDescription.create(cs);
				break;
			}
			case LITERAL_some:
			{
				match(LITERAL_some);
				someRoleId = LT(1);
				match(ID);
				c1=concept();
				c = SomeConceptDescription.create(AtomicRole.create(someRoleId.getText()), c1);
				break;
			}
			case LITERAL_all:
			{
				match(LITERAL_all);
				allRoleId = LT(1);
				match(ID);
				c1=concept();
				c = AllConceptDescription.create(AtomicRole.create(allRoleId.getText()), c1);
				break;
			}
			case ATLEAST:
			{
				match(ATLEAST);
				atLeastCount = LT(1);
				match(INT);
				atLeastRole = LT(1);
				match(ID);
				// Integer.valueOf throws NumberFormatException if the INT text is outside the int
				// range; that exception is not a RecognitionException.
				c = AtLeastConceptDescription.create(Integer.valueOf(atLeastCount.getText()), AtomicRole.create(atLeastRole.getText()));
				break;
			}
			case ATMOST:
			{
				match(ATMOST);
				atMostCount = LT(1);
				match(INT);
				atMostRole = LT(1);
				match(ID);
				c = AtMostConceptDescription.create(Integer.valueOf(atMostCount.getText()), AtomicRole.create(atMostRole.getText()));
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			// Closes every parenthesised alternative.
			match(RPAREN);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return c;
	}
	
	public final ConceptSet  concept_list() throws RecognitionException, TokenStreamException {
		ConceptSet cs;
		
		
			Concept c;
			ConceptSet cs1;
			// A new set is built on each call, so an empty list yields an empty set, e.g. "(and)"
			// passes an empty set to create.
			cs = new ConceptSet();
		
		
		switch ( LA(1)) {
		case LPAREN:
		case ID:
		{
			{
			c=concept();
			cs.add(c);
			// One recursive call per element, so a list of n concepts nests n+1 calls deep.
			cs1=concept_list();
			cs.addAll(cs1);
			}
			break;
		}
		// An empty alternative: ')' is left for the caller to match.
		case RPAREN:
		{
			{
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return cs;
	}
	
	
	/**
	 * Indexed by the token type codes, e.g. ID = 4 maps to "an identifier".
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"an identifier",
		"'('",
		"\"not\"",
		"\"and\"",
		"\"or\"",
		"\"some\"",
		"\"all\"",
		"ATLEAST",
		"a non negative integer",
		"ATMOST",
		"')'",
		"UNDERSCORE",
		"DIGIT",
		"LETTER",
		"NL",
		"WS",
		"SL_COMMENT",
		"ML_COMMENT"
	};
	
	
	}
