/*
 * Startup loading screen: init shows a small progress layer and starts a worker thread that loads
 * the user save, four texture atlases and the preload sound list, raising the layer's percent as
 * each sound loads. When done it refreshes the weekly ticket and asks the parent view, with a 700
 * delay, to switch to the cover screen.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.LittleLoadingLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

/**
 * 进入游戏的等待界面<br>
 */
public class XGSLoading extends XGSGameStateBase implements Runnable {
	
	private LittleLoadingLayer littleLoading = null;
	
	public XGSLoading(GameStateView parent) {
		super(parent);
	}

	@Override
	public void actionPerformed(XActionEvent event) {
	}
	
	@Override
	public void cleanup() {
		// Detaches the progress layer and clears its owner before the base teardown nulls the root
		// and component list.
		super.removeChild(littleLoading);
		littleLoading = null;
		super.cleanup();
	}
	
	@Override
	public void cycle(float interval) {
		// Replaces the base cycle, so only this layer is advanced.
		if (littleLoading != null) {
			littleLoading.cycle(interval);
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (super.handleEvent(event)) {
			return true;
		}

		return false;
	}
	
	@Override
	public void init() {
		super.init();

		littleLoading = new LittleLoadingLayer();
		super.addComponent(littleLoading);
		Debug.logd("RACE_LOADING", "this is loading init function.");
		// run executes on this new thread, so setPercent calls come from it rather than from the
		// thread that cycles and draws.
		new Thread(this).start();
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	@Override
	public void run() {
		float current = 0;		
		Debug.logd("RACE_PRELOAD", "模型资源开始加载");
		long begin = System.currentTimeMillis();
		//模型资源加载
		UserData.instance().load();//只计算用户存档的加载时间
		BlitDataCache.load(ResDefine.GameTexRes.RACE_UI_JSON);
		BlitDataCache.load(ResDefine.GameTexRes.RACE_START_JSON);
		BlitDataCache.load(ResDefine.GameTexRes.RACE_KNOCKOUT_JSON);
		BlitDataCache.load(ResDefine.GameTexRes.RACE_APPRAISE_JSON);
		Debug.logd("RACE_PRELOAD", "模型资源加载完成,用时" + (System.currentTimeMillis() - begin) + "ms");
		Debug.logd("RACE_PRELOAD", "音效资源加载");
		begin = System.currentTimeMillis();
		for (String sound : ResDefine.SoundList.PRELOAD_LIST) {
			// Each sound adds an equal share of 100 and the int cast truncates; with 3 sounds the
			// percent reads 33, then 66.
			current += 100.0f / ResDefine.SoundList.PRELOAD_LIST.length;
			SoundManager.instance().addSound(sound);
			littleLoading.setPercent((int)current);
		}
		Debug.logd("RACE_PRELOAD", "音效资源加载完成,用时" + (System.currentTimeMillis() - begin) + "ms");

		CarViewCache.instance().getCarViewModel();
		// Forced to 100 since truncated shares can stop just short of it.
		littleLoading.setPercent(100);
		//更新周榜门票
		UIHelper.freshGoldModeTicket();
		System.gc();
		// The state change is handed to the parent view's postMessage with a 700 delay instead of
		// being made directly on the worker thread.
		parent.postMessage(new Runnable() {
			@Override
			public void run() {
				RaceActivity.getInstance().changeGameState(new CoverView());
			}
		}, 700);		
	}
}
