/*
 * Builds Swing chart panels of heal data over the inherited list of fights, picking the chart from
 * the eTypeChart value given at construction. Each chart walks fights, then seconds, then the
 * characters present in each second, keeps those matching the inherited typeCharacter filter, and
 * feeds heal points into addToTimeStat or addToPercentChartStat. Time-based charts also collect
 * one Interval per fight and the log times of seconds where a character is dead, and pass both to
 * UIHistogramme. getChartPanel returns one panel for most types and several for HPSCharacterTime.
 */
package com.miribex.graph.tree.node.chart.group.heal;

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
import java.util.TreeMap;

import javax.swing.JPanel;

public class NodeHealGrpChart extends NodeChart {

	/**
	 * Each constant selects a builder in getChartPanel and a label in getNodeDisplayName.
	 */
	public static enum eTypeChart {
		heal, hps, healAbility, healOUTCharacterRaidOnly,healINCharacterMobOnly, HPSCharacterTime ;
	}

	private eTypeChart typechart;

	public NodeHealGrpChart(eTypeChart typechart, ArrayList<Fight> fights, eTypeCharacter type) {
		super(typechart.name(), fights, type);
		this.typechart = typechart;

		// This runs after typechart is set because getNodeDisplayName switches on it, and a switch
		// on a null enum throws NullPointerException.
		setUserObject(getNodeDisplayName());

	}

	@Override
	public ArrayList<Component> getChartPanel() {
		ArrayList<Component> r = new ArrayList<>();
		JPanel res = null;
		switch (typechart) {
			case heal:
				res = getChartHeal();
				break;
			case hps:
				res = getChartHPS();
				break;
			case healAbility:
				res = getChartHealAbility();
				break;
			case healOUTCharacterRaidOnly:
				res = getChartHealOutCharacter();
				break;
			case healINCharacterMobOnly:
				res = getChartHealInCharacter();
				break;
			case HPSCharacterTime:
				r.addAll(getChartHPSForAllChararacter());
				break;

		}

		
		// Only HPSCharacterTime fills r directly, and its builder always adds at least the
		// combined chart, so any other type falls through to the single panel.
		if(r.size()==0)
			r.add(res);
		return r;
	}

	private JPanel getChartHeal() {
		Map<Timestamp, Integer> stats = new HashMap<>();

		ArrayList<Interval> intervals = new ArrayList<>();
		ArrayList<Timestamp> death = new ArrayList<>();

		for (Fight f : fights) {

			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {

				for (String name : sec.getCharacters()) {

					// && binds tighter than ||, so this keeps members in AllMember mode or mobs in
					// allMobs mode; any other typeCharacter value matches no character.
					if (typeCharacter == eTypeCharacter.AllMember && isMember(name) || (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);

						if (cd != null) {
							if (cd.getHealsOut() != null) {
								for (Heal heal : cd.getHealsOut()) {
									// Each outgoing heal's points go to addToTimeStat together
									// with its Second, so the totals are grouped by time rather
									// than by healer.
									addToTimeStat(heal.getPoint(), sec, stats);
								}
							}
							// A death time is added for every second in which the character's data
							// reports it dead.
							if (cd.isDead())
								death.add(sec.getLogTime());
						}
					}
				}
			}
		}

		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}

	/**
	 * Same scan as getChartHeal, but the totals are converted by makeDpsMap before charting.
	 */
	private JPanel getChartHPS() {
		Map<Timestamp, Integer> stats = new HashMap<>();

		ArrayList<Interval> intervals = new ArrayList<>();
		ArrayList<Timestamp> death = new ArrayList<>();

		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					if (typeCharacter == eTypeCharacter.AllMember && isMember(name) || (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getHealsOut() != null) {
								for (Heal heal : cd.getHealsOut()) {

									addToTimeStat(heal.getPoint(), sec, stats);
								}
							}
							if (cd.isDead())
								death.add(sec.getLogTime());
						}
					}
				}
			}
		}
		Map<Timestamp, Integer> hps = new HashMap<>();
		// makeDpsMap writes into the separate hps map, leaving the raw stats untouched.
		makeDpsMap(hps, stats);

		UIHistogramme histo = new UIHistogramme(hps, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}

	/**
	 * Groups heal points by ability into a percentage chart.
	 */
	private JPanel getChartHealAbility() {
		Map<String, Integer> stats = new HashMap<>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {

					if (typeCharacter == eTypeCharacter.AllMember && isMember(name) || (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null && cd.getHealsOut() != null) {
							for (Heal heal : cd.getHealsOut()) {

								// The target must pass the same filter as the healer; in AllMember
								// mode a member healing a mob is not counted.
								if (typeCharacter == eTypeCharacter.AllMember && isMember(heal.getTo()) || (typeCharacter == eTypeCharacter.allMobs && isMob(heal.getTo()))) {
									addToPercentChartStat(heal.getAbility(), heal.getPoint(), stats);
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
	 * Only AllMember mode adds anything, so in allMobs mode an empty map goes to
	 * getPercentChartPanel.
	 */
	private JPanel getChartHealOutCharacter() {
		Map<String, Integer> stats = new HashMap<>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {

					if (typeCharacter == eTypeCharacter.AllMember && isMember(name)) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null && cd.getHealsOut() != null) {
							for (Heal heal : cd.getHealsOut()) {

								// Only heals whose target is a member count, summed under the
								// healer's name.
								if (isMember(heal.getTo())) {
									addToPercentChartStat(name, heal.getPoint(), stats);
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
	 * Uses incoming heals and ignores typeCharacter: only characters that are mobs contribute,
	 * keyed by each heal's target.
	 */
	private JPanel getChartHealInCharacter() {
		Map<String, Integer> stats = new HashMap<>();
		for (Fight f : fights) {
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {

						CharacterData cd = sec.getCharacterData(name);
						if (cd != null && cd.getHealsIn() != null) {
							for (Heal heal : cd.getHealsIn()) {

								if (isMob(name)) {
									addToPercentChartStat(heal.getTo(), heal.getPoint(), stats);
								}
							}
						}
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	/**
	 * Every constant has a case, so res is never null with the current enum; the label is appended
	 * to the superclass's name.
	 */
	@Override
	public String getNodeDisplayName() {
		String res = null;
		switch (typechart) {
		case heal:
			res = "Heal";
			break;
		case hps:
			res = "HPS";
			break;
		case healAbility:
			res = "Heal/Ability";
			break;
		case healOUTCharacterRaidOnly:
			res = "Heal out/Character";
			break;
		case healINCharacterMobOnly:
			res = "Heal in/Character";
			break;
		case HPSCharacterTime:
			res = "HPS/Character";
			break;

		default:
			break;

		}
		return super.getNodeDisplayName() + res;
	}

	/**
	 * Returns the combined HPS line chart first, then one HPS histogram per character.
	 */
	private ArrayList<JPanel> getChartHPSForAllChararacter() {
		ArrayList<JPanel> res = new ArrayList<>();
		// A TreeMap keeps series in the natural String order of their names, which fixes the order
		// of the legend and the per-character panels.
		Map<String, Map<Timestamp, Integer>> series = new TreeMap<>();
		
		// The "Total" series is fetched before the scan and receives every heal counted for any
		// character.
		Map<Timestamp, Integer> statsTotal = getSerie("Total", series);
		
		ArrayList<Interval> intervals = new ArrayList<>();
		ArrayList<Timestamp> death = new ArrayList<>();
		// deathname runs parallel to death, so index i in both refers to the same death.
		ArrayList<String> deathname= new ArrayList<>();
		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				for (String name : sec.getCharacters()) {
					if (typeCharacter == eTypeCharacter.AllMember && isMember(name) || (typeCharacter == eTypeCharacter.allMobs && isMob(name))) {
						CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getHealsOut() != null) {
								// A series is fetched as soon as the character has an
								// outgoing-heal list, even if no heal in it reaches a member.
								Map<Timestamp, Integer> stats = getSerie(name, series);
								for (Heal heal : cd.getHealsOut()) {
									if (isMember(heal.getTo())) {
										addToTimeStat(heal.getPoint(), sec, stats);
										addToTimeStat(heal.getPoint(), sec, statsTotal);
									}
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
		ArrayList<String> legende = new ArrayList<>();

		ArrayList<Map<Timestamp, Integer>> data = new ArrayList<>();
		// legende and data are filled in the same order, so each legend entry lines up with its
		// HPS map.
		for (String character : series.keySet()) {
			Map<Timestamp, Integer> stats = getSerie(character, series);
			Map<Timestamp, Integer> hps = new HashMap<>();
			makeDpsMap(hps, stats);
			legende.add(character);
			data.add(hps);
		

		}
		UIHistogramme histo = new UIHistogramme(data, legende, org.jfree.data.time.Second.class,death, intervals,UIHistogramme.TYPE_LINE,deathname,getTabDisplayName());
		res.add(histo.getPanel());
		for (String character : series.keySet()) {
			// A character actually named "Total" would share the aggregate series and get no panel
			// of its own.
			if(!character.equals("Total")) {
				
				res.add(getChartHPS(character));
			}
		}
		return res;
	}

	/**
	 * Counts all outgoing heals of one named character, without the member-target check used for
	 * the combined chart.
	 */
	private JPanel getChartHPS(String character) {
		Map<Timestamp, Integer> stats = new HashMap<>();

		ArrayList<Interval> intervals = new ArrayList<>();
		ArrayList<Timestamp> death = new ArrayList<>();

		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds()) {
				// Seconds where the character has no data return null here and are skipped.
				CharacterData cd = sec.getCharacterData(character);
				if (cd != null) {
					if (cd.getHealsOut() != null) {
						for (Heal heal : cd.getHealsOut()) {

							addToTimeStat(heal.getPoint(), sec, stats);
						}
					}
					if (cd.isDead())
						death.add(sec.getLogTime());
				}

			}
		}
		Map<Timestamp, Integer> hps = new HashMap<>();
		makeDpsMap(hps, stats);

		UIHistogramme histo = new UIHistogramme(hps, "HPS for " + character, death, intervals);
		return histo.getPanel();
	}

}
