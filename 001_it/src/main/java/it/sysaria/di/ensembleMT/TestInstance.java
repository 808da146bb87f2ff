/*
 * Holds one predicted row: its id, the category labels and a probability list, tied to a target
 * Attribute from which getTargetTable reads the relation.
 */
package it.sysaria.di.ensembleMT;

import java.util.List;

/**
 * Questa classe rappresenta una riga o istanza con la predizione prodotta
 * su di essa.
 *
 */
public class TestInstance {

	private Attribute targetAttribute;
	private List<String> categories;
	private String idInstance;
	/**
	 * probs follow category order, so probs.get(i) belongs to categories.get(i). Instances loaded
	 * from one file share the same categories list object.
	 */
	private List<Double> probs;
	
	public TestInstance(Attribute targetAttribute, List<String> categories,
			String id, List<Double> probs) {
		this.targetAttribute = targetAttribute;
		this.categories = categories;
		this.idInstance = id;
		this.probs = probs;
	}

	public Relation getTargetTable() {
		return this.targetAttribute.getRelation();
	}
	
	public Attribute getTargetAttribute() {
		return this.targetAttribute;
	}

	public void setTargetAttribute(Attribute targetAttribute) {
		this.targetAttribute = targetAttribute;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public String getIdInstance() {
		return idInstance;
	}

	public void setIdInstance(String idInstance) {
		this.idInstance = idInstance;
	}

	public List<Double> getProbs() {
		return probs;
	}

	public void setProbs(List<Double> probs) {
		this.probs = probs;
	}
	
	@Override
	public String toString() {
		// For id 17, categories [yes, no] and probs [0.8, 0.2], this gives "17([yes, no]):[0.8,
		// 0.2]".
		return this.idInstance + "(" + this.categories + "):" + this.probs;
	}
	
}
