/*
 * Keeps every recorded log line in one static list shared by the whole program. Each entry holds a
 * time, a source name, an optional target name, an action and the raw text. The static queries
 * walk that list and keep entries inside a fight's time window whose source or target matches a
 * name or a group of names from the tree chart choice; a null fight drops the time filter. After a
 * parse has unified character names, mergeCharacterData rewrites the names in place.
 */
package com.miribex.parser;

import com.miribex.data.Fight;
import com.miribex.graph.tree.TreeChartChoice;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;

public class LineOfLog {
	
	/**
	 * Shared by all callers; the parser clears it at the start of each parse, so entries from an
	 * earlier file do not survive a new parse.
	 */
	public static ArrayList<LineOfLog> logs = new ArrayList<LineOfLog>();

	private Timestamp time;
	private String from;
	private String to;
	private ActionEnum action;
	private String line;
	
	public Timestamp getTime() {
		return time;
	}
	public void setTime(Timestamp time) {
		this.time = time;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public ActionEnum getAction() {
		return action;
	}
	public void setAction(ActionEnum action) {
		this.action = action;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
	
	public static void addLog(String from, String to,Timestamp time, ActionEnum action, String line)
	{
		LineOfLog log =new LineOfLog();
		log.action=action;
		log.from=from;
		log.to = to;
		log.time = time;
		log.line=line;
		logs.add(log);
	}
	private static boolean isMob(String name)
	{
		return TreeChartChoice.instance.getMobs().contains(name);
	}
	private static boolean isMember(String name)
	{
		return TreeChartChoice.instance.getRaidmembers().contains(name);
	}
	/**
	 * An entry counts when its source or its target is in the mob set; a null target is not looked
	 * up, so only the source is tested.
	 */
	public static ArrayList<LineOfLog> getLogsForMobs(Fight f)
	{
		ArrayList<LineOfLog> res =new ArrayList<LineOfLog>();
		for(LineOfLog log:logs)
		{
			if ((f == null || logInFight(f, log)) && (isMob(log.getFrom()) || (log.getTo() != null && isMob(log.getTo())))) {
				res.add(log);
			}
		}
		
		return res;
	}
	
	
	public static ArrayList<LineOfLog> getLogsForRaid(Fight f)
	{
		ArrayList<LineOfLog> res =new ArrayList<LineOfLog>();
		for(LineOfLog log:logs)
		{
			if ((f == null || logInFight(f, log)) && (isMember(log.getFrom()) || (log.getTo() != null && isMember(log.getTo())))) {
				res.add(log);
			}
		}
		
		return res;
	}
	
	/**
	 * Names are compared ignoring case; an exception on one entry is printed and the scan goes on
	 * with the next entry.
	 */
	public static ArrayList<LineOfLog> getLogsForSomeone(Fight f, String name)
	{
		ArrayList<LineOfLog> res =new ArrayList<LineOfLog>();
		for(LineOfLog log:logs)
		{
			try {
				if ((f == null || logInFight(f, log)) && (log.from.equalsIgnoreCase(name) || (log.to != null && log.to.equalsIgnoreCase(name)))) {
					res.add(log);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	
/**
 * Both bounds are inclusive: an entry stamped exactly at the fight's begin or end is inside.
 */
private static boolean logInFight(Fight f, LineOfLog log)
{
	boolean afterBegin=log.getTime().before(f.getBegin()) ? false :true;
	boolean beforeEnd=log.getTime().after(f.getEnd()) ? false :true;
	if(afterBegin && beforeEnd)
	{
		return true;
	}
	else
	{
		return false;
	}

}

@Override
public String toString() {
	return line;
}
/**
 * Names with no mapping are kept as they are; example: with a map entry from "Abc Def" to "Abc",
 * an entry whose source was "Abc Def" now has source "Abc".
 */
public static void mergeCharacterData(Map<String, String> map) {
	for(LineOfLog log: logs)
	{
		try{
			if(log.getFrom()!=null)
			{
				String from=map.get(log.getFrom());
				if(from!=null)
				{ 
					log.setFrom(from);
				}
			}
			
			if(log.getTo()!=null)
			{
				String to=map.get(log.getTo());
				if(to!=null)
				{
					log.setTo(to);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
			
		
	}
	
}
	
	
}
