/*
 * Turns extensionally defined concepts into a subsumption hierarchy written into a KB. The
 * constructor wraps each concept in a Tree. buildHierarchy then links trees by containment, takes
 * the trees no other tree contains as roots, and walks down from each, adding inclusion axioms.
 * main and testIt load concepts from text files and only time the linking step.
 */
package it.sysaria.di.dl.hierachybuilding;

import it.sysaria.di.alcn.AndConceptDescription;
import it.sysaria.di.alcn.AtomicConcept;
import it.sysaria.di.alcn.Concept;
import it.sysaria.di.alcn.ConceptSet;
import it.sysaria.di.dl.kb.InclusionConcepts;
import it.sysaria.di.dl.kb.KB;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class HierarchyBuilder {

	/**
	 * One Tree per input concept; checkInclusion sorts this array in place and links its entries.
	 */
	private Tree[] trees;

	public HierarchyBuilder(Collection collection) {
		this.trees = new Tree[collection.size()];
		int i = 0;
		for (Iterator ite = collection.iterator(); ite.hasNext();)
			trees[i++] = Tree.getInstance((ConceptByExtension)ite.next());
	}

	private void checkInclusion() {
		// preorder the sets
		Arrays.sort(trees);

		// Containment is only tested with the container at a lower index, so the sort decides
		// which pairs are compared; walking i downward means every later tree is already linked
		// when i is reached.
		for (int i = trees.length - 1; i > -1; i--) {
			for (int j = i - 1; j > -1; j--) {
				if (trees[j].contains(trees[i])) {
					// Example: if trees[0] contains trees[1] and trees[2], and trees[1] contains
					// trees[2], then at i=1 trees[0] drops trees[2] and keeps only trees[1], while
					// trees[2] keeps both in includedIn.
					trees[j].getIncludes().removeAll(trees[i].getIncludes());
					trees[j].getIncludes().add(trees[i]);
					trees[i].getIncludedIn().add(trees[j]);
				}
			}
		}
	}
	
	public BasicHierarchy buildHierarchy(KB aKB) {
		checkInclusion();

		List list = new ArrayList();

		for (int i = 0; i < trees.length; i++)
			if (trees[i].getIncludedIn().size() == 0)
				list.add(trees[i]);
		Tree tree = null;

		for(int i = 0; i < list.size(); i ++) {
			tree = (Tree)list.get(i);
			// Only roots start with hasSuperClass false; every descendant is visited with true.
			addSubTreeToModel(tree, false, aKB);
		}	
		
		// The hierarchy holds only the roots, and its constructor computes disjointness on each.
		return new BasicHierarchy((Tree[]) list.toArray(new Tree[list.size()]));
	}

	/**
	 * Adds the inclusion axiom of the given node to the KB and then recursively
	 * does the same for all its sub-nodes. A root node is included in the top
	 * concept, any other node in the conjunction of its superclasses.
	 */
	private void addSubTreeToModel(Tree theTreeToAdd, boolean hasSuperClass, KB aKB) {
		ConceptByExtension aConceptByExtension= theTreeToAdd.getConcept();
		// base case
		if(!hasSuperClass) {
			Concept aConcept = AtomicConcept.create(aConceptByExtension.getSymbolicName());

			// only added if it is not a trivial axiom
			InclusionConcepts anInclusion = InclusionConcepts.create(aConcept, AtomicConcept.TOP); 
			if (!anInclusion.isTrivial()) 
				aKB.add(anInclusion);

			Set subclasses = theTreeToAdd.getIncludes();

			for(Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
				addSubTreeToModel((Tree)iterator.next(), true, aKB);
			}
		}
		else {
			// starting from the superclasses, to construct the right hand
			ConceptSet cs = new ConceptSet(); 
			// Every tree recorded in includedIn becomes a conjunct, so in the example above
			// trees[2] gets both names before normalize runs.
			for(Iterator superClassesIterator = theTreeToAdd.getIncludedIn().iterator(); superClassesIterator.hasNext();) {
				Tree aTree = (Tree)superClassesIterator.next();
				ConceptByExtension aSuperClassByExtension= aTree.getConcept();
				Concept aSuperClassConcept = AtomicConcept.create(aSuperClassByExtension.getSymbolicName());
				cs.add(aSuperClassConcept);
			}
			// construct the right hand as a normalized conjunction
			Concept aConcept = AndConceptDescription.create(cs).normalize();
			// construct the inclusion with the concept name as left hand
			InclusionConcepts anInclusion = InclusionConcepts.create(AtomicConcept.create(aConceptByExtension.getSymbolicName()), aConcept );
			aKB.add(anInclusion);
			Set subclasses = theTreeToAdd.getIncludes();
			for(Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
				// A tree with several direct containers is reached once through each, so its axiom
				// is built once per path.
				addSubTreeToModel((Tree)iterator.next(), true, aKB);
			}
			// Stored after the whole subtree is processed; roots never get a definition here.
			theTreeToAdd.setDefinition(anInclusion);
			
		}
		
	}

	
	
	private void execute(){
		System.out.println("Number of sets: " + trees.length);

		// min is seeded from trees[0], so an empty array throws ArrayIndexOutOfBoundsException.
		long sum = 0; int max = 0;int  min = trees[0].getElement().size ();
		for(int i = 0; i < trees.length; i ++) {
			sum += trees[i].getElement().size ();
			if (max < trees[i].getElement().size ()) max = trees[i].getElement().size ();
			if (min > trees[i].getElement().size ()) min = trees[i].getElement().size ();
		}
		// Integer division: sizes 3, 4 and 4 give 11/3 = 3.
		System.out.println("Medium number of elements per set: " + (sum/trees.length));
		System.out.println("Max and min number of elements: " + max + " " + min);

		System.out.print("Ordering and checking inclusions... ");
		// Only checkInclusion is timed, in milliseconds, and no KB is involved.
		long t1 = System.currentTimeMillis();
		checkInclusion();
		System.out.println("done: " + (System.currentTimeMillis() - t1));
	}
	public static void main(String[] args) {
		for(int i =0; i < args.length; i++)
			testIt(args[i]);
	}

	public static void testIt(String fileName){
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			String buffer = reader.readLine();
			Set sets = new HashSet();
			while (buffer != null) {
				// Each distinct character is kept once, so the line "aab" yields {a, b}.
				Set set = new TreeSet();
				for(int i = 0; i < buffer.length(); i ++)
					set.add(new Character(buffer.charAt(i)));
				// Empty lines are skipped. Each set is named by its line; identical lines collapse
				// into one.
				if (set.size() > 0) sets.add(new ConceptByExtension(buffer, set));
				buffer = reader.readLine();
			}
			HierarchyBuilder inclusion = new HierarchyBuilder(sets);
			inclusion.execute();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
