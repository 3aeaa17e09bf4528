/*
 * No-op base for 3D actions that keep their own progress; each method does nothing, isFinish is
 * false and getTarget is null until overridden.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionFinite extends ActionBase{
	@Override
	protected void bindTarget(Object3D _target) {
		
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
	protected void step(float progress) {
		

	}

	@Override
	public void update(float dt) {
		

	}

	@Override
	public Object3D getTarget() {
		return null;
	}

}
