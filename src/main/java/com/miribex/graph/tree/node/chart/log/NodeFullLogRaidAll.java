/*
 * Builds the "Logs" tree node for a whole raid. When its panel is requested, it fetches the raid's
 * log lines and writes each one, with its time, into a single LogViewer, which is the only
 * component returned.
 */
package com.miribex.graph.tree.node.chart.log;

import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.parser.LineOfLog;

import java.awt.Component;
import java.util.ArrayList;

public class NodeFullLogRaidAll extends NodeChart{

	
	
	public NodeFullLogRaidAll(ArrayList<Fight> f) {
		super("", f, null, "Raid all");
		setUserObject(getNodeDisplayName());
	}


	@Override
	public String getNodeDisplayName() {
		return "Logs";
	}

	
	@Override
	public ArrayList<Component> getChartPanel() {
		ArrayList<Component> res = new ArrayList<Component>();
		LogViewer logviewer = new LogViewer(characterName);
		res.add(logviewer);
		// Only the first fight in the list selects the raid; a null fight list passes null to the
		// lookup.
		ArrayList<LineOfLog> logs = LineOfLog.getLogsForRaid((fights == null ? null : fights.get(0)));
		for (LineOfLog log : logs) {
			// Each line goes in as five pieces (bracket, time formatted by Second.sdf, bracket,
			// text, newline), and every piece is given the line and the character name.
			logviewer.append("[", log, characterName);
			logviewer.append(Second.sdf.format(log.getTime()), log, characterName);
			logviewer.append("] ", log, characterName);
			logviewer.append(log.getLine(), log, characterName);
			logviewer.append("\n", log, characterName);
		}
		logviewer.setLogs(logs);

		return res;
	}
	
}
