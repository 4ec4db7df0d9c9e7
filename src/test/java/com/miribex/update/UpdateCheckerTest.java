package com.miribex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miribex.ProgramRun;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import updatehost.UpdateHost;
import utils.Tools;

/**
 * Against the update host stand-in: the check offers the new version, "Yes" downloads and
 * extracts it into ./update, and the Installer moves it into the program folder, keeping the
 * user's files.
 */
public class UpdateCheckerTest {

	@Test
	public void downloadsExtractsAndInstallsTheNewVersion() throws Exception {
		ProgramRun.start();
		new File("CHANGES.txt").delete();
		String settings = Tools.lireFicher("parser.properties");
		HttpServer host = UpdateHost.start(443, new File(ProgramRun.ROOT, "stubs/updatehost/site"), new File(ProgramRun.ROOT, "stubs/updatehost/updatehost.p12"));
		try {
			UpdateChecker checker = new UpdateChecker();
			checker.execute();
			ProgramRun.answer(JOptionPane.YES_OPTION);
			checker.get(60, TimeUnit.SECONDS);
			ProgramRun.answer(JOptionPane.OK_OPTION);
		} finally {
			host.stop(0);
		}
		assertTrue(new File("update/CHANGES.txt").isFile());
		assertFalse(new File("update/VanguardParser.zip").exists());

		Installer.main(new String[0]);
		assertEquals(Tools.lireFicher(new File(ProgramRun.ROOT, "stubs/updatehost/site/files/CHANGES.txt").getPath()), Tools.lireFicher("CHANGES.txt"));
		assertEquals(settings, Tools.lireFicher("parser.properties"));
		assertEquals(0, new File("update").list().length);
	}
}
