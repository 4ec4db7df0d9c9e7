package com.miribex.data.action;

/**
 * One critical hit and its points.
 */
public class CriticDamage {

	private int point;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
