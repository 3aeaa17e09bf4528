/*
 * Tutorial that dims everything except a rectangle around the player car and plays a crash
 * animation there. The rectangle depends on the view mode, and four masks surround it. After its
 * own one-second delay, an action 1 touch calls the listener with event 0 and removes the overlay.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameSettings;
import com.raldador.race.data.Rect;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;

//5.玩家赛车Q弹的样子
public class GameTeachModelDestroy extends GameTeachBase  implements XMotionDelegate{
	
	public GameTeachModelDestroy(XActionListener listener){
		this.listener=listener;
		init();
	}
	private XActionListener listener;
	private XAnimationSprite m_as=null;//主角 
	public void cleanup(){ 
		super.cleanup();
		XTextureCache.getInstance().removeTexture("image/gameteach/teach_ingame_18.png");
	}
	@ Override
	public void cycle (float dt) {
		super.cycle(dt);
		// The animation sprite is cycled here by hand with the same dt as the overlay.
		if(m_as!=null)
		{
			m_as.cycle(dt);
		}
	}
	public boolean handleEvent(XMotionEvent pEvent) {
		if(pEvent.getID()==0){
			if(bTouch){
			// This reacts to action 1 rather than 0 and does not return false, so every event
			// returns true.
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
		final float w=ScreenManager.sharedScreenManager().getWidth();
		final float h=ScreenManager.sharedScreenManager().getHeight();
		Rect r;
		if(GameSettings.instance().getViewMode()==1){
			// View mode 1 uses a larger window. For example, its centre is (249+96, 175+59.5) =
			// (345, 234.5), against (388, 157.5) for the other mode.
			r=new Rect(249, 175,192,119);
		}else{
			r=new Rect(319, 115,138,85);
		}
		
		
		XPoint carPos=new XPoint(r.x+(r.width*0.5f), r.y+(r.height*0.5f));
		// 四块遮罩围出赛车所在区域
		Rect[] rect=new Rect[]{
				new Rect(0, 0, r.x, h),
				new Rect(r.x, 0, r.width, r.y),
				new Rect(r.x+r.width,0, w-(r.x)-r.width,h),
				new Rect(r.x, r.y+r.height,r.width, h-(r.y)-r.height)
		};
		for(Rect rr:rect){
			XColorRect xc=new XColorRect(rr.x, rr.y, rr.width, rr.height, 0xff000000);
			addChild(xc);
			xc.setAlpha(0.6f);
		}
		
		m_as = new XAnimationSprite(ResDefine.GameTeachRes.TEACH_ZHUANGJI_AM,ResDefine.GameTeachRes.TEACH_DONGHUA);
		m_as.setPos(carPos.x, carPos.y);
		m_as.getAnimationElement().startAnimation(0);
		if(GameSettings.instance().getViewMode()==1){
			// In view mode 1 the animation is scaled by 1.4 so that it fills the larger window.
			m_as.setScale(1.4f);
		}
		addChild(m_as);
		
		XSprite poit=new XSprite("image/gameteach/teach_ingame_18.png");
		poit.setPos(627, 80);
		addChild(poit);
		XSequence xs=new XSequence(new XMoveBy(0.5f,0,10),new XMoveBy(0.5f,0,-10));
		poit.runMotion(new XRepeatForever(xs));
		// This replaces the base delay, and only this one enables touch.
		Dely=new XDelayTime(1);
		Dely.setDelegate(this);
		runMotion(Dely);
	}
}
