/*
 * Checks that starting the program loads one rule per ActionEnum value, and that a parse of a
 * ten-line log splits it into two fights whose per-character points add up as expected. The point
 * totals come from total, which walks every Second of a Fight and sums whatever a Points lambda
 * reads from each CharacterData. The second test switches the static Config.DEBUG on for one
 * parse, then reads the rule-match counts from the statistics table and closes its window.
 */
package com.miribex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miribex.ProgramRun;
import com.miribex.config.Config;
import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.Damage;
import com.miribex.rules.Rule;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

/**
 * The start loads the shipped rules, and a parse of a small log gives its fights and totals.
 */
public class ParserTest {

	/** The sum of one kind of points over every second of a fight. */
	private interface Points {
		/**
		 * Gives the points one character has within a single second; the lambdas read null lists
		 * as 0.
		 */
		int of(CharacterData cd);
	}

	/**
	 * Only seconds that list the character are summed, so seconds where the character did nothing
	 * add nothing.
	 */
	private static int total(Fight f, String character, Points p) {
		int sum = 0;
		for (Second s : f.getSeconds())
			if (s.getCharacters().contains(character))
				sum += p.of(s.getCharacterData(character));
		return sum;
	}

	/**
	 * A null damage list means no outgoing damage in that second and counts as 0.
	 */
	private static int damageOut(CharacterData cd) {
		int sum = 0;
		if (cd.getDamagesOut() != null)
			for (Damage d : cd.getDamagesOut())
				sum += d.getPoint();
		return sum;
	}

	@Test
	public void parsesTwoFightsWithTheShippedRules() throws Exception {
		ProgramRun.start();
		// Each ActionEnum value has exactly one shipped rule.
		assertEquals(ActionEnum.values().length, Rule.rules.size());

		// The gap after 20:00:08 separates two fights: the first runs 20:00:00 to 20:00:08
		// (duration 8) and the second runs 20:01:00 to 20:01:07 (duration 7).
		List<Fight> fights = ProgramRun.parse(
				"[20:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
				"[20:00:02] Aria scores a critical hit for 250 damage.",
				"[20:00:02] Aria hits Goblin with Slash for 250 points of slashing damage.",
				"[20:00:03] Goblin tries to hit Aria but misses.",
				"[20:00:05] Bren heals Aria with Mend for 80 health.",
				"[20:00:06] Bren begins casting Mend.",
				"[20:00:08] Aria hits Goblin with Slash for 50 points of slashing damage.",
				"[20:00:08] Goblin has been killed by Aria.",
				"[20:01:00] Bren hits Wolf with Bolt for 300 points of fire damage.",
				"[20:01:07] Wolf hits Bren with Bite for 40 points of piercing damage.");

		assertEquals(2, fights.size());
		Fight first = fights.get(0);
		assertEquals(8, first.getDuration());
		// 100 + 250 + 50 = 400; the critical-hit line adds no damage of its own, otherwise the
		// total would be 650.
		assertEquals(400, total(first, "ARIA", ParserTest::damageOut));
		// Only get(0) is read, since each second here holds at most one critical or heal entry.
		assertEquals(250, total(first, "ARIA", cd -> cd.getCriticsDamage() == null ? 0 : cd.getCriticsDamage().get(0).getPoint()));
		assertEquals(1, total(first, "GOBLIN", cd -> cd.getMissOut() == null ? 0 : cd.getMissOut().getPoint()));
		assertEquals(1, total(first, "ARIA", cd -> cd.getMissIn() == null ? 0 : cd.getMissIn().getPoint()));
		assertEquals(80, total(first, "ARIA", cd -> cd.getHealsIn() == null ? 0 : cd.getHealsIn().get(0).getPoint()));
		// 1 means Goblin is marked dead in only one second.
		assertEquals(1, total(first, "GOBLIN", cd -> cd.isDead() ? 1 : 0));
		// The first second's first outgoing damage is the 100-point Slash, whose type maps to
		// "Slashing".
		Damage slash = first.getSeconds().iterator().next().getCharacterData("ARIA").getDamagesOut().get(0);
		assertEquals("Slashing", Damage.typesDamages.get(slash.getType()));

		Fight second = fights.get(1);
		assertEquals(7, second.getDuration());
		assertEquals(300, total(second, "BREN", ParserTest::damageOut));
		assertEquals(40, total(second, "WOLF", ParserTest::damageOut));
		assertTrue(second.getCharacters().contains("WOLF"));
		// The second fight holds no second at the first fight's start time.
		assertNull(second.getSecond(first.getBegin()));

		// A parse of no lines gives no fights.
		assertTrue("an empty file ends its parse", ProgramRun.parse().isEmpty());
	}

	@Test
	public void debugStatisticsCountEachRulesMatches() throws Exception {
		ProgramRun.start();
		// DEBUG is static, so the finally resets it and later parses in the same JVM run without
		// statistics.
		Config.DEBUG = true;
		try {
			ProgramRun.parse(
					"[22:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
					"[22:00:01] Aria hits Goblin with Slash for 100 points of slashing damage.",
					"[22:00:02] Aria hits Goblin with Slash for 100 points of slashing damage.",
					"[22:00:03] Goblin parries an attack.");
		} finally {
			Config.DEBUG = false;
		}
		// The statistics window: the count, position and pattern of each rule that matched.
		Map<String, Object> counts = new HashMap<String, Object>();
		// The statistics window is found among the showing frames by its table: three columns, the
		// third named "Rules". Column 0 holds the count and column 2 the pattern.
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing())
				for (JXTable t : ProgramRun.find(w, JXTable.class))
					if (t.getModel().getColumnCount() == 3 && "Rules".equals(t.getModel().getColumnName(2))) {
						TableModel m = t.getModel();
						for (int row = 0; row < m.getRowCount(); row++)
							counts.put((String) m.getValueAt(row, 2), m.getValueAt(row, 0));
						// Disposed here so the window does not stay open.
						w.dispose();
					}
		// Only two rules matched: the one for the three hit lines and the one for the parry line.
		assertEquals(2, counts.size());
		for (Rule r : Rule.rules)
			if (r.getAction() == ActionEnum.HIT)
				assertEquals(3, counts.get(r.getInternalPattern()));
			else if (r.getAction() == ActionEnum.PARRY)
				assertEquals(1, counts.get(r.getInternalPattern()));
	}
}
