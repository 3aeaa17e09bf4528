package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;

/**
 * Police car of the knockout race, in its own lane (side -1 or 1, a quarter of the road off the
 * centre). It escorts the player, running just ahead of it; chasing, it closes up behind its
 * target, the car that was last, and when told to pass it overtakes it. A target knocked out
 * sends it back to escorting.
 */
public class CarPoliceModelGame extends CarModelGame {
	private static final long serialVersionUID = 1L;

	private static final float KEscortAhead = 15;
	private static final float KChaseBehind = 10;
	private static final float KPassAhead = 30;
	/** seconds in which the police mean to close the gap to their place */
	private static final float KCatchUpTime = 0.5f;

	private int side;
	private int policeState = 0;
	private CarModelGame target = null;
	private boolean passPlayer = false;

	public CarPoliceModelGame(World w, CarInfo info, CarType type, JPCTGameView3D game, RoadInfo roadInfo, int side) {
		super(w, info, type, game, roadInfo);
		this.side = side;
	}

	/** state 1: chase the last of cars (sorted by rank); 0: escort the player. */
	public void changePoliceState(int state, ArrayList<CarModelGame> cars) {
		policeState = state;
		target = state == 1 ? cars.get(cars.size() - 1) : null;
		if (state == 1) {
			SoundManager.instance().playSound(ResDefine.SoundList.SND_GAME_POLICE);
		}
	}

	public void setPassPlayer(boolean pass) {
		passPlayer = pass;
	}

	public float getPoliceOffset() {
		return side;
	}

	public void update(float dt, CarModelGame player) {
		boolean chasing = policeState == 1 && target != null && !target.isDeath();
		CarModelGame follow = chasing ? target : player;
		float place = follow.distance + (!chasing ? KEscortAhead : passPlayer ? KPassAhead : -KChaseBehind);
		float wanted = follow.speed + (place - distance) / 1000 / KCatchUpTime;
		setBaseMaxSpeed(Math.max(0, Math.min(wanted, info.maxSpeed * 2)));
		offset += (side * roadInfo.roadQuarterWidth - offset) * Math.min(1, dt * 2);
		update(dt, game.getCarList());
	}
}
