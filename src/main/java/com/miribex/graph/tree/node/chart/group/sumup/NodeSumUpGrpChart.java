/*
 * Builds a summary table over a list of fights, with one row per group member or one row per
 * fight, plus a "Total" row. getChartPanel calls getAbstractTable, which asks getDataForTable to
 * scan every second of every fight. That scan feeds each member's damage, heal, death, miss and
 * critical figures into lineAbstractTableData rows through getLine, then derives durations and
 * per-second rates. The rows are written into the table model column by column, and a right-click
 * popup offers saving the table as a PNG or copying it as tab-separated text. The chart kind
 * chosen at construction decides the row key, the first columns and the sort order.
 */
package com.miribex.graph.tree.node.chart.group.sumup;

import com.miribex.characters.AdventureClass;
import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.CriticHeal;
import com.miribex.data.action.Damage;
import com.miribex.data.action.Heal;
import com.miribex.graph.UITitleTable;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.main.MainFrame;
import com.miribex.ui.charts.MyChartPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jfree.ui.ExtensionFileFilter;

import utils.ClipboardUtils;
import utils.Tools;

public class NodeSumUpGrpChart extends NodeChart {

	/**
	 * Selects the row key: abstractTableMember keys rows by character name, and abstractTableFight
	 * keys them by the fight's position in the list.
	 */
	public enum eTypeChart {
		abstractTableMember, // 0
		abstractTableFight; // 1
	}
	
	private eTypeChart typechart;

	public NodeSumUpGrpChart(final eTypeChart typechart, final ArrayList<Fight> fights, final eTypeCharacter type) {
		super(typechart.name(), fights, type);
		this.typechart = typechart;
		// Runs after typechart is assigned, since getNodeDisplayName switches on that field to
		// build the label.
		setUserObject(getNodeDisplayName());
	}

	/**
	 * Both chart kinds produce the same scrollable table, so the returned list always holds that
	 * single component.
	 */
	@Override
	public ArrayList<Component> getChartPanel() {
		JComponent res = null;
		switch (typechart) {
		case abstractTableMember:
		case abstractTableFight:
			res = getAbstractTable();
			break;
		}
		ArrayList<Component> r = new ArrayList<Component>();
		r.add(res);
		return r;
	}
	
	/**
	 * Returns the row stored under key, creating and storing an empty one on first use, so
	 * repeated keys accumulate into one row.
	 */
	public lineAbstractTableData getLine(final String key, final Map<String, lineAbstractTableData> map) {
		lineAbstractTableData res = map.get(key);
		if (res == null) {
			res = new lineAbstractTableData(key);
			map.put(key, res);
		}
		return res;
	}
	
	/**
	 * Each call builds a new table from a fresh scan of the fights, and the popup actions act on
	 * this table instance.
	 */
	private JComponent getAbstractTable() {
		final Map<String, lineAbstractTableData> mapData  = getDataForTable();
		
		// Popup menu
		final JPopupMenu popup = new JPopupMenu();
		final JMenuItem saveItem = new JMenuItem("Save as image");
		final JMenuItem copyITem = new JMenuItem("Copy text in clipboard");
		popup.add(saveItem);
		popup.add(copyITem);
		
		final JScrollPane jsp = new JScrollPane();
		final UITitleTable table = new UITitleTable();
		// listener
		saveItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				saveAs(table);
			}
		});
		
		copyITem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				copyToClipBoard(table);
			}
		});
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) { 
				if (SwingUtilities.isRightMouseButton(e)) {
					// The popup opens at the click position, which is given in the table's own
					// coordinates, scrolled or not.
					popup.show(table
							,
							e.getX(),
							e.getY());

				}
			}
		});
		jsp.setViewportView(table);
		DefaultTableModel dtm = (DefaultTableModel)table.getModel();
		// Headers are added in the same order that tab is filled below; changing one without the
		// other puts values under the wrong header.
		if (typechart == eTypeChart.abstractTableFight) {
			dtm.addColumn("Number");
		} else {
			dtm.addColumn("Character");
			dtm.addColumn("Class");
		}
		dtm.addColumn("Start time");
		dtm.addColumn("End time");
		dtm.addColumn("Duration");
		dtm.addColumn("Death");
		dtm.addColumn("Damages out");
		dtm.addColumn("DPS out");
		dtm.addColumn("Max hit out");
		dtm.addColumn("Accuracy");
		dtm.addColumn("Damages in");
		dtm.addColumn("Max hit in");
		dtm.addColumn("Num hit in");
		dtm.addColumn("Heal out");
		dtm.addColumn("HPS out");
		dtm.addColumn("critic heal %");
		dtm.addColumn("critic out %");
		dtm.addColumn("strikethrough out %");
		final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// mapData is a TreeMap, so rows arrive in key order. For fights this is numeric order with
		// "Total" last; for members it is plain string order, where "Total" falls alphabetically
		// among the names.
		for (final String name : mapData.keySet()) {
			final lineAbstractTableData line = mapData.get(name); 
			Object[] tab = new Object[dtm.getColumnCount()];
			if (typechart == eTypeChart.abstractTableFight) {
				table.getColumnExt(0).setComparator(new NumberFightComparator());
			}
			int cpt = 0;
			// For fight rows the first cell holds the key, which is the fight index or "Total".
			tab[cpt] = line.getCharacter(); cpt++;
			if (typechart == eTypeChart.abstractTableMember) {
				tab[cpt] = AdventureClass.characterClass.get(line.getCharacter()); cpt++;
			}
			tab[cpt] = sdf.format(line.getBegin()); cpt++;
			tab[cpt] = sdf.format(line.getEnd()); cpt++;
			// Duration is stored as an integer number of seconds and is only displayed as hh:mm:ss
			// through this renderer.
			table.getColumn(cpt).setCellRenderer(new rendererDuration());
			tab[cpt] = line.getDuration(); cpt++;
			tab[cpt] = line.getDeath(); cpt++;
			tab[cpt] = line.getDamageOut(); cpt++;
			tab[cpt] = line.getDpsOut(); cpt++;
			tab[cpt] = line.getMaxHitOut(); cpt++;
			tab[cpt] = line.getAccuracy(); cpt++;
			tab[cpt] = line.getDamageIn(); cpt++;
			tab[cpt] = line.getMaxHitIn(); cpt++;
			tab[cpt] = line.getNbHitIn(); cpt++;
			tab[cpt] = line.getHealOut(); cpt++;
			tab[cpt] = line.getHpsOut(); cpt++;
			tab[cpt] = line.getCriticHealPercent(); cpt++;
			tab[cpt] = line.getCritOut(); cpt++;
			// The last cell takes no increment, so cpt ends on the final column index.
			tab[cpt] = line.getStrikethroughPercent();
			dtm.addRow(tab);
		}
		table.setTitle(getTabDisplayName());
		return jsp;
	}
	
	/**
	 * Accumulates totals for each row, then derives the rates. Every counted value is added both
	 * to the member's or fight's own row and to the shared "Total" row.
	 */
	private Map<String, lineAbstractTableData> getDataForTable() {
		Map<String, lineAbstractTableData> mapData;
		if (typechart == eTypeChart.abstractTableFight) {
			mapData = new TreeMap<String, lineAbstractTableData>(new NumberFightComparator());
		} else {
			mapData = new TreeMap<String, lineAbstractTableData>();
		}
		
		// Fight index used as the row key. It counts every fight in the list, so fights with no
		// member leave gaps, e.g. rows "0" and "2" when only fights 0 and 2 include members.
		Integer cpt = 0;
		for (final Fight f : fights) {
			for (final Second sec : f.getSeconds()) {
				for (final String name : sec.getCharacters()) {
					if (isMember(name)) {
						lineAbstractTableData line;
						
						if (typechart == eTypeChart.abstractTableFight) {
							line = getLine(cpt.toString(), mapData);
						} else {
							line = getLine(name, mapData);
						}
						// The row's time span grows to cover each whole fight in which it appears,
						// whichever seconds the character was actually seen in.
						line.presentAtFight(f);
						
						lineAbstractTableData lineTotal = getLine("Total", mapData);
						lineTotal.presentAtFight(f);
						
						final CharacterData cd = sec.getCharacterData(name);
						if (cd != null) {
							if (cd.getDamagesIn() != null) {
								for (final Damage dmg : cd.getDamagesIn()) {
									line.addDamageIn(dmg.getPoint());
									lineTotal.addDamageIn(dmg.getPoint());
								}
							}
							if (cd.getDamagesOut() != null) {
								for (final Damage dmg : cd.getDamagesOut()) {
									line.addDamageOut(dmg.getPoint());
									lineTotal.addDamageOut(dmg.getPoint());
									// Each strikethrough hit adds one to the count, on top of the
									// damage already added above.
									if (dmg.isStrikethrough()) {
										line.addStrikethroughOut(1);
										lineTotal.addStrikethroughOut(1);
									}
								}
							}
							if (cd.getHealsOut() != null) {
								for (final Heal heal : cd.getHealsOut()) {
									line.addHealOut(heal.getPoint());
									lineTotal.addHealOut(heal.getPoint());
								}
							}
							if (cd.isDead()) {
								line.addDeath();
								lineTotal.addDeath();
							}
							if (cd.getMissOut() != null) {
								line.addMissOut(cd.getMissOut().getPoint());
								lineTotal.addMissOut(cd.getMissOut().getPoint());
							}
							if (cd.getCriticsDamage() != null) {
								// Critical damage adds the size of that second's list, not its
								// points.
								line.addCritOut(cd.getCriticsDamage().size());
								lineTotal.addCritOut(cd.getCriticsDamage().size());
							}
							if (cd.getCriticsHeal() != null) {
								for (final CriticHeal ch : cd.getCriticsHeal()) {
									// Only critical heals that land on a group member are counted.
									if (isMember(ch.getTo())) {
										line.addCriticHeal(1);
										lineTotal.addCriticHeal(1);
									}
								}
							}
						}
					}
				}
			}
			cpt ++;
		}
				
		// computeDuration must run first, because the three rate methods divide by the duration it
		// sets, and it never leaves that duration at zero.
		for (final String name : mapData.keySet()) {
			final lineAbstractTableData line = mapData.get(name);
			line.computeDuration();
			line.computeHPSOut();
			line.computeDpsIn();
			line.computeDpsOut();
		}
		
		return mapData;
	}

	/**
	 * Appends the suffix for the chart kind to the parent's label, e.g. the parent's name followed
	 * by "Abstract/Fight".
	 */
	@Override
	public String getNodeDisplayName() {
		String res = null;
		
		switch(typechart) {
		case abstractTableMember:
			res = "Abstract/Member"; break;
		case abstractTableFight:
			res = "Abstract/Fight"; break;
		}
		
		return super.getNodeDisplayName() + res;
	}

	/**
	 * The file chooser is a static field on MyChartPanel, created once in the saved directory, so
	 * every chart shares it and its last location.
	 */
	private void saveAs(final JTable table) {
		if (MyChartPanel.fileChooser == null) {
			MyChartPanel.fileChooser = new JFileChooser(MainFrame.parserProperties.getProperty("com.miribex.parser.save.directory"));
			final ExtensionFileFilter filter = new ExtensionFileFilter("PNG_Image_Files", ".png");
			MyChartPanel.fileChooser.addChoosableFileFilter(filter);
		}
		final int option = MyChartPanel.fileChooser.showSaveDialog(table);
		if (option == JFileChooser.APPROVE_OPTION) {
			// The chosen folder is written back to the same property, which sets the starting
			// directory for the next dialog.
			Tools.saveProperty("com.miribex.parser.save.directory", MyChartPanel.fileChooser.getSelectedFile().getParent());
			String filename = MyChartPanel.fileChooser.getSelectedFile().getPath();
			// A missing extension is appended, so "fight" becomes "fight.png" while "fight.png"
			// stays unchanged.
			if (!filename.endsWith(".png")) {
				filename += ".png";
			}
			Tools.saveTableAsPNG(table, filename);
		}
	}
	
    /**
     * Copies the header row and then each data row as tab-separated lines, removing each line's
     * trailing tab before the newline. Cells come from getValueAt, so Duration is copied as raw
     * seconds rather than the hh:mm:ss shown on screen.
     */
    private void copyToClipBoard(final JTable table) {
    	final StringBuffer buff = new StringBuffer();
    	
    	for (int i = 0; i < table.getColumnCount(); i++) {
    		buff.append(table.getColumnName(i));
    		buff.append("\t");
		}
    	buff.deleteCharAt(buff.length()-1);
    	buff.append("\n");
    	
    	for (int i = 0; i < table.getRowCount(); i++) {
    		for (int j = 0; j < table.getColumnCount(); j++) {
				buff.append(table.getValueAt(i, j));
				buff.append("\t");
			}
    		buff.deleteCharAt(buff.length()-1);
    		buff.append("\n");
		}
    	
		ClipboardUtils.setContents(buff.toString(), null);
    }
	
    /**
     * Orders keys as integers, so "2" sorts before "10". If either key is not a number, the keys
     * are compared as text, so "Total" sorts after every number.
     */
    public static class NumberFightComparator implements Comparator {
		@Override
		public int compare(final Object o1, final Object o2) {
			try {
				return Integer.valueOf(o1.toString()).compareTo(Integer.valueOf(o2.toString()));
			} catch (Exception e) {
				return o1.toString().compareTo(o2.toString());
			}
		}
	}
    
    /**
     * Shows an integer number of seconds as hh:mm:ss, padding each part below 10 with a zero; e.g.
     * 3725 gives hour 1, min 2, sec 5 and the text "01:02:05".
     */
    private class rendererDuration extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			final JLabel res = (JLabel) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			
			int duration = (Integer) value;
			int hour = duration / 3600;
			duration -= hour * 3600;
			int min = duration / 60;
			duration -= min * 60;
			int sec = duration;
			StringBuilder sb = new StringBuilder();
			if (hour < 10) {
				sb.append(0);
			}
			sb.append(hour).append(':');
			if (min < 10) {
				sb.append(0);
			}
			sb.append(min).append(':');
			if (sec < 10) {
				sb.append(0);
			}
			sb.append(sec);
			res.setText(sb.toString());
			
			return res;
		}
    	
    }
}
