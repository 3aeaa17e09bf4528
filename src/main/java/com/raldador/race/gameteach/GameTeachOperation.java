/*
 * Shows the steering tutorial overlay: a dimmed full-screen layer, copies of the left and right
 * steering buttons at their in-game spots, and a bobbing hint group. The constructor stores the
 * listener and runs init, which builds the nodes. handleEvent watches for a first-pointer press
 * (ID 0, action 0) while bTouch is set. When that press lands on either button copy, it notifies
 * the listener with event 0 and detaches the overlay. cleanup releases the four textures the
 * overlay used.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;

//0.操作教学
public class GameTeachOperation extends GameTeachBase {
	public GameTeachOperation(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	private XSprite left;
	private XSprite right;
	public void cleanup(){
		super.cleanup();
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_LEFT_BTN0);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_RIGHT_BTN0);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_1);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_8);
	}
	/**
	 * Treats the sprite's position as its centre, so the hit box spans half the width and half the
	 * height each way; a sprite 100 wide at x 54 covers 4 to 104.
	 */
	private static boolean isIn(XSprite s, float x, float y) {
		return XTool.isPointInRect(x, y, s.getPosX() - s.getWidth()/2, s.getPosY() - s.getHeight()/2, s.getWidth(), s.getHeight());
	}
	public boolean handleEvent(XMotionEvent pEvent) {
		// 单点触控: a press on either steering button closes the guide
		if(bTouch && pEvent.getID() == 0 && pEvent.getAction() == 0){
			if (isIn(left, pEvent.getX(), pEvent.getY()) || isIn(right, pEvent.getX(), pEvent.getY())){
				listener.actionPerformed(new XActionEvent(0));
				removeFromParent();
				return false;
			}
		}
		return true;
	}
	public void init(){
		super.init();
		XColorRect xc=new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(xc);
		xc.setAlpha(0.75f);
		
		// over the in-game steering buttons
		left=new XSprite(ResDefine.GameTeachRes.GAME_LEFT_BTN0);
		// The left edge lands at x 4 and the top edge at y 332 (322 + 10), since the position is
		// the sprite's centre.
		left.setPos(left.getWidth()/2+4,left.getHeight()/2+322+10);
		addChild(left);
		right=new XSprite(ResDefine.GameTeachRes.GAME_RIGHT_BTN0);
		// The right button's left edge lands at the screen width minus 201, because its centre
		// sits half its width past that point.
		right.setPos(ScreenManager.sharedScreenManager().getWidth()+right.getWidth()/2-201,right.getHeight()/2+322+10);
		addChild(right);
		
		XNode ingame=new XNode();
		ingame.init();
		ingame.setPos(ScreenManager.sharedScreenManager().getWidth()/2,92+170);
		addChild(ingame);
		
		XSprite a=new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		ingame.addChild(a);
		
		XSprite b=new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_8);
		b.setPos(0, -10);
		ingame.addChild(b);
		
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		ingame.runMotion(new XRepeatForever(xs));
	}
}
