/*
 * Orbits the camera around look_at without end, on a sphere of fixed radius cur_length at a fixed
 * elevation. Each update turns the horizontal angle by speed times delta and rebuilds the camera
 * pose. It never calls onStop itself, so it runs until stopped from outside; setTarget must supply
 * a camera and onStart must be called before updates have any effect.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraRotateForevery extends CameraFiniteAction {
	SimpleVector pos = new SimpleVector();
		
	public CameraRotateForevery(float start_x, float start_y, float speed_x, float length) {
		cur_angle_x = start_x;
		cur_angle_y = start_y;
		cur_speed_angle_x = speed_x;
		cur_length = length;
		cur_angle_y = Math.min(cur_angle_y, 89);
		// Clamping the elevation to within 89 degrees keeps the camera off the vertical line
		// through the focus.
		cur_angle_y = Math.max(cur_angle_y, -89);
	}
	
	public static CameraRotateForevery create(float start_x, float start_y, float speed_x, float length, Camera target) {
		CameraRotateForevery rotate_action = new CameraRotateForevery(start_x, start_y, speed_x, length);
		rotate_action.setTarget(target);
		
		return rotate_action;
	}
	
	private void rotateX(float x) {
		cur_angle_x -= x;
		cur_angle_x = normalAngle(cur_angle_x);
		double angle_x = cur_angle_x * Math.PI / 180;
		double angle_y = cur_angle_y * Math.PI / 180;
		// Example: length 10, angle_x 0, angle_y 30 gives horizontal distance 8.66, so the offset
		// from look_at is (8.66, -5, 0).
		double cur_distance = cur_length * Math.cos(angle_y);
		pos.z = (float) (cur_distance * Math.sin(angle_x));
		pos.x = (float) (cur_distance * Math.cos(angle_x));
		pos.y = -(float) Math.sin(angle_y) * cur_length;
		camera.setPosition(pos.x + look_at.x, pos.y + look_at.y, pos.z + look_at.z);
		camera.lookAt(look_at);
		camera.moveCamera(Camera.CAMERA_MOVEOUT, cur_move_out);
	}

	@Override
	protected void step(float progress) {
		rotateX(cur_speed_angle_x * progress);
	}

	@Override
	public void update(float delta) {
		if (is_active) {
			step(delta);
		}
	}

}
