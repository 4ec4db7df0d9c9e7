package com.miribex.unknownCharConfig;

import static org.junit.Assert.assertEquals;

import com.miribex.ProgramRun;
import com.miribex.data.Fight;
import com.miribex.main.MainFrame;

import java.util.List;

import org.junit.Test;

/**
 * Rows added in the Unknown character config screen on two visits are both kept, and the next
 * parse gives an "unknown character" line's damage to the configured character.
 */
public class UnknownCharConfigTableTest {

	@Test
	public void twoVisitsKeepBothRowsAndTheParseUsesThem() throws Exception {
		ProgramRun.addRow(MainFrame.etransition.unknownChar, UnknownCharConfigTable.class, "Fireball.*", "Mage");
		ProgramRun.addRow(MainFrame.etransition.unknownChar, UnknownCharConfigTable.class, "Frost.*", "Rogue");

		List<Fight> fights = ProgramRun.parse(
				"[22:00:00] Unknown character hits Goblin with Fireball II for 100 points of fire damage.",
				"[22:00:06] Unknown character hits Goblin with Frost Blade for 50 points of cold damage.");
		Fight f = fights.get(0);
		assertEquals(100, f.getSecond(f.getBegin()).getCharacterData("MAGE").getDamagesOut().get(0).getPoint());
		assertEquals(50, f.getSecond(f.getEnd()).getCharacterData("ROGUE").getDamagesOut().get(0).getPoint());
	}
}
