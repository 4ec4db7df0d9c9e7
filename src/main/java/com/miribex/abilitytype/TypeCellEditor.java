/*
 * Cell editor for the Type column that refills its combo box from Damage.typesDamages on every
 * edit and preselects the cell's current value.
 */
package com.miribex.abilitytype;

import com.miribex.data.action.Damage;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.jdesktop.swingx.JXTable;

public class TypeCellEditor extends DefaultCellEditor {

	private JComboBox editor = new JComboBox();

	public TypeCellEditor(JComboBox comboBox) {
		super(comboBox);
		editor = comboBox;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {

		// The cast requires the table to be a JXTable. The view row is converted to the model row,
		// and the list is refilled only when that index is not -1.
		int rowmodel = ((JXTable) table).convertRowIndexToModel(row);

		if (rowmodel > -1){
			editor.removeAllItems();
			for (String s : Damage.typesDamages) editor.addItem(s);
			editor.setSelectedItem(value);
		}
		return editor;
	}

}
