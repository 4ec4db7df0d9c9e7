package com.miribex.rulesEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miribex.ProgramRun;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.main.MainFrame;
import com.miribex.parser.ActionEnum;
import com.miribex.rules.Rule;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

import utils.Tools;

/**
 * A new rule order set in the Parsing rules screen is the one the next parse and rules.cfg use.
 */
public class UIPanelRulesEditorTest {

	private static final String[] LOG = {
			"[21:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
			"[21:00:04] Mage begins casting Fire has been killed by Goblin.",
			"[21:00:08] Aria hits Goblin with Slash for 50 points of slashing damage."};

	private static boolean anyoneDead(List<Fight> fights) {
		for (Second s : fights.get(0).getSeconds())
			for (String c : s.getCharacters())
				if (s.getCharacterData(c).isDead())
					return true;
		return false;
	}

	private static void move(Container editor, final UIRule rule, final String button) throws Exception {
		final JButton b = ProgramRun.find(editor, JButton.class).stream().filter(j -> button.equals(j.getText())).findFirst().get();
		ProgramRun.onEdt(() -> {
			rule.dispatchEvent(new MouseEvent(rule, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			b.doClick();
		});
	}

	@Test
	public void moveUpChangesTheMatchingRuleOfTheNextParse() throws Exception {
		assertTrue(anyoneDead(ProgramRun.parse(LOG)));

		Container editor = ProgramRun.show(MainFrame.etransition.rule);
		List<UIRule> shown = ProgramRun.find(editor, UIRule.class);
		UIRule ignore = shown.get(shown.size() - 1);
		assertEquals(ActionEnum.IGNORE, ignore.getRule().getAction());
		move(editor, ignore, "UP");

		int n = Rule.rules.size();
		assertEquals(ActionEnum.IGNORE, Rule.rules.get(n - 2).getAction());
		assertEquals(ActionEnum.DEATH, Rule.rules.get(n - 1).getAction());
		String saved = Tools.lireFicher("./rules.cfg");
		assertTrue(saved.indexOf("ACTION=IGNORE") < saved.indexOf("ACTION=DEATH"));
		assertFalse(anyoneDead(ProgramRun.parse(LOG)));

		move(editor, ignore, "DOWN");
		assertEquals(ActionEnum.IGNORE, Rule.rules.get(n - 1).getAction());
		assertTrue(anyoneDead(ProgramRun.parse(LOG)));
	}
}
