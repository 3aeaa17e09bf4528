/*
 * Pools missiles for the race view. prepareModels loads the missile mesh, builds a two-triangle
 * shadow quad and pre-creates five missiles that share both models. startMissile reuses the first
 * inactive missile or appends a new one and launches it 3 units ahead of the given distance, and
 * update advances every active missile each frame.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DynaObjManager {

	public static final String MISSILE_ATTACK = "missile_attack";
	
	/**
	 * A copy-on-write list, so update can iterate a snapshot while a missile is appended.
	 */
	private CopyOnWriteArrayList<DynaObjMissile> missiles = null;
	private JPCTGameView3D game;
	private Object3D missileModel;
	private Object3D missileShadowModel;
	
	private boolean mLock = false;

	public DynaObjManager(JPCTGameView3D game) {
		this.game = game;
		missiles = new CopyOnWriteArrayList<DynaObjMissile>();
		prepareModels();
	}

	private DynaObjMissile createOrReuseMissile() {
		Iterator<DynaObjMissile> iterator = missiles.iterator();
		while (iterator.hasNext()) {
			DynaObjMissile d = iterator.next();
			if (!d.isActive())
				return d;
		}
		
		DynaObjMissile missile = new DynaObjMissile(missileModel,missileShadowModel,game);
		// update returns at once while this flag is set, skipping that frame's missile movement.
		mLock = true;
		missiles.add(missile);
		mLock = false;
		
		return missile;
	}

	// Create the missile and shadow models and a pool of missiles
	private void prepareModels() {
		
		TextureCache3D.addTexture(ResDefine.GameModel.ITEM_MISSILE_TEX);
		missileModel =  Loader.loadSerializedObject(XTool.open(ResDefine.GameModel.ITEM_MISSILE));
		missileModel.setTexture(ResDefine.GameModel.ITEM_MISSILE_TEX);
		missileModel.build();
		
		
		// A flat 2 by 6.2 quad in the XZ plane centered on the origin, textured with the car
		// shadow image.
		SimpleVector v1 = new SimpleVector(-1f,0f,3.1f);
		SimpleVector v2 = new SimpleVector(-1f,0f,-3.1f);
		SimpleVector v3 = new SimpleVector(1f,0f,-3.1f);
		SimpleVector v4 = new SimpleVector(1f,0f,3.1f);
		missileShadowModel = new Object3D(2);
		missileShadowModel.addTriangle(v4, 1f,0f, v1, 0f,0f, v2, 0f,1f);
		missileShadowModel.addTriangle(v4, 1f,0f, v2, 0f,1f, v3, 1f,1f);
		
		missileShadowModel.setTexture(ResDefine.GameModel.CAR_SHADOW);
		missileShadowModel.setTransparency(255);
		missileShadowModel.build();
		
	
		// Five missiles ready before the race; more are added only when all are active.
		for (int i = 0; i < 5; i++) {
			DynaObjMissile missile = new DynaObjMissile(missileModel,missileShadowModel,game);
			missiles.add(missile);
		}
	}

	public void startMissile(float distance, float offset, CarModelGame car) {
		createOrReuseMissile().start(distance + 3f, offset, car);
	}

	public void update(float delta) {
		
		if(mLock)
			return;
		
		for (DynaObjMissile missile : missiles) {
			if (missile.isActive())
				missile.update(delta);
		}
	}
}
