/*
 * Plays child actions in order: create queues them, bindTarget passes the same target to each, and
 * every update feeds dt to the head alone, dropping it once it reports finished. The sequence
 * counts as finished when the queue is empty, and onStop stops every queued action and empties it.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

import java.util.LinkedList;

/**
 * Runs 3D actions one after another, stepping only the head with each dt.
 */
public class ActionSequence extends ActionFinite {
	public static ActionSequence create(ActionBase... __action) {
		ActionSequence ret = new ActionSequence();
		for (int i = 0; i < __action.length; i++) {
			ret._actions.addLast(__action[i]);
		}
		return ret;
	}

	protected LinkedList<ActionBase> _actions = new LinkedList<ActionBase>();

	protected ActionSequence() {

	}

	@Override
	protected void bindTarget(Object3D _target) {
		for (ActionBase a : _actions)
			a.bindTarget(_target);
	}

	@Override
	public boolean isFinish() {
		return _actions.isEmpty();
	}

	@Override
	public void onStop() {
		for (ActionBase b : _actions)
			b.onStop();
		_actions.clear();
	}

	@Override
	protected void step(float progress) {
		if (!_actions.isEmpty()) {
			// Only the head advances, so the next action first moves on the following update, not
			// in the one that finished its predecessor.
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
