// Stand-in for jPCT-AE's com.threed.jpct.Light: a light added to a World; lights nothing.
package com.threed.jpct;

import java.io.Serializable;

public class Light implements Serializable {
	private static final long serialVersionUID = 1L;

	private final float[] intensity = new float[3];

	public Light(World world) {
		world.lights.add(this);
	}

	public void setIntensity(float r, float g, float b) {
		intensity[0] = r;
		intensity[1] = g;
		intensity[2] = b;
	}
}
