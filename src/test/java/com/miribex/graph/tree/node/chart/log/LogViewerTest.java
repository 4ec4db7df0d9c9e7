/*
 * Parses a five-line log of one fight, opens that fight's NodeFullLogMobsAll leaf from the charts
 * tree, and reads the LogViewer's text pane as filters are applied. Action filters are set by
 * clicking labels of the UIBarEtatFiltre at computed positions, the text filter by typing into its
 * field, and after each change the filter button is pressed before the lines are read. The
 * expected lines are picked from LOG by index, and the finally block goes back to the lobby
 * whatever the outcome.
 */
package com.miribex.graph.tree.node.chart.log;

import static org.junit.Assert.assertEquals;

import com.miribex.ProgramRun;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.main.MainFrame;
import com.miribex.ui.UIBarEtatFiltre;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The Logs leaf of a fight's mobs lists its lines, and the action and text filters keep the right ones.
 */
public class LogViewerTest {

	private static final String[] LOG = {
			"[20:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
			"[20:00:02] Bren heals Aria with Mend for 80 health.",
			"[20:00:04] Goblin tries to hit Aria but misses.",
			"[20:00:06] Goblin hits Aria with Claw for 30 points of slashing damage.",
			"[20:00:06] Goblin has been killed by Aria."};

	/** A user's left click: pressed, released and clicked at one point. */
	private static void click(Component c, int x, int y, int count) {
		// The three events carry the same point and count, in the order a real click produces
		// them.
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, count, false, MouseEvent.BUTTON1));
	}

	private static AbstractButton button(Container root, String text) {
		return ProgramRun.find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Clicks the middle of a label of the filter bar, which cycles its state. */
	private static void clickLabel(UIBarEtatFiltre bar, String label) throws Exception {
		// Labels are taken to share the bar's width equally; with a width of 400 and four values,
		// len is 100 and the label at index 2 gets x = 250.
		int len = bar.getWidth() / bar.getValues().length;
		int x = Arrays.asList(bar.getValues()).indexOf(label) * len + len / 2;
		// y = 50 is a fixed height inside the bar.
		ProgramRun.onEdt(() -> click(bar, x, 50, 1));
	}

	/** The lines the viewer shows, after a press of its filter button if asked. */
	private static List<String> shown(LogViewer viewer, boolean filter) throws Exception {
		if (filter)
			ProgramRun.onEdt(() -> button(viewer, "filter").doClick());
		Document d = ProgramRun.find(viewer, LogTextPane.class).get(0).getDocument();
		// Empty lines from the split are dropped, so a trailing newline does not count as a line.
		return Arrays.stream(d.getText(0, d.getLength()).split("\n")).filter(l -> !l.isEmpty()).collect(Collectors.toList());
	}

	private static List<String> lines(int... indexes) {
		return Arrays.stream(indexes).mapToObj(i -> LOG[i]).collect(Collectors.toList());
	}

	@Test
	public void actionAndTextFiltersKeepTheirLines() throws Exception {
		ProgramRun.parse(LOG);
		final Container charts = ProgramRun.show(MainFrame.etransition.graph);
		try {
			final TreeChartChoice tree = ProgramRun.find(charts, TreeChartChoice.class).get(0);
			ProgramRun.waitFor("the charts tree", tree::isShowing);
			// The fight's node follows the Mobs and Raid branches over all fights.
			TreeNode fight = ((TreeNode) tree.getModel().getRoot()).getChildAt(2);
			// The postorder search finds the first NodeFullLogMobsAll under the fight node.
			final TreePath logs = new TreePath(Collections.list(((DefaultMutableTreeNode) fight).depthFirstEnumeration()).stream()
					.filter(n -> n instanceof NodeFullLogMobsAll).findFirst().map(n -> ((DefaultMutableTreeNode) n).getPath()).get());
			ProgramRun.onEdt(() -> {
				// scrollPathToVisible expands the path's parents, so getPathBounds returns bounds
				// rather than null.
				tree.scrollPathToVisible(logs);
				Rectangle r = tree.getPathBounds(logs);
				// A click of count 1 then one of count 2 at the node's middle, as a user's double
				// click arrives.
				for (int count = 1; count <= 2; count++)
					click(tree, r.x + 5, r.y + r.height / 2, count);
			});
			// The viewer is added after the double click is handled, so it is waited for rather
			// than looked up at once.
			ProgramRun.waitFor("the log viewer", () -> !ProgramRun.find(charts, LogViewer.class).isEmpty());
			final LogViewer viewer = ProgramRun.find(charts, LogViewer.class).get(0);
			assertEquals(lines(0, 1, 2, 3, 4), shown(viewer, false));

			ProgramRun.onEdt(() -> button(viewer, "Enable filtering").doClick());
			ProgramRun.waitFor("the filters", () -> !ProgramRun.find(viewer, UIBarEtatFiltre.class).isEmpty());
			ProgramRun.onEdt(() -> { }); // the layout the filters' transition asked for
			UIBarEtatFiltre states = ProgramRun.find(viewer, UIBarEtatFiltre.class).get(0);

			// Each label starts neutral and goes to yes, then no, one click at a time, as the
			// messages name; yes keeps only that action's lines, no drops them, and the states of
			// different labels combine.
			clickLabel(states, "HEAL");
			assertEquals("HEAL yes", lines(1), shown(viewer, true));
			clickLabel(states, "HEAL");
			assertEquals("HEAL no", lines(0, 2, 3, 4), shown(viewer, true));
			clickLabel(states, "MISS");
			assertEquals("MISS yes, HEAL no", lines(2), shown(viewer, true));
			clickLabel(states, "MISS");
			assertEquals("MISS and HEAL no", lines(0, 3, 4), shown(viewer, true));

			final JTextField text = ProgramRun.find(viewer, JTextField.class).get(0);
			ProgramRun.onEdt(() -> text.setText("goblin HITS"));
			assertEquals("contains, ignoring case", lines(3), shown(viewer, true));
			ProgramRun.onEdt(() -> { button(viewer, "Regular expression").doClick(); text.setText("Goblin.*"); });
			assertEquals("a regular expression of the whole line", lines(3, 4), shown(viewer, true));
			ProgramRun.onEdt(() -> text.setText("Goblin.*("));
			assertEquals("a malformed expression keeps the lines shown", lines(3, 4), shown(viewer, true));
			// The test fails unless the malformed expression brings up a message, which this
			// answers with OK.
			ProgramRun.answer(JOptionPane.OK_OPTION);
		} finally {
			// Going back to the lobby leaves the program where the other tests expect it.
			ProgramRun.show(MainFrame.etransition.lobby);
		}
	}
}
