package com.miribex.data.action;

/**
 * Counts the misses within one second: each up() adds one.
 */
public class Miss {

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
