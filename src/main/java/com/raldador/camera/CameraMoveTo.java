/*
 * Moves the camera in a straight line by a fixed offset over a set duration, shifting its look-at
 * point by the same amount so the view direction stays the same. Each step scales the offset by
 * progress and adds it to the position captured by setTarget and to look_at, keeping look_at as
 * the base and curr_look_at as the moved point that getLookAt reports.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraMoveTo extends CameraIntervalAction {

	/** translate_vector*/
	SimpleVector translate_vector = new SimpleVector();
	
	/** cur_look at */
	SimpleVector curr_look_at = new SimpleVector();
	
	CameraMoveTo(float x, float y, float z, float during) {
		translate_vector.set(x, y, z);
		total_time = during;
	}
	
	public static CameraMoveTo create(float x, float y, float z, float during, Camera target) {
		CameraMoveTo move = new CameraMoveTo(x, y, z, during);
		move.setTarget(target);
		
		return move;
	}

	@Override
	public SimpleVector getLookAt() {
		return curr_look_at;
	}

	@Override
	public void lookAt(float x, float y, float z) {
		super.lookAt(x, y, z);
		curr_look_at.set(x, y, z);
	}
	
	@Override
	protected void step(float progress) {
		if (camera != null) {
			// Example: an offset of (10, 0, -4) at progress 0.5 adds (5, 0, -2) to the start
			// position and to the look-at point.
			float dltx = translate_vector.x * progress;
			float dlty = translate_vector.y * progress;
			float dltz = translate_vector.z * progress;
			
			camera.setPosition(position.x + dltx, position.y + dlty, position.z + dltz);
			// should reset the camera look at
			curr_look_at.set(look_at);
			curr_look_at.x += dltx;
			curr_look_at.y += dlty;
			curr_look_at.z += dltz;
			camera.lookAt(curr_look_at);
			camera.moveCamera(Camera.CAMERA_MOVEOUT, cur_move_out);
		}
	}

}
