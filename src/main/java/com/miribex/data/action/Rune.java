package com.miribex.data.action;

/**
 * Rune points within one second, summed by add().
 */
public class Rune {

	private int point;

	public void add(int points) {
		point += points;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
