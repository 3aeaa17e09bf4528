/*
 * Runs all its 2D actions in parallel: every update passes dt to each action and removes those
 * that report finished; like the sequence, it ends when none remain.
 */
package com.raldador.jpct.action2d;

import java.util.Iterator;

public class Action2dSpawn extends Action2dSequence {
	public static Action2dSequence create(Action2dBase... __action) {
		return create_2(__action);
	}

	public static Action2dSpawn create_2(Action2dBase... __action) {
		Action2dSpawn ret = new Action2dSpawn();
		for (int i = 0; i < __action.length; i++) {
			ret._actions.addLast(__action[i]);
		}
		return ret;
	}

	@Override
	protected void step(float progress) {
		Iterator<Action2dBase> i = _actions.iterator();
		while (i.hasNext()) {
			Action2dBase a = i.next();
			a.update(progress);
			// Removing through the iterator avoids ConcurrentModificationException while walking
			// the list.
			if (a.isFinish())
				i.remove();
		}
	}
}
