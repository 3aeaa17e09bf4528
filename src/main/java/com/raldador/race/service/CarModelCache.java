package com.raldador.race.service;

import a5game.common.XTool;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

/**
 * Loads the race models once and hands out the shared originals, which callers clone.
 * The models of car N come from image/3d/car_N.ser, whose objects are named car_body_N,
 * car_front_wheel_N, car_back_wheel_N and, optionally, car_light_01 and car_light_02.
 */
public class CarModelCache {
	private static CarModelCache instance = null;

	public static synchronized CarModelCache instance() {
		if (instance == null) {
			instance = new CarModelCache();
		}
		return instance;
	}

	/** the ten rank digit meshes, 1..9 and the passer arrow */
	public Object3D[] rank_num;
	private HashMap<Integer, HashMap<String, Object3D>> cars = new HashMap<Integer, HashMap<String, Object3D>>();
	private Object3D shadow = null;
	private Object3D gold = null;

	private CarModelCache() {
		rank_num = XTool.LoadObjs(ResDefine.GameModel.RANK_NUM_OBJ);
	}

	public synchronized HashMap<String, Object3D> getCarModel(int carId) {
		HashMap<String, Object3D> map = cars.get(carId);
		if (map == null) {
			map = new HashMap<String, Object3D>();
			for (Object3D o : XTool.LoadObjs(ResDefine.GameModel.PATH + "car_" + carId + ".ser")) {
				map.put(o.getName(), o);
			}
			TextureCache3D.addTexture(ResDefine.GameModel.PATH + GameConfig.instance().getCarInfo(carId).texture);
			TextureCache3D.addTexture(ResDefine.GameModel.CAR_LIGHT);
			cars.put(carId, map);
		}
		return map;
	}

	/** A new shadow plane under a car, for each caller. */
	public synchronized Object3D getShadow() {
		if (shadow == null) {
			TextureCache3D.addTexture(ResDefine.GameModel.CAR_SHADOW);
			shadow = new Object3D(2);
			SimpleVector a = new SimpleVector(-1.1f, 0, -2.3f);
			SimpleVector b = new SimpleVector(1.1f, 0, -2.3f);
			SimpleVector c = new SimpleVector(1.1f, 0, 2.3f);
			SimpleVector d = new SimpleVector(-1.1f, 0, 2.3f);
			shadow.addTriangle(a, 0, 0, b, 1, 0, c, 1, 1);
			shadow.addTriangle(a, 0, 0, c, 1, 1, d, 0, 1);
			shadow.setTexture(ResDefine.GameModel.CAR_SHADOW);
			shadow.setTransparency(255);
			shadow.build();
		}
		return shadow.cloneObject();
	}

	public synchronized Object3D getGoldModel() {
		if (gold == null) {
			TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
			gold = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ)[0];
			gold.setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
		}
		return gold;
	}
}
