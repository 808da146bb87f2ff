/*
 * Models one path from the target table through a chain of structural features, each built from a
 * relationship group and ending at lastTable, optionally completed by a property on an attribute
 * of that table. Features grow by cloning. cloneFeature copies the structural list so branches
 * diverge independently; addStructuralFeature then extends the path, or addProperty completes it.
 * tablesCardinalityProduct starts as the target row count, is multiplied by each added table's row
 * count, and is handed to each new StructuralFeature. A new structural feature is chained to the
 * previous one unless its relationships start at the target table.
 */
package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Database;
import it.sysaria.di.mrdm2003server.dataaccess.Query;
import it.sysaria.di.mrdm2003server.dataaccess.Relationship;
import it.sysaria.di.mrdm2003server.dataaccess.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class FirstOrderFeature implements Cloneable {

	private Table lastTable;
	private Property property;
	private TargetAttribute target;
	private ArrayList structuralFeatureList = new ArrayList();
	private int pathLen;
	/**
	 * Running product of row counts along the path; for example, 100 target rows followed by a
	 * 20-row table give 2000.
	 */
	private long tablesCardinalityProduct;
	private Database database;

	/**
	 * Bare instance used by cloneFeature, which fills every field itself.
	 */
	public FirstOrderFeature() {
	}

	/**
	 * Starts a path at the target table with length 0 and no structural features, seeding the
	 * product with a count over the target primary key.
	 */
	public FirstOrderFeature(Table targetTable, TargetAttribute aTarget, Database aDatabase) throws SQLException {
		lastTable = targetTable;
		database = aDatabase;
		target = aTarget;
		pathLen = 0;

		int targetCardinalityHandler = aDatabase.addQuery();
		Query targetCardinalityQuery = aDatabase.getQuery(targetCardinalityHandler);
		targetCardinalityQuery.addProjection(aTarget.getTarget().getParentTable().getPrimaryKey());

		tablesCardinalityProduct = targetCardinalityQuery.getCount();
	}

	public Table getLatsTable() {
		return lastTable;
	}

	/**
	 * At the target table the property is built from the target alone. Elsewhere it is tied to the
	 * last structural feature, which exists because only addStructuralFeature moves lastTable.
	 */
	public void addProperty(Attribute currentAttribute, Object currentValue, int distinctValues) throws SQLException {
		if (lastTable.equals(target.getTarget().getParentTable())) {
			property = new Property(currentAttribute, currentValue, distinctValues, target, database);
		} else {
			StructuralFeature lastStructuralFeature = (StructuralFeature) structuralFeatureList
					.get(structuralFeatureList.size() - 1);
			property = new Property(currentAttribute, currentValue, distinctValues, target, lastStructuralFeature,
					database);
		}
	}

	/**
	 * Moves lastTable to the parent table of the group's first relationship attribute. It counts
	 * that table's rows by projecting its first attribute and multiplies them into the product
	 * before building the structural feature.
	 */
	public StructuralFeature addStructuralFeature(ArrayList relationshipGroup) throws SQLException {
		StructuralFeature newStructuralFeature;
		lastTable = ((Relationship) relationshipGroup.get(0)).getAttribute().getParentTable();

		int tableCardinalityHandler = database.addQuery();
		Query tableCardinalityQuery = database.getQuery(tableCardinalityHandler);
		tableCardinalityQuery.addProjection((Attribute) lastTable.getAttributes().get(0));

		int tableCardinality = tableCardinalityQuery.getCount();
		tablesCardinalityProduct *= tableCardinality;

		// il constructor di strutturalFeature deve essere differenziato qualora
		// esistesse una
		// relazione tra due tabelle diverse dalla tabella target

		if (((Relationship) relationshipGroup.get(0)).getTable().equals(target.getTarget().getParentTable())) {
			System.out.println("******************************************");
			System.out.println("...adding a relation to the target table");
			newStructuralFeature = new StructuralFeature(relationshipGroup, target, database, tablesCardinalityProduct);
		} else {
			System.out.println("******************************************");
			System.out.println("...adding a relation to a non-target table");
			StructuralFeature lastStructuralFeature = (StructuralFeature) structuralFeatureList
					.get(structuralFeatureList.size() - 1);
			newStructuralFeature = new StructuralFeature(relationshipGroup, target, lastStructuralFeature, database,
					tablesCardinalityProduct);
		}
		structuralFeatureList.add(newStructuralFeature);

		return newStructuralFeature;
	}

	/**
	 * The structural list is a new ArrayList over the same StructuralFeature objects, so appending
	 * to the clone leaves the original path intact. property is shared, but addProperty replaces
	 * it rather than mutating it.
	 */
	public FirstOrderFeature cloneFeature() {
		FirstOrderFeature clonedFeature;

		clonedFeature = new FirstOrderFeature();
		clonedFeature.database = database;
		clonedFeature.lastTable = lastTable;
		clonedFeature.property = property;
		clonedFeature.pathLen = pathLen;
		clonedFeature.structuralFeatureList = (ArrayList) structuralFeatureList.clone();
		clonedFeature.target = target;
		clonedFeature.tablesCardinalityProduct = tablesCardinalityProduct;

		return clonedFeature;
	}

	/**
	 * Dereferences property, so only features completed by addProperty can be serialized;
	 * ClassificationModel serializes only those.
	 */
	public Element getXMLRepresentation(Document doc) {
		// root element

		Element featureElement = doc.createElement("firstOrderFeature");

		Element structuralFeaturesListElement = doc.createElement("structuralFeaturesList");
		featureElement.appendChild(structuralFeaturesListElement);

		Iterator structuralFeaturesIterator = structuralFeatureList.iterator();
		while (structuralFeaturesIterator.hasNext()) {
			StructuralFeature currentFeature = (StructuralFeature) structuralFeaturesIterator.next();

			Element structuralFeatureElement = currentFeature.getXMLRepresentation(doc);
			structuralFeaturesListElement.appendChild(structuralFeatureElement);
		}

		featureElement.appendChild(property.getXMLRepresentation(doc));

		Element pathLenElement = doc.createElement("pathLen");
		Text pathLenText = doc.createTextNode(Integer.toString(pathLen));
		pathLenElement.appendChild(pathLenText);
		featureElement.appendChild(pathLenElement);

		Element lastTableElement = doc.createElement("lastTable");
		Text lastTableText = doc.createTextNode(lastTable.getTableName());
		lastTableElement.appendChild(lastTableText);
		featureElement.appendChild(lastTableElement);

		return featureElement;

	}

	public int getPathLen() {
		return pathLen;
	}

	public void incPathLen() {
		pathLen++;
	}

	/**
	 * Fails on an empty path; extractIntervals calls it only when pathLen is not 0, and pathLen
	 * rises with each structural feature added.
	 */
	public StructuralFeature getLastStructuralFeature() {
		return (StructuralFeature) structuralFeatureList.get(structuralFeatureList.size() - 1);
	}
}
