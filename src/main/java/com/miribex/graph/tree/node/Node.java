/*
 * Abstract Swing tree node that every node class here extends.
 */
package com.miribex.graph.tree.node;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class Node extends DefaultMutableTreeNode {
	public Node(Object userObject) {
		super(userObject);
	}
}
