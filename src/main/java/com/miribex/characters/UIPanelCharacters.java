/*
 * Shows three grids of character tiles: names configured as raid members, raid members found in
 * the parsed log, and every other name found in the log (mobs). The constructor builds the layout
 * and loads ./raidmembers.cfg into the static sorted name list; setupConfigRaidMember then fills
 * the configured grid, and loadParsedCharacter walks the parser's fights to split names into
 * members and mobs. Dropping a mob tile inside the configured area adds it to the file, and
 * dropping a configured tile outside that area removes it. Either change rewrites the file,
 * reloads the list and rebuilds all three grids. The tile lists are static, so every instance and
 * the static getters share them.
 */
package com.miribex.characters;

import com.jidesoft.utils.SortedList;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.main.MainFrame;
import com.miribex.ui.dnd.GhostComponentAdapterGoBack;
import com.miribex.ui.dnd.GhostDropEvent;
import com.miribex.ui.dnd.GhostDropListener;
import com.miribex.ui.dnd.GhostGlassPane;
import com.miribex.ui.dnd.GhostMotionAdapter;
import com.miribex.ui.scrollbarUI.AerithScrollbarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXPanel;

import utils.Tools;

public class UIPanelCharacters extends JXPanel {
	private JPanel panelMemberConfig;
	private JPanel panelMemberParsed;
	private JScrollPane jspMemberConfig;
	private JPanel internalPanelMemberParsed;
	private JPanel internalPanelMobParsed;
	private JPanel internalPanelMemberConfig;
	private JScrollPane jspMobParsed;
	private JScrollPane jspMemberParsed;
	private JPanel panelMobsParsed;
	
	/**
	 * Each load replaces this list with a new object, so any code holding the old reference keeps
	 * the old names. Entries are upper-cased, and it decides which log names count as members.
	 */
	public static List<String> RaidMemberFromFile;
	/**
	 * These lists are cleared and refilled on each rebuild and hold the tiles currently shown.
	 */
	private static ArrayList<UICharacter> listuiConfigCharacter = new ArrayList<UICharacter>();
	private static ArrayList<UICharacter> listuiParsedMob = new ArrayList<UICharacter>();
	private static ArrayList<UICharacter> listuiParsedCharacter = new ArrayList<UICharacter>();
	private GhostGlassPane glasspane;
	
	/**
	 * initGUI must run before any grid is filled. The config grid stays empty until
	 * setupConfigRaidMember is called.
	 */
	public UIPanelCharacters(GhostGlassPane glass) {
		super();
		this.glasspane = glass;
		initGUI();
		loadConfigRaidMember();
	}
	
	/**
	 * The configured panel sits at row 0 and spans two columns. The parsed-member panel is at
	 * (0,1) and the mob panel at (1,1), each with weight 0.5.
	 */
	private void initGUI() {
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(800, 600));
		{
			panelMobsParsed = new JPanel();
			BorderLayout panelMobsParsedLayout = new BorderLayout();
			panelMobsParsed.setLayout(panelMobsParsedLayout);
			add(panelMobsParsed, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
			{
				jspMobParsed = new JScrollPane();
				jspMobParsed.getVerticalScrollBar().setUI(new AerithScrollbarUI());
				jspMobParsed.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
				jspMobParsed.getVerticalScrollBar().setUnitIncrement(20);
				jspMobParsed.setBorder(BorderFactory.createTitledBorder("Mobs in current log file"));
				
				panelMobsParsed.add(jspMobParsed, BorderLayout.CENTER);
				{
					internalPanelMobParsed = new JPanel();
					internalPanelMobParsed.setLayout(new GridBagLayout());
					jspMobParsed.setViewportView(internalPanelMobParsed);
				}
			}
		}
		{
			panelMemberConfig = new JPanel();
			BorderLayout panelMemberConfigLayout = new BorderLayout();
			panelMemberConfig.setLayout(panelMemberConfigLayout);
			add(panelMemberConfig, new GridBagConstraints(0, 0, 2, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

			jspMemberConfig = new JScrollPane();
			jspMemberConfig.getVerticalScrollBar().setUI(new AerithScrollbarUI());
			jspMemberConfig.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
			jspMemberConfig.getVerticalScrollBar().setUnitIncrement(20);
			jspMemberConfig.setBorder(BorderFactory.createTitledBorder(null, "Raid members configured", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, getFont(), Color.WHITE));
			panelMemberConfig.add(jspMemberConfig, BorderLayout.CENTER);
			{
				internalPanelMemberConfig = new JPanel();
				internalPanelMemberConfig.setLayout(new GridBagLayout());
				jspMemberConfig.setViewportView(internalPanelMemberConfig);
			}
		}
		{
			panelMemberParsed = new JPanel();
			BorderLayout panelMemberParsedLayout = new BorderLayout();
			panelMemberParsed.setLayout(panelMemberParsedLayout);
			add(panelMemberParsed, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
			{
				jspMemberParsed = new JScrollPane();
				jspMemberParsed.getVerticalScrollBar().setUI(new AerithScrollbarUI());
				jspMemberParsed.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
				jspMemberParsed.getVerticalScrollBar().setUnitIncrement(20);
				jspMemberParsed.setBorder(BorderFactory.createTitledBorder("Members in current log file"));
				
				panelMemberParsed.add(jspMemberParsed, BorderLayout.CENTER);
				{
					internalPanelMemberParsed = new JPanel();
					internalPanelMemberParsed.setLayout(new GridBagLayout());
					jspMemberParsed.setViewportView(internalPanelMemberParsed);
				}
			}
		}
		
		// Every panel, scroll pane and viewport is made non-opaque so the parent's painting shows
		// through. The viewports need their own call because they paint their own background.
		setOpaque(false);
		jspMemberConfig.setOpaque(false);
		jspMemberParsed.setOpaque(false);
		jspMobParsed.setOpaque(false);
		internalPanelMemberParsed.setOpaque(false);
		internalPanelMemberConfig.setOpaque(false);
		internalPanelMobParsed.setOpaque(false);
		panelMemberConfig.setOpaque(false);
		panelMemberParsed.setOpaque(false);
		panelMobsParsed.setOpaque(false);
		
		jspMemberConfig.getViewport().setOpaque(false);
		jspMemberParsed.getViewport().setOpaque(false);
		jspMobParsed.getViewport().setOpaque(false);
		
	}
	
	/**
	 * The path is relative to the working directory. A missing file or blank content leaves the
	 * list empty, not null.
	 */
	public static void loadConfigRaidMember() {
		RaidMemberFromFile = new SortedList<String>(new ArrayList<String>(), Tools.getStringComparator());
		File f = new File("./raidmembers.cfg");
		if (f.exists() && f.isFile()){
			String contenu = Tools.lireFicher(f.getAbsolutePath());
			if (contenu != null  && !contenu.trim().equals("")){
				// Lines are split on '\n' only, and split drops trailing empty strings, so a final
				// newline adds no empty name.
				String [] tab = contenu.split("\n");
				for (int i = 0; i < tab.length; i++) {
					if (tab[i] != null){
						RaidMemberFromFile.add(tab[i].toUpperCase());
					}
				}
			}
		}
	}
	
	/**
	 * Tiles fill rows of 8. For example, with 10 names the first 8 go to row 0, columns 0 to 7,
	 * and names 9 and 10 go to row 1, columns 0 and 1. Wrapping is checked before placing a tile,
	 * so x never reaches 8 at placement.
	 */
	public void setupConfigRaidMember() {
		//re-populate the configured members panel
		listuiConfigCharacter.clear();
		internalPanelMemberConfig.removeAll();
		int x = 0, y = 0;
		for (String c : RaidMemberFromFile) {
			if (x == 8) {
				x = 0;
				y++;
			}
			UICharacter uic = new UICharacterWithClass(c);
			listuiConfigCharacter.add(uic);
			internalPanelMemberConfig.add(uic, new GridBagConstraints(x, y, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			// The name given to the adapter comes back as e.getAction() in the drop listener, so
			// it must match the list entry exactly for removal.
			GhostComponentAdapterGoBack componentAdapter = new GhostComponentAdapterGoBack(glasspane, c);
			uic.addMouseListener(componentAdapter);
			///DRAG'N'DROP
			componentAdapter.addGhostDropListener(new dropListenerMemberConfig());
			uic.addMouseMotionListener(new GhostMotionAdapter(glasspane));
			x++;
		}
	}
	
	/**
	 * Names are gathered from every Second of every Fight. Membership is an exact match against
	 * the upper-cased configured names. The contains checks keep each name once in its sorted
	 * list.
	 */
	public void loadParsedCharacter() {
		//parse mobs and members
		listuiParsedCharacter.clear();
		listuiParsedMob.clear();
		//clean display
		internalPanelMemberParsed.removeAll();
		internalPanelMobParsed.removeAll();
		
		List<String> membersparsed = new SortedList<String>(new ArrayList<String>(), Tools.getStringComparator());
		List<String> mobsparsed = new SortedList<String>(new ArrayList<String>(), Tools.getStringComparator());
		for (Fight f : MainFrame.instance.getParser().getFights()) {
			for (Second sec : f.getSeconds()) {
				for (String c : sec.getCharacters()) {
					if (RaidMemberFromFile.contains(c)) {
						if (!membersparsed.contains(c)) {
							membersparsed.add(c);
						}
					} else {
						if (!mobsparsed.contains(c)) {
							mobsparsed.add(c);
						}
					}
				}
			}
		}
		//display
		int x1 = 0, y1 = 0;
		int x2 = 0, y2 = 0;
		for (String member : membersparsed) {
			// Member tiles get no drag listeners; only mob tiles can be dragged from the parsed
			// grids.
			UICharacter uic = new UICharacter(member, UICharacter.eTypeCharacter.memberSession);
			listuiParsedCharacter.add(uic);
			if (x1 == 4) {
				x1 = 0;
				y1++;
			}
			internalPanelMemberParsed.add(uic, new GridBagConstraints(x1, y1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			x1++;
		}
		for (String mob : mobsparsed) {
			UICharacter uic = new UICharacter(mob, UICharacter.eTypeCharacter.mob);
			listuiParsedMob.add(uic);
			if (x2 == 4){
				x2 = 0;
				y2++;
			}
			internalPanelMobParsed.add(uic, new GridBagConstraints(x2, y2, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			GhostComponentAdapterGoBack componentAdapter = new GhostComponentAdapterGoBack(glasspane, mob);
			uic.addMouseListener(componentAdapter);
			///DRAG'N'DROP
			componentAdapter.addGhostDropListener(new dropListenerMobsParsed());
			uic.addMouseMotionListener(new GhostMotionAdapter(glasspane));
			x2++;
		}
		// The grids are laid out and drawn again, as they change while the screen shows.
		revalidate();
		repaint();
	}
	
	/**
	 * Converts the screen drop point into the configured scroll pane's coordinates. A drop inside
	 * that pane returns false, and the tile goes back. A drop anywhere else removes the member and
	 * returns true.
	 */
	public class dropListenerMemberConfig implements GhostDropListener {
		public boolean ghostDropped(GhostDropEvent e) {
			Point screenpoint = e.getDropLocation();
			// The point is cloned because convertPointFromScreen changes the point passed to it in
			// place.
			Point jspPoint = (Point) screenpoint.clone();
			SwingUtilities.convertPointFromScreen(jspPoint, jspMemberConfig);
			if (jspMemberConfig.contains(jspPoint)) {
				return false;
			} 
			removePermanentMember(e.getAction());
			return true;
		}
	}
	
	public class dropListenerMobsParsed implements GhostDropListener {
		public boolean ghostDropped(GhostDropEvent e) {
			Point screenpoint = e.getDropLocation();
			Point jspPoint = (Point) screenpoint.clone();
			SwingUtilities.convertPointFromScreen(jspPoint, jspMemberParsed);
			// A fresh clone of the screen point is converted, so the test uses the configured
			// pane's coordinates.
			jspPoint = (Point) screenpoint.clone();
			SwingUtilities.convertPointFromScreen(jspPoint, jspMemberConfig);
			if (jspMemberConfig.contains(jspPoint)) {
				addPermanentMember(e.getAction());
				return true;
			} 
			return false;
		}
	}

	/**
	 * Returns names from the last loadParsedCharacter call, or an empty list before the first
	 * call.
	 */
	public static ArrayList<String> getParsedMembers() {
		ArrayList<String> res = new ArrayList<String>();
		for (UICharacter uic : listuiParsedCharacter) {
			res.add(uic.getCharacterName());
		}
		return res;
	}
	
	public static ArrayList<String> getParsedMobs() {
		ArrayList<String> res = new ArrayList<String>();
		for (UICharacter uic : listuiParsedMob) {
			res.add(uic.getCharacterName());
		}
		return res;
	}
	
	/**
	 * Writes all current names, one per line, then the new member with no trailing newline,
	 * replacing the file. The three calls must run in this order: reload the upper-cased sorted
	 * list, rebuild the configured grid, then re-split the parsed names so the new member moves
	 * from mobs to members. On an IOException the exception goes to Tools.gestionException, and
	 * the grids are not rebuilt.
	 */
	private void addPermanentMember(String member) {
		StringBuilder s = new StringBuilder();
		for (String name : RaidMemberFromFile) {
			s.append(name);
			s.append('\n');
		}
		s.append(member);
		File f = new File("./raidmembers.cfg");
		try {
			// FileWriter truncates the existing file. The finally block closes it even if the
			// write fails.
			FileWriter fw = new FileWriter(f);
			try {
				fw.write(s.toString());
			} finally {
				fw.close();
			}
			loadConfigRaidMember();
			setupConfigRaidMember();
			loadParsedCharacter();
		} catch (IOException e) {
			Tools.gestionException(this, e, true);
		}
	}
	
	/**
	 * Rewrites the file with every name except exact matches of member, then reloads and rebuilds
	 * in the same order as addPermanentMember. A name not in the list leaves the content
	 * unchanged.
	 */
	private void removePermanentMember(String member) {
		StringBuilder s = new StringBuilder();
		for (String name : RaidMemberFromFile) {
			if (!name.equals(member)) {
				s.append(name);
				s.append('\n');
			}
		}
		File f = new File("./raidmembers.cfg");
		try {
			FileWriter fw = new FileWriter(f);
			try {
				fw.write(s.toString());
			} finally {
				fw.close();
			}
			loadConfigRaidMember();
			setupConfigRaidMember();
			loadParsedCharacter();
		} catch (IOException e) {
			Tools.gestionException(this, e, true);
		}
	}
}
