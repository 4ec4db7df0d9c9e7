package com.miribex.main;

import com.miribex.ProgramRun;
import com.miribex.ui.TaskButton;

import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The program in a JVM of its own, for the jobs that end the JVM or run a command: main starts it
 * as ProgramRun does, in its working directory, and does one thing a user does; run starts such
 * a JVM.
 */
public class ProgramAlone {

	/** Prints what a test reads, in the order it happens. */
	public static final String JAVA_BROWSES = "java browses", CLOSING = "close animation showing", EXIT = "exit after ms: ";

	/**
	 * Starts a JVM running main in the directory, its output in out.txt there, with the directory
	 * bin first on its PATH when asked.
	 */
	public static Process run(File dir, String action, boolean binFirstOnPath) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Dbasedir=" + ProgramRun.ROOT.getAbsolutePath(),
				ProgramAlone.class.getName(), action);
		if (binFirstOnPath)
			pb.environment().put("PATH", new File(dir, "bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		return pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
	}

	private static TaskButton lobbyButton(MainFrame frame, String icon) {
		return ProgramRun.find(frame.getCurrentPanel(), TaskButton.class).stream()
				.filter(b -> ((ImageIcon) b.getIcon()).getDescription().endsWith(icon)).findFirst().get();
	}

	/**
	 * Starts the program and, as a user does, presses the lobby's Help or Exit button, clicks the
	 * header's Exit link or closes the window (args[0]: help, exit, header or close).
	 */
	public static void main(String[] args) throws Exception {
		final MainFrame frame = ProgramRun.start();
		if (args[0].equals("help") && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			System.out.println(JAVA_BROWSES);
			System.exit(3);
		}
		final long pressed = System.currentTimeMillis();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(EXIT + (System.currentTimeMillis() - pressed))));
		ProgramRun.onEdt(() -> {
			if (args[0].equals("help"))
				lobbyButton(frame, "/images/Help.png").doClick();
			else if (args[0].equals("exit"))
				lobbyButton(frame, "/images/Exit.png").doClick();
			else if (args[0].equals("close"))
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			else
				for (JLabel link : ProgramRun.find(frame.getContentPane(), JLabel.class))
					if ("Exit".equals(link.getText()))
						link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		if (!args[0].equals("help")) {
			ProgramRun.waitFor("the close animation", () -> !frame.isShowing()
					&& Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing()));
			System.out.println(CLOSING);
		}
	}
}
