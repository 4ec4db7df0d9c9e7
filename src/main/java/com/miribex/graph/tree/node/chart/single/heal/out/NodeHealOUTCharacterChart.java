/*
 * Builds one chart of the heals a character gives across a list of fights, with the chart type
 * chosen by the eTypeChart value passed in. getChartPanel calls one private builder. Each builder
 * walks every Second of every Fight and reads the CharacterData for characterName, both of which
 * come from NodeChart. Every builder keeps only heals whose target and healer are on the same
 * side, as judged by isMember or isMob. The kept totals go, keyed by time, to UIHistogramme or,
 * keyed by name, to getPercentChartPanel.
 */
package com.miribex.graph.tree.node.chart.single.heal.out;

import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.Heal;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.ui.charts.Interval;
import com.miribex.ui.charts.UIHistogramme;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class NodeHealOUTCharacterChart extends NodeChart {

	/**
	 * Set once in the constructor; it drives both the builder chosen and the display suffix.
	 * Unlike the incoming chart, it has no rune type.
	 */
	private eTypeChart typechart;

	public enum eTypeChart {
		hps, heal, healAbility, healCharacter
	}

	public NodeHealOUTCharacterChart(eTypeChart typechart, ArrayList<Fight> fights, eTypeCharacter type,
			String characterName) {
		super(typechart.name(), fights, type, characterName); 
		this.typechart = typechart;
		// This follows the field assignment because getNodeDisplayName switches on typechart,
		// which would throw if it were still null.
		this.setUserObject(getNodeDisplayName());
	}

	@Override
	public ArrayList<Component> getChartPanel() {
		JPanel res = null;
		// All four constants have a case, so res is always set.
		switch (typechart) {
		case hps:
			res = getChartHPS();
			break;
		case heal:
			res = getChartHeal();
			break;
		case healAbility:
			res = getChartHealAbility();
			break;
		case healCharacter:
			res = getChartHealCharacter();
			break;
		}
		ArrayList<Component> r = new ArrayList<Component>();
		r.add(res);
		return r;
	}

	private JPanel getChartHeal() {
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null) {
					if (cd.getHealsOut() != null) {
						for (Heal heal : cd.getHealsOut()) {
							// A heal counts only when isMember holds for both the target and the
							// healing character, or isMob holds for both; for example, a member
							// healing a mob is skipped.
							if ((isMember(heal.getTo()) && isMember(cd.getCharacter()))
									|| (isMob(heal.getTo()) && isMob(cd.getCharacter()))) {
								addToTimeStat(heal.getPoint(), sec, stats);
							}
						}
					}
					// Deaths are recorded for each dead second, whether or not any heal passed the
					// filter.
					if (cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}

	private JPanel getChartHPS() {
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null) {
					if (cd.getHealsOut() != null) {
						for (Heal heal : cd.getHealsOut()) {
							if ((isMember(heal.getTo()) && isMember(cd.getCharacter()))
									|| (isMob(heal.getTo()) && isMob(cd.getCharacter()))) {
								addToTimeStat(heal.getPoint(), sec, stats);
							}
						}
					}
					if (cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		// These are the same filtered totals as getChartHeal; makeDpsMap fills the separate hps
		// map from them, and only that map is drawn.
		Map<Timestamp, Integer> hps = new HashMap<Timestamp, Integer>();
		makeDpsMap(hps, stats);
		UIHistogramme histo = new UIHistogramme(hps, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}

	/**
	 * Outgoing heal points per ability, using the same side filter and no intervals or death
	 * markers.
	 */
	private JPanel getChartHealAbility() {
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getHealsOut() != null) {
					for (Heal heal : cd.getHealsOut()) {
						if ((isMember(heal.getTo()) && isMember(cd.getCharacter()))
								|| (isMob(heal.getTo()) && isMob(cd.getCharacter()))) {
							addToPercentChartStat(heal.getAbility(), heal.getPoint(), stats);
						}
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}

	private JPanel getChartHealCharacter() {
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getHealsOut() != null) {
					for (Heal heal : cd.getHealsOut()) {
						if ((isMember(heal.getTo()) && isMember(cd.getCharacter()))
								|| (isMob(heal.getTo()) && isMob(cd.getCharacter()))) {
							// Grouped by the heal's target name from getTo.
							addToPercentChartStat(heal.getTo(), heal.getPoint(), stats);

						}
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}

	@Override
	public String getNodeDisplayName() {
		String res = null;
		switch (typechart) {
		case hps:
			res = "HPS";
			break;
		case heal:
			res = "Heal";
			break;
		case healAbility:
			res = "Heal/Ability";
			break;
		case healCharacter:
			res = "Heal/character";
			break;
		}
		// Appends the label to the inherited name; for example, a healCharacter node's name ends
		// in "Heal/character".
		return super.getNodeDisplayName() + res;
	}

}
