/*
 * Lets the player choose an avatar from a grid of image buttons, with a large preview and a check
 * mark on the current choice. The constructor reads the saved avatar index before init, so the
 * preview and the mark start on it. Each button's command is its index. Clicking a button moves
 * the mark and swaps the preview texture, but nothing is stored yet. Only the confirm button saves
 * the choice to UserData, sends the listener an event with id 1 and removes the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class AvatarSelectLayer extends ComponentBase implements
		XActionListener {
	XSprite avatar_now = null;
	XSprite select_frame = null;

	private int i_avatar_select = 0;
	XButtonGroup avatar_btns = new XButtonGroup();

	XButton btn_sure = null;

	Vector<XButton> avatar_btn = new Vector<XButton>();
	
	XActionListener listener = null;

	public AvatarSelectLayer(XActionListener xl) {
		// This must be set before init, which uses it to pick the preview image and the button
		// that gets the check mark.
		i_avatar_select = UserData.instance().getUserInfo().getAvatar();
		listener = xl;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		
		if (e.getSource() == btn_sure) {
			Debug.logd("RACE_AVATAR", "btn_sure");
			// The choice is written and saved only here; leaving by any other route keeps the old
			// avatar.
			UserData.instance().setUserAvatar(i_avatar_select);
			UserData.instance().save();
			listener.actionPerformed(new XActionEvent(1));
			this.removeFromParent();
			return;
		}
		// 头像选中状态
		for (int i = 0; i < avatar_btns.getButtonCount(); i++) {
			if (e.getId() == i) {
				Debug.logd("RACE_AVATAR", "avatarId "+i);
				i_avatar_select = i;
				// The check mark sits 30% of the button's width and height in from the button's
				// position.
				select_frame.setPos(avatar_btns.getButtonAtIdx(i).getPosX()+avatar_btns.getButtonAtIdx(i_avatar_select).getWidth()*0.3f, avatar_btns.getButtonAtIdx(i).getPosY()+avatar_btns.getButtonAtIdx(i_avatar_select).getHeight()*0.3f);
				avatar_now.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.RankView.RANK_TX[i_avatar_select]));
			}
		}
		return;
	}

	@Override
	public void cycle(float xf) {
		super.cycle(xf);
		if (btn_sure != null) {
			btn_sure.cycle();
		}
		if (avatar_btns != null) {
			avatar_btns.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent xme) {
		if (xme.getID() == 0) {
			if (super.handleEvent(xme)) {
				return true;
			}
			if (btn_sure != null && btn_sure.handleEvent(xme)) {
				return true;
			}
			if (avatar_btns != null && avatar_btns.handleEvent(xme)) {
				return true;
			}
		}
		// Always returns true, so this layer swallows every touch while it is shown.
		return true;
	}

	@Override
	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(mask);
		mask.setAlpha(0.75f);

		XSprite bg = new XSprite(ResDefine.Name_AavatarView.USER_BG1);
		bg.setPos(cx, cy);
		addChild(bg);

		// 当前头像
		XSprite head_bg = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		head_bg.setPos(cx - bg.getWidth() * 0.25f, cy);
		addChild(head_bg);
		avatar_now = new XSprite(ResDefine.RankView.RANK_TX[i_avatar_select]);
		head_bg.addChild(avatar_now);

		// 可选头像, 命令号即头像序号
		for (int i = 0; i < ResDefine.RankView.RANK_TX.length; i++) {
			XButton btn = XButton.createImgsButton(ResDefine.RankView.RANK_TX[i]);
			// Buttons form two columns: i % 2 picks the column and i / 2 the row. For i = 3 that
			// is column 1, row 1, so x = cx + w + 10 and y = cy - h - 5 + h + 10.
			btn.setPos(cx + (i % 2) * (btn.getWidth() + 10), cy - btn.getHeight() - 5 + (i / 2) * (btn.getHeight() + 10));
			btn.setCommand(i);
			btn.setActionListener(this);
			avatar_btns.addButton(btn);
			avatar_btn.add(btn);
			addChild(btn);
		}

		select_frame = new XSprite(ResDefine.DailyView.DAILY_GOU);
		XButton now = avatar_btns.getButtonAtIdx(i_avatar_select);
		select_frame.setPos(now.getPosX() + now.getWidth() * 0.3f, now.getPosY() + now.getHeight() * 0.3f);
		addChild(select_frame);

		btn_sure = XButton.createImgsButton(ResDefine.Name_AavatarView.USER_QUEDING_BTN);
		btn_sure.setPos(cx + bg.getWidth() * 0.5f - btn_sure.getWidth() - 20,
				cy + bg.getHeight() * 0.5f - btn_sure.getHeight() - 20);
		btn_sure.setActionListener(this);
		addChild(btn_sure);
	}

}
