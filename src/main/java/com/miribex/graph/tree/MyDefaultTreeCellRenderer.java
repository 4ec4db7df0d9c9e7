package com.miribex.graph.tree;

import java.awt.Color;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that paints no background, selected or not, so the tree's own background
 * shows behind every row.
 */
public class MyDefaultTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	public MyDefaultTreeCellRenderer() {
		super();
		setOpaque(false);
		setBackgroundNonSelectionColor(TRANSPARENT);
		setBackgroundSelectionColor(TRANSPARENT);
	}
}
