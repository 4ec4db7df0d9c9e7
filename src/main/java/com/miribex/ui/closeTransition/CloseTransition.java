package com.miribex.ui.closeTransition;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JWindow;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * Closing animation of a window, and the end of the program. The window is captured, hidden and
 * replaced by an undecorated window of the same bounds in which a subclass paints the capture
 * while the progress goes from 0 to 1 in one second; then the program exits.
 */
abstract public class CloseTransition {

	private static final int DURATION = 1000;

	private Window window;
	private float animProgress = 0f;
	protected BufferedImage originalImage;

	public CloseTransition(Window window) {
		this.window = window;
	}

	/**
	 * From 0 when the animation starts to 1 when it ends.
	 */
	protected float getAnimProgress() {
		return animProgress;
	}

	/**
	 * Paints the captured image for the current progress, in the coordinates of the window.
	 */
	protected abstract void paintImage(Graphics g);

	public void startCloseTransition() {
		Rectangle bounds = window.getBounds();
		try {
			originalImage = new Robot().createScreenCapture(bounds);
		} catch (AWTException e) {
			// Without a screen capture, the window paints itself (its decorations stay blank).
			originalImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
			Graphics g = originalImage.getGraphics();
			window.paint(g);
			g.dispose();
		}

		final JWindow overlay = new JWindow();
		final JComponent canvas = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				paintImage(g);
			}
		};
		overlay.setContentPane(canvas);
		// Where the screen allows it, the overlay is see-through around the painted image.
		GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
		if (device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
			overlay.setBackground(new Color(0, 0, 0, 0));
		}
		overlay.setBounds(bounds);
		overlay.setVisible(true);
		window.setVisible(false);

		Animator animator = new Animator(DURATION, new TimingTargetAdapter() {
			@Override
			public void timingEvent(float fraction) {
				animProgress = fraction;
				canvas.repaint();
			}

			@Override
			public void end() {
				System.exit(0);
			}
		});
		animator.start();
	}
}
