/*
 * Plain tree node whose only behaviour is passing "Heal" to Node.
 */
package com.miribex.graph.tree.node.chart.group.heal;

import com.miribex.graph.tree.node.Node;

public class NodeHealGrp extends Node {

	public NodeHealGrp() {
		super("Heal");

	}

}
