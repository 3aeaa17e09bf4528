package com.raldador.race.data;

/**
 * Physics tunables shared by all cars.
 */
public class ConfigDebug {
	public static float car_gravity = 15.0f;
	public static float car_jump_speed = 120.0f;
	public static float car_turn_scale = 1.0f;
	public static float npc_ai_turn_control = 5.0f;

	/** Camera profile while the nitro runs (the normal one is 6.5, 1.8, 0.1). */
	public static final float CAMERA_NOS_MOVE_OUT = 8.0f;
	public static final float CAMERA_NOS_MOVE_UP = 1.6f;
	public static final float CAMERA_NOS_LOOK_ANGLE = 0.08f;
}
