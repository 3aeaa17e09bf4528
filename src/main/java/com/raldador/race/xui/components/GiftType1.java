/*
 * Upgrade gift popup for car 9, built on GiftPackageLayer with the type-1 award file. init lays
 * out a dimmed mask, the background, three buttons wired to the base command ids and a looping
 * animation on the buy button, then scales bg up from zero. The buttons stay disabled until that
 * scale motion finishes. cycle and handleEvent forward to the button group, and handleEvent
 * consumes every event so nothing reaches the layers below.
 */
package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/**
 * 领取升级礼包条
 */
public class GiftType1 extends GiftPackageLayer {
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_service = null;
	XButton btn_get = null;
	XButton btn_close = null;
	XAnimationSprite am_get = null;

    public GiftType1() {
        super(ResDefine.GiftPackage.GIFT_TYPE1_FILE, 9);
		init();
	}

    /**
     * Returns null when the player's best car id is already 9 or higher, so callers must check the
     * result before adding it.
     */
    public static GiftType1 create() {
        return (UIHelper.currentBestCarId() < 9) ? new GiftType1() : null;
    }

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (null != buttons) {
			buttons.cycle();
		}
		if (am_get != null) {
			am_get.cycle(dt);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (super.handleEvent(e)) {
			return true;
		}

		if (null != buttons) {
			if (buttons.handleEvent(e)) {
				return true;
			}
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		float center_x = ScreenManager.sharedScreenManager().getCenterX();
		float center_y = ScreenManager.sharedScreenManager().getCenterY();

		// 背景
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
		addChild(mask);
		mask.setAlpha(0.75f);

		bg = new XSprite(ResDefine.GiftPackage.GIFT_BG);
		bg.setPos(center_x, center_y);
		addChild(bg);
		// 客服按钮
		btn_service = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_KEFU_BTN);
		// Places the service button 41 and 35 in from bg's top-left corner.
		btn_service.setPos(-bg.getWidth() * 0.5f + 41, -bg.getHeight() * 0.5f + 35);
		btn_service.setCommand(BTN_SERVICE);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		bg.addChild(btn_service);

		// 关闭按钮
		btn_close = XButton.createNoImgButton(607 - (int) (bg.getWidth() * 0.5f), (int) (-bg.getHeight() * 0.5f + 46), 82, 56);
		btn_close.setActionListener(this);
		btn_close.setCommand(BTN_CLOSE);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		// 购买按钮
        String buttonName = ResDefine.GiftPackage.GIFT_GOUMAI_BTN;
        // SWINDLE_CUSTOMER switches the buy button image and hides the activite text sprite below.
        if (ConfigUtils.SWINDLE_CUSTOMER) {
            buttonName = ResDefine.GiftPackage.GIFT_GOUMAI1_BTN;
        }
		btn_get = XButton.createImgsButton(buttonName);
		btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 20, bg.getHeight() * 0.5f - btn_get.getHeight() - 5);
		btn_get.setCommand(BTN_GET_TYPE1);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		bg.addChild(btn_get);
		
		XSprite activite = new XSprite(ResDefine.GiftPackage.GIFT_720000_TEXT);
		activite.setAnchorPoint(0, 1);
		activite.setPos(-bg.getWidth()*0.5f+33, bg.getHeight()*0.5f-27);
		activite.setVisible(!ConfigUtils.SWINDLE_CUSTOMER);
		bg.addChild(activite);

		// The animation is a child of btn_get and is advanced by this class's cycle each frame.
		am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[]{ResDefine.GiftPackage.GIFT_HUOQU});
		am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
		btn_get.addChild(am_get);
		am_get.getAnimationElement().startAnimation(0, true);

		// The buttons stay disabled during the 0.3 s scale from 0 to 1, so taps on a half-grown
		// popup are ignored; the motion delegate turns them back on.
		buttons.setEnableOnAllButtons(false);
		bg.setScale(0.0f);
		XScaleTo scale_to = new XScaleTo(0.3f, 1.0f);
		scale_to.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(scale_to);
	}
}
