package com.miribex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miribex.DrawnText;
import com.miribex.ProgramRun;
import com.miribex.about.UIPanelAbout;
import com.miribex.ui.TaskButton;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import utils.Tools;

/**
 * The lobby's Info button shows the window's title and the program's version, and its Help button
 * hands the user manual's address to the browser command.
 */
public class LobbyPanelTest {

	private static List<UIPanelAbout> aboutShown() {
		List<UIPanelAbout> res = new ArrayList<UIPanelAbout>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				res.addAll(ProgramRun.find(w, UIPanelAbout.class));
		return res;
	}

	@Test
	public void infoShowsTheTitleAndTheVersion() throws Exception {
		final TaskButton info = ProgramRun.find(ProgramRun.show(MainFrame.etransition.lobby), TaskButton.class).stream()
				.filter(b -> ((ImageIcon) b.getIcon()).getDescription().endsWith("/images/Info.png")).findFirst().get();
		// The about window is modal, so the click returns only once it is closed.
		SwingUtilities.invokeLater(info::doClick);
		ProgramRun.waitFor("the about window", () -> !aboutShown().isEmpty());
		final UIPanelAbout about = aboutShown().get(0);
		final List<String> shown = new ArrayList<String>();
		ProgramRun.onEdt(() -> shown.addAll(DrawnText.of(about)));

		String title = MainFrame.instance.getTitle();
		assertTrue(shown + " has the title", shown.contains(title));
		assertTrue(shown + " has the version", shown.stream().anyMatch(s -> !s.equals(title) && s.contains(MainFrame.VERSION)));

		ProgramRun.onEdt(() -> about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		ProgramRun.waitFor("the about window to close", () -> aboutShown().isEmpty());
	}

	/**
	 * Java cannot browse under Xvfb, so the program runs xdg-open, which it finds on the PATH of its
	 * JVM: a JVM of its own finds a stand-in that keeps the address it gets.
	 */
	@Test
	public void helpHandsTheManualsAddressToTheBrowserCommand() throws Exception {
		File dir = Files.createTempDirectory(new File(".").toPath(), "help").toFile();
		File opened = new File(dir, "opened.txt"), xdgOpen = new File(dir, "bin/xdg-open");
		xdgOpen.getParentFile().mkdir();
		Files.write(xdgOpen.toPath(), Arrays.asList("#!/bin/sh", "echo \"$@\" > '" + opened.getAbsolutePath() + "'"));
		xdgOpen.setExecutable(true);
		Process program = ProgramAlone.run(dir, "help", true);
		try {
			ProgramRun.waitFor("the browser command", () -> opened.length() > 0 || !program.isAlive());
		} finally {
			program.destroyForcibly();
		}
		String out = Tools.lireFicher(new File(dir, "out.txt").getPath());
		Assume.assumeFalse(out.contains(ProgramAlone.JAVA_BROWSES));
		assertEquals(out, "http://www.community-site.example/sfh/5104/userManual.pdf", Tools.lireFicher(opened.getPath()).trim());
	}
}
