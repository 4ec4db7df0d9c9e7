/*
 * Builds one chart of a character's outgoing damage over a list of fights, with the kind of chart
 * fixed at construction by an eTypeChart value. getChartPanel switches on that value to pick a
 * builder. Each builder walks every Second of every Fight, reads the CharacterData for
 * characterName and adds figures into a map. The time-based builders key that map by second, also
 * collect one Interval per fight and the times the character was dead, and pass all three to
 * UIHistogramme. The per-ability, per-type and ratio builders key it by label and go through
 * getPercentChartPanel, while getNodeDisplayName maps the same value to the node's label.
 */
package com.miribex.graph.tree.node.chart.single.damage.out;

import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.CriticDamage;
import com.miribex.data.action.Damage;
import com.miribex.data.action.Dot;
import com.miribex.data.action.ExploitWeakness;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.ui.charts.Interval;
import com.miribex.ui.charts.UIHistogramme;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class NodeDamageOUTCharacterChart extends NodeChart
{

	/**
	 * Each constant picks one builder in getChartPanel and one label in getNodeDisplayName, so a
	 * new constant needs a case in both switches or res stays null in each.
	 */
	public enum eTypeChart
	{
		dps,
		dmg,
		criticTime,
		weaknessTime,
		dmgAbility,
		nbHitAbility,
		avgDmgAbility,
		dmgType,
		ratioNormalCritic,
		dots
	}
	/**
	 * Set once in the constructor and read by both switches.
	 */
	private eTypeChart typechart;


	/**
	 * The constant's name goes to NodeChart together with the fights, the character type and the
	 * character.
	 */
	public NodeDamageOUTCharacterChart(eTypeChart typechart, ArrayList<Fight> fights, eTypeCharacter type, String character)
	{
		super(typechart.name(), fights, type, character);
		this.typechart = typechart;

		// Must come after the assignment above, because getNodeDisplayName switches on typechart
		// and a switch on a null enum throws NullPointerException.
		setUserObject(getNodeDisplayName());
	}
	
	@Override
	public ArrayList<Component> getChartPanel() 
	{
		JPanel res = null;
		switch(typechart)
		{
			case dps:
				res = getChartDPS();
				break;
			case dmg:
				res = getChartDmg();
				break;
			case criticTime :
				res = getChartCriticTime();
				break;
			case weaknessTime :
				res = getChartWeakness();
				break;
			case dmgAbility :
				res = getChartDmgAbility();
				break;
			case nbHitAbility :
				res = getChartDmgNbHitAbility();
				break;
			case avgDmgAbility :
				res = getChartDmgAvgAbility();
				break;
			case dmgType :
				res = getChartDmgType();
				break;
			case ratioNormalCritic :
				res = getChartRatioNormalCritic();
				break;
			case dots :
				res = getChartDots();
				break;
			default :
				break;
		}
		// The single panel is wrapped in a list to match the list type that getChartPanel returns.
		ArrayList<Component> r = new ArrayList<Component>();
		r.add(res);
		return r;
	}
	
	private JPanel getChartDmg()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();	
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		// Every second flagged dead is added, so a character dead for three seconds in a row
		// yields three timestamps.
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		
		for (Fight f : fights)
		{
			// One interval per fight, from its begin to its end, added even when the character
			// never appears in that fight.
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null)
				{
					// A null list means no outgoing damage in that second; otherwise each Damage's
					// points are passed with the second to addToTimeStat.
					if (cd.getDamagesOut() != null)
						for (Damage dmg : cd.getDamagesOut())
							addToTimeStat(dmg.getPoint(), sec, stats);

					if (cd.isDead())
						death.add(sec.getLogTime());					
				}
			}
		}
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}
	
	private JPanel getChartDPS()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();	
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		
		for (Fight f : fights)
		{
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null)
				{
					if (cd.getDamagesOut() != null)
						for (Damage dmg : cd.getDamagesOut())
							addToTimeStat(dmg.getPoint(), sec, stats);

					if (cd.isDead())
						death.add(sec.getLogTime());					
				}
			}
		}
		// The totals are gathered exactly as in getChartDmg; this chart differs only in that
		// makeDpsMap fills this new map from them and the new map is plotted.
		Map<Timestamp, Integer> dps = new HashMap<Timestamp, Integer> ();
		makeDpsMap(dps, stats);
		UIHistogramme histo = new UIHistogramme(dps, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}
	
	private JPanel getChartWeakness()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>(); 
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		
		for (Fight f : fights)
		{
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null)
				{
					// Sums the points of each weakness exploit rather than counting the exploits.
					if (cd.getExploits() != null)
						for (ExploitWeakness ex : cd.getExploits())
							addToTimeStat(ex.getPoint(), sec, stats);
					
					if (cd.isDead())
						death.add(sec.getLogTime());					
				}
			}
		}
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}
	
	private JPanel getChartCriticTime()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();	
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		
		for (Fight f : fights)
		{
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null)
				{
					// Counts hits, not points: each critic adds 1 for its second, so two critics
					// in one second plot as 2.
					if (cd.getCriticsDamage() != null)
						for (CriticDamage crit : cd.getCriticsDamage())
							addToTimeStat(1, sec, stats);
					
					if (cd.isDead())
						death.add(sec.getLogTime());				
				}
			}
		}
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals);
		return histo.getPanel();
	}
	
	private JPanel getChartDmgAbility()
	{
		Map<String, Integer> stats = new HashMap<String, Integer> ();
		for (Fight f : fights)
		{
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getDamagesOut() != null)
					for (Damage dmg : cd.getDamagesOut())
						addToPercentChartStat(dmg.getAbility(), dmg.getPoint(), stats);
			}	
		}
		return getPercentChartPanel(stats);
	}
	
	private JPanel getChartDmgNbHitAbility()
	{
		Map<String, Integer> stats = new HashMap<String, Integer> ();
		for (Fight f : fights)
		{
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getDamagesOut() != null)
					for (Damage dmg : cd.getDamagesOut())
						addToPercentChartStat(dmg.getAbility(), 1, stats);
			}	
		}
		return getPercentChartPanel(stats);
	}
	private JPanel getChartDmgAvgAbility()
	{
		Map<String, Integer> statsNbHit = new HashMap<String, Integer> ();
		Map<String, Integer> statsDmg = new HashMap<String, Integer> ();
		Map<String, Integer> stats = new HashMap<String, Integer> ();
		for (Fight f : fights)
		{
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getDamagesOut() != null)
					for (Damage dmg : cd.getDamagesOut())
					{
						// Both maps get every ability in the same iteration, so each key of
						// statsDmg also has a hit count for the division below.
						addToPercentChartStat(dmg.getAbility(), 1, statsNbHit);
						addToPercentChartStat(dmg.getAbility(), dmg.getPoint(), statsDmg);
					}
			}	
		}
		for (String key : statsDmg.keySet())
			stats.put(key, statsDmg.get(key)/statsNbHit.get(key));
		return getPercentChartPanel(stats);
	}
	private JPanel getChartRatioNormalCritic()
	{
		Map<String, Integer> stats = new HashMap<String, Integer> ();
		for (Fight f : fights)
		{
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null)
				{
					// critical hits are also counted in the damages, so they are removed from the normal hits
					if (cd.getCriticsDamage() != null)
						for (CriticDamage dmg : cd.getCriticsDamage())
						{
							addToPercentChartStat("Critical hit", 1, stats);
							// Critics are handled before the damages of the same second, so
							// "Normal hit" can dip below zero. One critic sets it to -1, then two
							// damages bring it to 1, giving one normal hit and one critical hit.
							Integer i = stats.get("Normal hit");
							if (i != null)
								i = i - 1;
							else
								i = -1;
							stats.put("Normal hit", i);
						}
					if (cd.getDamagesOut() != null)
						for (Damage dmg : cd.getDamagesOut())
							addToPercentChartStat("Normal hit", 1, stats);
				}
			}	
		}
		return getPercentChartPanel(stats);
	}
	
	private JPanel getChartDots()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer> ();
		ArrayList<Interval> intervals = new ArrayList<Interval>();
		ArrayList<Timestamp> death = new ArrayList<Timestamp>();
		
		for (Fight f : fights)
		{
			intervals.add(new Interval(f.getBegin(), f.getEnd()));
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null)
				{
					if (cd.getDots() != null)
						for (Dot dmg : cd.getDots())
							addToTimeStat(dmg.getPoint(), sec, stats);
					if (cd.isDead())
						death.add(sec.getLogTime());
				}
			}
		}
		UIHistogramme histo = new UIHistogramme(stats, getTabDisplayName(), death, intervals); 
		return histo.getPanel();
	}
	
	
	
	
	@Override
	public String getNodeDisplayName()
	{
		String res = null;
		switch(typechart)
		{
			case dps:
				res = "DPS";
				break;
			case dmg:
				res = "Damages";
				break;
			case criticTime :
				res = "Critical hits";
				break;
			case weaknessTime :
				res = "Weakness damages";
				break;
			case dmgAbility :
				res = "Damages/Ability";
				break;
			case nbHitAbility :
				res = "Nb hit/Ability";
				break;
			case avgDmgAbility :
				res = "Average damages/Ability";
				break;
			case dmgType :
				res = "Damages/Type";
				break;
			case ratioNormalCritic :
				res = "Normal hit/Critical hit";
				break;
			case dots :
				res = "Dots";
				break;
		}
		// The inherited display name is placed in front of the chart label chosen above.
		return super.getNodeDisplayName() + res;
	}
	
	private JPanel getChartDmgType()
	{
		Map<String, Integer> stats = new HashMap<String, Integer> ();
		for (Fight f : fights)
		{
			for (Second sec : f.getSeconds())
			{
				CharacterData cd = sec.getCharacterData(characterName);
				if (cd != null && cd.getDamagesOut() != null)
					for (Damage dmg : cd.getDamagesOut())
						addToPercentChartStat(Damage.typesDamages.get(dmg.getType()), dmg.getPoint(), stats);
			}	
		}
		return getPercentChartPanel(stats);
	}
}
