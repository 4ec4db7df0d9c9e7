/*
 * Gathers one character's fight statistics and renders them as a character XML element. addDamage
 * and addHeal update the member totals and pass each amount to a per-ability ExportDamage or
 * ExportHeal, created on first use. Misses, deaths and crit counts arrive through their own
 * adders. The rates divide by fightDuration, which must be set to a nonzero value before getDPS,
 * getHPS or getXML is called.
 */
package com.miribex.graph.export;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import utils.Tools;

public class ExportMember {
	private String name;
	private String vgclass;
	private int damage=0;
	private int heal=0;
	private int death=0;
	private int maxHit=0;
	private int criticHit=0;
	/**
	 * Misses and hits together give accuracy; hit counts only damage events, not heals.
	 */
	private int miss;
	private int hit;
	private Map<String,ExportDamage> damageAbility=new HashMap<String, ExportDamage>();
	private Map<String,ExportHeal> healAbility=new HashMap<String, ExportHeal>();
	private int fightDuration;
	
	
	public ExportMember() {
		super();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVgclass() {
		return vgclass;
	}
	public void setVgclass(String vgclass) {
		this.vgclass = vgclass;
	}
	public void addDamage(int d,String dname){
		damage+=d;
		if (d>maxHit) maxHit=d;
		// Every damage event counts as one hit, including those with zero points.
		hit++;
		//Common Computation
		ExportDamage ed=damageAbility.get(dname);
		if (ed==null){
			ed=new ExportDamage(dname);
			damageAbility.put(dname,ed);
		}
		ed.add(d);
	}
	public void addMiss(int m){
		miss+=m;		
	}
	public void addDeath(){
		death++;
	}
	/**
	 * Heals update only their own totals and never affect maxHit or hit.
	 */
	public void addHeal(int h,String hname){
		heal+=h;
		//Common Computation
		ExportHeal eh=healAbility.get(hname);
		if (eh==null){
			eh=new ExportHeal(hname);
			healAbility.put(hname,eh);
		}
		eh.add(h);
	}
	
	public float getAccuracy(){
		if (hit+miss==0) return 0;
		// Example: 8 hits and 2 misses give 80 percent, which is then passed through
		// Tools.format2decimalNumber.
		return Tools.format2decimalNumber(((float)hit/(float)(hit+miss))*100);
	}
	public void addCiritc(int c){
		criticHit+=c;
	}
	public float getCritic(){
		// Example: 3 crits over 12 hits give 25 percent; zero crits return 0 without dividing.
		if (criticHit==0) return 0;
		return Tools.format2decimalNumber(((float)criticHit/(float)hit)*100);
	}
	public void setFightDuration(int fightDuration) {
		this.fightDuration = fightDuration;
	}
	public int getDPS(){
		// Integer division by whole seconds; ExportFight always sets the duration to at least 1.
		return damage/this.fightDuration;		
	}
	public int getHPS(){
		return heal/this.fightDuration;
	}
	public Node getXML(Document doc) {
		Node root=doc.createElement("character");
		Node nname=doc.createElement("membername");nname.setTextContent(name);
		root.appendChild(nname);
		Node nclass=doc.createElement("class");
		if (vgclass==null)
			nclass.setTextContent("undefined");
		else
			nclass.setTextContent(this.vgclass);
		root.appendChild(nclass);
		//dps
		Node ndps=doc.createElement("dps");ndps.setTextContent(String.valueOf(this.getDPS()));
		root.appendChild(ndps);
		//hps
		Node nhps=doc.createElement("hps");nhps.setTextContent(String.valueOf(this.getHPS()));
		root.appendChild(nhps);
		//dead
		Node ndeath=doc.createElement("killed");ndeath.setTextContent(String.valueOf(this.death));
		root.appendChild(ndeath);
		//Maxhit
		Node nmaxhit=doc.createElement("maxhit");nmaxhit.setTextContent(String.valueOf(this.maxHit));
		root.appendChild(nmaxhit);
		//acc
		Node nacc=doc.createElement("accuracy");nacc.setTextContent(String.valueOf(this.getAccuracy()));
		root.appendChild(nacc);
		//crit
		Node ncrit=doc.createElement("critic");ncrit.setTextContent(String.valueOf(this.getCritic()));
		root.appendChild(ncrit);
		//DamageAbility
		for (ExportDamage ed:this.damageAbility.values()){
			Node ned=ed.getXML(doc);
			root.appendChild(ned);
		}
		//HealAbility
		for (ExportHeal eh:this.healAbility.values()){
			Node ned=eh.getXML(doc);
			root.appendChild(ned);
		}
		return root;
	}
	
	

}
