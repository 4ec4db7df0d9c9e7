package com.miribex;

import com.miribex.data.Fight;
import com.miribex.main.MainFrame;
import com.miribex.ui.Table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Starts the program once per test run, in the tests' own working directory (target/test-run),
 * with the start files shipped at the repository root, and parses logs through it.
 */
public class ProgramRun {

	/** The repository root. */
	public static final File ROOT = new File(System.getProperty("basedir", "../.."));

	private static boolean started;

	private static final String[] SHIPPED = {"rules.cfg", "damageTypes.cfg", "availableClass.cfg", "unknwonCharacter.cfg"};
	private static final String[] USER_FILES = {"raidmembers.cfg", "characterClass.cfg", "treeActions.cfg", "abilities.cfg"};

	/**
	 * Starts MainFrame.main as a user does and waits for the lobby. The update check at start is
	 * off and the transitions are short, through parser.properties.
	 */
	public static synchronized MainFrame start() throws Exception {
		// The files are laid before MainFrame loads, since its start reads them.
		if (!started) {
			started = true;
			for (String name : SHIPPED)
				Files.copy(new File(ROOT, name).toPath(), new File(name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			for (String name : USER_FILES)
				new File(name).delete();
			Files.write(new File("parser.properties").toPath(),
					"com.miribex.parser.CHECK_UPDATE=false\ncom.miribex.parser.ANIMATED_TRANSITION=1\n".getBytes());
			MainFrame.main(new String[0]);
			// The loading screen ends once the lobby is in and the glass pane over it hidden.
			long end = System.currentTimeMillis() + 60000;
			while (MainFrame.instance == null || MainFrame.instance.getCurrentPanel() == null
					|| MainFrame.instance.getGlassPane().isVisible()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the lobby never showed");
				Thread.sleep(100);
			}
		}
		return MainFrame.instance;
	}

	/**
	 * Parses the lines as the Parsing screen does and returns the fights once the parse is done.
	 */
	public static List<Fight> parse(String... lines) throws Exception {
		File log = File.createTempFile("combat", ".txt", new File("."));
		log.deleteOnExit();
		Files.write(log.toPath(), Arrays.asList(lines));
		final CountDownLatch done = new CountDownLatch(1);
		start().getParser().parse(log, evt -> {
			if (evt.getNewValue() == SwingWorker.StateValue.DONE)
				done.countDown();
		}, false);
		if (!done.await(60, TimeUnit.SECONDS))
			throw new AssertionError("the parse never ended");
		return MainFrame.instance.getParser().getFights();
	}

	/**
	 * Goes to a screen as its header link's transition does, and returns it.
	 */
	public static Container show(MainFrame.etransition screen) throws Exception {
		final MainFrame frame = start();
		onEdt(() -> {
			frame.setTodotransition(screen);
			frame.setupNextScreen();
			frame.validate();
		});
		return frame.getCurrentPanel();
	}

	/**
	 * Adds a row to the table of a screen as a user does, then goes back to the lobby.
	 */
	public static void addRow(MainFrame.etransition screen, Class<? extends Table> type, String ability, String value) throws Exception {
		final Table table = find(show(screen), type).get(0);
		onEdt(() -> {
			table.addLine();
			int row = table.getTable().getRowCount() - 1;
			table.getTable().setValueAt(ability, row, 0);
			table.getTable().setValueAt(value, row, 1);
		});
		show(MainFrame.etransition.lobby);
	}

	/**
	 * Waits for the program's next message or question and answers it as a user's click does.
	 */
	public static void answer(final Object value) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				final List<JOptionPane> panes = w.isShowing() ? find(w, JOptionPane.class) : new ArrayList<JOptionPane>();
				if (!panes.isEmpty()) {
					onEdt(() -> panes.get(0).setValue(value));
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message showed");
	}

	/**
	 * The components of a type under root, in the order they were added.
	 */
	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> res = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				res.add(type.cast(c));
			if (c instanceof Container)
				res.addAll(find((Container) c, type));
		}
		return res;
	}

	/**
	 * Runs on the event thread as a user's action does, then lets the events it posted run.
	 */
	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Waits until the program has done what a user waits for, such as the end of an animation.
	 */
	public static void waitFor(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited in vain for " + what);
			Thread.sleep(50);
		}
	}
}
