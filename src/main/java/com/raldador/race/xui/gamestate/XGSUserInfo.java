/*
 * Shows only an avatar selection layer, and when that layer reports its action the activity
 * switches to a new CGView state. The state handles no input or motion callbacks of its own.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.view.CGView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.AvatarSelectLayer;

public class XGSUserInfo extends XGSGameStateBase{
	public XGSUserInfo(GameStateView parent) {
		super(parent);
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		
	}

	@Override
	public void init() {
		super.init();
		
		addComponent(new AvatarSelectLayer(new XActionListener()
		{
			@Override
			public void actionPerformed(XActionEvent event) {
				// A new CGView is created on each callback rather than reused.
				RaceActivity.getInstance().changeGameState(new CGView());
			}
		}));
		
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
		
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		
	}
}
