package com.miribex.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Opaque background behind every screen: a dark vertical gradient over the whole panel. The
 * screens laid on it are transparent.
 */
public class ContentPanel extends JPanel {
	private static final Color TOP_COLOR = new Color(70, 70, 78);
	private static final Color BOTTOM_COLOR = new Color(12, 12, 16);

	public ContentPanel() {
		super();
		setOpaque(true);
		setBackground(BOTTOM_COLOR);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, TOP_COLOR, 0, getHeight(), BOTTOM_COLOR));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
