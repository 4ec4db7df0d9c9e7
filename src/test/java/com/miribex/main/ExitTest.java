package com.miribex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The lobby's Exit button, the header's Exit link and the window's close each end the program with
 * status 0, once the one-second close animation has run. The program runs in a JVM of its own,
 * since it ends its JVM.
 */
public class ExitTest {

	@Test
	public void eachExitEndsTheProgramWithStatus0AfterTheCloseAnimation() throws Exception {
		for (String way : new String[] {"exit", "header", "close"}) {
			File dir = Files.createTempDirectory(new File(".").toPath(), "exit").toFile();
			Process program = ProgramAlone.run(dir, way, false);
			try {
				assertTrue(way + ": the program did not end", program.waitFor(60, TimeUnit.SECONDS));
			} finally {
				program.destroyForcibly();
			}
			String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()));
			assertEquals(way + ": the exit status\n" + out, 0, program.exitValue());
			assertTrue(way + ": no close animation\n" + out, out.contains(ProgramAlone.CLOSING));
			Matcher after = Pattern.compile(ProgramAlone.EXIT + "(\\d+)").matcher(out);
			assertTrue(way + ": no exit\n" + out, after.find());
			assertTrue(way + ": the program ended " + after.group(1) + " ms after the press", Integer.parseInt(after.group(1)) >= 900);
		}
	}
}
