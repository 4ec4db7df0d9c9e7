package com.miribex.data.action;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One hit: its target, ability, points and damage type. The type is an index into typesDamages.
 * A hit whose rule gave no type takes the type of the first ability pattern of mapAbilitiesType
 * that its ability matches, else the first type.
 */
public class Damage {

	/**
	 * Damage type names, one per line of ./damageTypes.cfg, in file order.
	 */
	public static final List<String> typesDamages = new ArrayList<String>();

	/**
	 * Ability regex to an index into typesDamages, in the order of ./abilities.cfg.
	 */
	public static final Map<String, Integer> mapAbilitiesType = new LinkedHashMap<String, Integer>();

	private String to;
	private String ability;
	private int point;
	// -1 until a type is set or found from the ability
	private int type = -1;
	private boolean strikethrough;

	/**
	 * Reads ./damageTypes.cfg again, one type per line; blank lines are skipped.
	 */
	public static void loadTypesDamages() throws IOException {
		BufferedReader in = new BufferedReader(new FileReader("./damageTypes.cfg"));
		typesDamages.clear();
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.trim().equals(""))
				typesDamages.add(line.trim());
		}
		in.close();
	}

	/**
	 * Reads ./abilities.cfg again, "abilityRegex=TypeName" lines as AbilityTypeConfigTable writes
	 * them. Lines naming an unknown type are skipped, and a missing file leaves the map empty.
	 */
	public static void loadMapAbilitiesType() throws IOException {
		mapAbilitiesType.clear();
		File f = new File("./abilities.cfg");
		if (!f.exists())
			return;
		BufferedReader in = new BufferedReader(new FileReader(f));
		String line;
		while ((line = in.readLine()) != null) {
			int separator = line.lastIndexOf("=");
			if (separator <= 0)
				continue;
			int index = typesDamages.indexOf(line.substring(separator + 1).trim());
			if (index != -1)
				mapAbilitiesType.put(line.substring(0, separator), index);
		}
		in.close();
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getAbility() {
		return ability;
	}

	/**
	 * When no type was set before, the ability patterns of mapAbilitiesType give it.
	 */
	public void setAbility(String ability) {
		this.ability = ability;
		if (type == -1 && ability != null) {
			for (Map.Entry<String, Integer> e : mapAbilitiesType.entrySet()) {
				if (Pattern.matches(e.getKey(), ability)) {
					type = e.getValue();
					break;
				}
			}
		}
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getType() {
		return type == -1 ? 0 : type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}
}
