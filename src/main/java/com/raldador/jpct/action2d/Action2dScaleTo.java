/*
 * Reuses the fade's timing and interpolation of m_cur, and also writes m_cur as the target's
 * scale.
 */
package com.raldador.jpct.action2d;

public class Action2dScaleTo extends Action2dFadeTo {
	static public Action2dFadeTo create(float m_from, float m_to,
			float duration) {
		return create_2(m_from, m_to, duration);
	}

	static public Action2dScaleTo create_2(float m_from, float m_to,
			float duration) {
		Action2dScaleTo ac = new Action2dScaleTo();
		ac.m_from = m_from;
		ac.m_to = m_to;
		ac._total_time = duration;
		return ac;
	}

	protected void doAction() {
		// The fade's doAction runs first, so alpha is set from m_cur as well.
		super.doAction();
		if (_target != null) {
			_target.setScale((m_cur));
		}
	}
}
