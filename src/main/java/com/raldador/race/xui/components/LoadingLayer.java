/*
 * Builds the race loading screen for one level: a mode picture and title chosen from the level's
 * type, the stage number for ordinary levels, a tips line and a progress bar. setProgress only
 * records a target. cycle eases the shown percentage toward that target each frame, and freshBar
 * clips the bar sprite to that share of its width.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabelAtlas;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * 比赛加载界面: 比赛模式, 关卡号和缓动的进度条
 */
public class LoadingLayer extends ComponentBase {

	private int level_number = 1;
	private XSprite bar = null;

	private float f_now = 0f; // 当前百分比
	private float f_target = 0f; // 目标百分比

	/**
	 * @param level_number 从1开始的关卡号, 争霸赛为1001起
	 */
	public LoadingLayer(int level_number) {
		this.level_number = level_number;
		init();
	}

	@Override
	public void cycle(float deltaTime) {
		super.cycle(deltaTime);
		// 每秒最多走100%, 向目标缓动
		if (f_now < f_target) {
			// Each frame moves by the larger of a fifth of the remaining gap and 100 per second,
			// never past the target; at 60 fps, with 0 shown and 50 targeted, the first step is
			// 10.
			f_now = Math.min(f_target, f_now + Math.max(100f * deltaTime, (f_target - f_now) * 0.2f));
			freshBar();
		}
	}

	private void freshBar() {
		// The bar is anchored at its left middle, so the clip runs from x 0 and half the height up
		// and down; at 40% of a 300 px bar it keeps 120 px.
		bar.setClipRect(new Rect(0, -bar.getHeight() / 2, (int) (bar.getWidth() * f_now / 100f),
				bar.getHeight() / 2));
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();

		XSprite bg = new XSprite(ResDefine.LoadingView.LOADING_BG);
		bg.setPos(sm.getCenterX(), sm.getCenterY());
		addChild(bg);

		// 比赛模式: 0/1 竞速, 2 逃亡, 3 竞速, 4 追击, 5 黄金赛, 1000以上为争霸赛
		String pic = ResDefine.LoadingView.LOADING_JINGSU;
		String title = ResDefine.LoadingView.LOADING_JINGSU_TEXT;
		int index = level_number - 1;
		// Any level number past the count of maps counts as a tournament race, which shows the
		// combat art and no stage number.
		boolean combat = index >= GameConfig.instance().getMaps().size();
		if (combat) {
			pic = ResDefine.LoadingView.LOADING_ZHENGBA;
			title = ResDefine.LoadingView.LOADING_ZHENGBA_TEXT;
		} else {
			// Level types other than knockout, destroy and gold keep the racing art set above.
			LevelInfo info = GameConfig.instance().getLevelInfo(index);
			if (info.level_type == LevelInfo.RACE_MODE_KNOCKOUT) {
				pic = ResDefine.LoadingView.LOADING_TAOWANG;
				title = ResDefine.LoadingView.LOADING_TAOWANGSAI_TEXT;
			} else if (info.level_type == LevelInfo.RACE_MODE_DESTROY) {
				pic = ResDefine.LoadingView.LOADING_ZHUIJI;
				title = ResDefine.LoadingView.LOADING_ZHUIJISAI_TEXT;
			} else if (info.level_type == LevelInfo.RACE_MODE_GOLD) {
				pic = ResDefine.LoadingView.LOADING_HUANGJIN;
				title = ResDefine.LoadingView.LOADING_HUANGJINSAI_TEXT;
			}
		}
		XSprite mode = new XSprite(pic);
		mode.setPos(sm.getCenterX(), sm.getCenterY() - 30);
		addChild(mode);

		XSprite mode_text = new XSprite(title);
		mode_text.setPos(sm.getCenterX(), mode_text.getHeight() * 0.5f + 30);
		addChild(mode_text);

		if (!combat) {
			XSprite stage = new XSprite(ResDefine.LoadingView.LOADING_STAGE_TEXT);
			stage.setPos(sm.getCenterX() - 20, sm.getHeight() - 120);
			addChild(stage);
			XLabelAtlas stage_num = new XLabelAtlas(48, ResDefine.LoadingView.LOADING_STAGESHUZI_TEXT,
					"" + level_number, 10);
			stage_num.setAnchorPoint(0, 0.5f);
			stage_num.setPos(stage.getWidth() * 0.5f + 6, 0);
			stage.addChild(stage_num);
		}

		XSprite tips = new XSprite(ResDefine.LoadingView.LOADING_TIPS_TEXT);
		tips.setPos(sm.getCenterX(), sm.getHeight() - 30);
		addChild(tips);

		// 进度条
		XSprite frame = new XSprite(ResDefine.LoadingView.LOADING_LOADING2);
		frame.setPos(sm.getCenterX(), sm.getHeight() - 75);
		addChild(frame);
		bar = new XSprite(ResDefine.LoadingView.LOADINGTIAO);
		bar.setAnchorPoint(0, 0.5f);
		bar.setPos(sm.getCenterX() - bar.getWidth() * 0.5f, frame.getPosY());
		addChild(bar);
		freshBar();
	}

	/**
	 * 设置进度
	 * @param progress 0~100
	 */
	public void setProgress(int progress) {
		f_target = Math.max(0, Math.min(100, progress));
	}
}
