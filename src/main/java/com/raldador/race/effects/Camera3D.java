/*
 * Wraps the World's camera and animates its position and look-at point with two separate
 * Animator3D instances, which the caller starts and then advances through update each frame.
 * update applies whichever animators exist, sets the position before aiming so lookAt uses the new
 * position, and drops each animator once it reports it has finished.
 */
package com.raldador.race.effects;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 相机
 * 
 */
public class Camera3D {
	private Camera camera;
	private SimpleVector lookingPoint;

	private Animator3D animMoveCamera;
	private Animator3D animMoveLookingPoint;

	public Camera3D(World world) {
		camera = world.getCamera();
		lookingPoint = new SimpleVector();
	}

	public Camera entity() {
		return camera;
	}

	public SimpleVector getLookingPoint() {
		return lookingPoint;
	}

	public boolean isLookingPointAnimating() {
		return animMoveLookingPoint != null && animMoveLookingPoint.isAnimating();
	}

	/**
	 * Each call replaces any running camera move with a fresh animator that starts at startCoord.
	 */
	public void moveCameraWithAnim(SimpleVector startCoord, SimpleVector endCoord, float duration,
			int easeType, int wrapMode) {
		animMoveCamera = new Animator3D();
		animMoveCamera.move(startCoord, endCoord, duration, easeType, wrapMode);
	}

	public void moveLookingPointWithAnim(SimpleVector startCoord,
			SimpleVector endCoord, float duration, int easeType,
			int wrapMode) {
		animMoveLookingPoint = new Animator3D();
		animMoveLookingPoint.move(startCoord, endCoord, duration, easeType, wrapMode);
	}

	/**
	 * Aims at the origin and discards both animators without moving the camera.
	 */
	public void reset() {
		setLookingPoint(SimpleVector.ORIGIN);
		animMoveCamera = null;
		animMoveLookingPoint = null;
	}

	/**
	 * Copies the values into the owned vector rather than keeping the caller's, which may be an
	 * animator's live position.
	 */
	public void setLookingPoint(SimpleVector lookingPoint) {
		this.lookingPoint.set(lookingPoint);
		camera.lookAt(this.lookingPoint);
	}

	public void setPosition(SimpleVector pos) {
		camera.setPosition(pos);
	}
	
	public void tiltToTargetSmoothly(float angel) {
	}

	/*
	 * dt: delta of time;
	 */
	public boolean update(float dt) {
		boolean isUpdate = false;

		SimpleVector camPos = camera.getPosition();
		SimpleVector target = lookingPoint;

		if (animMoveCamera != null) {
			isUpdate = true;
			boolean isAnimating = animMoveCamera.update(dt);
			camPos = animMoveCamera.getPos();

			// The finished animator's final position was already read above, so its end point is
			// applied on this last update.
			if (!isAnimating) {
				animMoveCamera = null;
			}
		}

		if (animMoveLookingPoint != null) {
			isUpdate = true;
			boolean isAnimating = animMoveLookingPoint.update(dt);
			target = animMoveLookingPoint.getPos();

			if (!isAnimating) {
				animMoveLookingPoint = null;
			}
		}

		// If only one animator ran, the other value is re-applied unchanged from the camera or
		// lookingPoint.
		if (isUpdate) {
			camera.setPosition(camPos);
			this.setLookingPoint(target);
		}

		return isUpdate;
	}
}
