/*
 * Reuses the move action's vector interpolation but treats x, y and z as rotation angles,
 * rebuilding the object's rotation on each step.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.SimpleVector;

public class ActionRotateTo extends ActionMoveTo {

	static public ActionMoveTo create(SimpleVector from, SimpleVector to,
			float duration) {
		return create_2(from, to, duration);
	}

	static public ActionRotateTo create_2(SimpleVector from, SimpleVector to,
			float duration) {
		ActionRotateTo ac = new ActionRotateTo();
		ac._from = from;
		ac._to = to;
		ac._total_time = duration;
		return ac;
	}
	@Override
	protected void doAction() {
		// Doesn't call the move's doAction, so translation is left as it is.
		if (_target != null) {
			// Clearing makes the angles absolute; they are applied Y, then X, then Z, and a
			// different order gives a different orientation.
			_target.clearRotation();
			_target.rotateY(_cur.y);
			_target.rotateX(_cur.x);
			_target.rotateZ(_cur.z);
		}
	}
}
