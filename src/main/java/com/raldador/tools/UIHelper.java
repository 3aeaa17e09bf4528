/*
 * Gathers game helpers built on the GameConfig and UserData singletons. They pick car ids by
 * unlock state or grade, check whether an upgrade is affordable, and keep the daily ticket and
 * free-draw timestamps in UserData, saving after each refresh.
 */
package com.raldador.tools;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.StoryLayer;

public class UIHelper {
	// 获取最好的车id
	public static int currentBestCarId() {
		GameConfig cfg = GameConfig.instance();
		UserData ud = UserData.instance();
		// Starting at -1 means the result is -1 when no car is unlocked; otherwise it is the
		// largest unlocked id.
		int best = -1;
		for (CarInfo ci : cfg.carTypes) {
			if (ud.isCarUnlocked(ci.id)) {
				best = Math.max(best, ci.id);
			}
		}
		return best;
	}

	// 根据当前时间刷新金车券状态.
	public static void freshGoldModeTicket() {
		int t_id = ResDefine.STORE.TIME_GOLD_MODE_ID, id = ResDefine.STORE.GOLD_MODE_TICKET;

		UserData ud = UserData.instance();

		long ct = ud.getTimeCount(t_id);
		long t = System.currentTimeMillis();
		int v = ud.getCountValue(id);
		long next_day = ud.getNextDayTime();

		// 没有值, 第一次赠送.
		if (ct < 0) {
			ud.setCountValue(id, 1);
			ud.setTimeCount(t_id, next_day);
		} else if (ct < t) {

			// 券没有使用完.
			if (v > 0) {
				ud.setTimeCount(t_id, next_day);
			} else {

				ud.setTimeCount(t_id, next_day);
				ud.setCountValue(id, 1);
			}
		}
		ud.save();
	}

	// 根据当前时间 设置下次的免费抽奖时间
	public static void freshLuckFreeMode() {
		int t_id = ResDefine.STORE.TIME_FREE_LUCK_ID;
		UserData ud = UserData.instance();
		long t = System.currentTimeMillis();
		// Stores when the next free draw becomes available; luckFreeEnable compares the current
		// time against this value.
		ud.setTimeCount(t_id, t + ResDefine.BaseRes.LUCK_TIME_INTERVAL);
		ud.save();
	}

	// 获取当前该等级车中的最大id
	public static int getCarLevelMaxId(int level) {
		GameConfig cfg = GameConfig.instance();
		int best = -1;
		for (CarInfo ci : cfg.carTypes) {
			CarInfo cur = cfg.getCarInfo(ci.id);
			if (cur.getCarGrade() == level) {
				best = Math.max(ci.id, best);
			}
		}
		return best;
	}

	// 获取当前该等级车中的最小id
	public static int getCarLevelMinId(int level) {
		GameConfig cfg = GameConfig.instance();
		int best = -1;
		for (CarInfo ci : cfg.carTypes) {
			CarInfo cur = cfg.getCarInfo(ci.id);
			if (cur.getCarGrade() == level) {
				// -1 marks that no match has been found yet, so the first match is taken directly;
				// -1 is returned when no car has this grade.
				if (best < 0)
					best = ci.id;
				else
					best = Math.min(best, ci.id);
			}
		}
		return best;
	}

	// 根据当前的金币等资源，检查当前车是否能继续升级.
	public static boolean isEnableUpgradeCost(int id) {
		boolean r = false;
		// 根据当前等级，查找下一级的花费.
		CarInfo ci = GameConfig.instance().getCarInfo(id);
		if (ci != null && !ci.isMaxLevel()) {
			for (int i = 0; i < 4; i++) { 
				int cost = ci.getUpgradeCost(i);
				Debug.logd("RACE_HOME_UPGRADERED", "cost:" + cost + " user_gold:" + UserData.instance().getGold());
				// Costs of zero or below never count. With 500 gold and costs 0, 800, 300, the
				// third index makes the result true.
				if (cost <= UserData.instance().getGold() && cost > 0) {
					r = true;
					break;
				}
			}	
		}
		return r;
	}

	// 是否已到免费抽奖时间
	public static boolean luckFreeEnable() {
		int t_id = ResDefine.STORE.TIME_FREE_LUCK_ID;
		UserData ud = UserData.instance();
		return ud.getTimeCount(t_id) <= System.currentTimeMillis();

	}

	

	public static StoryLayer payStoryTipsHelper(int story_id) {
		if (story_id >= 0) {
			GameSettings gs = GameSettings.instance();
			return StoryLayer.create(gs.getStoryTips(story_id),
					new XActionListener() {

						@Override
						public void actionPerformed(XActionEvent e) {
						}
					});
		}
		// Negative story ids return null, and the created layer's listener does nothing when
		// triggered.
		return null;
	}
}
