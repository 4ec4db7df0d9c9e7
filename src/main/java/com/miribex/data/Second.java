/*
 * Stores one log second's events, with one CharacterData per character name. The "CORPSE OF "
 * prefix is stripped on lookup and creation, so events about a dead character land on the same
 * entry. mergeCharacterData applies a rename map in two stages: it first rewrites the targets
 * inside every entry, then folds each old-name entry into its new-name entry. Fight reads
 * containsDamage to find the damage span.
 */
package com.miribex.data;

import com.miribex.log.LoggerTrace;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Second {

    public static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    private Timestamp logTime;
    private Map<String, CharacterData> mapDataPerChar = new HashMap<String, CharacterData>();

    public Second(Timestamp logTime) {
        this.logTime = logTime;
    }

    public Timestamp getLogTime() {
        return logTime;
    }

    public void setLogTime(Timestamp logTime) {
        this.logTime = logTime;
    }

    /**
     * The entry of a character, or null when this second has none. Charts and exports read
     * through it, so opening them leaves the fights as they were.
     */
    public CharacterData getCharacterData(String character) {
        return mapDataPerChar.get(character.replaceAll("CORPSE OF ", ""));
    }

    /**
     * The entry of a character, created when this second has none: the parser fills the seconds
     * through it.
     */
    public CharacterData getOrCreateCharacterData(String character) {
        character = character.replaceAll("CORPSE OF ", "");
        // The name is only logged as a warning and is still stored as given.
        if (character.contains("<")) {
            LoggerTrace.getLogger().warn("named contains a < " + character);
        }
        CharacterData res = mapDataPerChar.get(character);
        if (res == null) {
            res = new CharacterData(character);
            mapDataPerChar.put(character, res);
        }
        return res;
    }

    /**
     * Returns null when this second has no entry under the old name, so no empty entry is created
     * for a rename with nothing to move. Otherwise it returns the new name's entry, creating it if
     * needed.
     */
    public CharacterData getCharacterDataForMerge(String character, String oldCharacter) {
        CharacterData res = mapDataPerChar.get(oldCharacter);
        if (res != null) {
            res = mapDataPerChar.get(character);
            if (res == null) {
                res = new CharacterData(character);
                mapDataPerChar.put(character, res);
            }
        }
        return res;
    }

    public Collection<String> getCharacters() {
        return mapDataPerChar.keySet();
    }

    public void mergeCharacterData(Map<String, String> mapCharacter) {

        ArrayList<String> forRemoving = new ArrayList<String>();
        for (CharacterData cd : mapDataPerChar.values()) {
            cd.mergeCharacter(mapCharacter);
        }

        // For example, with the map {A: B} and entries A and B, B absorbs A's counters and lists.
        // With only A present, B is created, absorbs A, and A is removed.
        for (String oldName : mapCharacter.keySet()) {
            String newName = mapCharacter.get(oldName);
            CharacterData newData = getCharacterDataForMerge(newName, oldName);
            if (newData != null) {
                CharacterData oldData = mapDataPerChar.get(oldName);
                if (oldData != null) {
                    newData.mergeDataWith(oldData);
                    forRemoving.add(oldName);
                }
            }
        }

        // Removal waits until every pair has been merged, so an old entry stays readable for every
        // mapping that names it.
        for (String name : forRemoving) {
            mapDataPerChar.remove(name);
        }

    }

    @Override
    public String toString() {
        return sdf.format(logTime);
    }

    /**
     * True as soon as any character has a non-empty incoming or outgoing damage list. Dots alone
     * do not count.
     */
    public boolean containsDamage() {
        boolean res = false;
        for (CharacterData cd : mapDataPerChar.values()) {
            if (!res) {
                if (((cd.getDamagesOut() != null) && (cd.getDamagesOut().size() != 0)) || ((cd.getDamagesIn() != null) && (cd.getDamagesIn().size() != 0))) {
                    res = true;
                }
            }
        }
        return res;
    }
}
