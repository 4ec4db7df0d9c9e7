/*
 * A read-only RTF text pane that builds up log text at the end of its document and paints each
 * piece with a background colour chosen from the log line's action. The three-argument append
 * picks the colours and passes them to the four-argument append, which does the insert. Whether a
 * hit counts as outgoing or incoming is decided by checking names against the mob and raid member
 * lists held by TreeChartChoice.instance.
 */
package com.miribex.graph.tree.node.chart.log;

import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.log.LoggerTrace;
import com.miribex.parser.LineOfLog;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

public class LogTextPane extends JTextPane {

    /**
     * Shared by every append: foreground, background and bold are all overwritten before each
     * insert, so a call never inherits colours from the previous one.
     */
    private SimpleAttributeSet style = new SimpleAttributeSet();
    private Document doc;

    public LogTextPane() {
        super();
        setContentType("text/rtf");
        setEditorKit(new RTFEditorKit());
        doc = getDocument();
        setEditable(false);
    }

    public void append(String msg, Color color, Color bgColor, boolean isBold) {
        StyleConstants.setForeground(style, color);
        StyleConstants.setBackground(style, bgColor);
        StyleConstants.setBold(style, isBold);
        // Inserting at the current length always appends at the end; if the insert throws, a
        // warning is logged and that text is dropped.
        int len = doc.getLength();
        try {
            doc.insertString(len, msg, style);
        } catch (Exception ex) {
            LoggerTrace.getLogger().warn("Failed to append msg [" + msg + "]");
        }
    }

    public void append(String msg, LineOfLog log, String character) {
        Color bg = Color.white;
        Color fg = Color.black;

        // Foreground stays black; only the background depends on the action, and any action
        // without a case here keeps white.
        switch (log.getAction()) {
        case HIT:
            // For HIT, "outgoing" depends on the viewpoint: in the "Raid all" and raid member
            // views a hit from a raid member is outgoing, and in the "Mobs all" and mob views a
            // hit from a mob is. A character name that matches none of the four branches leaves
            // the hit white.
            if (character.equalsIgnoreCase("Raid all")) {

                if (isMember(log.getFrom())) {
                    // Damage out is orange
                    bg = Color.orange;
                } else {
                    // Damage in is red
                    bg = Color.red;
                }
            } else if (character.equalsIgnoreCase("Mobs all")) {
                if (isMob(log.getFrom())) {
                    // Damage out is orange
                    bg = Color.orange;
                } else {
                    // Damage in is red
                    bg = Color.red;
                }
            } else if (isMember(character)) {
                if (isMember(log.getFrom())) {
                    // Damage out is orange
                    bg = Color.orange;
                } else {
                    // Damage in is red
                    bg = Color.red;
                }
            } else if (isMob(character)) {
                if (isMob(log.getFrom())) {
                    // Damage out is orange
                    bg = Color.orange;
                } else {
                    // Damage in is red
                    bg = Color.red;
                }
            }
            break;
        case HEAL:
            // Heal In is CYAN
            bg = Color.cyan;
            break;
        case CRITIC_HIT:
            bg = Color.orange;
            break;
        case EXPLOIT_WEAKNESS:
            bg = Color.orange;
            break;
        case MISS:
            bg = Color.orange.darker();
            break;
        case PARRY:
            bg = Color.cyan.darker();
            break;
        case BLOCK:
            bg = Color.cyan.darker();
            break;
        case RUNE:
            bg = Color.cyan.darker();
            break;
        case DEATH:
            bg = Color.gray;
            break;
        case CRITIC_HEAL:
            bg = Color.blue;
            break;
        }

        append(msg, fg, bg, false);
    }

    private static boolean isMob(final String name) {
        return TreeChartChoice.instance.getMobs().contains(name);
    }

    private static boolean isMember(final String name) {
        return TreeChartChoice.instance.getRaidmembers().contains(name);
    }

}
