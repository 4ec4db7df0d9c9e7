/*
 * Turns one Fight into a summary XML document. compute walks each second's characters. A name that
 * Tools.isMember accepts gets an ExportMember that collects its damage, heals, deaths, misses and
 * crits. Every other name is recorded once as a mob. Raid-wide damage and heal sums are kept
 * alongside. getXML must run after compute, since it reads the mobs, the start time and the
 * duration-based rates that compute sets.
 */
package com.miribex.graph.export;

import com.miribex.characters.AdventureClass;
import com.miribex.data.CharacterData;
import com.miribex.data.Fight;
import com.miribex.data.Second;
import com.miribex.data.action.Damage;
import com.miribex.data.action.Heal;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import utils.Tools;

public class ExportFight {
	private Timestamp startTime;
	/**
	 * Null until compute runs, and getXML iterates it, so calling getXML first throws a
	 * NullPointerException.
	 */
	private ArrayList<String> mobs;
	private int damages=0;
	private int heals=0;
	private int duration;
	/**
	 * Keyed by character name, so a character's appearances across many seconds accumulate into
	 * one ExportMember.
	 */
	private Map<String,ExportMember> members=new HashMap<String, ExportMember>();
	public ExportFight() {
		super();
	}
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
	public Timestamp getStartTime() {
		return startTime;
	}
	public ArrayList<String> getMobs() {
		return mobs;
	}
	public void setMobs(ArrayList<String> mobs) {
		this.mobs = mobs;
	}
	public int getDuration() {
		return duration;
	}
	
	
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void compute(Fight f){
		//Compute members, duration, start time and mobs partecipates
		this.startTime=f.getBegin();
		// Whole seconds, truncated: a 95.8 s fight gives 95. A zero span becomes 1 so the rate
		// divisions never divide by zero. This is set before the loop because each new member
		// copies it when first created.
		this.duration=(int) ((f.getEnd().getTime()-f.getBegin().getTime())/1000);
		if (this.duration == 0) this.duration = 1;
		// Only the mob list is replaced here; members, damages and heals keep their values, so
		// calling compute twice on one instance adds the second fight's numbers onto the first.
		mobs=new ArrayList<String>();
		for (Second s:f.getSeconds())
			for (String name:s.getCharacters()){
				if (Tools.isMember(name)){
					CharacterData cd=s.getCharacterData(name);
					ExportMember em=members.get(name);
					if (em==null){
						em=new ExportMember();
						em.setName(name);
						em.setFightDuration(duration);
						// A null class is written as undefined by ExportMember.getXML.
						em.setVgclass(AdventureClass.characterClass.get(name));
						members.put(name, em);
					}
					if (cd.getDamagesOut()!=null)
						for (Damage dmg:cd.getDamagesOut()){
							em.addDamage(dmg.getPoint(),dmg.getAbility());
							this.damages+=dmg.getPoint();
						}
					if (cd.getHealsOut()!=null)
						for (Heal heal:cd.getHealsOut()){
							em.addHeal(heal.getPoint(), heal.getAbility());
							this.heals+=heal.getPoint();
						}
					if (cd.isDead())
						em.addDeath();
					if (cd.getMissOut()!=null)
						em.addMiss(cd.getMissOut().getPoint());
					if (cd.getCriticsDamage()!=null)
						em.addCiritc(cd.getCriticsDamage().size());
				}else{
					if (!mobs.contains(name)) mobs.add(name);
				}
			}
	}
	
	

	public int getDPS(){
		// Integer division truncates: 1000 damage over 95 seconds gives 10.
		return damages/this.duration;		
	}
	public int getHPS(){
		return heals/this.duration;
	}
	
	public Document getXML() throws ParserConfigurationException{
		//Create Document
		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		DocumentBuilder db=dbf.newDocumentBuilder();
		Document doc=db.newDocument();
		//Create root fight
		Node root=doc.createElement("fight");
		doc.appendChild(root);
		//fill mob
		for (String mob:mobs){
			Node nmob=doc.createElement("bossname");nmob.setTextContent(mob);
			root.appendChild(nmob);
		}
		//calculate RAid_dps
		Node ndps=doc.createElement("raiddps");ndps.setTextContent(String.valueOf(this.getDPS()));
		root.appendChild(ndps);
		//calculate RAid_hps
		Node nhps=doc.createElement("raidhps");nhps.setTextContent(String.valueOf(this.getHPS()));
		root.appendChild(nhps);
		//duration parameter
		Node ndura=doc.createElement("duration");ndura.setTextContent(String.valueOf(this.duration));
		root.appendChild(ndura);
		//start time parameter
		SimpleDateFormat sdf=new SimpleDateFormat ("HH:mm:ss");
		// Only the clock time of the start is written, formatted in the default time zone.
		Node nstart=doc.createElement("time");nstart.setTextContent(sdf.format(startTime));
		root.appendChild(nstart);
		//create element members;
		Node nmem=doc.createElement("members");
		root.appendChild(nmem);
		// Members come out in HashMap order, so their elements appear in no fixed order.
		for (ExportMember em:members.values()){
			//create character
			nmem.appendChild(em.getXML(doc));
		}	
		return doc;
	}
	

}
