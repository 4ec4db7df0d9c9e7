/*
 * Tree node whose label is fixed to the text Mobs.
 */
package com.miribex.graph.tree.node;

public class NodeMobs extends Node {
	public NodeMobs() {
		super("Mobs");
	}
}
