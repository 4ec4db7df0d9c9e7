/*
 * Edits and stores the mapping from ability regular expressions to a single display character.
 * loadUnknownCharConfig reads the config file into a static sorted map. fillTable copies that map
 * into the editable table, and getCharacter returns the character of the first pattern that fully
 * matches an ability name. Table edits are written back to the same file by
 * UnknownCharConfigTable, which then reloads the map. Until the map is loaded it is empty, so
 * fillTable shows no rows and getCharacter returns null.
 */
package com.miribex.unknownCharConfig;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.config.Config;
import com.miribex.ui.morphing.AddButton;
import com.miribex.ui.morphing.RemoveButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXPanel;

import utils.Tools;

public class UIPanelUnknownCharConfig extends JXPanel 
{
	/**
	 * Static, so every panel and the static lookups share it; a TreeMap keeps patterns in sorted
	 * key order, which fixes both the table's row order and the order getCharacter tries them.
	 */
	private static Map<String, String> mapAbilityCharacter = new TreeMap<String, String>();
	private DefaultOverlayable tableOverlayed;
	private UnknownCharConfigTable table;
	private JPanel rightPanel;
	
	public UIPanelUnknownCharConfig() {
		initGUI();
	}
	
	private void initGUI()
	{
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		
		JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
		info.setToolTipText("<html>Dont forgot to use Regular Expression<br>" +
							"in you ability pattern to include<br>" +
							"the ability in it's different levels<br>" +
							"For exemple:<br>" +
							"Bosrid's Gift [IVX]*<br>" +
							"Right click to add or remove a row</html>");
		
		ActionListener AddLine = new ActionListener() {public void actionPerformed(ActionEvent e) {addButtonActionPerformed();}};
		ActionListener removeLine = new ActionListener() {public void actionPerformed(ActionEvent e) {removeButtonActionPerformed();}};
		
		table = new UnknownCharConfigTable(AddLine, removeLine)
		{
			// Repaints the overlay after each table repaint so the info icon stays drawn over the
			// table.
			@Override
			public void repaint(long tm, int x, int y, int width, int height) {
				super.repaint(tm, x, y, width, height);
				OverlayableUtils.repaintOverlayable(this);
			}
		};
		
		tableOverlayed = new DefaultOverlayable(table, info, SwingConstants.NORTH_EAST);
		tableOverlayed.setOpaque(false);
		
		this.add(tableOverlayed, BorderLayout.CENTER);

		// Empty labels serve as padding on the north, south and west edges.
		this.add(getVGlue(), BorderLayout.NORTH);

		this.add(getVGlue(), BorderLayout.SOUTH);

		this.add(getHGlue(), BorderLayout.WEST);

		rightPanel = new JPanel();
		rightPanel.setPreferredSize(new Dimension(150, 300));
		rightPanel.setOpaque(false);
		this.add(rightPanel, BorderLayout.EAST);
		// Four rows of glue, Add, Remove and glue keep the two buttons in the middle of the
		// column.
		rightPanel.setLayout(new GridLayout(4, 1));
		rightPanel.add(getVGlue());
		
		AddButton ab = new AddButton("Add");
		ab.addActionListener(AddLine);
		rightPanel.add(ab);
		
		RemoveButton rb = new RemoveButton("Remove");
		rb.addActionListener(removeLine);
		rightPanel.add(rb);
		
		rightPanel.add(getVGlue());
	}
	
	public void fillTable()
	{
		// tableChanged returns early while initializing is set, so adding these rows does not
		// rewrite the file or reload the map this loop is iterating.
		table.setInitializing(true);
		table.clear();
		for (String ability: mapAbilityCharacter.keySet()) 
		{
			table.addLine(ability, mapAbilityCharacter.get(ability));
		}
		table.setInitializing(false);
	}
	
	/**
	 * Charge le fichier unknwonCharacter.cfg situé dans le répertoire du programme
	 */
	public static void loadUnknownCharConfig()
	{
		// Cleared first, so a missing or unreadable file leaves the map empty or holding only the
		// lines read before the failure.
		mapAbilityCharacter.clear();
		File f = new File("./unknwonCharacter.cfg");
		try (FileReader fr = new FileReader(f); BufferedReader in = new BufferedReader(fr)) {
			String line;
			while((line=in.readLine())!=null)
			{
				if(line.trim().equals(""))
				{
					continue;
				}
				// The character follows the last "=", so an ability pattern may hold one. A line
				// without one names no character and is skipped.
				int separator = line.lastIndexOf('=');
				if(separator == -1)
				{
					continue;
				}
				// For example "a=b=X" gives ability "a=b" and character "X".
				String ability = line.substring(0, separator);
				String character;
				if(Config.ALWAYS_CAPITAL_LETTER_CHARACTER)
				{
					character = line.substring(separator + 1).toUpperCase();
				}
				else
				{
					character = line.substring(separator + 1);
				}
				// Both parts are trimmed, so keys that differ only in surrounding spaces collapse
				// into one and the later line wins.
				mapAbilityCharacter.put(ability.trim(), character.trim());
			}
		} 
		catch (Exception e) 
		{
			Tools.gestionException(null, e, true);
		}
	}

	/**
	 * Renvoie le caractère du premier motif d'abilité qui correspond, ou null
	 */
	public static String getCharacter(String _ability)
	{
		String res = null;
		// Patterns are tried in sorted order and must match the whole name: "Bosrid's Gift [IVX]*"
		// matches "Bosrid's Gift IV" but not "Bosrid's Gift IV+". An invalid pattern makes
		// Pattern.matches throw PatternSyntaxException.
		for (String ability: mapAbilityCharacter.keySet()) 
		{
			if(Pattern.matches(ability, _ability))
			{
				res = mapAbilityCharacter.get(ability);
				break;
			}
		}
		return res;
	}

	private Component getVGlue() {
		JLabel l = new JLabel("<html><br><br><br><br><br></html>");
		l.setOpaque(false);
		return l;
	}

	private Component getHGlue() {

		JLabel l = new JLabel("          ");
		l.setOpaque(false);
		return l;
	}
	
	private void removeButtonActionPerformed() {
		if (table.getTable().getSelectedRows().length > 0) {
			int first = table.getTable().getSelectedRows()[0];
			for (int selectedRow : table.getTable().getSelectedRows()) {
				table.removeLine(first);
			}
		}
		
		for (int selectedRow : table.getTable().getSelectedRows()) {
			table.removeLine(selectedRow);
		}
	}

	private void addButtonActionPerformed() {
		table.addLine();
	}
}
