/*
 * Panel that holds the ability-type table with an info overlay, and Add and Remove buttons in a
 * column on the right. The constructor builds the layout and fills the table from
 * Damage.mapAbilitiesType, so Damage.loadTypesDamages and loadMapAbilitiesType must run first, as
 * main does before it opens a frame. The same add and remove listeners go to both the buttons and
 * the table, and edits then reach the config file through the table's change handling.
 */
package com.miribex.abilitytype;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.data.action.Damage;
import com.miribex.ui.morphing.AddButton;
import com.miribex.ui.morphing.RemoveButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UIPanelAbilityType extends JPanel {

	private AbilityTypeConfigTable table;
	private DefaultOverlayable tableOverlayed;
	private JPanel rightPanel;

	/**
	 * Standalone launcher: a load failure is only printed, and the panel is still built
	 * afterwards.
	 */
	public static void main(String[] args) {
		try {
			Damage.loadTypesDamages();
			Damage.loadMapAbilitiesType();
		} catch (IOException e) {
			e.printStackTrace();
		}
		JFrame frame = new JFrame();
		frame.getContentPane().add(new UIPanelAbilityType());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public UIPanelAbilityType(){
		super();
		initGUI();
	}

	private void initGUI(){
		try {
			ActionListener AddLine = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addButtonActionPerformed();
				}
			};
			ActionListener removeLine = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeButtonActionPerformed();
				}
			};

			this.setOpaque(false);
			BorderLayout thisLayout = new BorderLayout();
			setLayout(thisLayout);
			this.setPreferredSize(new Dimension(400, 300));
			JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
			info.setToolTipText("<html>Dont forgot to use Regular Expression<br>in you ability pattern to include<br>the ability in it's different levels<br>For exemple:<br>PIERCING ROOTS [IVX]*<br>Right click to add or remove a row</html>");

			// The anonymous subclass overrides repaint so that each repaint of the table also
			// repaints the overlay icon in the NORTH_EAST corner.
			table = new AbilityTypeConfigTable(AddLine,removeLine){
				public void repaint(long tm, int x, int y, int width, int height){
					super.repaint(tm, x, y, width, height);
					OverlayableUtils.repaintOverlayable(this);}
			};
			tableOverlayed = new DefaultOverlayable(table, info, SwingConstants.NORTH_EAST);
			tableOverlayed.setOpaque(false);
			add(tableOverlayed,BorderLayout.CENTER);
			// fillTable needs table to be assigned already, so it runs right after the table is
			// created.
			fillTable();

			add(getVGlue(),BorderLayout.NORTH);
			add(getVGlue(),BorderLayout.SOUTH);
			// This EAST glue is replaced below when rightPanel is added to the same BorderLayout
			// region, because a region holds only one component.
			add(getHGlue(),BorderLayout.EAST);
			add(getHGlue(),BorderLayout.WEST);

			rightPanel = new JPanel();
			rightPanel.setPreferredSize(new Dimension(150, 300));
			rightPanel.setOpaque(false);
			add(rightPanel,BorderLayout.EAST);
			// Four rows (glue, Add, Remove, glue) keep the two buttons in the middle of the
			// column.
			rightPanel.setLayout(new GridLayout(4, 1));
			rightPanel.add(getVGlue());

			AddButton ab =new AddButton("Add");
			ab.addActionListener(AddLine);
			rightPanel.add(ab);
			RemoveButton rb =new RemoveButton("Remove");
			rb.addActionListener(removeLine);
			rightPanel.add(rb);
			rightPanel.add(getVGlue());

		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * initializing is set around the refill so the table's change handler does not write
	 * abilities.cfg while rows are cleared and re-added. Each row shows the ability key and the
	 * type name looked up in typesDamages by the map's value for that key.
	 */
	public void fillTable(){
		table.setInitializing(true);
		table.clear();
		for (String ability : Damage.mapAbilitiesType.keySet()){
			table.addLine(ability,Damage.typesDamages.get(Damage.mapAbilitiesType.get(ability)));
		}
		table.setInitializing(false);
	}

	/**
	 * Padding labels: five HTML line breaks give vertical space, and getHGlue's ten spaces give
	 * horizontal space.
	 */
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

	/**
	 * removeButtonActionPerformed, event=removeButton.actionPerformed
	 */
	private void removeButtonActionPerformed() {
		if (table.getTable().getSelectedRows().length >0){
			int first = table.getTable().getSelectedRows()[0];
			for (int row : table.getTable().getSelectedRows())
				table.removeLine(first);
		}
		for (int row : table.getTable().getSelectedRows())
			table.removeLine(row);
	}

	/**
	 * addButtonActionPerformed, event=addButton.actionPerformed
	 */
	private void addButtonActionPerformed() {
		// Appends an empty row; an empty row is not written to abilities.cfg until both of its
		// cells hold text.
		table.addLine();
	}


}
