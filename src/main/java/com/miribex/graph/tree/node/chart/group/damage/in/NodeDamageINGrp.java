/*
 * Grouping node with the fixed label Damage IN and no chart of its own.
 */
package com.miribex.graph.tree.node.chart.group.damage.in;

import com.miribex.graph.tree.node.Node;

public class NodeDamageINGrp extends Node {

	public NodeDamageINGrp() {
		super("Damage IN");
	}

}
