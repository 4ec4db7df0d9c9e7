package com.miribex.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Filter bar built on UIBarEtatChooser: every label has its own tri-state filter value instead of
 * one selected label. All values start undefined, and each click on a label cycles it through
 * undefined, yes, no and back to undefined. Yes labels are tinted green and no labels dark.
 */
public class UIBarEtatFiltre extends UIBarEtatChooser {
	/** Filter value of one label. */
	public enum state {yes, no, undefined}

	private static final Color COLOR_YES = Color.GREEN;
	private static final Color COLOR_NO = Color.BLACK;
	private static final float ALPHA_STATE = 0.5f;

	private state[] filter;

	public UIBarEtatFiltre(Object[] etat) {
		super(etat);
		filter = new state[etat.length];
		for (int i = 0; i < filter.length; i++) {
			filter[i] = state.undefined;
		}
		// No single selection: no selection rectangle, and the gradient centre stays in the middle
		// of the bar instead of following a current label.
		withSelectRect = false;
		midFractionGradientForce = 0.5f;
		etatCourant = -1;
	}

	/**
	 * @return the filter value of each label, in the order of the labels
	 */
	public state[] getFilter() {
		return filter;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		int index = getIndexClicked(evt.getX(), evt.getY());
		if (index < 0) {
			return;
		}
		switch (filter[index]) {
		case undefined:
			filter[index] = state.yes;
			break;
		case yes:
			filter[index] = state.no;
			break;
		default:
			filter[index] = state.undefined;
			break;
		}
		repaint();
	}

	/**
	 * Draws the bar, then tints each label that is not undefined with the colour of its value.
	 */
	@Override
	protected void createImageBarWithSelection() {
		super.createImageBarWithSelection();
		int len;
		if (orientation == ORIENTATION_X) len = getWidth() / (etat.length);
		else len = getHeight() / (etat.length);
		Graphics2D g = (Graphics2D) imgBarSelect.getGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA_STATE));
		for (int i = 0; i < filter.length; i++) {
			if (filter[i] == state.undefined) continue;
			g.setColor(filter[i] == state.yes ? COLOR_YES : COLOR_NO);
			// Same cells as the bar image, which is drawn 5 px down (5 px right when vertical):
			// along x in both orientations, since the vertical bar is drawn lying down.
			if (orientation == ORIENTATION_X) g.fillRect(i * len, yoffset + 5, len, hauteur);
			else g.fillRect(i * len + 5, xoffset, len, hauteur - 2 * xoffset);
		}
		g.dispose();
	}
}
