package com.miribex.graph;

import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.Damage;
import com.miribex.data.action.Heal;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.ui.dnd.GhostGlassPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Glass pane of the main frame. Besides the ghost image of a drag, it paints a small summary box
 * of the fight under the mouse (time span, duration, mobs, raid damage, heal and deaths). It never
 * takes mouse events from the components below.
 */
@SuppressWarnings("serial")
public class GlasspaneChart extends GhostGlassPane {

	private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	private Fight fight;
	private List<String> summary = new ArrayList<String>();
	// Mouse position, in this pane, at the last setFight call.
	private Point mouse = new Point(0, 0);

	public GlasspaneChart() {
		super();
	}

	/**
	 * Shows the summary of this fight next to the mouse; null hides the box.
	 */
	public void setFight(Fight fight) {
		if (fight != this.fight) {
			summary = fight == null ? new ArrayList<String>() : buildSummary(fight);
			this.fight = fight;
		}
		if (fight != null) {
			PointerInfo pointer = MouseInfo.getPointerInfo();
			if (pointer != null) {
				Point p = pointer.getLocation();
				SwingUtilities.convertPointFromScreen(p, this);
				mouse = p;
			}
			setVisible(true);
		}
		repaint();
	}

	/**
	 * Raid figures count the raid members only; a fight of 0 s gives a DPS of 0.
	 */
	private List<String> buildSummary(Fight fight) {
		TreeChartChoice tree = TreeChartChoice.instance;
		long damage = 0;
		long heal = 0;
		int deaths = 0;
		List<String> mobs = new ArrayList<String>();
		for (Second sec : fight.getSeconds()) {
			// A copy of the names: the loop must not walk the second's live key set.
			for (String name : new ArrayList<String>(sec.getCharacters())) {
				if (tree.isMob(name)) {
					if (!mobs.contains(name)) {
						mobs.add(name);
					}
				}
				if (!tree.isMember(name)) {
					continue;
				}
				CharacterData cd = sec.getCharacterData(name);
				if (cd.getDamagesOut() != null) {
					for (Damage d : cd.getDamagesOut()) {
						damage += d.getPoint();
					}
				}
				if (cd.getHealsOut() != null) {
					for (Heal h : cd.getHealsOut()) {
						heal += h.getPoint();
					}
				}
				if (cd.isDead()) {
					deaths++;
				}
			}
		}
		int duration = fight.getDuration();
		List<String> res = new ArrayList<String>();
		res.add("Fight " + sdf.format(fight.getBegin()) + " - " + sdf.format(fight.getEnd()));
		res.add("Duration: " + duration + " s");
		res.add("Mobs: " + (mobs.isEmpty() ? "-" : String.join(", ", mobs)));
		res.add("Raid damage: " + damage + " (" + (duration > 0 ? damage / duration : 0) + " dps)");
		res.add("Raid heal: " + heal + " (" + (duration > 0 ? heal / duration : 0) + " hps)");
		res.add("Deaths: " + deaths);
		return res;
	}

	/**
	 * Never a target of the mouse, so the components under the pane get every event.
	 */
	@Override
	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (summary.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont().deriveFont(Font.PLAIN, 12f));
		FontMetrics fm = g2.getFontMetrics();
		int pad = 8;
		int width = 0;
		for (String line : summary) {
			width = Math.max(width, fm.stringWidth(line));
		}
		width += 2 * pad;
		int height = summary.size() * fm.getHeight() + 2 * pad;

		// Below right of the mouse, moved back inside the pane where it would overflow.
		int x = Math.max(0, Math.min(mouse.x + 16, getWidth() - width - 1));
		int y = Math.max(0, Math.min(mouse.y + 16, getHeight() - height - 1));

		g2.setColor(new Color(20, 20, 30, 200));
		g2.fillRoundRect(x, y, width, height, 12, 12);
		g2.setColor(new Color(200, 200, 220));
		g2.drawRoundRect(x, y, width, height, 12, 12);
		g2.setColor(Color.WHITE);
		int baseline = y + pad + fm.getAscent();
		for (String line : summary) {
			g2.drawString(line, x + pad, baseline);
			baseline += fm.getHeight();
		}
		g2.dispose();
	}
}
