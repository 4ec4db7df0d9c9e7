/*
 * Checks that the order of Rule.rules decides which rule matches a line, and that the editor's
 * moves, adds and removals change both that static list and rules.cfg. LOG's middle line can be
 * read both as a casting line and as a death line. With the shipped order, where DEATH comes just
 * before the last rule IGNORE, someone dies; once IGNORE is moved above DEATH, nobody does. Each
 * test puts the rules back as a user would, because Rule.rules is shared with the other tests.
 */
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

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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

	/**
	 * Only the first fight is scanned; it returns at the first dead character found.
	 */
	private static boolean anyoneDead(List<Fight> fights) {
		for (Second s : fights.get(0).getSeconds())
			for (String c : s.getCharacters())
				if (s.getCharacterData(c).isDead())
					return true;
		return false;
	}

	/**
	 * Matches the exact button text; get() throws if no such button is shown.
	 */
	private static JButton button(Container editor, String text) {
		return ProgramRun.find(editor, JButton.class).stream().filter(j -> text.equals(j.getText())).findFirst().get();
	}

	/**
	 * The press selects the rule and the click then moves the selected rule.
	 */
	private static void move(Container editor, final UIRule rule, final String button) throws Exception {
		final JButton b = button(editor, button);
		ProgramRun.onEdt(() -> {
			rule.dispatchEvent(new MouseEvent(rule, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			b.doClick();
		});
	}

	/** A user's next click comes after the editor's half-second animation, which ignores clicks. */
	private static void afterAnimation() throws InterruptedException {
		// 700 ms leaves a margin over the 500 ms animation.
		Thread.sleep(700);
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so a match at the end still counts; "a.b." with
		// part "." splits into 3 pieces, giving 2. quote makes braces such as {FROM} literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void moveUpChangesTheMatchingRuleOfTheNextParse() throws Exception {
		assertTrue(anyoneDead(ProgramRun.parse(LOG)));

		Container editor = ProgramRun.show(MainFrame.etransition.rule);
		List<UIRule> shown = ProgramRun.find(editor, UIRule.class);
		// The editor shows the rules in list order, so the last UIRule is the IGNORE rule.
		UIRule ignore = shown.get(shown.size() - 1);
		assertEquals(ActionEnum.IGNORE, ignore.getRule().getAction());
		move(editor, ignore, "UP");

		int n = Rule.rules.size();
		assertEquals(ActionEnum.IGNORE, Rule.rules.get(n - 2).getAction());
		assertEquals(ActionEnum.DEATH, Rule.rules.get(n - 1).getAction());
		String saved = Tools.lireFicher("./rules.cfg");
		// The saved file follows the new order.
		assertTrue(saved.indexOf("ACTION=IGNORE") < saved.indexOf("ACTION=DEATH"));
		assertFalse(anyoneDead(ProgramRun.parse(LOG)));

		// Moving the rule back down restores the shipped order for the other tests.
		move(editor, ignore, "DOWN");
		assertEquals(ActionEnum.IGNORE, Rule.rules.get(n - 1).getAction());
		assertTrue(anyoneDead(ProgramRun.parse(LOG)));
	}

	@Test
	public void aRuleMadeInTheAddFormIsAddedOnce() throws Exception {
		final Container editor = ProgramRun.show(MainFrame.etransition.rule);
		final int n = Rule.rules.size();
		final String pattern = "{FROM} shouts at {TO}.";
		ProgramRun.onEdt(() -> button(editor, "ADD").doClick());
		ProgramRun.waitFor("the add form", () -> !ProgramRun.find(editor, UIPanelAddRule.class).isEmpty());
		final UIPanelAddRule form = ProgramRun.find(editor, UIPanelAddRule.class).get(0);
		// The form's half-second animation has to finish before its fields and buttons take input.
		afterAnimation();
		ProgramRun.onEdt(() -> {
			ProgramRun.find(form, TextFieldWithPositionGiver.class).get(0).setText(pattern);
			button(form, "OK").doClick();
		});
		// The form is hidden, not removed, so the second ADD shows the same instance again.
		ProgramRun.waitFor("the add form to close", () -> !form.isVisible());
		afterAnimation();
		ProgramRun.onEdt(() -> button(editor, "ADD").doClick());
		ProgramRun.waitFor("the add form", form::isVisible);

		// Reopening the form must not add the rule a second time, either to the list or to the
		// file.
		assertEquals(n + 1, Rule.rules.size());
		assertEquals(pattern, Rule.rules.get(n).getInternalPattern());
		assertEquals(1, count(Tools.lireFicher("./rules.cfg"), pattern));

		// The new rule dragged with the right button onto the gap above the first rule goes first.
		ProgramRun.onEdt(() -> button(form, "Cancel").doClick());
		final UIRule added = ProgramRun.find(editor, UIRule.class).get(n);
		// The first child of the rules' parent is the gap above the first rule.
		final Component gapAbove = ProgramRun.find(editor, UIRule.class).get(0).getParent().getComponent(0);
		ProgramRun.onEdt(() -> {
			// The drop point is taken at the middle of the gap and converted from the gap's
			// coordinates to the added rule's coordinates, because the release event's x and y are
			// relative to its source.
			Point drop = new Point(5, gapAbove.getHeight() / 2);
			SwingUtilities.convertPointToScreen(drop, gapAbove);
			SwingUtilities.convertPointFromScreen(drop, added);
			added.dispatchEvent(new MouseEvent(added, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON3));
			added.dispatchEvent(new MouseEvent(added, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, drop.x, drop.y, 1, false, MouseEvent.BUTTON3));
		});
		assertEquals(pattern, Rule.rules.get(0).getInternalPattern());
		String saved = Tools.lireFicher("./rules.cfg");
		// The first PATTERN= entry in the file is now the new rule's.
		assertEquals(saved.indexOf("PATTERN="), saved.indexOf("PATTERN=" + pattern));

		// The rule is removed as a user does, so the other tests find the shipped rules.
		ProgramRun.onEdt(() -> added.dispatchEvent(new MouseEvent(added, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		// The confirmation dialog is modal, so the click is queued rather than run and waited for;
		// answer then replies Yes.
		SwingUtilities.invokeLater(() -> button(editor, "REMOVE").doClick());
		ProgramRun.answer(JOptionPane.YES_OPTION);
		// The removal is polled because it happens after the dialog closes.
		ProgramRun.waitFor("the rule's removal", () -> Rule.rules.size() == n);
	}
}
