/*
 * Tree node with the fixed label Raid and no behaviour of its own.
 */
package com.miribex.graph.tree.node;

public class NodeRaid extends Node {
	public NodeRaid() {
		super("Raid");
	}
}
