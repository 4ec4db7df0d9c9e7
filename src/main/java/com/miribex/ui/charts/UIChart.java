package com.miribex.ui.charts;

import org.jfree.chart.JFreeChart;

/**
 * Base of the chart wrappers: a subclass builds the chart and the panel that shows it.
 */
public abstract class UIChart
{
	protected JFreeChart chart;
	protected MyChartPanel panel;

	public MyChartPanel getPanel()
	{
		return panel;
	}
}
