/*
 * Drives a wrapped 3D interval with eased progress: update advances this wrapper's own clock and
 * passes (elapsed/total)^power to the wrapped action's step. When that value reaches 1, the
 * wrapped action's onStop sets its time to its total, and that makes isFinish true.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionEaseIn extends ActionInterval{
	public static ActionEaseIn create(ActionInterval action, int rate) {   
	  	ActionEaseIn p = new ActionEaseIn();
		p.init(action, rate);
		return p;
	}
	protected ActionInterval _action;
	
	protected float power = 1;

	@Override
	protected void bindTarget(Object3D _target) {
		super.bindTarget(_target);
		if (_action!=null)
			_action.bindTarget(_target);
	}
	
	protected void init(ActionInterval __action, int __rate) {
		// Rates below 1 become 1; __action must be non-null, since its _total_time is read
		// directly.
		power = Math.max(__rate, 1);
		this._action = __action;
		_cur_time = 0;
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
			step((float) Math.pow(_cur_time / _total_time, power));
		}
	}
}
