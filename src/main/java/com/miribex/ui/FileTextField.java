/*
 * Wraps a text field in a JXLayer that paints a pulsing red overlay whenever the text is empty or
 * does not name an existing regular file. Each paint checks the path. An invalid path starts the
 * alpha animator, whose setter repaints the field, so the overlay keeps pulsing until a paint
 * finds a valid file and stops the animator.
 */
package com.miribex.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;

import javax.swing.JTextField;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

public class FileTextField {
	protected JTextField f;
	protected float alpha = 1;
	/**
	 * PropertySetter calls the public setAlpha by reflection using this name. The alpha goes from
	 * 0.1 to 0.9 over two seconds, reversing, forever.
	 */
	protected PropertySetter setter = new PropertySetter(this, "alpha",
			new Float[] { 0.1f, 0.9f });
	protected Animator animator = new Animator(2000, Animator.INFINITE,
			Animator.RepeatBehavior.REVERSE, setter);
	protected layerUI ui;

	public static JXLayer<JTextField> create(JTextField field) {
		FileTextField t = new FileTextField(field);
		JXLayer<JTextField> res = new JXLayer<JTextField>(field);
		res.setUI(new layerUI(t));
		return res;
	}

	protected FileTextField(JTextField field) {
		f = field;
	}

	/**
	 * Forwards each layer paint to the owning FileTextField after the field itself has painted, so
	 * the overlay lies on top.
	 */
	protected static class layerUI extends AbstractLayerUI<JTextField> {
		private FileTextField f;

		public layerUI(FileTextField f) {
			this.f = f;
		}

		@Override
		protected void paintLayer(Graphics2D g2, JXLayer<? extends JTextField> l) {
			super.paintLayer(g2, l);
			f.paintLayer(g2);
		}
	}

	protected void paintLayer(Graphics2D baseGraphics) {
		// Queries the file system on every paint of the field.
		if (f.getText().equals("") || (!new File(f.getText()).isFile())) {
			Graphics2D g = (Graphics2D) baseGraphics.create();
			AlphaComposite composite = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha);
			g.setComposite(composite);
			g.setColor(new Color(250, 0, 0, 160));
			// The visible strength is the colour's 160/255 alpha multiplied by the animated alpha.
			g.fillRect(0, 0, f.getWidth(), f.getHeight());
			composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					alpha);
			g.setComposite(composite);
			if (!animator.isRunning()) {
				animator.start();
			}
			g.dispose();
		} else {
			if (animator.isRunning()) {
				animator.stop();
			}
		}
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		// Each animator step triggers another paintLayer through this repaint.
		f.repaint();
	}
}
