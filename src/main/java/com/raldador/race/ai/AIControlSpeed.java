package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

/**
 * Speed profile of one opponent, read from one record of a stage table:
 * int car_type, int flag, float min_factor, float max_factor.
 * The factors scale the car's own top speed: the car runs at max_factor when it is
 * KCatchUpDistance or more behind the player and at min_factor when as far ahead, in between
 * it blends linearly.
 */
public class AIControlSpeed extends AIControlBase {
	private static final float KCatchUpDistance = 100;

	private int car_type;
	private float min_factor;
	private float max_factor;
	private float addition = 0;

	public AIControlSpeed(XDReader r) {
		car_type = r.readInt();
		flag = r.readInt();
		min_factor = r.readFloat();
		max_factor = r.readFloat();
	}

	/** Raises both factors by addition per mille (0..250 in tournaments). */
	public void upAI(float addition) {
		this.addition = addition;
	}

	public int getCarType() {
		return car_type;
	}

	@Override
	public void update(float dt, CarModelGame player) {
		if (parent == null || player == null) {
			return;
		}
		float ahead = parent.distance - player.distance;
		float t = Utils.clamp(0, 1, (ahead + KCatchUpDistance) / (2 * KCatchUpDistance));
		float factor = Utils.lerp(max_factor, min_factor, t) * (1 + addition / 1000);
		parent.setBaseMaxSpeed(parent.info.maxSpeed * factor);
	}
}
