/*
 * Reuses the fade's timing and interpolation of m_cur, and writes it as the object's scale.
 */
package com.raldador.jpct.action3d;

public class ActionScaleTo extends ActionFadeTo {
	static public ActionFadeTo create(float m_from, float m_to,
			float duration) {
		return create_2(m_from, m_to, duration);
	}

	static public ActionScaleTo create_2(float m_from, float m_to,
			float duration) {
		ActionScaleTo ac = new ActionScaleTo();
		ac.m_from = m_from;
		ac.m_to = m_to;
		ac._total_time = duration;
		return ac;
	}

	protected void doAction() {
		// The fade's doAction runs first, so transparency is set from m_cur too.
		super.doAction();
		if (_target != null) {
			_target.setScale((m_cur));
		}
	}
}
