package com.miribex.main;

import com.miribex.abilitytype.UIPanelAbilityType;
import com.miribex.characters.AdventureClass;
import com.miribex.characters.UIPanelCharacters;
import com.miribex.config.Config;
import com.miribex.config.UIPanelConfig;
import com.miribex.g2d.AnimationUtil;
import com.miribex.graph.GlasspaneChart;
import com.miribex.graph.UIPanelShowCharts;
import com.miribex.log.LoggerTrace;
import com.miribex.parser.Parser;
import com.miribex.parsing.UIParsingPanel;
import com.miribex.rules.RuleFetcher;
import com.miribex.rulesEditor.UIPanelRulesEditor;
import com.miribex.ui.ContentPanel;
import com.miribex.ui.LoadingPanel;
import com.miribex.ui.LookAndFeel;
import com.miribex.ui.NavigationHeader;
import com.miribex.ui.closeTransition.impl.MultiRectTransition;
import com.miribex.unknownCharConfig.UIPanelUnknownCharConfig;
import com.miribex.update.UpdateChecker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.transitions.ScreenTransition;
import org.jdesktop.animation.transitions.TransitionTarget;

import utils.Tools;

/**
 * Main Frame class
 * switches between the application screens with animated transitions
 *
 */
@SuppressWarnings("serial")
public class MainFrame extends JFrame implements TransitionTarget, WindowListener {

	/**
	 * Shown in the window title built in the constructor.
	 */
	public static final String VERSION = "1.19";

	/**
	 * Filled by loadProperties from fileProperties; each key it reads is copied into the matching
	 * Config field.
	 */
	public static Properties parserProperties = new Properties();
	/**
	 * Relative path, so it is resolved against the process working directory rather than the
	 * program's install folder.
	 */
	public static File fileProperties = new File("./parser.properties");
	private Animator animatorTransition;
	private ScreenTransition transition;
	private GlasspaneChart glasspane;
	/**
	 * Chooses the screen that setupNextScreen builds; it stays null until a header link or
	 * setTodotransition sets it, and a switch on a null enum throws NullPointerException.
	 */
	private etransition todotransition;
	/**
	 * Static handle to the frame, assigned in the constructor before initGUI runs.
	 */
	public static MainFrame instance;
	// UI
	private LobbyPanel lobby;
	private UIPanelRulesEditor rulesEditor;
	private UIParsingPanel parsingpanel;
	private UIPanelCharacters configCharacter;
	private UIPanelShowCharts charts;
	private UIPanelUnknownCharConfig unknownChar;
	private UIPanelConfig config;
	private UIPanelAbilityType abilityType;
	// Additionnal
	private LoadingPanel loading = new LoadingPanel();
	private NavigationHeader header = new NavigationHeader();
	/**
	 * Holds the panel now in the content pane's centre; it is null until loadingFinished, and
	 * every setup method removes it before adding the new screen.
	 */
	private JPanel currentPanel;
	private Parser parser = new Parser();

	static {
		// Runs first so Config values such as ANIMATED_TRANSITION are already loaded when the
		// constructor calls newAnimator.
		loadProperties();
		AdventureClass.loadAvailibleClass();
		AdventureClass.loadCharacterClass();
	}

	/**
	 * The Application
	 *
	 * @param args
	 *          Command line args (ignored in this program)
	 */
	public static void main(String args[]) {
		// The skin and frame are created on the event dispatch thread, after the static block has
		// run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new LookAndFeel().initSkin();
				MainFrame f = new MainFrame();
				// Fixed start size of 1210 by 764 pixels; a null argument centres the frame on the
				// screen.
				f.setSize(1210, 764);
				f.setLocationRelativeTo(null);
				f.setVisible(true);
			}
		});
		//for tooltip closes after 50s
		ToolTipManager.sharedInstance().setDismissDelay(50000);
	}

	public Parser getParser() {
		return parser;
	}

	/**
	 * Constructor
	 */
	public MainFrame() {
		super();
		this.setTitle("Vanguard parser (" + VERSION + ")");
		// Set before initGUI, so the static reference exists while the panels are being
		// constructed.
		instance = this;
		LoggerTrace.initlogger();
		try {
			// A failed icon read is ignored and the frame keeps the default icon.
			this.setIconImage(ImageIO.read(getClass().getResource("/images/xan_icon.gif")));
		} catch (IOException e) {
		}
		this.addWindowListener(this);
		this.initGUI();
	}

	private void initGUI() {
		this.glasspane = new GlasspaneChart();
		this.header.setVisible(false);
		// The close button does nothing by itself, so closing always goes through windowClosing
		// and its animated close transition.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setGlassPane(glasspane);
		// The glass pane stays visible over the loading screen and is hidden in loadingFinished.
		this.glasspane.setVisible(true);
		// The header is hidden until loading ends, so no link can start a transition while
		// currentPanel is still null.
		this.setContentPane(new ContentPanel());
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(header, BorderLayout.NORTH);
		this.getContentPane().add(loading, BorderLayout.CENTER);
		this.header.addLink("Menu", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Every screen link follows this pattern: record the target screen, then request a
				// transition that will call setupNextScreen.
				MainFrame.this.todotransition = etransition.lobby;
				MainFrame.this.startTransition();
			}
		}, "Entrance");
		this.header.addLink("Charts", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.graph;
				MainFrame.this.startTransition();
			}
		}, "Well, you get to see some charts here");
		this.header.addLink("Parsing", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.parsing;
				MainFrame.this.startTransition();
			}
		}, "Parse your file log");
		this.header.addLink("Parsing rules", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.rule;
				MainFrame.this.startTransition();
			}
		}, "Configure the rules used for parsing");
		this.header.addLink("Members", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.member;
				MainFrame.this.startTransition();
			}
		}, "Where you say who is or not in your raid");
		this.header.addLink("Unknown character config", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.unknownChar;
				MainFrame.this.startTransition();
			}
		}, "Assign the \"unknown character\" with someone for an ability");
		this.header.addLink("Ability/Type", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.abilityType;
				MainFrame.this.startTransition();
			}
		}, "Configure the type of abilities");
		this.header.addLink("Config", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MainFrame.this.todotransition = etransition.config;
				MainFrame.this.startTransition();
			}
		}, "A few options availible");
		this.header.addLink("Exit", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Exit reuses windowClosing; the event argument is unused there, so null is
				// passed.
				MainFrame.this.windowClosing(null);
			}
		}, "Well , cya later");
		// Blank entry with an empty action and no tooltip.
		this.header.addLink(" ", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// doNothing;
			}
		}, null);
		// Starts the loading animation and the rule fetch; progress reaches the frame only through
		// loadingProgessChanged.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					MainFrame.this.loading.startAnimator();
					RuleFetcher rulefetcer = new RuleFetcher();
					rulefetcer.addPropertyChangeListener(new PropertyChangeListener() {
						/**
						 * Invoked when a task's progress property changes.
						 */
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							MainFrame.this.loadingProgessChanged(evt);
						}
					});
					rulefetcer.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// All screens are built once here and reused on each visit; only their contents are
		// refreshed by the setup methods.
		this.lobby = new LobbyPanel();
		this.rulesEditor = new UIPanelRulesEditor(this.glasspane);
		this.parsingpanel = new UIParsingPanel();
		this.configCharacter = new UIPanelCharacters(this.glasspane);
		this.charts = new UIPanelShowCharts();
		this.unknownChar = new UIPanelUnknownCharConfig();
		this.config = new UIPanelConfig();
		this.abilityType = new UIPanelAbilityType();
		// Must run before any link is used, because startTransition reads the transition this
		// creates.
		this.newAnimator();
		// The fetch is started last, so the lobby and the other panels exist before
		// loadingFinished can show them.
		new Thread(r).start();
	}

	private void loadingProgessChanged(PropertyChangeEvent evt) {
		// Only PROGRESS events matter, and the property name is compared without case.
		if (evt.getPropertyName().equalsIgnoreCase("PROGRESS")) {
			// The new value is parsed from its string form; for example 42 sets the bar to 42,
			// while 100 ends loading.
			int value = Integer.parseInt(evt.getNewValue().toString());
			if (value >= 100) {
				// loadingFinished sleeps twice, so it runs on its own thread to keep the calling
				// thread free.
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadingFinished();
					}
				}).start();
			} else {
				this.loading.setPercentLoaded(value);
			}
		}
	}

	private void loadingFinished() {
		// The animation is stopped and the bar set to 100, then a 100 ms pause lets the full bar
		// show.
		this.loading.stopAnimator();
		try {
			this.loading.setPercentLoaded(100);
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Animator anim = AnimationUtil.createFadeOutAnimation(this.loading);
		anim.start();
		try {
			// Waits the fade-out length so the loading panel is removed only after it has faded.
			Thread.sleep(anim.getDuration());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The screen is changed on the event thread, which Swing components require.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MainFrame.this.getContentPane().remove(MainFrame.this.loading);
				Animator fadeIn = AnimationUtil.createFadeInAnimation(MainFrame.this.lobby);
				fadeIn.start();
				MainFrame.this.getContentPane().add(MainFrame.this.lobby, BorderLayout.CENTER);
				MainFrame.this.getContentPane().validate();
				MainFrame.this.currentPanel = MainFrame.this.lobby;
				MainFrame.this.header.setVisible(true);
				// The glass pane is hidden so it no longer covers the lobby.
				MainFrame.this.glasspane.setVisible(false);
				// check for update
				if(Config.CHECK_UPDATE)checkForUpdate();
			}
		});
	}

	@Override
	public void setupNextScreen() {
		// Called by the ScreenTransition between capturing the old screen and the new one; an
		// unmatched value leaves the screen as it is.
		switch (this.todotransition) {
			case graph:
				setupGraph();
				break;
			case parsing:
				setupParsing();
				break;
			case rule:
				setupRule();
				break;
			case member:
				setupMember();
				break;
			case config:
				setupConfig();
				break;
			case lobby:
				setupLobby();
				break;
			case unknownChar:
				setupUnknownChar();
				break;
			case abilityType:
				setupAbilityType();
				break;
			default:
				break;
		}
	}

	private void setupGraph() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.charts, BorderLayout.CENTER);
		// The member panel reloads parsed characters before the chart tree is built, so the charts
		// see the current character list.
		this.configCharacter.loadParsedCharacter();
		this.charts.setPosition(Config.CHART_POSITION);
		this.charts.buildTree();
		this.currentPanel = this.charts;
	}

	private void setupConfig() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.config, BorderLayout.CENTER);
		this.currentPanel = this.config;
	}

	private void setupMember() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.configCharacter, BorderLayout.CENTER);
		// The raid-member setup runs before the parsed characters are loaded into the panel.
		this.configCharacter.setupConfigRaidMember();
		this.configCharacter.loadParsedCharacter();
		this.currentPanel = this.configCharacter;
	}

	private void setupUnknownChar() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.unknownChar, BorderLayout.CENTER);
		// The table is refilled on every visit, so changes made elsewhere show up each time.
		this.unknownChar.fillTable();
		this.currentPanel = this.unknownChar;
	}

	private void setupParsing() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.parsingpanel, BorderLayout.CENTER);
		this.currentPanel = this.parsingpanel;
	}

	private void setupRule() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.rulesEditor, BorderLayout.CENTER);
		this.currentPanel = this.rulesEditor;
		// Rules are loaded only on the first visit; after that the editor keeps its loaded state.
		if (!this.rulesEditor.isRulesLoaded()) {
			this.rulesEditor.loadRules();
		}
	}

	private void setupAbilityType() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.abilityType, BorderLayout.CENTER);
		this.abilityType.fillTable();
		this.currentPanel = this.abilityType;
	}

	private void setupLobby() {
		this.getContentPane().remove(this.currentPanel);
		this.getContentPane().add(this.lobby, BorderLayout.CENTER);
		this.currentPanel = this.lobby;
	}

	public etransition getTodotransition() {
		return todotransition;
	}

	public void setTodotransition(etransition todotransition) {
		this.todotransition = todotransition;
	}

	public enum etransition {
		graph, parsing, rule, member, config, lobby, unknownChar, abilityType
	}

	public void startTransition() {
		if (!this.transition.getAnimator().isRunning()) this.transition.start();
	}

	private static void loadProperties() {
		try {
			// With no file present every Config field keeps its default value.
			if (MainFrame.fileProperties.exists()) {
				InputStream in = MainFrame.fileProperties.toURL().openStream();
				parserProperties.load(in);
				in.close();
				// parser section
				String propertyName = "com.miribex.parser.PERCENT_CHARTS";
				String value = parserProperties.getProperty(propertyName);
				// Each key is optional and a missing one keeps the default; for example
				// DELTA_FIGHT=30 sets Config.DELTA_FIGHT to 30. A malformed number or enum name
				// throws, and the keys after it are then not applied.
				if (value != null) Config.PERCENT_CHART_TYPE = Config.eChartType.valueOf(value);
				propertyName = "com.miribex.parser.DPS_OVER_SECONDE";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.DPS_OVER_SECONDE = Integer.parseInt(value);
				propertyName = "com.miribex.parser.DELTA_FIGHT";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.DELTA_FIGHT = Integer.parseInt(value);
				propertyName = "com.miribex.parser.SHOW_DEATH_ON_CHARTS";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.SHOW_DEATH_ON_CHARTS = Boolean.parseBoolean(value);
				propertyName = "com.miribex.parser.SHOW_FIGHT_INTERVAL_ON_CHARTS";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.SHOW_FIGHT_INTERVAL_ON_CHARTS = Boolean.parseBoolean(value);
				// screen Section
				propertyName = "com.miribex.parser.ANIMATED_TRANSITION";
				value = parserProperties.getProperty(propertyName);
				// This value becomes the transition length used when newAnimator builds the
				// Animator.
				if (value != null) Config.ANIMATED_TRANSITION = Integer.parseInt(value);
				propertyName = "com.miribex.parser.CHECK_UPDATE";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.CHECK_UPDATE =Boolean.parseBoolean(value);
				propertyName = "com.miribex.parser.DEBUG";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.DEBUG =Boolean.parseBoolean(value);
				propertyName = "com.miribex.parser.FIGHT_MINI_DURATION";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.FIGHT_MINI_DURATION =Integer.parseInt(value);
				propertyName = "com.miribex.parser.CHART_SPLIT_ORIENTATION";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.CHART_SPLIT_ORIENTATION =Integer.parseInt(value);
				propertyName = "com.miribex.parser.CHART_POSITION";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.CHART_POSITION = value;
				propertyName = "com.miribex.parser.SHOW_ENCOUNTER_SUMMARY";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.SHOW_ENCOUNTER_SUMMARY =Boolean.parseBoolean(value);
				propertyName = "com.miribex.parser.YOU_REPLACE_BY";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.YOU_REPLACE_BY = value ;
				propertyName = "com.miribex.parser.HIDE_TAG_IN_LOG_VIEWER";
				value = parserProperties.getProperty(propertyName);
				if (value != null) Config.HIDE_TAG_IN_LOG_VIEWER =Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
			// Any read or parse failure is handed to Tools.gestionException with no parent
			// component.
			Tools.gestionException(null, e, true);
		}
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The close transition takes over; this method does not dispose the frame itself.
		new MultiRectTransition(this).startCloseTransition();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Replaces both the animator and the transition, so a new Config.ANIMATED_TRANSITION value
	 * takes effect on the next screen change.
	 */
	public void newAnimator() {
		this.animatorTransition = new Animator(Config.ANIMATED_TRANSITION);
		this.transition = new ScreenTransition((JComponent) this.getContentPane(), this, this.animatorTransition);
	}

	public JPanel getCurrentPanel() {
		return currentPanel;
	}

  private void checkForUpdate() {
    // Called only from loadingFinished, and only when Config.CHECK_UPDATE is true.
    new UpdateChecker(true).execute();
  }

  public UIPanelShowCharts getCharts() {
    return charts;
  }

  /**
   * Only the field is replaced; a charts panel already in the content pane stays there until the
   * next setupGraph.
   */
  public void setCharts(UIPanelShowCharts charts) {
    this.charts = charts;
  }

}
