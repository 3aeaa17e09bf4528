/*
 * Drift tutorial overlay: it dims the whole screen and shows the right-side button with a bobbing
 * hint above it. After the base delay, an action 0 touch inside the button bounds calls the
 * listener with event 0 and removes the overlay. cleanup releases the three textures it loaded.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

//1.漂移
public class GameTeachDrift extends GameTeachBase implements XMotionDelegate {
	public GameTeachDrift(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	private XSprite right;
	public void cleanup(){
		super.cleanup();
		XTextureCache.getInstance().removeTexture("image/gameteach/game_right_btn0.png");
		XTextureCache.getInstance().removeTexture("image/gameteach/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture("image/gameteach/teach_ingame_7.png");
	}
	public boolean handleEvent(XMotionEvent pEvent) {
		float x = pEvent.getX();
		float y = pEvent.getY();
		switch (pEvent.getID()) {
		case 0:
		{ 
			// 单点触控
			
			if(bTouch){
			if (pEvent.getAction() == 0) {
				// Sprite positions are centres, so the hit rectangle starts half a width to the
				// left of the position and half a height above it.
				if (XTool
						.isPointInRect(
								x,
								y,
								right.getPosX() - right.getWidth()/2,
								right.getPosY() - right.getHeight()/2,
								right.getWidth(), right.getHeight())){
					listener.actionPerformed(new XActionEvent(0));
					removeFromParent();
					// A hit returns false; every other event falls through and returns true.
					return false;
				}
			}
			
		}
			break;
		}

			}
		return true;
	}
	public void init(){
		super.init();
		XColorRect xc=new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(xc);
		xc.setAlpha(0.75f);
		
		right=new XSprite("image/gameteach/game_right_btn0.png");
		// The button centre sits at screen width minus 201 plus half its width, and at y 332 plus
		// half its height.
		right.setPos(ScreenManager.sharedScreenManager().getWidth()+right.getWidth()/2-201,right.getHeight()/2+322+10);
		addChild(right);
		
		XSprite inGame=new XSprite();
		// The hint group uses the button's x so that it hangs above the button.
		inGame.setPos(right.getPosX(), 92+170);
		addChild(inGame);
		
		XSprite a=new XSprite("image/gameteach/teach_ingame_1.png");
		inGame.addChild(a);
		
		XSprite b=new XSprite("image/gameteach/teach_ingame_7.png");
		b.setPos(0, -10);
		inGame.addChild(b);
		
		// Moving down 10 and then up 10 ends where it started, so repeating forever bobs the hint
		// in place.
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		inGame.runMotion(new XRepeatForever(xs));
		
	}
}
