package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;

import java.util.Vector;

/**
 * Avatar picker. The choice is kept in i_avatar_select and saved only when btn_sure is pressed.
 */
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
		i_avatar_select = UserData.instance().getUserInfo().getAvatar();
		listener = xl;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		
		if (e.getSource() == btn_sure) {
			Debug.logd("RACE_AVATAR", "btn_sure");
			UserData.instance().setUserAvatar(i_avatar_select);
			UserData.instance().save();
			// Event id 1 tells the listener that a new avatar was saved, before this layer removes
			// itself.
			listener.actionPerformed(new XActionEvent(1));
			this.removeFromParent();
			return;
		}
		// 头像选中状态
		for (int i = 0; i < avatar_btns.getButtonCount(); i++) {
			// Button ids are matched against their index in the group, so ids must run from 0 to
			// count-1 and line up with RANK_TX.
			if (e.getId() == i) {
				Debug.logd("RACE_AVATAR", "avatarId "+i);
				i_avatar_select = i;
				// The frame is offset by 30% of the button's size from the button's position.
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
			// Events are always consumed, so the picker blocks input to the layers below it.
			if (avatar_btns != null && avatar_btns.handleEvent(xme)) {
				return true;
			}
		}
		return true;
	}

	@Override
	public void init() {
	}

}
