/*
 * Builds the rule-creation panel: an action chooser, a pattern field holding a pasted log line,
 * draggable FROM/TO/POINTS/ABILITY tag labels and three forced-value fields. Dropping a tag label
 * on the pattern turns the selection, or the word under the drop point, into a {TAG} placeholder.
 * OK checks how tags are used against the forced fields, builds a Rule into newRule, and then
 * calls the parent's addRuleActionPerformed. Cancel clears newRule and makes the same call, so the
 * parent tells the two apart through getNewRule. initGUI must run before initDnD, which wires
 * listeners onto the labels initGUI creates.
 */
package com.miribex.rulesEditor;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.characters.AdventureClass;
import com.miribex.rules.Rule;
import com.miribex.ui.NavigationHeader;
import com.miribex.ui.UIBarEtatChooser;
import com.miribex.ui.dnd.GhostComponentAdapterGoBack;
import com.miribex.ui.dnd.GhostDropEvent;
import com.miribex.ui.dnd.GhostDropListener;
import com.miribex.ui.dnd.GhostGlassPane;
import com.miribex.ui.dnd.GhostMotionAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.jdesktop.swingx.JXPanel;

public class UIPanelAddRule extends JXPanel {

	private JPanel content;
	private NavigationHeader header;
	private UIBarEtatChooser actionChooser;
	/**
	 * This is the same UIPanelText instance the pattern field mirrors its text into; ghostDropped
	 * asks it to turn a drop point into a character index.
	 */
	private UIPanelText textdropLocation;
	private JButton buttonCancel;
	private JButton buttonOk;
	private JLabel labelAbitlity;
	private JLabel labelPoints;
	private JLabel labelTO;
	private JLabel labelFrom;
	private TextFieldWithPositionGiver pattern;
	private GhostGlassPane glasspane;
	/**
	 * The parent reads this result through getNewRule. It is null after Cancel or before a valid
	 * OK, and otherwise holds the rule built in buttonOkActionperformed.
	 */
	private Rule newRule;
	/**
	 * May be null, as in main; every call on it is guarded.
	 */
	private UIPanelRulesEditor panelParent;
	private JTextField jtfAbility;
	private JTextField jtfTo;
	private JTextField jtfForcedFrom;
	private DefaultOverlayable forceAbilityOverlayed;
	private DefaultOverlayable forceToOverlayed;
	private JPanel panelForcedInfo;
	private JPanel panelTag;
	private DefaultOverlayable patternOverlayed;
	private DefaultOverlayable fromOverlayed;
	
	

	/**
	 * Components are built first, then drag-and-drop is attached to the tag labels that initGUI
	 * created; reversing the two calls would reach null labels.
	 */
	public UIPanelAddRule(GhostGlassPane glasspane,UIPanelRulesEditor panelParent) {
		this.glasspane = glasspane;
		this.panelParent = panelParent;
		initGUI();
		initDnD();
		validate();
	}
	
	private void initGUI() {
		this.setOpaque(false);
		// The size set at the end of initGUI replaces this one.
		setPreferredSize(new Dimension(329, 350));
		this.setLayout(new BorderLayout());
		{
			content = new JPanel();
			content.setOpaque(false);			
			GridBagLayout contentLayout = new GridBagLayout();
			// The grid has six rows and four columns: the chooser takes rows 0-1, the pattern
			// takes row 2, and the tags, buttons and forced fields start at row 4.
			contentLayout.rowWeights = new double[] {0.5, 0.1, 0.1, 0.1, 0.1, 0.1};
			contentLayout.rowHeights = new int[] {7, 7, 7, 7, 7, 7};
			contentLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
			contentLayout.columnWidths = new int[] {7, 7, 7, 7};
			content.setLayout(contentLayout);
			{
				// The chosen string becomes the Rule's action. IGNORE is the one value exempt from
				// the at-least-one-tag check in buttonOkActionperformed.
				String[] action = {"HIT","DOT","CRITIC_HIT","EXPLOIT_WEAKNESS","HEAL","RUNE","BLOCK","PARRY","MISS","DEATH","IGNORE"};
				actionChooser = new UIBarEtatChooser(action);
				content.add(actionChooser, new GridBagConstraints(0, 0, 4, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				actionChooser.setStartColor(Color.black);
				actionChooser.setEndColor(Color.black);
			}
			{
				panelTag = new JPanel();
				panelTag.setOpaque(false);
				panelTag.setBorder(BorderFactory.createTitledBorder("Availible tags"));
				panelTag.setLayout(new BoxLayout(panelTag, BoxLayout.PAGE_AXIS));
				content.add(panelTag, new GridBagConstraints(0, 4, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				panelForcedInfo = new JPanel();
				panelForcedInfo.setOpaque(false);
				panelForcedInfo.setBorder(BorderFactory.createTitledBorder("Forced information"));
				panelForcedInfo.setLayout(new BoxLayout(panelForcedInfo, BoxLayout.PAGE_AXIS));
				content.add(panelForcedInfo, new GridBagConstraints(2, 4, 2, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				// Overriding repaint keeps the info overlay icon drawn over the field whenever the
				// field repaints; the three forced fields repeat this.
				pattern = new TextFieldWithPositionGiver(){
					@Override
					public void repaint(long tm, int x, int y, int width, int height)
				    {
				        super.repaint(tm, x, y, width, height);
				        OverlayableUtils.repaintOverlayable(this);
				    }
				};
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				info.setToolTipText("<html>Copy your log here<br>Select the text where you want a tag to appear(optional)<br>Drag and drop the possible(FROM/TO/ABILITY/POINTS) tag on it<br>If no text is select the tag will replace the word on wich you dropped the tag</html>");
				this.patternOverlayed = new DefaultOverlayable(pattern,info,SwingConstants.NORTH_EAST);
				pattern.setOpaque(false);
				pattern.setText("Copy your log here");
				content.add(patternOverlayed, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				// Each of these four labels is a drag source set up in initDnD, and its text is
				// the same name initDnD gives its drag adapter.
				labelFrom = new JLabel();
				panelTag.add(labelFrom);
				labelFrom.setText("FROM");
			}
			{
				labelTO = new JLabel();
				labelTO.setText("TO");
				panelTag.add(labelTO);
			}
			{
				labelPoints = new JLabel();
				labelPoints.setText("POINTS");
				panelTag.add(labelPoints);
			}
			{
				labelAbitlity = new JLabel();
				labelAbitlity.setText("ABILITY");
				panelTag.add(labelAbitlity);
			}
			{
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				info.setToolTipText("<html>If the character who triggered the ability isn't shown in the log.<br>It will be replace by the names you type in here<br>Or you can right click to pop up a menu that give you some name choice.<br>For Exemple<br><HIGHLIGHT>Bosrid's Gift IV</COLOR> heals Anitia for <HIGHLIGHT>459</COLOR> points of health.<br>Doesn't show the one who cast the heal<br></html>");
				jtfForcedFrom = new JTextField(){
					@Override
					public void repaint(long tm, int x, int y, int width, int height)
					{
						super.repaint(tm, x, y, width, height);
					    OverlayableUtils.repaintOverlayable(this);
					}
				};
				// A right click opens the preset-name menu built in jtfForcedFromMouseClicked.
				jtfForcedFrom.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						jtfForcedFromMouseClicked(e);
					}
				});
				jtfForcedFrom.setOpaque(false);
				jtfForcedFrom.setBorder(BorderFactory.createTitledBorder("Forced From"));
				fromOverlayed = new DefaultOverlayable(jtfForcedFrom,info,SwingConstants.NORTH_EAST);
				fromOverlayed.setOpaque(false);
				panelForcedInfo.add(fromOverlayed);
				// getGlue adds a blank label as spacing between the stacked fields.
				panelForcedInfo.add(getGlue());
			}
			{
				buttonOk = new JButton();
				content.add(buttonOk, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				buttonOk.setText("OK");
				buttonOk.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						buttonOkActionperformed();
					}
				});
			}
			{
				buttonCancel = new JButton();
				content.add(buttonCancel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				buttonCancel.setText("Cancel");
				buttonCancel.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						buttonCancelActionperformed();
					}
				});
			}
			{
				jtfAbility = new JTextField(){
					@Override
					public void repaint(long tm, int x, int y, int width, int height)
					{
						super.repaint(tm, x, y, width, height);
					    OverlayableUtils.repaintOverlayable(this);
					}
				};
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				info.setToolTipText("<html>Set a forced ABILITY when<br>the log doesn't show the ability name.<br>For exemple:<br>Sondrax is healed for 205.<br>Doesn t show the heal ability name</html>");
				forceAbilityOverlayed = new DefaultOverlayable(jtfAbility,info,SwingConstants.NORTH_EAST);
				forceAbilityOverlayed.setOpaque(false);
				panelForcedInfo.add(forceAbilityOverlayed);
				jtfAbility.setBorder(BorderFactory.createTitledBorder("Forced Ability"));
				panelForcedInfo.add(getGlue());
				jtfAbility.setOpaque(false);
				forceAbilityOverlayed.setOpaque(false);
			}
			{
				jtfTo = new JTextField(){
					@Override
					public void repaint(long tm, int x, int y, int width, int height)
					{
						super.repaint(tm, x, y, width, height);
						OverlayableUtils.repaintOverlayable(this); 
					}
				};
				jtfTo.setBorder(BorderFactory.createTitledBorder("Force To"));
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				info.setToolTipText("<html>Set a forced target (TO) when<br>the log doesn't show clearly the target name.<br>For exemple:<br><RED>{FROM} summons a {ABILITY} on your bones, dealing {POINTS} damage.<br>or it can be use if the log is always for \"YOU\" in order to optimize the parsing speed<br>For example:<br><RED>You are pierced by {ABILITY}, taking {POINTS} damage.</html>");
				forceToOverlayed = new DefaultOverlayable(jtfTo,info,SwingConstants.NORTH_EAST);
				panelForcedInfo.add(forceToOverlayed);
				jtfTo.setOpaque(false);
				this.forceToOverlayed.setOpaque(false);
			}
		}
		{
			// This is seeded with the same placeholder text as the pattern, so drop positions are
			// computed against matching text before the user edits anything.
			textdropLocation = this.pattern.getPositionGiver();
			textdropLocation.setText("Copy your log here");
		}
		{
			header = new NavigationHeader();
			header.addLink("Add a new rule", null, null);
			this.add(header,BorderLayout.NORTH);
		}
		this.add(content,BorderLayout.CENTER);
		setPreferredSize(new Dimension(606, 445));
		
	}
	
	/**
	 * Standalone preview with a null parent, so OK and Cancel only set newRule. The long dismiss
	 * delay keeps the multi-line tooltips readable.
	 */
	public static void main(String[] args){
		ToolTipManager.sharedInstance().setDismissDelay(50000);
		JFrame f = new JFrame();
		f.setSize(600, 350);
		GhostGlassPane g = new GhostGlassPane();
		f.setGlassPane(g);
		g.setVisible(true);
		f.getContentPane().add(new UIPanelAddRule(g,null));
		f.setVisible(true);
	}
	
	/**
	 * Each tag label gets its own adapter named after the tag, a drop listener aimed at the
	 * pattern field, and a motion adapter that moves the ghost image over the glass pane.
	 */
	private void initDnD(){
		GhostComponentAdapterGoBack componentAdapter;
		componentAdapter = new GhostComponentAdapterGoBack(glasspane,"FROM");
		labelFrom.addMouseListener(componentAdapter);
		componentAdapter.addGhostDropListener(new droplistener(pattern));
		labelFrom.addMouseMotionListener(new GhostMotionAdapter(glasspane));
		
		componentAdapter = new GhostComponentAdapterGoBack(glasspane,"TO");
		labelTO.addMouseListener(componentAdapter);
		componentAdapter.addGhostDropListener(new droplistener(pattern));
		labelTO.addMouseMotionListener(new GhostMotionAdapter(glasspane));
		
		componentAdapter = new GhostComponentAdapterGoBack(glasspane,"POINTS");
		labelPoints.addMouseListener(componentAdapter);
		componentAdapter.addGhostDropListener(new droplistener(pattern));
		labelPoints.addMouseMotionListener(new GhostMotionAdapter(glasspane));
		
		componentAdapter = new GhostComponentAdapterGoBack(glasspane,"ABILITY");
		labelAbitlity.addMouseListener(componentAdapter);
		componentAdapter.addGhostDropListener(new droplistener(pattern));
		labelAbitlity.addMouseMotionListener(new GhostMotionAdapter(glasspane));
		
	}
	
	/**
	 * Receives a tag drop and writes the {TAG} placeholder into the target field.
	 */
	private class droplistener implements GhostDropListener{
		
		private JTextField target;

		public droplistener(JTextField target) {
			this.target = target;
		}

		@Override
		public boolean ghostDropped(GhostDropEvent e) {
			// getLocation returns a copy, so converting it from screen to field coordinates leaves
			// the event's point unchanged. A drop outside the field returns false and changes
			// nothing.
			Point p = e.getDropLocation().getLocation();
			SwingUtilities.convertPointFromScreen(p,target);
			if(target.contains(p)){
				// The index comes from the mirrored UIPanelText, not from the field itself.
				int position = textdropLocation.getPosition(p);
				doAction(position,e.getAction());
				return true;
			}
			return false;
		}
		
		/**
		 * If text is selected, the selection is replaced; otherwise the run of ASCII letters and
		 * digits around caretPosition is replaced. Example: for "Bob hits Ann for 45" with
		 * caretPosition 10, the scan goes left to index 9 and right to index 12, giving "Bob hits
		 * {TO} for 45" for action TO.
		 */
		public void doAction(int caretPosition,String action){
			
			String select = target.getSelectedText();
			if(select==null){
				//recherche la lettre la plus proche vers la gauche
				//et la plus proche vers la droite
				
				String text = target.getText();
				// A position at or past the end has no character to expand from, so the drop is
				// ignored.
				if(caretPosition>=text.length()){
					return;
				}
				
				int currentPos = caretPosition;
				boolean leftFound = false;
				int leftPos = 0;
				// Walks left while characters are ASCII letters or digits. leftPos ends one after
				// the first other character, or at 0 when the scan runs off the start.
				while(!leftFound){
					if(currentPos<0){
						leftFound = true;
						currentPos++;
						leftPos = currentPos;
						continue;
					}
					char currentChar = text.charAt(currentPos);
					if(currentChar >= 'a' && currentChar <= 'z'
							|| currentChar >= 'A' && currentChar <= 'Z'
							|| currentChar >= '0' && currentChar <= '9'){
						currentPos--;
					}
					else{
						leftFound = true;
						currentPos++;
						leftPos = currentPos;
					}
				}
				
				currentPos = caretPosition;
				boolean rightFound = false;
				int rightPos = 0;
				// Walks right the same way. rightPos is the first non-word index or the text
				// length, and the substring below treats it as exclusive.
				while(!rightFound){
					if(currentPos>=text.length()){
						rightFound = true;
						rightPos = currentPos;
						continue;
					}
					char currentChar = text.charAt(currentPos);
					if(currentChar >= 'a' && currentChar <= 'z'
							|| currentChar >= 'A' && currentChar <= 'Z'
							|| currentChar >= '0' && currentChar <= '9'){
						currentPos++;
					}
					else{
						rightFound = true;
						rightPos = currentPos;
					}
				}
				
				String ntext = text.substring(0, leftPos);
				ntext += "{"+action+"}";
				ntext += text.substring(rightPos,text.length());
				target.setText(ntext);
				
				
			}
			else{
				// replaceSelection keeps the rest of the text and puts the tag where the selection
				// was.
				target.replaceSelection("{"+action+"}");
			}
			
		}	
	}
	
	/**
	 * The checks run in order and stop at the first error dialog, which leaves newRule null and
	 * the parent unnotified.
	 */
	private void buttonOkActionperformed(){
		newRule = null;
		String pattern = this.pattern.getText();
		
		
		//trop de tag ou autre
		if(jtfForcedFrom.getText().length()>0 & pattern.indexOf("{FROM}")!=-1){
			showError("Impossible to have a {FROM} tag\nand a selected FROM set to unknown character");
			return;
		}
		else if(!(jtfAbility.getText().length()==0) & pattern.indexOf("{ABILITY}")!=-1){
			showError("Impossible to have a {ABILITY} tag\nand a set Forced ABILITY");
			return;
		}
		else if(!(jtfTo.getText().length()==0) & pattern.indexOf("{TO}")!=-1){
			showError("Impossible to have a {TO} tag\nand a set Forced TO");
			return;
		}else{
			//jamais plus d'une fois le même tag
			if(!(pattern.indexOf("{FROM}")==pattern.lastIndexOf("{FROM}")
					& pattern.indexOf("{POINTS}")==pattern.lastIndexOf("{POINTS}")
					& pattern.indexOf("{TO}")==pattern.lastIndexOf("{TO}")
					& pattern.indexOf("{ABILITY}")==pattern.lastIndexOf("{ABILITY}"))){
				showError("Same tag can't appear more than once");
				return;
			}
			else{
				//action différente d'ignore
				if(!(actionChooser.getValue().equals("IGNORE"))){
					//y'a pas de tag
					if(!(pattern.indexOf("{FROM}")!=-1 | pattern.indexOf("{POINTS}")!=-1 | pattern.indexOf("{TO}")!=-1 | pattern.indexOf("{ABILITY}")!=-1)){
						// Reached only for actions other than IGNORE whose pattern holds none of
						// the four tags.
						showError("The pattern must contains at least one tag");
						return;
					}
				}
			}
		}
		
		String from;
		
		// An empty Forced From becomes null, while empty Forced Ability and Force To are passed on
		// as empty strings.
		if(jtfForcedFrom.getText().length()>0){
			from= jtfForcedFrom.getText(); 
		}
		else{
			from=null;
		}
		
		// Only the exact lowercase forms are uppercased, matching the <HIGHLIGHT>...</COLOR>
		// markup shown in the tooltips; mixed-case forms stay as typed.
		pattern = pattern.replaceAll("<highlight>", "<HIGHLIGHT>").replaceAll("</color>", "</COLOR>");
		
		this.newRule = new Rule(actionChooser.getValue().toString(), pattern, from, jtfAbility.getText(), jtfTo.getText());
		
		// Runs after newRule is set, so panelParent can read it through getNewRule. The standalone
		// preview has no panelParent.
		if (panelParent != null) panelParent.addRuleActionPerformed();
		
	}
	
	private void showError(String message){
		JOptionPane.showMessageDialog(this, message,"Pattern error",JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Leaves newRule null, so the parent, reading getNewRule, gets no rule.
	 */
	private void buttonCancelActionperformed(){
		newRule = null;
		if (panelParent != null) panelParent.addRuleActionPerformed();
	}
	

	public Rule getNewRule() {
		return newRule;
	}

	public void setNewRule(Rule newRule) {
		this.newRule = newRule;
	}
	
	/**
	 * A blank, transparent label used as vertical spacing in the forced-information panel.
	 */
	private Component getGlue() {
		JLabel l = new JLabel(" ");
		l.setOpaque(false);
		return l;
	}
	
	/**
	 * Builds a fresh menu on each right click. There is one entry per
	 * AdventureClass.availibleClass name, written as "UNKNOWN " plus the upper-cased name (a class
	 * Mage gives UNKNOWN MAGE), then UNKNOWN CHARACTER and YOU, which are copied as shown.
	 */
	private void jtfForcedFromMouseClicked(MouseEvent evt) {
		if (SwingUtilities.isRightMouseButton(evt)){
			JPopupMenu popup = new JPopupMenu();
			ArrayList<JRadioButtonMenuItem> buttons = new ArrayList<JRadioButtonMenuItem>();
			for(String c : AdventureClass.availibleClass){
				JRadioButtonMenuItem jmi = new JRadioButtonMenuItem(c);
				buttons.add(jmi);
				popup.add(jmi);
				jmi.addActionListener(
						new ActionListener() {
						    @Override
						    public void actionPerformed(ActionEvent e) {
						        jtfForcedFrom.setText("UNKNOWN "+((JMenuItem)e.getSource()).getText().toUpperCase());
						    }
						});
			}
			JRadioButtonMenuItem jmi = new JRadioButtonMenuItem("UNKNOWN CHARACTER");
			buttons.add(jmi);
			popup.add(jmi);
			jmi.addActionListener(
					new ActionListener() {
					    @Override
					    public void actionPerformed(ActionEvent e) {
					        jtfForcedFrom.setText(((JMenuItem)e.getSource()).getText());
					    }
					});
			
			jmi = new JRadioButtonMenuItem("YOU");
			buttons.add(jmi);
			popup.add(jmi);
			jmi.addActionListener(
					new ActionListener() {
					    @Override
					    public void actionPerformed(ActionEvent e) {
					        jtfForcedFrom.setText(((JMenuItem)e.getSource()).getText());
					    }
					});
			
			
			// Opens at the click point, which is relative to jtfForcedFrom.
			popup.show(jtfForcedFrom,evt.getX(),evt.getY());
		}
	}

}
