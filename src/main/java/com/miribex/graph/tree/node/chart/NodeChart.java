/*
 * Base for tree nodes that chart a list of fights, storing the fights, the kind of character to
 * chart and a name. Subclasses override getChartPanel and getNodeDisplayName and combine its
 * helpers: map accumulators per second or per key, a smoother that turns per-second damage into
 * DPS, a bar-or-pie chart factory and a title built from the tree path.
 */
package com.miribex.graph.tree.node.chart;

import com.miribex.config.Config;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.graph.tree.node.Node;
import com.miribex.ui.charts.UIBarChart;
import com.miribex.ui.charts.UIChart;
import com.miribex.ui.charts.UIPieChart;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

public abstract class NodeChart extends Node {
	protected ArrayList<Fight> fights;
	protected eTypeCharacter typeCharacter;
	protected String characterName;

	public enum eTypeCharacter {
		mob, member, allMobs, AllMember
	};

	/**
	 * The label starts empty; subclasses set theirs with setUserObject once their own fields are
	 * set.
	 */
	public NodeChart(Object userObject, ArrayList<Fight> fights, eTypeCharacter type, String character) {
		super("");
		this.fights = fights;
		typeCharacter = type;
		characterName = character;
	}

	public NodeChart(Object userObject, ArrayList<Fight> fights, eTypeCharacter type) {
		this(userObject, fights, type, "");
	}

	/**
	 * Every hit logged in the same second sums into one bucket keyed by the second's log time.
	 */
	protected void addToTimeStat(int value, Second sec, Map<Timestamp, Integer> stats) {
		Integer i = stats.get(sec.getLogTime());
		if (i == null) {
			i = value;
		} else {
			i += value;
		}
		stats.put(sec.getLogTime(), i);
	}

	/**
	 * Spreads each second's total over the next Config.DPS_OVER_SECONDE seconds, then divides by
	 * that window. With a window of 3, 300 at 10s and 600 at 11s give 10s:100, 11s:300, 12s:300
	 * and 13s:200, which is still 900 in all. mapDps ends up holding only this result.
	 */
	protected void makeDpsMap(Map<Timestamp, Integer> mapDps, Map<Timestamp, Integer> mapDamages) {
		mapDps.putAll(mapDamages);

		// Spread each second's damage over the configured window
		float delta = Config.DPS_OVER_SECONDE;
		int cpt1 = 0, cpt2 = 0;
		SortedMap<Timestamp, Integer> mapdpsTmp = new TreeMap<Timestamp, Integer>();
		for (Timestamp key : mapDps.keySet()) {
			int dps = mapDps.get(key);

			cpt2 = 0;
			// A window of zero or less adds nothing, which leaves mapDps empty.
			for (long i = key.getTime(); i < key.getTime() + (long) (delta * 1000); i = i + 1000) {
				Timestamp tboucle = new Timestamp(i);
				Integer tmp = mapdpsTmp.get(tboucle);
				if (tmp == null) {
					mapdpsTmp.put(tboucle, dps);
				} else {
					mapdpsTmp.put(tboucle, dps + tmp);
				}
				cpt2++;
			}
			cpt1++;
		}
		// Faire la moyenne
		mapDps.clear();
		for (Timestamp key : mapdpsTmp.keySet()) {
			int dps = mapdpsTmp.get(key);
			Integer tmp = mapDps.get(key);
			if (tmp == null) {
				mapDps.put(key, (int) (dps / delta));
			} else {
				mapDps.put(key, (int) (tmp + dps / delta));
			}
		}
	}

	protected boolean isMob(String name) {
		return TreeChartChoice.instance.getMobs().contains(name);
	}

	protected boolean isMember(String name) {
		return TreeChartChoice.instance.getRaidmembers().contains(name);
	}

	/**
	 * Builds a bar chart when Config asks for bar, otherwise a pie chart.
	 */
	protected JPanel getPercentChartPanel(Map<String, Integer> stats) {
		UIChart chart;
		if (Config.PERCENT_CHART_TYPE == Config.eChartType.bar) {
			chart = new UIBarChart(stats, getTabDisplayName());
		} else {
			chart = new UIPieChart(stats, getTabDisplayName());
		}
		return chart.getPanel();
	}

	protected JPanel getPercentChartPanel(Map<String, Integer> stats, String title) {
		UIChart chart;
		if (Config.PERCENT_CHART_TYPE == Config.eChartType.bar) {
			chart = new UIBarChart(stats, title);
		} else {
			chart = new UIPieChart(stats, title);
		}
		return chart.getPanel();
	}

	protected void addToPercentChartStat(String key, int value, Map<String, Integer> map) {
		Integer i = map.get(key);
		if (i == null) {
			i = value;
		} else {
			i += value;
		}
		map.put(key, i);
	}

	public ArrayList<Component> getChartPanel() {
		return null;
	}

	public String getNodeDisplayName() {
		return "";
	}

	/**
	 * Joins the labels of the path below the root with dashes and removes the first bracketed
	 * part: root, Raid, Damage IN, DPS gives Raid-Damage IN-DPS. Called on the root itself, the
	 * builder is empty and substring throws.
	 */
	public String getTabDisplayName() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (TreeNode tn : getPath()) {
			if (first) {
				first = false;
			} else {
				sb.append(tn.toString()).append('-');
			}
		}
		int index = sb.indexOf("[");
		if (index != -1) {
			int endindex = sb.indexOf("]");
			if (endindex != -1) {
				sb.delete(index, endindex + 1);
			}
		}

		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Gets or creates the character's series, storing a new one in series so later additions show
	 * there.
	 */
	protected Map<Timestamp, Integer> getSerie(String character, Map<String, Map<Timestamp, Integer>> series) {

		Map<Timestamp, Integer> res = series.get(character);
		if (res == null) {
			res = new HashMap<Timestamp, Integer>();
			series.put(character, res);
		}

		return res;
	}

}
