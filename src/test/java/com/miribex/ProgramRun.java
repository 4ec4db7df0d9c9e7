package com.miribex;

import com.miribex.data.Fight;
import com.miribex.main.MainFrame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

/**
 * Starts the program once per test run, in the tests' own working directory (target/test-run),
 * with the start files shipped at the repository root, and parses logs through it.
 */
public class ProgramRun {

	private static final String[] SHIPPED = {"rules.cfg", "damageTypes.cfg", "availableClass.cfg", "unknwonCharacter.cfg"};
	private static final String[] USER_FILES = {"raidmembers.cfg", "characterClass.cfg", "treeActions.cfg", "abilities.cfg"};

	/**
	 * Starts MainFrame.main as a user does and waits for the lobby. The update check at start is
	 * off and the transitions are short, through parser.properties.
	 */
	public static synchronized MainFrame start() throws Exception {
		if (MainFrame.instance == null) {
			File root = new File(System.getProperty("basedir", "../.."));
			for (String name : SHIPPED)
				Files.copy(new File(root, name).toPath(), new File(name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			for (String name : USER_FILES)
				new File(name).delete();
			Files.write(new File("parser.properties").toPath(),
					"com.miribex.parser.CHECK_UPDATE=false\ncom.miribex.parser.ANIMATED_TRANSITION=1\n".getBytes());
			MainFrame.main(new String[0]);
		}
		long end = System.currentTimeMillis() + 60000;
		while (MainFrame.instance == null || MainFrame.instance.getCurrentPanel() == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the lobby never showed");
			Thread.sleep(100);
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
}
