/*
 * Builds a vertical JFreeChart bar chart, flat or 3D, from label/value pairs given as a map, two
 * arrays or two lists, and wraps it in a chart panel. Every constructor calls one of the
 * setDataset overloads. Each overload turns its input into a category dataset where every label is
 * its own row under one shared empty column key, then hands it to initChart. initChart stores its
 * results in the inherited chart and panel fields, so calling setDataset again replaces both.
 */
package com.miribex.ui.charts;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class UIBarChart extends UIChart
{

	/**
	 * Draws in 3D by default.
	 */
	public UIBarChart(Map<String, Integer> data, String title)
	{
		setDataset (data , title, true);
	}

	public UIBarChart(Map<String, Integer> data, String title, boolean is3D)
	{
		setDataset (data , title, is3D);
	}
	
	public UIBarChart(int[] data, String[] libelle, String title, boolean is3D)
	{
		setDataset(data,libelle, title, is3D);
	}
	
	public UIBarChart(ArrayList<Integer> data, ArrayList<String> libelle, String title, boolean is3D)
	{
		setDataset(data,libelle, title, is3D);
	}
	
	@SuppressWarnings({"unchecked" , "rawtypes"})
	public void setDataset(ArrayList<Integer> data, ArrayList<String> libelle, String title, boolean is3D)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// libelle must hold at least data.size() entries or get(i) throws; a repeated label
		// replaces the earlier row's value, so the last one wins.
		for(int i=0 ; i < data.size() ; i++)
		{
			dataset.setValue(data.get(i) , libelle.get(i) , "");
		}
		
		initChart(title, dataset, is3D);
	}
	

	public void setDataset(Map<String, Integer> data, String title, boolean is3D)
	{
		// Copying into a TreeMap orders the bars by the labels' natural order, e.g. keys "b","a"
		// give bars a then b; values are still read from the caller's map.
		Map<String , Integer> sm = new TreeMap <String, Integer>();
		
		sm.putAll(data);
		
        DefaultCategoryDataset cdataset = new DefaultCategoryDataset();
        for (String key: sm.keySet())
        {
        	cdataset.setValue(data.get(key) , key , "");
        }
        initChart(title, cdataset, is3D);
	}
	
	public void setDataset(int[] data, String[] libelle, String title, boolean is3D)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();  
		// As with the list overload, libelle needs at least data.length entries and a repeated
		// label keeps only its last value.
		for(int i=0 ; i< data.length ;  i++)
		{
			dataset.setValue(data[i], libelle[i], "");
		}
		
		initChart(title, dataset,is3D);
	}
	
	
    private void initChart(String title, DefaultCategoryDataset cdataset, boolean is3D)
    {
		// Both axis labels are blank, a legend and tooltips are on and URLs are off; the legend
		// lists one entry per label because each label is its own series.
		if (is3D)
			this.chart = ChartFactory.createBarChart3D(title, "", "",cdataset, PlotOrientation.VERTICAL,true, true, false);
		else
			this.chart = ChartFactory.createBarChart(title, "", "",cdataset, PlotOrientation.VERTICAL,true, true, false);

		CategoryPlot plot = (CategoryPlot) this.chart.getPlot();

		// The background is looked up on the classpath first and, when absent there, as a file
		// path relative to the working directory.
		URL url = this.getClass().getClassLoader().getResource("images/Parser_Background_bar.png");
		ImageIcon icon = null;
		if (url == null)
		{
			icon = new ImageIcon("images/Parser_Background_bar.png");
		}
		else {icon = new ImageIcon(url);}
		plot.setBackgroundImage(icon.getImage());
		// Fully transparent paint so the background image shows through.
		plot.setBackgroundPaint(new Color(0,0,0,0)); // transparent bg

        NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        // Integer tick units keep the value axis on whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		BarRenderer r = (BarRenderer) plot.getRenderer();
		r.setDrawBarOutline(false);
		r.setItemMargin(0.1);

		
		// Every value sits in the single "" column, so this count is one (zero on empty data) and
		// reaches only series 0; the renderer-wide setItemLabelsVisible call below covers every
		// series.
		for (int i=0; i<cdataset.getColumnCount(); i++)
		{
			r.setSeriesItemLabelsVisible(i, Boolean.TRUE);
		}
		r.setBaseItemLabelGenerator(new  CategoryItemLabelGenerator()
		{
			@Override
			public String generateColumnLabel(CategoryDataset dataset, int column) {
				return null;
			}

			@Override
			public String generateLabel(CategoryDataset dataset, int row, int column) {
				// Values are printed through a double and cut to an int, e.g. 42 becomes "42" and
				// 7.9 would become "7"; a null value gives the text "null", which parseDouble
				// rejects with an exception.
				String res = ""+dataset.getValue(row, column);
				
				Double d = Double.parseDouble(res);
				int i = d.intValue();
				res =""+i;
				return res;
			}

			@Override
			public String generateRowLabel(CategoryDataset dataset, int row) {
				return null;
			}
			
		});
		r.setToolTipGenerator(new CategoryToolTipGenerator()
		{
			@Override
			public String generateToolTip(CategoryDataset data, int row, int column)
			{
				
				// Sums every row's value in the "" column as an int, so the share is this bar
				// against all bars: with values 30 and 10, hovering 30 gives total 40 and
				// "label(30=>75%)"; "##.##" keeps at most two decimals, e.g. 33.33.
				double total = 0;
				for (Object o :data.getRowKeys())
				{
					total += data.getValue((String)o, "").intValue();
				}

				Double  current = data.getValue(row, column).doubleValue();
				NumberFormat form = new DecimalFormat("##.##");
				String pourcent = form.format(	current/total*100);
				pourcent=pourcent+"%";
				String res = data.getRowKey(row) +"("+current.intValue()+"=>"+pourcent+")";
				return	res;
				
			}
		
			
		});
		//  display values on bars
        r.setItemLabelsVisible(true);
        // Label turned a quarter turn to run vertically inside the top of the bar; the fallback
        // below places it above the bar when it does not fit inside.
        ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.INSIDE12, TextAnchor.CENTER_RIGHT, TextAnchor.CENTER_RIGHT, -Math.PI / 2.0);

        r.setPositiveItemLabelPosition(p); // position
        ItemLabelPosition p1 = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.CENTER_LEFT, TextAnchor.CENTER_LEFT, -Math.PI / 2.0);
        r.setPositiveItemLabelPositionFallback(p1);

        CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // This replaces the rotated inside position set above with an unrotated one above the bar
        // (a full turn of 2π leaves the text level); the fallback registered earlier stays in
        // place.
        p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.CENTER_RIGHT, TextAnchor.CENTER, Math.PI * 2.0);
        r.setPositiveItemLabelPosition(p);
        // A bar takes at most a tenth of the axis length, so charts with few bars keep narrow
        // bars.
        r.setMaximumBarWidth(0.1);
        
		panel = new MyChartPanel(chart);
		
		
		panel.setMaximumDrawWidth(5000);
		panel.setMaximumDrawHeight(5000);
		panel.setMaximumSize(new Dimension(5000,5000));
		// Preferred size grows with the number of bars, tested from the largest threshold down,
		// e.g. 75 rows fails 100, 90 and 80 but meets 70 and gets 1400 by 1500; fewer than 30 rows
		// gets 100 by 450.
		if (cdataset.getRowCount()>=100)
			panel.setPreferredSize( new Dimension(2000 , 2000));
		else if (cdataset.getRowCount()>=90)
			panel.setPreferredSize( new Dimension(1600, 1900));
		else if (cdataset.getRowCount()>=80)
			panel.setPreferredSize( new Dimension(1500, 1700));
		else if (cdataset.getRowCount()>=70)
			panel.setPreferredSize( new Dimension(1400, 1500));
		else if (cdataset.getRowCount()>=60)
			panel.setPreferredSize( new Dimension(1300, 1300));
		else if (cdataset.getRowCount()>=50)
			panel.setPreferredSize( new Dimension(100, 1200));
		else if (cdataset.getRowCount()>=40)
			panel.setPreferredSize( new Dimension(100, 900));
		else if (cdataset.getRowCount()>=30)
			panel.setPreferredSize( new Dimension(100, 600));
		else
			panel.setPreferredSize( new Dimension(100, 450));
	}


}
