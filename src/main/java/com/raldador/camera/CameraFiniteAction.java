package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Base for camera actions; step applies a progress value and update advances it by elapsed time.
 * Nothing moves until setTarget gives a camera and onStart sets is_active.
 */
public abstract class CameraFiniteAction {
	protected Camera camera = null;
	/** total time to do the action*/
	protected float total_time;
	/** past time*/
	protected float past_time;
	
	/** left time*/
	protected float left_time;
	
	/** is active*/
	protected boolean is_active = false;
	
	/** now angle_x */
	float cur_angle_x = 0;
	/** now angle_y */
	float cur_angle_y = 0;
	/** now speed_angle_x */
	float cur_speed_angle_x = 0;
	/** now speed_angle_y */
	float cur_speed_angle_y = 0;
	
	/** now length to the focus*/
	float cur_length = 0;
	/** distance the camera is moved out after positioning*/
	float cur_move_out = 0;
	
	/** look at */
	protected SimpleVector look_at = new SimpleVector();
	/** position*/
	protected SimpleVector position = new SimpleVector();
	
	/** listener*/
	CameraListener listener;
	
	/**
	 * Wraps into the range 0..360 with both ends allowed, e.g. 725 becomes 5 and -30 becomes 330;
	 * 360 itself is kept.
	 */
	public static float normalAngle(float angle) {
		while (angle > 360) {
			angle -= 360;
		}
		while (angle < 0) {
			angle += 360;
		}
		return angle;
	}
	
	/** get angle x*/
	public float getAngleX() {
		return cur_angle_x;
	}
	
	/** get angle y*/
	public float getAngleY() {
		return cur_angle_y;
	}
	
	/** get length*/
	public float getLength() {
		return cur_length;
	}
	
	/** get look at */
	public SimpleVector getLookAt() {
		return look_at;
	}
	
	/** get moveout*/
	public float getMoveOut() {
		return cur_move_out;
	}
	
	/** get position*/
	public SimpleVector getPosition() {
		return position;
	}
	
	/** look at */
	public void lookAt(float x, float y, float z) {
		look_at.set(x, y, z);
	}
	
	/**
	 * Restarts the clock from zero, so calling it again replays the action from its beginning.
	 */
	public void onStart() {
		past_time = 0;
		left_time = total_time;
		is_active = true;
	}
	
	/**
	 * The listener is told only after is_active is cleared, so it can start another action on the
	 * same camera.
	 */
	public void onStop() {
		is_active = false;
		if (listener != null) {
			listener.actionFinish(camera, this);
		}
	}
	
	/** set the listener*/
	public void setListener(CameraListener listener) {
		this.listener = listener;
	}
	
	/** set moveout*/
	public void setMoveOut(float moveout) {
		this.cur_move_out = moveout;
	}
	
	/** set the position */
	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}
	
	/** set the target */
	public void setTarget(Camera camera) {
		this.camera = camera;
		SimpleVector pos = camera.getPosition();
		setPosition(pos.x, pos.y, pos.z);
	}
	
	/** apply the action for the given progress*/
	protected abstract void step(float progress);
	
	/** update*/
	public abstract void update(float delta);

}
