/*
 * Holds the running figures for one row of the summary table. Callers feed it through the add
 * methods and presentAtFight while scanning fights, then call computeDuration followed by the rate
 * methods, and finally read the values through the getters. Percentages pass through
 * Tools.format2decimalNumber and return 0 when the count they test is zero.
 */
package com.miribex.graph.tree.node.chart.group.sumup;

import com.miribex.data.Fight;

import java.sql.Timestamp;

import utils.Tools;

public class lineAbstractTableData {
	
	private String character;
	private Timestamp begin;
	private Timestamp end;
	private int duration;
	private int damageOut = 0;
	private int dpsOut;
	private int damageIn = 0;
	private int dpsIn;
	private int death = 0;
	private int maxHitOut = 0;
	private int maxHitIn = 0;
	private int nbHitIn = 0;
	private int healOut;
	private int nbHealOut;
	private int hpsOut;
	private int nbHitOut;
	private int nbMissOut;
	private int nbCritOut;
	private int nbStrikethroughOut;
	private int nbCriticHeal;

	public lineAbstractTableData(final String name) {
		character = name;
	}

	/**
	 * maxHitOut starts at 0, so it only records hits above zero.
	 */
	public void addDamageOut(final int points) {
		damageOut += points;
		
		if (points > maxHitOut) {
			maxHitOut = points;
		}
		nbHitOut ++;
	}

	public void addHealOut(final int points) {
		healOut += points;
		nbHealOut ++;
	}
	
	public void addDamageIn(final int points) {
		damageIn += points;
		
		if (points > maxHitIn) {
			maxHitIn = points;
		}
		nbHitIn ++;
	}
	
	/**
	 * Widens begin and end to cover this fight. A row seen in a fight from 10:00 to 10:05 and in
	 * another from 11:00 to 11:10 spans 10:00 to 11:10, gap included.
	 */
	public void presentAtFight(final Fight f) {
		if (begin == null || begin.after(f.getBegin())) {
			begin = f.getBegin();
		}
		if (end == null || end.before(f.getEnd())) {
			end = f.getEnd();
		}
	}
		
	/**
	 * Counts whole seconds between begin and end, raised to 1 when zero so the rate methods never
	 * divide by zero. It needs presentAtFight to have been called at least once.
	 */
	public void computeDuration() {
		duration = (int) ((end.getTime() - begin.getTime()) / 1000);
		if (duration == 0) {
			duration = 1;
		}
	}
	
	/**
	 * Integer division truncates: 1000 damage over 3 seconds gives 333.
	 */
	public void computeDpsOut() {
		dpsOut = damageOut / duration;
	}
	
	public void computeDpsIn() {
		dpsIn = damageIn / duration;
	}
	
	public void computeHPSOut() {
		hpsOut = healOut / duration;
	}
	
	public void addDeath() {
		death++;
	}

	public String getCharacter() {
		return character;
	}

	public Timestamp getBegin() {
		return begin;
	}

	public Timestamp getEnd() {
		return end;
	}

	public int getDuration() {
		return duration;
	}

	public int getDamageOut() {
		return damageOut;
	}

	public int getDpsOut() {
		return dpsOut;
	}

	public int getDamageIn() {
		return damageIn;
	}

	public int getDpsIn() {
		return dpsIn;
	}

	public int getDeath() {
		return death;
	}

	public int getMaxHitOut() {
		return maxHitOut;
	}

	public int getMaxHitIn() {
		return maxHitIn;
	}
	
	public int getNbHitIn() {
		return nbHitIn;
	}

	public int getHealOut() {
		return healOut;
	}

	public int getNbHealOut() {
		return nbHealOut;
	}

	public int getHpsOut() {
		return hpsOut;
	}
	
	/**
	 * Hits divided by hits plus misses, as a percentage: 3 hits and 1 miss give 75.
	 */
	public float getAccuracy() {
		if (nbHitOut == 0) {
			return 0;
		} 
		return Tools.format2decimalNumber(((float)nbHitOut/(nbHitOut + nbMissOut))*100);
	}
	
	public void addMissOut(final int num) {
		nbMissOut += num;
	}
	
	public void addCritOut(final int num) {
		nbCritOut += num;
	}
	
	/**
	 * Critical hits as a share of damaging hits, not of all attempts.
	 */
	public float getCritOut() {
		if (nbHitOut == 0) {
			return 0;
		}
		return Tools.format2decimalNumber(((float)nbCritOut/(nbHitOut))*100);
	}
	
	public void addStrikethroughOut(final int num) {
		nbStrikethroughOut += num;
	}
	
	public void addCriticHeal(final int num) {
		nbCriticHeal += num;
	}
	
	/**
	 * Critical heals are measured against the number of heals out.
	 */
	public float getCriticHealPercent() {
		if (nbCriticHeal == 0) {
			return 0;
		} 
		return Tools.format2decimalNumber(((float)nbCriticHeal/nbHealOut)*100);
	}
	
	public float getStrikethroughPercent() {
		if (nbHitOut == 0) {
			return 0;
		} 
		return Tools.format2decimalNumber(((float)nbStrikethroughOut/nbHitOut)*100);
	}
}
