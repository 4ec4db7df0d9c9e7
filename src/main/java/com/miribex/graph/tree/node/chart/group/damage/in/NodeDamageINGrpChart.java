/*
 * Builds incoming-damage charts for a whole group, either all raid members or all mobs depending
 * on typeCharacter. getChartPanel picks one builder from eTypeChart. Each builder walks every
 * second of every fight, keeps the characters that pass the group test and reads their damagesIn.
 * The damage and DPS builders feed a time histogram along with one interval per fight and death
 * markers, while the three ability builders feed a bar or pie chart keyed by ability name. With
 * type mob or member no character passes, so the charts are built from empty maps.
 */
package com.miribex.graph.tree.node.chart.group.damage.in;

import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.Damage;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.ui.charts.Interval;
import com.miribex.ui.charts.UIHistogramme;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class NodeDamageINGrpChart extends NodeChart {

	private eTypeChart typechart;

	public NodeDamageINGrpChart(eTypeChart typechart, ArrayList<Fight> fights, eTypeCharacter type) {
		super(typechart.name(), fights, type);
		this.typechart = typechart;
		// Set only after typechart is assigned, since getNodeDisplayName reads it; this label is
		// what getTabDisplayName joins into titles.
		setUserObject(getNodeDisplayName());
	}

	/**
	 * Every eTypeChart value has a case, so the list holds exactly one panel.
	 */
	public ArrayList<Component> getChartPanel() {
		JPanel res = null;
		switch (typechart) {
		case dps:
			res = getChartDPS();
			break;
		case dmg:
			res = getChartDmg();
			break;
		case nbHitAbility:
			res = getChartDmgNbHitAbility();
			break;
		case avgDmgAbility:
			res = getChartDmgAvgAbility();
			break;
		case dmgAbility:
			res = getChartDmgAbility();
			break;
		default:
			break;
		}
		ArrayList<Component> r = new ArrayList<Component>();
		r.add(res);
		return r;
	}

	/**
	 * Sums the points of every hit received by the group per logged second, with no smoothing.
	 */
	private JPanel getChartDmg() {
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		ArrayList<String> deathname = new ArrayList<String>();

		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					// AllMember keeps raid members and allMobs keeps mobs, as listed by
					// TreeChartChoice.
					if ((typeCharacter == eTypeCharacter.AllMember && isMember(name))
							|| (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getDamagesIn() != null) {
								for (Damage dmg : cd.getDamagesIn()) {
									addToTimeStat(dmg.getPoint(), sec, stats);
								}
							}
							// Each death is recorded by time and by name in two lists kept at the
							// same index, with one entry for each second in which a character is
							// flagged dead.
							if (cd.isDead()) {
								death.add(sec.getLogTime());
								deathname.add(name);
							}
						}
					}
				}
			}
		}
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals, deathname);
		return histo.getPanel();

	}

	/**
	 * Collects the same per-second totals and death markers as getChartDmg, then smooths the
	 * totals with makeDpsMap before plotting.
	 */
	private JPanel getChartDPS() {
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		ArrayList<String> deathname = new ArrayList<String>();

		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					if ((typeCharacter == eTypeCharacter.AllMember && isMember(name))
							|| (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getDamagesIn() != null) {
								for (Damage dmg : cd.getDamagesIn()) {
									addToTimeStat(dmg.getPoint(), sec, stats);
								}
							}
							if (cd.isDead()) {
								death.add(sec.getLogTime());
								deathname.add(name);
							}
						}
					}
				}
			}
		}

		Map<Timestamp, Integer> dps = new HashMap<Timestamp, Integer>();
		makeDpsMap(dps, stats);

		UIHistogramme histo = new UIHistogramme(dps, getTabDisplayName(), death, intervals, deathname);
		return histo.getPanel();
	}

	/**
	 * Totals the damage received per ability name, summed over all matched characters and fights.
	 */
	private JPanel getChartDmgAbility() {
		Map<String, Integer> stats = new HashMap<String, Integer>();

		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					if ((typeCharacter == eTypeCharacter.AllMember && isMember(name))
							|| (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getDamagesIn() != null) {
								for (Damage dmg : cd.getDamagesIn()) {
									addToPercentChartStat(dmg.getAbility(), dmg.getPoint(), stats);
								}
							}
						}
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}

	/**
	 * Counts each received Damage entry as one hit under its ability name.
	 */
	private JPanel getChartDmgNbHitAbility() {
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					if ((typeCharacter == eTypeCharacter.AllMember && isMember(name))
							|| (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getDamagesIn() != null) {
								for (Damage dmg : cd.getDamagesIn()) {
									addToPercentChartStat(dmg.getAbility(), 1, stats);
								}
							}
						}
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}

	/**
	 * Average damage per hit for each ability, computed from parallel sums of hits and points.
	 */
	private JPanel getChartDmgAvgAbility() {
		Map<String, Integer> statsNbHit = new HashMap<String, Integer>();
		Map<String, Integer> statsDmg = new HashMap<String, Integer>();
		Map<String, Integer> stats = new HashMap<String, Integer>();

		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					if ((typeCharacter == eTypeCharacter.AllMember && isMember(name))
							|| (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getDamagesIn() != null) {
								for (Damage dmg : cd.getDamagesIn()) {
									addToPercentChartStat(dmg.getAbility(), 1, statsNbHit);
									addToPercentChartStat(dmg.getAbility(), dmg.getPoint(), statsDmg);
								}
							}
						}
					}
				}
			}
		}
		for (String key : statsDmg.keySet()) {
			// Both maps gain the same keys together, so each count is at least 1 and the division
			// never hits zero. Integer division truncates, so 250 points over 3 hits gives 83.
			stats.put(key, statsDmg.get(key) / statsNbHit.get(key));
		}
		return getPercentChartPanel(stats);
	}

	/**
	 * Appends the chart name to the empty prefix from NodeChart, giving labels such as DPS.
	 */
	public String getNodeDisplayName() {
		String res = null;
		switch (typechart) {
		case dps:
			res = "DPS";
			break;
		case dmg:
			res = "Damages";
			break;
		case dmgAbility:
			res = "Damages/Ability";
			break;
		case nbHitAbility:
			res = "nbHit/Ability";
			break;
		case avgDmgAbility:
			res = "Average damages/Ability";
			break;
		default:
			break;
		}

		return super.getNodeDisplayName() + res;
	}

	/**
	 * Selects which builder getChartPanel runs and which label the node shows.
	 */
	public enum eTypeChart {
		dps, dmg, dmgAbility, nbHitAbility, avgDmgAbility;
	}
}
