/*
 * Keeps rolling per-timestamp damage totals in static maps and pushes them to histograms and a
 * spreadsheet as events arrive through addDamage. A source with its own OUT histogram feeds a
 * shared self window, and its chart and YOU DPS are updated on the Swing event thread. A raid
 * member, when a "raid all" histogram exists, feeds the raid window and chart, and then per-member
 * and "raid all" windows of 10 s, 30 s and 5 min whose DPS go to SPREAD_SHEET. getLastXSec trims
 * the windows, getDPS averages them, and clear resets every map.
 */
package com.miribex.graph;

import com.miribex.characters.UIPanelCharacters;
import com.miribex.config.Config;
import com.miribex.parsing.realtime.RealTimeParsingDialog;
import com.miribex.parsing.realtime.RealTimeSpreadSheet;
import com.miribex.ui.charts.UIHistogramme;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Alimente en temps reel les histogrammes de dommages et le tableau de DPS.
 *
 */
public class synchroneCharts {

	/**
	 * Histogrammes des dommages sortants, par nom de personnage (ou "raid all").
	 */
	public  static Map<String, UIHistogramme> MAP_HISTO_DMG_OUT_SYNCRO = new HashMap<String, UIHistogramme>();
	
	/**
	 * Histogrammes des dommages entrants.
	 */
	public  static Map<String, UIHistogramme> MAP_HISTO_DMG_IN_SYNCRO = new HashMap<String, UIHistogramme>();
	
	/**
	 * One map summed across every source that has its own histogram. Each add trims it to the last
	 * Config.DPS_OVER_SECONDE seconds.
	 */
	private static TreeMap<Timestamp,Integer> mapDmgSelf = new TreeMap<Timestamp,Integer>();
	
	/**
	 * Damage from raid members only, trimmed to the same Config.DPS_OVER_SECONDE window.
	 */
	private static TreeMap<Timestamp,Integer> mapDmgRaid10sec = new TreeMap<Timestamp,Integer>();
	
	/**
	 * Must be assigned from outside before the first raid-member event, since each one calls
	 * setDPSFor on it.
	 */
	public static RealTimeSpreadSheet SPREAD_SHEET;
	
	/**
	 * Keyed by the name from getMemberName plus "raid all", and each map keeps at most 300 seconds
	 * relative to the latest event.
	 */
	private  static Map<String,TreeMap<Timestamp,Integer>> mapDmgAll5min = new HashMap<String, TreeMap<Timestamp,Integer>>();
	
	/**
	 * Ajoute les dammages dans les graphe.
	 * Pour l'instant ne remplit que les DMG OUT
	 */
	public static void addDamage(String from, String to, int dmg, Timestamp time) {
		if (MAP_HISTO_DMG_OUT_SYNCRO.get(from)!=null) {
			//recupere le dps du personnage sur les Config.DPS_OVER_SECONDE dernieres secondes
			if(mapDmgSelf.get(time)!=null)
				mapDmgSelf.put(time, mapDmgSelf.get(time)+dmg);
			else mapDmgSelf.put(time, dmg);
			// The return value is ignored here, and the call only removes old entries from
			// mapDmgSelf in place.
			getLastXSec(time,mapDmgSelf,Config.DPS_OVER_SECONDE,true);
			final int dps = getDPS(mapDmgSelf, Config.DPS_OVER_SECONDE);
			TimeSeriesCollection series = MAP_HISTO_DMG_OUT_SYNCRO.get(from).getTimeseriescollection();
			final TimeSeries ts = series.getSeries(0);
			// The series and the DPS are computed on the caller's thread, and only the chart and
			// dialog updates are deferred to the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						RealTimeParsingDialog.getInstance().setDPSYOU(dps,time);
						MAP_HISTO_DMG_OUT_SYNCRO.get(from).getPanel().setVisible(true);
						Number n = null;
						if (ts.getDataItem(new Second(time)) != null) {
							n = ts.getDataItem(new Second(time)).getValue();
						}
						// An existing value for the same second is added to, so events within one
						// second accumulate. For example, 120 then 80 gives 200.
						if (n != null) {
							ts.addOrUpdate(new Second(time), n.intValue() + dmg);
						} else {
							ts.addOrUpdate(new Second(time), dmg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println(time);
					}
				}
			});
		}
		// This block runs independently of the first, so one event can feed both the self chart
		// and the raid chart.
		if(isMember(from) && MAP_HISTO_DMG_OUT_SYNCRO.get("raid all")!= null){
			if(mapDmgRaid10sec.get(time)!=null)
				mapDmgRaid10sec.put(time, mapDmgRaid10sec.get(time)+dmg);
			else mapDmgRaid10sec.put(time, dmg);
			getLastXSec(time,mapDmgRaid10sec,Config.DPS_OVER_SECONDE,true);
			final int dps = getDPS(mapDmgRaid10sec, Config.DPS_OVER_SECONDE);
			TimeSeriesCollection series = MAP_HISTO_DMG_OUT_SYNCRO.get("raid all").getTimeseriescollection();
			final TimeSeries ts = series.getSeries(0);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {		
						RealTimeParsingDialog.getInstance().setDPSRAID(dps,time);
						MAP_HISTO_DMG_OUT_SYNCRO.get("raid all").getPanel().setVisible(true);
						Number n = null;
						if (ts.getDataItem(new Second(time)) != null) {
							n = ts.getDataItem(new Second(time)).getValue();
						}
						if (n != null) {
							ts.addOrUpdate(new Second(time), n.intValue() + dmg);
						} else {
							ts.addOrUpdate(new Second(time), dmg);
						}
				}
			});
			// getMemberName cuts the name at its first space, so "Tank pet" is counted under
			// "Tank". It is non-null here because isMember passed.
			String newfrom = getMemberName(from);
			TreeMap<Timestamp,Integer> mapDmgMember = mapDmgAll5min.get(newfrom);
			if(mapDmgMember==null){
				mapDmgMember = new TreeMap<Timestamp,Integer>();
				mapDmgAll5min.put(newfrom, mapDmgMember);
			}
			if(mapDmgMember.get(time)!=null)
				mapDmgMember.put(time,mapDmgMember.get(time)+dmg );
			else mapDmgMember.put(time, dmg);
			// The 10 s and 30 s windows are copies taken without removal. Only the 300 s call
			// trims the stored map.
			TreeMap<Timestamp,Integer> mapDmgMember10 = getLastXSec(time,mapDmgMember,10,false);
			TreeMap<Timestamp,Integer> mapDmgMember30 = getLastXSec(time,mapDmgMember,30,false);
			TreeMap<Timestamp,Integer> mapDmgMember5min= getLastXSec(time,mapDmgMember,300,true);
			int dps10 = getDPS(mapDmgMember10,10);
			int dps30 = getDPS(mapDmgMember30,30);
			// getDPS divides by the full window length even when less time has passed, so 1500
			// damage in the first 10 seconds gives dps30 = 50.
			int dps5min = getDPS(mapDmgMember5min,300);
			SPREAD_SHEET.setDPSFor(newfrom, dps10, dps30, dps5min);
			
			// This "raid all" map in mapDmgAll5min sums every member and is separate from
			// mapDmgRaid10sec.
			TreeMap<Timestamp,Integer> mapDmgRaidAll = mapDmgAll5min.get("raid all");
			if(mapDmgRaidAll==null){
				mapDmgRaidAll = new TreeMap<Timestamp, Integer>();
				mapDmgAll5min.put("raid all", mapDmgRaidAll);
			}
			if(mapDmgRaidAll.get(time)!=null)
				mapDmgRaidAll.put(time,mapDmgRaidAll.get(time)+dmg );
			else mapDmgRaidAll.put(time, dmg);
			TreeMap<Timestamp,Integer> allMapDmg10 = getLastXSec(time,mapDmgRaidAll,10,false);
			TreeMap<Timestamp,Integer> allMapDmg30 = getLastXSec(time,mapDmgRaidAll,30,false);
			TreeMap<Timestamp,Integer> allMapDmg5min= getLastXSec(time,mapDmgRaidAll,300,true);
			int allDps10 = getDPS(allMapDmg10,10);
			int allDps30 = getDPS(allMapDmg30,30);
			int allDps5min = getDPS(allMapDmg5min,300);
			SPREAD_SHEET.setDPSFor("raid all", allDps10, allDps30, allDps5min);
		}
	}
	
	public static void clear(){
		MAP_HISTO_DMG_IN_SYNCRO.clear();
		MAP_HISTO_DMG_OUT_SYNCRO.clear();
		mapDmgAll5min.clear();
		mapDmgRaid10sec.clear();
		mapDmgSelf.clear();
	}
	
	
	
	/**
	 * If the name contains a space, only the part before the first space is compared with the
	 * member list; otherwise the whole name is.
	 */
	protected static boolean isMember(String name) {
		String newname = null;
		int index = name.indexOf(' ');
		if (index != -1)
			newname =  name.substring(0, index).trim();
		for (String character : UIPanelCharacters.RaidMemberFromFile) {
			if (newname != null) {
				if (newname.equals(character)) 
						return true;
			}
			else if (character.equals(name)) {
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same matching as isMember, returns the matched form, and returns null when nothing
	 * matches.
	 */
	protected static String getMemberName(String name) {
		String newname = null;
		int index = name.indexOf(' ');
		if (index != -1)
			newname =  name.substring(0, index).trim();
		for (String character : UIPanelCharacters.RaidMemberFromFile) {
			if (newname != null) {
				if (newname.equals(character)) 
						return newname;
			}
			else if (character.equals(name)) {
					return name;
			}
		}
		return null;
	}
	
	
	/**
	 * @param now
	 * @param mapDmg
	 * @param duration , en secondes.
	 * @param remove, si on doit supprimer les entres plus vieilles de la mapDmg.
	 * @return les entrees des duration dernieres secondes
	 */
	private static TreeMap<Timestamp, Integer> getLastXSec(Timestamp now,Map<Timestamp,Integer> mapDmg,int duration,boolean remove){
		// Copies the entries no older than duration seconds before now. When remove is true, it
		// also deletes the older ones from mapDmg.
		TreeMap<Timestamp, Integer> res = new TreeMap<Timestamp, Integer>();
		ArrayList<Timestamp> toberemoved = new ArrayList<Timestamp>();
		for(Timestamp time : mapDmg.keySet()){
			long delta = now.getTime() - time.getTime();
			// The boundary is kept: with now at 12:00:10 and duration 10, an entry at 12:00:00
			// (delta 10000) stays, and one at 11:59:59 goes. Timestamps after now have a negative
			// delta and are kept.
			if(delta > 1000 * duration)
				toberemoved.add(time);
			else
				res.put(time, mapDmg.get(time));
		}
		if(remove){
			// Deletion happens after the loop because removing from mapDmg while iterating its
			// keySet would throw ConcurrentModificationException.
			for(Timestamp time2 : toberemoved){
				mapDmg.remove(time2);
			}
			
		}
		return res;
	}
	
	/**
	 * Integer division truncates, so 95 damage over 10 seconds gives 9.
	 */
	private static int getDPS(TreeMap<Timestamp,Integer> mapDmg,int seconde){
		int dps = 0;
		for(Integer dmg : mapDmg.values())
			dps+=dmg;
		dps=dps/seconde;	
		return dps;
	}
}
