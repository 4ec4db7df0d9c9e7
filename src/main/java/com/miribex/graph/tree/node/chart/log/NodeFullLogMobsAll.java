/*
 * A chart tree node labelled "Logs" for the "Mobs all" view, which builds a new LogViewer each
 * time getChartPanel is called. It loads the mob log lines of the first fight, or passes null when
 * no fight list was given, writes each line in the same bracketed-time format LogViewer uses, and
 * hands the list to setLogs so filtering can rebuild the view.
 */
package com.miribex.graph.tree.node.chart.log;

import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.parser.LineOfLog;

import java.awt.Component;
import java.util.ArrayList;

public class NodeFullLogMobsAll extends NodeChart {
    public NodeFullLogMobsAll(final ArrayList<Fight> f) {
        super("", f, null, "Mobs all");

        // The display name becomes the tree node's user object.
        setUserObject(this.getNodeDisplayName());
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

        ArrayList<LineOfLog> logs = LineOfLog.getLogsForMobs(fights == null ? null : fights.get(0));
        for (LineOfLog log : logs) {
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
