package com.miribex.ui.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Component.paint() has nasty limitations when drawing an image onto
 * a canvas if it wants to draw it somewhere not in the image bounds.
 * the solution is to use a glasspane, which is always the last
 * drawn thing on a frame. Components then just have to clip if it
 * is a good idea.
 * 
 * In order to do this, GhostGlassPane has to receive information
 * where it should draw the images. This mouse motion listener
 * just "translates" the position of the component where it
 * would be if the glasspane was fully transparent.
 */
public class GhostMotionAdapter extends MouseMotionAdapter {

	private GhostGlassPane glassPane = null;

	/**
	 * If not in the button list, just ignore this event
	 */
	private GhostComponentAdapter.eButton button = GhostComponentAdapter.eButton.ANY;

	public GhostMotionAdapter(GhostGlassPane gp, GhostComponentAdapter.eButton b) {
		glassPane = gp;
		button = b;
	}

	public GhostMotionAdapter(GhostGlassPane gp) {
		glassPane = gp;
		button = GhostComponentAdapter.eButton.ANY;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// && binds tighter than ||. ANY accepts every drag; otherwise only the matching mouse
		// button moves the ghost.
		if (button == GhostComponentAdapter.eButton.RIGHT_BUTTON && SwingUtilities.isRightMouseButton(e) ||
				button == GhostComponentAdapter.eButton.LEFT_BUTTON && SwingUtilities.isLeftMouseButton(e) ||
				button == GhostComponentAdapter.eButton.ANY) {

			//@TODO what happens when e.getComponent() is removed while dragging happens?
			// -> "delegate" up or down the sourceComponent/scroll pane hierarchy
			// -> make a function in GhostGlassPane that draws image's
			Component c = e.getComponent();

			// The conversions below modify p in place, so work on a copy, not the event's point.
			Point p = (Point)e.getPoint().clone();
			// Going through screen coordinates works wherever the component sits relative to the
			// glass pane.
			SwingUtilities.convertPointToScreen(p, c);
			SwingUtilities.convertPointFromScreen(p, glassPane);
			// The glass pane draws the ghost at the mouse position in its own coordinates.
			glassPane.setPoint(p);
			glassPane.repaint();
		}
	}
}
