package com.raldador.camera;

public abstract class CameraIntervalAction extends CameraFiniteAction {

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Runs step(1) before the listener is notified, so the listener sees the final pose and an
	 * action it starts on the same camera is not overwritten.
	 */
	@Override
	public void onStop() {
		step(1);
		super.onStop();
	}
	
	public void setDuring(float _during) {
		total_time = _during;
	}
	
	/**
	 * Once past_time passes total_time it is clamped and onStop runs once; a zero total_time
	 * therefore stops on the first positive delta.
	 */
	@Override
	public void update(float delta) {
		if (is_active) {
			past_time += delta;
			left_time -= delta;
			if (past_time > total_time) {
				// end
				past_time = total_time;
				left_time = 0;
				onStop();
			} else {
				step(past_time / total_time);
			}
		}
	}
}
