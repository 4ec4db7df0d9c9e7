package com.miribex.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import utils.Tools;

/**
 * Header strip of a screen: the header background image stretched over the panel, with a row of
 * links on it. A link is a label with a hand cursor that fires its action when clicked.
 */
public class NavigationHeader extends JPanel {
	private static final Color LINK_COLOR = Color.WHITE;
	private static final Color LINK_HOVER_COLOR = Color.ORANGE;

	private BufferedImage background;

	public NavigationHeader() {
		super(new FlowLayout(FlowLayout.LEFT, 15, 5));
		setOpaque(true);
		try {
			background = ImageIO.read(NavigationHeader.class
					.getResource("/images/header-background.png"));
		} catch (Exception e) {
			Tools.gestionException(null, e, false);
		}
	}

	/**
	 * Adds a link at the end of the row.
	 * 
	 * @param text the link text
	 * @param action fired on a click, may be null for a plain title
	 * @param toolTip may be null
	 */
	public void addLink(String text, final ActionListener action, String toolTip) {
		final Link link = new Link(text);
		link.setToolTipText(toolTip);
		if (action != null) {
			link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			link.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					action.actionPerformed(new ActionEvent(link,
							ActionEvent.ACTION_PERFORMED, link.getText()));
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					link.setForeground(LINK_HOVER_COLOR);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					link.setForeground(LINK_COLOR);
				}
			});
		}
		add(link);
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background != null) {
			g.drawImage(background, 0, 0, getWidth(), getHeight(), null);
		}
	}

	/**
	 * Bold label drawn with a dark one-pixel shadow, so it reads on any header image.
	 */
	private static class Link extends JLabel {
		public Link(String text) {
			super(text);
			setForeground(LINK_COLOR);
			setFont(getFont().deriveFont(Font.BOLD, 13f));
			// room for the shadow
			setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(getFont());
			int y = (getHeight() + g2.getFontMetrics().getAscent()
					- g2.getFontMetrics().getDescent()) / 2;
			g2.setColor(Color.BLACK);
			g2.drawString(getText(), 1, y + 1);
			g2.setColor(getForeground());
			g2.drawString(getText(), 0, y);
			g2.dispose();
		}
	}
}
