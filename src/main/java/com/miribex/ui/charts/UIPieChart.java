/*
 * Builds a JFreeChart pie chart, flat or 3D, from label/value pairs given as a map, two arrays or
 * two lists, and wraps it in a chart panel. Each constructor calls a setDataset overload that
 * fills a pie dataset keyed by label and then calls initChart. initChart sets the inherited chart
 * and panel fields, so calling setDataset again replaces both. Section labels and tooltips both
 * show each slice's value and its share of the total.
 */
package com.miribex.ui.charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class UIPieChart extends UIChart
{
	/**
	 * Flat by default, unlike the bar chart's two-argument constructor.
	 */
	public UIPieChart(Map<String, Integer> data, String title)
	{		
		setDataset (data ,title,false);
	}
	
	public UIPieChart(Map<String, Integer> data, String title, boolean is3D)
	{		
		setDataset (data ,title,is3D);
	}
	
	public UIPieChart(int[] data, String[] libelle, String title, boolean is3D)
	{
		setDataset(data, libelle, title, is3D);
	}
	public UIPieChart(ArrayList<Integer> data, ArrayList<String> libelle, String title, boolean is3D)
	{
		setDataset(data,libelle, title, is3D);
	}
	
	public void setDataset(Map<String, Integer> data, String title, boolean is3D)
	{
		// The TreeMap orders slices by natural label order; values are still read from the
		// caller's map.
		Map<String , Integer> sm = new TreeMap <String, Integer>();
		
		sm.putAll(data);
		
        DefaultPieDataset dataset = new DefaultPieDataset();  
        for (String key: sm.keySet())
        {
        	dataset.setValue(key, data.get(key));
        }
        
        initChart(dataset,title,is3D);
		
	}
	
	
	public void setDataset(int[] data, String[] libelle, String title, boolean is3D)
	{
		DefaultPieDataset dataset = new DefaultPieDataset();  
		// libelle needs at least data.length entries; a repeated label updates the existing slice,
		// so the last value wins.
		for(int i=0 ; i< data.length ;  i++)
		{
			dataset.setValue(libelle[i], data[i]);
		}
		
		initChart(dataset,title,is3D);
	}
	
	
	private void initChart(DefaultPieDataset dataset, String title, boolean is3D)
	{
		//On crée le graphique / title / dataset / legide /
		if (is3D)
			 this.chart = ChartFactory.createPieChart3D(title, dataset, false, true, false);
		else 
				this.chart = ChartFactory.createPieChart(title, dataset, false, true, false);
		
		//on met dans le plot;
		PiePlot plot = (PiePlot)(this.chart.getPlot());
		
		//on affecte l'image du background
		URL url = this.getClass().getClassLoader().getResource("images/Parser_Background_Pie.png");
		// Classpath resource first, else the same path as a file relative to the working
		// directory.
		ImageIcon icon = null;
		if (url == null)
		{
			icon = new ImageIcon("images/Parser_Background_Pie.png");
		}
		else {icon = new ImageIcon(url);}
		plot.setBackgroundImage(icon.getImage());
		plot.setBackgroundPaint(new Color(0,0,0,0)); // transparent bg
		
		//on peaufine les options 
		plot.setSectionOutlinesVisible(true);
		plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
		// Shown instead of the pie when the dataset is empty.
		plot.setNoDataMessage("no data found");
		// The pie stretches to fill the plot area instead of keeping a circle.
		plot.setCircular(false);
		plot.setLabelGap(0.02);
		plot.setToolTipGenerator(new PieToolTipGenerator()
		{
			@Override
			public String generateToolTip(PieDataset data, Comparable key) {
				
				// Each slice's share is its value over the int sum of all slices: values 30 and 10
				// give "label(30=>75%)" for the first, with "##.##" keeping at most two decimals.
				double total = 0;
				for (Object o :data.getKeys())
				{
					total += data.getValue((String)o).intValue();
				}

				Double  current = data.getValue(key).doubleValue();
				NumberFormat form = new DecimalFormat("##.##");
				String pourcent = form.format(	current/total*100);
				pourcent=pourcent+"%";
				String res = key +"("+current.intValue()+"=>"+pourcent+")";
				return	res;
				
			}
		
			
		});
		plot.setLabelGenerator(new PieSectionLabelGenerator()
		{

			@Override
			public AttributedString generateAttributedSectionLabel(
					PieDataset data, Comparable key) {
				// Only the plain key, without the value and share that generateSectionLabel adds.
				AttributedString res = new AttributedString(""+key);
				
				return res;
			}

			@Override
			public String generateSectionLabel(PieDataset data, Comparable key) {
				// Builds the same text as the tooltip, so section labels and tooltips agree.
				double total = 0;
				for (Object o :data.getKeys())
				{
					total += data.getValue((String)o).intValue();
				}

				Double  current = data.getValue(key).doubleValue();
				NumberFormat form = new DecimalFormat("##.##");
				String pourcent = form.format(	current/total*100);
				pourcent=pourcent+"%";
				String res = key +"("+current.intValue()+"=>"+pourcent+")";
				return	res;
				
			}
		
			
		});
		
		// In 3D, slices are drawn at 60% opacity.
		if (is3D)
			plot.setForegroundAlpha(0.6f);
        
        //on crée un panel et on lui ajoute le graphique
		panel = new MyChartPanel(chart);
		
		
		panel.setMaximumDrawWidth(5000);
		panel.setMaximumDrawHeight(5000);
		panel.setMaximumSize(new Dimension(5000,5000));
		// Preferred size steps with the slice count, tested from the top threshold down, e.g. 35
		// slices gets 100 by 600 and 85 gets 2000 by 2000.
		if (dataset.getItemCount()>=80)
			panel.setPreferredSize( new Dimension(2000,2000));		
		else if (dataset.getItemCount()>=40)
			panel.setPreferredSize( new Dimension(900,900));		
		else if (dataset.getItemCount()>=30)
			panel.setPreferredSize( new Dimension(100,600));		
		else 
			panel.setPreferredSize( new Dimension(100,450));
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setDataset(ArrayList<Integer> data, ArrayList<String> libelle,
			String title, boolean is3D)
	{
		DefaultPieDataset dataset = new DefaultPieDataset();  
		// libelle needs at least data.size() entries; a repeated label keeps its last value.
		for(int i=0 ; i< data.size() ;  i++)
		{
			dataset.setValue(libelle.get(i), data.get(i));
		}
		
		initChart(dataset,title,is3D);
	}
}
