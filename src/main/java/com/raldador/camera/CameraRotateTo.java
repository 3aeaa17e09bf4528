/*
 * Swings the camera around look_at from one horizontal angle, elevation and distance to another
 * over a set duration. Each step derives the three values from progress with Utils.lerp, stores
 * them in the cur_ fields that the getters read, and rebuilds the pose with the same spherical
 * placement as the endless orbit action. Unlike that action, the angles here are neither
 * normalized nor clamped.
 */
package com.raldador.camera;

import com.raldador.race.service.Utils;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraRotateTo extends CameraIntervalAction {

	SimpleVector pos = new SimpleVector();

	float start_x;
	float start_y;
	float start_length;
	
	float end_x;
	float end_y;
	float end_length;

	CameraRotateTo(float startX, float startY, float startLength, float endX,
			float endY, float endLength, float during) {
		start_x = startX;
		start_y = startY;
		start_length = startLength;

		end_x = endX;
		end_y = endY;
		end_length = endLength;

		setDuring(during);
	}

	public static CameraRotateTo create(float startX, float startY,
			float startLength, float endX, float endY, float endLength,
			float during, Camera target) {

		CameraRotateTo rotate_action = new CameraRotateTo(startX, startY,
				startLength, endX, endY, endLength, during);
		rotate_action.setTarget(target);

		return rotate_action;
	}

	private void updateCamera(float angle_x, float angle_y, float length) {
		double angleX = angle_x * Math.PI / 180;
		double angleY = angle_y * Math.PI / 180;
		// Example: length 20, angle_x 90, angle_y 0 gives horizontal distance 20 and an offset
		// from look_at of about (0, 0, 20).
		double cur_distance = length * Math.cos(angleY);
		pos.z = (float) (cur_distance * Math.sin(angleX));
		pos.x = (float) (cur_distance * Math.cos(angleX));
		pos.y = -(float) Math.sin(angleY) * length;
		camera.setPosition(pos.x + look_at.x, pos.y + look_at.y,
				pos.z + look_at.z);
		camera.lookAt(look_at);
		camera.moveCamera(Camera.CAMERA_MOVEOUT, cur_move_out);
	}

	@Override
	protected void step(float progress) {
		cur_length = Utils.lerp(start_length, end_length, progress);
		cur_angle_x = Utils.lerp(start_x, end_x, progress);
		cur_angle_y = Utils.lerp(start_y, end_y, progress);
		updateCamera(cur_angle_x, cur_angle_y, cur_length);
	}

}
