/*
 * Adds four captions on top of the waiting panel's drawing. The site string is centred 100 pixels
 * above the bottom, and mabs starts at the logo's right edge at y 50. The two credit lines sit at
 * x 100, y 50 and 90. Each caption goes through drawText on its own Graphics copy, because
 * drawText leaves its translation in place.
 */
package com.miribex.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class LoadingPanel extends AbstractWaitingPanel {
	private String miribexWebSite = "www.sample-site.example";
	/**
	 * Derived at field initialisation from the panel's current font, as bold 25 point.
	 */
	private Font miribexWebSiteFont = getFont().deriveFont(Font.BOLD, 25f);
	private String mabs = "Developed by \"Kestrel\"";
	private String broughttoyou = "Brought to you";
	private String byMiribex = "by Sample Team";

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		setupGraphics(g2);

		g2.setColor(Color.black);
		g2.setFont(miribexWebSiteFont);
		// Measured with the caption font, so (getWidth() - textWidth) / 2 centres it. drawText
		// then shifts it by its halo offsets.
		int textWidth = SwingUtilities.computeStringWidth(g2.getFontMetrics(),
				miribexWebSite);
		Graphics2D gtmp = (Graphics2D) g2.create();
		setupGraphics(gtmp);
		drawText(gtmp, 2, 0.8f, miribexWebSite, (getWidth() - textWidth) / 2,
				getHeight() - 100, Color.orange, Color.black);
		gtmp.dispose();

		gtmp = (Graphics2D) g2.create();
		setupGraphics(gtmp);
		drawText(gtmp, 2, 0.8f, mabs, (getWidth() - xanlogo.getWidth()) / 2
				+ xanlogo.getWidth(), 50, Color.black, Color.WHITE);
		gtmp.dispose();

		gtmp = (Graphics2D) g2.create();
		setupGraphics(gtmp);
		drawText(gtmp, 2, 0.8f, broughttoyou, 100, 50, Color.black, Color.WHITE);
		gtmp.dispose();

		gtmp = (Graphics2D) g2.create();
		setupGraphics(gtmp);
		drawText(gtmp, 2, 0.8f, byMiribex, 100, 90, Color.black, Color.WHITE);
		gtmp.dispose();
		g2.dispose();
		
		
	}

	/**
	 * Standalone preview in an 800x600 frame. No animator is started, so the glow stays at 0.1 and
	 * the percentage reads 1%.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setSize(800, 600);
		f.getContentPane().add(new LoadingPanel());
		f.setVisible(true);
	}
}
