package com.miribex.rulesEditor;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.log.LoggerTrace;
import com.miribex.main.MainFrame;
import com.miribex.rules.Rule;
import com.miribex.ui.dnd.GhostComponentAdapter;
import com.miribex.ui.dnd.GhostComponentAdapterGoBack;
import com.miribex.ui.dnd.GhostDropEvent;
import com.miribex.ui.dnd.GhostDropListener;
import com.miribex.ui.dnd.GhostGlassPane;
import com.miribex.ui.dnd.GhostMotionAdapter;
import com.miribex.ui.morphing.AddButton;
import com.miribex.ui.morphing.CheckButton;
import com.miribex.ui.morphing.DirectionButton;
import com.miribex.ui.morphing.FilterButton;
import com.miribex.ui.morphing.FindLogMarkButton;
import com.miribex.ui.morphing.RemoveButton;
import com.miribex.ui.scrollbarUI.AerithScrollbarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.animation.transitions.ScreenTransition;
import org.jdesktop.animation.transitions.TransitionTarget;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import utils.Tools;

public class UIPanelRulesEditor extends JXPanel implements TransitionTarget {
	/**
	 * Scroll pane whose viewport shows panelRules; also the target of the animated scrolling in
	 * add and log-test.
	 */
	private JScrollPane jspRules;
	private JPanel rightPanelButton;
	/**
	 * Holds, top to bottom, spacer, rule, spacer, rule and so on, ending with a spacer; the filter
	 * view instead puts copies of rules here.
	 */
	private JPanel panelRules;
	private UIPanelAddRule panelAddRule;
	private UIPanelFilter panelFilter;
	private GhostGlassPane glasspane;
	/**
	 * Drives the 500 ms add/filter panel transition; a running animator blocks a new transition
	 * from starting.
	 */
	private Animator animatorTransition = new Animator(500);
	private ScreenTransition transition;
	/**
	 * Spacer labels in display order; after loadRules it has one more entry than listRule, and its
	 * indexes are the drop targets.
	 */
	private ArrayList<Component> listGlue = new ArrayList<Component>();
	/**
	 * Rules in display order, which saveRules copies into Rule.rules, so index i here is index i
	 * there.
	 */
	private ArrayList<UIRule> listRule = new ArrayList<UIRule>();
	/**
	 * Tells setupNextScreen which change to apply when it runs.
	 */
	private enum transitionType {
		addRule, newRuleOrder, remove, filter
	};

	private transitionType todoTransition = transitionType.addRule;
	/**
	 * Index of the rule being moved, taken from its drag action or its position in listRule; -1
	 * when indexOf finds nothing.
	 */
	private int dndSrcRule;
	/**
	 * Index of the spacer to drop onto: the moved rule ends up where that spacer is.
	 */
	private int dndDestRule;
	/**
	 * Set by a mouse press on a rule; used by the up, down and remove buttons, and reset to null
	 * by removal and filtering.
	 */
	private UIRule selectedRule;
	/**
	 * Set to true by loadRules.
	 */
	private boolean rulesLoaded = false;

	public boolean isRulesLoaded() {
		return rulesLoaded;
	}

	public void setRulesLoaded(boolean rulesLoaded) {
		this.rulesLoaded = rulesLoaded;
	}

	/**
	 * The panel must be fully built before the ScreenTransition is made on it, because the
	 * transition animates this same container.
	 */
	public UIPanelRulesEditor(GhostGlassPane glasspane) {
		this.glasspane = glasspane;
		initGUI();
		this.animatorTransition.setAcceleration(0.7f);
		this.animatorTransition.setDeceleration(0.3f);
		this.transition = new ScreenTransition(this, this, this.animatorTransition);
	}

	/**
	 * Builds the scrolling rule area in the centre and a column of seven buttons on the east side;
	 * the add and filter panels are built hidden and are only added to the layout later by
	 * setupNextScreen.
	 */
	private void initGUI() {
		try {
			this.setOpaque(false);
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(500, 600));
			{
				jspRules = new JScrollPane();
				// Both scroll bars get the custom UI; vertical scrolling moves 20 pixels per unit
				// step.
				jspRules.getVerticalScrollBar().setUI(new AerithScrollbarUI());
				jspRules.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
				jspRules.getVerticalScrollBar().setUnitIncrement(20);
				this.add(jspRules, BorderLayout.CENTER);
			}
			{
				panelRules = new UIPanelListRule();
				panelRules.setOpaque(false);
				BoxLayout panelRulesLayout = new BoxLayout(panelRules, javax.swing.BoxLayout.Y_AXIS);
				panelRules.setLayout(panelRulesLayout);
				jspRules.setViewportView(panelRules);
				jspRules.setOpaque(false);
				jspRules.getViewport().setOpaque(false);
			}
			{
				this.panelAddRule = new UIPanelAddRule(this.glasspane, this);
				this.panelAddRule.setVisible(false);
			}

			{
				this.panelFilter = new UIPanelFilter(this);
				this.panelFilter.setVisible(false);
			}

			{
				rightPanelButton = new JPanel();
				rightPanelButton.setPreferredSize(new Dimension(150, 300));
				rightPanelButton.setOpaque(false);
				// Seven rows, one per button added below.
				GridLayout rightPanelButtonLayout = new GridLayout(7, 1);
				rightPanelButtonLayout.setColumns(1);
				rightPanelButtonLayout.setHgap(5);
				rightPanelButtonLayout.setVgap(5);
				// This later call replaces the 150x300 size set above.
				rightPanelButton.setPreferredSize(new java.awt.Dimension(100, 500));
				this.add(rightPanelButton, BorderLayout.EAST);
				rightPanelButton.setLayout(rightPanelButtonLayout);
			}

			{
				DirectionButton directionButton = new DirectionButton("UP", DirectionButton.Direction.UP);
				directionButton.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						UPActionPerformed();
					}
				});
				rightPanelButton.add(directionButton);
			}

			{
				DirectionButton directionButton = new DirectionButton("DOWN", DirectionButton.Direction.DOWN);
				rightPanelButton.add(directionButton);
				directionButton.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						DOWNActionPerformed();
					}
				});
			}

			{
				RemoveButton rb = new RemoveButton("REMOVE");
				rightPanelButton.add(rb);
				rb.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						removeRuleActionPerformed();
					}
				});

			}

			{
				AddButton ab = new AddButton("ADD");
				rightPanelButton.add(ab);
				ab.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						addRuleActionPerformed();
					}
				});
			}

			{
				CheckButton cb = new CheckButton("Validate");
				rightPanelButton.add(cb);
				cb.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						checkRuleActionPerformed();
					}
				});
			}

			{
				FindLogMarkButton b = new FindLogMarkButton("Test a log");
				b.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						testALogActionPerformed();

					}
				});
				rightPanelButton.add(b);
			}
			{

				FilterButton fb = new FilterButton("Filter");
				rightPanelButton.add(fb);
				fb.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						filterActionPerformed();
					}
				});
			}
		} catch (Exception e) {
			// Any failure while building the panel is printed, and the panel keeps whatever parts
			// were built.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole view from Rule.rules, dropping any filtered view and any earlier
	 * components.
	 */
	public void loadRules() {
		this.listRule.clear();
		this.listGlue.clear();
		this.panelRules.removeAll();
		for (Rule r : Rule.rules) {
			UIRule uir = new UIRule(r);
			// The spacer goes before the rule, so spacer k is directly above rule k.
			Component glue = getGlue();
			this.panelRules.add(glue);
			this.panelRules.add(uir);
			this.listGlue.add(glue);
			this.listRule.add(uir);
			setupOneRule(uir);
		}
		// Trailing spacer so a rule can be dropped below the last one.
		Component glue = getGlue();
		this.panelRules.add(glue);
		this.listGlue.add(glue);
		rulesLoaded = true;

		createBorderAroundListRule(listRule.size());

	}

	/**
	 * Sets up selection, auto-scroll while dragging, and right-button ghost dragging for one rule;
	 * it must be called after the rule's spacer is in listGlue and before the next one is added.
	 */
	private void setupOneRule(UIRule rule) {
		// listGlue's last entry is the spacer just above this rule, so its index equals the rule's
		// index; for the third rule loaded that is "2".
		String action = String.valueOf(this.listGlue.size() - 1);
		GhostComponentAdapterGoBack componentAdapter = new GhostComponentAdapterGoBack(this.glasspane, action,
				GhostComponentAdapter.eButton.RIGHT_BUTTON);
		rule.setGhostComponentAdapter(componentAdapter);
		// Dragging near the top or bottom edge of the view scrolls it.
		rule.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				doAutoScroll(e);
			}
		});

		rule.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				ruleMousePressed(evt);
			}
		});
		// The adapter carries the action string and sends the drop to droplistenerRule.
		rule.addMouseListener(componentAdapter);
		componentAdapter.addGhostDropListener(new droplistenerRule());
		// Moves the ghost image over the glass pane while the right button drags.
		rule.addMouseMotionListener(new GhostMotionAdapter(this.glasspane, GhostComponentAdapter.eButton.RIGHT_BUTTON));
	}

	/**
	 * Rebuilds panelRules and both lists so that rule dndSrcRule sits at spacer dndDestRule,
	 * renumbers every drag action to its new index, then saves.
	 */
	private void setupNewRuleOrder() {
		LoggerTrace.getLogger()
				.info(dndSrcRule + "=>" + dndDestRule);
		// Nothing changes when either index is -1 or when the rule is dropped onto the spacer just
		// above itself.
		if (dndDestRule > -1 && dndSrcRule > -1 && dndSrcRule != dndDestRule) {
			this.panelRules.removeAll();
			ArrayList<UIRule> neworder = new ArrayList<UIRule>();
			this.listGlue.clear();
			Component glue;
			// Top spacer, so listGlue.size()-1 is always the index of the spacer above the rule
			// added next.
			this.listGlue.add(glue = getGlue());
			this.panelRules.add(glue);

			for (int cpt = 0; cpt < this.listRule.size(); cpt++) {
				// Moving up: with [A,B,C,D], source 3 and target 1, the source is skipped at its
				// old place and put before B, giving [A,D,B,C].
				if (dndSrcRule > dndDestRule) {
					if (cpt == dndSrcRule)
						continue;
					if (cpt == dndDestRule) {
						UIRule dest = this.listRule.get(cpt);
						UIRule src = this.listRule.get(dndSrcRule);
						this.panelRules.add(src);
						neworder.add(src);
						src.getGhostComponentAdapter()
								.setAction(String.valueOf(this.listGlue.size() - 1));
						this.listGlue.add(glue = getGlue());
						this.panelRules.add(glue);

						this.panelRules.add(dest);
						neworder.add(dest);
						dest.getGhostComponentAdapter()
								.setAction(String.valueOf(this.listGlue.size() - 1));
						this.listGlue.add(glue = getGlue());
						this.panelRules.add(glue);
						continue;
					}
					UIRule r = this.listRule.get(cpt);
					this.panelRules.add(r);
					neworder.add(r);
					r.getGhostComponentAdapter()
							.setAction(String.valueOf(this.listGlue.size() - 1));
					this.listGlue.add(glue = getGlue());
					this.panelRules.add(glue);

				} else {
					// Moving down: target spacer t lies below rule t-1, so the source goes right
					// after that rule; source 0 and target 3 in [A,B,C,D] gives [B,C,A,D], and
					// target 4 (trailing spacer) puts it last.
					if (cpt == dndSrcRule)
						continue;
					if (cpt == dndDestRule - 1) {
						UIRule dest = this.listRule.get(cpt);
						UIRule src = this.listRule.get(dndSrcRule);
						this.panelRules.add(dest);
						neworder.add(dest);
						dest.getGhostComponentAdapter()
								.setAction(String.valueOf(this.listGlue.size() - 1));
						this.listGlue.add(glue = getGlue());
						this.panelRules.add(glue);

						this.panelRules.add(src);
						neworder.add(src);
						src.getGhostComponentAdapter()
								.setAction(String.valueOf(this.listGlue.size() - 1));
						this.listGlue.add(glue = getGlue());
						this.panelRules.add(glue);
						continue;
					}
					UIRule r = this.listRule.get(cpt);
					this.panelRules.add(r);
					neworder.add(r);
					r.getGhostComponentAdapter()
							.setAction(String.valueOf(this.listGlue.size() - 1));
					this.listGlue.add(glue = getGlue());
					this.panelRules.add(glue);
				}
			}
			// listGlue was rebuilt during the loop, so both lists again match the new layout.
			this.listRule = neworder;
			saveRules();
		}
	}

	/**
	 * Toggles the add-rule panel with a transition, and if that panel holds a finished rule,
	 * appends it at the bottom, scrolls toward it and saves.
	 */
	public void addRuleActionPerformed() {
		// A call made while a transition is running skips the toggle but still adds any pending
		// rule.
		if (!this.transition.getAnimator().isRunning()) {
			this.todoTransition = transitionType.addRule;
			this.transition.start();
		}

		// The pending rule is cleared right after it is taken, so the same rule is never added
		// twice.
		if (this.panelAddRule.getNewRule() != null) {
			UIRule rule = new UIRule(this.panelAddRule.getNewRule());
			this.panelAddRule.setNewRule(null);
			Component glue = getGlue();
			// It goes after the current trailing spacer, and its own spacer becomes the new
			// trailing one.
			this.panelRules.add(rule);
			this.listRule.add(rule);
			this.panelRules.add(glue);
			// Called before the new spacer enters listGlue, so the action is the index of the old
			// trailing spacer, which equals the new rule's index.
			setupOneRule(rule);
			this.listGlue.add(glue);
			// Animates the vertical scroll bar from its current value to its maximum.
			PropertySetter setter = new PropertySetter(this.jspRules.getVerticalScrollBar(), "value", new Integer[] {
					this.jspRules.getVerticalScrollBar().getValue(), this.jspRules.getVerticalScrollBar().getMaximum() });
			// A single 1500 ms run; the reverse setting only matters if it repeats.
			Animator animator = new Animator(1500, 1.0, Animator.RepeatBehavior.REVERSE, setter);
			animator.setAcceleration(0.7f);
			animator.setDeceleration(0.3f);
			animator.start();

			// Writes the list including the new rule.
			saveRules();

		}
	}

	public void setupNextScreen() {
		switch (this.todoTransition) {
		case addRule:
			// If the add panel is already shown, this call closes it.
			if (this.panelAddRule.isVisible()) {
				this.remove(this.panelAddRule);
				this.panelAddRule.setVisible(false);
				break;
			}
			// Closing the filter panel reloads the full list, because the filtered view holds only
			// copies of rules.
			if (this.panelFilter.isVisible()) {
				this.remove(this.panelFilter);
				this.loadRules();
			}
			this.jspRules.validate();
			this.panelFilter.setVisible(false);
			this.add(this.panelAddRule, BorderLayout.SOUTH);
			this.panelAddRule.setVisible(true);
			break;
		case newRuleOrder:
			setupNewRuleOrder();
			break;
		case remove:
			setupScreenForRemove();
			break;
		case filter:
			// If the filter panel is shown, this call closes it and restores the full list.
			if (this.panelFilter.isVisible()) {
				this.remove(this.panelFilter);
				this.panelFilter.setVisible(false);
				this.loadRules();
				this.jspRules.validate();
				break;
			}
			this.panelAddRule.setVisible(false);
			this.add(this.panelFilter, BorderLayout.SOUTH);
			this.panelFilter.setVisible(true);
			break;
		}
		// Runs after every case so the new order or removal shows at once.
		repaint();
		this.jspRules.revalidate();
	}

	/**
	 * Scrolls by 20 pixels when a drag comes within 100 pixels of the visible edge; with a visible
	 * area at y 400 and height 500, points below 800 scroll down and points above 500 scroll up.
	 */
	private void doAutoScroll(MouseEvent e) {
		Rectangle r = this.panelRules.getVisibleRect();
		int y1 = r.y + 100;
		int y2 = r.y + r.height - 100;
		// The event comes from the dragged rule, so its point is converted into panelRules
		// coordinates before the comparison.
		Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), this.panelRules);

		if (p.y > y2) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					UIPanelRulesEditor.this.jspRules.getVerticalScrollBar().setValue(UIPanelRulesEditor.this.jspRules
							.getVerticalScrollBar().getValue() + 20);
				}
			});
		} else if (p.y < y1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					UIPanelRulesEditor.this.jspRules.getVerticalScrollBar().setValue(UIPanelRulesEditor.this.jspRules
							.getVerticalScrollBar().getValue() - 20);
				}
			});

		}
	}

	/**
	 * Any mouse button press makes the pressed rule the only one selected.
	 */
	private void ruleMousePressed(MouseEvent evt) {
		this.selectedRule = (UIRule) evt.getSource();
		for (UIRule r : this.listRule) {
			r.setSelected(false);
		}
		this.selectedRule.setSelected(true);
		repaint();
	}

	/**
	 * Moves the selected rule up one place by using the spacer above the rule before it (source
	 * minus one) as the target.
	 */
	private void UPActionPerformed() {
		if (this.selectedRule == null) {
			return;
		}
		this.dndSrcRule = this.listRule.indexOf(this.selectedRule);
		this.dndDestRule = this.dndSrcRule - 1;
		// The first rule cannot move up; an index of -1 passes this check but is stopped in
		// setupNewRuleOrder.
		if (this.dndSrcRule != 0) {
			this.todoTransition = transitionType.newRuleOrder;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					UIPanelRulesEditor.this.setupNextScreen();
				}
			});
		}
	}

	/**
	 * Moves the selected rule down one place: target source plus two is the spacer below the next
	 * rule, so rule 1 of four swaps with rule 2.
	 */
	private void DOWNActionPerformed() {
		if (this.selectedRule == null) {
			return;
		}
		this.dndSrcRule = this.listRule.indexOf(this.selectedRule);
		this.dndDestRule = this.dndSrcRule + 2;
		// The last rule cannot move down.
		if (this.dndSrcRule != this.listRule.size() - 1) {
			this.todoTransition = transitionType.newRuleOrder;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					UIPanelRulesEditor.this.setupNextScreen();
				}
			});
		}
	}

	/**
	 * Removes the selected rule and the spacer above it, so the trailing spacer stays and listGlue
	 * stays one longer than listRule.
	 */
	private void setupScreenForRemove() {
		if (this.selectedRule == null) {
			return;
		}
		int index = this.listRule.indexOf(this.selectedRule);
		Component glue = this.listGlue.get(index);
		this.panelRules.remove(this.selectedRule);
		this.panelRules.remove(glue);
		this.listRule.remove(index);
		this.listGlue.remove(index);
		// The rules below move up one place, and so do their drag actions.
		for (int i = index; i < this.listRule.size(); i++)
			this.listRule.get(i).getGhostComponentAdapter().setAction(String.valueOf(i));
		// The removed rule can no longer be the selection.
		this.selectedRule = null;
		saveRules();
	}

	/**
	 * Asks for confirmation, then schedules the removal without an animated transition.
	 */
	private void removeRuleActionPerformed() {
		if (this.selectedRule == null) {
			return;
		}
		if (JOptionPane.showConfirmDialog(this, "Are you sure to remove the rules:"
				+ this.selectedRule.getRule().getInternalPattern(), "Remove", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			this.todoTransition = transitionType.remove;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					UIPanelRulesEditor.this.setupNextScreen();
				}
			});
		}
	}

	/**
	 * Spacer and drop target; the single space gives the label a text height.
	 */
	private Component getGlue() {
		JLabel l = new JLabel(" ");
		l.setOpaque(false);
		return l;
	}

	/**
	 * For each rule, lists the later rules in Rule.rules whose pattern source text its own regex
	 * fully matches, and shows every pair in a modal table or reports that none were found.
	 */
	private void checkRuleActionPerformed() {
		Map<Rule, ArrayList<String>> map = new HashMap<Rule, ArrayList<String>>();

		for (UIRule uir : this.listRule) {
			Rule r = uir.getRule();
			ArrayList<String> list = testARule(r);
			if (list.size() != 0) {
				map.put(r, list);
			}
		}

		// HashMap order decides the row order, not the list order.
		if (map.size() != 0) {
			JDialog dialog = new JDialog(MainFrame.instance, true);
			dialog.getContentPane().setLayout(new java.awt.BorderLayout());
			dialog.setSize(800, 600);
			// The overridden repaint also repaints the info icon overlaid on the scroll pane.
			JScrollPane jsp = new JScrollPane() {
				public void repaint(long tm, int x, int y, int width, int height) {
					super.repaint(tm, x, y, width, height);
					OverlayableUtils.repaintOverlayable(this);
				}
			};
			DefaultTableModel dtm = new DefaultTableModel();
			JXTable table = new JXTable(dtm);
			jsp.setViewportView(table);
			dtm.addColumn("Rule");
			dtm.addColumn("Matching rule");
			for (Rule rule : map.keySet()) {
				for (String s : map.get(rule)) {
					dtm.addRow(new Object[] { rule.getInternalPattern(), s });
				}
			}

			JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
			info.setToolTipText("<html>One rule is only tested with the rules placed after it in the file<br>So a fixed can be to put the more detailed rules before the other ones</html>");
			DefaultOverlayable cmpOverlayed = new DefaultOverlayable(jsp, info, DefaultOverlayable.NORTH_EAST);

			dialog.getContentPane().add(cmpOverlayed, java.awt.BorderLayout.CENTER);
			dialog.setTitle("Rules matching other rules");
			dialog.setVisible(true);
		} else {
			JOptionPane.showMessageDialog(this, "Test=Succes\nNo rules seems to match any other rules", "Succes",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Walks Rule.rules and, only after passing _r itself, tests _r's regex against each later
	 * rule's pattern text; with _r as "You hit .*", a later "You hit (.*) for (\d+)" is reported.
	 */
	private ArrayList<String> testARule(Rule _r) {
		ArrayList<String> res = new ArrayList<String>();

		Pattern p = _r.getPattern();
		boolean start = false;
		for (Rule r : Rule.rules) {
			if (_r.equals(r)) {
				start = true;
				continue;
			}
			// matches() needs the whole pattern text to match, not a part of it.
			if (start && p.matcher(r.getPattern().toString()).matches()) {
				res.add(r.getInternalPattern());
			}
		}
		return res;

	}

	/**
	 * Copies listRule's order into Rule.rules and overwrites ./rules.cfg, relative to the working
	 * directory, with one [RULE] block per rule.
	 */
	private void saveRules() {
		try {
			// Rule.rules is rebuilt before the file is written, so the in-memory order changes
			// even if writing fails.
			Rule.rules.clear();
			StringBuilder sb = new StringBuilder();
			for (UIRule uir : this.listRule) {
				Rule.rules.add(uir.getRule());
				sb.append("[RULE]\n");
				sb.append("ACTION=").append(uir.getRule().getAction().getLabel()).append("\n");
				sb.append("PATTERN=").append(uir.getRule().getInternalPattern()).append("\n");
				// FROM, ABILITY and TO lines appear only when the value is non-null and non-empty;
				// ACTION and PATTERN are always written.
				if (uir.getRule().getFromForced() != null && uir.getRule().getFromForced().length() > 0) {
					sb.append("FROM=").append(uir.getRule().getFromForced()).append("\n");
				}
				if (uir.getRule().getAbilityForced() != null && uir.getRule().getAbilityForced().length() > 0) {
					sb.append("ABILITY=").append(uir.getRule().getAbilityForced()).append("\n");
				}
				if (uir.getRule().getToForced() != null && uir.getRule().getToForced().length() > 0) {
					sb.append("TO=").append(uir.getRule().getToForced()).append("\n");
				}
			}
			File f = new File("./rules.cfg");
			FileWriter out = new FileWriter(f);
			out.write(sb.toString());
			out.close();
		} catch (Exception e) {
			Tools.gestionException(this, e, true);
		}

	}

	/**
	 * Cleans up a pasted log line, finds the first rule in Rule.rules that matches it, then
	 * selects that rule, scrolls to it and shows its pattern.
	 */
	private void testALogActionPerformed() {

		String line = JOptionPane.showInputDialog(this, "Enter the log you want to test.");
		if (line != null && line.length() > 0) {
			// Removes every "(Strikethrough)" and upper-cases every highlight and closing colour
			// tag, but only the first tag of each named colour.
			line = line.replaceAll("\\(Strikethrough\\)", "");
			line = line.replaceAll("<highlight>", "<HIGHLIGHT>").replaceAll("</color>", "</COLOR>")
					.replaceFirst("<blue>", "<BLUE>").replaceFirst("<cyan>", "<CYAN>")
					.replaceFirst("<green>", "<GREEN>").replaceFirst("<red>", "<RED>");

			// Keeps the text after the last ']'; with no ']' lastIndexOf gives -1, so the whole
			// line is kept.
			line = line.substring(line.lastIndexOf("]") + 1).trim();
			int i = 0;
			// With no rules the search loop is skipped and the "not found" message is shown.
			boolean ruleFound = !Rule.rules.isEmpty();
			while (ruleFound && !Rule.rules.get(i).match(line)) {
				i++;
				if (i >= Rule.rules.size()) {
					ruleFound = false;
					break;
				}
			}
			if (ruleFound) {
				for (UIRule r : this.listRule) {
					r.setSelected(false);
				}
				// Index i from Rule.rules is valid in listRule because saveRules keeps both in the
				// same order.
				this.listRule.get(i).setSelected(true);
				// Scroll target assumes equal heights: the fourth rule (i 3) with 40-pixel rules
				// and 16-pixel spacers gives 168.
				int h = i * (this.listRule.get(0).getHeight() + this.listGlue.get(0).getHeight());
				Animator anim = PropertySetter.createAnimator(2000, this.jspRules.getVerticalScrollBar(), "value",
						new Integer[] { h });

				anim.setAcceleration(0.7f);
				anim.setDeceleration(0.3f);
				anim.start();
				JOptionPane.showMessageDialog(this,
						"The rules matching this log is:\n" + Rule.rules.get(i).getInternalPattern(),
						"Rule found", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, "No rules matching this log was found.", "Not found",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Toggles the filter panel through the transition; the selection is cleared first.
	 */
	public void filterActionPerformed() {
		this.selectedRule = null;
		if (!this.transition.getAnimator().isRunning()) {
			this.todoTransition = transitionType.filter;
			this.transition.start();
		}
	}

	/**
	 * Shows only the rules that pass the action filter and every non-empty regex filter, as fresh
	 * copies, leaving listRule, listGlue and Rule.rules unchanged.
	 */
	public void filtrer(ArrayList<String> yes, ArrayList<String> no, String from, String to, String ability,
			String rulePattern) {
		// A non-empty yes list acts as a whitelist; the no list only counts when yes is empty, so
		// yes empty and no ["X"] keeps every action except X.
		boolean typeFiltered = yes.size() > 0;
		ArrayList<UIRule> actionMatchingRules = new ArrayList<UIRule>();
		for (UIRule uir : this.listRule) {
			if (yes.contains(uir.getRule().getAction().getLabel())) {
				actionMatchingRules.add(uir);
			} else if (!no.contains(uir.getRule().getAction().getLabel())) {
				if (!typeFiltered)
					actionMatchingRules.add(uir);
			}
		}

		ArrayList<UIRule> matchingRules = new ArrayList<UIRule>();
		// Each non-empty filter must match the whole matching field, and a rule with a null field
		// fails it; a bad regex makes Pattern.matches throw PatternSyntaxException.
		for (UIRule uir : actionMatchingRules) {
			String rto = uir.getRule().getToForced();
			if (to != null && to.length() != 0)
				if (rto == null || !Pattern.matches(to, rto))
					continue;

			String rfrom = uir.getRule().getFromForced();
			if (from != null && from.length() != 0)
				if (rfrom == null || !Pattern.matches(from, rfrom))
					continue;

			String rability = uir.getRule().getAbilityForced();
			if (ability != null && ability.length() != 0)
				if (rability == null || !Pattern.matches(ability, rability))
					continue;
			String rRulePattern = uir.getRule().getInternalPattern();
			if (rulePattern != null && rulePattern.length() != 0)
				if (rRulePattern == null || !Pattern.matches(rulePattern, rRulePattern))
					continue;

			matchingRules.add(uir);
		}

		// The copies get none of setupOneRule's listeners, so they cannot be selected or dragged
		// here.
		this.panelRules.removeAll();
		for (UIRule uir : matchingRules) {
			this.panelRules.add(new UIRule(uir));
			this.panelRules.add(getGlue());
		}
		createBorderAroundListRule(matchingRules.size());
		this.jspRules.validate();
	}

	/**
	 * Shows the number of listed rules in white in the scroll pane's titled border.
	 */
	private void createBorderAroundListRule(int nb) {
		jspRules.setBorder(BorderFactory.createTitledBorder(null, "number of rules:" + nb,
				javax.swing.border.TitledBorder.LEFT,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, getFont(), Color.WHITE));
	}

	/**
	 * Handles a ghost drop by finding the spacer under the drop point and scheduling the reorder.
	 */
	private class droplistenerRule implements GhostDropListener {

		@Override
		public boolean ghostDropped(GhostDropEvent e) {
			int cpt = 0;
			for (Component c : UIPanelRulesEditor.this.listGlue) {
				// convertPointFromScreen changes the point it is given, so each spacer gets its
				// own copy of the drop location.
				Point p = (Point) e.getDropLocation().clone();
				SwingUtilities.convertPointFromScreen(p, c);
				// Only a point strictly inside the spacer's height counts; otherwise the next
				// spacer is tried.
				if (p.y <= 0 || p.y >= c.getHeight()) {
					cpt++;
					continue;
				}
				// The action string is the dragged rule's index, set by setupOneRule or
				// setupNewRuleOrder.
				UIPanelRulesEditor.this.dndSrcRule = Integer.parseInt(e.getAction());
				UIPanelRulesEditor.this.dndDestRule = cpt;
				// Dropping onto the spacer just below the rule (target = source + 1) would leave
				// it in place, so the drop is refused.
				if (UIPanelRulesEditor.this.dndSrcRule < UIPanelRulesEditor.this.dndDestRule
						&& Math.abs(UIPanelRulesEditor.this.dndDestRule - UIPanelRulesEditor.this.dndSrcRule) < 2) {
					return false;
				}

				UIPanelRulesEditor.this.todoTransition = transitionType.newRuleOrder;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						UIPanelRulesEditor.this.setupNextScreen();
					}
				});
				// Accepted; a drop on the spacer just above the rule also gets here but then
				// changes nothing.
				return true;

			}
			// The drop missed every spacer.
			return false;

		}

	}

}
