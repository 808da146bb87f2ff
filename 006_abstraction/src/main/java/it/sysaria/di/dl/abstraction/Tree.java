package it.sysaria.di.dl.abstraction;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Builds a tree where each level assigns the next individual one of the alternatives, so every
 * root-to-leaf path is one full assignment.
 */
public class Tree {

    protected Node root;

    public Tree() {

    }

    public Node getRoot() {
        return root;
    }

    static void loadTree(Set individuals, Set alternatives, Node aNode) {
        Iterator alternativeIterator = alternatives.iterator();
        // An empty individual set ends recursion and leaves the node a leaf; in main, 3
        // individuals and 4 alternatives give 4, 16 and 64 nodes per level, hence 64 paths of 4
        // nodes each, root included.
        if (individuals.size() >= 1) {
            String individualURIString = (String)individuals.iterator().next();
            while (alternativeIterator.hasNext()) {
               Node child = new Node(individualURIString, alternativeIterator.next());
               aNode.addChild(child);
               // Each branch removes the individual from its own copy, so siblings keep the full
               // remaining set.
               Set temp = new HashSet(individuals);
               temp.remove(individualURIString);
               loadTree(temp, alternatives, child);
            }
        }
    }

    public static void main(String[] args) {
        Set individs = new HashSet();
        individs.add("0");
        individs.add("1");
        individs.add("2");

        Set alternatives = new HashSet();
        alternatives.add("a");
        alternatives.add("b");
        alternatives.add("c");
        alternatives.add("d");

        Tree aTree = new Tree();
        Node aNode = new Node("x", "x");
        aTree.setRoot(aNode);
        loadTree(individs, alternatives, aTree.getRoot());
        Set paths = new HashSet();
        aTree.getRoot().depthFirst(new LinkedList(), paths);
        System.out.println("Depth: " + paths);
    }

    /**
     * @param root
     *            the root to set
     */
    public void setRoot(Node root) {
        this.root = root;
    }

}
