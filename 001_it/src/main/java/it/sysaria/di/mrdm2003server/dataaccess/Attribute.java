package it.sysaria.di.mrdm2003server.dataaccess;

import it.sysaria.di.mrdm2003server.classification.TextBasedQuery;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * @uml.dependency   supplier="it.sysaria.di.mrdm2003server.classification.TextBasedQuery"
 */
public class Attribute implements Serializable,iAttribute,Cloneable{
	/**
 * @uml.property  name="attributeName"
 */
private String attributeName;
	/**
	 * @uml.property  name="attributeType"
	 */
	//@todo: sarebbe opportuno definire in una struttura dati separata i tipi degli attributi in modo da far compilare più intuitivamente i tipi
	//agli utenti
private short attributeType;
	/**
	 * @uml.property  name="isPrimaryKey"
	 */
	private boolean isPrimaryKey;
	/**
	 * @uml.property  name="parentTable"
	 * @uml.associationEnd  
	 */
	// @todo: Esistono altri tipi di associazione con la classe padre?
	private Table parentTable;
	private static final HashMap typeMap= new HashMap();
	//indica se l'attributo è aggregato
	private boolean isAggregated=false;
	//indica per quale tipo di funzione di aggregazione l'attributo è aggregato
	private transient int aggregationType;
	//indica il vero tipo SQL dell'attributo
	private int attributeTypeSQL;
	
	
	
	public Attribute(String anAttributeName, short aAttributeType, Table aParentTable) {
		attributeName=anAttributeName;
		parentTable= aParentTable;	
		this.setAttributeType(aAttributeType);
		//@todo:sarebbe opportuno impostare sin dal costruttore se si tratta di un attributo continuo oppure no
		//Contatore utilizzato per contare i valori distinti di un attributo
		int numValues;
		try{
			//@todo: definisci in modo intelligente il parametro k utilizzato per l'apprendimento con k-NN
			//un attributo continuo (1) con meno di 30 valori distinti diventa discreto (2)
			if(attributeType== 1){
				numValues=this.extractValues();
				if(numValues<30){
					attributeType= 2;
				}	
				
			}

			
		}catch(SQLException ex){
			ex.printStackTrace();
		}
		
		}
	
	/**
	 * @return
	 * @uml.property  name="attributeName"
	 */
	public String getAttributeName() {
		return attributeName;
	}
	/**
	 * @return
	 * @uml.property  name="attributeType"
	 */
	public short getAttributeType() {
		return attributeType;
	}
	/**
	 * @return
	 * @uml.property  name="isPrimaryKey"
	 */
	public boolean isPrimaryKey(){
		return isPrimaryKey;
	}
	
	/**	
	 * Restituisce true se l'attributo è foreign key. La determinazione della foreign key viene effettuata partendo
	 * dall'attributo stesso, scorrendo le relazioni della tabella padre
	 * @todo Controllare se c'è modo di far puntare la chiave esterna alla primary key
	 */
	public boolean isForeignKey(){
		boolean isForeignKey=false;
		Iterator parentTableIterator= this.parentTable.getRelationships().iterator();
		while(parentTableIterator.hasNext() && !isForeignKey){
			Relationship currentRelationship= (Relationship) parentTableIterator.next();
			if(currentRelationship.getAttribute().equals(this)){
				isForeignKey=true;
			}else{
				isForeignKey=false;				
			}
		}
		return isForeignKey;
	}
	
	/**
	 * Imposta l'attributo come primary key se il suo nome compare nella lista delle chiavi primarie
	 * @param primaryKeysList
	 * @throws SQLException
	 * @uml.property  name="isPrimaryKey"
	 */
	public void setPrimaryKey(ArrayList primaryKeysList) throws SQLException{
		Iterator primaryKeysListIterator= primaryKeysList.iterator();
		//scorri la lista delle chiavi primarie
		while(primaryKeysListIterator.hasNext()){
			//confronta il nome della chiave puntata dalla lista con il nome dell'attributo
			if(((String) primaryKeysListIterator.next()).equalsIgnoreCase(this.attributeName)){
				this.isPrimaryKey=true;
				break;
			}else{
				this.isPrimaryKey=false;
			}
			
		}
	}
	
	/**
	 * @param newParentTable
	 * @uml.property  name="parentTable"
	 */
	public void setParentTable(Table newParentTable) {
		parentTable= newParentTable;
	}
	
	
	public static void createTypeMap(){
		/* 
		 * Riempi la HashMap typeMap che associa il tipo SQl alla sua nozione SCDM come intero 
		 * Ad esempio DATE è NOMINALE, DECIMAL è CONTINUO, BINARY non ha corrispondenza in SQL (cioè ... "UNDEFINED")
		*/
		
		typeMap.put(new Integer(Types.ARRAY),new Integer(3));
		typeMap.put(new Integer(Types.BIGINT),new Integer(2));
		typeMap.put(new Integer(Types.BINARY),new Integer(3));
		typeMap.put(new Integer(Types.BIT),new Integer(3));
		typeMap.put(new Integer(Types.BLOB),new Integer(3));
		typeMap.put(new Integer(Types.CHAR),new Integer(2));
		typeMap.put(new Integer(Types.CLOB),new Integer(3));
		typeMap.put(new Integer(Types.DATE),new Integer(2));
		typeMap.put(new Integer(Types.DECIMAL),new Integer(1));
		typeMap.put(new Integer(Types.DISTINCT),new Integer(3));
		typeMap.put(new Integer(Types.DOUBLE),new Integer(1));
		typeMap.put(new Integer(Types.FLOAT),new Integer(1));
		typeMap.put(new Integer(Types.INTEGER),new Integer(2));
		typeMap.put(new Integer(Types.JAVA_OBJECT),new Integer(3));
		typeMap.put(new Integer(Types.LONGVARBINARY),new Integer(3));
		typeMap.put(new Integer(Types.LONGVARCHAR),new Integer(2));
		typeMap.put(new Integer(Types.NULL),new Integer(3));
		typeMap.put(new Integer(Types.NUMERIC),new Integer(1));
		typeMap.put(new Integer(Types.OTHER),new Integer(3));
		typeMap.put(new Integer(Types.REAL),new Integer(1));
		typeMap.put(new Integer(Types.REF),new Integer(3));
		typeMap.put(new Integer(Types.SMALLINT),new Integer(1));
		typeMap.put(new Integer(Types.STRUCT),new Integer(3));
		typeMap.put(new Integer(Types.TIME),new Integer(2));
		typeMap.put(new Integer(Types.TIMESTAMP),new Integer(3));	
		typeMap.put(new Integer(Types.TINYINT),new Integer(1));
		typeMap.put(new Integer(Types.VARBINARY),new Integer(3));
		typeMap.put(new Integer(Types.VARCHAR),new Integer(2));
		
	}
		
	/**
	 * Set the table attribute type (as SQL type) and consequently its value as
	 * data mining type element: 1 (CONTINUOUS), 2 (DISCRETE) or 3 (UNDEFINED)
	 * This value will be used in data mining operations.
	 */
	public void setAttributeType(short attributeTypeToSet) {
		Integer keyType= new Integer((int) attributeTypeToSet);
		Integer att=(Integer) typeMap.get(keyType);
		this.attributeTypeSQL=keyType.intValue();
		this.attributeType= att.shortValue();
	}
	/**
	 * @return
	 * @uml.property  name="parentTable"
	 */
	public Table getParentTable() {
		return parentTable;
	}
	public static Attribute getDefaultAttribute(Table aTable){
		//@todo: la creazione di questo attributo dovrebbe essere fatta già a partire dai metadati della tabella
		createTypeMap();
		Attribute defaultAttribute= new Attribute("*", (new Integer(Types.JAVA_OBJECT)).shortValue(), aTable);
		return defaultAttribute;
	}	
	//converte il valore intero di aggregationType nel nome SQL della funzione
	public String toSQLAggregateType(){
		String aggregateTypeString= new String();
	
		switch(aggregationType){
			case 1: aggregateTypeString="AVG";break;
			case 2: aggregateTypeString="COUNT";break;
			case 3: aggregateTypeString="MIN";break;
			case 4: aggregateTypeString="MAX";break;
			case 5: aggregateTypeString="SUM";break;
		}
		 return aggregateTypeString;
	}
	
	public void setAggregationType(int anAggregationType){
		aggregationType= anAggregationType;
		isAggregated=true;
	}
	
	public boolean isAggregated(){
		return isAggregated;
	}
	
	/**Restitituisce una clone di questo oggetto posto che esso implementa l'interfaccia Cloneable
	 * Il metodo clone() è fornito dalla classe Object
	 * @return un "clone" di questo oggetto
	 */
	public Attribute cloneAttribute(){
		Attribute newAttribute=null;
		try {
			 newAttribute = (Attribute) this.clone();
		} catch (CloneNotSupportedException e) {
			
			e.printStackTrace();
		}
		return newAttribute;
	}
	
	public int getSQLAtributeType(){
		return this.attributeTypeSQL;
	}
	
	public void setAttributeName(String anAttributeName){
		this.attributeName=anAttributeName;
	}
	
	public String getSQLAtributeTypeString(){
		String SQLTypeString= new String();
		switch(attributeTypeSQL){
			
			case 1: SQLTypeString="CHAR";break;
			case 2: SQLTypeString="NUMERIC";break;
			case 3: SQLTypeString="DECIMAL";break;
			case 4: SQLTypeString="INTEGER";break;
			case 5: SQLTypeString="SMALLINT";break;
			case 6: SQLTypeString="FLOAT";break;
			case 7: SQLTypeString="REAL";break;
			case 8: SQLTypeString="DOUBLE";break;
			case 12: SQLTypeString="VARCHAR";break;
			case 91: SQLTypeString="DATE";break;
			case 92: SQLTypeString="TIME";break;
			case -1: SQLTypeString="LONGVARCHAR";break;
			case -5: SQLTypeString="BIGINT";break;
			case -6: SQLTypeString="TINYINT";break;
						
		}
		return SQLTypeString;
	}
	
	public void setName(String anAttributeName){
		this.attributeName=anAttributeName;
	}

	public String toSQL(){
		String name;
		if(this.isAggregated){
//			The Attribute is used in the aggregate queries
			name=this.toSQLAggregateType()+"("+this.getParentTable().getTableName()+"."+this.getAttributeName()+")"+" ";
		}else{
//			The Attribute is used in the selection, join and projection from the query
			name=this.getParentTable().getTableName()+"."+this.getAttributeName()+" ";
		}
		return name;
	}
	
	public Element getXMLRepresentation(Document doc){
		
		Element XMLAttribute=getXMLRepresentation(doc,"attribute");
				
		return XMLAttribute;
	}
	
	public int extractValues() throws SQLException{
		
		int numOfDistinctValues=0;
		
		//Query per il conteggio dei valori distinti
		TextBasedQuery query= new TextBasedQuery();
		String queryString= "SELECT COUNT(DISTINCT "+attributeName+") "+
			"FROM "+parentTable.getTableName();
		query.setText(queryString);
		ResultSet rowsQuery=null;
		Statement queryStatement = Database.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		try{
			rowsQuery=queryStatement.executeQuery(query.toSQL());
			
			while(rowsQuery.next()){
				numOfDistinctValues=Integer.parseInt(rowsQuery.getString(1));
			}
		}finally{
			if(rowsQuery!=null){
				rowsQuery.close();
			}
			queryStatement.close();
		}
		return numOfDistinctValues;
	}
	
	
	public Element getXMLRepresentation(Document doc,String tag){
		Element attributeElement=doc.createElement(tag);
		
		Element attributeNameElement=doc.createElement("attributeName");
		Text attributeNameText=doc.createTextNode(this.attributeName);
		attributeNameElement.appendChild(attributeNameText);
		attributeElement.appendChild(attributeNameElement);
	
		Element attributeTypeElement=doc.createElement("attributeType");
		Text attributeTypeText=doc.createTextNode(Short.toString(attributeType));
		attributeTypeElement.appendChild(attributeTypeText);
		attributeElement.appendChild(attributeTypeElement);
		
		Element primaryKeyElement=doc.createElement("primaryKey");
		Text primaryKeyText=doc.createTextNode(this.isPrimaryKey==true?"true":"false");
		primaryKeyElement.appendChild(primaryKeyText);
		attributeElement.appendChild(primaryKeyElement);
		
		Element tableNameElement=doc.createElement("tableName");
		Text tableNameText=doc.createTextNode(this.parentTable.getTableName());
		tableNameElement.appendChild(tableNameText);
		attributeElement.appendChild(tableNameElement);
		
		return attributeElement;
	}
	
	
	public boolean isCompatible(Element attributeElement){
		boolean compatible=true;
		
		String attributeNameFromElement=((Text)(attributeElement.getElementsByTagName("attributeName").item(0)).getFirstChild()).getData().trim();
		String attributeParentTableNameFromElement=((Text)(attributeElement.getElementsByTagName("tableName").item(0)).getFirstChild()).getData().trim();
		String attributeTypeFromElement=((Text)(attributeElement.getElementsByTagName("attributeType").item(0)).getFirstChild()).getData().trim();
		
		if(!attributeNameFromElement.equals(attributeName) || !attributeParentTableNameFromElement.equals(parentTable.getTableName())||!attributeTypeFromElement.equals(Short.toString(attributeType)))
			compatible=false;
		
		return compatible;
	}


	public void setType(int type) {
		this.attributeType=(short)type;
	}

}
