/*
 * Base for timed power-up effects on a car. start loads the countdown into elapsed and calls
 * onStart, then update counts it down, calling onUpdate each tick until it reaches zero and then
 * onStop. Subclasses hook onStart and onStop.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;

public abstract class PowerItemEvent {
	protected CarModelGame car;
	protected boolean active;
	protected float duration = 0;
	protected float elapsed = 0;
	
	public PowerItemEvent(CarModelGame carModel){
		this.car = carModel;
	}
	
	/**
	 * 是否启动
	 * @return
	 */
	public final boolean getActive(){
		return active;
	}
	
	/**
	 * 持续时间
	 * @return
	 */
	public float getDuration() {
		return this.duration;
	}
	
	/**
	 * 剩余时间
	 * @return
	 */
	public float getLeftTime(){
		// elapsed holds the time remaining, not time spent.
		return elapsed;
	}
	/**
	 * 开始事件
	 */
	public void onStart(){
		if(car.type==CarType.Player){
			SoundManager.instance().playSound("game_item_acc");
		}
		active = true;
	}
	
	/**
	 * 结束事件
	 */
	public void onStop(){
		active = false;
		elapsed = 0;
	}
	
	public void onUpdate(float deltaTime){
	}
	
	/**
	 * 重置,只重置剩余时间
	 */
	public void reset(){
		elapsed = 0;
	}
	
	/**
	 * 设置持续时间
	 * @param duration
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	/**
	 * 启用
	 */
	public void start(){
		elapsed = duration;
		onStart();
	}
	
	/**
	 * 启用
	 * @param elapsed
	 */
	public void start(float elapsed){
		// When already running only the timer is replaced, so onStart runs once per activation.
		if(this.elapsed>0){
			this.elapsed = elapsed;
		}else{
			this.elapsed = elapsed;
			onStart();
		}
	}
	
	/**
	 * 更新
	 * @param deltaTime
	 */
	public void update(float deltaTime){
		// Events that are not running are left untouched.
		if(elapsed>0){
			elapsed-=deltaTime;
			if(elapsed<=0){
				onStop();
			}else{
				onUpdate(deltaTime);
			}
		}
	}
}
