package com.miribex.ui;

import com.miribex.ui.morphing.AddButton;
import com.miribex.ui.morphing.RemoveButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Small borderless window with an add and a remove button, painted over a capture of the screen
 * where it opens so it looks laid on the table. It closes itself when the mouse leaves it.
 */
public class UIPopupMenu extends JWindow {
	private AddButton ab = new AddButton("Add");
	private RemoveButton rb = new RemoveButton("Remove");

	public UIPopupMenu(final BufferedImage background, ActionListener add, ActionListener remove) {
		super();
		final JPanel content = new JPanel(new GridLayout(2, 1, 0, 10)) {
			@Override
			protected void paintComponent(Graphics g) {
				g.drawImage(background, 0, 0, null);
				// darkens the capture so the buttons stand out
				g.setColor(new Color(0, 0, 0, 120));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		content.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(20, 30, 20, 30)));
		ab.addActionListener(add);
		rb.addActionListener(remove);
		content.add(ab);
		content.add(rb);
		setContentPane(content);

		// Leaving the panel for one of its buttons is not leaving the window.
		MouseAdapter exitListener = new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				if (!content.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), content))) {
					dispose();
				}
			}
		};
		content.addMouseListener(exitListener);
		ab.addMouseListener(exitListener);
		rb.addMouseListener(exitListener);
	}

	/**
	 * @return the remove button, hidden by the table when no row is selected
	 */
	public Component getRb() {
		return rb;
	}
}
