/*
 * Supplies the layout size, empty arrow buttons and painting for a scroll bar: Swing calls
 * getPreferredSize for layout, the two create*Button methods when the UI is installed, and
 * paintTrack then paintThumb on each repaint. The base class keeps the thumb bounds and the
 * dragging and rollover state that paintThumb reads, so the thumb colour follows the mouse with no
 * state of its own here.
 */
package com.miribex.ui.scrollbarUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Slim dark scroll bar without arrow buttons: a dark track and a rounded grey thumb that lightens
 * under the mouse or while dragged. Works for both orientations.
 */
public class AerithScrollbarUI extends BasicScrollBarUI {
	/**
	 * Across the bar; the 48 used along it in getPreferredSize is only a preferred length.
	 */
	private static final int THICKNESS = 10;
	private static final Color TRACK_COLOR = new Color(30, 30, 34);
	private static final Color THUMB_COLOR = new Color(110, 110, 120);
	private static final Color THUMB_ACTIVE_COLOR = new Color(160, 160, 172);

	@Override
	public Dimension getPreferredSize(JComponent c) {
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			return new Dimension(THICKNESS, 48);
		}
		return new Dimension(48, THICKNESS);
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return createZeroButton();
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return createZeroButton();
	}

	/**
	 * A fresh zero-size button for each arrow; with preferred, minimum and maximum all zero, the
	 * layout gives the whole length to the track.
	 */
	private JButton createZeroButton() {
		JButton button = new JButton();
		Dimension zero = new Dimension(0, 0);
		button.setPreferredSize(zero);
		button.setMinimumSize(zero);
		button.setMaximumSize(zero);
		return button;
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		g.setColor(TRACK_COLOR);
		g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isDragging || isThumbRollover() ? THUMB_ACTIVE_COLOR : THUMB_COLOR);
		// a two-pixel margin inside the track, with ends as round as the thumb is thick
		int arc = Math.min(thumbBounds.width, thumbBounds.height) - 4;
		// For a 10x80 thumb at (0, 30) this fills 6x76 at (2, 32) with arc 6, which gives
		// semicircular ends.
		g2.fillRoundRect(thumbBounds.x + 2, thumbBounds.y + 2, thumbBounds.width - 4,
				thumbBounds.height - 4, arc, arc);
		g2.dispose();
	}
}
