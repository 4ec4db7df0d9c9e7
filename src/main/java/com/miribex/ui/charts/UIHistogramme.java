/*
 * Builds a time-based chart, as bars or as a line, from one or several maps of timestamp to
 * integer value, with optional vertical event markers and shaded intervals, and wraps it in a
 * chart panel. Each constructor stores the title in nomHisto and then calls a setDataHistogramme
 * overload. That overload fills the timeseriescollection field and passes it to initChart; the
 * title must be set first because initChart reads it. initChart writes the inherited chart and
 * panel fields, and whether markers and intervals are drawn also depends on two flags in Config.
 */
package com.miribex.ui.charts;

import com.miribex.config.Config;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class UIHistogramme extends UIChart
{
	/**
	 * Values for typechart; initChart treats anything other than TYPE_BAR as a line chart.
	 */
	public static final int TYPE_BAR=1;
	public static final int TYPE_LINE=2;
	private TimeSeriesCollection timeseriescollection;
	private String nomHisto;
	/**
	 * One-pixel stroke shared by every marker and interval band of every instance.
	 */
	private static BasicStroke stroke = new BasicStroke(1);

	
	/**
	 * Shortcut for a bar chart with one series bucketed by second, where any drawn markers are
	 * labelled "DEATH".
	 */
	public UIHistogramme(Map<Timestamp, Integer> folow, String nomHisto, ArrayList<Timestamp> marker,
			ArrayList<Interval> intervals)
	{
		this.nomHisto = nomHisto;
		setDataHistogramme(folow, Second.class, marker, intervals,nomHisto, TYPE_BAR,null);
	}

	/**
	 * Same as above, but markerName supplies each marker's label.
	 */
	public UIHistogramme(Map<Timestamp, Integer> folow, String nomHisto, ArrayList<Timestamp> marker,
			ArrayList<Interval> intervals, ArrayList<String> markerName)
	{
		this.nomHisto = nomHisto;
		setDataHistogramme(folow, Second.class, marker, intervals,nomHisto, TYPE_BAR,markerName);
	}
	
	
	public UIHistogramme(Map<Timestamp, Integer> folow, String nomHisto, Class time, ArrayList<Timestamp> marker,
			ArrayList<Interval> intervals,int typechart, ArrayList<String> markerName) {
		
		this.nomHisto = nomHisto;
		setDataHistogramme(folow, time, marker, intervals,nomHisto,typechart, markerName);
	}
	
	public UIHistogramme(Map<Timestamp, Integer> folow, String nomHisto, Class time, ArrayList<Timestamp> marker,
			ArrayList<Interval> intervals,int typechart) {
		
		this.nomHisto = nomHisto;
		setDataHistogramme(folow, time, marker, intervals,nomHisto,typechart, null);
	}
	
	/**
	 * One series per map; time is passed through, but the list overload keys by second whatever it
	 * holds.
	 */
	public UIHistogramme(ArrayList<Map<Timestamp, Integer>> folow, ArrayList<String> legendes, Class time, ArrayList<Timestamp> marker,
			ArrayList<Interval> intervals,int typechart, ArrayList<String> markerName, String nomHisto) {
		
		this.nomHisto = nomHisto;
		setDataHistogramme(folow, time, marker, intervals,legendes,typechart, markerName);
	}	
	
	public void setDataHistogramme(Map<Timestamp, Integer> folow, Class typetime, ArrayList<Timestamp> marker, ArrayList<Interval> intervals, String legende , int typechart, ArrayList<String> markerName)
	{

		timeseriescollection = new TimeSeriesCollection();
		// Marks the x-values as time periods rather than points in time, which the collection uses
		// when working out its domain range.
		timeseriescollection.setDomainIsPointsInTime(false);
		
		TimeSeries timeseries = null;
		// Only Minute and Second are handled; any other class leaves the collection empty and the
		// chart is built with no series.
		if (typetime == Minute.class)
		{
			timeseries = new TimeSeries(legende, "Minute","",typetime);
			
			Iterator<Timestamp> iterator = folow.keySet().iterator();
			while (iterator.hasNext())
			{
				Timestamp time = iterator.next();		
				// Several timestamps can fall in one minute, so each value is added to the total
				// already stored for that minute, e.g. 12:00:05 → 3 and 12:00:40 → 4 give 7 at
				// 12:00.
				TimeSeriesDataItem value = timeseries.getDataItem(new Minute (time));
				if (value == null)
				{
					timeseries.addOrUpdate(new Minute(time), new Integer(folow.get(time)));
				}
				else
					timeseries.addOrUpdate(new Minute(time), new Integer(folow.get(time) + value.getValue().intValue()));
			}
			
			timeseriescollection.addSeries(timeseries);
			
		}
		else if (typetime == Second.class)
		{
			timeseries = new TimeSeries(legende, "seconde","",typetime);
			Iterator<Timestamp> iterator = folow.keySet().iterator();
			while (iterator.hasNext())
			{
				Timestamp time = iterator.next();		
				// addOrUpdate overwrites, so two timestamps in the same second keep only the value
				// iterated last.
				timeseries.addOrUpdate(new Second(time), new Integer(folow.get(time)));
			}
			
			timeseriescollection.addSeries(timeseries);
		}
		
		initChart(timeseriescollection,marker,intervals,typechart,markerName);

	}


	private void initChart(TimeSeriesCollection timeseriescollection,
			ArrayList<Timestamp> marker, ArrayList<Interval> intervals, int typechart, ArrayList<String> markerName)
	{
		
		if (typechart == TYPE_BAR)
		{
			// Arguments: title, x-axis label, a date axis for x, blank y-axis label, the dataset,
			// vertical orientation, then legend, tooltips and URLs all on.
			this.chart = ChartFactory.createXYBarChart(this.nomHisto, "Time", true,
						"", timeseriescollection, 
						PlotOrientation.VERTICAL, true, true, true);
		}
		else
		{
			// The line chart takes the same title, labels and flags, with a date x-axis as well.
			this.chart =  ChartFactory.createTimeSeriesChart(this.nomHisto, "Time", "", timeseriescollection, true, true, true);
		}
		this.chart.setBackgroundPaint(Color.WHITE);
		
		XYPlot xyplot = this.chart.getXYPlot();
		// This light gray is replaced by the transparent paint set after the background image
		// below.
		xyplot.setBackgroundPaint(Color.lightGray);
		xyplot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		xyplot.setDomainGridlinePaint(Color.WHITE);
		
		// Classpath first, then the same path as a file relative to the working directory.
		URL url = this.getClass().getClassLoader().getResource("images/Parser_Background_dps.png");
		ImageIcon icon = null;
		if (url == null)
		{
			icon = new ImageIcon("images/Parser_Background_dps.png");
		}
		else {icon = new ImageIcon(url);}
		xyplot.setBackgroundImage(icon.getImage());
		xyplot.setBackgroundPaint(new Color(0,0,0,0)); // transparent bg
		
		// Markers need both a non-null list and the Config flag; markerName, when given, must have
		// an entry for every marker index.
		if (marker != null && Config.SHOW_DEATH_ON_CHARTS)
		{
			
			for (int i = 0 ; i< marker.size() ; ++i)
			{
				Second markerTime = new Second(marker.get(i));
				// The marker sits at the last millisecond of the timestamp's second, e.g.
				// 12:00:05.300 is drawn at 12:00:05.999.
				double millis = markerTime.getLastMillisecond();
				Marker death = new ValueMarker(millis);
				death.setPaint(Color.BLUE);
				// label is the first word of the marker name
				if (markerName != null)
				{
					// Text before the first space, e.g. "Wolf pack" gives "Wolf"; a name with no
					// space is used whole.
					int index = markerName.get(i).indexOf(" ");
					if (index==-1)
						death.setLabel(markerName.get(i));
					else
						death.setLabel(markerName.get(i).substring(0, index).trim());
				}
				else
					death.setLabel("DEATH");
				
				death.setStroke(stroke);
				// The label's top-right corner is placed at the marker's top-left anchor point.
				death.setLabelAnchor(RectangleAnchor.TOP_LEFT);
				death.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
				xyplot.addDomainMarker(death);
			}
		}
		// A single interval is not shaded; with two or more, each becomes a green band at 0.4
		// alpha in the background layer, under the data.
		if (Config.SHOW_FIGHT_INTERVAL_ON_CHARTS && intervals != null && intervals.size() > 1)
		{
			for (Interval i : intervals)
			{	
				final IntervalMarker im = new IntervalMarker(i.getBegin().getTime(), i.getEnd().getTime(), Color.green, stroke, null, null, 0.4f);
				xyplot.addDomainMarker(im,Layer.BACKGROUND);
			}
		}
		
		XYItemRenderer xyitemrenderer = xyplot.getRenderer();
		// Tooltip shows series name, x as HH:mm:ss and y with no decimals, e.g. "series:  12:00:05
		// = 7".
		StandardXYToolTipGenerator standardxytooltipgenerator = new StandardXYToolTipGenerator("{0}:  {1} = {2}", new SimpleDateFormat("HH:mm:ss"), new DecimalFormat("0"));
		xyitemrenderer.setToolTipGenerator(standardxytooltipgenerator);
		
        
		if (typechart == TYPE_BAR)
		{
	        // The bar chart was created with a date x-axis, so this cast holds.
	        DateAxis dateaxis = (DateAxis)xyplot.getDomainAxis();
	        
	        // Ticks sit at the middle of each period, and 1% margins keep the first and last bars
	        // off the plot edges.
	        dateaxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
	        dateaxis.setLowerMargin(0.01D);
	        dateaxis.setUpperMargin(0.01D);

		}
		
		panel = new MyChartPanel(chart);
		// Fixed preferred size, unlike the bar and pie charts whose size scales with item count.
		panel.setPreferredSize( new Dimension(800,400));
		
	}

	/**
	 * One series per map, named by the matching legendes entry, which must exist for every map.
	 * Items and series are always keyed by Second whatever typetime is, and series order is legend
	 * order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setDataHistogramme(ArrayList<Map<Timestamp, Integer>> series, Class typetime, ArrayList<Timestamp> marker, ArrayList<Interval> intervals, ArrayList<String> legendes , int typechart, ArrayList<String> markerName)
	{

		timeseriescollection = new TimeSeriesCollection();
		timeseriescollection.setDomainIsPointsInTime(false);
		
		TimeSeries timeseries = null;
		int cpt =0;
		for (Map<Timestamp, Integer> folow : series)
		{
			
			timeseries = new TimeSeries(legendes.get(cpt), "seconde","",Second.class);
			Iterator<Timestamp> iterator = folow.keySet().iterator();
			while (iterator.hasNext())
			{
				Timestamp time = iterator.next();		
				// Two timestamps in the same second keep only the value iterated last.
				timeseries.addOrUpdate(new Second(time), new Integer(folow.get(time)));
			}
			
			timeseriescollection.addSeries(timeseries);
			
			// cpt tracks the map's index so the next series picks up its matching legend.
			cpt++;
		}
		initChart(timeseriescollection,marker,intervals,typechart,markerName);

	}
	public TimeSeriesCollection getTimeseriescollection() {
		return timeseriescollection;
	}
	public void setTimeseriescollection(TimeSeriesCollection timeseriescollection)
	{
		this.timeseriescollection = timeseriescollection;
	}

	public void removeLegend() {
		// Does nothing until a chart has been built.
		if (chart != null)
		{
			chart.removeLegend();
		}
		
	}

	

}
