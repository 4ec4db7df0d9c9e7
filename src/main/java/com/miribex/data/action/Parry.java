package com.miribex.data.action;

/**
 * Counts the parries within one second: each up() adds one.
 */
public class Parry {

	private int point;

	public void up() {
		point++;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
