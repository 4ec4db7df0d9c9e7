package com.miribex.graph;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Table over a DefaultTableModel that carries a title, used to name and caption it when saved.
 */
public class UITitleTable extends JXTable {

	private String title;

	public UITitleTable() {
		super(new DefaultTableModel());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
