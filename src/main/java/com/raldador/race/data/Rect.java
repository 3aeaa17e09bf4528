/*
 * Holds an integer rectangle built from float arguments, each cut toward zero by the int cast.
 */
package com.raldador.race.data;

/**
 * Integer rectangle: top-left corner plus size.
 */
public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(float x, float y, float width, float height) {
		this.x = (int) x;
		this.y = (int) y;
		this.width = (int) width;
		this.height = (int) height;
	}
}
