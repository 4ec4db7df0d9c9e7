/*
 * Builds one chart of the heals a character receives across a list of fights, with the chart type
 * fixed by the eTypeChart value given at construction. getChartPanel hands off to one private
 * builder. Each builder walks every Second of every Fight and reads the CharacterData for
 * characterName. The time-based builders feed a Timestamp-keyed map, per-fight intervals and death
 * times to UIHistogramme. The breakdown builders feed a String-keyed map to getPercentChartPanel.
 */
package com.miribex.graph.tree.node.chart.single.heal.in;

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
public class NodeHealINCharacterChart extends NodeChart {
	/**
	 * Fixed at construction; it selects both the chart that is built and the display-name suffix.
	 */
	private eTypeChart typechart;

	public enum eTypeChart {
		hps, heal, healAbility, healCharacter, rune
	}

	public NodeHealINCharacterChart(eTypeChart typechart, ArrayList<Fight> fights, eTypeCharacter type, String characterName) {
		super(typechart.name(), fights, type, characterName);
		this.typechart = typechart;
		// This runs after typechart is assigned because getNodeDisplayName switches on it, and a
		// switch on a null enum throws NullPointerException.
		this.setUserObject(getNodeDisplayName());
	}

	@Override
	public ArrayList<Component> getChartPanel() {
		// Every eTypeChart constant has a case below, so res is always set to a built panel.
		JPanel res = null;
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
		case rune:
			res = getChartRune();
			break;
		}
		ArrayList<Component> r = new ArrayList<Component>();
		r.add(res);

		return r;
	}

	/**
	 * Histogram of incoming heal points over time; intervals gets one entry per fight, spanning
	 * its begin and end.
	 */
	private JPanel getChartHeal() {
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null) {
					if (cd.getHealsIn() != null) {
						for (Heal heal : cd.getHealsIn()) {
							// Each heal received in this second passes its point value and the
							// second itself to addToTimeStat, which fills stats.
							addToTimeStat(heal.getPoint(), sec, stats);
						}
					}
					// A death time is added for every second the character is flagged dead, so
					// three dead seconds give three timestamps.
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
					if (cd.getHealsIn() != null) {
						for (Heal heal : cd.getHealsIn()) {
							addToTimeStat(heal.getPoint(), sec, stats);
						}
					}
					if (cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		// This gathers exactly what getChartHeal gathers; makeDpsMap then fills the separate hps
		// map from stats, and only hps is drawn.
		Map<Timestamp, Integer> hps = new HashMap<Timestamp, Integer>();
		makeDpsMap(hps, stats);
		UIHistogramme histo = new UIHistogramme(hps, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}

	/**
	 * Breakdown of incoming heal points by ability, with no intervals or death markers; seconds
	 * lacking data or heals are skipped.
	 */
	private JPanel getChartHealAbility() {
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getHealsIn() != null) {
					for (Heal heal : cd.getHealsIn()) {
						addToPercentChartStat(heal.getAbility(), heal.getPoint(), stats);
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
				if (cd != null && cd.getHealsIn() != null) {
					for (Heal heal : cd.getHealsIn()) {
						// Groups by the heal's getTo value rather than by its ability.
						addToPercentChartStat(heal.getTo(), heal.getPoint(), stats);
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	
	/**
	 * Histogram of rune points; each second contributes at most one value, from cd.getRune(), and
	 * a second with no rune adds nothing.
	 */
	private JPanel getChartRune() {
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null) {
					if (cd.getRune() != null) {
						addToTimeStat(cd.getRune().getPoint(), sec, stats);
					}
					if (cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		// The title is built here from characterName instead of getTabDisplayName.
		UIHistogramme histo = new UIHistogramme(stats,
				"heal in" + characterName, death, intervals);
		return histo.getPanel();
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
			res = "Heal/Character";
			break;
		case rune:
			res = "Rune";
			break;
		}
		// The label is appended directly to the inherited name, so a rune chart's name ends in
		// "Rune".
		return super.getNodeDisplayName() + res;
	}

}
