// Stand-in for jPCT-AE's com.threed.jpct.RGBColor.
package com.threed.jpct;

import java.io.Serializable;

public class RGBColor implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final RGBColor BLACK = new RGBColor(0, 0, 0);

	final int r, g, b, a;

	public RGBColor(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public RGBColor(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
