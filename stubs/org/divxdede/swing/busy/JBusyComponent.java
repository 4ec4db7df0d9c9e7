// Small stand-in for the busy-component library's JBusyComponent, written for this program, with
// only the members the program calls.
package org.divxdede.swing.busy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Holds a view that fills its bounds. While busy, a translucent veil and a spinning arc are
 * painted over the view.
 */
@SuppressWarnings("serial")
public class JBusyComponent<C extends JComponent> extends JComponent {

	private C view;
	private boolean busy = false;
	// Start angle of the arc, in degrees; the timer turns it by 30 degrees every 80 ms.
	private int angle = 0;
	private Timer timer;

	public JBusyComponent(C view) {
		this.view = view;
		add(view);
		timer = new Timer(80, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				angle = (angle + 330) % 360;
				repaint();
			}
		});
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		if (busy) {
			timer.start();
		} else {
			timer.stop();
		}
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return view.getPreferredSize();
	}

	@Override
	public void doLayout() {
		view.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (busy) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(255, 255, 255, 140));
			g2.fillRect(0, 0, getWidth(), getHeight());
			// The arc is a quarter of the smaller side wide, centred in the component.
			int size = Math.max(8, Math.min(getWidth(), getHeight()) / 4);
			int x = (getWidth() - size) / 2;
			int y = (getHeight() - size) / 2;
			g2.setStroke(new BasicStroke(Math.max(2, size / 8), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(new Color(80, 80, 80, 200));
			g2.drawArc(x, y, size, size, angle, 270);
			g2.dispose();
		}
	}
}
