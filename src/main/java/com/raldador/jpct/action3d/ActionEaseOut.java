/*
 * Ease wrapper with exponent 1/rate, so progress starts fast: with rate 2 at half time the wrapped
 * action gets 0.5^0.5 ≈ 0.71.
 */
package com.raldador.jpct.action3d;

public class ActionEaseOut extends ActionEaseIn {
	static public ActionEaseIn create  (ActionInterval __action, int __rate){
		return	ActionEaseOut.create_2( __action, __rate);
	}
	static public ActionEaseOut create_2 (ActionInterval __action, int __rate){
		ActionEaseOut ret =new ActionEaseOut();
		ret.init( __action, __rate);
		return ret;
	}
	@Override
	protected void init(ActionInterval __action, int __rate) {
		power = 1.0f / Math.max(__rate,1);
		this._action = __action;

		// onStart copies the wrapped action's duration and current time.
		onStart();
	}
}
