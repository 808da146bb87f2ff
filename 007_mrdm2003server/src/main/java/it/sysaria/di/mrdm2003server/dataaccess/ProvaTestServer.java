/*
 * Command-line check that opens an Oracle connection from four arguments, builds an elaborated
 * schema named MRDM, marks attribute X2 of table T0 as its target, saves it, and prints every
 * table's attributes and relationships. The connection is reached through the static
 * Database.getConnection(), so each step shares it and the finally block closes it. Any failure,
 * including fewer than four arguments, is caught and printed instead of leaving main.
 */
package it.sysaria.di.mrdm2003server.dataaccess;

import java.util.ArrayList;
import java.util.Iterator;

public class ProvaTestServer {
public static final String FILE_NAME = "./archivi/schema.dat";

public ProvaTestServer() {
}

/**
 * Test dello schema elaborato
 * @param args
 */
 public static void main(String[] args) {
         Database database= new Database();
         try {
         
       
		 // args: host:port, user, password, SID of the Oracle server.
		 database.openDBConnection(args[0],args[1],args[2],args[3]);
         // Creating and closing a statement at once makes a connection that is missing or unusable
         // fail here, before any schema work, and jumps to the catch.
         Database.getConnection().createStatement().close();
		 ElaboratedSchema elSchema= database.createElaboratedSchema("MRDM");
		 Database.getConnection().getMetaData();
		 elSchema.getTable("T0");
		 Attribute aTargetAttribute=elSchema.getAttribute("T0","X2");
		 // The target is set before saveElaboratedSchema is called.
		 elSchema.setTargetAttribute(aTargetAttribute);
		 database.saveElaboratedSchema(elSchema);
		 System.out.println("Tables");
		 ArrayList tables=elSchema.getTables();
		 Iterator itTables=tables.iterator();
		 while (itTables.hasNext())
		 {
		 	
			// The lists are raw, so each element is cast; a wrong element type throws
			// ClassCastException into the catch.
			Table currentTable=(Table)itTables.next();
			ArrayList attributes=currentTable.getAttributes();
			ArrayList relationships=currentTable.getRelationships();
			
			// Scriviamo gli attributi e le relazioni della tabella corrente
			System.out.println("Table name -------------------------- :".concat(String.valueOf(String.valueOf(currentTable.getTableName()))));
			System.out.println("Attributes -------------- :");
			
			Iterator itAttributes=attributes.iterator();
			while (itAttributes.hasNext())
			{
				Attribute currentAttribute=(Attribute)itAttributes.next();
				System.out.println("Attribute Name: ".concat(String.valueOf(String.valueOf(currentAttribute.getAttributeName()))));
				System.out.println("Attribute Type: ".concat(String.valueOf(String.valueOf(currentAttribute.getAttributeType()))));
				if (currentAttribute.isPrimaryKey())
					System.out.println("E' chiave: ");
				
			}

			System.out.println("Relazioni -------------- :");
					
			Iterator itRelationships=relationships.iterator();
			while (itRelationships.hasNext())
			{
				Relationship currentRelationship=(Relationship)itRelationships.next();
				System.out.println("Source TABLE: ".concat(String.valueOf(String.valueOf(currentRelationship.getTable().getTableName()))));
				System.out.println("Destination ATTRIBUTE: ".concat(String.valueOf(String.valueOf(currentRelationship.getAttribute().getAttributeName()))));
				System.out.println("\n");
			}
			
		 }	
		 
		 int i=5;
		 		
		
		 
         } catch(Exception ex) 
		 {
			ex.printStackTrace();
		 } 
		 finally
		 {
			try {
				// The connection may be null if opening failed, so it is checked before closing.
				if (Database.getConnection()!=null)
					Database.getConnection().close();
			} catch(Exception closeEx) {
				closeEx.printStackTrace();
			}
		 }
    }
}
