/*
 * Holds at most one 2D action for a target: runAction stops the current one and binds the new one,
 * and update drives it each frame until it reports finished.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dExecutor {
	protected Action2dBase act;
	protected SAnimComponent target;
	public Action2dExecutor(SAnimComponent target)
	{
		this.target = target;
	}
	public void runAction(Action2dBase act)
	{
		stopAction();
		this.act = act;
		startAction();
	}
	protected void startAction()
	{
		// Only binds the target; the action starts itself on its first step.
		if (act!=null)
			act.bindTarget(target);
	}

	public void stopAction()
	{
		if (act != null) {
			act.onStop();
			act = null;
		}
	}
	
	
	public void update(float dt)
	{
		if (act!=null)
		{
			act.update(dt);
			// A finished action is dropped without onStop.
			if (act.isFinish())
				act = null;
		}
	}
}
