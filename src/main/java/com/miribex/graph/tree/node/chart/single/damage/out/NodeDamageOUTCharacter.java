/*
 * Tree node that only carries the fixed label "Damages OUT".
 */
package com.miribex.graph.tree.node.chart.single.damage.out;

import com.miribex.graph.tree.node.Node;

public class NodeDamageOUTCharacter extends Node
{

	
	public NodeDamageOUTCharacter()
	{
		super("Damages OUT");
	}
		
}
