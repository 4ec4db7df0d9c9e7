/*
 * Builds UIHistogramme charts from small maps and inspects the JFreeChart XYPlot they produce.
 * dpsChart gives two DPS points, one death at t1 and two fight intervals. With both static Config
 * flags on, the death becomes one foreground domain marker and the intervals become two background
 * markers; with the flags off, neither layer has markers. restore turns the flags back on after
 * each test.
 */
package com.miribex.ui.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miribex.config.Config;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Minute;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.junit.After;
import org.junit.Test;

/**
 * A DPS chart draws its death markers and fight intervals only when the settings ask for them; a
 * chart of several series is built whatever time period it is asked for.
 */
public class UIHistogrammeTest {

	private static XYPlot dpsChart() {
		// The first fight runs from t0 to t1 and the second from t2 to t3, each 10 s long.
		Timestamp t0 = Timestamp.valueOf("2007-12-11 20:00:00"), t1 = Timestamp.valueOf("2007-12-11 20:00:10");
		Timestamp t2 = Timestamp.valueOf("2007-12-11 20:01:00"), t3 = Timestamp.valueOf("2007-12-11 20:01:10");
		TreeMap<Timestamp, Integer> dps = new TreeMap<Timestamp, Integer>();
		dps.put(t0, 10);
		dps.put(t3, 20);
		ArrayList<Interval> fights = new ArrayList<Interval>(Arrays.asList(new Interval(t0, t1), new Interval(t2, t3)));
		// The death list holds only t1, the end of the first fight.
		return new UIHistogramme(dps, "DPS", new ArrayList<Timestamp>(Arrays.asList(t1)), fights).getPanel().getChart().getXYPlot();
	}

	@After
	public void restore() {
		Config.SHOW_DEATH_ON_CHARTS = true;
		Config.SHOW_FIGHT_INTERVAL_ON_CHARTS = true;
	}

	@Test
	public void markersFollowTheSettings() {
		XYPlot plot = dpsChart();
		assertEquals(1, plot.getDomainMarkers(Layer.FOREGROUND).size());
		assertEquals(2, plot.getDomainMarkers(Layer.BACKGROUND).size());

		Config.SHOW_DEATH_ON_CHARTS = false;
		Config.SHOW_FIGHT_INTERVAL_ON_CHARTS = false;
		plot = dpsChart();
		// With no markers in a layer, getDomainMarkers returns null, not an empty collection.
		assertNull(plot.getDomainMarkers(Layer.FOREGROUND));
		assertNull(plot.getDomainMarkers(Layer.BACKGROUND));
	}

	@Test
	public void aChartOfSeveralSeriesAskedPerMinuteIsBuilt() {
		TreeMap<Timestamp, Integer> damage = new TreeMap<Timestamp, Integer>();
		damage.put(Timestamp.valueOf("2007-12-11 20:00:05"), 30);
		// The second series is empty but must still count as a series.
		ArrayList<Map<Timestamp, Integer>> series = new ArrayList<Map<Timestamp, Integer>>(Arrays.asList(damage, new TreeMap<Timestamp, Integer>()));
		XYDataset data = new UIHistogramme(series, new ArrayList<String>(Arrays.asList("DPS in", "HPS in")), Minute.class, new ArrayList<Timestamp>(),
				new ArrayList<Interval>(), UIHistogramme.TYPE_LINE, null, "DPS IN VS HEAL IN").getPanel().getChart().getXYPlot().getDataset();
		assertEquals(2, data.getSeriesCount());
		// Series 0, item 0 is the single 30-point entry, kept as 30 under Minute periods.
		assertEquals(30, data.getY(0, 0).intValue());
	}
}
