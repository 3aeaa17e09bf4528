package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;

/**
 * Pool of the passer cars of destroy mode. They are of the level's roleID car, cruise at
 * KCruiseFactor of its top speed and start hidden; the caller places and shows them.
 */
public class RoadRobotCarManager {
	private static final int KPoolSize = 20;
	private static final float KCruiseFactor = 0.5f;

	private World world;
	private JPCTGameView3D game;
	private RoadInfo roadInfo;
	private LevelInfo level;
	private ArrayList<CarModelGame> freeCars = new ArrayList<CarModelGame>();

	public RoadRobotCarManager(World world, JPCTGameView3D game, RoadInfo roadInfo, LevelInfo level) {
		this.world = world;
		this.game = game;
		this.roadInfo = roadInfo;
		this.level = level;
	}

	public void populateRobotCarOnRoad() {
		CarInfo info = GameConfig.instance().carTypes.get(level.roleID % GameConfig.instance().carTypes.size());
		for (int i = 0; i < KPoolSize; i++) {
			CarModelGame car = new CarModelGame(world, info.clone(), CarType.Passer, game, roadInfo);
			car.initBaseMaxSpeed = info.maxSpeed * KCruiseFactor;
			car.setBaseMaxSpeed(car.initBaseMaxSpeed);
			car.show(false);
			freeCars.add(car);
		}
	}

	/** Takes a car out of the pool, or null when all are on the road. */
	public CarModelGame getRobotCar() {
		return freeCars.isEmpty() ? null : freeCars.remove(0);
	}

	public void removeShowRobot(CarModelGame car) {
		if (!freeCars.contains(car)) {
			freeCars.add(car);
		}
	}
}
