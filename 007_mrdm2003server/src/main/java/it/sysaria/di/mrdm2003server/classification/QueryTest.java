/*
 * Entry point that only builds one QueryTest object, which declares no further code.
 */
package it.sysaria.di.mrdm2003server.classification;

public class QueryTest {

	public static void main(String[] args){
		new QueryTest();
	}

}
