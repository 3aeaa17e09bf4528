/*
 * Shared state for timed 3D actions: subclasses move _cur_time toward _total_time and use _active
 * to mark that onStart has run.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionInterval extends ActionBase {

	protected float _cur_time;
	protected float _total_time = -1;
	protected boolean _active = false;
	protected Object3D _target;


	protected ActionInterval() {

	}

	@Override
	public boolean isFinish() {
		// With the default -1 duration this is already true, and a duration of 0 is finished
		// before its first step.
		return _total_time <= _cur_time;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	protected void bindTarget(Object3D _target) {
		this._target = _target;
	}

	protected void doAction() {

	}

	@Override
	public Object3D getTarget() {
		return _target;
	}
	@Override
	protected void step(float progress) {
		
	}
	@Override
	public void update(float dt) {
		
	}

}
