/*
 * Plain tree node whose only behaviour is passing the label "Heal IN" to Node.
 */
package com.miribex.graph.tree.node.chart.single.heal.in;

import com.miribex.graph.tree.node.Node;

@SuppressWarnings("serial")
public class NodeHealINCharacter extends Node {

	public NodeHealINCharacter() {
		super("Heal IN");
	}

}
