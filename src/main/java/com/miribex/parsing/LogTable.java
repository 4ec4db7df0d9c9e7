/*
 * Wraps a read-only four-column table (Line, Error/Warning, Log, Rule) in a transparent scroll
 * pane with custom scroll bars. Rows come only through addWarning and addError, which share one
 * row builder, while clear and isEmpty let a caller reset the table and decide whether to show it.
 */
package com.miribex.parsing;

import com.miribex.ui.scrollbarUI.AerithScrollbarUI;
import com.miribex.ui.transparentRenderer;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import utils.Tools;

public class LogTable extends JScrollPane{
	
	private JXTable table=new JXTable();
	
	/**
	 * Every cell reports itself as not editable, so rows can be viewed and sorted but never
	 * changed in place.
	 */
	private DefaultTableModel dtm=new DefaultTableModel(){

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}};
	
		public LogTable(){
			initGUI();
		}
		
		
		
		private void initGUI(){

			this.getVerticalScrollBar().setUI(new AerithScrollbarUI());
			this.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
			
			this.setViewportView(table);
			
			table.setModel(dtm);
			dtm.addColumn("Line");
			dtm.addColumn("Error/Warning");
			dtm.addColumn("Log");
			dtm.addColumn("Rule");
		
			this.setOpaque(false);
			table.setOpaque(false);
			this.getViewport().setOpaque(false);
			this.table.getColumn(0).setCellRenderer(new transparentRenderer());
			this.table.getColumn(1).setCellRenderer(new transparentRenderer());
			this.table.getColumn(2).setCellRenderer(new transparentRenderer());
			this.table.getColumn(3).setCellRenderer(new transparentRenderer());
			

			 this.table.getColumn(0).setMaxWidth(100);
			 this.table.getColumn(1).setMaxWidth(100);
			 
			 // Line values are added as strings, so the comparator from Tools replaces this
			 // column's default ordering when the user sorts.
			 this.table.getColumnExt("Line").setComparator(Tools.getNumberComparator());

		}
		
	   public void addWarning(String line,String log){
		   this.addLine(line, log, "Warning",null );
		}
		
		public void addError(String line,String log,String rule){
			this.addLine(line, log, "Error",rule);
		}
		
		/**
		 * The array order must match the column order set in initGUI, so the type goes to column 1
		 * and the log text to column 2; warnings leave Rule null.
		 */
		private void addLine(String line,String log,String type,String rule){
			dtm.addRow(new Object[]{line,type,log,rule});
		}
		
		/**
		 * Removes row 0 until none remain, so the table is empty afterwards even if it had no rows
		 * to begin with.
		 */
		public void clear(){
			while(dtm.getRowCount()!=0){
				dtm.removeRow(0);
			}
		}
		
		public boolean isEmpty(){
			if(dtm.getRowCount()==0) return true;
			else return false;
		}

}
