package com.raldador.jpct.action2d;

/**
 * Waits for a given time, subtracting each update's dt and finishing once the remainder is zero or
 * less.
 */
public  class Action2dDelay extends Action2dFinite {
    public static Action2dDelay create(float delay)
    {
    	Action2dDelay a = new Action2dDelay();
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
		// Example: delay 1 with dt 0.4 leaves 0.6, 0.2, then -0.2, finishing on the third update;
		// a delay of 0 is finished before any update.
		if (_delay>0)
			_delay-=progress;
	}
	@Override
	public void update(float dt) {
		step(dt);
	}

}
