/*
 * Shows the selected car's upgrade level as a row of stars over a background, together with the
 * car's attribute panel. The number of star slots comes from the car's max upgrade level.
 * setStarNum reveals full stars by clipping a node that holds them over the empty row.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

import java.util.Vector;

public class UpgradeLevel extends XNode {
	Vector<XSprite>				emptyStars	= new Vector<XSprite>();
	XNode						full_stars	= null;
	XSprite						level_bg;
	CarAttrInUpgrade			carAttrs;
	int							car_id		= -1;
	CarInfo						car_info	= null;

	public UpgradeLevel() {

		init();
		car_id = UserData.instance().getSelectCar();
		car_info = GameConfig.instance().getCarInfo(car_id);

		level_bg = new XSprite(ResDefine.BaseRes.CARPORT_GAIZHUANGDU_TEXT);

		addChild(level_bg);

		full_stars = new XNode();
		full_stars.init();
		// Integer half of the max level; the loop builds max_num + 1 slots, e.g. a max level of 10
		// gives six.
		int max_num = car_info.getMaxUpgradeLevel() / 2;
		for (int i = 0; i <= max_num; ++i) {
			XSprite empty_star = new XSprite(
					ResDefine.BaseRes.CARPORT_XING2_BG);
			empty_star.setPos(
					-level_bg.getWidth()
							* 0.5f
							+ 91
							+ empty_star.getWidth() * i,
					-level_bg.getHeight() * 0.5f + 22);
			empty_star.setAnchorPoint(0.0f, 0.5f);

			emptyStars.add(empty_star);
			addChild(empty_star);

			XSprite full_star = new XSprite(ResDefine.BaseRes.CARPORT_XING_BG);
			full_star.setPos(full_star.getWidth() * i, 0);
			full_star.setAnchorPoint(0.0f, 0.5f);

			full_stars.addChild(full_star);
		}
		// Content width is 28 per star of max_num.
		full_stars
				.setContentSize(car_info.getMaxUpgradeLevel() / 2 * 28, 44);
		full_stars.setPos(-level_bg.getWidth() * 0.5f + 91,
				-level_bg.getHeight() * 0.5f + 22);
		addChild(full_stars);

		// A further star with a different image sits 1.5 of its own widths past the last empty
		// slot.
		XSprite empty_star = new XSprite(ResDefine.BaseRes.CARPORT_XING3_BG);
		empty_star.setPos(
				emptyStars.get(max_num).getPosX() + empty_star.getWidth()
						* 1.5f, emptyStars.get(max_num).getPosY());
		addChild(empty_star);

		carAttrs = new CarAttrInUpgrade(car_info);
		carAttrs.setPos(-level_bg.getWidth() * 0.5f + 27,
				-carAttrs.getHeight() * 0.5f + 27);
		level_bg.addChild(carAttrs);
		setContentSize(857, 154);
	}

	public void setAttrs(int[] values, int[] condition_values) {
		if (carAttrs != null) {
			carAttrs.setValue(values);
		}
	}

	/**
	 * Reveals full stars from the left: the clip is 28 px plus 14 px per unit, so 3 shows 70 px.
	 */
	public void setStarNum(int fullstar_num) {
		full_stars.setClipRect(new Rect(0, -22, 28 + fullstar_num * 14, 22));
	}

	public void showChange(int change) {
		if (carAttrs != null) {
			carAttrs.showChange(change);
		}
	}
}
