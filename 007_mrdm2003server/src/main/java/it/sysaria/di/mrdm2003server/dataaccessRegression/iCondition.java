/*
 * Declares a condition that renders itself as SQL, with int codes 1 to 11 naming the comparison or
 * set operator it applies.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

public interface iCondition {
    static final int LESS = 1;
    static final int LESS_OR_EQUAL = 2;
    static final int GREATER = 3;
    static final int GREATER_OR_EQUAL = 4;
    static final int EQUAL = 5;
    static final int IN = 6;
    static final int NOT_IN = 7;
    static final int NOT_EXISTS = 8;
    static final int NOT_EQUAL = 9;
    static final int MINUS = 10;
    static final int NOT_LIKE = 11;

    public String toSQL();
}
