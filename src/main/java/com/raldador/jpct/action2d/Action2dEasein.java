/*
 * Drives a wrapped interval action with eased progress: update advances this wrapper's own clock,
 * raises the elapsed fraction to power, and passes the result to the wrapped action's step,
 * bypassing that action's own update. Duration comes from the wrapped action, and finishing
 * follows it.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dEasein extends Action2dInterval{
	public static Action2dEasein create(Action2dInterval __action, int __rate) {   
	  	Action2dEasein p = new Action2dEasein();
		p.init(__action, __rate);
		return p;
	}
	protected Action2dInterval _action;
	
	protected float power = 1;

	@Override
	protected void bindTarget(SAnimComponent _target) {
		super.bindTarget(_target);
		if (_action!=null)
			_action.bindTarget(_target);
	}
	
	protected void init(Action2dInterval __action, int __rate) {
		// Rates below 1 become 1, keeping the curve linear or steeper.
		power = Math.max(__rate, 1);
		this._action = __action;
		_cur_time = 0;
		// __action must be non-null here, since its _total_time is read directly.
		_total_time = (_action._total_time);
		onStart();
	}
	
	@Override
	public boolean isFinish() {
		return _action==null||_action.isFinish();
	}

	@Override
	public void onStart() {
		if (_action!=null)
		{
			_total_time = (_action._total_time);
			_cur_time = _action._cur_time;
		}
	}

	@Override
	public void onStop() {
		if (_action!=null&&!_action.isFinish())
			_action.onStop();
	}

	@Override
	protected void step(float progress) {
		if (_action!=null)
			_action.step(progress);
	}

	@Override
	public void update(float dt) {
		if (_cur_time < _total_time) {
			_cur_time += dt;
			if (_cur_time >= _total_time)
				_cur_time = _total_time;
			// Example: rate 2, duration 2, elapsed 1 gives (1/2)^2 = 0.25; the clamp above makes
			// the last call pass exactly 1.
			step((float) Math.pow(_cur_time / _total_time, power));
		}
	}
}
