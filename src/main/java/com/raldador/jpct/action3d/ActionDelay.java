/*
 * Waits for a given time, subtracting each update's dt and finishing once the remainder is zero or
 * less; a delay of 0 is finished at once.
 */
package com.raldador.jpct.action3d;

public  class ActionDelay extends ActionFinite{
	 public static ActionDelay create(float delay)
	 {
	 	ActionDelay a = new ActionDelay();
	 	a._delay = delay;
	     return a;
	 }
	 protected float _delay;
    
	@Override
	public boolean isFinish() {
		return _delay<=0;
	}
	@Override
	protected void step(float progress) {
		if (_delay>0)
			_delay-=progress;
	}
	@Override
	public void update(float dt) {
		step(dt);
	}

}
