/*
 * Pulls an Object3D toward another object's position: onStart measures the starting offset, each
 * step sets percent from the elapsed fraction, and doAction places the target at close_target plus
 * the current direction scaled by (1 - percent) times the remaining distance. onStop snaps the
 * target onto close_target.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ActionCloseTo extends ActionInterval {

	static public ActionCloseTo create(Object3D close_target, float duration) {
		ActionCloseTo ac = new ActionCloseTo();
		ac.close_target = close_target;
		ac._total_time = duration;
		return ac;
	}

	private Object3D close_target;
	private float m_distance = 0.0f;
	float percent = 0.0f;
	SimpleVector pos = new SimpleVector();
	float last_length = 0.0f;
	private SimpleVector m_dir;

	@Override
	protected void bindTarget(Object3D _target) {
		super.bindTarget(_target);
	}

	@Override
	protected void doAction() {
		super.doAction();
		m_dir.set(_target.getTranslation());
		m_dir.sub(close_target.getTranslation());
		// Distance is measured from the current position and capped at the starting length, so the
		// approach compounds: from 10 at percent 0.5 the target goes to 5, and at 0.6 to 0.4 × 5 =
		// 2.
		m_distance = Math.min(m_dir.length(), last_length);

		m_dir = m_dir.normalize();
		_target.clearTranslation();
		pos.set(m_dir);
		pos.scalarMul((1 - percent) * m_distance);
		pos.add(close_target.getTranslation());
		_target.translate(pos);
	}

	@Override
	public void onStart() {
		super.onStart();
		_active = true;
		// _target and close_target must be set before the first step, as both are read without a
		// null check.
		SimpleVector p = new SimpleVector(_target.getTranslation());
		p.sub(close_target.getTranslation());
		m_distance = p.length();

		last_length = m_distance;
		m_dir = p.normalize();

	}

	@Override
	public void onStop() {
		super.onStop();
		_cur_time = _total_time;
		_active = false;
		_target.clearTranslation();
		_target.translate(close_target.getTranslation());
	}

	@Override
	protected void step(float progress) {
		super.step(progress);
		if (!_active) {
			// percent keeps its earlier value here, 0 on a first run, so the first doAction leaves
			// the target in place.
			onStart();
			if (progress >= 1)
				onStop();
		}
		else {
			if (progress >= 1)
				onStop();
			else {
				percent = progress;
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
			step(_cur_time / _total_time);
		}
	}

}
