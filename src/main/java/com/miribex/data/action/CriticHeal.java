package com.miribex.data.action;

/**
 * One critical heal: its target and points.
 */
public class CriticHeal {

	private String to;
	private int point;

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
