package com.miribex.ui.dnd;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Transparent glass pane that paints the ghost image of a dragged component, a little
 * translucent, centred on a point in its own coordinates. The point is animated through the
 * "point" property by the go-back adapter.
 */
@SuppressWarnings("serial")
public class GhostGlassPane extends JPanel {

	private BufferedImage dragged = null;
	private Point location = new Point(0, 0);

	public GhostGlassPane() {
		setOpaque(false);
	}

	/**
	 * The image to paint; null paints nothing.
	 */
	public void setImage(BufferedImage dragged) {
		this.dragged = dragged;
	}

	/**
	 * The centre of the ghost image; null paints nothing.
	 */
	public void setPoint(Point location) {
		this.location = location;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (dragged == null || location == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
		g2.drawImage(dragged, location.x - dragged.getWidth() / 2, location.y - dragged.getHeight() / 2, null);
		g2.dispose();
	}
}
