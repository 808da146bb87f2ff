/*
 * Loads a tab-separated prediction file into TestInstance objects for one target attribute and
 * keeps them as a list. readProbs is the entry point: it reads the category header, then one
 * instance per following line, and wraps the result in a new TestSet.
 */
package it.sysaria.di.ensembleMT;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Questa classe rappresenta l'insieme di predizioni di uno specifico 
 * attributo target di una relazione target. Cioè è possibile memorizzare
 * tutte le predizioni prodotte da MrSBC per un particolare attributo e una
 * relazione target.
 *
 */
public class TestSet {

	private Attribute targetAttribute;
	private List<TestInstance> testSet = new ArrayList();
	
	/**
	 * The first line's second tab field is a bracketed list such as "[yes, no]", and its first
	 * field is ignored. Later lines look like "17\t[0.8, 0.2]". A line without a tab throws
	 * ArrayIndexOutOfBoundsException. An IOException while reading is printed, and the instances
	 * read so far are still returned.
	 */
	public static TestSet readProbs(Attribute targetAttribute, String fileName)
			throws IOException {
		List<TestInstance> testSet = new ArrayList<>();
		List<String> categories = new ArrayList<>();

		BufferedReader in = new BufferedReader(new FileReader(fileName));
		String lineData;
		boolean isFirstLine = true;

		try {
			while ((lineData = in.readLine()) != null) {
				String split[] = lineData.split("\t");

				// Brackets are stripped and items are split on comma plus space, so values must be
				// separated by exactly ", ".
				if (isFirstLine) {
					// acquisizione categorie
					split = split[1].replaceAll("\\[", "").replaceAll("\\]",
							"").split(", ");
					for (int i = 0; i < split.length; i++) {
						categories.add(split[i]);

					}
					isFirstLine = false;
				} else {
					String currentId = split[0];
					List<Double> probs = new ArrayList<Double>();
					// acquisizione delle probabilita'
					split = split[1].replaceAll("\\[", "").replaceAll("\\]", "")
							.split(", ");
					for (int i = 0; i < split.length; i++) {
						probs.add(Double.parseDouble(split[i]));
					}

					// Every instance receives the same categories list, filled once from the
					// header.
					TestInstance testInstance = new TestInstance(targetAttribute,
							categories, currentId, probs);
					testSet.add(testInstance);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in finally, even after a read error.
			in.close();
		}

		TestSet t = new TestSet(targetAttribute, testSet);
		return t;
	}
	
	public TestSet(Attribute targetAttribute, List<TestInstance> testSet) {
		this.targetAttribute = targetAttribute;
		this.testSet = testSet;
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

	public List<TestInstance> getTestSet() {
		return testSet;
	}

	public void setTestSet(List<TestInstance> testSet) {
		this.testSet = testSet;
	}
	
	@Override
	public String toString() {
		return "TEST-SET:\n" + this.targetAttribute + "\n" +
				Arrays.asList(this.testSet);
	}
	
}
