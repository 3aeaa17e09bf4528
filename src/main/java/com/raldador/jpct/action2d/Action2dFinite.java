/*
 * No-op base for 2D actions that track their own progress instead of interval timing; each method
 * does nothing and isFinish is false until overridden.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dFinite extends Action2dBase{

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
	protected void bindTarget(SAnimComponent _target) {
		
	}

	@Override
	protected void step(float progress) {
		
	}

	@Override
	public void update(float dt) {
		
	}

}
