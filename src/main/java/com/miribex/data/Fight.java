/*
 * Holds one fight as a time-ordered map of Second entries, keyed by each second's log time.
 * addOrUpdateSecond rejects a second lying more than Config.DELTA_FIGHT seconds after the latest
 * one stored, which tells the caller a new fight is needed. Begin, end, duration and character
 * lists are read from the stored seconds. removeHealBeforeAndAfterDamages trims the fight to the
 * span between its first and last damaging seconds. Mob and raid-member tests read
 * TreeChartChoice.instance.
 */
package com.miribex.data;

import com.miribex.config.Config;
import com.miribex.graph.tree.TreeChartChoice;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Fight {

    private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    private TreeMap<Timestamp, Second> mapSecond = new TreeMap<Timestamp, Second>();

    public Second getSecond(Timestamp logTime) {
        return mapSecond.get(logTime);
    }

    /**
     * The gap is measured from the latest stored second, not from the neighbour of sec. If
     * DELTA_FIGHT were 5, a last second of 10:00:00 and a sec at 10:00:06 give 6000 > 5000, so the
     * result is false and nothing is stored. An equal timestamp replaces the stored second, and an
     * earlier one gives a negative gap and is accepted.
     */
    public boolean addOrUpdateSecond(Second sec) {
        boolean res = true;
        if (mapSecond.size() > 0) {
            Timestamp last = mapSecond.get(mapSecond.lastKey()).getLogTime();
            //test entre last et logTime
            if (sec.getLogTime().getTime() - last.getTime() > (1000 * Config.DELTA_FIGHT)) {
                res = false;
            }
        }
        if (res) {
            mapSecond.put(sec.getLogTime(), sec);
        }
        return res;
    }

    public Collection<Second> getSeconds() {
        return mapSecond.values();
    }

    @Override
    public String toString() {
        // An empty fight makes firstKey throw, and the catch then returns just "Fight". Only
        // characters in the mob list are listed.
        try {
            StringBuilder res = new StringBuilder();
            res.append("Fight:").append(sdf.format(mapSecond.firstKey())).append("  ").append(sdf.format(mapSecond.lastKey()));
            res.append(" [");
            boolean mob = false;
            for (String character : getCharacters()) {
                if (isMob(character)) {
                    mob = true;
                    res.append(character).append(",");
                }

            }
            // Drops the trailing comma, and only when at least one mob was appended.
            if (mob) {
                res.deleteCharAt(res.length() - 1);
            }
            res.append("]");
            return res.toString();
        } catch (Exception e) {
            return "Fight";
        }
    }

    public String simpleToString() {
        try {
            return "Fight:" + sdf.format(mapSecond.firstKey()) + "  " + sdf.format(mapSecond.lastKey());
        } catch (Exception e) {
            return "Fight";
        }
    }

    public Timestamp getBegin() {
        if (!mapSecond.isEmpty()) {
            return mapSecond.firstKey();
        }
        // An empty fight reports the current time for both begin and end.
        return new Timestamp(System.currentTimeMillis());
    }

    public Timestamp getEnd() {
        if (!mapSecond.isEmpty()) {
            return mapSecond.lastKey();
        }
        return new Timestamp(System.currentTimeMillis());
    }

    public void mergeCharacterData(Map<String, String> mapCharacter) {
        for (Second sec : mapSecond.values()) {
            sec.mergeCharacterData(mapCharacter);
        }
    }

    public int getDuration() {
        // Truncates to whole seconds: a span of 90500 ms gives 90.
        return (int) ((this.getEnd().getTime() - this.getBegin().getTime()) / 1000);
    }

    /**
     * Names keep the order of first appearance across seconds in time order. Within one second,
     * the order follows that second's HashMap.
     */
    public ArrayList<String> getCharacters() {
        ArrayList<String> res = new ArrayList<String>();
        for (Second sec : mapSecond.values()) {
            for (String character : sec.getCharacters()) {
                if (!res.contains(character)) {
                    res.add(character);
                }
            }
        }
        return res;
    }

    protected boolean isMob(String name) {
        return TreeChartChoice.instance.getMobs().contains(name);
    }

    protected boolean isMember(String name) {
        return TreeChartChoice.instance.getRaidmembers().contains(name);
    }

    /**
     * Null when no second has damage, a fight without seconds included. containsDamage counts both
     * incoming and outgoing damage.
     */
    private Timestamp getTimeFirstDamage() {
        Timestamp t = null;
        boolean stop = false;

        int i = 0;
        Second[] ss = new Second[mapSecond.size()];
        mapSecond.values().toArray(ss);
        while (!stop && ss.length > 0) {
            Second s = ss[i];
            if (s.containsDamage()) {
                t = s.getLogTime();
                stop = true;
                return t;
            }
            i++;

            if (i >= ss.length) {
                stop = true;
            }
        }
        return t;
    }

    private Timestamp getTimeLastDamage() {
        Timestamp t = null;
        boolean stop = false;


        // When the map is empty, the length check stops the loop before the -1 index is ever read.
        int i = mapSecond.size() - 1;
        Second[] ss = new Second[mapSecond.size()];
        mapSecond.values().toArray(ss);
        while (!stop && ss.length > 0) {
            Second s = ss[i];
            if (s.containsDamage()) {
                t = s.getLogTime();
                stop = true;
                return t;

            }
            i--;
            if (i < 0) {
                stop = true;
            }
        }
        return t;
    }

    /**
     * Keeps the seconds from the first to the last damaging second, both included. With seconds 0
     * to 4 and damage only at 1 and 3, seconds 1, 2 and 3 remain. With no damage at all, the fight
     * is left unchanged.
     */
    public void removeHealBeforeAndAfterDamages() {
        Timestamp t1 = getTimeFirstDamage();
        Timestamp t2 = getTimeLastDamage();
        if (t1 == null || t2 == null) {
            return;
        }

        HashMap<Timestamp, Second> maptmp = new HashMap<Timestamp, Second>();
        for (Second s : this.getSeconds()) {
            if (!s.getLogTime().before(t1) && !s.getLogTime().after(t2)) {
                maptmp.put(s.getLogTime(), s);
            }
        }

        // Clearing first is what drops the seconds outside the span. putAll into the TreeMap
        // restores time order from the unordered HashMap.
        mapSecond.clear();
        mapSecond.putAll(maptmp);
    }
}
