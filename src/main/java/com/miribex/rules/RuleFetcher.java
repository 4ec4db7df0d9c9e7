/*
 * Loads the rules file in the background as a Swing worker, after the damage types and other
 * configurations it needs. The file is read line by line as key=value lines grouped under [RULE]
 * headers. Each complete group becomes a Rule appended to Rule.rules, and progress is reported as
 * the share of the file read.
 */
package com.miribex.rules;

import com.miribex.characters.UIPanelCharacters;
import com.miribex.data.action.Damage;
import com.miribex.unknownCharConfig.UIPanelUnknownCharConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.SwingWorker;

import utils.Tools;

public class RuleFetcher extends SwingWorker<Integer, Integer> 
{
	
	@Override
	protected Integer doInBackground() throws Exception 
	{

		// Damage types must be loaded before any rule is built, because patterns with {TYPE} read
		// them.
		Damage.loadTypesDamages();
		Damage.loadMapAbilitiesType();
		
		UIPanelUnknownCharConfig.loadUnknownCharConfig();
		UIPanelCharacters.loadConfigRaidMember();
		
		File f = new File("./rules.cfg");
		FileReader fr = new FileReader(f);
		BufferedReader in = new BufferedReader(fr);
		String line;
		
		String pattern = null;
		String action = null;
		String from = null;
		String ability = null;
		String to = null;
		
		double cpt = 0;
		double progress = 0;
		int separator;
		// Values collect until the next [RULE] line. The first header has nothing pending and is
		// passed over, and a group lacking ACTION or PATTERN is not turned into a rule.
		while( (line=in.readLine()) != null)
		{
			try
			{
				// lines containing "//" are skipped but still count towards progress
				if(line.trim().indexOf("//")==-1)
				{
					//new rule
					if( line.equals("[RULE]") && pattern!=null && action!=null )
					{
						Thread.sleep(5);
						Rule r = new Rule(action, pattern, from, ability, to);
						Rule.rules.add(r);
						
						from = null;
						action = null;
						pattern = null;
						ability = null;
						to = null;
					}
					else if(line.startsWith("ACTION"))
					{
						separator = line.indexOf("=");
						// Everything after the first = is the value, so a value may itself contain
						// =.
						action = line.substring(separator+1, line.length());
					}
					else if(line.startsWith("PATTERN"))
					{
						separator = line.indexOf("=");
						pattern = line.substring(separator+1, line.length());

						pattern = pattern.replaceAll("<highlight>", "<HIGHLIGHT>").replaceAll("</color>", "</COLOR>");
					}
					else if(line.startsWith("FROM"))
					{
						separator = line.indexOf("=");
						from = line.substring(separator+1, line.length());
					}
					else if(line.startsWith("ABILITY"))
					{
						separator = line.indexOf("=");
						ability = line.substring(separator+1, line.length());
					}
					else if(line.startsWith("TO"))
					{
						separator = line.indexOf("=");
						to = line.substring(separator+1, line.length());
					}
				}
				
				// Each line counts two extra bytes for its line end: a 48-character line adds 50,
				// which is 5% of a 1000-byte file; the percentage is capped at 100.
				cpt += (line.length() + 2);
				progress = (cpt / f.length());

				setProgress(Math.min((int) (progress * 100), 100));
			}
			catch(Exception e)
			{
				Tools.gestionException(null, e, true);
			}
		}
		
		in.close();
		fr.close();
		
		//new rule
		if( pattern != null && action != null )
		{
			// The last group has no following header, so it is added here.
			Rule r = new Rule(action, pattern, from, ability, to);
			Rule.rules.add(r);

			from = null;
			action = null;
			pattern = null;
			ability = null;
			to = null;
		}
		

		return 0;
	}

	

}
