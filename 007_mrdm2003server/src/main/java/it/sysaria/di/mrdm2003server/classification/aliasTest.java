/*
 * Builds one counting query by hand to exercise table aliases: it projects the molecule primary
 * key and joins two separate aliases of the atom table. Each alias gets its own copy of every atom
 * relationship. A condition on bond.type is then added. The program prints the generated SQL and
 * the row count, then closes the PostgreSQL connection.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.AliasTable;
import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Condition;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.dataaccess.Query;
import it.sysaria.di.mrdm2003server.dataaccess.Relationship;
import it.sysaria.di.mrdm2003server.dataaccess.Table;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Test per la gestione degli Alias delle tabelle
 * 
 */
public class aliasTest {

	public aliasTest() {
	}

	public static void main(String[] args) {
		Database d = new Database();
		try {

			// args: host:port, user, password, database of the PostgreSQL server.
			d.openDBPostGresConnection(args[0], args[1], args[2], args[3]);
	
			ElaboratedSchema e = d.createElaboratedSchema("MRDM");

			int queryHandler = d.addQuery();
			Query q = d.getQuery(queryHandler);

			Table molecule = e.getTable("molecule");
			Attribute moleculeID = molecule.getPrimaryKey();

			q.addProjection(moleculeID);

			Table atom = e.getTable("atom");

			// Two AliasTable wrappers over the same atom table let the query refer to atom twice;
			// each relationship of atom is mapped through both, so each copy joins on its own.
			AliasTable a1 = new AliasTable(atom);
			AliasTable a2 = new AliasTable(atom);
		
			ArrayList atomRelationships  = atom.getRelationships();
			Iterator atomRelationshipIterator = atomRelationships.iterator();
			while (atomRelationshipIterator.hasNext()) {
				Relationship extractRel = (Relationship)atomRelationshipIterator.next();
				Relationship r1 = a1.getAssociatedRelationship(extractRel);
				Relationship r2 = a2.getAssociatedRelationship(extractRel);
				q.addJoinCondition(r1);
				q.addJoinCondition(r2);
			} 

		
			Attribute type = e.getAttribute("bond", "type");
			// Operator code 5 is the one StructuralFeature and TargetAttribute use for their
			// target==value conditions.
			Condition typeCon = new Condition(type, 5, new Integer(51));
			q.addCondition(typeCon);

			System.out.println("****************************************************");
			System.out.print("Query costruita ");
			System.out.println(q.toSQL());
			// Any exception from the connection, the schema lookup or the query reaches the catch
			// below, which prints it.
			int c =q.getCount();
			System.out.println("****************************************************");
			System.out.print("Risultato "+c);

			e.getAttribute("molecule","label");

			d.closeDBConnection();
		} catch (Exception e) {
			System.out.println("-----------------------------");
			System.out.println("Si è verificata un'eccezione");
			System.out.println("-----------------------------");
			e.printStackTrace();
		}
	}
}
