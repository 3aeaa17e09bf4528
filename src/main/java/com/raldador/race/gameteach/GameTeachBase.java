/*
 * Base for the in-game tutorial overlays: init starts a one-second delay, and when that delay
 * finishes bTouch is set so that subclasses begin to react to touches.
 */
package com.raldador.race.gameteach;

import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;

import com.raldador.race.view.ComponentBase;

public class GameTeachBase extends ComponentBase implements XMotionDelegate {
	public boolean bTouch=false;
	public XMotionInterval Dely;
	// Each guide's constructor calls init once its own fields are set.
	public GameTeachBase(){
	} 
	public void init(){
		super.init();
		Dely=new XDelayTime(1);
		Dely.setDelegate(this);
		this.runMotion(Dely);
	}
	// 延时结束后才允许触摸
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Only the motion held in Dely at that moment counts, so a subclass that replaces Dely is
		// enabled by its own delay.
		if(motion==Dely){
			bTouch=true;
		}
	}

}
