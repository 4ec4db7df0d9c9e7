package com.miribex.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Transparent strip that paints a screen title in big white letters with a drop shadow.
 */
public class BackgroundTitle extends JComponent {
	private String title;

	public BackgroundTitle(String title) {
		this.title = title;
		setOpaque(false);
		setFont(new Font("Dialog", Font.BOLD, 36));
		setPreferredSize(new Dimension(400, 80));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont());
		// The baseline is placed so the text sits vertically centred in the strip.
		int x = 40;
		int y = (getHeight() + g2.getFontMetrics().getAscent()
				- g2.getFontMetrics().getDescent()) / 2;
		g2.setColor(Color.BLACK);
		g2.drawString(title, x + 2, y + 2);
		g2.setColor(Color.WHITE);
		g2.drawString(title, x, y);
		g2.dispose();
	}
}
