/*
 * Cuts the CG camera to another step, optionally behind a black flash. It registers itself as the
 * delegate of its fades, so each fade's end triggers the next step; the component removes itself
 * once done.
 */
package com.raldador.race.componements;

import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;

import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * CG镜头切换: 黑屏渐入后切换镜头，再渐出并移除自己<br>
 * blink为false时直接切换镜头(加入后的第一帧)
 */
public class CGBlinkBlack extends ComponentBase implements XMotionDelegate {

	JPCTCGView3D view = null;
	int cg_step = 0;
	boolean blink = false;

	XColorRect black = null;
	XFadeTo fade_in = null;
	XFadeTo fade_out = null;

	public CGBlinkBlack(JPCTCGView3D view, int cg_step, boolean blink) {
		this.view = view;
		this.cg_step = cg_step;
		this.blink = blink;
		init();
	}

	@Override
	public void init() {
		super.init();
		// Without blink no black rect is made; cycle does the cut instead.
		if (!blink) {
			return;
		}
		black = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		black.setAlpha(0);
		addChild(black);
		fade_in = new XFadeTo(0.3f, 1);
		fade_in.setDelegate(this);
		black.runMotion(fade_in);
	}

	@Override
	public void cycle(float delta) {
		// 不闪黑时在第一帧直接切换镜头
		if (!blink && view != null) {
			view.setCG(cg_step);
			// Clearing view ensures the step is set only once, even if cycle runs again before the
			// removal takes effect.
			view = null;
			removeFromParent();
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// The two fades are told apart by identity. fade_out exists only after fade_in ends, so
		// the cut happens at full black.
		if (motion == fade_in) {
			view.setCG(cg_step);
			fade_out = new XFadeTo(0.3f, 0);
			fade_out.setDelegate(this);
			black.runMotion(fade_out);
		} else if (motion == fade_out) {
			removeFromParent();
		}
	}
}
