/*
 * Holds application-wide settings as mutable public static fields, grouped by area, plus two enums
 * for the chart type and for where new charts open. The values set here are only starting
 * defaults, since any code can reassign them while running.
 */
package com.miribex.config;

import java.util.ArrayList;

import javax.swing.JSplitPane;

public class Config {

	public static enum eChartType {
		pie, bar
	};

	public static enum eActionOpenGraph {
		newtab, sametab
	};
	
	public static boolean DEBUG = false;
	
	// LOG TO TEXT
	public static boolean ALWAYS_CAPITAL_LETTER_CHARACTER = true;

	// COMBAT
	public static int DELTA_FIGHT = 10;
	public static int FIGHT_MINI_DURATION = 5;
	public static int DPS_OVER_SECONDE = 10;
	public static boolean SHOW_DEATH_ON_CHARTS = true;
	public static boolean SHOW_FIGHT_INTERVAL_ON_CHARTS = true;

	// TREE PREFERENCES
	public static eActionOpenGraph OPEN_NEW_CHARTS = eActionOpenGraph.newtab;
	/**
	 * Starts as bar, one of the two eChartType constants.
	 */
	public static eChartType PERCENT_CHART_TYPE = eChartType.bar;
	public static int ANIMATED_TRANSITION = 1000;
	public static boolean CHECK_UPDATE = true;
	/**
	 * Takes Swing's JSplitPane orientation constants, so the other valid value is
	 * JSplitPane.HORIZONTAL_SPLIT.
	 */
	public static int CHART_SPLIT_ORIENTATION = JSplitPane.VERTICAL_SPLIT;
	public static String CHART_POSITION = "right";
	public static boolean SHOW_ENCOUNTER_SUMMARY = true;

	// TEXT AREA
	public static String YOU_REPLACE_BY = "YOU";
	public static boolean HIDE_TAG_IN_LOG_VIEWER = true;

	/**
	 * Final fixes only the list reference; all five lists start empty and their contents can still
	 * be added or removed at run time.
	 */
	public static final ArrayList<String> TREE_ACTION_ALLMOBS = new ArrayList<String>(); 
	public static final ArrayList<String> TREE_ACTION_MOB = new ArrayList<String>();
	public static final ArrayList<String> TREE_ACTION_RAIDALL = new ArrayList<String>();
	public static final ArrayList<String> TREE_ACTION_MEMBER = new ArrayList<String>();
	public static final ArrayList<String> TREE_ACTION_FIGHT = new ArrayList<String>();

}
