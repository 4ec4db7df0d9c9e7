package com.miribex.data.action;

/**
 * One heal: its target, ability and points.
 */
public class Heal {

	private String to;
	private String ability;
	private int point;

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getAbility() {
		return ability;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
