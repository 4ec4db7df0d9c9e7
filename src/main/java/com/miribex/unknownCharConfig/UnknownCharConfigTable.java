/*
 * Writes the whole ability-to-character table back to the config file whenever the table model
 * changes. It then reloads the panel's static map so lookups see the edit at once.
 */
package com.miribex.unknownCharConfig;

import com.miribex.ui.Table;
import com.miribex.ui.transparentRenderer;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.event.TableModelEvent;

import utils.Tools;

public class UnknownCharConfigTable extends Table
{
	
	public UnknownCharConfigTable(ActionListener actionAddButton, ActionListener actionRemoveButton)
	{
		super(actionAddButton, actionRemoveButton);
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// Column order matters: tableChanged reads the ability from index 0 and the character from
		// index 1.
		dtm.addColumn("Ability");
		dtm.addColumn("Character");
		
		table.getColumn(0).setCellRenderer(new transparentRenderer());
		table.getColumn(1).setCellRenderer(new transparentRenderer());
	}

	@Override
	public void tableChanged(TableModelEvent evt) {
		if (initializing) return;
		try{
			File f = new File("./unknwonCharacter.cfg");
			FileWriter out = new FileWriter(f);
			for (int row = 0; row < dtm.getRowCount(); row++) {
				String ability=null;
				String character=null;
				if (dtm.getValueAt(row, 0)!=null) {
					ability = dtm.getValueAt(row, 0).toString();
				}
				if (dtm.getValueAt(row, 1)!=null) {
					character = dtm.getValueAt(row, 1).toString();
				}
				// A row is saved only when both cells are non-null and non-empty, so half-filled
				// rows stay in the table but are left out of the file. Each saved line takes the
				// "ability=character" form the loader splits at the last '='.
				if((ability!=null && !ability.equals("") && character!=null && !character.equals("")))
				{
					out.write(ability + "=" + character + "\n");
				}
			}
			out.close();
			UIPanelUnknownCharConfig.loadUnknownCharConfig();
		}catch(Exception e){
			Tools.gestionException(null, e, true);
		}
	}
}
