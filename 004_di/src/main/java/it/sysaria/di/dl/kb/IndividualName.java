package it.sysaria.di.dl.kb;

import java.util.HashMap;
import java.util.Map;

/**
 * An individual name instance.
 */
public class IndividualName extends UniqueNameAssumption {

	/**
	 * Name of this {@code IndividualName}.
	 */
	String name;
	
	/**
	 * Generates a new instance of {@link IndividualName}.
	 * <em>Beware!</em> The identity of individual names is its name, so take care when create new instances with the same name.
	 * 
	 * @param name is the {@code IndividualName} name.
	 */
	protected IndividualName(String name){
		this.name = name;
	}
	
	/**
	 * Is useful to keep a trace of the individual names without duplicate.
	 */
	private static Map individualNames = new HashMap();
	
	/**
	 * Creates a new <code>IndividualName</code> instance if it isn't instantiated yet, before returns to the user.
	 * 
	 * @param name of the created {@code IndividualName}.
	 * @return the created {@code IndividualName}.
	 */
	public static IndividualName create(String name){
		// The name itself is the key, so equal names always give the same object until
		// removeAssumptions runs. A null name is stored under HashMap's null key.
		if (!individualNames.containsKey(name))
			individualNames.put(name,new IndividualName(name));
		return (IndividualName)individualNames.get(name);
	}
	
	/**
	 * Removes all assumptions of uniqueness: the next calls to {@code create(String)} build new {@code IndividualName} objects.
	 */
	protected void removeAssumptions(){
		// This replaces the class-wide map; later create calls build new objects even for names
		// already used.
		individualNames = new HashMap();
	}
	
	/**
	 * @return the key used in the {@code Map} to keep trace of {@code IndividualName}s.
	 */
	protected Object getKey(){
		return this.name;
	}
	
	/**
	 * @return a {@code String} representation of this instance, used by debug.
	 */
	public String toString(){
		return name;
	}
	
	/**
	 * @return this instance on a DIG syntax.
	 */
	public String toDig(){
		return new StringBuffer("<individual name='")
					.append(name)
					.append("' />")
					.toString();
	}

}
