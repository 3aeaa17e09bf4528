package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ResDefine;

/**
 * One of the four upgradeable attributes. num indexes attrNamePath and must be 0..3.
 */
public class UpgradeAttrBtn extends XNode implements AnimationDelegate {
	public final static String[] attrNamePath = {
			ResDefine.BaseRes.CARPORT_FADONGJI_BG,
			ResDefine.BaseRes.CARPORT_LUN_BG,
			ResDefine.BaseRes.CARPORT_PAIQI_BG,
			ResDefine.BaseRes.CARPORT_XUANDIAO_BG };
	/**
	 * Index 3 is the max text, so getCurrentLevel must return 0..3.
	 */
	String[] level_path = {
			ResDefine.BaseRes.CARPORT_LV1,ResDefine.BaseRes.CARPORT_LV2,ResDefine.BaseRes.CARPORT_LV3,ResDefine.BaseRes.CARPORT_MAX_TEXT
	};
	XSprite bg_normal = null;
	XSprite bg_max = null;
	XSprite select_light = null;

	XSprite attr_pic = null;
	XSprite level_text = null;
	XSprite attr_max_text = null;
	XSprite line = null;

	XAnimationSprite am_upgrade = null;
	XAnimationSprite am_max = null;

	CarInfo car = null;

	int attr_num = -1;
	private int now_level = -1;
	private int max_level = 3;

	private float time = -1.0f;
	private float line_s = -1;
	private float line_v = -1;
	private float line_d = -1;

	public UpgradeAttrBtn(int num, CarInfo car) {
		// init runs before any field is assigned, so it cannot rely on car or attr_num.
		init();
		attr_num = num;
		this.car = car;
		max_level = car.getAttrMaxLevel();

		bg_normal = new XSprite(ResDefine.BaseRes.CARPORT_GAIZHUANG);
		bg_normal.setVisible(!car.isAttrMax(attr_num));
		bg_normal.setScale(0.72f);
		this.addChild(bg_normal);

		bg_max = new XSprite(ResDefine.BaseRes.CARPORT_MAX);
		bg_max.setScale(0.72f);
		this.addChild(bg_max);
		bg_max.setVisible(car.isAttrMax(attr_num));

		attr_pic = new XSprite(attrNamePath[num]);
		attr_pic.setScale(0.72f);
		
		switch (attr_num) {
		case 0:
			attr_pic.setPosY(-5);
			break;
		case 2:
		case 3:
			attr_pic.setPosY(-10);
			break;
		}
		this.addChild(attr_pic);

		// The level text stays at alpha 0 until a showLine sweep finishes and fades it in.
		level_text = new XSprite(level_path[car.getCurrentLevel(num)]);
		level_text.setAnchorPoint(1f, 1f);
		this.addChild(level_text);

		line = new XSprite(ResDefine.BaseRes.CARPORT_1);
		line.setAnchorPoint(1f, 1f);
		this.addChild(line);

		XFiniteTimeMotion fm1 = new XFadeTo(0.2f, 0f);
		XFiniteTimeMotion fm2 = new XFadeTo(0.2f, 1f);
		XSequence seq = new XSequence(new XFiniteTimeMotion[] { fm1, fm2 });
		XRepeatForever sl = new XRepeatForever(seq);

		select_light = new XSprite(ResDefine.BaseRes.CARPORT_XUANZHONG);
		select_light.setPos(-2, -2);
		this.addChild(select_light);
		select_light.runMotion(sl);
		select_light.setVisible(false);

		// Attributes 0 and 3 sit on the right with a right-anchored line. Attributes 1 and 2 sit
		// on the left with a mirrored line.
		switch (num) {
		case 0:// 发动机
			line.setPos(bg_normal.getWidth() + 16, 75);
			level_text.setAnchorPoint(0f, 1f);
			level_text.setPos(bg_normal.getWidth() * 0.5f, line.getPosY()
					- level_text.getHeight() * 1.5f - 10);
			break;
		case 1://轮胎
			line.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.BaseRes.CARPORT_2));
			line.setScale(-1f);
			line.setPos(-bg_normal.getWidth() * 0.5f + 13, 33);
			level_text.setPos(-bg_normal.getWidth() * 0.5f, line.getPosY()
					- level_text.getHeight() * 0.5f - 3);
			break;
		case 2:// 排气
			line.setScaleX(-1f);
			line.setPos(-bg_normal.getWidth() * 0.5f + 13, 60);
			level_text.setPos(-bg_normal.getWidth() * 0.5f, line.getPosY()
					- level_text.getHeight() * 1.5f - 10);
			break;
		case 3:// 悬挂
			line.setScaleY(-1f);
			line.setPos(bg_normal.getWidth() + 16, 35);
			level_text.setAnchorPoint(0f, 1f);
			level_text.setPos(bg_normal.getWidth() * 0.5f, line.getPosY()
					- level_text.getHeight() * 0.5f - 2);
			break;
		}

		// The starting clip rect has zero width, so the line is hidden until showLine animates it.
		if (attr_num == 0 || attr_num == 3) {
			line.setClipRect(new Rect((int) -line.getWidth(), (int) -line
					.getHeight(), (int) (-line.getWidth()), 0));
		} else {
			line.setClipRect(new Rect(0, (int) -line.getHeight(), 0,
					0));
		}
		line_s = line.getWidth();
		level_text.setAlpha(0f);
		attr_max_text = new XSprite(level_path[3]);
		attr_max_text.setPos(0, -bg_max.getHeight() * 0.5f
				+ attr_max_text.getHeight() * 0.4f);
		attr_max_text.setScale(0.72f);
		attr_max_text.setVisible(car.isAttrMax(attr_num));
		this.addChild(attr_max_text);
		
		am_upgrade = new XAnimationSprite(ResDefine.BaseRes.AM_SHENGJI,
				ResDefine.BaseRes.CARPORT_GZCG);
		am_upgrade.setPos(-2, -2);
		am_upgrade.getAnimationElement().setDelegate(this);
		this.addChild(am_upgrade);

		am_max = new XAnimationSprite(ResDefine.BaseRes.AM_MAX,
				ResDefine.BaseRes.CARPORT_MAXDONGHUA);
		am_max.setPos(0, -3);
		this.addChild(am_max);
		this.setContentSize(149, 140);
	}

	public void cycle(float dt) {
		if (am_upgrade != null) {
			am_upgrade.cycle(dt);
		}
		if (am_max != null) {
			am_max.cycle(dt);
		}
		if (time > 0) {
			time -= dt;

			// line_d grows linearly. With line_s 100 and t 0.5, line_v is 200, so a 0.1s frame
			// adds 20.
			line_d += dt * line_v;

			// On the last frame line_d is snapped to line_s, so an overshoot from a long dt never
			// clips past the full width.
			if (time <= 0) {
				line_d = line_s;
				XFiniteTimeMotion fm = new XFadeTo(0.3f, 1f);
				level_text.runMotion(fm);
			}
			// For 0 and 3 the right edge moves from -width toward 0. For the mirrored lines the
			// left edge moves from 0 toward -line_d.
			if (attr_num == 0 || attr_num == 3) {
				line.setClipRect(new Rect((int) -line.getWidth(), (int) -line
						.getHeight(), (int) (-line.getWidth() + line_d), 0));

			} else {
				line.setClipRect(new Rect(0, (int) -line.getHeight(),
						(int) (0 - line_d), 0));
			}
		}
	}

	/**
	 * Stops the upgrade animation after one play instead of looping it.
	 */
	public void onAnimationFinish(AnimationElement e) {
		am_upgrade.getAnimationElement().stopAnimation();
	}

	public void setAttrBtnLevel(int update, int nl, int[] changes) {
		bg_max.setVisible(car.isAttrMax(attr_num));
		bg_normal.setVisible(!car.isAttrMax(attr_num));
		now_level = nl;
		// An update of 0 or less shows index 3, the max text. setLevel then hides it whenever
		// max_level is 3 or less.
		setLevel(update <= 0 ? 3 : now_level);
	}

	public void setLevel(int num) {
		level_text.setTexture(XTextureCache.getInstance().getBitmap(level_path[num]));
		// Levels at or above max_level are hidden, because the max state is shown by bg_max and
		// attr_max_text.
		level_text.setVisible(num < max_level);
	}

	public void setSelected(boolean b) {
		select_light.setVisible(b);
	}

	/**
	 * t must be positive. With t <= 0, time never exceeds 0, so no sweep runs and the level text
	 * never fades in.
	 */
	public void showLine(float t) {
		line_v = line_s / t;
		line_d = 0;
		time = t;
	}
	
	public void showUpgrade() {
		// Only reveals the max visuals. It never hides them for an attribute that is not at max.
		if (car.isAttrMax(attr_num)) {
			attr_max_text.setVisible(true);
			bg_max.setVisible(true);
		}
	}
}
