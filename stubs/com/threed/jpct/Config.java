// Stand-in for jPCT-AE's com.threed.jpct.Config: the engine settings the game sets.
package com.threed.jpct;

public class Config {
	public static int maxPolysVisible = 512;
	public static float farPlane = 1000;
	/** Transparency value t is drawn with alpha t * glTransparencyMul + glTransparencyOffset. */
	public static float glTransparencyMul = 0.06f;
	public static float glTransparencyOffset = 0.1f;
	public static boolean useVBO = false;
	public static float collideOffset = 40;
	public static boolean skipDefaultShaders = false;
}
