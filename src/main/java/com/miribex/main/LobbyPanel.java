/*
 * Lays out the main menu as a grid of task buttons under a title and routes each click to a
 * handler. Most handlers start a new thread that sets a target transition on the shared
 * MainFrame.instance and then starts it. Exit, update check, about box and help run directly on
 * the thread that delivered the click. The about box is a modal, undecorated dialog over the main
 * frame that stays up until its close action's fade-out finishes.
 */
package com.miribex.main;

import com.miribex.about.UIPanelAbout;
import com.miribex.ui.BackgroundTitle;
import com.miribex.ui.TaskButton;
import com.miribex.update.UpdateChecker;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXPanel;

import utils.BrowserControl;

public class LobbyPanel extends JXPanel {

		
	/**
	 * Holds the buttons in a GridBagLayout, placed under the title in the centre of this panel.
	 */
	private JXPanel buttonPanel = new JXPanel();
	public LobbyPanel() {
		
		// Transparent so whatever is painted behind the lobby shows through; the button panel is
		// made transparent as well.
		setOpaque(false);

		setLayout(new BorderLayout());
		
		buttonPanel.setOpaque(false);
		
		add(new BackgroundTitle("Select a task"), BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.CENTER);
		
		buttonPanel.setLayout(new GridBagLayout());
		// Button slot index: column is counter % 2 and row is counter / 2, so slots 0 to 5 fill
		// three rows of two; for example, slot 3 is column 1, row 1.
		int counter = 0;
		
		TaskButton b;
		
		b = new TaskButton("Charts"," ","/images/histo.PNG");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				graphActionPerformed();
			}
		});
		b.setToolTipText("Well, you get to see some charts here");
		// The right inset depends on the slot's parity: for Charts at slot 0, (0 + 1) % 2 = 1 is
		// non-zero, giving 30, while an odd slot gives 0.
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 100, 0, (counter + 1) % 2 != 0 ? 30 : 0), 0, 0));
		counter++;
		
		
		b = new TaskButton("Parsing"," ","/images/exec.png");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				parsingActionPerformed();
			}
		});
		b.setToolTipText("Parse your file log");
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, (counter + 1) % 2 != 0 ? 130 : 0), 0, 0));
		counter++;
		
		b = new TaskButton("parsing rules","config","/images/execconfig.png");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ruleActionPerformed();
			}
		});
		b.setToolTipText("Configure the rules used for parsing");
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 100, 0, (counter + 1) % 2 != 0 ? 30 : 0), 0, 0));
		counter++;
		
		b = new TaskButton("General options","config","/images/config.png");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				configActionPerformed();
			}
		});
		b.setToolTipText("A few options availible");
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, (counter + 1) % 2 != 0 ? 30 : 0), 0, 0));
		counter++;
		
		
		b = new TaskButton("Members","config","/images/Users.png");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				memberActionPerformed();
			}
		});
		b.setToolTipText("Where you say who is or not in your raid");
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 100, 0, (counter + 1) % 2 != 0 ? 30 : 0), 0, 0));
		counter++;
		
		b = new TaskButton("Unknown character config","config","/images/unknownchar.png");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				unknownConfigActionPerformed();
			}
		});
		b.setToolTipText("Assign the \"unknown character\" with someone for an ability");
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		counter++;
		
		b = new TaskButton("Exit","Byebye","/images/Exit.png");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				exitActionPerformed();
			}
		});
		b.setToolTipText("Well , cya later");
		// counter is not advanced after Exit, so the next button lands in the same cell, column 0,
		// row 3. Exit is anchored bottom-left with a 130 top inset, while Ability/type is anchored
		// top-left, which keeps them apart within that cell.
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
						130, 0, 0, 0), 0, 0));

		

		b = new TaskButton("Ability/type","config","/images/les 4 elements.jpg");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				abilityTypeActionPerformed();

			}
		});
		b.setToolTipText("Configure the type of abilities");
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 100, 0, 0), 0, 0));
		counter++;
		
		b = new TaskButton("Update","Check for update","/images/Refresh.png");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateActionPerformed();
			}
		});
		b.setToolTipText("Check if a newer version is availible");
		// counter stays at 7 here, so the About button shares column 1, row 3 with Update. Its
		// bottom-right anchor and 130 top inset separate the two.
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		
		
		b = new TaskButton(" "," ","/images/Info.png");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				aboutMeActionPerformed();
			}
		});
		buttonPanel.add(b, new GridBagConstraints(counter%2, counter/2, 1, 1, 0.5, 0.5,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(
						130, 0, 0, 0), 0, 0));
		
		b = new TaskButton(" "," ","/images/Help.png");
		b.setToolTipText("Open the user manual");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				helpActionPerformed();
			}
		});
		// Placed explicitly at column 1, row 0, the cell already holding Parsing, and anchored
		// top-right to sit apart from it.
		buttonPanel.add(b, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
	}

	
	
	/**
	 * Runs in a new thread rather than on the event thread. The target transition is set before
	 * startTransition is called, and any exception is only printed. The other transition handlers
	 * below follow the same pattern with their own target.
	 */
	private void ruleActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.rule);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void configActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.config);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	private void memberActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.member);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	
	private void parsingActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.parsing);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void graphActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.graph);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void unknownConfigActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.unknownChar);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Calls the frame's window-closing handler directly with a null event, on the thread that
	 * delivered the click.
	 */
	private void exitActionPerformed() {
		
			
			MainFrame.instance.windowClosing(null);
	}

	private void abilityTypeActionPerformed() {
		new Thread(new Runnable() {
			
			public void run() {
				try {
					MainFrame.instance.setTodotransition(MainFrame.etransition.abilityType);
					MainFrame.instance.startTransition();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	
	private void updateActionPerformed() {
		// A fresh checker is created and executed on every click.
		new UpdateChecker().execute();
		
	}
	 
	private void aboutMeActionPerformed() {
		// Modal and owned by the main frame, so setVisible(true) below blocks the calling thread
		// until the dialog is hidden.
		final JDialog d = new JDialog(MainFrame.instance, true);
		d.setUndecorated(true);
		// Copies the main frame's current bounds, so the undecorated dialog covers it exactly.
		d.setBounds(MainFrame.instance.getBounds());
		d.setLayout(new BorderLayout());
	
		final UIPanelAbout aboutpanel =  new UIPanelAbout();
		
		aboutpanel.setCloseAction(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				// The dialog is hidden only when the fade-out reports its end, so the panel
				// finishes fading before it disappears and setVisible returns.
				aboutpanel.startFadeOutAnimator(new TimingTargetAdapter(){
					public void end(){
						d.setVisible(false);
					}
					
				});
			}
			
		});
		d.getContentPane().add(aboutpanel,BorderLayout.CENTER);
		d.setVisible(true);
	
		
		
	}
	
	
	private void helpActionPerformed() {
		// Opens the user manual address through BrowserControl; the outcome is not checked here.
		BrowserControl.displayURL("http://www.community-site.example/sfh/5104/userManual.pdf");
	}
}
