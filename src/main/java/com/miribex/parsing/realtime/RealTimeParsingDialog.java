/*
 * Shows a translucent, always-on-top dialog that tracks damage and DPS while a log is parsed live.
 * The single instance is built once with four chart tabs, a per-member table tab, a DPS text area
 * beside the tabs, and a status bar holding an opacity slider and a five-minute checkbox. Callers
 * hand in charts through the setHisto methods and the table through setSpreadSheet. They then push
 * values with setDPSYOU and setDPSRAID, which need the matching DPS chart to be set first.
 * Whenever a chart is set or the checkbox is toggled, jcbTimeActionPerformed re-applies the age
 * limit to every chart set so far.
 */
package com.miribex.parsing.realtime;

import com.jidesoft.swing.JideTabbedPane;
import com.miribex.ui.ContentPanel;
import com.miribex.ui.charts.UIHistogramme;
import com.miribex.ui.slider.SliderNumberUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Timestamp;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXStatusBar;
import org.jfree.data.time.Second;

import utils.WindowsUtils;

@SuppressWarnings("serial")
public class RealTimeParsingDialog extends JDialog {
	/**
	 * Created when the class loads, so the program shares this one dialog and getInstance finds it
	 * already built.
	 */
	private static RealTimeParsingDialog instance = new RealTimeParsingDialog();

	private myDpsLabel dpsLabel;
	private JScrollPane jspDmgYOU;
	private JScrollPane jspDpsYOU;
	private JScrollPane jspDmgRAID;
	private JScrollPane jspDpsRAID;
	private JScrollPane jspSpreadSheet;
	private UIHistogramme histoDpsYOU;
	private UIHistogramme histoDmgYOU;
	private UIHistogramme histoDpsRAID;
	private UIHistogramme histoDmgRAID;
	private JXStatusBar statusBar;
	private JSlider sliderTranslucent;
	private JCheckBox jcbtime;

	/**
	 * Last DPS values pushed for self and raid. Each setter rewrites the label from both fields,
	 * so updating one figure keeps the other shown.
	 */
	private int selfDPS = 0;
	private int raidDPS = 0;

	private RealTimeParsingDialog() {
		this.setAlwaysOnTop(true);
		// Only an undecorated dialog can be made translucent: the look and feel draws its title
		// bar and close button instead.
		this.setUndecorated(true);
		this.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		initGUI();
	}

	private void initGUI() {
		this.setTitle("Miribex real time Vanguard log parser");
		this.setContentPane(new ContentPanel());
		// An IOException while reading the icon is ignored, and the dialog keeps its default icon.
		try {
			this.setIconImage(ImageIO
					.read(this.getClass().getResource("/images/xan_icon.gif")));
		} catch (IOException e1) {
		}

		this.getContentPane().setLayout(new BorderLayout());

		JideTabbedPane tab = new JideTabbedPane(JideTabbedPane.TOP);
		tab.setColorTheme(JideTabbedPane.COLOR_THEME_WIN2K);
		tab.setTabShape(JideTabbedPane.SHAPE_ECLIPSE3X);
		tab.setTabColorProvider(null);
		tab.setBoldActiveTab(true);
		tab.setForeground(Color.RED);

		this.getContentPane().add(tab, BorderLayout.CENTER);

		statusBar = new JXStatusBar();
		this.getContentPane().add(statusBar, BorderLayout.SOUTH);

		dpsLabel = new myDpsLabel("DPS:");
		dpsLabel.setFont(dpsLabel.getFont().deriveFont(15.f)
				.deriveFont(Font.BOLD));
		dpsLabel.setForeground(Color.red);
		// The label sits at the end of the tab row, so DPS stays visible whichever tab is open.
		tab.setTabTrailingComponent(dpsLabel);

		jspDmgYOU = new JScrollPane();
		tab.addTab("Self Damages", jspDmgYOU);

		jspDpsYOU = new JScrollPane();
		tab.addTab("Self DPS", jspDpsYOU);

		jspDmgRAID = new JScrollPane();
		tab.addTab("Raid Damages", jspDmgRAID);

		jspDpsRAID = new JScrollPane();
		tab.addTab("Raid DPS", jspDpsRAID);

		jspSpreadSheet = new JScrollPane();
		tab.addTab("DPS/members", jspSpreadSheet);

		sliderTranslucent = new JSlider();

		SliderNumberUI ui = new SliderNumberUI(sliderTranslucent);
		ui.setEndColor(Color.black);
		ui.setMiddleColor(Color.gray);
		ui.setStartColor(Color.white);
		sliderTranslucent.setUI(ui);
		// Slider values 15 to 100 map to opacity 0.15 to 1.0, so the dialog never drops below 15%
		// opacity; the start value 80 gives 0.8.
		sliderTranslucent.setMinimum(15);
		sliderTranslucent.setMaximum(100);
		sliderTranslucent.setValue(80);

		statusBar.add(sliderTranslucent);

		sliderTranslucent.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				setAlpha(sliderTranslucent.getValue() / 100.f);
			}
		});

		// The value was set before the listener was added, so no change event fired; this call
		// applies the starting 0.8 opacity.
		setAlpha(sliderTranslucent.getValue() / 100.f);

		jcbtime = new JCheckBox("only keep 5 minutes data");
		jcbtime.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jcbTimeActionPerformed();
			}
		});

		statusBar.add(jcbtime);

		this.setSize(485, 250);
	}

	public static RealTimeParsingDialog getInstance() {
		if (instance == null) {
			instance = new RealTimeParsingDialog();
		}
		return instance;
	}

	/**
	 * Puts the chart into the Self Damages tab. The 20x20 preferred size is smaller than the
	 * viewport, so the viewport stretches the chart over its visible area instead of scrolling it.
	 * The checkbox's age rule is then re-applied so the new series is trimmed like the others.
	 */
	public void setHistoDmgYOU(UIHistogramme histo) {
		this.histoDmgYOU = histo;
		jspDmgYOU.setViewportView(histo.getPanel());
		histo.getPanel().setPreferredSize(new Dimension(20, 20));
		histo.removeLegend();

		jcbTimeActionPerformed();
	}

	/**
	 * Same steps for the Self DPS tab; setDPSYOU writes into this chart's first series, so this
	 * must be called before it.
	 */
	public void setHistoDpsYOU(UIHistogramme histo) {
		this.histoDpsYOU = histo;
		jspDpsYOU.setViewportView(histo.getPanel());
		histo.getPanel().setPreferredSize(new Dimension(20, 20));
		histo.removeLegend();

		jcbTimeActionPerformed();
	}

	public void setHistoDmgRAID(UIHistogramme histo) {
		this.histoDmgRAID = histo;
		jspDmgRAID.setViewportView(histo.getPanel());
		histo.getPanel().setPreferredSize(new Dimension(20, 20));
		histo.removeLegend();

		jcbTimeActionPerformed();
	}

	/**
	 * Same steps for the Raid DPS tab; setDPSRAID depends on this chart being set first.
	 */
	public void setHistoDpsRAID(UIHistogramme histo) {
		this.histoDpsRAID = histo;
		jspDpsRAID.setViewportView(histo.getPanel());
		histo.getPanel().setPreferredSize(new Dimension(20, 20));
		histo.removeLegend();

		jcbTimeActionPerformed();
	}

	/**
	 * Stores self DPS and rewrites the two-line label. addOrUpdate keys the point by whole second,
	 * so two timestamps within the same second leave only the later value. If setHistoDpsYOU was
	 * never called, histoDpsYOU is null and this throws NullPointerException.
	 */
	public void setDPSYOU(int dps, Timestamp time) {
		this.selfDPS = dps;
		dpsLabel.setText("SELF DPS:" + this.selfDPS + "\nRAID DPS:"
				+ this.raidDPS);
		histoDpsYOU.getTimeseriescollection().getSeries(0)
				.addOrUpdate(new Second(time), dps);
	}

	/**
	 * Mirrors setDPSYOU for the raid figure and the Raid DPS chart.
	 */
	public void setDPSRAID(int dps, Timestamp time) {
		this.raidDPS = dps;
		dpsLabel.setText("SELF DPS:" + this.selfDPS + "\nRAID DPS:"
				+ this.raidDPS);
		histoDpsRAID.getTimeseriescollection().getSeries(0)
				.addOrUpdate(new Second(time), dps);
	}

	/**
	 * A JTextArea rather than a label, so the \n in the DPS text breaks it into two lines. It is
	 * transparent and read-only so it looks like a label on the tab row.
	 */
	private static class myDpsLabel extends JTextArea implements UIResource {

		public myDpsLabel(String str) {
			super(str);
			this.setOpaque(false);
			this.setEditable(false);
		}

	}

	/**
	 * Applies opacity f through WindowsUtils. When that call returns true, the slider is taken out
	 * of the status bar and no further changes can be made.
	 */
	private void setAlpha(float f) {
		if (WindowsUtils.setOpacity(this, f)) {
			statusBar.remove(sliderTranslucent);
		}
	}

	/**
	 * Sets the maximum age of the first series of each chart set so far, then drops items older
	 * than that. Ages count in the series' time periods: for the DPS series, whose items are whole
	 * seconds, 300 keeps the last five minutes and 599940 keeps 9999 minutes.
	 */
	private void jcbTimeActionPerformed() {
		if (jcbtime.isSelected()) {
			if (histoDmgYOU != null) {
				histoDmgYOU.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(300L);
				histoDmgYOU.getTimeseriescollection().getSeries(0)
						.removeAgedItems(true);
			}
			if (histoDpsYOU != null) {
				histoDpsYOU.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(300L);
				histoDpsYOU.getTimeseriescollection().getSeries(0)
						.removeAgedItems(true);
			}
			if (histoDmgRAID != null) {
				histoDmgRAID.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(300L);
				histoDmgRAID.getTimeseriescollection().getSeries(0)
						.removeAgedItems(true);
			}
			if (histoDpsRAID != null) {
				histoDpsRAID.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(300L);
				histoDpsRAID.getTimeseriescollection().getSeries(0)
						.removeAgedItems(true);
			}
		} else {
			if (histoDmgYOU != null) {
				histoDmgYOU.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(599940L);
				histoDmgYOU.getTimeseriescollection().getSeries(0)
						.removeAgedItems(false);
			}
			if (histoDpsYOU != null) {
				histoDpsYOU.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(599940L);
				histoDpsYOU.getTimeseriescollection().getSeries(0)
						.removeAgedItems(false);
			}
			if (histoDmgRAID != null) {
				histoDmgRAID.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(599940L);
				histoDmgRAID.getTimeseriescollection().getSeries(0)
						.removeAgedItems(false);
			}
			if (histoDpsRAID != null) {
				histoDpsRAID.getTimeseriescollection().getSeries(0)
						.setMaximumItemAge(599940L);
				histoDpsRAID.getTimeseriescollection().getSeries(0)
						.removeAgedItems(false);
			}
		}
	}

	/**
	 * Shows the given table in the DPS/members tab; no age limit is applied to it.
	 */
	public void setSpreadSheet(RealTimeSpreadSheet sheet) {
		jspSpreadSheet.setViewportView(sheet);
	}

}
