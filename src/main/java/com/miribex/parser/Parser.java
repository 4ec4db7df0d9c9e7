/*
 * Reads a combat log file on a background SwingWorker and turns each matched line into per-second
 * data grouped into fights. Each line is stripped of its time stamp and id and split into source
 * and target names. It is then handed to the first rule in Rule.rules that matches; a match whose
 * action is not IGNORE is filed under a Second, whose fight addSecond finds or creates. When the
 * loop ends, the last fight is kept only if valid, and similar character names are merged across
 * the fights and LineOfLog entries. In real-time mode the file is followed as it grows.
 */
package com.miribex.parser;

import com.miribex.config.Config;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.log.LoggerTrace;
import com.miribex.main.MainFrame;
import com.miribex.rules.Rule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import utils.Tools;

public class Parser {
	
	/**
	 * Holds the state of one parse run; NOTrealTimeParsing is true for a one-shot file parse and
	 * false when following a file, and only the one-shot mode fires progress, LPS, Warning and
	 * Error events.
	 */
	private class  ParsingWorker extends SwingWorker<Integer, Integer> {
	    private File file;
	    private boolean NOTrealTimeParsing=true;
	    private int cptLineForLPS;
	    private boolean stopRealTimeParser=false;
	    private boolean continueParsing=true;
	    /**
	     * Fires once a second during a file parse, so each LPS event reports the lines read in the
	     * last second before the counter is reset.
	     */
	    private Timer timer = new Timer(1000,new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				tick();
				
			}
		});
		
	    private void tick() {
			firePropertyChange( "LPS", "",cptLineForLPS);
			cptLineForLPS=0;
		}

		public ParsingWorker(File file) {
	        this.file = file;
	    }
	 
	    @Override
	    protected Integer doInBackground() throws Exception {
	    	// Both lists are cleared first, so a new parse replaces the results of the previous
	    	// one.
	    	fights.clear();
			LineOfLog.logs.clear();
			Map<Rule, intCouple> mapDebug = new HashMap<Rule, intCouple>();
			if(NOTrealTimeParsing)
			{
				firePropertyChange( "LPS", "",0);
			}
	    	FileReader fr = new FileReader(file);
			BufferedReader in = new BufferedReader(fr);
			int cptLineTotal=0;
			String line;
			String stime;
			String fromID;
			String toID;
			boolean isStrikeThrought;
			int progress = 0;
			long cpt=0;
			Rule matchingRule = null;
			nextDay=false;
			if(NOTrealTimeParsing)
			{
				timer.start();
			}
			line=in.readLine();
			// stopParsing is checked at the top of each pass, so a stop request made through
			// setStopParsing ends the loop after the current line.
			while(continueParsing && !stopParsing)

			{
				isStrikeThrought = false;
				matchingRule = null;
				// No data yet: in file mode the file has ended, so the parse ends. In real-time mode
				// wait one second and read again, so a file that is still being written can be
				// followed.
				if(line==null)
				{
					if(NOTrealTimeParsing)
					{
						continueParsing=false;
						continue;
					}
					Thread.sleep(1000);
					line=in.readLine();
					continue;
				}
				fromID=null;
				toID=null;
				if(NOTrealTimeParsing)
				{
					cptLineForLPS++;
				}
				int i=0;
				try {
					if(NOTrealTimeParsing)
					{
						// Counts two extra bytes per line; example: 500 bytes counted of a
						// 1000-byte file gives 50, and the value is held at 99 until the parse has
						// finished.
						cpt += line.length() + 2; 
                    progress = (int) ( (cpt*100) / file.length());
                    setProgress(Math.min(progress, 99));
					}
					// Blank lines and lines without a bracket are skipped before cptLineTotal is
					// incremented, so the line numbers sent with warnings and errors count only
					// the lines that were processed.
					if ( line.trim().equals("") || line.indexOf('[') == -1) {
						line=in.readLine();	
						if(NOTrealTimeParsing && line==null)
						{
							continueParsing=false;
						}
						continue;
					}
				
					 // The first ten characters are the bracketed time stamp, later read by
					 // getTimestampFromLog; the rest of the line starts at index 11 or, with an id
					 // block, after it.
					 stime = line.substring(0, 10);
					 isStrikeThrought = line.contains("(Strikethrough") || line.endsWith("[STRIKETHROUGH]");
					
					 if (isStrikeThrought) {
						line = line.replaceAll("\\(Strikethrough\\)", "").replaceAll(".STRIKETHROUGH.", "");
					}
					if (line.charAt(11) == '[') { // si le premier caractere est un crochet, on a le format de id des lignes
						if (line.charAt(20) == ']') {
							line = line.substring(21); // on zappe le id
						} else {
							line = line.substring(19); // on zappe le id sans le crochet final vu que y'en a pas
						}

					} else {
						line = line.substring(11);
					}
					
					
					//mettre toutes les balises en majuscules
					line = line.replaceAll("<highlight>", "<HIGHLIGHT>").replaceAll("</color>", "</COLOR>")
							.replaceFirst("<blue>", "<BLUE>").replaceFirst("<cyan>", "<CYAN>").replaceFirst("<green>", "<GREEN>")
							.replaceFirst("<red>", "<RED>");

					// enlever les espaces en début et fin de chaine
					line=line.trim();
					
					
					//De qui a qui
					int index1 = line.indexOf("] - <");
					// Example: "[Foo] - <Bar> hits" gives index1 4 and index2 12, so fromID is
					// "Foo", toID is "Bar" and the text left is "hits". Lines without this pattern
					// keep both names null.
					if(index1 != -1) {
						int index2 = line.indexOf('>');
						if(index2 != -1) {
							fromID = line.substring(1, index1);
							toID = line.substring(index1 + 5 , index2);
							//trim
							line = line.substring(index2 + 1);
							line = line.trim();
						}
					}
						
				

				// on traite la ligne
				boolean ruleFound=true;
				// Rules are tried in list order and the first match is used, so the order of
				// Rule.rules decides which rule handles a line that several patterns accept.
				while(!Rule.rules.get(i).match(line))
				{
					i++;
					if(i>=Rule.rules.size())
					{
						ruleFound=false;
						break;
					}
				}
				if (!ruleFound)
				{
					if(NOTrealTimeParsing)
					{
						// Unmatched lines that mention heal, damage or life are reported as
						// Warning events together with the processed-line count.
						if(line.indexOf(" heal")!=-1||line.indexOf(" damage")!=-1||line.indexOf(" life")!=-1)
						{
							firePropertyChange("Warning", cptLineTotal,line);
						}
					}
				}
				else
				{
				matchingRule = Rule.rules.get(i);
				if(NOTrealTimeParsing && Config.DEBUG)
				{
				// In debug mode, counts how often each rule matched and remembers its position in
				// the list, for the table shown at the end.
				intCouple nb=mapDebug.get(matchingRule);
				if(nb==null)
				{
					nb=new intCouple();
					nb.index=i;
				}
				nb.cpt++;
				mapDebug.put(matchingRule, nb);
				}
				if(matchingRule.getAction()!=ActionEnum.IGNORE)
				{
				// Only matched lines with an action other than IGNORE are timed, so the day switch
				// in getTimestampFromLog sees only those lines.
				Timestamp timestamp = getTimestampFromLog(stime);
				// Reuses the Second already held by any fight for this time so events of one
				// second accumulate; addSecond is still called so a fight can accept or update it.
				Second second = getSecond(timestamp);
				if (second==null)
					{
						second = new Second(timestamp);
						
					}
				addSecond(second);
				// The rule object is shared by every line it matches, so the strikethrough flag is
				// set on each call and a previous line's value does not carry over.
				matchingRule.setStrikeThrought(isStrikeThrought);
				matchingRule.doAction(second, line, fromID,toID);
				}
				
				}

				} catch (Exception e) {
					// A failing line is reported, and the loop carries on with the next line.
					if(NOTrealTimeParsing)
					{
						// A line that fails before any rule matched is reported with an empty rule.
						firePropertyChange("Error", cptLineTotal + ":" + (matchingRule != null ? matchingRule.getInternalPattern() : ""),line);
					}
					Tools.gestionException(null,e, false);
				}
				cptLineTotal++;
				line=in.readLine();
				if(NOTrealTimeParsing)
				{
					if(line==null)
					{
						continueParsing=false;
					}
				}
				else
				{
					continueParsing=!stopRealTimeParser;
				}
			}
			in.close();
			// The last fight was never followed by a new fight that would trigger cleanLastFight,
			// so it is checked here; merging runs afterwards so it sees the final set of fights.
			cleanLastFight();
			mergeCharacter();
			if(NOTrealTimeParsing)
			{
				setProgress(100);
				timer.stop();
				// In debug mode, a window lists each matched rule with its match count, list
				// position and pattern.
				if(Config.DEBUG)
				{
				JFrame f = new JFrame();
				JScrollPane jsp = new JScrollPane();
				JXTable table = new JXTable();
				DefaultTableModel dtm = new DefaultTableModel();
				table.setModel(dtm);
				dtm.addColumn("number");
				dtm.addColumn("Position");
				dtm.addColumn("Rules");
				for (Rule r : mapDebug.keySet())
				{
					dtm.addRow(new Object[]{mapDebug.get(r).cpt,mapDebug.get(r).index ,r.getInternalPattern()});
				}
				jsp.setViewportView(table);
				f.getContentPane().setLayout(new BorderLayout());
				f.getContentPane().add(jsp,BorderLayout.CENTER);
				f.setSize(800, 600);
				f.setVisible(true);
				}
			}
	        return null;
	    }
	}


	/**
	 * Returns the list itself, which the worker fills and clears in the background.
	 */
	public ArrayList<Fight> getFights() {
		return fights;
	}

	private ArrayList<Fight> fights = new ArrayList<Fight>();

	private boolean nextDay;

	// ajout la seconde dans le premier combat qui l'accepte, sinon dans un nouveau combat
	private void addSecond(Second sec)
	{
		boolean wecontinue=true;
		int cpt=0;
		while(wecontinue)
		{
			// Fights are tried from first to last, and the first whose addOrUpdateSecond returns
			// true keeps the second.
			if(cpt<fights.size())
			{
				if(fights.get(cpt).addOrUpdateSecond(sec))
				{
					wecontinue=false;
				}	
			}
			else
			{
				// No fight accepted the second: the current last fight is checked first and
				// dropped if invalid, then a new fight is started with this second.
				cleanLastFight();
				Fight f =new Fight();
				f.addOrUpdateSecond(sec);
				fights.add(f);
				wecontinue=false;
			}
			cpt++;
		}
	}
	
	
	/**
	 * A fight counts only when it is longer than Config.FIGHT_MINI_DURATION and at least one
	 * character in one of its seconds has any of the listed damage, miss, rune, parry, block,
	 * exploit or critical data. The break leaves only the inner loop, hence the second check on
	 * res.
	 */
	private boolean isValidFight(Fight fight) {
		boolean res = false;
		if (fight.getDuration() <= Config.FIGHT_MINI_DURATION) {
			return false;
		}
		for (Second sec : fight.getSeconds()) {
			for (String character : sec.getCharacters()) {
				if (sec.getCharacterData(character).getDamagesIn() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getDamagesOut() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getRune() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getParry() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getBlock() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getMissIn() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getMissOut() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getExploits() != null) {
					res = true;
					break;
				}
				if (sec.getCharacterData(character).getCriticsDamage() != null) {
					res = true;
					break;
				}
			}
			if (res) {
				break;
			}
		}
		return res;
	}

	/**
	 * Each call starts a fresh worker in the chosen mode; the listener, if given, receives that
	 * worker's events.
	 */
	public void parse(File f, PropertyChangeListener listener, boolean realTimeParsing) {
		ParsingWorker worker = new ParsingWorker(f);
		if(listener!=null)
		{
			worker.addPropertyChangeListener(listener);
		}
		worker.NOTrealTimeParsing=!realTimeParsing;
		worker.execute();
		
	}

	
	/**
	 * Takes the "hh:mm:ss" between the brackets, e.g. "[23:59:58]" gives "23:59:58". The first
	 * stamp whose hour starts with 0 sets nextDay, and from then on every stamp falls on the later
	 * of two fixed days, so times after midnight sort after those before it.
	 */
	private Timestamp getTimestampFromLog(String line) {
		String time =line.substring(1, 9);
		Timestamp res;
		if(!nextDay&&line.indexOf("[0")==0)
		{
			nextDay = true;
		}
		
		
		if(nextDay)
		{
			res = Timestamp.valueOf("2007-12-12 "+time);
		}
		else
		{
			res = Timestamp.valueOf("2007-12-11 "+time);
		}
		return res;
	}
	/**
	 * Searches the fights in order and returns the first Second found for this time, or null when
	 * no fight holds it.
	 */
	private Second getSecond(Timestamp time)
	{
		Second res = null;
		int cpt=0;
		while(res==null && cpt<fights.size())
		{
			
			res=fights.get(cpt).getSecond(time);
			cpt++;
		}
		return res;
	}
	/**
	 * Volatile because another thread sets it while the worker loop reads it.
	 */
	private volatile boolean stopParsing=false;
	
	/**
	 * Only the last fight is checked: an invalid one is removed, and a valid one gets
	 * removeHealBeforeAndAfterDamages.
	 */
	private void cleanLastFight() {
		if (fights.size() > 0) {
			Fight lastFight = fights.get(fights.size() - 1);
			if (!isValidFight(lastFight)) {
				fights.remove(fights.size() - 1);
			} else {
				lastFight.removeHealBeforeAndAfterDamages();
			}

		}
	}
	/**
	 * Collects all character names from the fights of the parser held by MainFrame.instance, sorts
	 * them, and compares only neighbours in that order. When one name contains the other and
	 * either has a space, the longer is mapped to the shorter; example: "Abc" and "Abc Def" are
	 * neighbours, so "Abc Def" is mapped to "Abc". The map is then applied to the fights and to
	 * the LineOfLog entries.
	 */
	public static void mergeCharacter() {
		TreeMap<String, String> mapCharacter = new TreeMap<String, String>();
		TreeMap<String, String>mapForMerge= new TreeMap<String, String>();
		for(Fight f : MainFrame.instance.getParser().getFights())
		{
			for(Second sec : f.getSeconds())
			{
				for(String c : sec.getCharacters())
				{
					
					mapCharacter.put(c, c); 
				}	
			}
		}
		String oldChar=null;
		for(String c : mapCharacter.values())
		{
			if(oldChar!=null)
			{
				if((oldChar.indexOf(c)!=-1||c.indexOf(oldChar)!=-1)&&(oldChar.indexOf(" ")!=-1||c.indexOf(" ")!=-1))
				{
					LoggerTrace.getLogger().info(" merge:"+c+" into "+oldChar);
					if(c.length()<oldChar.length())
						mapForMerge.put(oldChar, c);
					else
						mapForMerge.put(c, oldChar);
				}
			}
			oldChar=c;
		}
		
		for(Fight f : MainFrame.instance.getParser().getFights())
		{
			f.mergeCharacterData(mapForMerge);
		}
		LineOfLog.mergeCharacterData(mapForMerge);
		
	}
	/**
	 * Debug counter per rule: cpt is the number of matches and index is the rule's position in
	 * Rule.rules.
	 */
	private class intCouple
	{
		int cpt=0;
		int index=0;
	}

	public boolean isStopParsing() {
		return stopParsing;
	}

	public void setStopParsing(boolean stopParsing) {
		this.stopParsing = stopParsing;
	}
	
}
