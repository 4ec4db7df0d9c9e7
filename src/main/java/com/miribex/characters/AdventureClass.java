/*
 * Static store of character classes and pets, read from and written to two config files in the
 * working directory. loadAvailibleClass must run before loadCharacterClass, because an entry's
 * class is kept only if it is in availibleClass or contains "pet of". saveAdventureClass writes
 * both maps back to characterClass.cfg in the same name:value form.
 */
package com.miribex.characters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utils.Tools;

public class AdventureClass {
	/**
	 * Maps a character name (upper-cased on load) to its class; a pet also gets an entry "Pet of
	 * MASTER" here.
	 */
	public static Map<String,String> characterClass = new HashMap<String, String>();
	public static Map<String,String> pets = new HashMap<String,String>();
	public static ArrayList<String> availibleClass = new ArrayList<String>();

	/**
	 * Reads one class per line and skips empty lines. Nothing happens if the file is missing, and
	 * entries are appended to the list rather than replacing it.
	 */
	public static void loadAvailibleClass() {
		try {
			File f = new File("availableClass.cfg");
			if (f.exists()){ 
				FileReader fr = new FileReader(f);
				BufferedReader in = new BufferedReader(fr);
				String line;
				while ( (line = in.readLine()) != null ) 
					if (!line.equals(""))availibleClass.add(line);
				in.close();
				fr.close();
			}
		} catch (Exception e) {
			Tools.gestionException(null,e,true);
		}
	}

	public static void loadCharacterClass() {
		try {
			File f = new File("characterClass.cfg");
			if (f.exists()){ 
				FileReader fr = new FileReader(f);
				BufferedReader in = new BufferedReader(fr);
				String line;
				while ( (line = in.readLine()) != null )  {
					// Splits at the first colon: "ABC:pet of xyz" gives character ABC and the
					// value "pet of xyz", from which master XYZ is taken, so ABC maps to "Pet of
					// XYZ". Lines without a colon are ignored.
					int index = line.indexOf(':');
					if (index != -1){
						String character = line.substring(0, index).toUpperCase();
						String adventureClass = line.substring(index+1);
						// The class check is case-sensitive against availibleClass; a value that
						// matches neither form is dropped.
						if (availibleClass.contains(adventureClass))
							characterClass.put(character,adventureClass);
						else 
							if (adventureClass.contains("pet of")) {
								String master = adventureClass.substring(adventureClass.indexOf("pet of ")+"pet of ".length()).toUpperCase(); 
								pets.put(character,master);
								characterClass.put(character, "Pet of " + master);
							}
					}
				}
				in.close();
				fr.close();
			}
		} catch (Exception e) {
			Tools.gestionException(null,e,true);}
	}
	
	public static void saveAdventureClass() {
		try {
			// The file is rebuilt from memory: first class entries as name:class, then pets as
			// name:pet of MASTER, which loadCharacterClass reads back into pets.
			StringBuilder sb = new StringBuilder();
			for (String character : characterClass.keySet()) 
				sb.append(character).append(':').append(characterClass.get(character)).append('\n');
			for (String pet : pets.keySet()) 
				sb.append(pet).append(":pet of ").append(pets.get(pet)).append('\n');
			
			File f = new File("characterClass.cfg");
			FileWriter out = new FileWriter(f);
			out.write(sb.toString());
			out.close();
		} catch (Exception e) {
			Tools.gestionException(null,e,true);
		}
	}
	
}
