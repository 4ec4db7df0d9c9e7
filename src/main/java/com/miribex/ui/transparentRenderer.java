package com.miribex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer with non-opaque cells, so the background behind a transparent table shows
 * through. A selected cell is tinted with a translucent selection colour.
 */
public class transparentRenderer extends DefaultTableCellRenderer {
	private boolean selected;

	public transparentRenderer() {
		super();
		setOpaque(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		selected = isSelected;
		setOpaque(false);
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (selected) {
			Color c = getBackground();
			g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 110));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
