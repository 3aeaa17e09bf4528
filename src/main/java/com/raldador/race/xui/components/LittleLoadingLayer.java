/*
 * Shows a small loading badge whose percentage counts toward each new target instead of jumping.
 * setPercent sets the target and a constant speed over 0.6 s, cycle advances the shown value each
 * frame, and stopPercentMotion ends the run early.
 */
package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class LittleLoadingLayer extends ComponentBase {
	private XLabel process_percent;

	private float f_time = 0f; // 剩余时间
	private float f_v = 0f; // 速度
	private float f_start = 0f; // 开始百分比
	private float f_now = 0f; // 当前百分比

	private float f_s = 0f; // t时间内走过的路程;

	public LittleLoadingLayer() {
		init();
	}

	public void cycle(float deltaTime) {
		super.cycle(deltaTime);

		if (f_time > 0) {
			f_time -= deltaTime;

			// The last frame snaps to the target so float steps cannot stop short of it or
			// overshoot it.
			if (f_time <= 0) {
				process_percent.setString((int) f_now + "%");
				f_time = 0f;
				f_start = f_now;
			} else {
				f_start += f_v * deltaTime;
				process_percent.setString((int) f_start + "%");
			}
		}

	}

	public void init() {
		super.init(); // 初始化父类

		// 背景
		addChild(new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0));
		// 加载图标
		XSprite iamge_iteMoPangZi = new XSprite(
				ResDefine.LoadingView.LITTLELOADING_LOGO);
		iamge_iteMoPangZi.setAnchorPoint(1f, 1f);
		iamge_iteMoPangZi.setPos(
				ScreenManager.sharedScreenManager().getRight() - 40f,
				ScreenManager.sharedScreenManager().getHeight() - 40f);
		addChild(iamge_iteMoPangZi);
		// 百分比
		process_percent = new XLabel("0%", 25, 4);

		process_percent.setPos(-80f, -process_percent.getHeight() * 0.5f + 5f);
		iamge_iteMoPangZi.addChild(process_percent); // 添加到图标上
	}

	/**
	 * 设置百分比
	 * 
	 * @param p
	 */
	public void setPercent(int p) {

		f_time = 0.6f;
		f_now = p;

		// E.g. showing 20 then setPercent(80) gives a speed of 100 per second, so after 0.3 s the
		// label reads 50%; since f_start is the shown value, a new call mid-run starts from there.
		f_s = f_now - f_start; // 路程
		f_v = f_s / f_time; // 速度

	}

	/**
	 * Ends a run in progress and shows the target value at once.
	 */
	public void stopPercentMotion() {
		f_time = 0f;
		f_start = f_now;
		process_percent.setString((int) f_now + "%");
	}

}
