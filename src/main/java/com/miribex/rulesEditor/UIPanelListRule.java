/*
 * Empty panel subclass that adds nothing to JPanel.
 */
package com.miribex.rulesEditor;

import javax.swing.JPanel;

public class UIPanelListRule extends JPanel {
}
