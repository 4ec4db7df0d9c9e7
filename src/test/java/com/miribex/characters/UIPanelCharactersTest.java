package com.miribex.characters;

import static org.junit.Assert.assertEquals;

import com.miribex.ProgramRun;
import com.miribex.data.Fight;
import com.miribex.main.MainFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Test;

import utils.Tools;

/**
 * Mobs dragged into the Members screen's configured members go to raidmembers.cfg, a class or a
 * pet's master given there to characterClass.cfg; the next parse counts members as members and a
 * pet's hits as its master's. A member dragged out leaves raidmembers.cfg.
 */
public class UIPanelCharactersTest {

	private static final String[] LOG = {"[19:00:00] Aria hits Goblin with Slash for 100 points of slashing damage.",
			"[19:00:08] Pip hits Goblin with Bite for 20 points of piercing damage."};

	/** The first showing component of the type that passes the test, once the program shows one. */
	private static <T extends Component> T showing(Class<T> type, Predicate<T> test) throws Exception {
		Supplier<Optional<T>> first = () -> Arrays.stream(Window.getWindows()).flatMap(w -> ProgramRun.find(w, type).stream())
				.filter(c -> c.isShowing() && test.test(c)).findFirst();
		ProgramRun.waitFor("a " + type.getSimpleName(), () -> first.get().isPresent());
		return first.get().get();
	}

	private static JScrollPane pane(String title) throws Exception {
		return showing(JScrollPane.class, p -> p.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) p.getBorder()).getTitle()));
	}

	/** Presses on the box and releases over the pane's centre, as AWT gives the box a user's drag. */
	private static void drag(final UICharacter box, final JScrollPane over) throws Exception {
		ProgramRun.onEdt(() -> {
			Point drop = new Point(over.getWidth() / 2, over.getHeight() / 2);
			SwingUtilities.convertPointToScreen(drop, over);
			SwingUtilities.convertPointFromScreen(drop, box);
			box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, drop.x, drop.y, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Right-clicks the member's box and picks the class in its menu, leaving the event thread free for a question. */
	private static void chooseClass(final UICharacter member, final String adventureClass) throws Exception {
		ProgramRun.onEdt(() -> member.dispatchEvent(new MouseEvent(member, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		final JRadioButtonMenuItem item = showing(JRadioButtonMenuItem.class, i -> adventureClass.equals(i.getText()));
		SwingUtilities.invokeLater(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
	}

	/** The program goes back to no members, classes or pets, as the other tests expect. */
	@After
	public void backToNoMembers() throws Exception {
		for (String name : new String[] {"raidmembers.cfg", "characterClass.cfg"})
			new File(name).delete();
		UIPanelCharacters.loadConfigRaidMember();
		AdventureClass.pets.remove("PIP");
		AdventureClass.characterClass.keySet().removeAll(Arrays.asList("ARIA", "PIP"));
		ProgramRun.show(MainFrame.etransition.lobby);
	}

	@Test
	public void membersClassesAndPetsAreSavedAndUsedByTheNextParse() throws Exception {
		ProgramRun.parse(LOG);
		ProgramRun.show(MainFrame.etransition.member);
		drag(showing(UICharacter.class, c -> "ARIA".equals(c.getCharacterName())), pane("Raid members configured"));
		drag(showing(UICharacter.class, c -> "PIP".equals(c.getCharacterName())), pane("Raid members configured"));
		assertEquals(Arrays.asList("ARIA", "PIP"), Arrays.asList(Tools.lireFicher("./raidmembers.cfg").split("\n")));

		chooseClass(showing(UICharacterWithClass.class, c -> "ARIA".equals(c.getCharacterName())), "Warrior");
		chooseClass(showing(UICharacterWithClass.class, c -> "PIP".equals(c.getCharacterName())), "Pet");
		final JOptionPane question = showing(JOptionPane.class, q -> "Pet of ?".equals(q.getMessage()));
		ProgramRun.onEdt(() -> {
			ProgramRun.find(question, JTextField.class).get(0).setText("Aria");
			ProgramRun.find(question, JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
		});
		ProgramRun.waitFor("the class and the pet's master in characterClass.cfg", () -> Tools.lireFicher("./characterClass.cfg").contains("ARIA:Warrior")
				&& Tools.lireFicher("./characterClass.cfg").contains("PIP:pet of ARIA"));

		Fight f = ProgramRun.parse(LOG).get(0);
		ProgramRun.show(MainFrame.etransition.member);
		assertEquals(Arrays.asList("ARIA"), UIPanelCharacters.getParsedMembers());
		assertEquals(Arrays.asList("GOBLIN"), UIPanelCharacters.getParsedMobs());
		assertEquals(20, f.getSecond(f.getEnd()).getCharacterData("ARIA").getDamagesOut().get(0).getPoint());

		drag(showing(UICharacterWithClass.class, c -> "ARIA".equals(c.getCharacterName())), pane("Mobs in current log file"));
		assertEquals(Arrays.asList("PIP"), Arrays.asList(Tools.lireFicher("./raidmembers.cfg").split("\n")));
	}
}
