/*
 * Nitro tutorial overlay: it dims the screen and shows the item button on the right with a bobbing
 * hint above it. An action 0 touch inside the button bounds calls the listener with event 0 and
 * removes the overlay. cleanup releases the three textures it loaded.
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

//4.氮气教学
public class GameTeachGas extends GameTeachBase {
	public GameTeachGas(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	private XSprite gas;
	public void cleanup(){
		super.cleanup();
		XTextureCache.getInstance().removeTexture(
				ResDefine.Common.GAME_TEACH_ITEM1_BTN);
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_4.png");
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
				// The hit rectangle is centred on the button position, the same way as in the
				// drift tutorial.
				if (XTool
						.isPointInRect(
								x,
								y,
								gas.getPosX() - gas.getWidth()/2,
								gas.getPosY() - gas.getHeight()/2,
								gas.getWidth(), gas.getHeight())){
					listener.actionPerformed(new XActionEvent(0));
					removeFromParent();
					// Returning false on a hit; all other events return true.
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
		gas=new XSprite(ResDefine.Common.GAME_TEACH_ITEM1_BTN);//148,205
		// After subtracting 148, 20 and 44, x is the screen width plus the button width minus 212,
		// and y is the button height plus 141.
		gas.setPos(ScreenManager.sharedScreenManager().getWidth()+gas.getWidth()-148.f-20-44,gas.getHeight()+205-20-44);
		addChild(gas);
		
		XNode ingame=new XNode();
		ingame.init();
		// The hint sits 10 to the right of the button centre at y 165.
		ingame.setPos(gas.getPosX()+10,92+73);
		addChild(ingame);
		
		XSprite a=new XSprite(
				"image/gameteach/teach_ingame_1.png");
		ingame.addChild(a);
		
		XSprite b=new XSprite(
				"image/gameteach/teach_ingame_4.png");
		b.setPos(0, -10);
		ingame.addChild(b);
		
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		ingame.runMotion(new XRepeatForever(xs));
		// bTouch is set at once, so touches work before the base delay ends; when the delay
		// finishes it sets bTouch again.
		bTouch=true;
	}
}
