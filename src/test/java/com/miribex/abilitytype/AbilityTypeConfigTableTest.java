package com.miribex.abilitytype;

import static org.junit.Assert.assertEquals;

import com.miribex.ProgramRun;
import com.miribex.data.Fight;
import com.miribex.data.action.Damage;
import com.miribex.main.MainFrame;

import java.util.List;

import org.junit.Test;

/**
 * Rows added in the Ability/Type screen on two visits are both kept, and the next parse gives a
 * hit of no type the type of its ability.
 */
public class AbilityTypeConfigTableTest {

	private static String typeOf(Fight f, java.sql.Timestamp t, String from) {
		return Damage.typesDamages.get(f.getSecond(t).getCharacterData(from).getDamagesOut().get(0).getType());
	}

	@Test
	public void twoVisitsKeepBothRowsAndTheParseUsesThem() throws Exception {
		ProgramRun.addRow(MainFrame.etransition.abilityType, AbilityTypeConfigTable.class, "Poison Cloud.*", "Poison");
		ProgramRun.addRow(MainFrame.etransition.abilityType, AbilityTypeConfigTable.class, "Venom.*", "Disease");

		List<Fight> fights = ProgramRun.parse(
				"[23:00:00] Aria's Poison Cloud III hurts Goblin for 30 damage over time.",
				"[23:00:06] Aria's Venom Strike hurts Goblin for 20 damage over time.");
		Fight f = fights.get(0);
		assertEquals("Poison", typeOf(f, f.getBegin(), "ARIA"));
		assertEquals("Disease", typeOf(f, f.getEnd(), "ARIA"));
	}
}
