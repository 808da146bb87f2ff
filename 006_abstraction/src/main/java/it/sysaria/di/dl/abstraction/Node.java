/*
 * Stores a labelled value with children that stay optional, and collects every root-to-leaf path
 * by a depth-first walk; equality and hashing use only label and content, so paths compare by
 * those values.
 */
package it.sysaria.di.dl.abstraction;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A mere Util node for graph algorithms.
 */

class Node {
	
	protected List children;
	
	private String label;
	
	private Object content;
	
	public Node(String aLabel, Object someContent) {
		label = aLabel;
		content = someContent;
	}

	public void addChild(Node child) {
		// The list stays null until the first child is added, and depthFirst treats null as a
		// leaf.
		if (children == null) {
			children = new LinkedList();
		}
		children.add(child);
	}
	
	public String toString() {
		return label + ":" + content;
	}
	
	public void depthFirst(List sinceNow, Set completePaths) {
		sinceNow.add(this);
		if (children != null) {
			Iterator childIterator = children.iterator();
			while (childIterator.hasNext()) {
				Node child = (Node)childIterator.next();
				// Each child gets its own copy of the path, so sibling branches never extend a
				// shared list.
				child.depthFirst(new LinkedList(sinceNow), completePaths);
			}
		} else {
			// Lists compare element by element, so two leaf paths with equal labels and contents
			// collapse into one entry of a hash set.
			completePaths.add(sinceNow);
		}
		
	}
	
	public boolean equals(Object o) {
		if (o instanceof Node) {
			if (this.label.compareTo(((Node)o).label) == 0 &&
				this.content.equals(((Node)o).content)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return label.hashCode() + content.hashCode();
	}

	
	/**
	 * @return the content
	 */
	public Object getContent() {
		return content;
	}

	
	/**
	 * @param content the content to set
	 */
	public void setContent(Object content) {
		this.content = content;
	}

	
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
}
