/*
 * Draws one chart of the damage a character received across a list of fights, of the kind fixed by
 * an eTypeChart at construction. getChartPanel dispatches on that kind to a private builder. Each
 * builder walks every second of every fight, reads the character's data for that second, and adds
 * values into a map. Time charts feed a UIHistogramme together with fight intervals and death
 * times; the others group by a string key and go to getPercentChartPanel.
 */
package com.miribex.graph.tree.node.chart.single.damage.in;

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

public class NodeDamageINCharacterChart extends NodeChart{

	/**
	 * Set once in the constructor; it selects both the chart that is built and the node label.
	 */
	private eTypeChart typechart;
	
	
	public NodeDamageINCharacterChart(eTypeChart typechart, ArrayList<Fight> fights, eTypeCharacter type, String character) {
		// The enum constant's name is passed to super as its first argument.
		super(typechart.name(), fights, type, character);

		this.typechart = typechart;
		
		setUserObject(getNodeDisplayName());
	}

	
	@Override
	public ArrayList<Component> getChartPanel() {
		JPanel res = null;
		// Each of the eight kinds maps to one builder, and the single resulting panel is wrapped
		// in a list to match the base signature.
		switch(typechart){
		case damage: res = getChartDmg(); break;
		case dps: res = getChartDPS(); break;
		case dmgAbility: res = getChartDmgAbility(); break;
		case nbHitAbility: res = getChartDmgNbHitAbility(); break;
		case avgDmgAbility: res = getChartDmgAvgAbility(); break;
		case dmgMob: res = getChartDmgCharacter(); break;
		case dmgType: res = getChartDmgType(); break;
		case defense: res = getChartDefense(); break;
		}
		ArrayList<Component> r = new ArrayList<Component>();
		r.add(res);
		return r;
	}
	
	private JPanel getChartDmg(){
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for(Fight f : fights){
			// One interval per fight, spanning its begin and end, is passed to the histogram
			// alongside the points.
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null){
					// A second without an incoming damage list adds no points but can still record
					// a death below.
					if(cd.getDamagesIn() != null)
						for(Damage dmg : cd.getDamagesIn())
							addToTimeStat(dmg.getPoint(), sec, stats);
					// A death is recorded at the second's log time, once for every second in which
					// the character is flagged dead.
					if(cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}
	
	private JPanel getChartDPS(){
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		for(Fight f : fights){
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null){
					if(cd.getDamagesIn() != null)
						for(Damage dmg : cd.getDamagesIn())
							addToTimeStat(dmg.getPoint(), sec, stats);
					if(cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		
		// The totals are the same as in getChartDmg; makeDpsMap then derives the values that are
		// plotted instead of the raw sums.
		Map<Timestamp, Integer> dps = new HashMap<Timestamp, Integer>();
		makeDpsMap(dps, stats);
		
		UIHistogramme histo = new UIHistogramme(dps, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}
	
	
	private JPanel getChartDmgAbility(){
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f : fights){
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null && cd.getDamagesIn() != null){
					for(Damage dmg : cd.getDamagesIn()){
						// Damage points are summed per ability name, so three hits of 100 from one
						// ability give 300 under that key.
						addToPercentChartStat(dmg.getAbility(), dmg.getPoint(), stats);
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	
	private JPanel getChartDmgType(){
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f : fights){
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null && cd.getDamagesIn() != null){
					for(Damage dmg : cd.getDamagesIn()){
						// The damage type code is turned into its label through the
						// Damage.typesDamages lookup before grouping.
						addToPercentChartStat(Damage.typesDamages.get(dmg.getType()), dmg.getPoint(), stats);
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	
	private JPanel getChartDmgCharacter(){
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f : fights){
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null && cd.getDamagesIn() != null){
					for(Damage dmg : cd.getDamagesIn()){
						// Received damage is grouped by the value of getTo() on each hit.
						addToPercentChartStat(dmg.getTo(), dmg.getPoint(), stats);
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	
	private JPanel getChartDmgNbHitAbility(){
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f : fights){
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null) if(cd.getDamagesIn() != null){
					for(Damage dmg : cd.getDamagesIn()){
						// Hits are counted instead of damage: each hit adds 1 to its ability's
						// total.
						addToPercentChartStat(dmg.getAbility(), 1, stats);
					}
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	
	
	private JPanel getChartDmgAvgAbility(){
		Map<String, Integer> statsNbHit = new HashMap<String, Integer>();
		Map<String, Integer> statsDmg = new HashMap<String, Integer>();
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f : fights){
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null) if(cd.getDamagesIn() != null){
					for(Damage dmg : cd.getDamagesIn()){
						// Both maps are filled for the same ability in the same step, so every key
						// in statsDmg also has a hit count of at least one.
						addToPercentChartStat(dmg.getAbility(), 1, statsNbHit);
						addToPercentChartStat(dmg.getAbility(), dmg.getPoint(), statsDmg);
					}
				}
			}
		}
		for(String key : statsDmg.keySet())
			stats.put(key, statsDmg.get(key)/statsNbHit.get(key));
		
		return getPercentChartPanel(stats);
	}
	
	
	private JPanel getChartDefense(){
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f : fights){
			for(Second sec : f.getSeconds()){
				CharacterData cd = sec.getCharacterData(characterName);
				if(cd != null){
					// Every second with character data adds a value to all three keys, 0 when that
					// outcome is absent, so Block, Parry and Miss all appear once any such second
					// exists.
					if(cd.getBlock() != null)addToPercentChartStat("Block", cd.getBlock().getPoint(), stats); 
						else addToPercentChartStat("Block", 0, stats);
					if(cd.getParry() != null)addToPercentChartStat("Parry", cd.getParry().getPoint(), stats);
						else addToPercentChartStat("Parry", 0, stats);
					if(cd.getMissIn() != null)addToPercentChartStat("Miss", cd.getMissIn().getPoint(), stats);
						else addToPercentChartStat("Miss", 0, stats);
				}
			}
		}
		return getPercentChartPanel(stats);
	}
	
	@Override
	public String getNodeDisplayName() {
		String res = null;
		switch(typechart){
		case damage: res = "Damages"; break;
		case dps: res = "DPS"; break;
		case dmgAbility: res = "Damages/Ability"; break;
		case nbHitAbility: res = "Nb hit/Ability"; break;
		case avgDmgAbility: res = "Average damages/Ability"; break;
		case dmgMob: res = "Damages/Character"; break;
		case dmgType: res = "Damages/Type"; break;
		case defense: res = "Defense"; break;
		}
		// The kind's label is appended to the base display name, for example the base name
		// followed by "DPS".
		return super.getNodeDisplayName()+res;
	}
	
	/**
	 * There are eight chart kinds, and each needs a case in both getChartPanel and
	 * getNodeDisplayName.
	 */
	public enum eTypeChart{
		damage,
		dps,
		dmgAbility,
		nbHitAbility,
		avgDmgAbility,
		dmgMob,
		dmgType,
		defense
	}

}
