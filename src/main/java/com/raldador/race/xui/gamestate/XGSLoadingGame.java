/*
 * Level loading screen: init shows a loading layer built from the current level index plus one,
 * setProgress forwards progress to it, cycle advances only that layer, and touches go to the
 * parent view.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.LoadingLayer;

/**
 * 关卡装载状态<br>
 */
public class XGSLoadingGame extends XGSGameStateBase {

	LoadingLayer loading = null;
	
	public XGSLoadingGame(GameStateView parent) {
		super(parent);
	}

	@Override
	public void actionPerformed(XActionEvent event) {
	}

	@Override
	public void cleanup() {
		super.cleanup();
		loading = null;
	}

	@Override
	public void cycle(float interval) {
        if( loading != null ) {
            loading.cycle(interval);
        }
	}

	@Override
	public boolean handleEvent(XMotionEvent event){
		// Touches bypass the base component loop and go to the parent view; after cleanup parent
		// is null and they are refused.
		if (parent != null) {
			return parent.handleEvent(event);
		}
		return false;
	}

	@Override
	public void init() {
		super.init();
		
		// Current level 0 is passed as 1.
		loading = new LoadingLayer(UserData.instance().getCurrentLevel() + 1);
		// Added as a plain child, not a component, so the base component loop never sees it.
		super.addChild(loading);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}
	
	public void setProgress(int progress) {
		// Valid only between init and cleanup; loading is null outside that window.
		loading.setProgress(progress);
	}

}
