/*
 * Shows the card draw screen over a dimmed backdrop, with a free draw, a one-card draw, a
 * four-card draw, a gold counter and a close button; LuckItemsBox handles the card strip.
 * actionPerformed ignores buttons while the strip is animating. Otherwise it checks gold against
 * the fixed prices and either starts a draw through pick or opens RemindBuyGoldLayer, which
 * refreshes the counter when it closes. handleEvent gives first-pointer events to the buttons
 * first and passes them to the strip only when no button took them. It always returns true.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/**
 * 夺宝(抽卡): 免费抽一次(每6小时), 抽一张7000金币, 抽四张26800金币<br>
 * 累计抽取次数保存在STORE.LUCK_TIME, 次数够多时必出赛车
 */
public class LuckyLayer extends ComponentBase implements XActionListener {

	private static final int PRICE_1 = 7000;
	private static final int PRICE_4 = 26800;

	XActionListener listener = null;
	LuckItemsBox box = null;

	XButtonGroup buttons = new XButtonGroup();
	XButton btn_free = null;
	XButton btn_1 = null;
	XButton btn_4 = null;
	XButton btn_close = null;
	XLabelAtlas label_gold = null;
	XSprite light = null;
	XSprite gongxi = null;

	public LuckyLayer(XActionListener l) {
		listener = l;
		init();
	}

	public int getPickCount() {
		return UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);
	}

	/**
	 * 抽取次数加一
	 */
	public void setPickCount() {
		UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, getPickCount() + 1);
	}

	/**
	 * 更新金币和免费按钮
	 */
	public void fresh() {
		label_gold.setString("" + UserData.instance().getGold());
		// The free button shows only while UIHelper reports that a free draw is available.
		btn_free.setVisible(UIHelper.luckFreeEnable());
	}

	/**
	 * 抽中时的光效
	 */
	public void showLight() {
		light.stopAllMotions();
		gongxi.stopAllMotions();
		light.setAlpha(1);
		gongxi.setAlpha(1);
		// Both sprites are made opaque and then run a two-step fade sequence; stopping earlier
		// motions first lets a quick second draw restart the effect instead of stacking it.
		light.runMotion(new XSequence(new XFiniteTimeMotion[] { new XFadeTo(1.0f, 1), new XFadeTo(0.5f, 0) }));
		gongxi.runMotion(new XSequence(new XFiniteTimeMotion[] { new XFadeTo(1.0f, 1), new XFadeTo(0.5f, 0) }));
	}

	private void pick(int type) {
		box.defaultDock();
		if (type == 0) {
			// 第一次免费抽取必得第一项奖励
			boolean first = !UserData.instance().isGameTeach(ResDefine.GameTeach.GAME_GUIDE_LUCKY);
			UserData.instance().setGameTeach(ResDefine.GameTeach.GAME_GUIDE_LUCKY);
			UIHelper.freshLuckFreeMode();
			box.picItems(0, first);
		} else {
			box.picItems(type);
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// 抽卡动画中不响应
		if (box.bOnMotion) {
			return;
		}
		if (e.getSource() == btn_close) {
			removeFromParent();
			if (listener != null) {
				listener.actionPerformed(null);
			}
		} else if (e.getSource() == btn_free) {
			pick(0);
		} else if (e.getSource() == btn_1 || e.getSource() == btn_4) {
			int price = e.getSource() == btn_1 ? PRICE_1 : PRICE_4;
			// Gold equal to the price is enough: 7000 gold buys one card and 26800 buys four.
			if (UserData.instance().getGold() >= price) {
				pick(e.getSource() == btn_1 ? 1 : 4);
			} else {
				// With too little gold, the buy prompt gets the needed price, and its close
				// callback refreshes the gold label and the free button.
				getXGS().addComponent(new RemindBuyGoldLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent evt) {
						fresh();
					}
				}, price));
			}
		}
	}

	@Override
	public void cycle(float delta) {
		super.cycle(delta);
		buttons.cycle();
		box.cycle(delta);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Events from other pointers are consumed without reaching the buttons or the strip.
		if (event.getID() == 0 && !buttons.handleEvent(event)) {
			box.handleEvent(event);
		}
		// 模态
		return true;
	}

	private XButton createButton(String img, String text, float x, float y) {
		XButton btn = XButton.createImgsButton(img);
		// x is taken as the button's centre, so the left edge shifts by half its width; the
		// caption sprite is centred inside the button.
		btn.setPos(x - btn.getWidth() * 0.5f, y);
		btn.setActionListener(this);
		buttons.addButton(btn);
		addChild(btn);
		XSprite spr = new XSprite(text);
		spr.setPos(btn.getWidth() * 0.5f, btn.getHeight() * 0.5f);
		btn.addChild(spr);
		return btn;
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();

		XColorRect mask = new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), Color.BLACK);
		addChild(mask);
		mask.setAlpha(0.75f);

		XSprite bg = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		bg.setPos(sm.getCenterX(), sm.getCenterY());
		addChild(bg);

		XSprite title = new XSprite(ResDefine.BaseRes.LUCK_DUOBAO_TEXT);
		title.setPos(sm.getCenterX(), title.getHeight() * 0.5f + 20);
		addChild(title);

		light = new XSprite(ResDefine.BaseRes.LUCK_GUANG_TEX);
		light.setPos(sm.getCenterX(), 187);
		light.setAlpha(0);
		addChild(light);

		// 卡片带，触摸区域为(97,115)起655x145
		box = new LuckItemsBox();
		box.setLuckyParent(this);
		box.setPos(sm.getCenterX(), 187);
		addChild(box);

		gongxi = new XSprite(ResDefine.BaseRes.LUCK_GONGXI_TEXT);
		gongxi.setPos(sm.getCenterX(), 100);
		gongxi.setAlpha(0);
		addChild(gongxi);

		// 金币
		XSprite coin = new XSprite(ResDefine.BaseRes.LUCK_JINHUAN);
		coin.setPos(40, sm.getHeight() - 40);
		addChild(coin);
		label_gold = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "0", 10);
		label_gold.setAnchorPoint(0, 0.5f);
		label_gold.setPos(coin.getPosX() + coin.getWidth() * 0.5f + 6, coin.getPosY());
		addChild(label_gold);

		float y = sm.getHeight() - 130;
		btn_free = createButton(ResDefine.BaseRes.LUCK_LV2_BTN, ResDefine.BaseRes.LUCK_FREE_TEXT, sm.getCenterX() - 220, y);
		btn_1 = createButton(ResDefine.BaseRes.LUCK_LV_BTN, ResDefine.BaseRes.LUCK_1_TEXT, sm.getCenterX(), y);
		btn_4 = createButton(ResDefine.BaseRes.LUCK_LAN_BTN, ResDefine.BaseRes.LUCK_4_TEXT, sm.getCenterX() + 220, y);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		// Places the close button 10 px from the right edge and the top edge.
		btn_close.setPos(sm.getRight() - btn_close.getWidth() - 10, 10);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		addChild(btn_close);

		// fresh needs label_gold and btn_free, so it runs only after both are built.
		fresh();
	}
}
