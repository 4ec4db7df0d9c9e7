/*
 * Parses once, in @BeforeClass, a nine-line log that the program splits into three fights, with
 * ARIA, BREN and CARA loaded as members, then shows the charts screen; the tests share the static
 * fights list and TreeChartChoice.instance. Helpers find tree nodes by depth-first search, open
 * them with a double click on the tree, and read or clear the tab pane. state() turns the fights'
 * seconds, the members' sum-up table and an export into one string, so a test can compare it
 * before and after its actions. Several tests clear the tabs first or last, because each looks up
 * tabs, tables and charts by index.
 */
package com.miribex.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miribex.ProgramRun;
import com.miribex.characters.UIPanelCharacters;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.graph.export.ExportFight;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.graph.tree.node.NodeFight;
import com.miribex.graph.tree.node.NodeRaid;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.graph.tree.node.chart.group.sumup.NodeSumUpGrpChart;
import com.miribex.main.MainFrame;
import com.miribex.ui.JImageToolTip;
import com.miribex.ui.NavigationHeader;
import com.miribex.ui.charts.MyChartPanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jfree.data.category.CategoryDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.Tools;

/**
 * The charts tree over three fights of three members: a chart opened from it shows the log's
 * totals and leaves the fights as they were, the tab menu saves the charts, and a fight node's
 * "Export data" writes the fight.
 */
public class UIPanelShowChartsTest {

	private static List<Fight> fights;

	@BeforeClass
	public static void parseThreeFights() throws Exception {
		ProgramRun.start();
		// The members as the program reads them at start.
		Files.write(new File("raidmembers.cfg").toPath(), "ARIA\nBREN\nCARA\n".getBytes());
		UIPanelCharacters.loadConfigRaidMember();
		fights = ProgramRun.parse(
				"[20:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
				"[20:00:04] Bren heals Aria with Mend for 80 health.",
				"[20:00:08] Aria hits Goblin with Slash for 60 points of slashing damage.",
				"[20:00:08] Goblin has been killed by Aria.",
				"[20:01:00] Cara hits Wolf with Bolt for 64 points of fire damage.",
				"[20:01:08] Wolf hits Cara with Bite for 40 points of piercing damage.",
				"[20:02:00] Bren hits Ogre with Bolt for 300 points of fire damage.",
				"[20:02:06] Bren hits Ogre with Bolt for 30 points of fire damage.",
				"[20:02:06] Ogre has been killed by Bren.");
		// The other tests rely on this count: they index fights 0 and 1, and LogViewerTest-like
		// lookups of a fight node depend on the split.
		assertEquals(3, fights.size());
		ProgramRun.show(MainFrame.etransition.graph);
	}

	@AfterClass
	public static void noMembers() {
		// Later test classes in the same program run expect no configured members, so the file
		// goes and the members are reloaded from its absence.
		new File("raidmembers.cfg").delete();
		UIPanelCharacters.loadConfigRaidMember();
	}

	private static <T> T first(DefaultMutableTreeNode from, Class<T> type, String label) {
		// depthFirstEnumeration is postorder, so children come before their parent and the match
		// returned is the first in that order; a null label accepts any node of the type.
		for (Enumeration<?> e = from.depthFirstEnumeration(); e.hasMoreElements();) {
			Object n = e.nextElement();
			if (type.isInstance(n) && (label == null || label.equals(n.toString())))
				return type.cast(n);
		}
		throw new AssertionError("no " + label + " in the tree");
	}

	/** The raid branch over all fights, first under the root after the mobs. */
	private static NodeRaid raid() {
		// The label is null, so any NodeRaid matches.
		return first((DefaultMutableTreeNode) TreeChartChoice.instance.getModel().getRoot(), NodeRaid.class, null);
	}

	private static JTabbedPane tabs() {
		// The first JTabbedPane in add order under the current panel, which is the charts screen
		// once @BeforeClass has shown it.
		return ProgramRun.find(MainFrame.instance.getCurrentPanel(), JTabbedPane.class).get(0);
	}

	/** A double click on a node of the tree, as a user opens its charts. */
	private static void open(final DefaultMutableTreeNode node) throws Exception {
		final TreeChartChoice tree = TreeChartChoice.instance;
		// The selection is set before the click, whose point (1,1) is not tied to the node's
		// bounds; the click count of 2 makes it a double click.
		ProgramRun.onEdt(() -> {
			tree.setSelectionPath(new TreePath(node.getPath()));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2, false, MouseEvent.BUTTON1));
		});
	}

	/** The text of the sum-up table of the members over the whole log, opened from the tree. */
	private static String sumUpTable() throws Exception {
		// The first sum-up chart under the raid branch in postorder is the one read.
		open(first(raid(), NodeSumUpGrpChart.class, null));
		UITitleTable table = ProgramRun.find(tabs(), UITitleTable.class).get(0);
		TableModel m = table.getModel();
		StringBuilder sb = new StringBuilder();
		// Cells are joined by "|" and each row ends in "\n"; a model of two rows and two columns
		// gives "a|b\nc|d\n".
		for (int row = 0; row < m.getRowCount(); row++)
			for (int col = 0; col < m.getColumnCount(); col++)
				sb.append(m.getValueAt(row, col)).append(col + 1 < m.getColumnCount() ? "|" : "\n");
		// The tabs are cleared so the next call's get(0) finds the new table rather than this one.
		ProgramRun.onEdt(() -> tabs().removeAll());
		return sb.toString();
	}

	private static String export(Fight f) throws Exception {
		// The export is computed and serialised directly, without the UI; the Transformer with no
		// stylesheet copies the DOM as it is into the string.
		ExportFight ef = new ExportFight();
		ef.compute(f);
		StringWriter sw = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(ef.getXML()), new StreamResult(sw));
		return sw.toString();
	}

	/** Each second's characters, the sum-up table and the second fight's export. */
	private static String state() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Fight f : fights) {
			sb.append(f.getCharacters()).append('\n');
			for (Second s : f.getSeconds())
				sb.append(s).append(new TreeSet<String>(s.getCharacters())).append('\n');
		}
		// Opening the sum-up chart is itself part of what is compared, since it runs inside each
		// snapshot.
		return sb.append(sumUpTable()).append(export(fights.get(1))).toString();
	}

	/** Clicks an item of the menu that a component's click has just shown. */
	private static void clickMenu(final String item) throws Exception {
		for (Window w : Window.getWindows())
			for (final JMenuItem i : ProgramRun.find(w, JMenuItem.class))
				if (item.equals(i.getText()) && i.isShowing()) {
					// The click is posted rather than run with ProgramRun.onEdt: if it opens a
					// dialog that waits for the user, invokeAndWait would not return until it
					// closed, and choose could never run.
					SwingUtilities.invokeLater(i::doClick);
					return;
				}
		throw new AssertionError("no menu item " + item);
	}

	/** Chooses a file in the save dialog that the program has just opened. */
	private static void choose(final File file) throws Exception {
		final List<JFileChooser> chooser = new ArrayList<JFileChooser>();
		// The list lives outside the lambda because the lambda can only return a boolean; it stays
		// empty until a showing window holds a chooser.
		ProgramRun.waitFor("the save dialog", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					chooser.addAll(ProgramRun.find(w, JFileChooser.class));
			return !chooser.isEmpty();
		});
		ProgramRun.onEdt(() -> {
			// approveSelection closes the chooser as its approve button does, so the program goes
			// on with the chosen file.
			chooser.get(0).setSelectedFile(file);
			chooser.get(0).approveSelection();
		});
	}

	@Test
	public void openingEveryChartLeavesTheFightsAsTheyWere() throws Exception {
		String before = state();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) TreeChartChoice.instance.getModel().getRoot();
		// The charts over all fights: those of the mobs and raid branches.
		for (int i = 0; i < 2; i++)
			for (Enumeration<?> e = ((DefaultMutableTreeNode) root.getChildAt(i)).depthFirstEnumeration(); e.hasMoreElements();) {
				Object n = e.nextElement();
				if (n instanceof NodeChart) {
					open((NodeChart) n);
					ProgramRun.onEdt(() -> tabs().removeAll());
				}
			}
		// Any chart that changed the fights' seconds, their characters, the sum-up or the export
		// would change this text.
		assertEquals(before, state());
	}

	@Test
	public void aChartShowsTheTotalsAndTheTabMenuSavesTheCharts() throws Exception {
		// Clearing first makes the Damages/Character chart the first MyChartPanel found, in add
		// order.
		ProgramRun.onEdt(() -> tabs().removeAll());
		open(first(raid(), NodeChart.class, "Damages/Character"));
		open(first(raid(), NodeChart.class, "DPS/Character"));
		CategoryDataset d = ProgramRun.find(tabs(), MyChartPanel.class).get(0).getChart().getCategoryPlot().getDataset();
		// ARIA's hits of 100 and 60 make 160; BREN's 300 and 30 make 330, the heal of 80 not
		// counted; CARA's 64 stands alone, the Wolf's bite on her not being hers.
		assertEquals(160, d.getValue("ARIA", "").intValue());
		assertEquals(330, d.getValue("BREN", "").intValue());
		assertEquals(64, d.getValue("CARA", "").intValue());

		// A tab's tooltip asked for once the pointer has left the tabs, here for the header, is the
		// plain one.
		Point header = ProgramRun.find(MainFrame.instance.getContentPane(), NavigationHeader.class).get(0).getLocationOnScreen();
		// Robot moves the real pointer, so this needs a display; waitForIdle lets the resulting
		// mouse events be handled before the tooltip is asked for.
		Robot pointer = new Robot();
		pointer.mouseMove(header.x + 2, header.y + 2);
		pointer.waitForIdle();
		ProgramRun.onEdt(() -> assertFalse(((JComponent) tabs()).createToolTip() instanceof JImageToolTip));

		// A fresh directory under the working directory, so earlier runs' files cannot satisfy the
		// checks below.
		File dir = Files.createTempDirectory(new File(".").toPath(), "charts").toFile();
		final UITabLeadingComponent menu = ProgramRun.find(MainFrame.instance.getCurrentPanel(), UITabLeadingComponent.class).get(0);
		// A click on the leading component's first child brings up the menu that clickMenu then
		// searches for.
		ProgramRun.onEdt(() -> menu.getComponent(0).dispatchEvent(
				new MouseEvent(menu.getComponent(0), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		clickMenu("Save all charts and a html index");
		choose(dir);
		ProgramRun.waitFor("the html index", () -> new File(dir, "index.html").isFile());
		// Each SRC="..." in the index names an image relative to the directory, and each must
		// exist there.
		Matcher image = Pattern.compile("SRC=\"([^\"]+)\"").matcher(Tools.lireFicher(new File(dir, "index.html").getPath()));
		int images = 0;
		for (; image.find(); images++)
			assertTrue(image.group(1), new File(dir, image.group(1)).isFile());
		// Two images, one per tab opened above.
		assertEquals(2, images);

		ProgramRun.onEdt(() -> menu.getComponent(0).dispatchEvent(
				new MouseEvent(menu.getComponent(0), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		clickMenu("Save all charts (one image/tab)");
		choose(dir);
		for (int i = 0; i < 2; i++) {
			// A tab titled "Damages/Character" is looked for as "Damages_Character.png"; the wait
			// allows the files to appear after the dialog has closed.
			final File tab = new File(dir, tabs().getTitleAt(i).replaceAll("/", "_") + ".png");
			ProgramRun.waitFor(tab.getName(), tab::isFile);
		}
	}

	@Test
	public void exportDataWritesTheFightsBossDurationAndMembers() throws Exception {
		final TreeChartChoice tree = TreeChartChoice.instance;
		// The first NodeFight in postorder is the first fight, as the GOBLIN boss asserted below
		// shows.
		final NodeFight node = first((DefaultMutableTreeNode) tree.getModel().getRoot(), NodeFight.class, null);
		ProgramRun.onEdt(() -> {
			java.awt.Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
			// A right click at two pixels inside the node's bounds, with the popup flag set,
			// brings up the node's menu.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		clickMenu("Export data");
		File xml = new File("fight1.xml").getAbsoluteFile();
		// The old file goes first, so a non-empty file can only come from this export.
		xml.delete();
		choose(xml);
		ProgramRun.waitFor("the export", () -> xml.length() > 0);
		String out = Tools.lireFicher(xml.getPath());
		assertTrue(out, out.contains("<bossname>GOBLIN</bossname>"));
		// The first fight runs from 20:00:00 to 20:00:08, so 8 seconds; ARIA's 160 over 8 seconds
		// gives the dps of 20, and her largest hit is 100.
		assertTrue(out, out.contains("<duration>8</duration>"));
		assertTrue(out, out.matches("(?s).*<membername>ARIA</membername>.*<dps>20</dps>.*<maxhit>100</maxhit>.*"));

		// A fight within one second, as a parse leaves one whose heals before its only hit go.
		Fight oneSecond = new Fight();
		// The new fight holds only the first fight's first second, with ARIA's single hit of 100.
		oneSecond.addOrUpdateSecond(fights.get(0).getSecond(fights.get(0).getBegin()));
		// A fight whose begin and end are the same second counts as one second long, so the 100
		// hit gives a dps of 100.
		assertTrue(export(oneSecond).matches("(?s).*<duration>1</duration>.*<dps>100</dps>.*"));
	}

	@Test
	public void theFightSumUpListsTheFightsInOrderThenTheTotal() throws Exception {
		ProgramRun.onEdt(() -> tabs().removeAll());
		for (Enumeration<?> e = raid().depthFirstEnumeration(); e.hasMoreElements();) {
			Object n = e.nextElement();
			// Only the sum-up charts whose label ends in "Abstract/Fight" are opened, so the one
			// table found is theirs.
			if (n instanceof NodeSumUpGrpChart && n.toString().endsWith("Abstract/Fight"))
				open((NodeSumUpGrpChart) n);
		}
		final UITitleTable table = ProgramRun.find(tabs(), UITitleTable.class).get(0);
		List<Object> shown = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++)
			shown.add(table.getValueAt(row, 0));
		// The fight rows, numbered from 0, come first in order and the Total row last.
		assertEquals(Arrays.asList("0", "1", "2", "Total"), shown);

		// A click on the column's header sorts it the same way.
		ProgramRun.onEdt(() -> table.toggleSortOrder(0));
		shown.clear();
		for (int row = 0; row < table.getRowCount(); row++)
			shown.add(table.getValueAt(row, 0));
		// The same list is expected after sorting, so the sort must keep the fights in number
		// order and Total at the end.
		assertEquals(Arrays.asList("0", "1", "2", "Total"), shown);
		ProgramRun.onEdt(() -> tabs().removeAll());
	}
}
