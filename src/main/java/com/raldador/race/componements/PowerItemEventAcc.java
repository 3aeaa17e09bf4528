/*
 * Two-second acceleration power-up whose stage rises each time it starts or is refreshed, capped
 * at level 2, and drops back to -1 when it stops or resets.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;

public class PowerItemEventAcc extends PowerItemEvent{
	private static final float DURATION = 2;
	public int accStartLevel = -1;	//加速启动阶段 0:1阶段 1:2阶段 2:3阶段
	
	public PowerItemEventAcc(CarModelGame carModel) {
		super(carModel);
		
		setDuration(DURATION);
	}
	
	@Override
	public void onStart() {
		if(accStartLevel < 2){	//最多三阶段
			++accStartLevel;
		}
		car.startAccEffect(accStartLevel*2,this);
		car.info.accFactorPlayer = 1.1f;
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		accStartLevel = -1;
		car.stopAccEffect(this);
	}
	
	@Override
	public void reset() {
		car.stopAccEffect(this);
		accStartLevel = -1;
		super.reset();
	}
	
	@Override
	public void start(float time) {
		// The base start skips onStart while running, so it is called here to raise the stage; the
		// new remaining time is the larger of current and requested.
		if(this.elapsed>0){
			onStart();
		}
		super.start(Math.max(elapsed, time));
		if(car.type == CarType.Player)
			SoundManager.instance().playSound("sound/game_item_acc.ogg");
	}
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
	}
}
