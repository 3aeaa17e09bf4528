/*
 * One-shot 3D action that calls its Callback with the stored Message and the bound Object3D on its
 * first update, then reports itself finished.
 */
package com.raldador.jpct.action3d;

import android.os.Message;

import com.threed.jpct.Object3D;

public class ActionCallback extends ActionInterval {
	public interface Callback {
		public void action(Message msg, Object3D obj);
	}

	static public ActionCallback create(Callback call, Message msg) {
		ActionCallback ret = new ActionCallback();
		ret._callback = call;
		ret._msg = msg;
		return ret;
	}

	protected Callback _callback;

	protected Message _msg;

	ActionCallback() {
		_total_time = 0;
		_cur_time = 0;

	}

	@Override
	public boolean isFinish() {
		// Overrides the time-based check, which would already be true with both times at 0.
		return _active;
	}

	@Override
	public void onStart() {
		super.onStart();
		_active = true;
		if (_callback != null)
			_callback.action(_msg, _target);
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
