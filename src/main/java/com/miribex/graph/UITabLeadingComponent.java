/*
 * Puts a popup menu button in front of a JTabbedPane's tabs. The menu can save every tab's charts
 * and titled tables as PNG images into a folder the user picks, write an index.html that
 * references those images, or close all, the other, or the selected tabs. saveAll passes the
 * chosen folder to Tools.saveProperty, and the HTML export runs saveAll first and then reads the
 * same property key to put index.html next to the images. Each tab is expected to hold a
 * JScrollPane whose viewport has JPanel children, and those hold MyChartPanel or
 * JScrollPane-wrapped UITitleTable components.
 */
package com.miribex.graph;

import com.jidesoft.swing.FolderChooser;
import com.miribex.log.LoggerTrace;
import com.miribex.main.MainFrame;
import com.miribex.ui.charts.MyChartPanel;
import com.miribex.ui.morphing.PopupMenuButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.plaf.UIResource;

import utils.Tools;

/**
 * Composant pour le décor des tabs.
 */
public class UITabLeadingComponent extends JPanel implements UIResource{
	
	private JPopupMenu popupMenu;
	private JMenuItem JMISaveAll;
	private JMenuItem JMISaveAllOneImagePerTab;
	private JMenuItem JMIExportHTML;
	private JMenuItem JMICloseAll ;
	private JMenuItem JMICloseOthers ;
	private JMenuItem JMICloseSelected ;
	/**
	 * This button is the panel's only child, and clicking it opens popupMenu.
	 */
	private PopupMenuButton popupButton = new PopupMenuButton("menu");
	private JTabbedPane tabbedPane;
	
	/**
	 * The menu holds the three save items, a separator, then the three close items, and each
	 * listener forwards to a private handler. Every action works on the tabbed pane passed in
	 * here.
	 */
	public UITabLeadingComponent(JTabbedPane TabbedPane1) {
		super();
		this.tabbedPane = TabbedPane1;
		
		popupMenu = new JPopupMenu();
		JMICloseAll = new JMenuItem("Close all tabs");
		JMICloseOthers = new JMenuItem("Close other tabs");
		JMICloseSelected = new JMenuItem("Close selected tab");
		JMISaveAll = new JMenuItem("Save all charts (multiple images/tab)");
		JMISaveAllOneImagePerTab = new JMenuItem("Save all charts (one image/tab)");
		JMIExportHTML = new JMenuItem("Save all charts and a html index");
		
		popupMenu.add(JMISaveAll);
		JMISaveAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMISaveAllActionPerformed(evt);
			}
		});
		popupMenu.add(JMISaveAllOneImagePerTab);
		JMISaveAllOneImagePerTab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMISaveAllOneImagePerTabActionPerformed(evt);
			}
		});
		popupMenu.add(JMIExportHTML);
		JMIExportHTML.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMIExportHTMLActionPerformed(evt);
			}
		});
		popupMenu.addSeparator();
		popupMenu.add(JMICloseAll);
		JMICloseAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMICloseAllActionPerformed(evt);
			}
		});
		popupMenu.add(JMICloseOthers);
		JMICloseOthers.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMICloseOthersActionPerformed(evt);
			}
		});
		popupMenu.add(JMICloseSelected);
		JMICloseSelected.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMICloseSelectedActionPerformed(evt);
			}
		});
		
		popupButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				buttonMouseCliked(evt);
			}
			
		});
		// BorderLayout makes the button fill the panel, and the panel is not opaque so the tab
		// area behind it shows through.
		this.setLayout(new BorderLayout());
		this.add(popupButton);
		this.setOpaque(false);
		this.setPreferredSize(new Dimension(100,25));
	}

	private void buttonMouseCliked(MouseEvent evt) {
		// Shows the menu at the panel's bottom-left corner, so it drops down below the button.
		this.popupMenu.show(this, 0, this.getHeight());
	}

	/**
	 * Returns the result of saveAll(false), which lets the HTML export stop when the folder dialog
	 * is cancelled.
	 */
	private boolean JMISaveAllActionPerformed(java.awt.event.ActionEvent evt) {
		return saveAll(false);
	}

	private void JMIExportHTMLActionPerformed(java.awt.event.ActionEvent evt) {
		try{
			// The images are written first, with a null event. A false result means the dialog was
			// not approved, and the export ends before any HTML is built.
			boolean success = JMISaveAllActionPerformed(null);
			if(!success)
				return;
		StringBuffer sb = new StringBuffer("<html>");
		// Reads the folder under the same property key that saveAll passed to Tools.saveProperty.
		String  path = MainFrame.parserProperties.getProperty("com.miribex.parser.save.directory");
		for(int i = 0; i< tabbedPane.getTabCount();i++){
			// The cast expects each tab component to be a JScrollPane. Any other type throws a
			// ClassCastException, which the outer catch hands to Tools.gestionException.
			JScrollPane panelProbablyScroll = (JScrollPane)tabbedPane.getComponentAt(i);
			JViewport view = panelProbablyScroll.getViewport();
			for(Component c : view.getComponents()){
				if (c instanceof JPanel) {
					JPanel panel = (JPanel) c;
					for(Component cc : panel.getComponents()){
						if(cc instanceof MyChartPanel){
							MyChartPanel chart = (MyChartPanel)cc;
							// A chart gets an empty caption and an image name built from its chart
							// title plus ".png". A table uses its title as both the caption and
							// the base of the name.
							sb.append(this.generateHTMLForAChart("",chart.getChart().getTitle().getText() + ".png"));
						}
						else if(cc instanceof  JScrollPane){
							// Only the first component of the inner viewport is checked for a
							// UITitleTable.
							if(((JScrollPane)cc).getViewport().getComponent(0) instanceof UITitleTable){
							UITitleTable table = (UITitleTable)((JScrollPane)cc).getViewport().getComponent(0);
							sb.append(this.generateHTMLForAChart(table.getTitle(),table.getTitle() + ".png"));}
						}
					}
				}
			}
		}
		sb.append("</html>");
		LoggerTrace.getLogger().info(sb.toString());
		File f = new File(path + "/index.html");
		// The FileWriter is closed in the finally block even when the write throws.
		FileWriter out = new FileWriter(f);
		try {
			out.write(sb.toString());
		} finally {
			out.close();
		}
		}catch (Exception e) {
			Tools.gestionException(this, e, true);
		}

	}

	/**
	 * Appends the title and a line break, then an IMG tag whose source is the file name with each
	 * backslash, slash, space and colon replaced by an underscore. For example, "Dmg: out.png"
	 * becomes "Dmg__out.png", the same substitutions saveAll applies to table file names.
	 */
	private String generateHTMLForAChart(String title,String file) {
		StringBuffer res  = new StringBuffer();
		res.append(title).append("<br/>");
		res.append("<IMG SRC=\"").append(file.replaceAll("\\\\","_").replaceAll("/", "_").replaceAll(" ","_").replaceAll(":","_")).append("\"/>").append("<br/>");
		return res.toString();
	}

	private void JMICloseAllActionPerformed(java.awt.event.ActionEvent evt){
		this.closeAllTabs();
	}

	private void JMICloseOthersActionPerformed(java.awt.event.ActionEvent evt){
		this.closeOtherTabs();
	}
	
	private void JMICloseSelectedActionPerformed(java.awt.event.ActionEvent evt){
		this.closeThisTabs();
	}
	
	private void closeAllTabs(){
		// Removing index 0 until the count reaches zero empties the pane whatever its size.
		while(this.tabbedPane.getTabCount()>0)
			this.tabbedPane.removeTabAt(0);
	}
	
	private void closeOtherTabs(){
		// The selected component, title and tooltip are captured before the removal loop. addTab
		// is then given a null icon, so the kept tab comes back without one.
		int tab = this.tabbedPane.getSelectedIndex();
		Component select = this.tabbedPane.getComponentAt(tab);
		String title = this.tabbedPane.getTitleAt(tab);
		String tip = this.tabbedPane.getToolTipTextAt(tab);
		// The kept tab is removed with the rest and added back. It ends up alone at index 0, with
		// its title and tooltip restored.
		while(this.tabbedPane.getTabCount()>0)
			this.tabbedPane.removeTabAt(0);
		this.tabbedPane.addTab(title, null, select, tip);
	}
	
	private void closeThisTabs(){
		int tab = this.tabbedPane.getSelectedIndex();
		this.tabbedPane.removeTabAt(tab);
	}

	private void JMISaveAllOneImagePerTabActionPerformed(java.awt.event.ActionEvent evt) {
		this.saveAll(true);
	}
	
	/**
	 * Opens a FolderChooser preset to the last saved folder and returns false only when the dialog
	 * is not approved. Otherwise it stores the folder and walks every tab, saving either each
	 * chart and table separately or each viewport panel as one image.
	 */
	private boolean  saveAll(boolean oneImageperTab){
		try{
			String path = null;
			FolderChooser dirChooser = new FolderChooser();
			String oldDir = MainFrame.parserProperties.getProperty("com.miribex.parser.save.directory");
			if(oldDir!=null)
				dirChooser.setSelectedFile(new File(oldDir));
			int returnVal = dirChooser.showSaveDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) 
				path = dirChooser.getSelectedFile().getAbsolutePath();
			else  
				return false;
			// The folder is stored before any image is written, so it is kept even if saving fails
			// later.
			Tools.saveProperty("com.miribex.parser.save.directory", dirChooser.getSelectedFile().getAbsolutePath());

			for(int i = 0; i< tabbedPane.getTabCount();i++){
				JScrollPane panelProbablyScroll = (JScrollPane)tabbedPane.getComponentAt(i);
				JViewport view = panelProbablyScroll.getViewport();
				for(Component c : view.getComponents()){
					if (c instanceof JPanel) {
						JPanel panel = (JPanel) c;
						// The braceless if governs the whole for loop, and the else below pairs
						// with this if.
						if(!oneImageperTab)
						for(Component cc : panel.getComponents()){
							if(cc instanceof MyChartPanel){
								MyChartPanel chart = (MyChartPanel)cc;
								// Each chart is saved through its own doSaveAs into the chosen
								// folder.
								chart.doSaveAs(path);
							}
							else if(cc instanceof  JScrollPane){
								if(((JScrollPane)cc).getViewport().getComponent(0) instanceof UITitleTable){
									UITitleTable table = (UITitleTable)((JScrollPane)cc).getViewport().getComponent(0);
									Tools.saveTableAsPNG(table, path + "/"+table.getTitle().replaceAll("\\\\","_").replaceAll("/", "_") .replaceAll(" ","_").replaceAll(":","_")+".png");
								}
							}
						}
						else 
							Tools.saveComponentAsPNG(c, path + "/"+this.tabbedPane.getTitleAt(i).replaceAll("\\\\","_").replaceAll("/", "_") .replaceAll(":","_")+".png");
					}
				}
			}
		}catch (Exception e) {
			Tools.gestionException(this, e, true);
		}
		return true;
	}
	
}
