/*
 * Contract for 3D actions on a jPCT Object3D, matching the 2D one plus getTarget for reading the
 * bound object.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public abstract class ActionBase {

	public abstract boolean isFinish();

	public abstract void onStart();

	public abstract void onStop();

	protected abstract void bindTarget(Object3D _target);

	abstract protected void step(float progress);

	public abstract void update(float dt);

	public abstract Object3D getTarget();
}
