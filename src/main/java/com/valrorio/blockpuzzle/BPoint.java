package com.valrorio.blockpuzzle;

/**
 * One board square: row i (0 is the bottom row) and column j.
 */
public class BPoint {
	private int i, j;

	public BPoint(int i, int j) {
		this.i = i;
		this.j = j;
	}

	public int getI() {
		return i;
	}

	public int getJ() {
		return j;
	}
}
