package com.miribex.ui.dnd;

import com.miribex.characters.UICharacter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.swingx.graphics.GraphicsUtilities;

/**
 * Usage:
 * 		final GhostComponentAdapter ca = new GhostComponentAdapterGoBack(glassPane, "action");
 * 		button1.addMouseListener(ca);
 *		button1.addMouseMotionListener(new GhostMotionAdapter(glassPane));
 *		ca.addGhostDropListener(new GhostDropListener() {
 *			@Override
 *			public boolean ghostDropped(GhostDropEvent evt) {
 *				System.out.println("Drop came from: " + evt.getSource());
 *				return false; // if true -> "go back" animation will not animate
 *			}
 *      });
 */
public class GhostComponentAdapterGoBack extends GhostComponentAdapter {

	/**
	 * The animation runs 750 ms for one cycle. The property setter is added per drop, not here.
	 */
	private Animator animator = new Animator(750, 1.0, Animator.RepeatBehavior.REVERSE, null);
	private PropertySetter setter;
	private TimingTarget timingtarget = new TimingTarget() {

			public void begin() {
			}

			public void end() {
			}

			public void repeat() {
			}

			// Cleanup runs only when the fraction is exactly 1.0f. Removing the setter lets the
			// next drop add a fresh one with new end points.
			public void timingEvent(float fraction) {
				if (fraction == 1.0f) {
					glassPane.setPoint(null);
					glassPane.setImage(null);
					glassPane.repaint();
					glassPane.setVisible(false);
					animator.removeTarget(setter);
				}
			}
		};

	private Component compPressed;

	public GhostComponentAdapterGoBack(GhostGlassPane glassPane, String action, eButton button) {
		super(glassPane, action, button);
		// The cleanup target is registered once per adapter and stays for every animation.
		animator.addTarget(timingtarget);
		animator.setAcceleration(0.2f);
		animator.setDeceleration(0.3f);
	}

	public GhostComponentAdapterGoBack(GhostGlassPane glassPane, String action) {
		super(glassPane, action, eButton.LEFT_BUTTON);
		animator.addTarget(timingtarget);
		animator.setAcceleration(0.2f);
		animator.setDeceleration(0.3f);
	}

	@Override
	protected void fireGhostDropEvent(GhostDropEvent evt) {
		// Every listener is asked, even after one returns true. Any true result suppresses the
		// go-back animation.
		Iterator it = listeners.iterator();
		boolean succes = false;

		// inform anyone about this drop and get the results
		while (it.hasNext())
			if (((GhostDropListener)it.next()).ghostDropped(evt))
				succes = true;

		// depending on the result, make the go back animation
		if (!succes) {

			// get an image of the component (and paint it)
			BufferedImage image = GraphicsUtilities.createCompatibleTranslucentImage(compPressed.getWidth(),
												   compPressed.getHeight());

			Graphics g = image.getGraphics();

			// the explicit alpha value has to 1, otherwise the image
			// will just be transparent
			if (compPressed instanceof UICharacter) {
				float oldalpha = ((UICharacter)compPressed).getAlpha();
				((UICharacter)compPressed).setAlpha(1.0f); // for convenience ui renders with custom alpha
				compPressed.paint(g);
				g.dispose();
				((UICharacter)compPressed).setAlpha(oldalpha);
			} else {
				compPressed.paint(g);
				g.dispose();
			}

			// do the "go back" animation
			glassPane.setVisible(true);
			glassPane.setImage(image);
			glassPane.repaint();

			// x/y of the pressed component (center point)
			Point oldLoc = new Point(compPressed.getBounds().x + compPressed.getBounds().width / 2,
						 compPressed.getBounds().y + compPressed.getBounds().height / 2);
			// getBounds is in the parent's coordinates, so convert from the parent rather than
			// from the component.
			oldLoc = SwingUtilities.convertPoint(compPressed.getParent(), oldLoc, glassPane);

			// drop component (center point)
			Point dropLoc = new Point(MouseInfo.getPointerInfo().getLocation());
			// The pointer location is in screen coordinates and must be mapped into the glass
			// pane.
			SwingUtilities.convertPointFromScreen(dropLoc, glassPane);

			// if the animator is already running, don't interrupt
			// and leave the state in its current place
			if (!animator.isRunning()) {
				// This animates the glass pane "point" property from the drop location back to the
				// component centre.
				setter = new PropertySetter(glassPane, "point", new Point[] {dropLoc, oldLoc});
				animator.addTarget(setter);
				animator.start();
			}
		}

		// compPressed is set only by mousePressed and is cleared after every drop, animated or
		// not.
		compPressed = null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		compPressed = e.getComponent();
	}

	public void setGoBackDuration(int duration) {
		animator.setDuration(duration);
	}
}
