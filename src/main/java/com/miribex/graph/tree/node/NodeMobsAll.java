/*
 * Tree node with the fixed label All mobs, adding no behaviour.
 */
package com.miribex.graph.tree.node;

public class NodeMobsAll extends Node {
	public NodeMobsAll() {
		super("All mobs");
	}

}
