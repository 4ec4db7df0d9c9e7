/*
 * Keeps a table of DPS over 10 seconds, 30 seconds and 5 minutes, one row per name. setDPSFor adds
 * a row the first time a name arrives and updates that row afterwards, finding it through
 * mapIndex.
 */
package com.miribex.parsing.realtime;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressWarnings("serial")
public class RealTimeSpreadSheet extends JXTable {

	private DefaultTableModel dtm;

	/**
	 * Maps a name to its row. A new name gets the current map size, which matches its row because
	 * rows are only appended and clear empties both.
	 */
	private Map<String, Integer> mapIndex;

	public RealTimeSpreadSheet() {
		super();

		this.dtm = new DefaultTableModel();
		this.mapIndex = new HashMap<String, Integer>();

		this.setHighlighters(HighlighterFactory
				.createAlternateStriping(HighlighterFactory.CLASSIC_LINE_PRINTER,
						HighlighterFactory.FLORAL_WHITE));
		// Dark text on the light stripes, whatever the look and feel's text colour.
		this.setForeground(Color.BLACK);

		// create columns
		dtm.addColumn("name");
		dtm.addColumn("dps 10s");
		dtm.addColumn("dps 30s");
		dtm.addColumn("dps 5m");

		this.setModel(dtm);
	}

	public void setDPSFor(final String name, final int dps10, final int dps30,
			final int dps5m) {
		// Model changes are queued on the event dispatch thread, so values may be pushed from any
		// thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Integer index = mapIndex.get(name);

				if (index == null) {
					// Example: A gets row 0, then B gets row 1; a later call for A updates columns
					// 1 to 3 of row 0.
					index = mapIndex.size();
					mapIndex.put(name, index);

					dtm.addRow(new Object[] { name, dps10, dps30, dps5m });
				} else {
					dtm.setValueAt(dps10, index, 1);
					dtm.setValueAt(dps30, index, 2);
					dtm.setValueAt(dps5m, index, 3);
				}
			}
		});
	}

	public void clear() {
		// Removes rows from the top until none remain; the next name then starts again at row 0.
		while (dtm.getRowCount() != 0) {
			dtm.removeRow(0);
		}
		mapIndex.clear();
	}
}
