/*
 * Drives real-time parsing as a user would. It writes a raid member file naming ARIA, points the
 * parsing screen at an empty temp log and presses "Real time parsing". It then appends two lines
 * to the log and reads the dialog's RealTimeSpreadSheet. The finally closes the dialog and removes
 * the member file, so the frame comes back and the member list is reloaded without ARIA.
 */
package com.miribex.parsing.realtime;

import static org.junit.Assert.assertEquals;

import com.miribex.ProgramRun;
import com.miribex.characters.UIPanelCharacters;
import com.miribex.main.MainFrame;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Real-time parsing follows a file: lines appended to it reach the DPS table of the dialog, and
 * closing the dialog brings the main frame back.
 */
public class RealTimeParsingDialogTest {

	@Test
	public void linesAppendedToTheFollowedFileReachTheDpsTable() throws Exception {
		ProgramRun.start();
		// The member file lives in the working directory; loadConfigRaidMember reads it again
		// after it is written.
		Files.write(new File("raidmembers.cfg").toPath(), "ARIA\n".getBytes());
		UIPanelCharacters.loadConfigRaidMember();
		// The file is created empty before the dialog follows it, so the two lines arrive as
		// appended lines.
		final File log = File.createTempFile("live", ".txt", new File("."));
		log.deleteOnExit();
		final Container parsing = ProgramRun.show(MainFrame.etransition.parsing);
		ProgramRun.onEdt(() -> {
			ProgramRun.find(parsing, JTextField.class).get(0).setText(log.getPath());
			ProgramRun.find(parsing, AbstractButton.class).stream().filter(b -> b.getText().contains("Real time parsing")).findFirst().get().doClick();
		});
		final RealTimeParsingDialog dialog = RealTimeParsingDialog.getInstance();
		try {
			// The dialog takes the main frame's place; the test waits until both have happened.
			ProgramRun.waitFor("the real-time dialog", () -> dialog.isShowing() && !MainFrame.instance.isVisible());
			Files.write(log.toPath(), Arrays.asList(
					"[20:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
					"[20:00:05] Aria hits Goblin with Slash for 200 points of slashing damage."), StandardOpenOption.APPEND);
			final RealTimeSpreadSheet sheet = ProgramRun.find(dialog, RealTimeSpreadSheet.class).get(0);
			// Lines reach the table on their own schedule, so the test polls: row 0 is the member
			// and row 1 the raid total.
			ProgramRun.waitFor("the member's row", () -> sheet.getRowCount() == 2 && Integer.valueOf(30).equals(sheet.getValueAt(0, 1)));
			// 300 damage over the last 10 s, 30 s and 5 minutes, for the member and for the raid.
			assertEquals(Arrays.asList("ARIA", 30, 10, 1), Arrays.asList(sheet.getValueAt(0, 0), sheet.getValueAt(0, 1), sheet.getValueAt(0, 2), sheet.getValueAt(0, 3)));
			assertEquals(Arrays.asList("raid all", 30, 10, 1), Arrays.asList(sheet.getValueAt(1, 0), sheet.getValueAt(1, 1), sheet.getValueAt(1, 2), sheet.getValueAt(1, 3)));
		} finally {
			ProgramRun.onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			new File("raidmembers.cfg").delete();
			// Reloading after the delete drops ARIA from the members.
			UIPanelCharacters.loadConfigRaidMember();
		}
		ProgramRun.waitFor("the main frame", () -> MainFrame.instance.isVisible() && !dialog.isShowing());
		// Leaves the frame on the lobby screen.
		ProgramRun.show(MainFrame.etransition.lobby);
	}
}
