/*
 * Moves an SAnimComponent from _from to _to over _total_time, interpolating x and y separately
 * from the 0..1 fraction that update derives and writing the point through doAction.
 */
package com.raldador.jpct.action2d;

import a5game.common.XPoint;

import com.raldador.race.service.Utils;

public class Action2dMoveTo extends Action2dInterval {

	static public Action2dMoveTo create(XPoint from, XPoint to, float duration) {
		Action2dMoveTo ac = new Action2dMoveTo();
		ac._from = from;
		ac._to = to;
		ac._total_time = duration;
		return ac;
	}

	@Override
	protected void doAction() {
		super.doAction();
		if (_target != null) {
			// Coordinates are truncated to int, so 10.7 becomes 10.
			_target.setPos((int) _cur.x, (int) _cur.y);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// _cur is a copy, so the lerp writes below leave the caller's from point as it was.
		_cur = new XPoint(_from.x, _from.y);
		_active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Takes the _to object itself; a later onStart replaces _cur with a fresh copy of _from.
		_cur = _to;
		_cur_time = _total_time;
		_active = false;
	}

	@Override
	protected void step(float progress) {
		super.step(progress);
		if (!_active) {
			onStart();
			if (progress >= 1)
				onStop();
		} else {
			if (progress >= 1)
				onStop();
			else {
				_cur.x = Utils.lerp(_from.x, _to.x, progress);
				_cur.y = Utils.lerp(_from.y, _to.y, progress);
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
			// Example: duration 1 and dt 0.25 give 0.25, so a move from (0,0) to (100,40) lands at
			// (25,10).
			step(_cur_time / _total_time);
		}
	}

	protected XPoint _from;
	protected XPoint _to;
	protected XPoint _cur;
}
