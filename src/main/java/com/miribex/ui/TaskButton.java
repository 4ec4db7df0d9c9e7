package com.miribex.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Flat transparent button of a task screen: an icon read from the classpath, a bold title and,
 * below it, a smaller subtitle (" " for none). The button is lit while the mouse is over it.
 */
public class TaskButton extends JButton {
	private static final String NO_SUBTITLE = " ";

	public TaskButton(String title, String subtitle, String iconResource) {
		super();
		setIcon(new ImageIcon(TaskButton.class.getResource(iconResource)));
		String text = "<html><b><font size=+1>" + title + "</font></b>";
		if (!NO_SUBTITLE.equals(subtitle)) {
			text += "<br><font color=#b0b0b0>" + subtitle + "</font>";
		}
		setText(text + "</html>");
		setHorizontalAlignment(SwingConstants.LEFT);
		setIconTextGap(10);
		setForeground(Color.WHITE);
		setOpaque(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (getModel().isRollover()) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(255, 255, 255, getModel().isPressed() ? 70 : 40));
			g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
			g2.dispose();
		}
		super.paintComponent(g);
	}
}
