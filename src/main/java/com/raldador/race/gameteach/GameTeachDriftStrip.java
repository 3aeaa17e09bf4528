/*
 * Tutorial overlay made of three dimming masks and a bobbing hint image. After its own delay, any
 * action 0 touch with pointer id 0 calls the listener with event 0 and removes the overlay.
 * cleanup releases the hint and button textures.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;

//1.漂移
public class GameTeachDriftStrip extends GameTeachBase implements XMotionDelegate {
	public GameTeachDriftStrip(XActionListener listener) {
		this.listener = listener;
		init();
	}

	private XActionListener listener;
	XSprite btn;

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture(
				ResDefine.GameTeachRes.TEACH_INGAME_19);
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/game_right_btn0.png");
	}

	public boolean handleEvent(XMotionEvent pEvent) {
		switch (pEvent.getID()) {
		case 0: {
			// 单点触控
			if (bTouch) {
				// There is no hit test here, so a touch anywhere ends the tutorial.
				if (pEvent.getAction() == 0) {
					listener.actionPerformed(new XActionEvent(0));
					removeFromParent();
					return false;
				}
			}

		}
			break;
		}

		return true;
	}

	public void init() {
		super.init();
		ScreenManager.sharedScreenManager().getWidth();
		float h = ScreenManager.sharedScreenManager().getHeight();
		// The widths 267, 340 and 267 sit side by side from x 0 to 874. The middle mask covers
		// only y 80 to 480, which leaves the strip between x 267 and 607 uncovered above y 80.
		XColorRect xc = new XColorRect(0, 0, 267, (int) h, 0xff000000);
		addChild(xc);
		xc.setAlpha(0.75f);
		
		XColorRect xc1 = new XColorRect(267,80, 340, 400,0xff000000);
		addChild(xc1);
		xc1.setAlpha(0.75f);
		
		XColorRect xc2 = new XColorRect(607, 0, 267, (int) h, 0xff000000);
		addChild(xc2);
		xc2.setAlpha(0.75f);

		
		XSprite a = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_19);
		a.setPos(427, 160);
		addChild(a);

		XSequence xs = new XSequence(new XMoveBy(0.5f, 0, 10),
				new XMoveBy(0.5f, 0, -10));
		a.runMotion(new XRepeatForever(xs));
		// This replaces the delay started by super.init, so touches wait for this delay to finish.
		Dely=new XDelayTime(1f);
		Dely.setDelegate(this);
		runMotion(Dely);
	}

}
