/*
 * One row of the item shop, made of an item icon, a description, a gold price and a get button
 * whose command is the item type. Taps go straight to the listener given to the constructor, which
 * can read the type from the button command. setItemCount re-reads the owned count from UserData
 * for that same type. The owner must call cycle and handleEvent for the button to work.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

/** 道具购买Cell **/
public class ChargeCell extends XNode {

	XActionListener listener = null;
	XButton btn_get = null;									// 领取按钮
	XLabelAtlas label_item_count = null;
	public ChargeCell(XActionListener listener, int type) {
		this.listener = listener;
		init(type);
	}

	public void cycle() {
		if( btn_get != null ) btn_get.cycle();
	}

	public boolean handleEvent(XMotionEvent me) {

		// 按下事件
		if( me.getID() == 0 ) {
			if( btn_get != null && btn_get.handleEvent(me) ) return true;
		}
		
		return false;
	}
	public void init(int type) {
		super.init();

		XSprite bg = new XSprite(ResDefine.ChargeView.CHARGE_HEIDI_BG);
		addChild(bg);

		// 领取按钮
		btn_get = XButton.createImgsButton(ResDefine.ChargeView.CHARGE_ANNIU_BTN);
		btn_get.setPos(btn_get.getWidth() * 0.7f, -10);
		btn_get.setActionListener(listener);
		// The command also serves as the item type that setItemCount uses to look up the owned
		// count.
		btn_get.setCommand(type);
		addChild(btn_get);

		// 领取按钮文字
		XSprite btn_spr = new XSprite(ResDefine.ChargeView.CHARGE_HUOQU_BTN);
		btn_spr.setPos(btn_get.getWidth() * 0.5f, btn_get.getHeight() * 0.5f);
		btn_get.addChild(btn_spr);
		
		String path = null;
		// Type 0 shows the ITEM2 icon and type 1 the ITEM1 icon; types outside 0 to 2 leave the
		// path null.
		switch (type) {
		case 0 :
			path = ResDefine.Common.GAME_ITEM2_BTN;
			break;
		case 1 :
			path = ResDefine.Common.GAME_ITEM1_BTN;
			break;
		case 2 :
			path = ResDefine.Common.GAME_ITEM3_BTN;
			break;
		}
		
		XSprite item_img = new XSprite(path);
		item_img.setPos(-bg.getWidth() * 0.5f + item_img.getWidth() * 0.5f + 33, -bg.getHeight() * 0.5f + item_img.getHeight() * 0.5f + 13);
		addChild(item_img);
		
		// 文字
		XSprite item_txt = new XSprite(ResDefine.ChargeView.CHARGE_ITEM_TEXT[type]);
		item_txt.setAnchorPoint(0, 0.5f);
		item_txt.setPos(item_img.getPosX() + item_img.getWidth() * 0.5f + 18, 0);
		addChild(item_txt);
		
		// 金币背景图
		XSprite jinbi_bg = new XSprite(ResDefine.Common.CARPORT_JINBI_BG);
		jinbi_bg.setPos(btn_get.getPosX() + jinbi_bg.getWidth() * 0.5f + 25, -jinbi_bg.getHeight() -1);
		addChild(jinbi_bg);
		
		// 金币数
		XLabelAtlas jinbi_text = new XLabelAtlas(48, ResDefine.Common.JIDI_JINBI2_TEXT, ItemType.getItemPrice(type) + "", 10);
		jinbi_text.setScale(0.8f);
		jinbi_text.setAnchorPoint(0, 0.5f);
		jinbi_text.setColor(-1);
		jinbi_text.setPos(jinbi_bg.getPosX() + jinbi_bg.getWidth() * 0.5f, jinbi_bg.getPosY() + 1);
		addChild(jinbi_text);
		// 数量
		label_item_count = new XLabelAtlas(48, ResDefine.Common.GAME_COMMONITEM_NUM, "99", 10);
		label_item_count.setAnchorPoint(0.5f, 1);
		// The count label is a child of the icon and is anchored at its bottom centre, so it is
		// positioned relative to the icon's centre.
		label_item_count.setPos(0, item_img.getHeight() * 0.5f + label_item_count.getHeight() + 2);
		item_img.addChild(label_item_count);

		setItemCount();
		setContentSize(513, 132);
	}


	public void setItemCount(){
		label_item_count.setString("" + UserData.instance().getItemCount(btn_get.command));
		label_item_count.setVisible(true);
	}
}
