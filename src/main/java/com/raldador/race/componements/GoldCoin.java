/*
 * A gold coin that, on each blash call, appears just above a spawn point, flies outward along a
 * given direction and then eases in on a target object. When it arrives, it hides itself, plays a
 * pickup sound and credits gold to the game view, if one was given. Its ActionExecutor holds the
 * running animation, so update must be called every frame both to advance the flight and to spin
 * the coin. reset only hides it.
 */
package com.raldador.race.componements;

import android.os.Message;

import com.raldador.jpct.action3d.ActionCallback;
import com.raldador.jpct.action3d.ActionCloseTo;
import com.raldador.jpct.action3d.ActionEaseOut;
import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.jpct.action3d.ActionMoveTo;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class GoldCoin extends Object3D {

	private static final long serialVersionUID = -6838974484599638314L;

	private ActionExecutor action_exec = null;
	
	SimpleVector start = SimpleVector.create();
	
	JPCTGameView3D game = null;
	long time_stamp = 0;
	
	public GoldCoin(){
		super(CarModelCache.instance().getGoldModel());
		this.setCulling(false);
		setScale(0.65f);
		action_exec = new ActionExecutor(this);
	}
	
	public GoldCoin(JPCTGameView3D game){
		super(CarModelCache.instance().getGoldModel());
		this.setCulling(false);
		setScale(0.65f);
		action_exec = new ActionExecutor(this);
		this.game = game;
	}
	
	public void blash(SimpleVector s, Object3D target, SimpleVector v){
		start.set(s);
		// jPCT's y axis points down, so this lifts the start point one unit.
		start.y -= 1.0f;
		
		// Stops any flight still running, so a reused coin restarts from the new start.
		action_exec.stopAction();
		setVisibility(true);
		
		// Only x and z of this 50-long vector are used, so the first leg is horizontal. For
		// example, v=(1,0,0) puts end1.x at start.x+50±5.
		SimpleVector dir = v.normalize();
		dir.scalarMul(50f);
		
		clearTranslation();
		translate(start);
		rotateY(Utils.randomInRange(0, (float)Math.PI));
		
		float x = start.x+Utils.randomInRange(-5, 5);
		// Subtracting 3 to 3.5 raises the first leg's end above the start.
		float y = start.y-Utils.randomInRange(3.0f, 3.5f);
		float z = start.z+Utils.randomInRange(-5, 5);
		
		SimpleVector end1 = SimpleVector.create(x+dir.x, y, z+dir.z);
		// fly out from the start point, then home in on the target and collect
		action_exec.runAction(
			ActionSequence.create(
				ActionMoveTo.create(start, end1, Utils.randomInRange(0.2f, 0.5f)),	
				ActionEaseOut.create_2(ActionCloseTo.create(target, Utils.randomInRange(0.3f, 0.5f)), 3),				
				ActionCallback.create(new ActionCallback.Callback() {
					@Override
					public void action(Message msg, Object3D obj) {
						setVisibility(false);
						SoundManager.instance().playSound("sound/game_item_gold.ogg");
						// Coins made with the no-argument constructor still hide and play the
						// sound, but they credit nothing.
						if(game!=null){
							game.onPlayerPickGold(2);
						}
					}
				}, null)
			)
		);
	}
	
	public void reset(){
		setVisibility(false);
	}
	
	
	public void update(float delta){
		action_exec.update(delta);
		// Turns 2π·delta radians, which is one full turn per unit of delta.
		rotateY((float)Math.PI*2.0f*delta);
	}
}
