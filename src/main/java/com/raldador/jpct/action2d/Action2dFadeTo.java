/*
 * Fades an SAnimComponent's alpha from m_from to m_to over _total_time: update turns elapsed time
 * into a 0..1 fraction, step interpolates m_cur, and doAction writes it to the target.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.service.Utils;

public class Action2dFadeTo extends Action2dInterval
{
	static public Action2dFadeTo create(float from,float to,float duration)
	{
		Action2dFadeTo ac = new Action2dFadeTo();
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
			// m_cur is an opacity fraction scaled to 0..255 and truncated, so 0.5 gives 127.
			_target.setAlpha((int) (m_cur*255));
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
		_active = false;
		// Applies the final alpha at once, so stopping early through the executor still leaves the
		// target at m_to.
		doAction();
	}

	@Override
	protected void step(float progress) {
		super.step(progress);
		// The first step captures the start value, or snaps to m_to if progress already reached 1; interpolation begins on the next step.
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
			// Example: duration 2 and dt 0.5 give 0.25; a duration of 0 never steps, since 0 < 0
			// is false.
			step(_cur_time / _total_time);
		}
	}
	protected float m_from;
	protected float m_to;
	protected float m_cur;
}
