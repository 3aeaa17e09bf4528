/*
 * Moves an Object3D from _from to _to over _total_time, interpolating the vector from the 0..1
 * fraction that update derives and placing the object there in doAction.
 */
package com.raldador.jpct.action3d;

import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;

public class ActionMoveTo extends ActionInterval {

	static public ActionMoveTo create(SimpleVector from, SimpleVector to,
			float duration) {
		ActionMoveTo ac = new ActionMoveTo();
		ac._from = from;
		ac._to = to;
		ac._total_time = duration;
		return ac;
	}

	@Override
	protected void doAction() {
		super.doAction();
		if (_target != null) {
			// Clearing first makes translate set an absolute position rather than add to the
			// previous one.
			_target.clearTranslation();
			_target.translate(_cur);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Holds the caller's _from object itself, not a copy.
		_cur = _from;
		_active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		_cur = _to;
		_cur_time = _total_time;
		_active = false;
	}

	@Override
	protected void step(float progress) {
		super.step(progress);
		// The first step only places the target at _from, unless it already completes the action.
		if (!_active) {
			onStart();
			if (progress >= 1)
				onStop();
		} else {
			if (progress >= 1)
				onStop();
			else {
				_cur = Utils.lerp(_from, _to, progress);
			}
		}
		doAction();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (_cur_time < _total_time) {
			_cur_time += dt;
			if (_cur_time >= _total_time)
				_cur_time = _total_time;
			// Example: duration 1 and dt 0.25 give 0.25, a quarter of the way from _from to _to.
			step(_cur_time / _total_time);
		}
	}

	protected SimpleVector _from;
	protected SimpleVector _to;
	protected SimpleVector _cur;
}
