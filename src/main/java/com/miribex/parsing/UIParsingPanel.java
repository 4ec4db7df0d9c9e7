/*
 * Lets the user pick a log file, parse it with the main frame's parser and review the warnings and
 * errors it reports. The parse gets this panel as its listener, and its progress, LPS, Warning and
 * Error property changes drive the progress glass pane and fill the log table. The parsing flag
 * blocks new parses and file selection from the start of a parse until the fade-out after progress
 * reaches 100, when the saved glass pane is restored. Real-time mode instead builds a fresh
 * parser, charts and spreadsheet in a shared dialog and hides the main frame while it runs.
 */
package com.miribex.parsing;

import com.jidesoft.hints.FileIntelliHints;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;
import com.miribex.config.Config;
import com.miribex.g2d.AnimationUtil;
import com.miribex.graph.synchroneCharts;
import com.miribex.main.MainFrame;
import com.miribex.parser.Parser;
import com.miribex.parsing.realtime.RealTimeParsingDialog;
import com.miribex.parsing.realtime.RealTimeSpreadSheet;
import com.miribex.ui.FileTextField;
import com.miribex.ui.TaskButton;
import com.miribex.ui.charts.UIHistogramme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.swingx.JXPanel;
import org.jfree.data.time.Second;

import utils.Tools;

public class UIParsingPanel extends JXPanel implements PropertyChangeListener{
	
	
	private JXPanel northPanel;	
	private JTextField textFile;
	private FileIntelliHints intelliHints;
	private JFileChooser fileChooser;
	/**
	 * Created once and reused by every parse, which is why its percentage is reset to 0 each time
	 * it is shown.
	 */
	private UIWaitingparsingPanel progresspanel=new UIWaitingparsingPanel();
	/**
	 * Holds the frame's glass pane while the progress panel replaces it; it is put back once
	 * progress reaches 100.
	 */
	private Component oldGlasspane;
	/**
	 * Set when a parse starts on an existing file and cleared only at the end of the fade-out;
	 * parse and file selection return early while it is set.
	 */
	private boolean parsing=false;
	private LogTable logtable;
	private DefaultOverlayable tableOverlayed;
	private DefaultOverlayable textOverlayed;
	
	
	public UIParsingPanel(){
		initGUI();
		// The chooser starts from the path last saved under the same property that prefills the
		// text field.
		fileChooser=new JFileChooser(MainFrame.parserProperties.getProperty("com.miribex.parser.open.file"));
	}
	
	
	
	private void initGUI(){
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		northPanel=new JXPanel();
		this.add(northPanel,BorderLayout.CENTER);
		northPanel.setOpaque(false);
		northPanel.setLayout(new FlowLayout());
		
		JLabel info=new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
		info.setToolTipText("<html>Enter the file you wanna parse here or select it with the button on the right<br>While typing here you will get help by a popup listing the file in the current directory</html>");
		
		// Repainting the overlay together with the label keeps the info icon drawn over its
		// corner.
		final JLabel l=new JLabel("File:   ") {
			   public void repaint(long tm, int x, int y, int width, int height)
			   {
			      super.repaint(tm, x, y, width, height);
			      OverlayableUtils.repaintOverlayable(this);
			   }
			};
			
			textOverlayed=new DefaultOverlayable(l,info,DefaultOverlayable.NORTH_EAST);
			textOverlayed.setOpaque(false);
			northPanel.add(textOverlayed);
			l.setForeground(Color.WHITE);
			
		
		
		
		
		textFile=new JTextField();
		// Prefills the path last saved by a parse or a file selection.
		if(MainFrame.parserProperties.get("com.miribex.parser.open.file")!=null) textFile.setText(MainFrame.parserProperties.get("com.miribex.parser.open.file").toString());
		
		textFile.setPreferredSize(new Dimension(300,20));
		intelliHints=new FileIntelliHints(textFile);
		northPanel.add(FileTextField.create(textFile));
		
		TaskButton b=new TaskButton(" ","Select a file","/images/Import Document.png");
		b.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				selectFileActionPerformed();
				
			}
		});
		northPanel.add(b);
		
		b=new TaskButton("Parse now !"," ","/images/exec.png");
		b.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				parseActionPerformed();
			}
		});
		northPanel.add(b);
		
		JButton jb=new TaskButton("Real time parsing"," ", "/images/execrealtime.png");
		northPanel.add(jb);
		jb.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				realTimeParsingActionPerformed();
				
			}
		});
		
		JLabel tableInfo=new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
		tableInfo.setToolTipText("<html>Warning=line not parsed<br>Error=an error occured while parsing this line</html>");
		
		// Same repaint hook as the label, so the table's info icon is redrawn along with the
		// table.
		this.logtable=new LogTable(){
			   public void repaint(long tm, int x, int y, int width, int height)
			   {
			      super.repaint(tm, x, y, width, height);
			      OverlayableUtils.repaintOverlayable(this);
			   }
			};
		this.tableOverlayed=new DefaultOverlayable(logtable,tableInfo,DefaultOverlayable.NORTH_EAST);
		tableOverlayed.setOpaque(false);
		
		this.add(tableOverlayed,BorderLayout.SOUTH);
		// Stays hidden until a parse finishes with at least one row.
		tableOverlayed.setVisible(false);
		
	}
	
	private void parseActionPerformed(){
		if(parsing) return;
		// Results of the previous run are cleared and hidden before the new one starts.
		logtable.clear();
		tableOverlayed.setVisible(false);
		Parser p=MainFrame.instance.getParser();
		File f=new File(textFile.getText());
		// The path is saved even when it names no file, so the next start prefills it as well.
		Tools.saveProperty("com.miribex.parser.open.file", f.getAbsolutePath());
		if(f.isFile()){
			this.parsing=true;
			// Passing this panel as listener routes the parser's events into propertyChange.
			p.parse(f,this,false);
			// The progress panel is faded in and installed as glass pane on a separate thread,
			// after parse has already been called.
			new Thread(new Runnable(){

				@Override
				public void run() {
					Animator fadein=AnimationUtil.createFadeInAnimation(progresspanel);
					fadein.start();
					oldGlasspane=MainFrame.instance.getGlassPane();
					progresspanel.setPercentLoaded(0);
					MainFrame.instance.setGlassPane(progresspanel);
					progresspanel.setVisible(true);
					progresspanel.startAnimator();
	
				}}).start();
		}
	}
		
		private void selectFileActionPerformed(){
			if(parsing) return;
			fileChooser.setMultiSelectionEnabled(false);
			// Cancelling the dialog leaves the text field and the saved path unchanged.
			if(fileChooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
				File f=fileChooser.getSelectedFile();
				this.textFile.setText(f.getAbsolutePath());
				Tools.saveProperty("com.miribex.parser.open.file", f.getAbsolutePath());
			}
		}
		
		@Override
		 public void propertyChange(final PropertyChangeEvent evt) {
			 if (evt.getPropertyName().equals("progress")) {
		            // The value is read through toString, so any object whose text is an integer
		            // works; other text throws NumberFormatException.
		            int progress = Integer.parseInt(evt.getNewValue().toString());
		            progresspanel.setPercentLoaded(progress);
		            if(progress>=100){
		            	 progresspanel.stopAnimator();
		            	 // The fade-out runs on its own thread: the 700 ms fade and blur
		            	 // animations start, the sleep waits for them, and only then is the old
		            	 // glass pane restored, the table shown if it has rows and the flag
		            	 // cleared. An interrupted sleep just ends the wait early.
		            	 new Thread(new Runnable(){

								@Override
								public void run() {
									Animator fadeout=AnimationUtil.createFadeOutAnimation(progresspanel);
									PropertySetter setter=new PropertySetter(progresspanel,"alphaBlurr",new Float[]{1f,0.f});
									Animator animator=new Animator(700,1.0,Animator.RepeatBehavior.REVERSE,setter);
									animator.start();
									fadeout.start();
									try {
										Thread.sleep(700);
									} catch (InterruptedException e) {
								}
									MainFrame.instance.setGlassPane(oldGlasspane);
									oldGlasspane.setVisible(false);
									tableOverlayed.setVisible(!logtable.isEmpty());
									// Laying the panel out again lets the newly visible table take
									// its place at the bottom.
									revalidate();
									parsing=false;
									
								}
				            	 
				             }).start();
		            }
		        } else if (evt.getPropertyName().equals("LPS")) {
		        	
		            int lps = Integer.parseInt(evt.getNewValue().toString());
		            progresspanel.setLps(lps);
				} else if (evt.getPropertyName().equals("Warning")) {
					// For warnings the old value is the line and the new value the log text; the
					// Rule column stays empty.
					logtable.addWarning(evt.getOldValue().toString(), evt.getNewValue().toString());
				} else if (evt.getPropertyName().equals("Error")) {
					// old value is "line:rule"
					String s=evt.getOldValue().toString();
					// Split at the first colon: "120:someRule" gives line "120" and rule
					// "someRule", and "12:a:b" keeps "a:b" as the rule; text without a colon makes
					// substring throw.
					String line=s.substring(0, s.indexOf(":"));
					String rule=s.substring(s.indexOf(":")+1);
					logtable.addError(line,  evt.getNewValue().toString(),rule);
				}
		    }
		
		/**
		 * Unlike parseActionPerformed, this ignores the parsing flag and uses a new Parser rather
		 * than the main frame's one.
		 */
		private void realTimeParsingActionPerformed(){
			File file=new File(textFile.getText());
			if(!file.isFile()) return;
			
			final Parser p=new Parser();
			final RealTimeParsingDialog f=RealTimeParsingDialog.getInstance();
			f.addWindowListener(new WindowAdapter() {
				
				@Override
				public void windowClosing(WindowEvent e) {
					// Closing the dialog stops the parser and shows the main frame again, which is
					// hidden at the end of this method. The shared dialog drops this listener, so the
					// next run adds its own alone.
					p.setStopParsing(true);
					MainFrame.instance.setVisible(true);
					f.removeWindowListener(this);
					
				}
				
			});
			f.setAlwaysOnTop(true);
			// Charts from earlier runs are dropped from the shared registry before this run
			// registers its own.
			synchroneCharts.clear();
			String you;
			// A non-empty replacement name from Config labels the personal charts and keys them in
			// the registry; otherwise "YOU" is used.
			if(Config.YOU_REPLACE_BY!=null && Config.YOU_REPLACE_BY.length()!=0) you=Config.YOU_REPLACE_BY;
			else you="YOU";
			final UIHistogramme histoDamages=new UIHistogramme(new HashMap(),"Damages:"+you,new ArrayList<Timestamp>(),null);
			JPopupMenu menu=histoDamages.getPanel().getPopupMenu();
			JMenuItem itemClear=new JMenuItem("Clear");
			menu.add(itemClear);
			// Each Clear item empties only series 0 of its own chart.
			itemClear.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent event) {
					histoDamages.getTimeseriescollection().getSeries(0).clear();
					
				}
			});
			f.setHistoDmgYOU(histoDamages);
			// Only the two damage histograms go into this map, under the player name and "raid
			// all"; the DPS charts are only handed to the dialog.
			synchroneCharts.MAP_HISTO_DMG_OUT_SYNCRO.put(you, histoDamages);
			final UIHistogramme histoDPS=new UIHistogramme(new HashMap(),"DPS:"+you,Second.class,new ArrayList<Timestamp>(),null,UIHistogramme.TYPE_LINE,null);
			menu=histoDPS.getPanel().getPopupMenu();
			itemClear=new JMenuItem("Clear");
			menu.add(itemClear);
			itemClear.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent event) {
					histoDPS.getTimeseriescollection().getSeries(0).clear();
					
				}
			});
			f.setHistoDpsYOU(histoDPS);
			final UIHistogramme histoDamagesRAID=new UIHistogramme(new HashMap(),"RAID Damages",new ArrayList<Timestamp>(),null);
			menu=histoDamagesRAID.getPanel().getPopupMenu();
			itemClear=new JMenuItem("Clear");
			menu.add(itemClear);
			itemClear.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent event) {
					histoDamagesRAID.getTimeseriescollection().getSeries(0).clear();
					
				}
			});
			f.setHistoDmgRAID(histoDamagesRAID);
			 synchroneCharts.MAP_HISTO_DMG_OUT_SYNCRO.put("raid all", histoDamagesRAID);
			 final UIHistogramme histoDPSRAID=new UIHistogramme(new HashMap(),"RAID DPS",Second.class,new ArrayList<Timestamp>(),null,UIHistogramme.TYPE_LINE,null);
			 menu=histoDPSRAID.getPanel().getPopupMenu();
				itemClear=new JMenuItem("Clear");
				menu.add(itemClear);
				itemClear.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent event) {
						histoDPSRAID.getTimeseriescollection().getSeries(0).clear();
						
					}
				});
			f.setHistoDpsRAID(histoDPSRAID);
			RealTimeSpreadSheet table=new RealTimeSpreadSheet();
			f.setSpreadSheet(table);
			// The spreadsheet is also published through synchroneCharts, next to being set on the
			// dialog.
			synchroneCharts.SPREAD_SHEET=table;
			
			f.setVisible(true);
			// With a null listener no progress, warning or error events reach this panel in
			// real-time mode.
			p.parse(file,null,true);
			// The main frame stays hidden until the dialog's closing listener shows it again.
			MainFrame.instance.setVisible(false);
			
			
			
		}
	}
