/*
 * A missile is a dummy Object3D holding its own copies of the shared missile and shadow meshes.
 * start sets its road distance and lateral offset and, when given a shooter, targets the nearest
 * living car more than 3 units ahead. Each update moves it forward, steers its offset toward the
 * target, repositions it from the road waypoints, then checks every car except the shooter; a hit
 * stops it, posts MISSILE_ATTACK and notifies the car. It also stops once it has travelled more
 * than RANGE past its start.
 */
package com.raldador.race.componements;

import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class DynaObjMissile extends Object3D {

	private static final float Y_UP = -1.2f; 
	private static final float WIDTH = 1.0f;
	private static final float LENGTH = 1.0f;
	private static final float SPEED = 0.277778f;
	private static final float SPEED_OFFSET = 40f;
	private static final float RANGE = 800f;
	private static final float SCALE = 2f;
	
	private static final long serialVersionUID = 1L;

	private float length;
	private float width;
	private float distance;
	private float initialDistance;
	private float offset;
	private float speed;
	private boolean active = false;
	private float up = 0f;

	private JPCTGameView3D game = null;
	private Object3D missile;
	private Object3D shadow;

	public DynaObjMissile(Object3D model, Object3D shadowModel,
			JPCTGameView3D game) {
		super(Object3D.createDummyObj());
		this.game = game;
		
		missile = new Object3D(model);
		shadow = new Object3D(shadowModel);
		
		addChild(missile);
		addChild(shadow);

		length = LENGTH;
		width = WIDTH;
		speed = SPEED;
		up = Y_UP;

		game.getWorld().addObject(missile);
		game.getWorld().addObject(shadow);

		active = false;
		show(false);
		
	
	}

	// Simple rectangle collision against a car
	private boolean isCollideWithCar(CarModelGame aCar, float dt) {
		
		// Wraps the missile's distance into one lap so it compares with the car's distanceAbs;
		// e.g. with speed 0.05 and dt 0.02 a hit counts up to 0.5+1+2.5 = 4 units ahead of the
		// car.
		float myDistance = distance % aCar.roadInfo.fullDistance;
		
		if (myDistance - aCar.distanceAbs > (length / 2) + aCar.speed * dt * 1000 + 2.5f)
			return false;
		
		if (aCar.distanceAbs - myDistance > (length / 2) + 2.5f)
			return false;
		
		if (Math.abs(offset - aCar.offset) > (width / 2) + 4.0f)
			return false;
		
		return true;
	}

	// Place the missile back on the road
	SimpleVector sv = new SimpleVector();
	private void place() {		
		RoadInfo info = game.getRoadInfo();
		float direction = info.getForward(distance);
		WayPoint point = info.getLastWayPoint(distance);
		
		// Undoes the current translation by adding its negation, then rebuilds rotation and
		// position from the waypoint.
		getTranslation(sv);
		sv.scalarMul(-1f);
		translate(sv);
		
		clearRotation();
		rotateX(point.angleV);
		// Pitch from the waypoint, heading from its horizontal angle turned a quarter turn, then
		// moved aside by -offset.
		rotateY(-point.angleH + (float) (Math.PI / 2));
		
		sv.set(point.posAside(direction, -offset));
		translate(sv);
	}

	private void show(boolean state) {
		missile.setVisibility(state);
		shadow.setVisibility(state);
	}

	// The missile hits a car
	private void triggerAttack(CarModelGame aCar) {
		stop();
		Debug.logd("TAR_Missile", "导弹击中一辆车");
		NotificationCenter.sharedNotificationCenter().post(DynaObjManager.MISSILE_ATTACK);
		aCar.onAttackedByMissile();
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Without a shooter there is no target and no car is skipped in collision checks.
	 */
	public void start(float distance, float offset) {
		start(distance, offset, null);
	}

	public void start(float distance, float offset, CarModelGame entryCar) {
		
		car = entryCar;
		this.distance = distance;
		this.offset = offset;
		
		// Child translations are reset because a reused missile keeps them from its last flight.
		missile.clearTranslation();
		shadow.clearTranslation();

		missile.setScale(SCALE);
		missile.translate(0, up, 0);
		active = true;
		this.initialDistance = distance;
		
		show(true);	
		
		CarModelGame target = null;
		target_car = null;
		if(this.game != null && game.getCarList() != null && car != null) {
			// target the nearest living car ahead of the shooter
			float min_gap_distance = Float.MAX_VALUE;
			for (CarModelGame otherCar : game.getCarList()) {
				
				if(otherCar.isDeath())
					continue;
				
				float det = otherCar.distance - car.distance;
				if(det > 3 && det < min_gap_distance) {
					target = otherCar;
					Debug.logd("TAR_MISSILE", "找到目标");
					min_gap_distance = det;
				}

			}
		
			target_car = target;
		}
		
		// Any value above 1 lets update move the missile; nothing here lowers it again.
		effectStep = 2;
		
	}
	
	private int effectStep = 0;
	private CarModelGame car = null;
	CarModelGame target_car = null;
	public void stop() {
		active = false;
		show(false);
	}

	public void update(float dt) {
	
		if (!active)
			return;
		
		if(effectStep > 1) {
		
			// Forward step this frame: speed 0.277778 with dt 0.02 gives about 5.56 units.
			float det = speed * dt * 1000;
			if(speed > 0) {
				
				if(target_car != null) {
					// Capped at the target's distance, so the missile does not overshoot and the
					// collision window can catch it.
					if(distance < target_car.distance) {
						distance += det;
						if(distance >= target_car.distance)
							distance = target_car.distance;
					}
					
					det = target_car.offset - offset;
					float lateral_to_add = Math.abs(det);
					
					if(lateral_to_add > 0.001) {
						// Steers at most SPEED_OFFSET per second: a gap of 2 with dt 0.02 moves
						// 0.8 toward the target, since 2/40 = 0.05 > 0.02; once the gap is within
						// one step it snaps.
						if(lateral_to_add / SPEED_OFFSET > dt)
							offset += (det / lateral_to_add) * (dt * SPEED_OFFSET);
						else
							offset = target_car.offset;
					}
					else
						offset = target_car.offset;
					
				}
				else {
					distance += det;
				}
				place();
			}
		
			
			if(this.game != null && game.getCarList() != null) {
				for (CarModelGame otherCar : game.getCarList()) {
					if(car != null) {
						if(otherCar.equals(car))
							continue;
					}
					if (isCollideWithCar(otherCar, dt)) {
							triggerAttack(otherCar);
							return;
					}
				}
			}
			 
			// Range is measured on the unwrapped distance from where start placed the missile.
			if (distance - initialDistance > RANGE)
				stop();
		}
		
	}
}
