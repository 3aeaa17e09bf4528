/*
 * One-shot 2D action that hands its stored Message to the Callback the first time it is updated,
 * then reports itself finished.
 */
package com.raldador.jpct.action2d;

import android.os.Message;

public class Action2dCallback extends Action2dInterval {
	public interface Callback {
		public void action(Message msg);
	}

	static public Action2dCallback create(Callback call, Message msg) {
		Action2dCallback ret = new Action2dCallback();
		ret._callback = call;
		ret._msg = msg;
		return ret;
	}

	protected Callback _callback;

	protected Message _msg;

	/**
	 * Timing plays no part here, since finishing depends only on _active.
	 */
	Action2dCallback() {
		_total_time = 0;
		_cur_time = 0;

	}

	@Override
	public boolean isFinish() {
		// True once onStart has run, so an executor drops it right after the update that fired the
		// callback.
		return _active;
	}

	@Override
	public void onStart() {
		super.onStart();
		_active = true;
		if (_callback != null)
			_callback.action(_msg);
	}

	@Override
	protected void step(float progress) {
		super.step(progress);
		if (!_active)
			onStart();
	}

	@Override
	public void update(float dt) {
		step(dt);
	}

}
