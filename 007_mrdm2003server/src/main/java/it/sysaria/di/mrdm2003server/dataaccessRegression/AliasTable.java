/*
 * Builds an aliased copy of a table whose query name is "T" followed by a number from a static
 * counter shared by every instance. The copying constructors clone each attribute, make the clones
 * belong to the alias, and rebuild each relationship so that its end on the original table uses
 * the alias and its cloned attributes. A map from original relationships to rebuilt ones lets
 * callers swap in the copies. Since the counter is static, its value depends on every earlier
 * alias; resetAliasNumber starts the numbering again from "T0".
 */
package it.sysaria.di.mrdm2003server.dataaccessRegression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AliasTable extends Table {

	String alias;
	/**
	 * Next number to hand out; createNewAlias returns "T" plus this value and then increments it.
	 */
	static int lastAliasNumber = 0;

	public static int getLastAliasNumber() {
		return lastAliasNumber;
	}

	/**
	 * Keys are the original table's relationships and values are their rebuilt copies;
	 * getAssociatedRelationship reads it.
	 */
	private HashMap relationshipMap = new HashMap();

	/**
	 * Copies the table exactly as the next constructor does, but takes the alias most recently
	 * handed out instead of a new one, so two copies can share a name.
	 */
	public AliasTable(Table originalTable, boolean previousAlias) {

		super(originalTable.getSuperTableName());

		ArrayList originalAttributeList = originalTable.getAttributes();
		ArrayList originalRelationshipList = originalTable.getRelationships();
		ArrayList newAttributeList = new ArrayList();
		ArrayList newRelationshipList = new ArrayList();
		HashMap attributeMap = new HashMap();

		Iterator attributeIterator = originalAttributeList.iterator();
		while (attributeIterator.hasNext()) {
			Attribute oldAttribute = (Attribute) attributeIterator.next();
			Attribute newAttribute = oldAttribute.cloneAttribute();
			newAttribute.setParentTable(this);
			newAttributeList.add(newAttribute);
			attributeMap.put(oldAttribute, newAttribute);
		}

		Iterator relationshipIterator = originalRelationshipList.iterator();

		while (relationshipIterator.hasNext()) {
			Relationship oldRelationship = (Relationship) relationshipIterator.next();
			Relationship newRelationship;
			// If the relationship points back at the original table, the rebuilt one points at
			// this alias and uses the cloned source attribute; otherwise the cloned destination
			// attribute is used. An attribute absent from attributeMap yields null.
			if (oldRelationship.getTable().equals(originalTable)) {
				Attribute newSourceAttribute = (Attribute) attributeMap.get(oldRelationship.getSourceAttribute());
				newRelationship = new Relationship(this, oldRelationship.getAttribute(), newSourceAttribute);
			} else {
				Attribute newDestinationAttribute = (Attribute) attributeMap.get(oldRelationship.getAttribute());
				newRelationship = new Relationship(oldRelationship.getTable(), newDestinationAttribute, oldRelationship
						.getSourceAttribute());
			}
			newRelationshipList.add(newRelationship);
			relationshipMap.put(oldRelationship, newRelationship);
		}

		setAttributeList(newAttributeList);
		setRelationshipsTable(newRelationshipList);
		// With the counter at 4, this gives "T3" and leaves the counter at 4.
		alias = createSameAlias();
	}

	/**
	 * Same copying as above, but takes a fresh alias: with the counter at 3, the alias is "T3" and
	 * the counter becomes 4.
	 */
	public AliasTable(Table originalTable) {

		super(originalTable.getSuperTableName());

		ArrayList originalAttributeList = originalTable.getAttributes();
		ArrayList originalRelationshipList = originalTable.getRelationships();
		ArrayList newAttributeList = new ArrayList();
		ArrayList newRelationshipList = new ArrayList();
		HashMap attributeMap = new HashMap();

		Iterator attributeIterator = originalAttributeList.iterator();
		while (attributeIterator.hasNext()) {
			Attribute oldAttribute = (Attribute) attributeIterator.next();
			Attribute newAttribute = oldAttribute.cloneAttribute();
			newAttribute.setParentTable(this);
			newAttributeList.add(newAttribute);
			attributeMap.put(oldAttribute, newAttribute);
		}

		Iterator relationshipIterator = originalRelationshipList.iterator();

		while (relationshipIterator.hasNext()) {
			Relationship oldRelationship = (Relationship) relationshipIterator.next();
			Relationship newRelationship;
			if (oldRelationship.getTable().equals(originalTable)) {
				Attribute newSourceAttribute = (Attribute) attributeMap.get(oldRelationship.getSourceAttribute());
				newRelationship = new Relationship(this, oldRelationship.getAttribute(), newSourceAttribute);
			} else {
				Attribute newDestinationAttribute = (Attribute) attributeMap.get(oldRelationship.getAttribute());
				newRelationship = new Relationship(oldRelationship.getTable(), newDestinationAttribute, oldRelationship
						.getSourceAttribute());
			}
			newRelationshipList.add(newRelationship);
			relationshipMap.put(oldRelationship, newRelationship);
		}

		setAttributeList(newAttributeList);
		setRelationshipsTable(newRelationshipList);
		alias = createNewAlias();
	}

	public AliasTable(String tableName) {
		super(tableName);
		alias = createNewAlias();
	}

	/**
	 * A base table name "A" with alias "T2" yields "A T2".
	 */
	public String getTableNameWithAlias() {
		String nameWithAlias = super.getTableName() + " " + this.alias;
		return nameWithAlias;
	}

	/**
	 * Returns the alias, so callers asking for a table name get "T2" rather than the base name.
	 */
	@Override
	public String getTableName() {
		return this.alias;
	}

	@Override
	public String getSuperTableName() {
		return super.getTableName();
	}

	public String getParentTableName() {
		return super.getTableName();
	}

	/**
	 * Returns null for a relationship that did not come from the table this alias was copied from.
	 */
	public Relationship getAssociatedRelationship(Relationship oldRelationship) {
		Relationship newRelationship = (Relationship) relationshipMap.get(oldRelationship);
		return newRelationship;
	}

	public String createNewAlias() {
		String newAlias = "T" + new Integer(lastAliasNumber).toString();
		lastAliasNumber++;
		return newAlias;
	}

	// reuses the alias most recently handed out
	private String createSameAlias() {
		// Steps back to the last number issued, builds its name, then restores the counter, so the
		// value ends where it began.
		lastAliasNumber--;
		String newAlias = "T" + new Integer(lastAliasNumber).toString();
		lastAliasNumber++;
		return newAlias;
	}

	public static void decreaseAliasNumber() {
		lastAliasNumber--;
	}

	public static void increaseAliasNumber() {
		lastAliasNumber++;
	}

	public void setAlias(String newAlias) {
		this.alias = newAlias;
	}

	public static void resetAliasNumber() {
		lastAliasNumber = 0;
	}

	/**
	 * Stops at the first entry whose base name matches; if none matches, the last entry visited is
	 * returned, and an empty list gives null.
	 */
	public static AliasTable getAliasTable(String nameOriginalTable, ArrayList aliasTableList) {
		AliasTable currentAliasTable = null;
		boolean found = false;
		Iterator aliasTableIterator = aliasTableList.iterator();
		while (aliasTableIterator.hasNext() && (!found)) {
			currentAliasTable = (AliasTable) aliasTableIterator.next();
			if (currentAliasTable.getSuperTableName().equals(nameOriginalTable)) {
				found = true;
			}
		}

		return currentAliasTable;
	}

}
