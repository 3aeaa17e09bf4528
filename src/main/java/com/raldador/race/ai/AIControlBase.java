package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;

/**
 * Drives an NPC car each frame by setting its base top speed; the car steers itself.
 */
public abstract class AIControlBase {
	protected CarModelGame parent = null;
	/** bit 1: the car may block the road in front of the player */
	protected int flag = 0;

	public void setParent(CarModelGame car) {
		this.parent = car;
	}

	public int getFlag() {
		return flag;
	}

	public abstract void update(float dt, CarModelGame player);
}
