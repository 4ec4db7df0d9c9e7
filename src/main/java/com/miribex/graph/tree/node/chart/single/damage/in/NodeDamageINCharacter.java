/*
 * Tree node labelled "Damages IN" that adds nothing to the base node.
 */
package com.miribex.graph.tree.node.chart.single.damage.in;

import com.miribex.graph.tree.node.Node;

public class NodeDamageINCharacter extends Node{
	
	
	public NodeDamageINCharacter() {
		super("Damages IN");
	}
	
	
}
