package com.miribex.ui.charts;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/**
 * Chart panel that can save its chart into a directory under a name made from the title.
 */
public class MyChartPanel extends ChartPanel
{
	/**
	 * Shared by the save dialogs of the charts and summary tables; made on first use.
	 */
	public static JFileChooser fileChooser;

	public MyChartPanel(JFreeChart chart)
	{
		super(chart);
	}

	/**
	 * Writes the chart into dir as a PNG of the panel's size, or of its preferred size when it was
	 * never laid out. The file is named after the chart title with backslash, slash, space and
	 * colon turned to '_', as the HTML index links it.
	 */
	public void doSaveAs(String dir) throws IOException
	{
		Dimension size = getWidth() > 0 && getHeight() > 0 ? getSize() : getPreferredSize();
		String name = getChart().getTitle().getText().replaceAll("\\\\", "_").replaceAll("/", "_").replaceAll(" ", "_").replaceAll(":", "_");
		ChartUtilities.saveChartAsPNG(new File(dir, name + ".png"), getChart(), size.width, size.height);
	}
}
