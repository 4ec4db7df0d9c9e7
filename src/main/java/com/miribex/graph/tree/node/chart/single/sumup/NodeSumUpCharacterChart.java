/*
 * Builds line charts of what one character received across a list of fights, picking one of two
 * layouts by the chart type given at construction. Each builder walks every second of every fight
 * and adds the character's incoming damage and heal points into timestamp-keyed maps through
 * addToTimeStat. It also records one interval per fight and each second the character is dead,
 * hands series, legends, deaths and intervals to UIHistogramme, and returns its panel. The same
 * chart type picks the display name, which becomes the tree node's user object.
 */
package com.miribex.graph.tree.node.chart.single.sumup;

import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.Damage;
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

public class NodeSumUpCharacterChart extends NodeChart {
	/**
	 * Set once in the constructor and read by both getChartPanel and getNodeDisplayName.
	 */
	private eTypeChart typechart;
	public NodeSumUpCharacterChart(eTypeChart typechart,ArrayList<Fight> fights,eTypeCharacter type,String character){
		super(typechart.name(), fights,type,character);
		this.typechart = typechart;
		// Must come after typechart is assigned, because getNodeDisplayName switches on it to
		// build the label.
		setUserObject(getNodeDisplayName());
	}

	/**
	 * Wraps the single panel chosen by the chart type in a one-element list.
	 */
	@Override
	public ArrayList<Component> getChartPanel() {
		JPanel res = null;
		switch (typechart) {
			case healVSdmg:
				res = getChartHealVSdmg();
				break;
			case healVSdmgDetailled:
				res = getChartHealVSdmgDetailled();
				break;
		
			default:
				break;
		}
		ArrayList<Component> r = new ArrayList<>();
		r.add(res);
		return r;
	}

	
	
	/**
	 * Sums incoming damage and incoming heals into two separate timestamp maps, then passes each
	 * through makeDpsMap into a new map before charting both as lines.
	 */
	private JPanel getChartHealVSdmg() {
		Map<Timestamp, Integer> statsDmg = new HashMap<Timestamp, Integer>();
		Map<Timestamp, Integer> statsHeal = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		// Log time of each second where the character is flagged dead, drawn on the chart
		// alongside the fight intervals.
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for (Fight f : fights) {
			// One interval per fight, from its begin to its end.
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for (Second sec : f.getSeconds()) {
				// Seconds with no data for this character are skipped, and a null damage or heal
				// list adds nothing.
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null) {
					if(cd.getDamagesIn()!=null){
						for (Damage dmg : cd.getDamagesIn()) {
							addToTimeStat(dmg.getPoint(), sec, statsDmg);
						}
					}
					if(cd.getHealsIn()!=null){
						for (Heal heal : cd.getHealsIn()) {
							addToTimeStat(heal.getPoint(), sec, statsHeal);
						}
					}
					if (cd.isDead()) {
						death.add(sec.getLogTime());
					}
				}
			}

		}
		Map<Timestamp, Integer> mapdpsin = new HashMap<Timestamp, Integer>();
		Map<Timestamp, Integer> maphealin = new HashMap<Timestamp, Integer>();
		makeDpsMap(mapdpsin, statsDmg);
		makeDpsMap(maphealin, statsHeal);
		// Series and legends are filled in the same order, so index 0 pairs the damage map with
		// "DPS in" and index 1 pairs the heal map with "HPS in".
		ArrayList<Map<Timestamp, Integer>> series = new ArrayList<Map<Timestamp, Integer>>();
		series.add(mapdpsin);
		series.add(maphealin);
		ArrayList<String> legendes = new ArrayList<String>();
		legendes.add("DPS in");
		legendes.add("HPS in");
		UIHistogramme histo = new UIHistogramme(series, legendes,org.jfree.data.time.Second.class,death,intervals,UIHistogramme.TYPE_LINE,null,"DPS IN VS HEAL IN");
		return histo.getPanel();
	}
	
	
	/**
	 * Keeps incoming damage under the fixed key "DMG IN" and splits incoming heals into one map
	 * per heal.getTo() value. Unlike the other chart, these maps go to the chart as they are, with
	 * no makeDpsMap pass.
	 */
	private JPanel getChartHealVSdmgDetailled() {
		Map<String,Map<Timestamp, Integer>> data = new HashMap<String,Map<Timestamp, Integer>>();
		data.put("DMG IN", new HashMap<Timestamp, Integer>());
		Map<Timestamp, Integer> dataHealSingle = null;
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for (Fight f : fights) {
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for (Second sec : f.getSeconds()) {
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null) {
					if(cd.getDamagesIn()!=null){
						for (Damage dmg : cd.getDamagesIn()) {
							addToTimeStat(dmg.getPoint(), sec, data.get("DMG IN"));
						}
					}
					if(cd.getHealsIn()!=null){
						for (Heal heal : cd.getHealsIn()) {
							// Creates the map for a key the first time that getTo() value is seen,
							// so later heals with the same value accumulate into one series.
							dataHealSingle = data.get(heal.getTo());
							if(dataHealSingle==null){
								dataHealSingle = new HashMap<Timestamp, Integer>();
								data.put(heal.getTo(), dataHealSingle);
							}
							addToTimeStat(heal.getPoint(), sec, dataHealSingle);
						}
					}
					if (cd.getCharacter().equals(characterName)) {
						if (cd.isDead()) {
							death.add(sec.getLogTime());
						}
					}
				}
			}

		}
		ArrayList<Map<Timestamp, Integer>> series = new ArrayList<Map<Timestamp, Integer>>();
		ArrayList<String> legendes = new ArrayList<String>();
		// HashMap iteration order is unspecified, so series order may vary between runs. Each
		// series and its legend are added in the same pass, so they stay paired.
		for(String key : data.keySet()){
			series.add(data.get(key));
			legendes.add(key);
		}

		UIHistogramme histo = new UIHistogramme(series, legendes,org.jfree.data.time.Second.class,death,intervals,UIHistogramme.TYPE_LINE,null,"DPS IN VS HEAL IN per healer");
		return histo.getPanel();
	}
	
	
	@Override
	public String getNodeDisplayName(){
		String res = null;
		switch (typechart) {
			case healVSdmg:
				res = "Heal VS Damages";
				break;
			case healVSdmgDetailled:
				res = "Heal VS Damages per healer";
				break;
		
			default:
				break;
		}
		return super.getNodeDisplayName()+res;
	}
	
	/**
	 * The two chart layouts; the constant's name is also passed as the node name to the parent
	 * constructor.
	 */
	public enum eTypeChart{
		healVSdmg,
		healVSdmgDetailled;
	}
}
