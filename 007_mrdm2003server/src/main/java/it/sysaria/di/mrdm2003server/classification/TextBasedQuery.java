package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Query;

/**
 * Query che viene creata a partire da una stringa SQL.
 * Considerata da MRDM come qualsiasi altra interrogazione SQL.
 * Il fatto che sia la stringa il riferiemnto sta MRDM è trasparente.
 *
 */
public class TextBasedQuery extends Query {

	/**
	 * Variabile in cui è contenuta la stringa SQL usata.
	 */
	private String text;
	
	public TextBasedQuery() {
		super();
	}
	
	public void setText(String text) {
		this.text = text;
	}
		
	/**
	 * viene restituita la stringa contenuta nella variabile text
	 */
	@Override
	public String toSQL() {
		// Returns the text exactly as set, or null before setText. toSQL ignores the inherited
		// lists.
		return this.text;
	}

}
