/*
 * Contract every 2D action meets: bind a target, receive update each frame, report isFinish, and
 * stop early through onStop.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public abstract class Action2dBase {
    public abstract boolean isFinish();

    public abstract void onStart();

    public abstract void onStop();

    protected abstract void bindTarget(SAnimComponent _target);

    abstract protected void step(float progress);

    public abstract void update(float dt);

}
