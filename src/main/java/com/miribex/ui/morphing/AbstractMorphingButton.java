package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.swingx.geom.Morphing2D;

/**
 * Transparent button whose shape morphs from its body (morphing 0) to a symbol (morphing 1) while
 * the mouse is over it. Subclasses give both shapes through createMorph and paint them with the
 * label.
 */
public abstract class AbstractMorphingButton extends JButton {
	private static final int ANIMATION_DURATION = 300;

	private float morphing = 0f;
	private Animator animatorIn;
	private Animator animatorOut;

	public AbstractMorphingButton(String text) {
		super(text);
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		// "To" animations: each starts from the current value, so a quick exit reverses smoothly.
		animatorIn = new Animator(ANIMATION_DURATION, new PropertySetter(this, "morphing", 1f));
		animatorOut = new Animator(ANIMATION_DURATION, new PropertySetter(this, "morphing", 0f));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				animate(animatorOut, animatorIn);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				animate(animatorIn, animatorOut);
			}
		});
	}

	/**
	 * Stops the animation going the other way and starts the given one, unless it already runs.
	 */
	private void animate(Animator toStop, Animator toStart) {
		if (toStop.isRunning()) {
			toStop.stop();
		}
		if (!toStart.isRunning()) {
			toStart.start();
		}
	}

	public float getMorphing() {
		return morphing;
	}

	public void setMorphing(float morphing) {
		this.morphing = morphing;
		repaint();
	}

	protected void setupGraphics(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
	}

	/**
	 * @return the morph from the button body to the symbol, built for the current size
	 */
	protected abstract Morphing2D createMorph();

	/**
	 * Paints the morph of the current fraction in the colour, with the label centred on it and a
	 * drop shadow under the label.
	 */
	protected void paintMorph(Graphics g, Color color) {
		super.paintChildren(g);
		Graphics2D g2 = (Graphics2D) g.create();
		setupGraphics(g2);

		g2.setColor(color);

		Morphing2D morph = createMorph();
		morph.setMorphing(getMorphing());

		g2.fill(morph);

		int width = g2.getFontMetrics().stringWidth(getText());
		int x = (getWidth() - width) / 2;
		int y = (getHeight() / 2) + g2.getFontMetrics().getAscent() / 2 - 1;

		// Black one pixel lower first, then white over it, gives a drop shadow.
		g2.setColor(Color.BLACK);
		g2.drawString(getText(), x, y + 1);
		g2.setColor(Color.WHITE);
		g2.drawString(getText(), x, y);
		g2.dispose();
	}
}
