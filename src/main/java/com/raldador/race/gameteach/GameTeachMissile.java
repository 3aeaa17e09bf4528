/*
 * Missile tutorial overlay, laid out like the nitro one but on the left side: a full-screen dim,
 * the item button and a bobbing hint group. An action 0 touch inside the button bounds calls the
 * listener with event 0 and removes the overlay. cleanup releases the three textures loaded here.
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

//3.导弹教学
public class GameTeachMissile extends GameTeachBase {
	public GameTeachMissile(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	private XSprite missile;
	public void cleanup(){
		super.cleanup();
		XTextureCache.getInstance().removeTexture(
				ResDefine.Common.GAME_TEACH_ITEM2_BTN);
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_5.png");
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
					// The hit rectangle is centred on the missile button position, which was set
					// in init.
					if (XTool
							.isPointInRect(
									x,
									y,
									missile.getPosX() - missile.getWidth()/2,
									missile.getPosY() - missile.getHeight()/2,
									missile.getWidth(), missile.getHeight())){
						listener.actionPerformed(new XActionEvent(0));
						removeFromParent();
						// Returning false on a hit; every other event returns true.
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
		
		missile=new XSprite(ResDefine.Common.GAME_TEACH_ITEM2_BTN);
		// x works out to the button width minus 46, and y to the button height plus 141, which is
		// the same height as the nitro button.
		missile.setPos(missile.getWidth()+18-20-44,missile.getHeight()+205-20-44);
		addChild(missile);
		
		XNode ingame=new XNode();
		ingame.init();
		// The hint group sits 10 to the right of the button centre at y 165.
		ingame.setPos(missile.getPosX()+10,92+73);
		addChild(ingame);
		
		XSprite a=new XSprite(
				"image/gameteach/teach_ingame_1.png");
		// A scale of -1 on X flips the shared hint image horizontally.
		a.setScaleX(-1);
		ingame.addChild(a);
		
		XSprite b=new XSprite(
				"image/gameteach/teach_ingame_5.png");
		b.setPos(0, -10);
		ingame.addChild(b);
		
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		ingame.runMotion(new XRepeatForever(xs));
		// Touches are enabled at once, without waiting for the base delay.
		bTouch=true;
	}
}
