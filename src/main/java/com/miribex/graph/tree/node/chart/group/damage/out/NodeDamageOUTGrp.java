/*
 * Plain tree node labelled "Damage OUT", adding no behaviour beyond its label.
 */
package com.miribex.graph.tree.node.chart.group.damage.out;

import com.miribex.graph.tree.node.Node;

public class NodeDamageOUTGrp extends Node
{
	public NodeDamageOUTGrp()
	{
		super("Damage OUT");
	}

}
