package com.miribex.graph.tree.node;

import com.miribex.data.Fight;

/**
 * Tree entry for one fight; the fight is the user object, so the label is the fight's string form.
 */
public class NodeFight extends Node {

	public NodeFight(Fight fight) {
		super(fight);
	}

	public Fight getFight() {
		return (Fight) getUserObject();
	}
}
