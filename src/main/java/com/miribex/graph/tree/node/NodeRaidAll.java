/*
 * Tree node with the fixed label raid all, adding no behaviour.
 */
package com.miribex.graph.tree.node;

public class NodeRaidAll extends Node {

	public NodeRaidAll() {
		super("raid all");
	}

}
