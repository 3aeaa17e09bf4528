package com.raldador.race.service;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

/**
 * Loads the garage scene once; objects whose name holds "sky" get the sky texture, the others
 * the house texture. Callers clone the parts.
 */
public class CarViewCache {
	private static CarViewCache instance = null;

	public static synchronized CarViewCache instance() {
		if (instance == null) {
			instance = new CarViewCache();
		}
		return instance;
	}

	private Object3D[] garage = null;

	public synchronized Object3D[] getCarViewModel() {
		if (garage == null) {
			TextureCache3D.addTexture(ResDefine.GameModel.GARAGE_NEW_TEX_HOUSE);
			TextureCache3D.addTexture(ResDefine.GameModel.GARAGE_NEW_TEX_SKY);
			garage = Loader.loadOBJ(XTool.open(ResDefine.GameModel.GARAGE_NEW_OBJ), null, 1);
			for (Object3D o : garage) {
				o.setTexture(o.getName().toLowerCase().contains("sky") ? ResDefine.GameModel.GARAGE_NEW_TEX_SKY
						: ResDefine.GameModel.GARAGE_NEW_TEX_HOUSE);
				o.build();
			}
		}
		return garage;
	}
}
