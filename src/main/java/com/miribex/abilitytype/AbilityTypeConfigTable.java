/*
 * Edits the mapping from ability to damage type as a two-column table and saves it. initGUI adds
 * the Ability and Type columns, and the Type column is edited through a TypeCellEditor combo box.
 * Each model change rewrites abilities.cfg from the table's rows and then calls
 * Damage.loadMapAbilitiesType, except while the inherited initializing flag is set.
 */
package com.miribex.abilitytype;

import com.miribex.data.action.Damage;
import com.miribex.ui.Table;
import com.miribex.ui.transparentRenderer;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;

import utils.Tools;

public class AbilityTypeConfigTable extends Table{

	public AbilityTypeConfigTable(ActionListener actionAddButton, ActionListener actionRemoveButton) {
		super(actionAddButton, actionRemoveButton);
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		dtm.addColumn("Ability");
		dtm.addColumn("Type");
		table.getColumn(0).setCellRenderer(new transparentRenderer());
		table.getColumn(1).setCellRenderer(new transparentRenderer());
		table.getColumn(1).setCellEditor(new TypeCellEditor(new JComboBox()));
	}
	
	public void tableChanged(TableModelEvent arg0) {
		// Returns while the initializing flag is set, so filling the table from the loaded map
		// does not write the file back.
		if (initializing) return;
		try {
			File f = new File("./abilities.cfg");
			FileWriter out = new FileWriter(f);
			for (int row=0; row < dtm.getRowCount(); row++) {
				// Each row starts empty, so a null cell never takes the previous row's value.
				String ability = null;
				String type = null;
				if (dtm.getValueAt(row, 0) != null) ability = dtm.getValueAt(row, 0).toString();
				if (dtm.getValueAt(row, 1) != null) type = dtm.getValueAt(row, 1).toString();
				// Only rows with both a non-empty ability and a non-empty type are written, one
				// "ability=type" line each: ability A with type B gives the line A=B, and a row
				// with a blank type is left out of the file.
				if (ability != null && !ability.equals(""))
					if (type != null && !type.equals("")) {
						out.write(ability + "=" + type + "\n");
					}
			}
			out.close();
			// Reloads so the in-memory map matches the file just written.
			Damage.loadMapAbilitiesType();
		} catch (Exception e) {
			Tools.gestionException(null, e, true);
		}
	}
}
