package com.miribex.data.action;

/**
 * One damage-over-time tick: its target, ability and points.
 */
public class Dot {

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
