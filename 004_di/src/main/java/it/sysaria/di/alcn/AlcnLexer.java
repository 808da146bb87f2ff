/*
 * Turns a character stream into antlr tokens for the concept parser. nextToken skips blanks and
 * comments, then emits a parenthesis, a keyword, an integer or an identifier, stamped with its
 * starting line, column and file name. read and unread keep line and column in step with the
 * pushback buffer, so one lookahead character can be returned after a word or after a lone slash.
 * Malformed input raises TokenStreamException with a file:line:col prefix, and I/O errors are
 * wrapped in TokenStreamIOException.
 */
package it.sysaria.di.alcn;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

/**
 * Lexer for AlcnParser. Tokens: '(' , ')', non negative integers, the keywords not, and, or, some,
 * all, at-least, at-most, and identifiers made of letters, digits, '_' and '*' (e.g. *TOP*).
 * White space, // line comments and block comments are skipped.
 */
public class AlcnLexer implements TokenStream, AlcnParserTokenTypes {

	private final PushbackReader in;
	private String filename;
	private int line = 1;
	private int column = 1;

	public AlcnLexer(Reader in) {
		// The pushback buffer holds two characters; each path in this class pushes back at most
		// one at a time.
		this.in = new PushbackReader(in, 2);
	}

	public AlcnLexer(InputStream in) {
		this(new InputStreamReader(in));
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	private int read() throws IOException {
		int c = in.read();
		// A newline starts the next line at column 1. End of stream (-1) leaves the position
		// unchanged.
		if (c == '\n') {
			line++;
			column = 1;
		} else if (c != -1) {
			column++;
		}
		return c;
	}

	private void unread(int c) throws IOException {
		if (c == -1) return;
		in.unread(c);
		// Reverses the counter that read changed: the line for a newline, the column for anything
		// else.
		if (c == '\n') line--; else column--;
	}

	private static boolean isWordChar(int c) {
		// '-' is accepted here so that at-least and at-most lex as single words. typeOf rejects
		// every other word containing '-'.
		return Character.isLetterOrDigit(c) || c == '_' || c == '*' || c == '-';
	}

	public Token nextToken() throws TokenStreamException {
		try {
			int c = skipBlanksAndComments();
			// column already points past c, so c's own column is one less. After reading the first
			// '(' of a line, column is 2 and the token reports 1.
			int startLine = line, startColumn = column - 1;
			Token t;
			if (c == -1) {
				t = new CommonToken(Token.EOF_TYPE, "<EOF>");
			} else if (c == '(') {
				t = new CommonToken(LPAREN, "(");
			} else if (c == ')') {
				t = new CommonToken(RPAREN, ")");
			} else if (isWordChar(c)) {
				StringBuilder word = new StringBuilder();
				while (isWordChar(c)) {
					word.append((char) c);
					c = read();
				}
				// The character that ended the word is pushed back so the next call sees it, for
				// example the ')' in r).
				unread(c);
				t = new CommonToken(typeOf(word.toString()), word.toString());
			} else {
				throw new TokenStreamException(where(startLine, startColumn) + "unexpected char: '" + (char) c + "'");
			}
			t.setLine(startLine);
			t.setColumn(startColumn);
			t.setFilename(filename);
			return t;
		} catch (IOException e) {
			throw new TokenStreamIOException(e);
		}
	}

	private int typeOf(String word) throws TokenStreamException {
		switch (word) {
			case "not": return LITERAL_not;
			case "and": return LITERAL_and;
			case "or": return LITERAL_or;
			case "some": return LITERAL_some;
			case "all": return LITERAL_all;
			case "at-least": return ATLEAST;
			case "at-most": return ATMOST;
		}
		// A word made only of digits is an INT. Words mixing characters, such as A1 or *TOP*, fall
		// through to ID.
		if (word.chars().allMatch(Character::isDigit)) return INT;
		if (word.indexOf('-') >= 0)
			throw new TokenStreamException(where(line, column) + "unexpected token: " + word);
		return ID;
	}

	/** Returns the first character after white space and comments, -1 at the end. */
	private int skipBlanksAndComments() throws IOException, TokenStreamException {
		while (true) {
			int c = read();
			if (Character.isWhitespace(c)) continue;
			if (c != '/') return c;
			int next = read();
			if (next == '/') {
				// A line comment runs to the newline or to the end of the stream, and then the
				// loop carries on skipping.
				do { c = read(); } while (c != '\n' && c != -1);
			} else if (next == '*') {
				int prev = 0;
				while ((c = read()) != -1 && !(prev == '*' && c == '/')) prev = c;
				if (c == -1) throw new TokenStreamException(where(line, column) + "unterminated comment");
			} else {
				// A lone '/' starts no comment. The peeked character goes back and '/' is
				// returned, which nextToken then reports as unexpected.
				unread(next);
				return c;
			}
		}
	}

	private String where(int l, int col) {
		return (filename == null ? "" : filename + ":") + l + ":" + col + ": ";
	}
}
