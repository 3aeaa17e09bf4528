/*
 * Crash tutorial overlay: it leaves the car image at the top, around x 696, uncovered and dims
 * everything else with three masks, with a bobbing hint group nearby. Touch is enabled by the base
 * delay; an action 1 touch then calls the listener with event 0 and removes the overlay.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

//2.撞车教学
public class GameTeachModelKnockOut extends GameTeachBase {
	public GameTeachModelKnockOut(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	public void cleanup(){
		super.cleanup();
		XTextureCache.getInstance().removeTexture("image/gameteach/teach_ingame_2.png");
		XTextureCache.getInstance().removeTexture("image/gameteach/teach_ingame_3.png");
		XTextureCache.getInstance().removeTexture("image/gameteach/teach_ingame_17.png");
	}
	public boolean handleEvent(XMotionEvent pEvent) {
		if(pEvent.getID()==0){
			if(bTouch){
			// This responds to action 1, and the handler returns true in every case.
			if (pEvent.getAction() == 1) {
				
				listener.actionPerformed(new XActionEvent(0));
				removeFromParent();
			}
			
		}
		} 
		return true;
	}
	public void init(){
		super.init();
		XSprite car=new XSprite("image/gameteach/teach_ingame_17.png");
		// A y of half the height puts the car's top edge at y 0.
		car.setPos(696,car.getHeight()/2);
		addChild(car);
		
		// The left mask spans from x 0 to the car's left edge, over the full screen height.
		XColorRect xc=new XColorRect(0, 0, (int)(car.getPosX()-car.getWidth()/2), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(xc);
		xc.setAlpha(0.75f);
		
		// The mask below the car starts at its bottom edge, and its height of 480 minus the car
		// height fills the rest of a 480-high screen.
		XColorRect xc2=new XColorRect((int)(car.getPosX()-car.getWidth()/2), (int)(car.getPosY()+car.getHeight()/2), car.getWidth(),  480-car.getHeight(), 0xff000000);
		
		addChild(xc2);
		xc2.setAlpha(0.75f);
		
		// This mask fills the rest to the right, assuming a screen width of 854; its width
		// subtracts the car's width.
		XColorRect xc3=new XColorRect((int)(car.getPosX()+car.getWidth()/2), 0, 854-(int)(car.getPosX()-car.getWidth()/2)-car.getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(xc3);
		xc3.setAlpha(0.75f);
		
		XSprite a=new XSprite(); 
		// The hint group is centred at (689, 143), and the forever move makes it bob.
		a.setPos(696-7, 92+51);
		addChild(a);
		
		XSprite b=new XSprite("image/gameteach/teach_ingame_2.png");
		a.addChild(b);
		
		XSprite c=new XSprite("image/gameteach/teach_ingame_3.png");
		// c is a child of b, so it moves with b, offset 10 down.
		c.setPos(0, 10);
		b.addChild(c);
		
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		a.runMotion(new XRepeatForever(xs));
	}
}
