/*
 * Holds at most one 3D action for an Object3D: runAction stops the current one before binding the
 * new one, and update drives it until the update in which it reports finished.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionExecutor {
	protected ActionBase act;
	protected Object3D target;
	public ActionExecutor(Object3D target)
	{
		this.target = target;
	}
	public Object3D getTarget() {
		return target;
	}
	public void runAction(ActionBase act)
	{
		stopAction();
		this.act = act;
		startAction();
	}
	protected void startAction()
	{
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
