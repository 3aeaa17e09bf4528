/*
 * Shows the shield tutorial overlay: a dimmed full-screen layer, a copy of the shield item button
 * at its in-game spot, and a bobbing hint group beside it. The constructor stores the listener and
 * runs init. While bTouch is set, handleEvent fires event 0 to the listener and detaches the
 * overlay on a first-pointer press. cleanup releases the three textures used.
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

//7.护盾教学
public class GameTeachShield extends GameTeachBase {
	public GameTeachShield(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	private XSprite shield;
	public void cleanup(){
		super.cleanup();
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_TEACH_ITEM3_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_1);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_9);
	}
	public boolean handleEvent(XMotionEvent pEvent) {
		if(bTouch && pEvent.getID() == 0 && pEvent.getAction() == 0){
			// Only a press inside the shield button closes the guide.
			if (XTool.isPointInRect(pEvent.getX(), pEvent.getY(),
					shield.getPosX() - shield.getWidth()/2, shield.getPosY() - shield.getHeight()/2,
					shield.getWidth(), shield.getHeight())){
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
		
		// over the in-game shield button (top-left corner at 167,237)
		shield=new XSprite(ResDefine.Common.GAME_TEACH_ITEM3_BTN);
		shield.setPos(shield.getWidth()/2+167,shield.getHeight()/2+237);
		addChild(shield);
		
		XNode ingame=new XNode();
		ingame.init();
		// The hint group follows the button horizontally, 10 px right of its centre, at a fixed y
		// of 165.
		ingame.setPos(shield.getPosX()+10,92+73);
		addChild(ingame);
		
		XSprite a=new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		// Mirrors the pointer sprite horizontally, unlike the steering guide, which shows it
		// unflipped.
		a.setScaleX(-1);
		ingame.addChild(a);
		
		XSprite b=new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_9);
		b.setPos(0, -10);
		ingame.addChild(b);
		
		// Moves the hint down 10 px and back up over one second, so the endless loop never drifts.
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		ingame.runMotion(new XRepeatForever(xs));
	}
}
