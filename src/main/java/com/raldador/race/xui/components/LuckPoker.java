/*
 * A single prize card. A card sprite holds the award picture and a caption node: the car name for
 * item types below -1, a count label otherwise. Coin awards (type -1) get a tiered coin picture.
 * setFace switches between three textures and hides the picture and caption on faces 1 and 2.
 * faceChange steps the face twice, once now and once after a delay that the owner's calls to cycle
 * count down. itemChange rebuilds the picture and caption in place, so one card can show a newly
 * drawn award.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;

public class LuckPoker extends XNode {

	private int change_type;
	private float delay_time;
	Runnable func;
	XSprite luck_poker;
	XSprite luck_content;
	private int luck_poker_face;
	XSprite gold_ring = null;
	XSprite light = null;
	private boolean bChange = false;
	XNode node_explanation;
	private AwardInfo award_info;
	XLabelAtlas label_count;
	XSprite car_name;
	/**
	 * Shared by every card: the last setFace call to face 2 sets it and any call to face 0 clears
	 * it.
	 */
	public static boolean bBack = false;

	public LuckPoker(AwardInfo award) {
		award_info = award;
		init(award_info.img_path);
	}

	@Override
	public void cycle(float dt) {
		// Runs the pending callback once, when the countdown crosses zero. A new delay replaces
		// any unfired one.
		if (delay_time > 0) {
			delay_time -= dt;
			if (delay_time <= 0) {
				func.run();
			}
		}
	}

	public void delay(float d, Runnable f) {
		delay_time = d;
		func = f;
	}

	/**
	 * Steps the face by type twice. For example, from face 0 with type 1 the card shows face 1 at
	 * once and face 2 after the delay; from 2 with -1 it goes to 1 and then 0. A resulting value
	 * outside 0..2 leaves the face unchanged.
	 */
	public void faceChange(int type, float delay) {
		bChange = true;
		change_type = type;
		setFace(luck_poker_face + change_type);
		delay(delay, new Runnable() {

			@Override
			public void run() {
				setFace(luck_poker_face + change_type);
				Debug.logd("RACE_LUCK",
						"picItemComm backEnd face " + luck_poker_face);
			}
		});
	}

	public AwardInfo getAward() {
		return award_info;
	}

	public void init(String s) {
		super.init();
		luck_poker = new XSprite(ResDefine.BaseRes.LUCK_KA_TEX);
		luck_poker.setPos(0, 0);
		this.addChild(luck_poker);
		luck_poker_face = 0;
		String tmp_s = s;

		// Coin tiers: counts of 10000 or more use DAILY_COIN_2 and 20000 or more use DAILY_COIN_3.
		// For example, 15000 picks tier 2. Smaller coin awards keep the given image path.
		if (award_info.getItemType() == -1) {
			luck_content = new XSprite(ResDefine.BaseRes.LUCK_JINHUAN);
			luck_content.setPos(0, -16);
			luck_poker.addChild(luck_content);
			// 钱币的档次
			if(award_info.getCount()>=10000){
				tmp_s = ResDefine.DailyView.DAILY_COIN_2;
			}
			if(award_info.getCount()>=20000){
				tmp_s = ResDefine.DailyView.DAILY_COIN_3;
			}
			XSprite large_bg = new XSprite(tmp_s);
			large_bg.setPos(0, -8);
			luck_content.addChild(large_bg);
		} else {
			luck_content = new XSprite(tmp_s);
			luck_content.setPos(0, -16);
			luck_poker.addChild(luck_content);

		}
		node_explanation = new XNode();
		node_explanation.init();
		// A car's index is -itemType - 2, so type -2 maps to car 0.
		if (award_info.getItemType() < -1) {
			// 显示车的种类
			car_name = new XSprite(GameConfig.instance()
					.getCarInfo(-award_info.getItemType() - 2).carName);
			car_name.setAnchorPoint(0.5f, 1);
			car_name.setScale(0.7f);
			node_explanation.addChild(car_name);
			node_explanation.setContentSize(
					(int) (car_name.getWidth() * 0.8f),
					(int) (car_name.getHeight() * 0.8f));
			node_explanation.setPos(0, luck_poker.getHeight() * 0.5f - 8);
		} else {
			// 显示奖励数目
			label_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":"
					+ award_info.getCount(), 11);
			label_count.setAnchorPoint(0.5f, 1);
			node_explanation.addChild(label_count);
			node_explanation.setContentSize(label_count.getWidth(),
					label_count.getHeight());
			node_explanation.setPos(0, luck_poker.getHeight() * 0.5f - 18);
		}
		luck_poker.addChild(node_explanation);
		// Fixed size for every card, whatever its content.
		setContentSize(136, 164);
	}

	public boolean isChange() {
		return bChange;
	}

	public void itemChange(AwardInfo item) {
		Debug.logd("race_luckyCut", "itemChange " + item.getItemType());
		award_info = item;
		luck_content.removeAllChild();
		String tmp_s = item.img_path;
		// The coin backdrop replaces the picture, and the tier sprite is added on top. Unlike
		// init, coins below 10000 get DAILY_COIN_1.
		if (item.getItemType() == -1) {
			tmp_s = ResDefine.BaseRes.LUCK_JINHUAN;
			
		}
		luck_content.setTexture(XTextureCache.getInstance().getBitmap(tmp_s));
		
			if (item.getItemType() == -1) {
				// 钱币的档次
				tmp_s = ResDefine.DailyView.DAILY_COIN_1;
				if(item.getCount()>=10000){
					tmp_s = ResDefine.DailyView.DAILY_COIN_2;
				}
				if(item.getCount()>=20000){
					tmp_s = ResDefine.DailyView.DAILY_COIN_3;
				}
				XSprite large_bg = new XSprite(tmp_s);
				large_bg.setPos(0, -8);
				luck_content.addChild(large_bg);
			}
		// The caption is cleared and rebuilt, so the card can switch between a car name and a
		// count.
		node_explanation.removeAllChild();

		if (item.getItemType() < -1) {
			// 显示车的种类
			if (car_name != null) {
				car_name = null;
			}
			car_name = new XSprite(GameConfig.instance()
					.getCarInfo(-item.getItemType() - 2).carName);
			car_name.setAnchorPoint(0.5f, 1);
			car_name.setScale(0.7f);
			node_explanation.addChild(car_name);
			node_explanation.setContentSize(
					(int) (car_name.getWidth() * 0.8f),
					(int) (car_name.getHeight() * 0.8f));
			node_explanation.setPos(0, luck_poker.getHeight() * 0.5f - 8);
		} else {

			if (label_count != null) {
				label_count = null;
			}
			// 显示奖励数目
			label_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":"
					+ item.getCount(), 11);
			label_count.setAnchorPoint(0.5f, 1);
			node_explanation.addChild(label_count);
			node_explanation.setContentSize(label_count.getWidth(),
					label_count.getHeight());
			node_explanation.setPos(0, luck_poker.getHeight() * 0.5f - 18);
		}
		
	}

	/**
	 * Face 0 shows the picture and caption; faces 1 and 2 hide them. Only faces 0 and 2 clear
	 * bChange and update bBack.
	 */
	public void setFace(int f) {
		switch (f) {
		case 0:
			luck_poker.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.BaseRes.LUCK_KA_TEX));
			luck_poker_face = 0;
			luck_content.setVisible(true);
			node_explanation.setVisible(true);
			bChange = false;
			bBack = false;
			break;
		case 1:
			luck_poker.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.BaseRes.LUCK_KA2_TEX));
			luck_poker_face = 1;
			luck_content.setVisible(false);
			node_explanation.setVisible(false);
			break;
		case 2:
			luck_poker.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.BaseRes.LUCK_KA3_TEX));
			luck_poker_face = 2;
			luck_content.setVisible(false);
			node_explanation.setVisible(false);
			bChange = false;
			bBack = true;
			break;
		}
	}
}
