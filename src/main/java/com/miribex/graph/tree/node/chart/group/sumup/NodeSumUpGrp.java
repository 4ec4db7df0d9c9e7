/*
 * A Node subclass that only passes the label "Sumup" to the Node constructor.
 */
package com.miribex.graph.tree.node.chart.group.sumup;

import com.miribex.graph.tree.node.Node;

public class NodeSumUpGrp extends Node {
	public NodeSumUpGrp() {
		super("Sumup");
	}
}
