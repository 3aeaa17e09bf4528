/*
 * Ease wrapper whose exponent is 1/rate, so progress rises fast and then slows: with rate 2 at
 * half time the wrapped action sees 0.5^0.5 ≈ 0.71.
 */
package com.raldador.jpct.action2d;

public class Action2dEaseOut extends Action2dEasein {
	static public Action2dEasein create  (Action2dInterval __action, int __rate){
		return	Action2dEaseOut.create_2( __action, __rate);
	}
	static public Action2dEaseOut create_2 (Action2dInterval __action, int __rate){
		Action2dEaseOut ret =new Action2dEaseOut();
		ret.init( __action, __rate);
		return ret;
	}
	
	/**
	 * Rates below 1 count as 1; onStart then copies the wrapped action's duration and current
	 * time.
	 */
	@Override
	protected void init(Action2dInterval __action, int __rate) {
		power = 1.0f / Math.max(__rate,1);
		this._action = __action;

		onStart();
	}
}
