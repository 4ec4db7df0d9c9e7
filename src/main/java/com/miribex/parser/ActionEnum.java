/*
 * Names the kinds of combat event a log line can record. Each constant stores its own name as
 * label and a distinct number from 1 to 12, and both are read back through the getters.
 */
package com.miribex.parser;

public enum ActionEnum {
	HIT("HIT", 1),
	HEAL("HEAL",2),
	CRITIC_HIT("CRITIC_HIT",3),
	EXPLOIT_WEAKNESS("EXPLOIT_WEAKNESS",4),
	MISS("MISS",5),
	PARRY("PARRY",6),
	BLOCK("BLOCK",7),
	RUNE("RUNE",8),
    DEATH("DEATH",9),	
	DOT("DOT",10),
	IGNORE("IGNORE",11),
	CRITIC_HEAL("CRITIC_HEAL",12),
	;
	private int num;
	private String label;
    ActionEnum(String label, int num) {
        this.label = label;
        this.num = num;
    }

	public int getNum() {
		return num;
	}

	public String getLabel() {
		return label;
	}

}
