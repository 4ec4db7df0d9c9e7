/*
 * Settings panel that copies the current static values of Config into its sliders, checkboxes,
 * radio buttons and text field, then writes each user change back to Config and persists it with
 * Tools.saveProperty under a "com.miribex.parser." key. initGUI builds and lays out every control
 * and its listener. The constructor then enlarges the image panel of the saved percent-chart type,
 * so initGUI must run first. The bar and pie image panels act as an animated two-way toggle
 * tracked by panelSelected. Split-orientation, chart-position and transition changes are also
 * pushed to the running main window through MainFrame.instance.
 */
package com.miribex.config;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.main.MainFrame;
import com.miribex.ui.scrollbarUI.AerithScrollbarUI;
import com.miribex.ui.slider.JSliderPerso;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;

import utils.Tools;

/**
 * Options screen placed on a GridBagLayout of 11 rows by 3 columns, with all components non-opaque
 * so the parent's background shows through.
 */
public class UIPanelConfig extends javax.swing.JPanel {
	private JSliderPerso sliderDPS;
	private JSliderPerso sliderFight;
	private JCheckBox jcbShowDeath;
	private JCheckBox jcbTransition;
	/**
	 * Clickable pie image. Its imageScale is animated between 0.2 and 1.0 to show whether it is
	 * the chosen percent-chart type.
	 */
	private UIimagePanel panelPie;
	private JCheckBox jcbCheckUpdate;
	private JCheckBox jcbHideHtmlTag;
	private JTextField jtfYouReplaceBy;
	private JLabel labelYouReplaceBy;
	private JPanel panelYoureplaceBy;
	private JPanel panelChartScreenOption;
	private JPanel panelSplit;
	private JRadioButton jrbHsplit;
	private JRadioButton jrbVsplit;
	private ButtonGroup grpSplit;
	private JPanel panelPosition;
	private JRadioButton jrbRposition;
	private JRadioButton jrbLposition;
	private ButtonGroup grpPosition;
	private JSliderPerso sliderTimeMiniFight;
	private JScrollPane jspTree;
	
	private JPanel panelCharts;
	/**
	 * Clickable bar image, animated the same way as panelPie.
	 */
	private UIimagePanel panelBar;
	private JCheckBox jcbShowFight;
	/**
	 * Whichever of panelBar or panelPie is currently enlarged. The click handlers compare it by
	 * reference to ignore clicks on the already chosen panel.
	 */
	private UIimagePanel panelSelected = null;
	private TreeChartConfig tree;
	private JCheckBox jcbEncounterSummary;
	/**
	 * Wrapper that draws an info icon over the tree's scroll pane. This wrapper, not jspTree, is
	 * the component added to the layout.
	 */
	private DefaultOverlayable treeOverlayed;

	public UIPanelConfig() {
		initGUI();
		// Only the panel matching the saved chart type is set to full scale here. Any type other
		// than bar falls through to pie.
		if (Config.PERCENT_CHART_TYPE == Config.eChartType.bar){
			panelBar.setImageScale(1.0f);
			panelSelected = panelBar;
		}
		else {
			panelPie.setImageScale(1.0f);
			panelSelected = panelPie;
		}
	}
	
	private void initGUI() {
		// Any exception thrown while building is printed and stops construction at that point. For
		// example, a failing image read leaves every later block unbuilt.
		try {
			this.setOpaque(false);
			
			GridBagLayout thisLayout = new GridBagLayout();
			this.setPreferredSize(new java.awt.Dimension(1200, 768));
			// Row 0 gets weight 0.5 against 0.1 for the other ten rows, so most extra height goes
			// to the chart images that span rows 0-1. The three equal column weights share the
			// width evenly.
			thisLayout.rowWeights = new double[] {0.5, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1};
			thisLayout.rowHeights = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
			thisLayout.columnWeights = new double[] {0.1, 0.1, 0.1};
			thisLayout.columnWidths = new int[] {7, 7, 7};
			this.setLayout(thisLayout);

			{
				sliderDPS = new JSliderPerso();
				// The initial value is applied before the change listener is attached, so loading
				// the stored value does not immediately save it again.
				sliderDPS.setNonLinearValue(Config.DPS_OVER_SECONDE);
				this.add(sliderDPS, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				sliderDPS.setBorder(BorderFactory.createTitledBorder(null, "DPS caculated over the last x seconds", TitledBorder.LEADING, TitledBorder.CENTER));
				// A JSlider fires change events continuously while being dragged, so each
				// intermediate value is written to Config and saved.
				sliderDPS.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent evt) {
						DPSValueChanged();
					}
				});
			}
			{
				sliderFight = new JSliderPerso();
				sliderFight.setNonLinearValue(Config.DELTA_FIGHT);
				this.add(sliderFight, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				sliderFight.setBorder(BorderFactory.createTitledBorder("Minimum duration between fight (seconds)"));
				sliderFight.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent evt) {
						fightValueChanged();
					}
				});
			}
			{
				jcbShowDeath = new JCheckBox();
				// setSelected does not fire ActionListeners, so initializing the checkboxes from
				// Config never triggers a save.
				jcbShowDeath.setSelected(Config.SHOW_DEATH_ON_CHARTS);
				jcbShowDeath.setOpaque(false);
				this.add(jcbShowDeath, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jcbShowDeath.setText("show death on time charts(blue line)");
				jcbShowDeath.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jcbShowDeathActionPerformed();
					}
				});
			}
			{
				jcbShowFight = new JCheckBox();
				jcbShowFight.setOpaque(false);
				jcbShowFight.setSelected(Config.SHOW_FIGHT_INTERVAL_ON_CHARTS);
				this.add(jcbShowFight, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jcbShowFight.setText("Show fight intervals on time charts(green aera)");
				jcbShowFight.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jcbShoxFightActionPerformed();
					}
				});
			}
			{
				panelCharts = new JPanel();
				GridLayout panelChartsLayout = new GridLayout(1, 1);
				panelChartsLayout.setColumns(1);
				panelChartsLayout.setHgap(5);
				panelChartsLayout.setVgap(5);
				panelCharts.setLayout(panelChartsLayout);
				// The percent-chart panel spans all three columns and rows 0-1 and fills both
				// directions. Inside it, a one-row GridLayout shows the bar image and the pie
				// image side by side.
				this.add(panelCharts, new GridBagConstraints(0, 0, 3, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				panelCharts.setBorder(BorderFactory.createTitledBorder(null, "Percent charts show as pie/bar", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma",java.awt.Font.BOLD,11), new java.awt.Color(255,255,255)));
				panelCharts.setOpaque(false);
				{
					panelBar = new UIimagePanel();
					panelCharts.add(panelBar);
					panelBar.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							clickBarChart();
						}
					});
					// The image is read from the classpath. A missing resource makes this throw,
					// which lands in the catch of initGUI.
					panelBar.setImage(ImageIO.read(getClass().getResource("/images/Chart.png")));
				}
				{
					panelPie = new UIimagePanel();
					panelCharts.add(panelPie);
					panelPie.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							clickPieChart();
						}
					});
					panelPie.setImage(ImageIO.read(getClass().getResource("/images/Pie Diagram.png")));
				}
			}
			{
				jcbTransition = new JCheckBox();
				// The stored value is a transition duration. Values above 1 count as enabled,
				// matching the 1000 (on) and 1 (off) that jcbTransitionActionPerformed writes.
				jcbTransition.setSelected(Config.ANIMATED_TRANSITION > 1);
				this.add(jcbTransition, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jcbTransition.setText("Animated transition between screen");
				jcbTransition.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jcbTransitionActionPerformed(evt);
					}
				});
			}
			{
				jcbCheckUpdate = new JCheckBox();
				jcbCheckUpdate.setSelected(Config.CHECK_UPDATE);
				this.add(jcbCheckUpdate, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jcbCheckUpdate.setText("Check for update on launch");
				jcbCheckUpdate.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jcbCheckUpdateActionPerformed(evt);
					}
				});
			}
			{
				jspTree =new JScrollPane(){
					// The repaint is forwarded to OverlayableUtils so the overlay icon drawn above
					// the scroll pane is repainted along with it, for example while scrolling.
					public void repaint(long tm, int x, int y, int width, int height){
						super.repaint(tm, x, y, width, height);
						OverlayableUtils.repaintOverlayable(this);
					}
				};
				tree=new TreeChartConfig();
				// Both scrollbars get the custom scrollbar UI, and the scroll pane, its viewport
				// and the tree are all made transparent.
				jspTree.getVerticalScrollBar().setUI(new AerithScrollbarUI());
				jspTree.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
				jspTree.setViewportView(tree);
				jspTree.setOpaque(false);
				jspTree.getViewport().setOpaque(false);
				tree.setOpaque(false);
				
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				info.setToolTipText("<html>Select the default actions, you want to have,<br>" +
						"on double clicks on the tree in charts screen.<br>" +
						"For exemple double clicks on member and it's automaticly open damages and DPS chart</html>");
				treeOverlayed = new DefaultOverlayable(jspTree, info, DefaultOverlayable.NORTH_EAST);
				treeOverlayed.setOpaque(false);
				// The overlay wrapper occupies column 2 from row 2 down through row 10 (9 rows)
				// and fills that area.
				this.add(treeOverlayed, new GridBagConstraints(2, 2, 1, 9, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				jspTree.setBorder(BorderFactory.createTitledBorder(null, "Default actions on double click for the charts screen tree", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
				jspTree.setPreferredSize(new java.awt.Dimension(300, 150));
			}
			{
				sliderTimeMiniFight = new JSliderPerso();
				// The 0-20 range is set before the stored value is applied.
				sliderTimeMiniFight.setMinimum(0);
				sliderTimeMiniFight.setMaximum(20);
				sliderTimeMiniFight.setNonLinearValue(Config.FIGHT_MINI_DURATION);
				sliderTimeMiniFight.setBorder(BorderFactory.createTitledBorder(null, "Minimum duration for a fight(seconds)", TitledBorder.LEADING, TitledBorder.CENTER));
				this.add(sliderTimeMiniFight, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				sliderTimeMiniFight.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent evt) {
						sliderTimeMiniFightValueChanged();
					}
				});
			}
			{
				panelChartScreenOption = new JPanel();
				panelChartScreenOption.setOpaque(false);
				panelChartScreenOption.setLayout(new GridLayout(1, 2));
				this.add(panelChartScreenOption, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				{
					panelSplit = new JPanel();
					panelSplit.setOpaque(false);
					panelChartScreenOption.add(panelSplit);
					panelSplit.setBorder(BorderFactory.createTitledBorder("Split orientation for the charts screen"));
					{
						jrbHsplit = new JRadioButton("Horizontal");
						jrbVsplit = new JRadioButton("Vertical");
						jrbVsplit.setOpaque(false);
						jrbHsplit.setOpaque(false);
						// A stored orientation equal to VERTICAL_SPLIT selects Vertical. Any other
						// value selects Horizontal, so exactly one button of the group starts
						// selected.
						if (Config.CHART_SPLIT_ORIENTATION == JSplitPane.VERTICAL_SPLIT){
							jrbVsplit.setSelected(true);
						}
						else{
							jrbHsplit.setSelected(true);
						}
						// The ButtonGroup makes the two split buttons mutually exclusive. Both
						// route to splitChangeOrientation, which reads the selection rather than
						// which button fired.
						grpSplit = new ButtonGroup();
						grpSplit.add(jrbHsplit);
						grpSplit.add(jrbVsplit);
						panelSplit.add(jrbHsplit);
						jrbHsplit.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jrbHsplitActionPerformed(evt);
							}
						});
						panelSplit.add(jrbVsplit);
						jrbVsplit.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jrbVsplitActionPerformed(evt);
							}
						});
					}
				}
				{
					panelPosition = new JPanel();
					panelChartScreenOption.add(panelPosition);
					panelPosition.setBorder(BorderFactory.createTitledBorder("Position of the charts"));
					{
						jrbRposition = new JRadioButton("Rigth/Bottom");
						jrbLposition = new JRadioButton("Left/Top");
						grpPosition = new ButtonGroup();
						grpPosition.add(jrbRposition);
						grpPosition.add(jrbLposition);
						panelPosition.add(jrbRposition);
						panelPosition.add(jrbLposition);
						panelPosition.setOpaque(false);
						jrbRposition.setOpaque(false);
						jrbLposition.setOpaque(false);
						jrbLposition.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jrbLpositionActionPerformed(evt);
							}
						});
						jrbRposition.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jrbRpositionActionPerformed(evt);
							}
						});
						// Only the exact string "right" selects the right/bottom button. Every
						// other stored value selects left/top, which matches the two strings
						// positionChangeOrientation writes.
						if (Config.CHART_POSITION.equals("right")){
							jrbRposition.setSelected(true);
						}
						else{
							jrbLposition.setSelected(true);
						}
					}
				}
			}
			{
				// The checkbox is initialized from Config.SHOW_ENCOUNTER_SUMMARY, and each click
				// writes the new state back through jcbEncounterSummaryActionPerformed.
				jcbEncounterSummary = new JCheckBox("Show encounter summary on fight node mouseover");
				jcbEncounterSummary.setSelected(Config.SHOW_ENCOUNTER_SUMMARY);
				this.add(jcbEncounterSummary, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jcbEncounterSummary.setOpaque(false);
				jcbEncounterSummary.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jcbEncounterSummaryActionPerformed(evt);
					}
				});
			}
			{
				panelYoureplaceBy = new JPanel(){
					// The repaint is forwarded for the same reason as in jspTree, so the info icon
					// above this small panel stays drawn.
					public void repaint(long tm, int x, int y, int width, int height){
						super.repaint(tm, x, y, width, height);
						OverlayableUtils.repaintOverlayable(this);
					}
				};
				
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				info.setToolTipText("<html>If you enter a name here<br>the \"YOU\" found while parsing will be replace by this name</html>");
				DefaultOverlayable panelYoureplaceByOverlayed = new DefaultOverlayable(panelYoureplaceBy, info, DefaultOverlayable.NORTH_EAST);
				panelYoureplaceByOverlayed.setOpaque(false);
				this.add(panelYoureplaceByOverlayed, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				{
					labelYouReplaceBy = new JLabel();
					panelYoureplaceBy.add(labelYouReplaceBy);
					labelYouReplaceBy.setText("YOU replace by");
				}
				{
					jtfYouReplaceBy = new JTextField();
					panelYoureplaceBy.add(jtfYouReplaceBy);
					// With no stored replacement the field starts empty.
					if (Config.YOU_REPLACE_BY != null){
						jtfYouReplaceBy.setText(Config.YOU_REPLACE_BY);
					}
					panelYoureplaceBy.setOpaque(false);
					jtfYouReplaceBy.setPreferredSize(new java.awt.Dimension(100, 20));
					// A caret listener fires on every caret movement, including each typed or
					// deleted character, so the value is checked and possibly saved per keystroke.
					jtfYouReplaceBy.addCaretListener(new CaretListener() {
						public void caretUpdate(CaretEvent evt) {
							jtfYouReplaceByCaretUpdate(evt);
						}
					});
				}
			}
			{
				jcbHideHtmlTag = new JCheckBox();
				this.add(jcbHideHtmlTag, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				// The checkbox label shows the literal tag text. Its state is copied into
				// Config.HIDE_TAG_IN_LOG_VIEWER by jcbHideHtmlTagActionPerformed.
				jcbHideHtmlTag.setText("Hide <HIGHLIGHT></COLOR> tag in log viewer");
				jcbHideHtmlTag.setSelected(Config.HIDE_TAG_IN_LOG_VIEWER);
				jcbHideHtmlTag.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jcbHideHtmlTagActionPerformed(evt);
					}
				});
			}
			// The position labels depend on the split orientation, so they are set only after both
			// radio groups exist. The mapping is the same as in splitChangeOrientation: Top/Bottom
			// for vertical, Left/Right for horizontal.
			if (jrbVsplit.isSelected()){
				jrbRposition.setText("Bottom");
				jrbLposition.setText("Top");
			}
			else{
				jrbLposition.setText("Left");
				jrbRposition.setText("Right");
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	private void clickBarChart(){
		// Clicking the panel that is already enlarged returns here without animating or saving.
		if (panelSelected == panelBar) return;
		
		// The two animators run in parallel for 1000 ms: the bar grows from 0.2 to 1.0 while the
		// pie shrinks from 1.0 to 0.2. PropertySetter drives this through the imageScale property.
		// Acceleration .2 and deceleration .3 make the first 20% of the time speed up and the last
		// 30% slow down.
		Animator animator = PropertySetter.createAnimator(1000, panelBar, "imageScale", new Float[]{0.2f,1.0f});
		animator.setAcceleration(.2f);
		animator.setDeceleration(.3f);
		animator.start();
		
		animator = PropertySetter.createAnimator(1000, panelPie, "imageScale", new Float[]{1.0f,0.2f});
		animator.setAcceleration(.2f);
		animator.setDeceleration(.3f);
		animator.start();
		
		// The selection and saved type change as soon as the animations start, not when they
		// finish.
		panelSelected = panelBar;
		Config.PERCENT_CHART_TYPE = Config.eChartType.bar;
		Tools.saveProperty("com.miribex.parser.PERCENT_CHARTS", "bar");
	}
	
	private void clickPieChart(){
		if (panelSelected == panelPie) return;
		
		// Mirror of clickBarChart: the pie grows from 0.2 to 1.0 and the bar shrinks from 1.0 to
		// 0.2 over 1000 ms.
		Animator animator = PropertySetter.createAnimator(1000, panelPie, "imageScale", new Float[]{0.2f,1.0f});
		animator.setAcceleration(.2f);
		animator.setDeceleration(.3f);
		animator.start();
		
		animator = PropertySetter.createAnimator(1000, panelBar, "imageScale", new Float[]{1.0f,0.2f});
		animator.setAcceleration(.2f);
		animator.setDeceleration(.3f);
		animator.start();
		
		panelSelected = panelPie;
		// The persisted values "bar" and "pie" are stored under the same key that clickBarChart
		// uses.
		Config.PERCENT_CHART_TYPE = Config.eChartType.pie;
		Tools.saveProperty("com.miribex.parser.PERCENT_CHARTS", "pie");
	}
	
	private void DPSValueChanged() {
		// The slider's mapped value, not its raw position, is stored. It is saved as its decimal
		// string form.
		Config.DPS_OVER_SECONDE = sliderDPS.getValueNonLinearValue();
		Tools.saveProperty("com.miribex.parser.DPS_OVER_SECONDE", ""+Config.DPS_OVER_SECONDE);
	}
	
	private void fightValueChanged(){
		// The value is read from the slider and saved the same way as the DPS slider.
		Config.DELTA_FIGHT = sliderFight.getValueNonLinearValue();
		Tools.saveProperty("com.miribex.parser.DELTA_FIGHT", ""+Config.DELTA_FIGHT);
	}
	
	private void jcbShowDeathActionPerformed() {
		// The checkbox state is copied into Config and saved as the string "true" or "false".
		Config.SHOW_DEATH_ON_CHARTS = jcbShowDeath.isSelected();
		Tools.saveProperty("com.miribex.parser.SHOW_DEATH_ON_CHARTS", ""+Config.SHOW_DEATH_ON_CHARTS);
	}
	
	private void jcbShoxFightActionPerformed(){
		// The checkbox state is copied into Config and saved as "true" or "false", under its own
		// key.
		Config.SHOW_FIGHT_INTERVAL_ON_CHARTS = jcbShowFight.isSelected();
		Tools.saveProperty("com.miribex.parser.SHOW_FIGHT_INTERVAL_ON_CHARTS", ""+Config.SHOW_FIGHT_INTERVAL_ON_CHARTS);
	}
	
	private void jcbTransitionActionPerformed(ActionEvent evt) {
		// The duration is stored as 1000 when checked and as 1 when unchecked. In both cases
		// Config is updated before MainFrame.instance.newAnimator() is called.
		if (jcbTransition.isSelected()){
			Tools.saveProperty("com.miribex.parser.ANIMATED_TRANSITION", "1000");
			Config.ANIMATED_TRANSITION = 1000;
			MainFrame.instance.newAnimator();
		}
		else{
			Tools.saveProperty("com.miribex.parser.ANIMATED_TRANSITION", "1");
			Config.ANIMATED_TRANSITION = 1;
			MainFrame.instance.newAnimator();
		}
	}
	
	private void jcbCheckUpdateActionPerformed(ActionEvent evt) {
		Config.CHECK_UPDATE = jcbCheckUpdate.isSelected();
		// The saved string comes from the checkbox directly, giving the same "true"/"false" as the
		// Config field just set.
		Tools.saveProperty("com.miribex.parser.CHECK_UPDATE", ""+jcbCheckUpdate.isSelected());
	}
	
	private void sliderTimeMiniFightValueChanged() {
		// The slider's mapped value is stored, within the 0-20 range given to this slider in
		// initGUI.
		Config.FIGHT_MINI_DURATION = sliderTimeMiniFight.getValueNonLinearValue();
		Tools.saveProperty("com.miribex.parser.FIGHT_MINI_DURATION", ""+Config.FIGHT_MINI_DURATION);
	}
	
	private void jrbVsplitActionPerformed(ActionEvent evt) {
		// Both radio handlers delegate here, so the outcome depends only on the resulting group
		// selection.
		splitChangeOrientation();
	}
	
	private void jrbHsplitActionPerformed(ActionEvent evt) {
		splitChangeOrientation();
	}
	
	private void splitChangeOrientation(){
		// Vertical stores VERTICAL_SPLIT and renames the position buttons Bottom/Top. Horizontal
		// stores HORIZONTAL_SPLIT and renames them Left/Right. The orientation is persisted as its
		// integer constant.
		if (jrbVsplit.isSelected()){
			Config.CHART_SPLIT_ORIENTATION = JSplitPane.VERTICAL_SPLIT;
			Tools.saveProperty("com.miribex.parser.CHART_SPLIT_ORIENTATION", ""+Config.CHART_SPLIT_ORIENTATION);
			jrbRposition.setText("Bottom");
			jrbLposition.setText("Top");
		}
		else{
			Config.CHART_SPLIT_ORIENTATION = JSplitPane.HORIZONTAL_SPLIT;
			Tools.saveProperty("com.miribex.parser.CHART_SPLIT_ORIENTATION", ""+Config.CHART_SPLIT_ORIENTATION);
			jrbLposition.setText("Left");
			jrbRposition.setText("Right");
		}
		// The charts screen is updated live, after Config and the labels have changed.
		MainFrame.instance.getCharts().setSplitOrientation(Config.CHART_SPLIT_ORIENTATION);
	}
	
	private void jrbRpositionActionPerformed(ActionEvent evt) {
		positionChangeOrientation();
	}
	
	private void jrbLpositionActionPerformed(ActionEvent evt) {
		positionChangeOrientation();
	}
	
	private void positionChangeOrientation(){
		// The selected button is mapped to "right" or "left", the same strings the constructor
		// tests with equals("right"). The value is saved, then applied to the charts screen.
		if (jrbRposition.isSelected()){
			Config.CHART_POSITION = "right";
			Tools.saveProperty("com.miribex.parser.CHART_POSITION", Config.CHART_POSITION);
		}
		else{
			Config.CHART_POSITION = "left";
			Tools.saveProperty("com.miribex.parser.CHART_POSITION", Config.CHART_POSITION);
		}
		MainFrame.instance.getCharts().setPosition(Config.CHART_POSITION);
	}
	
	private void jcbEncounterSummaryActionPerformed(ActionEvent evt) {
		// The checkbox state is copied into Config and saved as "true" or "false".
		Config.SHOW_ENCOUNTER_SUMMARY = jcbEncounterSummary.isSelected();
		Tools.saveProperty("com.miribex.parser.SHOW_ENCOUNTER_SUMMARY", ""+Config.SHOW_ENCOUNTER_SUMMARY);
	}
	
	private void jtfYouReplaceByCaretUpdate(CaretEvent evt) {
		// The raw text is compared with the stored value, but the stored value is uppercased. For
		// example, typing "ab" stores and saves "AB". Clearing the field stores an empty string
		// rather than null.
		if (!jtfYouReplaceBy.getText().equals(Config.YOU_REPLACE_BY)){
			Config.YOU_REPLACE_BY = jtfYouReplaceBy.getText().toUpperCase();
			Tools.saveProperty("com.miribex.parser.YOU_REPLACE_BY", Config.YOU_REPLACE_BY);
		}
	}
	
	private void jcbHideHtmlTagActionPerformed(ActionEvent evt) {
		// The checkbox state is copied into Config and saved as "true" or "false" under its own
		// key.
		Config.HIDE_TAG_IN_LOG_VIEWER = jcbHideHtmlTag.isSelected();
		Tools.saveProperty("com.miribex.parser.HIDE_TAG_IN_LOG_VIEWER", ""+Config.HIDE_TAG_IN_LOG_VIEWER);
	}
}
