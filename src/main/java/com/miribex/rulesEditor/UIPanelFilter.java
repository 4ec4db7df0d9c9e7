/*
 * Builds the rules editor's filter panel in four GridBagLayout rows: a navigation header, a filter
 * bar of action names, a row of four text fields (log pattern, from, to, ability) wrapped with an
 * info overlay, and Find and Close buttons. Find sorts the bar's actions into those marked yes and
 * those marked no. It passes both lists with the four field texts to the parent editor's filtrer
 * method. Close calls the parent's filterActionPerformed. Both handlers skip the call when there
 * is no parent, so the panel also runs alone from main.
 */
package com.miribex.rulesEditor;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.ui.NavigationHeader;
import com.miribex.ui.UIBarEtatFiltre;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class UIPanelFilter extends JPanel{
	/**
	 * Each value in this bar carries a state. Find reads the yes and no states and ignores any
	 * other.
	 */
	private UIBarEtatFiltre filterBar;
	private JTextField jtfAbility;
	private JButton jbFind;
	private NavigationHeader header;
	private JPanel panelPattern;
	private JButton jbClose;
	private JTextField jtfTo;
	private JTextField jtfFtom;
	private JTextField jtfLog;
	/**
	 * Null when the panel is built from main. Both button handlers test for null before using it.
	 */
	private UIPanelRulesEditor panelParent;
	/**
	 * Wraps panelPattern so the info icon sits at its top-right corner. The wrapper, not
	 * panelPattern itself, is what goes into this panel's layout.
	 */
	private DefaultOverlayable patternOverlayed;
	
	/**
	 * Standalone preview with a null parent, so Find and Close have no effect here.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new UIPanelFilter(null));
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * initGUI runs before panelParent is set. This order is harmless because panelParent is read
	 * only later, inside the button handlers.
	 */
	public UIPanelFilter(UIPanelRulesEditor panelParent) {
		initGUI();
		this.panelParent = panelParent;
	}
	
	private void initGUI() {
		try {
			setOpaque(false);
			GridBagLayout thisLayout = new GridBagLayout();
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			// Row 0 holds the header, row 1 the filter bar, row 2 the pattern fields and row 3 the
			// buttons. Rows 1 and 2, weighted 0.1 and 0.08, take most of the spare height.
			thisLayout.rowWeights = new double[] {0.005, 0.1, 0.08, 0.01};
			thisLayout.rowHeights = new int[] {7, 7, 7, 7};
			thisLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
			thisLayout.columnWidths = new int[] {7, 7, 7, 7};
			this.setLayout(thisLayout);
			{
				panelPattern = new JPanel()
				{
					// Repaints the overlay along with the panel, so the info icon is redrawn
					// whenever panelPattern repaints.
					@Override
					public void repaint(long tm, int x, int y, int width, int height)
					{
						super.repaint(tm, x, y, width, height);
						OverlayableUtils.repaintOverlayable(this);
					}
				};
				panelPattern.setOpaque(false);
				{
					GridBagLayout panelPatternLayout = new GridBagLayout();
					panelPatternLayout.rowWeights = new double[] {0.1};
					panelPatternLayout.rowHeights = new int[] {7};
					// The log pattern column, weighted 0.5 against 0.1 for the others, takes most
					// of the extra width.
					panelPatternLayout.columnWeights = new double[] {0.5, 0.1, 0.1, 0.1};
					panelPatternLayout.columnWidths = new int[] {7, 7, 7, 7};
					panelPattern.setLayout(panelPatternLayout);
					{
						JLabel info=new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
						info.setToolTipText("<html>Use Regular Expression in the filter pattern.<br>For exemple if you want to find the rules that contains the word life you have to type the following pattern:<br>.*life.*<br>If you want to see all the rules that have a forced ability type<br>.*</html>");
						// The text fields are added to panelPattern further down. They still show
						// inside the wrapper, because it holds panelPattern itself.
						patternOverlayed=new DefaultOverlayable(panelPattern, info, SwingConstants.NORTH_EAST);
						patternOverlayed.setOpaque(false);
						add(patternOverlayed, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						panelPattern.setPreferredSize(new java.awt.Dimension(200, 50));
					}
				}
			}
			{
				// The eleven action names handed to the filter bar.
				String[] action={"HIT","DOT","CRITIC_HIT","EXPLOIT_WEAKNESS","HEAL","RUNE","BLOCK","PARRY","MISS","DEATH","IGNORE"};
				filterBar = new UIBarEtatFiltre(action);
				add(filterBar, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				filterBar.setStartColor(Color.red.darker());
				filterBar.setEndColor(Color.darkGray);
			}
			{
				jtfLog = new JTextField();
				panelPattern.add(jtfLog, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jtfLog.setText("");
				jtfLog.setOpaque(false);
				jtfLog.setBorder(BorderFactory.createTitledBorder(null, "Log pattern", TitledBorder.LEADING, TitledBorder.TOP));
			}
			{
				jtfFtom = new JTextField();
				panelPattern.add(jtfFtom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jtfFtom.setText("");
				jtfFtom.setBorder(BorderFactory.createTitledBorder("From"));
				jtfFtom.setOpaque(false);
			}
			{
				jtfTo = new JTextField();
				panelPattern.add(jtfTo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jtfTo.setText("");
				jtfTo.setBorder(BorderFactory.createTitledBorder("To"));
				jtfTo.setOpaque(false);
			}
			{
				jtfAbility = new JTextField();
				panelPattern.add(jtfAbility, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jtfAbility.setText("");
				jtfAbility.setBorder(BorderFactory.createTitledBorder("Ability"));
				jtfAbility.setOpaque(false);
			}
			{
				jbFind = new JButton();
				add(jbFind, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jbFind.setText("Find");
				jbFind.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jbFindActionPerformed(evt);
					}
				});
			}
			{
				jbClose = new JButton();
				add(jbClose, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jbClose.setText("Close");
				jbClose.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jbCloseActionPerformed(evt);
					}
				});
			}
			{
				header = new NavigationHeader();
				add(header, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				header.addLink("Filtering", null, null);
 			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Walks getValues and getFilter together with the counter cpt, so filter entry i must describe
	 * value i. For example, if the first value is marked yes, the ninth no and the rest neither,
	 * yes holds the first value's text and no holds the ninth's.
	 */
	private void jbFindActionPerformed(ActionEvent evt) {
		ArrayList<String> yes=new ArrayList<String>();
		ArrayList<String> no=new ArrayList<String>();
		int cpt=0;
		for(Object value:filterBar.getValues()){
			if (filterBar.getFilter()[cpt]==UIBarEtatFiltre.state.no)
				no.add(value.toString());
			else
				if (filterBar.getFilter()[cpt]==UIBarEtatFiltre.state.yes)
					yes.add(value.toString());
			cpt++;
		}
		// Field texts are passed unchanged, in the order from, to, ability, log pattern. The
		// standalone main has no panelParent.
		if (panelParent != null) panelParent.filtrer(yes,no,jtfFtom.getText(),jtfTo.getText(),jtfAbility.getText(),jtfLog.getText());
	}
	
	private void jbCloseActionPerformed(ActionEvent evt) {
		if (panelParent != null) panelParent.filterActionPerformed();
	}
	
	@Override
	public void setVisible(boolean flag)
	{
		// Focus moves to the log pattern field only when the panel is being shown, not when it is
		// hidden.
		super.setVisible(flag);
		if (flag)
		{
			jtfLog.grabFocus();
		}
	}
}
