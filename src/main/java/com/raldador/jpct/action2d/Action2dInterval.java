/*
 * Shared state for timed 2D actions: subclasses advance _cur_time toward _total_time in update,
 * use _active to mark that onStart has run, and draw on _target in doAction; the base methods do
 * nothing.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dInterval extends Action2dBase {

	protected float _cur_time;
	/**
	 * Stays -1 until a factory sets the duration.
	 */
	protected float _total_time = -1;
	protected boolean _active = false;
	protected SAnimComponent _target;

	protected Action2dInterval() {

	}

	@Override
	public boolean isFinish() {
		return false;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {

	}

	@Override
	protected void bindTarget(SAnimComponent _target) {
		this._target = _target;
	}

	protected void doAction() {

	}

	@Override
	protected void step(float progress) {

	}

	@Override
	public void update(float dt) {

	}

}
