/*
 * Loads the car, career-level and combat-level tables from three data files the first time
 * instance() is called. Each file yields one entry per record. A missing file leaves its list
 * empty, and the list index is the only lookup key.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The game tables, read once on first use: cars (index = car id), career levels (index =
 * level_id) and combat levels. Entries are shared; callers clone a CarInfo before changing it.
 */
public class GameConfig {
	public static final String CAR_FILE = "data/car_data.xd";
	public static final String LEVEL_FILE = "data/level_data.xd";
	public static final String COMBAT_LEVEL_FILE = "data/combat_level_data.xd";

	/**
	 * Created lazily inside the synchronized instance(), so concurrent first calls still build
	 * only one.
	 */
	private static GameConfig instance = null;

	public List<CarInfo> carTypes = new ArrayList<CarInfo>();
	public List<LevelInfo> maps = new ArrayList<LevelInfo>();
	private List<LevelInfo> combat_maps = new ArrayList<LevelInfo>();

	public static synchronized GameConfig instance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	private GameConfig() {
		XDReader r = XDReader.create(CAR_FILE);
		// Each CarInfo reads exactly one record, in order. When the car file is missing, r is null
		// and carTypes stays empty.
		for (int i = 0; r != null && i < r.getRecordCount(); i++) {
			carTypes.add(new CarInfo(r));
		}
		if (r != null) {
			r.close();
		}
		load(LEVEL_FILE, maps);
		load(COMBAT_LEVEL_FILE, combat_maps);
		Debug.logd("RACE_GAME_CONFIG", "cars:" + carTypes.size() + " levels:" + maps.size());
	}

	private void load(String file, List<LevelInfo> list) {
		XDReader r = XDReader.create(file);
		// A missing level file is logged and its list stays empty, so later lookups in it throw
		// IndexOutOfBoundsException.
		if (r == null) {
			Debug.loge("RACE_GAME_CONFIG", file + " not found");
			return;
		}
		for (int i = 0; i < r.getRecordCount(); i++) {
			list.add(new LevelInfo(r));
		}
		r.close();
	}

	public List<LevelInfo> getMaps() {
		return maps;
	}

	/**
	 * The id is a list index: an id outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public CarInfo getCarInfo(int carId) {
		return carTypes.get(carId);
	}

	public LevelInfo getLevelInfo(int levelIdx) {
		return maps.get(levelIdx);
	}

	public LevelInfo getCombatLevelInfo(int idx) {
		return combat_maps.get(idx);
	}
}
