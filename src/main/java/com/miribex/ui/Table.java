/*
 * Abstract scroll pane around a JXTable backed by a DefaultTableModel whose rows hold two values.
 * Subclasses react to model changes through tableChanged. A right-click captures the screen area
 * at the pointer and opens a UIPopupMenu carrying the add and remove listeners given at
 * construction. addLine and removeLine change the model and close that popup.
 */
package com.miribex.ui;

import com.miribex.ui.scrollbarUI.AerithScrollbarUI;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import utils.Tools;

public abstract class Table extends JScrollPane implements TableModelListener,
		MouseListener {
	protected JXTable table = new JXTable();
	protected DefaultTableModel dtm = new DefaultTableModel();
	protected UIPopupMenu popup;
	protected boolean initializing = true;
	protected ActionListener actionAddButton;
	protected ActionListener actionRemoveButton;

	public Table(ActionListener actionAddButton,
			ActionListener actionRemoveButton) {
		// initGUI runs before the listener fields are set, so an overriding initGUI sees them as
		// null. They are read only later, when a right-click builds the popup.
		initGUI();
		this.actionAddButton = actionAddButton;
		this.actionRemoveButton = actionRemoveButton;
	}

	protected void initGUI() {
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		getVerticalScrollBar().setUI(new AerithScrollbarUI());
		getHorizontalScrollBar().setUI(new AerithScrollbarUI());
		setViewportView(table);
		table.setModel(dtm);
		setOpaque(false);
		table.setOpaque(false);
		getViewport().setOpaque(false);
		// Every model change, including each row removed by clear, reaches the subclass's
		// tableChanged.
		dtm.addTableModelListener(this);
		table.addMouseListener(this);
	}

	public void addLine(String ability, String character) {
		dtm.addRow(new Object[] { ability, character });
	}

	public void clear() {
		// Removes rows from the front one at a time until none remain, firing one event per row.
		while (dtm.getRowCount() != 0) {
			dtm.removeRow(0);
		}
	}

	public boolean isEmpty() {
		if (dtm.getRowCount() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	abstract public void tableChanged(TableModelEvent e);

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			if (SwingUtilities.isRightMouseButton(e)) {
				Point p = e.getPoint();
				// The capture rectangle and popup bounds are screen coordinates. A click at (10,
				// 20) in a table whose origin is at screen (300, 200) becomes (310, 220).
				SwingUtilities.convertPointToScreen(p, table);
				int x = p.x;
				int y = p.y;
				int w = 200;
				int h = 150;
				// Creating a Robot fails in a headless environment. That failure and capture
				// errors both end in Tools.gestionException.
				Robot r = new Robot();
				BufferedImage image = r.createScreenCapture(new Rectangle(x, y,
						w, h));
				popup = new UIPopupMenu(image, actionAddButton,
						actionRemoveButton);
				// With no selected row, the popup's getRb component is hidden.
				if (table.getSelectedRow() == -1) {
					popup.getRb().setVisible(false);
				}
				popup.setBounds(x, y, w, h);
				popup.setVisible(true);
			}
		} catch (Exception e2) {
			Tools.gestionException(this, e2, true);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	public boolean isInitializing() {
		return initializing;
	}

	public void setInitializing(boolean initializing) {
		this.initializing = initializing;
	}

	public JXTable getTable() {
		return table;
	}

	public void setTable(JXTable table) {
		// Replaces only this field. The viewport, model and mouse listener stay with the table set
		// up in initGUI.
		this.table = table;
	}

	public void removeLine(int i) {
		// JXTable can sort and filter, so a view index must be mapped to the model; after sorting,
		// visible row 0 may be model row 5.
		int row = table.convertRowIndexToModel(i);
		dtm.removeRow(row);
		if (popup != null) {
			popup.setVisible(false);
		}
	}

	public void addLine() {
		addLine("", "");
		if (popup != null) {
			popup.setVisible(false);
		}
		// Deferred so the scroll bar's maximum already includes the new row after layout.
		// Scrolling to that maximum brings the appended empty row into view.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Table.this.getVerticalScrollBar().setValue(
						Table.this.getVerticalScrollBar().getMaximum());
			}
		});
	}
}
