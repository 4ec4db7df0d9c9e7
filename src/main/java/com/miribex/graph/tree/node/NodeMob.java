/*
 * Plain tree node that shows its user object, with no extra logic.
 */
package com.miribex.graph.tree.node;

public class NodeMob extends Node {

	public NodeMob(Object userObject) {
		super(userObject);
	}

}
