/*
 * Plain tree node whose only behaviour is passing the label "Heal OUT" to Node.
 */
package com.miribex.graph.tree.node.chart.single.heal.out;

import com.miribex.graph.tree.node.Node;

@SuppressWarnings("serial")
public class NodeHealOUTCharacter extends Node {

	public NodeHealOUTCharacter() {
		super("Heal OUT");
	}

}
