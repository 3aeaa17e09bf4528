package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Power-up cubes on the road. Each cube spins, is picked by the player driving through it and
 * comes back after KRespawnTime. A level without its own item profiles gets a row of three
 * random-item cubes every KRowInterval along the lap.
 */
public class RoadItemManager {
	/** One cube: lap distance, lateral offset (posAside sign) and the item it gives. */
	public static class RoadItemProfile {
		public float distance;
		public float offset;
		public int id;

		public RoadItemProfile(float distance, float offset, int id) {
			this.distance = distance;
			this.offset = offset;
			this.id = id;
		}
	}

	private static final float KRowInterval = 600;
	private static final float KFirstRow = 400;
	private static final float KHitDistance = 2.5f;
	private static final float KRespawnTime = 3;
	private static final float KSpinSpeed = 2;

	private class RoadItem {
		RoadItemProfile profile;
		Object3D model;
		float respawn = -1;
	}

	private RoadInfo roadInfo;
	private World world;
	private Object3D cubeModel;
	private ArrayList<RoadItem> items = new ArrayList<RoadItem>();

	public RoadItemManager(RoadInfo roadInfo, World world) {
		this.roadInfo = roadInfo;
		this.world = world;
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
		cubeModel = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_CUBE_OBJ)[0];
		cubeModel.setTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
		cubeModel.build();
	}

	public void setPowerupItemProfiles(ArrayList<RoadItemProfile> profiles) {
		if (profiles == null) {
			profiles = new ArrayList<RoadItemProfile>();
			for (float d = KFirstRow; d < roadInfo.fullDistance - KFirstRow / 2; d += KRowInterval) {
				profiles.add(new RoadItemProfile(d, -roadInfo.roadQuarterWidth, ItemType.ITEM_RANDOM));
				profiles.add(new RoadItemProfile(d, 0, ItemType.ITEM_RANDOM));
				profiles.add(new RoadItemProfile(d, roadInfo.roadQuarterWidth, ItemType.ITEM_RANDOM));
			}
		}
		for (RoadItemProfile p : profiles) {
			RoadItem item = new RoadItem();
			item.profile = p;
			item.model = new Object3D(cubeModel);
			WayPoint w = roadInfo.getLastWayPoint(p.distance);
			item.model.rotateY(-w.angleH + 1.5707964f);
			item.model.translate(w.posAside(roadInfo.getForward(p.distance), p.offset));
			item.model.translate(0, -1, 0);
			item.model.setVisibility(true);
			world.addObject(item.model);
			items.add(item);
		}
	}

	public void update(float dt) {
		for (RoadItem item : items) {
			item.model.rotateY(KSpinSpeed * dt);
			if (item.respawn > 0) {
				item.respawn -= dt;
				if (item.respawn <= 0) {
					item.model.setVisibility(true);
				}
			}
		}
	}

	/**
	 * Picks the first shown cube the player's car touches.
	 * @return its item id, or Integer.MAX_VALUE when none is touched
	 */
	public int checkPickPowerupItem(CarModelGame player) {
		for (RoadItem item : items) {
			if (item.model.getVisibility()
					&& item.model.getTransformedCenter().distance(player.getTransformedCenter()) <= KHitDistance) {
				item.model.setVisibility(false);
				item.respawn = KRespawnTime;
				return item.profile.id;
			}
		}
		return ItemType.ITEM_NONE;
	}
}
