/*
 * Fades an Object3D's transparency from m_from to m_to: update turns elapsed time into a 0..1
 * fraction, step interpolates m_cur, and doAction writes it to the object.
 */
package com.raldador.jpct.action3d;

import com.raldador.race.service.Utils;
import com.threed.jpct.Config;

public class ActionFadeTo extends ActionInterval
{
	static public ActionFadeTo create(float from,float to,float duration)
	{
		ActionFadeTo ac = new ActionFadeTo();
		ac.m_from = from;
		ac.m_to = to;
		ac._total_time = duration;
		return ac;
	}

	protected void doAction()
	{
		super.doAction();
		if (_target!=null)
		{
			// Dividing by Config.glTransparencyMul turns the fraction into the integer that
			// setTransparency takes, truncated.
			_target.setTransparency((int) ((m_cur)/Config.glTransparencyMul));
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		m_cur = m_from;
		_active = true;
		
	}

	@Override
	public void onStop() {
		super.onStop();
		m_cur = m_to;
		_cur_time = _total_time;
		// Doesn't call doAction, so an early stop through the executor leaves the last applied
		// transparency.
		_active = false;
	}

	@Override
	protected void step(float progress) {
		super.step(progress);
		// The first step only sets the start value, unless it already completes the fade;
		// lerping begins on the next step.
		if (!_active)
		{
			onStart();
			if (progress>=1)
				onStop();
		}
		else
		{
			if (progress>=1)
				onStop();
			else
			{
				m_cur = Utils.lerp(m_from,m_to,progress);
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
			// Example: duration 2 with dt 0.5 yields 0.25; a duration of 0 is already finished, so
			// it never steps.
			step(_cur_time / _total_time);
		}
	}
	protected float m_from;
	protected float m_to;
	protected float m_cur;
}
