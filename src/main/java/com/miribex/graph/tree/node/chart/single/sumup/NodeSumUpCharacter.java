/*
 * Tree node that only passes the fixed name "Sumup" to the Node constructor.
 */
package com.miribex.graph.tree.node.chart.single.sumup;

import com.miribex.graph.tree.node.Node;

public class NodeSumUpCharacter extends Node {

	public NodeSumUpCharacter(){
		super("Sumup");
	}
}
