package it.sysaria.di.mrdm2003server.dataaccess;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This interface represents the basic informations for 
 * an Attribute object. 
 * In particular keeps an int value which indicates 
 * the type of attribute in particular: continuous, 
 * discrete or to be ignored.
 */
public interface iAttribute {
    /**
     * Indicates that the attribute is continuous. Ex: the Age of people.
     */
	int CONTINUOS = 1;
    /**
     * Indicates that the attribute is discrete. Ex: the sex.
     */
	int DISCRETE = 2;
	/**
	 * Indicates thet the attribute is to be ignored
	 */
	int IGNORE = 3;
    /**
     * Average operator: returns the averege value of attributes.
     */
	int AVG = 1;
     /**
     * Counter operator: counts the number of non-null values or rows values specified by the query.
     */
	int COUNT = 2;
     /**
     * Minimum operator: returns the minimum values of attributes of the table specified by the query.
     */
	int MIN = 3;
     /**
     * Maximum operator: returns the max values of attributes of the table specified by the query.
     */
	int MAX = 4;
     /**
     * Sum operator: sums up values of attributes values of all rows selected by the query.
     */
	int SUM = 5;
	/**
	 * The number of distinct values which can be assumed by a discrete field
	 */
	int  numOfDistinctValues=30;
	
	/**
	 * The constants are implicitly public static final. The type codes CONTINUOS to IGNORE and the
	 * operator codes AVG to SUM reuse the values 1 to 3, so codes from the two sets must never be
	 * compared with each other.
	 */
	public String getAttributeName();
	public short getAttributeType();
	public boolean isPrimaryKey();
	/**
	 * Declares SQLException, so callers must handle database errors.
	 */
	public void setPrimaryKey(ArrayList primaryKeys) throws SQLException;
	public void setAttributeType(short aAttributeType);	
	public Table getParentTable();
}
