/*
 * Command-line run that opens an Oracle connection from four arguments and builds the elaborated
 * schema of "MRDM". It marks column X2 of table T0 as the target attribute, saves the schema
 * through Database, and then prints every table's attributes, with type and primary-key mark, and
 * its relationships. Any exception stops the run and only its stack trace is printed.
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.util.ArrayList;
import java.util.Iterator;

public class ProvaTestServer
{
    public final static String FILE_NAME = "./archivi/schema.dat";

    /*
     * Here we use Database to open a connection and retrieve all tables and columns of a DB.
     */
    public static void main( String[] args )
    {
        Database database = new Database();

        try
        {
            // Database.getConnection is static, so the connection opened here is also the one
            // Query.getResultset uses later.
            // args: host:port, user, password, SID of the Oracle server.
            database.openDBConnection(args[0],args[1],args[2],args[3]);
            Database.getConnection().createStatement();
            ElaboratedSchema elSchema = database.createElaboratedSchema("MRDM");
            Database.getConnection().getMetaData();
            elSchema.getTable("T0");
            // The lookup ignores case. If T0 is not in the schema, getAttribute throws
            // NullPointerException, which the catch block below reports.
            Attribute targetAttribute = elSchema.getAttribute("T0","X2");
            elSchema.setTargetAttribute(targetAttribute);
            // The schema is saved before anything is printed, so the listing shows the same state
            // that was written.
            database.saveElaboratedSchema(elSchema);
            
            System.out.println("Tables");
            ArrayList tables = elSchema.getTables();
            Iterator itTables =tables.iterator();
            
            while(itTables.hasNext())
            {
                Table currentTable = (Table)itTables.next();
                ArrayList attributes = currentTable.getAttributes();
                ArrayList relationships = currentTable.getRelationships();
                System.out.println("Table name -------------------------- :"+currentTable.getTableName());
                System.out.println("Attributes -------------- :");
                Iterator itAttributes = attributes.iterator();

                while(itAttributes.hasNext())
                {
                    Attribute currentAttribute = (Attribute)itAttributes.next();
                    System.out.println("Attribute Name: "+currentAttribute.getAttributeName());
                    System.out.println("Attribute Type: "+currentAttribute.getAttributeType());

                    if(currentAttribute.isPrimaryKey() )
                    {
                        System.out.println("E' chiave: ");
                    }
                }

                System.out.println("Relazioni -------------- :");
                Iterator itRelationships = relationships.iterator();

                // Each relationship is registered on both tables it joins, so a foreign key is
                // printed under both the referenced table and the referencing table.
                while(itRelationships.hasNext())
                {
                    Relationship currentRelationship = (Relationship)itRelationships.next();
                    // The "Source TABLE" is the referenced, primary-key side, and the "Destination
                    // ATTRIBUTE" is the foreign-key column.
                    System.out.println("Source TABLE: "+currentRelationship.getTable().getTableName());
                    System.out.println("Destination ATTRIBUTE: "+ currentRelationship.getAttribute().getAttributeName());
                    System.out.println("\n");
                }
            }
            int i = 5;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    } //End main

}   //End Class
