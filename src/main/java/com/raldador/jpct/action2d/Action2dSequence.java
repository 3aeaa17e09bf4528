/*
 * Runs 2D actions one after another: each update passes dt to the head action and removes it once
 * it reports finished, and the next action begins on the following update. The sequence counts as
 * finished when its list is empty.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

import java.util.LinkedList;

public class Action2dSequence extends Action2dFinite {
	public static Action2dSequence create(Action2dBase... __action) {
		Action2dSequence ret = new Action2dSequence();
		for (int i = 0; i < __action.length; i++) {
			ret._actions.addLast(__action[i]);
		}
		return ret;
	}

	protected LinkedList<Action2dBase> _actions = new LinkedList<Action2dBase>();

	protected Action2dSequence() {

	}

	@Override
	protected void bindTarget(SAnimComponent _target) {
		// Binds every queued action up front, so later ones already have the target when they
		// reach the head.
		for (Action2dBase a : _actions)
			a.bindTarget(_target);
	}

	@Override
	public boolean isFinish() {
		return _actions.isEmpty();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops every remaining action, including those never started.
		for (Action2dBase b : _actions)
			b.onStop();
		_actions.clear();
	}

	@Override
	protected void step(float progress) {
		if (!_actions.isEmpty()) {
			_actions.peekFirst().update(progress);
			if (_actions.peekFirst().isFinish())
				_actions.removeFirst();
		} else
			onStop();
	}

	@Override
	public void update(float dt) {
		step(dt);
	}

}
