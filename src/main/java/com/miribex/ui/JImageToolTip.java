/*
 * Makes a tooltip showing a snapshot of a component. The constructor sizes the tooltip to the
 * component times scale and shows a busy indicator. A task queued on the event thread then paints
 * the component into an image and swaps it in. toImage and getScaledImage are static image
 * helpers.
 */
package com.miribex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.divxdede.swing.busy.JBusyComponent;
import org.jdesktop.swingx.JXImagePanel;

public class JImageToolTip extends JToolTip {
	private int width;
	private int height;
	private Image image;

	public JImageToolTip(Component comp, double scale) {
		// A 400x300 component at scale 0.5 gives a 200x150 tooltip. Fractions are truncated.
		width = (int) (comp.getWidth() * scale);
		height = (int) (comp.getHeight() * scale);
		setPreferredSize(new Dimension(width, height));
		setBorder(BorderFactory.createLineBorder(UIManager
				.getColor("PopupMenu.border")));
		// The single-cell grid layouts make the busy component and its image panel fill the
		// tooltip. The image is scaled to fit while keeping its aspect ratio.
		setLayout(new GridLayout(1, 1));
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		final JXImagePanel pp = new JXImagePanel();
		pp.setStyle(JXImagePanel.Style.SCALED_KEEP_ASPECT_RATIO);
		final JBusyComponent<JPanel> jb = new JBusyComponent<JPanel>(pp);
		jb.setBusy(true);
		createImage(comp, jb, pp);
		add(panel);
		panel.add(jb);
	}

	private void createImage(final Component comp, final JBusyComponent jb,
			final JXImagePanel pp) {
		// The snapshot is painted on the event thread, as Swing components require, once the
		// tooltip has shown its busy mark. A component that cannot be painted leaves no image.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					image = JImageToolTip.toImage(comp);
					jb.setBusy(false);
					pp.setImage(image);
				} catch (Exception e) {
					jb.setBusy(false);
				}
			}
		});
	}

	/**
	 * TYPE_INT_RGB has no transparency, so the background is filled first; otherwise unpainted
	 * areas would show black. Zero width or height makes BufferedImage throw
	 * IllegalArgumentException.
	 */
	public static BufferedImage toImage(Component comp) {
		BufferedImage image = new BufferedImage(comp.getWidth(),
				comp.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(comp.getBackground());
		graphics.fillRect(0, 0, comp.getWidth(), comp.getHeight());
		comp.paint(graphics);
		graphics.dispose();
		return image;
	}

	public static BufferedImage getScaledImage(Image srcImg, double scale) {
		// A 400x300 image at scale 0.5 becomes 200x150. Image.getWidth(null) returns -1 for an
		// image still loading.
		int w = (int) (srcImg.getWidth(null) * scale);
		int h = (int) (srcImg.getHeight(null) * scale);
		BufferedImage resizedImg = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = resizedImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(srcImg, 0, 0, w, h, null);
		g2.dispose();
		return resizedImg;
	}
}
