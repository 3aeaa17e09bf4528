package com.raldador.race.data;

/**
 * Global constants.
 */
public class G {
	/** Design screen size the layouts are drawn for. */
	public static int DEFAULT_SCREEN_WIDTH = 854;
	public static int DEFAULT_SCREEN_HEIGHT = 480;

	/** Start grid: {distance along the road, lateral factor of the road half width}; row 0 is the player. */
	public static float[][] CAR_START_POS = {
		{ 20, 0 }, { 30, -0.5f }, { 30, 0.5f }, { 40, -0.5f }, { 40, 0.5f },
		{ 50, -0.5f }, { 50, 0.5f }, { 60, -0.5f }, { 60, 0.5f },
	};

	/** Drift distances of the drift awards, ascending. */
	public static float[] GAME_DRIFT_AWARD_DIST = { 30, 60, 100 };
}
