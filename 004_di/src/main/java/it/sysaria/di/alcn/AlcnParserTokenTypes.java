/*
 * Integer codes for the token kinds the lexer emits and the parser matches; each code indexes the
 * parser's token-name table.
 */
package it.sysaria.di.alcn;

public interface AlcnParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int ID = 4;
	int LPAREN = 5;
	int LITERAL_not = 6;
	int LITERAL_and = 7;
	int LITERAL_or = 8;
	int LITERAL_some = 9;
	int LITERAL_all = 10;
	int ATLEAST = 11;
	int INT = 12;
	int ATMOST = 13;
	int RPAREN = 14;
	int UNDERSCORE = 15;
	int DIGIT = 16;
	int LETTER = 17;
	int NL = 18;
	int WS = 19;
	int SL_COMMENT = 20;
	int ML_COMMENT = 21;
}
