/*
 * Draws one image, scaled and centred, on a transparent Swing panel. setImage stores a copy with a
 * blurred reflection appended by SwingX's ReflectionRenderer and repaints, and setImageScale
 * resizes the image on the next paint. paintComponent draws nothing until an image has been set.
 */
package com.miribex.config;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.jdesktop.swingx.graphics.ReflectionRenderer;

public class UIimagePanel extends JPanel {

	private BufferedImage image;

	private float imageScale = 0.2f;

	public UIimagePanel() {
		setOpaque(false);
	}

	public float getImageScale() {
		return imageScale;
	}

	public void setImageScale(float imageScale) {
		this.imageScale = imageScale;
		repaint();
	}

	public void setImage(BufferedImage image) {
		ReflectionRenderer rr = new ReflectionRenderer();
		rr.setBlurEnabled(true);
		rr.setBlurRadius(6);
		this.image = rr.appendReflection(image);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			int w = (int) (imageScale * image.getWidth());
			int h = (int) (imageScale * image.getHeight());
			int x = (getWidth() / 2) - (w / 2);
			// Dividing h by 3 rather than 2 draws the image lower than true centre. For example, a
			// panel height of 300 and h of 120 give y = 150 - 40 = 110.
			int y = (getHeight() / 2) - (h / 3);
			g2.drawImage(image, x, y, w, h, null);
			g2.dispose();
		}
	}
}
