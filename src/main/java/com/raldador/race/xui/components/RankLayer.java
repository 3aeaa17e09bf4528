/*
 * Shows the world ranking dialog over a dimmed backdrop: a title, a close button, and either an
 * unranked notice or five rows around the player's rank. Only the player's row uses real data from
 * UserInfo. The other rows get random names and avatars, and scores derived from the player's.
 * handleEvent passes first-pointer events to the close button and always returns true.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * 世界排行: 玩家的名次及其前后的玩家
 */
public class RankLayer extends ComponentBase implements XActionListener {

	/** 显示的行数 */
	private static final int ROWS = 5;

	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;

	public RankLayer() {
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_close) {
			removeFromParent();
		}
	}

	@Override
	public void cycle(float delta) {
		super.cycle(delta);
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (event.getID() == 0) {
			buttons.handleEvent(event);
		}
		// 模态
		return true;
	}

	/**
	 * 一行: 名次, 头像, 名字, 积分
	 */
	private XSprite createRow(int rank, String name, int score, int avatar, boolean player) {
		XSprite row = new XSprite(player ? ResDefine.RankView.RANK_PAIHANG2_BG : ResDefine.RankView.RANK_PAIHANG1_BG);
		float left = -row.getWidth() * 0.5f;
		// Ranks 1 to 3 use the trophy and text images at index rank minus 1; higher ranks show the
		// number followed by the suffix image.
		if (rank <= 3) {
			XSprite trophy = new XSprite(ResDefine.RankView.RANK_TROPHY[rank - 1]);
			trophy.setPos(left + 30, 0);
			row.addChild(trophy);
			XSprite text = new XSprite(ResDefine.RankView.RANK_TEXT[rank - 1]);
			text.setPos(left + 75, 0);
			row.addChild(text);
		} else {
			XLabel num = new XLabel("" + rank, 20, 8);
			num.setPos(left + 80, 0);
			row.addChild(num);
			XSprite th = new XSprite(ResDefine.RankView.RANK_TH_TEXT);
			th.setAnchorPoint(0, 0.5f);
			th.setPos(left + 82, 0);
			row.addChild(th);
		}
		XSprite head_bg = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		head_bg.setScale(0.5f);
		head_bg.setPos(left + 150, 0);
		row.addChild(head_bg);
		// avatar must be a valid index into RANK_TX.
		head_bg.addChild(new XSprite(ResDefine.RankView.RANK_TX[avatar]));

		XLabel label_name = new XLabel(name, 20, 4);
		label_name.setPos(left + 190, 0);
		row.addChild(label_name);
		XLabel label_score = new XLabel("" + score, 20, 8);
		// left is negative, so -left - 20 puts the score 20 px inside the row's right edge.
		label_score.setPos(-left - 20, 0);
		row.addChild(label_score);
		return row;
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();

		XColorRect mask = new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), Color.BLACK);
		addChild(mask);
		mask.setAlpha(0.75f);

		XSprite bg = new XSprite(ResDefine.RankView.RANK_BG_BG);
		bg.setPos(sm.getCenterX(), sm.getCenterY());
		addChild(bg);

		XLabel title = new XLabel("世界排行", 28);
		title.setPos(0, -bg.getHeight() * 0.5f + title.getHeight() * 0.5f + 10);
		bg.addChild(title);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth(), -bg.getHeight() * 0.5f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		UserInfo user = UserData.instance().getUserInfo();
		float y = title.getPosY() + title.getHeight();
		// A reputation of 0 or below shows the unranked image at the panel centre and adds no
		// rows.
		if (user.getReputation() <= 0) {
			// 没有积分时未入榜
			XSprite none = new XSprite(ResDefine.RankView.RANK_WEIRUBANG_TEXT);
			none.setPos(0, 0);
			bg.addChild(none);
			return;
		}
		// 玩家排在中间，前后的玩家为虚拟玩家，名次越前积分越高
		int first = Math.max(1, user.getRank() - ROWS / 2);
		// One random step per opening spaces the other scores evenly: with reputation 500, rank 10
		// and step 20, rank 8 gets 540 and rank 12 gets 460, floored at 0.
		int step = Utils.randomInRange(10, 30);
		for (int i = 0; i < ROWS; i++) {
			int rank = first + i;
			XSprite row = rank == user.getRank()
					? createRow(rank, user.getUserName(), user.getReputation(), user.getAvatar(), true)
					: createRow(rank, NameConfig.instance().getRandomName(),
							Math.max(0, user.getReputation() + (user.getRank() - rank) * step),
							Utils.randomInRange(0, ResDefine.RankView.RANK_TX.length), false);
			// Rows stack below the title with 4 px gaps, each placed by its centre.
			row.setPos(0, y + row.getHeight() * 0.5f + i * (row.getHeight() + 4));
			bg.addChild(row);
		}
	}
}
