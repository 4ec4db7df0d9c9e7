/*
 * Rules turn one line of combat log into recorded statistics. A rule is built from a text pattern
 * with placeholders in braces such as {FROM}, {TO}, {ABILITY}, {POINTS} or {TYPE}. createPattern
 * compiles it into a regular expression and remembers, for each placeholder, the literal text
 * around it. A caller first uses match to pick a rule for a log line, then doAction. doAction
 * extracts each placeholder's text with findKeyWordsValue, applies forced values, id names and
 * configured substitutions, then dispatches on the action to a do method that updates the
 * CharacterData of the given Second and appends to LineOfLog. Keyword values live in the rule's
 * own map, so each doAction call overwrites those of the previous one.
 */
package com.miribex.rules;

import com.miribex.characters.AdventureClass;
import com.miribex.config.Config;
import com.miribex.data.CharacterData;
import com.miribex.data.Second;
import com.miribex.data.action.Damage;
import com.miribex.graph.synchroneCharts;
import com.miribex.parser.ActionEnum;
import com.miribex.parser.LineOfLog;
import com.miribex.unknownCharConfig.UIPanelUnknownCharConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Rule
{
	
	/**
	 * Shared list of the loaded rules; RuleFetcher appends to it while reading the rules file.
	 */
	public static final ArrayList<Rule>rules = new ArrayList<Rule>();
	
	/**
	 * Placeholder name to its keyword. A name repeated in one pattern keeps only the surrounding
	 * text of its last occurrence, since put replaces the earlier entry.
	 */
	private Map<String, KeyWord> mapKeyWords = new HashMap<String, KeyWord>();
	
	private Pattern pattern;
	private ActionEnum action;
	private String fromForced, toForced;
	/**
	 * Raw pattern text as given, before placeholders are turned into regex.
	 */
	private String internalPattern;
	private String abilityForced;
	private boolean strikeThrought;

	/**
	 * Looks up the action by ordinal; an index outside the enum throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ActionEnum getEnumAction(int i)
	{
		return ActionEnum.values()[i];
	}
	/**
	 * The name must equal an ActionEnum constant exactly, otherwise valueOf throws
	 * IllegalArgumentException.
	 */
	public static ActionEnum getEnumAction(String name)
	{
		return ActionEnum.valueOf(name);
	}
	
	public Rule(int action, String pattern, String fromForced, String abilityForced, String toForced)
	{
		this.action = getEnumAction(action);
		// action must be set before this call, because createPattern reads it to decide whether
		// placeholders are parsed.
		this.pattern = createPattern(pattern);
		
		this.fromForced = fromForced;
		this.abilityForced = abilityForced;
		this.toForced = toForced;
	}
	
	public Rule(String action, String pattern, String fromForced, String abilityForced, String toForced)
	{
		this.action = getEnumAction(action);
		this.pattern = createPattern(pattern);
		
	
		this.fromForced = fromForced;
		this.abilityForced = abilityForced;
		this.toForced = toForced;
	}
	
	/**
	 * Scans the pattern once, copying literal text into the regex and replacing each {NAME} with
	 * .* or, for TYPE, an alternation of damage types. Literal text since the last placeholder
	 * builds up in patternBetween. When the next brace opens, that text becomes the previous
	 * keyword's patternAfter; when the brace closes, it becomes the new keyword's patternBefore.
	 * For "{FROM} hit {TO}." FROM gets before "" and after " hit ", and TO gets before " hit " and
	 * after ".".
	 */
	private Pattern createPattern(String pattern) 
	{
		// IGNORE rules only need to match, so their pattern is compiled as a plain regex with no
		// keywords.
		if(action == ActionEnum.IGNORE)
		{
			internalPattern = pattern;
			return Pattern.compile(pattern);
		}
		
		
		internalPattern = pattern;
		StringBuilder p = new StringBuilder();
		
		boolean inKeyWord = false;
		StringBuilder keyWordName = new StringBuilder();
		StringBuilder patternBetween = new StringBuilder();
		KeyWord newKeyWord = null;
		int cpt = 0;
		
		boolean withType = false;
		
		for(char c : pattern.toCharArray())
		{
			if(inKeyWord == false)
			{
				if(c == '{')
				{
					inKeyWord = true;
					
					keyWordName = new StringBuilder();
					
					if(newKeyWord!=null)
					{
						newKeyWord.patternAfter = patternBetween.toString();
					}
				}
				else
				{
					p.append(c);
					patternBetween.append(c);
				}
			}
			else
			{
				if(c == '}')
				{
					
					// With types Fire and Cold this yields "(fire|cold)(\smelee)?+", so the
					// placeholder must match a known lower-case type, optionally followed by "
					// melee".
					if(keyWordName.toString().equals("TYPE"))
					{
						withType = true;
						StringBuilder sb = new StringBuilder();

						sb.append("(");
						for(String type : Damage.typesDamages)
						{
							sb.append(type.toLowerCase()).append("|");
						}
						// Drops the trailing | left by the loop.
						sb.delete(sb.length()-1, sb.length());
						sb.append(")");
						sb.append("(\\smelee)?+");
						
						p.append(sb.toString());
					}
					else
						p.append(".*");
					
					inKeyWord = false;
					
					newKeyWord = new KeyWord(keyWordName.toString());
					newKeyWord.patternBefore = patternBetween.toString();
					mapKeyWords.put(newKeyWord.name, newKeyWord);
					
					patternBetween = new StringBuilder();
					
				}
				else
				{
					keyWordName.append(c);
				}
			}
			
			cpt++;
		}
		
		// A rule without placeholders has no keyword to close.
		if(newKeyWord!=null)
			newKeyWord.patternAfter = patternBetween.toString();
		
		// Patterns with TYPE keep their parentheses, since they hold the type group built above.
		if(withType)
			return Pattern.compile(p.toString());
		
		// Otherwise each literal parenthesis becomes the wildcard '.', so log text such as
		// "(critical)" matches without being read as a regex group.
		return Pattern.compile( p.toString().replaceAll("\\(", ".").replaceAll("\\)", ".") );
		
	}
	
	/**
	 * The whole line must match, not just a part of it.
	 */
	public boolean match(String log)
	{
		boolean res = false;
		res = pattern.matcher(log).matches();

		return res;
	}
	
	/**
	 * Links a character id to a name. The first name parsed for an id is stored in
	 * CharacterData.mapIDName, and later lines with the same id get that stored name in place of
	 * the parsed one. A null or empty id leaves the keyword untouched.
	 */
	private void setCharName(String id, KeyWord kw)
	{
		if( id == null || id.length() == 0 )
			return;
		
		String name = CharacterData.mapIDName.get(id);
		if(name == null)
			CharacterData.mapIDName.put(id, kw.value);
		else
			kw.value = name;
	}
	
	public void doAction(Second sec, String log, String fromID, String toID)
	{
		if(action == ActionEnum.IGNORE)
			return;
		
		// Clears values left by the previous log line, so a keyword that fails to extract is empty
		// rather than stale.
		for(KeyWord kw : mapKeyWords.values())
		{
			kw.value = "";
		}
		
		findKeyWordsValue(log);
		
		/* unknown char case */
		KeyWord from = mapKeyWords.get("FROM"); 
		// A FROM of "unknown character" is replaced by the character configured for the ability,
		// when one is set; the id link below then sees the resolved name.
		if(from!=null)
		{
			if(from.value.equalsIgnoreCase("unknown character"))
			{
				KeyWord ability = mapKeyWords.get("ABILITY");
				if(ability!=null)
				{
					String character = UIPanelUnknownCharConfig.getCharacter(ability.value);
					if(character!=null)
						from.value = character;
				}
			}
			
			/* set char id */
			setCharName(fromID, from);
		}
		
		
		KeyWord to = mapKeyWords.get("TO");
		if(to != null)
		{
			setCharName(toID, to);
		}

		// When a replacement is configured, YOU in FROM or TO, in any case, becomes that name.
		// This runs after the id lookup, so it also overrides a stored name.
		if(Config.YOU_REPLACE_BY!=null && Config.YOU_REPLACE_BY.length()>0)
		{
			if(from != null && from.value.equalsIgnoreCase("YOU"))
				from.value = Config.YOU_REPLACE_BY;
			
			if( to != null && to.value.equalsIgnoreCase("YOU"))
				to.value = Config.YOU_REPLACE_BY;
		}
		
		// Actions without a case fall to default and record nothing.
		switch(action)
		{
			case HIT: doHit(sec, log); break;
			case HEAL: doHeal(sec, log); break;
			case CRITIC_HIT: doCriticHit(sec, log); break;
			case EXPLOIT_WEAKNESS: doExploitWeakeness(sec, log); break;
			case MISS: doMiss(sec, log); break;
			case PARRY: doParry(sec, log); break;
			case BLOCK: doBlock(sec, log); break;
			case RUNE:doRune(sec, log); break;
			case DEATH:doDeath(sec, log); break;
			case DOT: doDot(sec, log); break;
			case CRITIC_HEAL: doCriticHeal(sec, log); break;
			default: break;
		}
		
	}
	
	
	

	private void doCriticHeal(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String points = mapKeyWords.get("POINTS").value;
		String to = mapKeyWords.get("TO").value;

		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.addCriticHeal(Integer.parseInt(points), to);
		
		LineOfLog.addLog(from, to, sec.getLogTime(), ActionEnum.CRITIC_HEAL, line);
		
	}
	
	private void doHeal(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String to = mapKeyWords.get("TO").value;
		String points = mapKeyWords.get("POINTS").value;
		String ability = mapKeyWords.get("ABILITY").value;
		
		CharacterData cdfrom = sec.getOrCreateCharacterData(from);
		CharacterData cdto = sec.getOrCreateCharacterData(to);

		// Drops a bracketed suffix and the character before it: for "120 (30)" the bracket is at
		// index 4, so points becomes "120".
		int indexDualWieldPoints = points.indexOf("(");
		if(indexDualWieldPoints!=-1)
			points = points.substring(0, indexDualWieldPoints-1);
		
		// The heal counts both as output of the healer and as input of the target.
		int ipoints = Integer.parseInt(points);
		cdfrom.addHealOut(to, ability, ipoints);
		cdto.addHealIn(from, ability, ipoints);

		LineOfLog.addLog(from, to, sec.getLogTime(), ActionEnum.HEAL, line);
	}
	
	private void doCriticHit(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String points = mapKeyWords.get("POINTS").value;

		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.addCriticDamage(Integer.parseInt(points));

		LineOfLog.addLog(from, null, sec.getLogTime(), ActionEnum.CRITIC_HIT, line);
	}
	
	private void doExploitWeakeness(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		// POINTS is optional here; a rule without it records the event with 0 points.
		String points = "0";
		
		if( mapKeyWords.get("POINTS")!=null )
			points = mapKeyWords.get("POINTS").value;
		
		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.addExploitWeakness( Integer.parseInt(points) );

		
		LineOfLog.addLog(from, null, sec.getLogTime(), ActionEnum.EXPLOIT_WEAKNESS, line);
	}
	
	private void doMiss(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String to = mapKeyWords.get("TO").value;
		
		CharacterData cdfrom = sec.getOrCreateCharacterData(from);
		CharacterData cdto = sec.getOrCreateCharacterData(to);
		
		cdfrom.missedOut();
		cdto.missedIn();

		LineOfLog.addLog(from, to, sec.getLogTime(), ActionEnum.MISS, line);
	}
	private void doParry(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;

		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.parryed();

		LineOfLog.addLog(from, null, sec.getLogTime(), ActionEnum.PARRY, line);
	}
	
	/**
	 * Only the FROM character is marked dead; TO is passed only to the log entry.
	 */
	private void doDeath(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String to = mapKeyWords.get("TO").value;
		
		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.setDead(true);
		
		LineOfLog.addLog(from, to, sec.getLogTime(), ActionEnum.DEATH, line);
	}
	
	private void doBlock(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		
		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.blocked();
		
		LineOfLog.addLog(from, null, sec.getLogTime(), ActionEnum.BLOCK, line);
	}
	
	private void doRune(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String points = mapKeyWords.get("POINTS").value;
		
		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.AddRune(Integer.parseInt(points));
		
		LineOfLog.addLog(from, null, sec.getLogTime(), ActionEnum.RUNE, line);
	}
	
	private void doHit(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String to = mapKeyWords.get("TO").value;
		String ability = mapKeyWords.get("ABILITY").value;
		String points = mapKeyWords.get("POINTS").value;
		String type = null;
		if(mapKeyWords.get("TYPE")!=null)
			type = mapKeyWords.get("TYPE").value;
		
		/** handle pets */
		String master = AdventureClass.pets.get(from);
		// When FROM is a pet with a known master, the damage, the log entry and the chart are
		// credited to the master.
		if(master!=null)
			from = master;
		
		int indexDualWieldPoints = points.indexOf("(");
		if(indexDualWieldPoints!=-1)
			points = points.substring(0, indexDualWieldPoints-1);
		
		CharacterData cdto = sec.getOrCreateCharacterData(to);
		CharacterData cdfrom = sec.getOrCreateCharacterData(from);
		
		
		int p = Integer.parseInt(points);
		
		// strikeThrought is this rule's flag from setStrikeThrought and is passed only on the
		// outgoing side.
		cdfrom.addDamageOut(to, ability, p, type, this.strikeThrought);
		cdto.addDamageIn(from, ability, p, type);
		
		LineOfLog.addLog(from, to, sec.getLogTime(), ActionEnum.HIT, line);
		// Also feeds the damage chart at the time of the current second.
		synchroneCharts.addDamage(from, to, p, sec.getLogTime());
	}
	
	
	/**
	 * Each keyword's value is the log text between its patternBefore and patternAfter. With
	 * pattern "{FROM} hit {TO} for {POINTS}" and log "Bob hit Orc for 12", FROM spans 0 to 3
	 * giving "Bob" and TO spans 8 to 11 giving "Orc". POINTS has empty after text, so it spans 16
	 * to the end, giving "12".
	 */
	private void findKeyWordsValue(String log)
	{
		int begin, end;
		try
		{
			for(KeyWord kw : mapKeyWords.values())
			{
				// Keywords put in by the forced values below have no surrounding text and are
				// skipped here; they are forced again on each call.
				if(kw.patternAfter==null || kw.patternBefore == null)
					continue;

				// TYPE starts after the last occurrence of its preceding text, so an earlier copy
				// of that text in the line is passed over.
				if(kw.name.equals("TYPE"))
					begin = log.lastIndexOf(kw.patternBefore) + kw.patternBefore.length();
				else
					begin = log.indexOf(kw.patternBefore) + kw.patternBefore.length();
				end = log.indexOf(kw.patternAfter);
				
				
				// When the after text first appears before the start, its last occurrence is used.
				// An empty after text gives indexOf 0, then lastIndexOf the line's length, taking
				// the rest of the line.
				if(end < begin)
					end = log.lastIndexOf(kw.patternAfter);
				
				// A failing substring only prints its trace and leaves the value as it was.
				try
				{
					kw.value = log.substring(begin, end).trim();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// With the config flag on, character names are upper-cased before doAction's id
				// lookup and YOU check.
				if( (kw.name.equals("TO") || kw.name.equals("FROM")) && Config.ALWAYS_CAPITAL_LETTER_CHARACTER)
					kw.value = kw.value.toUpperCase();
				
				
			}

			
			
			/**force the {FROM}*/
			if(fromForced != null && fromForced.equals("")==false)
			{
				KeyWord kw = new KeyWord("FROM");
				kw.value = fromForced;
				
				//remove the existing one and replace by the new one
				mapKeyWords.put("FROM", kw);
			}
			
			
			/**force the {TO}*/
			if(toForced != null && toForced.equals("")==false)
			{
				// A TO forced to "{FROM}" copies the FROM value, already forced when fromForced is
				// set, because FROM is handled first.
				KeyWord kw = new KeyWord("TO");

				if(toForced.equalsIgnoreCase("{FROM}"))
					kw.value = mapKeyWords.get("FROM").value;
				else
					kw.value = toForced;

				//remove the existing one and replace by the new one
				mapKeyWords.put("TO", kw);
			}
			
			
			/**force the {ABILITY}*/
			if(abilityForced != null && abilityForced.equals("")==false)
			{
				KeyWord kw = new KeyWord("ABILITY");
				kw.value = abilityForced;
				
				//remove the existing one and replace by the new one
				mapKeyWords.put("ABILITY", kw);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Built from the action, compiled pattern source and forced values. equals and hashCode rely
	 * on it, so strikeThrought and internalPattern take no part in equality.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("action:").append(action).append("    append:").append(pattern);
		
		if(fromForced != null && fromForced.length()>0)
			sb.append("   FROM:").append(fromForced);
		
		if(abilityForced != null && abilityForced.length()>0)
			sb.append("   ABILITY:").append(abilityForced);
		
		if(toForced != null && toForced.length()>0)
			sb.append("   TO:").append(toForced);
		
		return sb.toString();
	}

	public Pattern getPattern() { return pattern; }
	public void setPattern(Pattern pattern) { this.pattern = pattern; }
	
	public ActionEnum getAction() { return action; }
	public void setAction(ActionEnum action) { this.action = action; }
	
	public String getFromForced() { return fromForced; }
	public void setFromForced(String fromForced) { this.fromForced = fromForced; }
	
	public String getInternalPattern() { return this.internalPattern; }
	public void setInternalPattern(String internalPattern) { this.internalPattern = internalPattern; }
	
	/**
	 * Placeholder found in a pattern: its name, the literal text just before and after it in the
	 * raw pattern, and the value taken from the latest log line.
	 */
	private class KeyWord
	{
		private String name;
		private String patternBefore;
		private String patternAfter;
		String value;
		
		public KeyWord(String name)
		{
			this.name = name;
		}
		
		@Override
		public String toString()
		{
			return "name:" + name + " value:" + value;
		}
	}
	/**
	 * Records the damage over time for the attacker, then doHit counts the same line again as an
	 * ordinary hit, reading POINTS from the keyword afresh.
	 */
	private void doDot(Second sec, String line)
	{
		String from = mapKeyWords.get("FROM").value;
		String to = mapKeyWords.get("TO").value;
		String ability = mapKeyWords.get("ABILITY").value;
		String points = mapKeyWords.get("POINTS").value;
		
		
		int indexDualWieldPoints = points.indexOf("(");
		if(indexDualWieldPoints!=-1)
			points = points.substring(0, indexDualWieldPoints-1);
		
		CharacterData cd = sec.getOrCreateCharacterData(from);
		cd.addDot(to, ability, Integer.parseInt(points));
		
		this.doHit(sec, line);
	}
	
	/**
	 * Any object whose toString text equals this rule's counts as equal, not only a Rule.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj!=null)
			return obj.toString().equals(this.toString());
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Equal rules have equal texts, as equals compares them.
		return this.toString().hashCode();
	}
	public String getAbilityForced() {
		return abilityForced;
	}
	public void setAbilityForced(String abilityForced) {
		this.abilityForced = abilityForced;
	}
	public String getToForced() {
		return toForced;
	}
	public void setToForced(String toForced) {
		this.toForced = toForced;
	}
	public void setStrikeThrought(boolean strikeThrought) {
		this.strikeThrought = strikeThrought;
	}
}
