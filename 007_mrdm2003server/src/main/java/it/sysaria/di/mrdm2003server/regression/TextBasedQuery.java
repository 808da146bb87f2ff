/*
 * Query whose SQL is exactly the text last given to setText, or null if setText was never called.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Query;

public class TextBasedQuery extends Query {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String toSQL() {
        return text;
    }

}
