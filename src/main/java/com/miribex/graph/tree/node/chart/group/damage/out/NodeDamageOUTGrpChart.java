/*
 * Builds damage-output charts for a tree node from a list of fights, with the chart kind chosen at
 * construction deciding which builder getChartPanel runs. Each builder walks every fight, every
 * Second in it and every character name in that second. It keeps only members or only mobs, as
 * typeCharacter asks, and sums damage, hit counts or other per-character entries into maps keyed
 * by Timestamp or by a label. Time-keyed maps become UIHistogramme panels together with fight
 * intervals and death times, while label-keyed maps go to the inherited getPercentChartPanel.
 * Nothing is cached, so each call rebuilds its maps from the fights.
 */
package com.miribex.graph.tree.node.chart.group.damage.out;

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
import java.util.TreeMap;

import javax.swing.JPanel;

public class NodeDamageOUTGrpChart extends NodeChart
{
	/**
	 * The constant's name is passed to the superclass, and each constant picks both a builder in
	 * getChartPanel and a label in getNodeDisplayName.
	 */
	public enum eTypeChart
	{
		dps,
		dmg,
		weaknessTime,
		dmgAbility,
		nbHitAbility,
		avgDmgAbility,
		ratioNormalCritic,
		dots,
		dmgCharacter,
		dpsCharacter,
		maxhitCharacter,
		dpsCharacterTime,
		dmgAbilityEveryone;
	}
	/**
	 * Fixed at construction; getChartPanel and getNodeDisplayName both switch on it.
	 */
	private eTypeChart typechart;
	
	public NodeDamageOUTGrpChart(eTypeChart _typechart,ArrayList<Fight> fights,eTypeCharacter type) 
	{
		super(_typechart.name(),fights,type);
		typechart=_typechart;
		// typechart must be assigned before this call, since getNodeDisplayName switches on it to
		// build the label.
		setUserObject(getNodeDisplayName());
	}
	
	

	/**
	 * dmgAbility, dpsCharacterTime and dmgAbilityEveryone append their whole panel lists to r,
	 * while every other kind sets res to one panel.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public ArrayList<Component> getChartPanel()
	{
		JPanel res=null;
		ArrayList<Component> r=new ArrayList<Component>();
		switch(typechart)
		{
			case dps:
				res=getChartDPS();
				break;
			case dmg:
				res=getChartDmg();
				break;
			case weaknessTime:
				res=getChartWeakness();
				break;
			case dmgAbility:
				r.addAll(getChartDmgAbility());				
				break;
			case nbHitAbility:
				res=getChartDmgNbHitAbility();				
				break;				
			case avgDmgAbility:
				res=getChartDmgAvgAbility();				
				break;				
			case ratioNormalCritic:
				res=getChartRatioNormalCritic();				
				break;			
			case dots:
				res=getChartDots();				
				break;	
			case dmgCharacter:
				res=getChartDmgCharacter();				
				break;	
			case dpsCharacter:
				res=getChartDpsCharacter();				
				break;	
			case maxhitCharacter:
				res=getChartMaxHitCharacter();				
				break;	
			case dpsCharacterTime:
				r.addAll(getChartDPSForAllChararacter());				
				break;	
			case dmgAbilityEveryone:
				r.addAll(getChartDmgAbilityEveryone());				
				break;				
		}
		// single-panel charts are only used when no multi-panel chart filled the list
		if (r.size()==0)
		{r.add(res);}
		return r;		
	}
	
	
	/**
	 * Sums raw damage per time slot across all selected characters and records each death time
	 * with the dying character's name; death and deathname are appended together so their indexes
	 * stay paired.
	 */
	private JPanel getChartDmg()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals=new ArrayList<Interval>();
		ArrayList<Timestamp> death=new ArrayList<Timestamp>();
		ArrayList<String> deathname=new ArrayList<String>();
		
		for(Fight f: fights)
		{
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					// A character passes only when typeCharacter is AllMember and the name is a
					// member, or allMobs and the name is a mob; with any other typeCharacter no
					// one passes, and the same test gates every builder below.
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))
					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToTimeStat(dmg.getPoint(),sec,stats);
								}
							}
							if (cd.isDead())
							{
								death.add(sec.getLogTime());
								deathname.add(name);
							}
						}
					}
				}
			}
		}
		UIHistogramme histo=new UIHistogramme(stats,getTabDisplayName(), death,intervals,deathname);		
		return histo.getPanel();		
	}

	
	/**
	 * Collects exactly as getChartDmg does, then runs the per-slot sums through makeDpsMap into a
	 * fresh map and charts that instead of the raw damage.
	 */
	private JPanel getChartDPS()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals=new ArrayList<Interval>();
		ArrayList<Timestamp> death=new ArrayList<Timestamp>();
		ArrayList<String> deathname=new ArrayList<String>();
		
		for(Fight f: fights)
		{
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))
					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToTimeStat(dmg.getPoint(),sec,stats);
								}
							}
							if (cd.isDead())
							{
								death.add(sec.getLogTime());
								deathname.add(name);
							}
						}
					}
				}
			}
		}
		Map<Timestamp, Integer> dps = new HashMap<Timestamp, Integer>();
		makeDpsMap(dps,stats);
		UIHistogramme histo=new UIHistogramme(dps,getTabDisplayName(),death,intervals,deathname);		
		return histo.getPanel();		
	}	
	
	/**
	 * Sums the points of exploited weaknesses per time slot; deaths are kept as times only,
	 * without names, and the title is built from the inherited characterName rather than the tab
	 * name.
	 */
	private JPanel getChartWeakness()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals=new ArrayList<Interval>();
		ArrayList<Timestamp> death=new ArrayList<Timestamp>();
		for(Fight f: fights)
		{
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getExploits()!=null)
							{
								for(ExploitWeakness ex:cd.getExploits())
								{
									addToTimeStat(ex.getPoint(),sec,stats);
								}
							}
							if (cd.isDead())
							{
								death.add(sec.getLogTime());
							}
						}
					}
				}
			}
		}
		
		UIHistogramme histo=new UIHistogramme(stats,"weakness"+characterName,death,intervals);		
		return histo.getPanel();
		
	}

	
	/**
	 * Totals damage per ability name over all selected characters and returns it as a one-element
	 * list holding a single percent chart.
	 */
	private ArrayList<JPanel> getChartDmgAbility()
	{
		ArrayList<JPanel> res=new ArrayList<JPanel>();
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToPercentChartStat(dmg.getAbility(),dmg.getPoint(),stats);
								}
							}
						}
					}
				}
			}
		}
		res.add(getPercentChartPanel(stats));
		return res;
	}

	/**
	 * Builds one ability breakdown per selected character; the TreeMap makes the panels come out
	 * in name order.
	 */
	private ArrayList<JPanel> getChartDmgAbilityEveryone()
	{
		ArrayList<JPanel> res=new ArrayList<JPanel>();
		Map<String,Map<String, Integer>> mapCharacter =new TreeMap<String,Map<String, Integer>>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									// A character's map is created on its first damage entry, so
									// names without any damage get no panel.
									Map<String, Integer> stats=mapCharacter.get(name);
									if (stats==null)
									{
										stats=new HashMap<String, Integer>();
										mapCharacter.put(name,stats);
									}
									addToPercentChartStat(dmg.getAbility(),dmg.getPoint(),stats);
								}
							}
						}
					}
				}
			}
		}
		
		for(String character: mapCharacter.keySet())
		{
			res.add(getPercentChartPanel(mapCharacter.get(character), "Damages/ability for:"+character));
		}
		
		return res;
	}

	/**
	 * Counts hits rather than damage: each damage entry adds 1 to its ability, so an ability used
	 * 3 times shows 3 whatever it dealt.
	 */
	private JPanel getChartDmgNbHitAbility()
	{
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToPercentChartStat(dmg.getAbility(),1,stats);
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
	 * Average damage per hit for each ability, built from two maps that are fed the same ability
	 * keys in the same loop.
	 */
	private JPanel getChartDmgAvgAbility()
	{
		Map<String, Integer> statsNbHit = new HashMap<String, Integer>();
		Map<String, Integer> statsDmg = new HashMap<String, Integer>();
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToPercentChartStat(dmg.getAbility(),1,statsNbHit); 
									addToPercentChartStat(dmg.getAbility(),dmg.getPoint(),statsDmg);
								}
							}
						}
					}
				}
			}
		}
		
		for(String key:statsDmg.keySet())
		{
			// Integer division truncates: 250 damage over 3 hits stores 83.
			stats.put(key, statsDmg.get(key)/statsNbHit.get(key));
		}
		return getPercentChartPanel(stats);
	}

	
	/**
	 * Counts entries, not damage: each critic entry adds 1 to "Critical hit" and each damage-out
	 * entry adds 1 to "Normal hit", so the chart shows the split between the sizes of those two
	 * lists.
	 */
	private JPanel getChartRatioNormalCritic()
	{
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getCriticsDamage()!=null)
							{
								for(CriticDamage dmg:cd.getCriticsDamage())
								{
									addToPercentChartStat("Critical hit",1,stats);
								}
							}
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToPercentChartStat("Normal hit",1,stats);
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
	 * Same time-slot sum as the weakness chart, but over dot entries and titled with the tab name.
	 */
	private JPanel getChartDots()
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals=new ArrayList<Interval>();
		ArrayList<Timestamp> death=new ArrayList<Timestamp>();
		for(Fight f: fights)
		{
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDots()!=null)
							{
								for(Dot dmg:cd.getDots())
								{
									addToTimeStat(dmg.getPoint(),sec,stats);
								}
							}
							if (cd.isDead())
							{
								death.add(sec.getLogTime());
							}
						}
					}
				}
			}
		}
		
		UIHistogramme histo=new UIHistogramme(stats,getTabDisplayName(),death,intervals);		
		return histo.getPanel();		
	}

	
	/**
	 * Totals damage per character name, giving each character's share of all damage dealt.
	 */
	private JPanel getChartDmgCharacter()
	{
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToPercentChartStat(name,dmg.getPoint(),stats); 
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
	 * Divides each character's total damage by the summed duration of every fight, including
	 * fights in which that character dealt nothing.
	 */
	private JPanel getChartDpsCharacter()
	{
		Map<String, Integer> stats = new HashMap<String, Integer>();
		int duration=0;
		for(Fight f: fights)
		{
			// The duration is added once per fight, before any character filtering, so every
			// character shares the same divisor.
			duration+=f.getDuration();			
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									addToPercentChartStat(name,dmg.getPoint(),stats); 
								}
							}
						}
					}
				}
			}
		}
		
		for(String name:stats.keySet())
		{
			// Integer division: 9000 damage over a summed duration of 60 stores 150. Only existing
			// keys get new values here, so iterating keySet while calling put does not change the
			// map's structure.
			stats.put(name, stats.get(name)/duration);
		}
		return getPercentChartPanel(stats);
	}	

	
	/**
	 * Keeps each character's single largest damage point.
	 */
	private JPanel getChartMaxHitCharacter()
	{
		Map<String, Integer> stats = new HashMap<String, Integer>();
		for(Fight f: fights)
		{
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								for(Damage dmg:cd.getDamagesOut())
								{
									Integer current=stats.get(name);
									// The strict comparison leaves an equal hit unstored: with 500
									// stored, a new 500 changes nothing, while a 600 replaces it.
									if ((current==null) || (current<dmg.getPoint()))
									{
										stats.put(name,dmg.getPoint());
									}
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
	 * Maps the chart kind to a label and prefixes it with the superclass display name; the
	 * constructor stores the result as the node's user object.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public String getNodeDisplayName() 
	{
		String res=null;
		switch (typechart)
		{
			case dps:
				res="DPS";
				break;
			case dmg:
				res="Damages";				
				break;
			case weaknessTime:
				res="Weakness damages";
				break;
			case dmgAbility:
				res="Damages/Ability";
				break;
			case nbHitAbility:
				res="Nb Hit/Ability";
				break;
			case avgDmgAbility:
				res="Average damages/Ability";
				break;
			case ratioNormalCritic:
				res="Normalt hit/critical hit";
				break;
			case dots:
				res="Dots";
				break;
			case dmgCharacter:
				res="Damages/Character";
				break;
			case dpsCharacter:
				res="DPS/Character";
				break;
			case maxhitCharacter:
				res="Max hit/Character";
				break;
			case dpsCharacterTime:
				res="DPS for everyone";
				break;
			case dmgAbilityEveryone:
				res="Damages/Ability for everyone";
				break;				
		}
		return super.getNodeDisplayName()+res;		
	}
	

	/**
	 * Builds a line chart with one DPS series per selected character plus a Total series, followed
	 * by one separate DPS panel for each character.
	 */
	private ArrayList<JPanel> getChartDPSForAllChararacter()
	{
		ArrayList<JPanel> res=new ArrayList<JPanel>();
        Map<String,Map<Timestamp, Integer>> series=new TreeMap<String,Map<Timestamp, Integer>>();
        // Every damage entry below is added both to its character's own series and to this Total
        // series.
        Map<Timestamp, Integer> statsTotal = getSerie("Total",series);
        
        
		ArrayList<Interval> intervals=new ArrayList<Interval>();
		ArrayList<Timestamp> death=new ArrayList<Timestamp>();
		ArrayList<String> deathname=new ArrayList<String>();
		for(Fight f: fights)
		{
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for(Second sec: f.getSeconds())
			{
				for(String name:sec.getCharacters())
				{
					if ((typeCharacter==eTypeCharacter.AllMember && isMember(name)) || (typeCharacter==eTypeCharacter.allMobs && isMob(name)))

					{
						CharacterData cd=sec.getCharacterData(name);
						if (cd!=null)
						{
							if (cd.getDamagesOut()!=null)
							{
								// The character's series is looked up only when its damage-out
								// list is non-null.
								Map<Timestamp, Integer> stats = getSerie(name,series);
								for(Damage dmg:cd.getDamagesOut())
								{
									addToTimeStat(dmg.getPoint(),sec,stats);
									// Feeding Total with the same point and second makes it the
									// per-slot sum of all selected characters.
									addToTimeStat(dmg.getPoint(),sec,statsTotal);
								}
							}
							if (cd.isDead())
							{
								death.add(sec.getLogTime());
								deathname.add(name);
							}
						}
					}
				}
			}
		}
		ArrayList<String> legende=new ArrayList<String>();
		
		ArrayList<Map<Timestamp, Integer>> data=new ArrayList<Map<Timestamp, Integer>>();
		// legende and data are filled in the same loop, so the i-th legend names the i-th series,
		// in the TreeMap's sorted key order.
		for(String character:series.keySet())
		{
	       	Map<Timestamp, Integer> stats = getSerie(character,series);
			Map<Timestamp, Integer> dps = new HashMap<Timestamp, Integer>();
			makeDpsMap(dps,stats);			
			legende.add(character);
			data.add(dps);
		}
		// The multi-series constructor is given one-second periods, line drawing and the paired
		// death names.
		UIHistogramme histo=new UIHistogramme(data,legende,org.jfree.data.time.Second.class,death,intervals,UIHistogramme.TYPE_LINE,deathname,getTabDisplayName());
		res.add(histo.getPanel());
		
		// one separate DPS chart per character, besides the combined one
		for(String character:series.keySet())
		{
			// Total gets no panel of its own; every other key gets a separate chart from
			// getChartDPS(String).
			if (!character.equals("Total"))
			{
				res.add(getChartDPS(character));
			}
		}
		
		return res;		
	}
	/**
	 * Recomputes one character's DPS by reading that name directly from each second, without the
	 * member/mob filter, so its sums come from the same damage entries as that character's line in
	 * the combined chart.
	 */
	private JPanel getChartDPS(String character)
	{
		Map<Timestamp, Integer> stats = new HashMap<Timestamp, Integer>();
		ArrayList<Interval> intervals=new ArrayList<Interval>();
		ArrayList<Timestamp> death=new ArrayList<Timestamp>();
		for(Fight f: fights)
		{
			// Intervals are rebuilt here rather than reused, so each separate panel carries every
			// fight's interval.
			intervals.add(new Interval(f.getBegin(),f.getEnd()));
			for(Second sec: f.getSeconds())
			{
					CharacterData cd=sec.getCharacterData(character);
					if (cd!=null)
					{
						if (cd.getDamagesOut()!=null)
						{
							for(Damage dmg:cd.getDamagesOut())
							{
								addToTimeStat(dmg.getPoint(),sec,stats);
							}
						}
						if (cd.isDead())
						{
							// Deaths are kept as times only; the single-series constructor takes
							// no names.
							death.add(sec.getLogTime());
						}
					}
			}
		}
		Map<Timestamp, Integer> dps = new HashMap<Timestamp, Integer>();
		makeDpsMap(dps,stats);
		UIHistogramme histo=new UIHistogramme(dps,"DPS for "+character,death,intervals);		
		return histo.getPanel();		
	}
	
	
}
