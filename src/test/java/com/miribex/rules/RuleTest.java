package com.miribex.rules;

import static org.junit.Assert.assertTrue;

import com.miribex.ProgramRun;

import org.junit.Test;

/**
 * A rule of the parsing rules loads from its text and matches the lines it describes.
 */
public class RuleTest {

	@Test
	public void aRuleWithoutPlaceholdersLoadsAndMatchesItsLine() throws Exception {
		ProgramRun.start();
		assertTrue(new Rule("PARRY", "The gate parries an attack.", "GATE", null, null).match("The gate parries an attack."));
	}
}
