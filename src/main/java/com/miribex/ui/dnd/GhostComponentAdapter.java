package com.miribex.ui.dnd;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.graphics.GraphicsUtilities;

/**
 * Starts and ends a ghost drag on the component it listens to. A press with the chosen button
 * shows a snapshot of the component on the glass pane; the release hides it and tells the
 * listeners where, on screen, the component was dropped.
 */
public class GhostComponentAdapter extends MouseAdapter {

	public enum eButton {
		LEFT_BUTTON, RIGHT_BUTTON, ANY
	}

	protected GhostGlassPane glassPane;
	protected String action;
	protected List<GhostDropListener> listeners = new ArrayList<GhostDropListener>();
	private eButton button;

	public GhostComponentAdapter(GhostGlassPane glassPane, String action, eButton button) {
		this.glassPane = glassPane;
		this.action = action;
		this.button = button;
	}

	public void addGhostDropListener(GhostDropListener listener) {
		listeners.add(listener);
	}

	public void setAction(String action) {
		this.action = action;
	}

	protected void fireGhostDropEvent(GhostDropEvent evt) {
		for (GhostDropListener listener : listeners) {
			listener.ghostDropped(evt);
		}
	}

	private boolean isButton(MouseEvent e) {
		return button == eButton.ANY
				|| button == eButton.LEFT_BUTTON && SwingUtilities.isLeftMouseButton(e)
				|| button == eButton.RIGHT_BUTTON && SwingUtilities.isRightMouseButton(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!isButton(e)) {
			return;
		}
		Component c = e.getComponent();
		BufferedImage image = GraphicsUtilities.createCompatibleTranslucentImage(c.getWidth(), c.getHeight());
		Graphics g = image.getGraphics();
		c.paint(g);
		g.dispose();

		// The press point is given in the component; the ghost is painted in the glass pane.
		Point p = SwingUtilities.convertPoint(c, e.getPoint(), glassPane);
		glassPane.setVisible(true);
		glassPane.setPoint(p);
		glassPane.setImage(image);
		glassPane.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!isButton(e)) {
			return;
		}
		// A copy, since convertPointToScreen changes the point in place.
		Point p = (Point) e.getPoint().clone();
		SwingUtilities.convertPointToScreen(p, e.getComponent());

		glassPane.setVisible(false);
		glassPane.setImage(null);
		glassPane.repaint();

		fireGhostDropEvent(new GhostDropEvent(action, p));
	}
}
