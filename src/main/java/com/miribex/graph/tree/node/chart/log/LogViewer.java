/*
 * A panel that shows combat log lines in a LogTextPane and can rebuild that view through optional
 * filters. Lines are pushed in through append, and the owner hands the full list to setLogs so
 * that filterChanged can clear the pane and replay the list through the state filter of the
 * UIBarEtatFiltre bar and a text filter. The filter controls stay out of the layout until the
 * "Enable filtering" checkbox is ticked; each tick starts an animated ScreenTransition whose
 * setupNextScreen callback adds or removes them. isMob and isMember read the shared lists in
 * TreeChartChoice.instance.
 */
package com.miribex.graph.tree.node.chart.log;

import static com.miribex.ui.UIBarEtatFiltre.state.undefined;
import static com.miribex.ui.UIBarEtatFiltre.state.yes;

import com.miribex.config.Config;
import com.miribex.data.Second;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.parser.LineOfLog;
import com.miribex.ui.UIBarEtatFiltre;
import com.miribex.ui.UIBarEtatFiltre.state;
import com.miribex.ui.scrollbarUI.AerithScrollbarUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.transitions.ScreenTransition;
import org.jdesktop.animation.transitions.TransitionTarget;

import utils.Tools;

public class LogViewer extends JPanel implements TransitionTarget {

    private JScrollPane jsp;
    private UIBarEtatFiltre uIBarEtatFiltre;
    private LogTextPane text;
    private JRadioButton jrbRegex;
    private JRadioButton jrbContains;
    private JCheckBox jcbHide;
    private JTextField jtfGeneralFilter;
    private JButton jbFilter;
    /**
     * Maps each filter label to its position in the label array, which is the index used to read
     * that label's state from getFilter(); for example "HEAL" maps to 4.
     */
    private Map<String, Integer> mapIndexFilter = new HashMap<String, Integer>();
    /**
     * The full, unfiltered list; filterChanged rebuilds the view from it and, while it is null,
     * only clears the pane.
     */
    private ArrayList<LineOfLog> logs;
    private Animator animatorTransition;
    private ScreenTransition transition;
    private GridBagLayout thisLayout;

    /**
     * Viewpoint name ("Raid all", "Mobs all", or a single name) used to decide whether a hit is
     * outgoing or incoming.
     */
    private String character;

    public LogViewer(final String character) {
        super();
        initGUI();
        this.character = character;
    }

    private void initGUI() {
        try {
            {
                thisLayout = new GridBagLayout();
                setPreferredSize(new Dimension(400, 300));
                // Four rows: rows 0 to 2 hold the filter controls and row 3 the log pane, which
                // takes most of the extra height through its larger weight.
                thisLayout.rowWeights =

                new double[] { 0.001, 0.001, 0.001, 0.1 };
                thisLayout.rowHeights = new int[] { 7, 7, 7, 7 };
                thisLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
                thisLayout.columnWidths = new int[] { 7, 7, 7, 7 };
                setLayout(thisLayout);
                jsp = new JScrollPane();
                jsp.getVerticalScrollBar().setUI(new AerithScrollbarUI());
                text = new LogTextPane();
                jsp.setViewportView(text);
                // The log pane spans all four columns of row 3; only it and the checkbox are
                // placed now, and the other controls are built here but added by showGUI.
                add(jsp, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                {
                    // The order of these labels fixes each label's index in mapIndexFilter, and so
                    // which slot of the bar's state array matchStateFilter reads for it.
                    String[] etat = new String[] { "HIT OUT", "CRITIC HIT", "WEAKNESS", "MISS", "HEAL", "CRITIC HEAL", "RUNE", "PARRY", "BLOCK", "HIT IN", "DEATH" };
                    for (int i = 0; i < etat.length; i++) {
                        mapIndexFilter.put(etat[i], i);
                    }

                    uIBarEtatFiltre = new UIBarEtatFiltre(etat);

                    Dimension d = new Dimension(20, 120);
                    uIBarEtatFiltre.setPreferredSize(d);
                    uIBarEtatFiltre.setSize(d);
                    uIBarEtatFiltre.setPreferredSize(d);

                    uIBarEtatFiltre.setStartColor(Color.orange.darker());
                    uIBarEtatFiltre.setEndColor(Color.red.darker());
                    uIBarEtatFiltre.setSelectColorRadiant(Color.cyan.darker());

                    uIBarEtatFiltre.setRadianFraction(0.85f);
                    uIBarEtatFiltre.setMidFractionGradientForce(0.45f);
                    uIBarEtatFiltre.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(final MouseEvent e) {
                        }
                    });
                    uIBarEtatFiltre.setOpaque(false);
                }
                {
                    // Built but not added here; showGUI places the button, the text field and the
                    // radio buttons once filtering is enabled.
                    jbFilter = new JButton();

                    jbFilter.setText("filter");
                    jbFilter.addActionListener(new ActionListener() {
                        public void actionPerformed(final ActionEvent evt) {
                            jbFilterActionPerformed(evt);
                        }
                    });
                }
                {
                    jtfGeneralFilter = new JTextField();
                }
                {
                    jcbHide = new JCheckBox();
                    jcbHide.setSelected(false);
                    add(jcbHide, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    jcbHide.setText("Enable filtering");
                    jcbHide.addActionListener(new ActionListener() {
                        public void actionPerformed(final ActionEvent evt) {
                            jcbHideActionPerformed(evt);
                        }
                    });
                }
                {
                    jrbContains = new JRadioButton();
                    jrbContains.setText("contains");
                }
                {
                    jrbRegex = new JRadioButton();
                    jrbRegex.setText("Regular expression");

                }
                // Grouping makes the two match modes exclusive; contains is the default, so a new
                // viewer does a substring match.
                ButtonGroup bg = new ButtonGroup();
                bg.add(jrbContains);
                bg.add(jrbRegex);

                jrbContains.setSelected(true);

                // Making the panel, scroll pane, viewport and text pane transparent lets the
                // parent's background show behind the log.
                setOpaque(false);
                jsp.setOpaque(false);
                jsp.getViewport().setOpaque(false);
                text.setOpaque(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void append(final String msg, final LineOfLog log, final String character) {
        String mMsg = msg;
        if (Config.HIDE_TAG_IN_LOG_VIEWER) {
            // These are regular expressions: each dot matches any one character, so "..COLOR."
            // removes COLOR together with the two characters before it and the one after it, and
            // the other patterns remove their word with one character on each side.
            mMsg = mMsg.replaceAll("..COLOR.", "");
            mMsg = mMsg.replaceAll(".HIGHLIGHT.", "");
            mMsg = mMsg.replaceAll(".CYAN.", "");
            mMsg = mMsg.replaceAll(".BLUE.", "");
            mMsg = mMsg.replaceAll(".GREEN.", "");
        }
        text.append(mMsg, log, character);
    }

    private void filterChanged() {
        // The pane is cleared first, so each call rebuilds the view from logs, whatever was
        // appended before.
        text.setText("");

        state[] states = uIBarEtatFiltre.getFilter();

        // noStateFilter stays true when every state is undefined, and then the state check is
        // skipped; onlyNegativeFilter stays true when no state is yes, which lets undefined
        // categories pass in matchStateFilter.
        boolean noStateFilter = true;
        boolean onlyNegativeFilter = true;
        for (state s : states) {
            if (s != state.undefined) {
                noStateFilter = false;
            }
            if (s == state.yes) {
                onlyNegativeFilter = false;
            }
        }

        if (logs != null) {
            for (LineOfLog log : logs) {
                // With the checkbox unticked every line is shown, whatever the filters hold; when
                // it is ticked a line must pass the state filter (if any state is set) and then
                // the text filter.
                if (!jcbHide.isSelected()) {
                    addLogToView(log);
                } else {
                    if (noStateFilter == false) {
                        if (!matchStateFilter(log, onlyNegativeFilter)) {
                            continue;
                        }
                    }

                    if (!matchGeneralFilter(log)) {
                        continue;
                    }
                    addLogToView(log);
                }

            }
        }
    }

    /**
     * return true if the name is in Mobs list.
     * 
     * @param name
     * @return boolean
     */
    protected boolean isMob(final String name) {
        return TreeChartChoice.instance.getMobs().contains(name);
    }

    /**
     * return true if the name is in raidmembers list.
     * 
     * @param name
     * @return boolean
     */
    protected boolean isMember(final String name) {
        return TreeChartChoice.instance.getRaidmembers().contains(name);
    }

    /**
     * Each line is written as five pieces: "[", the time formatted with Second.sdf, "] ", the line
     * and a newline, all with the same colours from the line's action.
     */
    private void addLogToView(final LineOfLog log) {
        append("[", log, character);
        append(Second.sdf.format(log.getTime()), log, character);
        append("] ", log, character);
        append(log.getLine(), log, character);
        append("\n", log, character);
    }

    private boolean matchStateFilter(final LineOfLog log, final boolean onlyNegativeFilter) {
        boolean res = false;

        state[] states = uIBarEtatFiltre.getFilter();
        // These lookups read the state array by label index, so it must have an entry for each of
        // the eleven labels, in label order.
        state sHitout = states[mapIndexFilter.get("HIT OUT")];
        state sHitin = states[mapIndexFilter.get("HIT IN")];
        state sHeal = states[mapIndexFilter.get("HEAL")];
        state sCriticHIT = states[mapIndexFilter.get("CRITIC HIT")];
        state sWeakness = states[mapIndexFilter.get("WEAKNESS")];
        state sMiss = states[mapIndexFilter.get("MISS")];
        state sRune = states[mapIndexFilter.get("RUNE")];
        state sParry = states[mapIndexFilter.get("PARRY")];
        state sBLock = states[mapIndexFilter.get("BLOCK")];
        state sDeath = states[mapIndexFilter.get("DEATH")];
        state sCriticHeal = states[mapIndexFilter.get("CRITIC HEAL")];

        // A line passes when its category is yes, or is undefined while no category is yes. For
        // example, with HEAL set to yes and all else undefined only heals pass; with HEAL set to
        // any other state and all else undefined, every line except heals passes. Actions with no
        // case here never pass.
        switch (log.getAction()) {
        case HIT:
            // HIT is split into HIT OUT and HIT IN by the same viewpoint rules LogTextPane uses
            // for colours; if the viewer's character matches none of the four branches, hits never
            // pass.
            if (character.equalsIgnoreCase("Raid all")) {
                if (isMember(log.getFrom())) {
                    // Damage out

                    if (sHitout == yes || (sHitout == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                } else {
                    if (sHitin == yes || (sHitin == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                }
            } else if (character.equalsIgnoreCase("Mobs all")) {
                if (isMob(log.getFrom())) {
                    // Damage out

                    if (sHitout == yes || (sHitout == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                } else {
                    if (sHitin == yes || (sHitin == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                }
            } else if (isMember(character)) {
                if (isMember(log.getFrom())) {
                    // Damage out

                    if (sHitout == yes || (sHitout == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                } else {
                    if (sHitin == yes || (sHitin == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                }
            } else if (isMob(character)) {
                if (isMob(log.getFrom())) {
                    // Damage out

                    if (sHitout == yes || (sHitout == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                } else {
                    if (sHitin == yes || (sHitin == undefined && onlyNegativeFilter)) {
                        res = true;
                    }
                }
            }
            break;
        case HEAL:
            if (sHeal == yes || (sHeal == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case CRITIC_HIT:
            if (sCriticHIT == yes || (sCriticHIT == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case EXPLOIT_WEAKNESS:
            if (sWeakness == yes || (sWeakness == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case MISS:
            if (sMiss == yes || (sMiss == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case PARRY:
            if (sParry == yes || (sParry == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case BLOCK:
            if (sBLock == yes || (sBLock == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case RUNE:
            if (sRune == yes || (sRune == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case DEATH:
            if (sDeath == yes || (sDeath == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        case CRITIC_HEAL:
            if (sCriticHeal == yes || (sCriticHeal == undefined && onlyNegativeFilter)) {
                res = true;
            }
            break;
        }

        return res;
    }

    private boolean matchGeneralFilter(final LineOfLog log) {
        boolean res;
        String pattern = jtfGeneralFilter.getText();
        // An empty text filter lets every line through.
        if (pattern.length() == 0) {
            return true;
        }

        if (jrbRegex.isSelected()) {
            // Pattern.matches needs the whole line to match, and it is case-sensitive, so "hit"
            // alone does not match a line that merely contains it, while ".*hit.*" does.
            res = Pattern.matches(pattern, log.getLine());
        } else {
            // Substring mode ignores case by upper-casing both sides, so "hit" matches a line
            // containing "HITS".
            res = (log.getLine().toUpperCase().contains(pattern.toUpperCase()));
        }

        return res;
    }

    /**
     * A malformed regular expression is reported before the view is cleared, so the lines shown
     * stay.
     */
    private void jbFilterActionPerformed(final ActionEvent evt) {
        try {
            if (jrbRegex.isSelected()) {
                // The compiled pattern is discarded; matchGeneralFilter compiles it again for each
                // line through Pattern.matches.
                Pattern.compile(jtfGeneralFilter.getText());
            }
            filterChanged();
        } catch (PatternSyntaxException e) {
            Tools.gestionException(this, e, true);
        }
    }

    /**
     * Adds the filter controls when the checkbox is ticked; otherwise it removes them all,
     * restores the smaller first-row weight and puts the checkbox back alone in the top-left cell.
     */
    private void toggleFilter() {
        boolean visible = jcbHide.isSelected();
        if (visible) {
            showGUI();
        } else {
            thisLayout.rowWeights = new double[] { 0.001, 0.001, 0.001, 0.1 };
            remove(uIBarEtatFiltre);
            remove(jbFilter);
            remove(jtfGeneralFilter);
            // The checkbox is removed along with the rest and then re-added, so it moves from its
            // showGUI cell (3, 2) back to (0, 0).
            remove(jcbHide);
            remove(jrbContains);
            remove(jrbRegex);
            add(jcbHide, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Runs as the transition's setup step, after the current screen is captured and before the
     * animation to the new layout.
     */
    public void setupNextScreen() {
        toggleFilter();
    }

    public ArrayList<LineOfLog> getLogs() {
        return logs;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up the
     * next time the filter is applied.
     */
    public void setLogs(final ArrayList<LineOfLog> logs) {
        this.logs = logs;
    }

    /**
     * The Animator (1500 ms) and ScreenTransition are built on the first toggle and reused
     * afterwards. Starting the transition makes it call setupNextScreen; a toggle during the
     * animation restarts it, so the layout follows the checkbox.
     */
    private void jcbHideActionPerformed(final ActionEvent evt) {
        if (transition == null) {
            animatorTransition = new Animator(1500);
            transition = new ScreenTransition(this, this, animatorTransition);
        }
        transition.start();
    }

    private void showGUI() {
        try {
            // Raising row 0's weight gives the filter bar height; the bar spans row 0, the text
            // field takes columns 0 and 1 of row 1 beside the button in column 2, and row 2 holds
            // the two radio buttons and the checkbox.
            thisLayout.rowWeights = new double[] { 0.1, 0.001, 0.001, 0.1 };
            add(uIBarEtatFiltre, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            add(jbFilter, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(jtfGeneralFilter, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            // Removed first, then added again with the new constraints, which moves the checkbox
            // to column 3 of row 2.
            remove(jcbHide);
            add(jcbHide, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            remove(jrbContains);
            add(jrbContains, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            remove(jrbRegex);
            add(jrbRegex, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
