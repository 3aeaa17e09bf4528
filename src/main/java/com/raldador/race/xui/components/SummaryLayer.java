/*
 * Builds and runs the end-of-race summary screen from a GameResult. The screen has a top panel
 * that slides in showing the race time, then either reputation or a best time, then gold. Below it
 * is a success layout with three treasure boxes when rank is 1, or a failure layout with upgrade
 * and new-car buttons otherwise. The constructor fills fields from the result, runs initComm for
 * the shared widgets, then initSucceed or initFailure; onEnter starts the slide-in, the star
 * display and a delayed gift check. i_motion counts running slide motions and blocks taps while
 * positive, and block_touch swallows all touches once navigation starts. popCarGift decides which
 * gift popup appears, and its listener or no-popup path ends in failGiftClose, which reveals the
 * failure buttons.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSCharge;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class SummaryLayer extends ComponentBase implements XActionListener {
	AwardInfo[] award_list;
	XSprite failure_bg;
	XSprite succeed_bg;

	XSprite[] star_pics;

	XSprite continue_escape;

	private int gold;
	private int grade;
	private long time;
	private int game_type;
	private int rank;// 1：完美，其余失败
	// 退出，继续，功能
	XButtonGroup buttons;
	XButton btn_back;
	XButton btn_continue;
	XButton btn_new_car;
	XButton btn_upgrade;
	XAnimationSprite am_upgrade;
	XAnimationSprite am_new_car;

	SummaryStars star_box;
	XAnimationSprite am_guang;
	XAnimationSprite am_teach_text;
	XAnimationSprite am_new_record;

	TreasureBox treasure_box;
	private int treasure_count;

	XMotion fade_out;
	private boolean first;
	private int level;
	GameResult result;
	XNode node_top;

	/**
	 * Counter rather than flag: any value above zero makes handleEvent consume every touch; it is
	 * raised when leaving the screen and set back to 0 when a pushed charge state or ticket tip
	 * hands control back.
	 */
	int block_touch;
	/**
	 * Passed to GameView when continuing; initSucceed sets it to 0 for a mode 5 result whose level
	 * is restored for a retry.
	 */
	int next_come_from_flag;
	XDelayTime treasure_delay;
	/**
	 * True while the three-second auto-open delay may still reveal the buttons; cleared when the
	 * third box is opened by hand, so the buttons are not moved up a second time.
	 */
	private boolean b_delay;
	/**
	 * Number of slide or fade motions still running; actionPerformed ignores every event until it
	 * drops back to zero.
	 */
	private int i_motion;
	/**
	 * Set once failGiftClose has revealed the failure buttons, so later calls from gift listeners
	 * do nothing.
	 */
	boolean bBtnShow;
	/**
	 * Set when the player taps the new-car button, which makes popCarGift skip the early-level
	 * shortcut and show a popup.
	 */
	private boolean b_btn;
	/**
	 * Ensures gift_car_count is increased at most once per summary layer, even if popCarGift runs
	 * several times.
	 */
	private boolean b_gift_add;
	/**
	 * True while a popup opened by popCarGift is showing; popCarGift returns at once while it is
	 * set, and the popup listener clears it.
	 */
	private boolean b_gift_pop;
	/**
	 * Indexed by gift_car_count % 3 on failure: value 1 shows GiftType1, value 0 shows GiftType29;
	 * for example a count of 5 gives index 2 and so GiftType29.
	 */
	private int[] gift_list = new int[] {1, 1, 0};

	/**
	 * Every field is reset first, and the result-derived ones are overwritten afterwards; rank
	 * decides which of the two layouts is built.
	 */
	public SummaryLayer(GameResult gr) {
		award_list = null;
		failure_bg = succeed_bg = null;
		star_pics = new XSprite[10];
		continue_escape = null;

		gold = 0;
		grade = 0;
		time = 0;
		game_type = 0;
		rank = 0;
		// 退出，继续，功能
		buttons = new XButtonGroup();
		btn_back = btn_continue = btn_new_car = btn_upgrade = null;
		am_upgrade = am_new_car = null;

		star_box = null;
		am_guang = am_teach_text = am_new_record = null;

		treasure_box = null;
		treasure_count = 0;

		fade_out = null;
		first = false;
		level = -1;
		result = null;
		node_top = null;

		block_touch = 0;
		next_come_from_flag = 1;
		treasure_delay = null;
		b_delay = false;
		i_motion = 0;
		bBtnShow = false;
		b_btn = false;
		b_gift_add = false;
		b_gift_pop = false;
		gold = gr.gold;
		grade = gr.score;
		time = gr.timeMs;
		// True only when the first-gift teach flag is unset, the current level is 0 and the
		// second-to-last car in carTypes is still locked; popCarGift then shows GiftType1
		// directly, and the third treasure box holds no gift.
		first = !UserData.instance().isGameTeach(
				ResDefine.GameTeach.FIST_GIFT_TYPE1)
				&& UserData.instance().getCurrentLevel() == 0
				&& !GameConfig
						.instance()
						.getCarInfo(
								GameConfig.instance().carTypes.size() - 2)
						.isUnlocked();
		level = gr.level;
		this.result = gr;
		award_list = gr.awards;

		if (rank > 4)
			rank = 4;
		else
			rank = gr.rank;

		game_type = gr.gameMode;
		// The top panel starts half a screen above its final place; onEnter slides it to (0, 0).
		node_top = new XNode();
		node_top.init();
		node_top.setPos(0, -ScreenManager.sharedScreenManager().getHeight()
				* 0.5f);
		// Must run before initSucceed or initFailure, which use btn_continue, star_box, node_top
		// and the two backgrounds created there.
		initComm();
		if (rank == 1)
			initSucceed();
		else
			initFailure();
	}

	@Override
	/** 处理事件 */
	public void actionPerformed(XActionEvent evt) {
		// Taps arriving while any motion counted in i_motion is running are dropped, so buttons
		// cannot be used in the middle of their slide-in.
		if (i_motion <= 0) {
			if (evt.getSource() == btn_back) {
				Debug.logd("RACE_SUMBTN", "btn_back");
				Debug.logToServer("button(" + 2 +")");
				block_touch++;
				// Levels up to the map count go straight home; beyond that, the home view gets a
				// queued message before the state change.
				if (UserData.instance().getCurrentLevel() <= GameConfig
						.instance().maps.size()) {
					RaceActivity.getInstance().changeGameState(new HomeView());
				} else {
					HomeView vView = new HomeView();
					vView.addNextMessage(0x1000006, 0, 0, null);
					RaceActivity.getInstance().changeGameState(vView);
				}
			} else if (evt.getSource() == btn_continue) {
				Debug.logd("RACE_SUMBTN", "btn_continue");
				block_touch++;

				UserData userData = UserData.instance();
				int this_levelid = userData.getCurrentLevel();
				LevelInfo this_levelinfo = GameConfig.instance().getLevelInfo(
						this_levelid);
				if (result.level == this_levelid)
					Debug.logToServer("button(" + 0 +")");

				// Gold mode on a normal level: the first entry, when the level has no stars yet,
				// is free; later entries use one ticket; with no tickets a GoldTicketTips opens
				// and its listener releases block_touch.
				if (UserData.instance().getCurrentLevel() < 1000
						&& this_levelinfo.level_type == LevelInfo.RACE_MODE_GOLD) {// 黄金模式
					int num = userData
							.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
					if (UserData.instance().getLevelStar(this_levelid) <= 0) {
						// 进入黄金模式
						userData.setLevelStar(this_levelinfo.level_id, 3);
						userData.save();
						UserData.instance().setCurrentLevel(
								this_levelinfo.level_id);
						RaceActivity.getInstance().changeGameState(
								new GameView(next_come_from_flag));
					} else {// 重复进入
						if (num > 0) {// 有门票
							userData.setCountValue(
									ResDefine.STORE.GOLD_MODE_TICKET, num - 1);
							userData.setLevelStar(this_levelinfo.level_id, 3);
							userData.save();
							UserData.instance().setCurrentLevel(
									this_levelinfo.level_id);
							RaceActivity.getInstance().changeGameState(
									new GameView(next_come_from_flag));
						} else {// 无门票
							GoldTicketTips gtt = new GoldTicketTips(
									new XActionListener() {
										@Override
										public void actionPerformed(
												XActionEvent event) {
											block_touch = 0;
											if (event != null) {
												StoryLayer st = UIHelper
														.payStoryTipsHelper(event
																.getId());
												if (st != null) {
													getXGS().addComponent(st);
												}
											}
										}
									});
							getXGS().addComponent(gtt);
						}
					}
				} else {
					// The charge state is pushed on top instead of replacing this one, so touches
					// are unblocked at once for when this layer is shown again.
					getXGS().getController()
							.pushGameState(new XGSCharge(getXGS().getGSV()));
					block_touch = 0;

				}
			} else if (evt.getSource() == btn_new_car) {
				Debug.logd("RACE_SUMBTN", "btn_new_car");
				Debug.logToServer("button(" + 3 +")");
				// Records that the player asked for the gift, which makes popCarGift bypass the
				// fewer-than-three-levels shortcut.
				b_btn = true;
				popCarGift();
			} else if (evt.getSource() == btn_upgrade) {
				block_touch++;
				HomeView vView = new HomeView();
				vView.addNextMessage(0x1000001, 0, 0, null);

				SoundManager.instance().playBackgroundMusic(
						"bgm/music_menu.ogg");

				RaceActivity.getInstance().changeGameState(vView);
			} else if (evt.getId() < 3) {
				Debug.logd("RACE_SUMBTN", "btn_treasures");
				// Runs treasure_delay again on succeed_bg after each tap, so the remaining boxes
				// still open by themselves if the player stops tapping.
				succeed_bg.runMotion(treasure_delay);

				treasure_count++;
				// 第三个宝箱里是宝箱礼盒
				TreasureBoxGift gift = treasure_count == 3 && !first ? TreasureBoxGift.create(1) : null;
				if (gift != null) {
					treasure_box.setGiftPackage(evt.getId());
					getXGS().addComponent(gift);
				}
				treasure_box.setOpen(evt.getId());

				// On the third box the auto-open delay is stopped and the boxes locked, so the
				// button slide-in below happens once; with 10 maps, level 9 counts as last and
				// shows only the back button.
				if (treasure_count == 3) {
					succeed_bg.stopAllMotions();
					am_teach_text.runMotion(new XFadeTo(0.4f, 0));
					b_delay = false;// 锁掉treasure_delay
					treasure_box.setTouchUnable();
					if (result.level == (GameConfig.instance().getMaps().size() - 1)) {
						// 最后一个关卡，隐掉继续按钮
						moveUp(new XButton[] { btn_back });
					} else {
						moveUp(new XButton[] { btn_back, btn_continue });
					}
					if(first){
						popCarGift();
					}
				}
			}
		}
	}

	@Override
	public void cycle(float dt) {
		if (buttons != null)
			buttons.cycle();
		if (star_box != null)
			star_box.cycle(dt);
		if (am_guang != null)
			am_guang.cycle(dt);
		if (treasure_box != null)
			treasure_box.cycle(dt);
		if (am_teach_text != null)
			am_teach_text.cycle(dt);
		if (am_new_record != null)
			am_new_record.cycle(dt);
		if (am_new_car != null)
			am_new_car.cycle(dt);
		if (am_upgrade != null)
			am_upgrade.cycle(dt);
	}

	public void failGiftClose() {
		// Runs its reveal at most once, and only for failure ranks above 1.
		if (bBtnShow)
			return;
		if (rank > 1) {
			btn_back.setVisible(true);
			btn_continue.setVisible(true);
			if (UIHelper.currentBestCarId() < GameConfig.instance().carTypes
					.size() - 1) {
				// The new-car button enters from the right edge, overshoots to 100 px left of its
				// centred spot in 0.2 s, then settles in another 0.2 s; its condition matches the
				// one in initFailure that created it.
				XSequence m = new XSequence(new XFiniteTimeMotion[] {
						new XMoveTo(
								0.2f,
								ScreenManager.sharedScreenManager().getWidth()
										* 0.5f - btn_new_car.getWidth() * 0.5f
										- 100, btn_new_car.getPosY()),
						new XMoveTo(0.2f,
								ScreenManager.sharedScreenManager().getWidth()
										* 0.5f - btn_new_car.getWidth() * 0.5f,
								btn_new_car.getPosY()) });
				i_motion++;
				btn_new_car.setPosX(ScreenManager.sharedScreenManager()
						.getRight());
				btn_new_car.setVisible(true);
				m.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
						i_motion--;
					}
				});
				btn_new_car.runMotion(m);
			}
			if (!GameConfig.instance()
					.getCarInfo(UserData.instance().getSelectCar())
					.isMaxLevel()) {
				// The upgrade button mirrors this from the left, overshooting 100 px right of
				// centre before settling.
				XSequence m = new XSequence(
						new XFiniteTimeMotion[] {
								new XMoveTo(
										0.2f,
										ScreenManager.sharedScreenManager()
												.getWidth()
												* 0.5f
												- btn_upgrade.getWidth()
												* 0.5f + 100, btn_upgrade.getPosY()),
								new XMoveTo(
										0.2f,
										ScreenManager.sharedScreenManager()
												.getWidth()
												* 0.5f
												- btn_upgrade.getWidth()
												* 0.5f, btn_upgrade.getPosY()) });
				i_motion++;
				btn_upgrade.setPosX(-btn_upgrade.getWidth());
				btn_upgrade.setVisible(true);
				m.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
						i_motion--;
					}
				});
				btn_upgrade.runMotion(m);
			}

			bBtnShow = true;
		}

	}

	/**
	 * ms转换成%d:%02d:%02d
	 * 
	 * @param lTime
	 * @return
	 */
	public String getTime(long lTime) {
		// Splits milliseconds into minutes, seconds and the leftover hundredths of a second. For
		// example, 75 250 ms gives minute 1, second 15, m_second 25.
		String strTime = "";
		int minute = (int) (lTime / 60 / 1000);
		int second = (int) (lTime / 1000 - minute * 60);
		int m_second = (int) (lTime % 1000 / 10);
		// The last field is hundredths rather than milliseconds: 61 005 ms gives 1:01:00.
		strTime = String.format("%d:%02d:%02d", minute, second, m_second);
		return strTime;
	}

	@Override
	public boolean handleEvent(XMotionEvent evt) {
		// Stops at the first part that consumes the event; while block_touch is positive nothing
		// underneath sees the touch.
		return block_touch > 0
				|| super.handleEvent(evt)
				|| (buttons != null && buttons.handleEvent(evt))
				|| (treasure_box != null && treasure_box.handleEvent(evt));
	}

	/** 初始化通用控件 */
	public void initComm() {
		// Base initialisation runs first, before any child is added.
		super.init();
		float width = ScreenManager.sharedScreenManager().getWidth();
		float height = ScreenManager.sharedScreenManager().getHeight();
		// The top panel covers the upper half of the screen, matching the half-height offset it
		// starts from.
		node_top.setContentSize((int) width, (int) (height * 0.5f));
		// 消失时调用
		fade_out = new XFadeTo(0.4f, 0);
		// 背景
		failure_bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN2_BG);
		failure_bg.setPos(
				ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		failure_bg.setVisible(false);
		addChild(failure_bg);
		succeed_bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
		succeed_bg.setPos(
				ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		succeed_bg.setVisible(false);
		addChild(succeed_bg);
		addChild(node_top);
		// 完美，闪烁星星
		if (rank == 1) {
			for (int i = 0; i < star_pics.length; ++i) {
				final float x = Utils.randomInRange(10.f, ScreenManager
						.sharedScreenManager().getWidth());
				final float y = Utils.randomInRange(10.f, ScreenManager
						.sharedScreenManager().getHeight() * 0.75f);
				star_pics[i] = new XSprite(ResDefine.SummaryView.SUMMARY_XING);
				star_pics[i].setPos(x, y);
				star_pics[i].setAlpha(0.f);
				addChild(star_pics[i]);

				XSequence action = new XSequence(new XFiniteTimeMotion[] {
						new XFadeTo(0.2f, 1.f), new XFadeTo(0.4f, 0.f) });
				// The delegate passes itself to each new sequence, so each star loops: fade in 0.2
				// s, fade out 0.4 s, jump to a random spot, wait 0 to 5 s, repeat.
				action.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(final XMotion m,
							XMotionNode object) {
						XNode node = (XNode) object;
						final XSequence fade_list = new XSequence(new XFiniteTimeMotion[] {
								new XFadeTo(0.2f, 1.f), new XFadeTo(0.4f, 0.f) });
						fade_list.setDelegate(this);
						node.setPos(
								Utils.randomInRange(
										10.f,
										ScreenManager.sharedScreenManager()
												.getWidth()),
								Utils.randomInRange(
										10.f,
										ScreenManager.sharedScreenManager()
												.getHeight() * 0.75f));

						XDelayTime delay = new XDelayTime(
								Utils.randomInRange(0.f, 5.f));
						delay.setDelegate(new XMotionDelegate() {
							@Override
							public void onMotionFinish(XMotion m1,
									XMotionNode object1) {
								XNode node1 = (XNode) object1;
								node1.runMotion(fade_list);
							}
						});
						node.runMotion(delay);

					}
				});
				star_pics[i].runMotion(action);
			}
		}

		XSprite sp = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN3_BG);
		sp.setAnchorPoint(0, 0);
		node_top.addChild(sp);

		sp = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN3_BG);
		sp.setAnchorPoint(0, 0);
		node_top.addChild(sp);

		// 用时
		sp = new XSprite(ResDefine.SummaryView.SUMMARY_TIME_BG);
		sp.setPos(width * 0.5f + sp.getWidth() * 0.5f + 30, height * 0.5f
				- sp.getHeight() + 15);
		node_top.addChild(sp);

		XLabelAtlas la = new XLabelAtlas(48,
				ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(time), 13);
		la.setAnchorPoint(0, 0.5f);
		la.setPos(-50, 0);
		sp.addChild(la);
		// Modes other than 1 show a fixed placeholder string instead of the time, unless the level
		// branch below writes the time back.
		if (game_type != 1) {
			la.setString("<<:<<:<<");
		}

		// Levels from 1000 up show a best-time row read from the stored combat result for level %
		// 1000, so level 1003 reads entry 3; other levels show the reputation score.
		if (UserData.instance().getCurrentLevel() >= 1000) {
			// 关卡时间
			sp = new XSprite(ResDefine.SummaryView.SUMMARY_BEST_SCORE);
			sp.setPos(width * 0.5f + sp.getWidth() * 0.5f + 30, height * 0.5f
					- sp.getHeight() * 2);

			node_top.addChild(sp);

			Debug.logd("race_combat", "It is SummaryLayer");

			XLabelAtlas timeLabel = la;
			la = new XLabelAtlas(48,
					ResDefine.SummaryView.SUMMARY_SHUZI_TEXT,
					getTime(UserData
							.instance()
							.getCombatVsResult(
									UserData.instance().getCurrentLevel() % 1000)),
					13);
			la.setAnchorPoint(0, 0.5f);
			la.setPos(-50, 0);
			sp.addChild(la);

			timeLabel.setString(getTime(time));
		} else {
			// 声望
			sp = new XSprite(ResDefine.SummaryView.SUMMARY_SHENGWANG_BG);
			sp.setPos(width * 0.5f + sp.getWidth() * 0.5f + 30, height * 0.5f
					- sp.getHeight() * 2);
			node_top.addChild(sp);

			la = new XLabelAtlas(48,
					ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, "" + grade, 13);
			la.setAnchorPoint(0, 0.5f);
			la.setPos(-50, 0);
			sp.addChild(la);
		}

		// 金钱
		sp = new XSprite(ResDefine.SummaryView.SUMMARY_JINQIAN_BG);
		sp.setPos(width * 0.5f - sp.getWidth() * 0.5f + 64, height * 0.5f
				- sp.getHeight() * 2 + 10);
		node_top.addChild(sp);

		XSprite coin = new XSprite(ResDefine.DailyView.DAILY_COIN_2);
		coin.setPos(-sp.getWidth() * 0.5f + coin.getWidth() * 0.5f,
				coin.getHeight() * 0.5f + 14);
		sp.addChild(coin);

		la = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT,
				";" + gold, 13);
		la.setColor(0xffffffff);
		la.setAnchorPoint(0, 0.5f);
		la.setPos(coin.getPosX() + coin.getWidth() * 0.5f, coin.getPosY());
		sp.addChild(la);

		// 退出
		btn_back = XButton
				.createImgsButton(ResDefine.SummaryView.SUMMARY_TIAOZHENG_BTN);
		// Back sits at bottom-left and continue at bottom-right on the same row; both stay hidden
		// until moveUp or failGiftClose shows them.
		btn_back.setPos(7, height - btn_back.getHeight());
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		btn_back.setVisible(false);

		// 继续
		btn_continue = XButton
				.createImgsButton(ResDefine.SummaryView.SUMMARY_JIXU_BTN);
		btn_continue.setPos(width - btn_continue.getWidth() - 7,
				btn_back.getPosY());
		btn_continue.setActionListener(this);
		buttons.addButton(btn_continue);
		addChild(btn_continue);
		btn_continue.setVisible(false);

		// Created here but attached to node_top only by initSucceed or initFailure.
		star_box = new SummaryStars();
		star_box.setPos(70, 78);
	}

	/** 初始化失败显示 */
	public void initFailure() {
		failure_bg.setVisible(true);
		float width = ScreenManager.sharedScreenManager().getWidth();
		float height = ScreenManager.sharedScreenManager().getHeight();
		/* 设置结算界面文字 */
		XTextureCache cache = XTextureCache.getInstance();
		// On failure the continue button is retextured as a retry button.
		btn_continue.setTexture(cache
				.getBitmap(ResDefine.SummaryView.SUMMARY_ZAISHIYICI_BTN));

		XSprite jgq = new XSprite(ResDefine.SummaryView.SUMMARY_SHIBAI_TEXT);
		jgq.setPos(width * 0.5f - jgq.getWidth() * 0.4f + 100,
				jgq.getHeight() * 0.5f - 6);
		node_top.addChild(jgq);
		node_top.addChild(star_box);

		continue_escape = new XSprite(
				ResDefine.SummaryView.SUMMARY_ZAIJIEZAILI_TEXT);
		continue_escape.setAnchorPoint(1, 1);
		// The extra failure text is shown only for levels below 1000.
		continue_escape.setVisible((UserData.instance().getCurrentLevel() < 1000));
		continue_escape.setPos(failure_bg.getWidth() * 0.5f,
				failure_bg.getHeight() * 0.5f - 10);
		failure_bg.addChild(continue_escape);
		// 光芒
		am_guang = new XAnimationSprite(ResDefine.SummaryView.GUANG,
				new String[] { ResDefine.SummaryView.SUMMARY_GUANG_TEX });
		am_guang.setPos(width - 105, 130);
		am_guang.setVisible(false);
		node_top.addChild(am_guang);

		// 改
		btn_upgrade = XButton
				.createImgsButton(ResDefine.SummaryView.SUMMARY_GAI_BTN);
		btn_upgrade.setPos(width * 0.5f - btn_upgrade.getWidth() * 0.5f,
				height * 0.5f + btn_upgrade.getHeight() + 20);
		btn_upgrade.setActionListener(this);
		buttons.addButton(btn_upgrade);
		addChild(btn_upgrade);
		btn_upgrade.setVisible(false);

		am_upgrade = new XAnimationSprite(
				ResDefine.SummaryView.AM_ANNIUGUANG,
				ResDefine.SummaryView.SUMMARY_GUANGXIAO);
		am_upgrade.setPos(btn_upgrade.getWidth() * 0.5f - 10,
				btn_upgrade.getHeight() - 9);
		btn_upgrade.addChild(am_upgrade);
		am_upgrade.getAnimationElement().startAnimation(0);

		// The new-car button exists only while the best car id is below the last car index, so
		// failGiftClose repeats this test before using it.
		if (UIHelper.currentBestCarId() < GameConfig.instance().carTypes.size() - 1) {
			btn_new_car = XButton
					.createImgsButton(ResDefine.SummaryView.SUMMARY_XIN_BTN);
			btn_new_car.setPos(width * 0.5f - btn_new_car.getWidth() * 0.5f,
					height * 0.5f + 20);
			btn_new_car.setActionListener(this);
			buttons.addButton(btn_new_car);
			addChild(btn_new_car);
			btn_new_car.setVisible(false);
			am_new_car = new XAnimationSprite(
					ResDefine.SummaryView.AM_ANNIUGUANG,
					ResDefine.SummaryView.SUMMARY_GUANGXIAO);
			am_new_car.setPos(btn_new_car.getWidth() * 0.5f - 7,
					btn_new_car.getHeight() - 12);
			btn_new_car.addChild(am_new_car);
			// When the selected car is fully upgraded, the new-car button moves down by half its
			// height and starts animation 1.
			if (GameConfig.instance()
					.getCarInfo(UserData.instance().getSelectCar()).isMaxLevel()) {
				btn_new_car.setPosY(height * 0.5f + 20
						+ btn_new_car.getHeight() * 0.5f);
				am_new_car.getAnimationElement().startAnimation(1);
			}
		} else {
			// Without a new-car button, the upgrade button moves up by half its height; for an 80
			// px button its y goes from half height plus 100 to half height plus 60.
			btn_upgrade.setPosY(height * 0.5f + 20
					+ btn_upgrade.getHeight() * 0.5f);
		}
	}

	/** 初始化成功显示 */
	public void initSucceed() {
		float width = ScreenManager.sharedScreenManager().getWidth();
		float height = ScreenManager.sharedScreenManager().getHeight();

		// The first successful mode 5 race marks the gold-game teach step as done.
		if (!UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME)
				&& result.gameMode == 5) {
			UserData.instance().setGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME);
		}

		// 设置完美界面背景
		succeed_bg.setVisible(true);

		XSprite dyw = new XSprite(ResDefine.SummaryView.SUMMARY_DI1_TEXT);
		dyw.setPos(
				width * 0.5f - dyw.getWidth() * 0.4f + 84,
				dyw.getHeight() * 0.5f + 2);
		node_top.addChild(dyw);
		node_top.addChild(star_box);
		am_new_record = new XAnimationSprite(ResDefine.SummaryView.AM_WANMEI,
				ResDefine.SummaryView.SUMMARY_WANMEI_TEXT);
		am_new_record.setPos(width - 192, 104);

		am_guang = new XAnimationSprite(ResDefine.SummaryView.GUANG,
				new String[] { ResDefine.SummaryView.SUMMARY_GUANG_TEX });
		am_guang.setPos(width - 105,
				am_new_record.getHeight() * 0.5f + 110);
		am_guang.setVisible(false);
		node_top.addChild(am_guang);
		node_top.addChild(am_new_record);
		am_new_record.setVisible(false);

		// 三个宝箱
		treasure_box = new TreasureBox(award_list, this);
		treasure_box.setPos(width * 0.5f + 14, height * 0.8f - 23);
		// The boxes start at 30% alpha; onEnter fades them to full over one second.
		treasure_box.setAlpha(0.3f);
		addChild(treasure_box);

		// 点击开箱
		am_teach_text = new XAnimationSprite(
				"image/gameteach/teach_ingame_13.am",
				new String[] { "image/gameteach/teach_ingame_13.png" });
		am_teach_text.setPos(width * 0.5f - 55, height - 42);
		addChild(am_teach_text);
		am_teach_text.getAnimationElement().startAnimation(0, true);

		// Grouped as (come-from flag at most 0 and mode 5) or level at least 1000; both cases turn
		// continue into a retry, and mode 5 also restores the current level to the one just
		// played.
		if (UserData.instance().getComeFromFlag() <= 0
				&& result.gameMode == 5
				|| UserData.instance().getCurrentLevel() >= 1000) {
			btn_continue.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.SummaryView.SUMMARY_ZAISHIYICI_BTN));
			if (result.gameMode == 5) {
				UserData.instance().setCurrentLevel(result.level);
				next_come_from_flag = 0;
			}
		}
		// After three seconds without a finishing tap, every box opens, treasure_count jumps to 3,
		// and, only if b_delay is still set, the buttons rise and a first-time gift is offered.
		treasure_delay = new XDelayTime(3);
		b_delay = true;
		treasure_delay.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
				am_teach_text.runMotion(new XFadeTo(0.4f, 0));
				treasure_count = 3;
				for (int i = 0; i < 3; ++i) {
					// 开所有宝箱
					treasure_box.setOpen(i);
				}
				treasure_box.setTouchUnable();
				if (b_delay) {
					if (result.level == (GameConfig.instance().getMaps()
							.size() - 1)) {
						// 最后一个关卡，隐掉继续按钮
						moveUp(new XButton[] { btn_back });
					} else {
						moveUp(new XButton[] { btn_back, btn_continue });
					}
					Debug.logd("race_summary", "first:" + first);
					if(first){
						popCarGift();
					}
				}
			}
		});
		succeed_bg.runMotion(treasure_delay);
	}

	/**
	 * Each button adds one to i_motion, and its finish takes one away. Each button starts just
	 * below the screen and moves back up to its laid-out position in 0.3 s.
	 */
	public void moveUp(XButton[] buttons) {
		for (int i = 0; i < buttons.length; ++i) {
			i_motion++;
			float x = buttons[i].getPosX();
			float y = buttons[i].getPosY();
			buttons[i].setPos(x, ScreenManager.sharedScreenManager()
					.getHeight() + buttons[i].getHeight() * 0.5f);
			buttons[i].setVisible(true);
			XMotion m = new XMoveTo(0.3f, x, y);
			m.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
					i_motion--;
				}
			});
			buttons[i].runMotion(m);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		Debug.logd("race_summary_gift", "onEnter");
		// A perfect result takes 0.6 s to slide in, any rank above 1 takes 0.1 s.
		float t = 0.6f;
		if (rank > 1)
			t = 0.1f;
		XMotion ms = new XMoveTo(t, 0, 0);
		i_motion++;
		ms.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
				// 播放光芒动画
				am_guang.setVisible(true);
				am_guang.getAnimationElement().startAnimation(0, false);
				// Stars shown are 4 minus rank: rank 1 gives 3 stars, rank 3 gives 1.
				star_box.setStars(4 - rank);

				if (am_new_record != null) {
					am_new_record.setVisible(result.showBeyond);
					am_new_record.getAnimationElement().startAnimation(0, false);
				}
				i_motion--;
			}
		});
		node_top.runMotion(ms);
		// The gift check runs 0.3 s after the slide, and only for failures; success offers the
		// gift from the treasure flow instead.
		XDelayTime delay = new XDelayTime(t + 0.3f);
		delay.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
				if(result.rank > 1){
					popCarGift();
				}
			}
		});
		XNode node = new XNode();
		node.init();
		node.runMotion(delay);
		// On success the treasure-box fade-in is counted in i_motion, so box taps wait until it
		// finishes.
		if (rank == 1) {
			XMotion m = new XFadeTo(1, 1);
			i_motion++;
			m.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
					i_motion--;
				}
			});
			treasure_box.runMotion(m);
		}
	}

	public void popCarGift(){
		// Returns while a popup from an earlier call is still open.
		if(b_gift_pop){
			return;
		}
		
		XActionListener listener = new XActionListener() {
			
			@Override
			public void actionPerformed(XActionEvent event) {
				b_gift_pop = false;
				// Results with bit 0x2000000 set or id 6 leave for the home view; ids 0 to 4 are
				// treated as store items and may show a story tip; all other results reveal the
				// failure buttons.
				if(event != null && ((event.getId()&0x2000000) != 0 || event.getId() == 6)){
					block_touch++;
					RaceActivity.getInstance().changeGameState(new HomeView());
				}else{
					if(event != null && event.getId() >= 0 && event.getId() <= 4){//商店物品
						StoryLayer st = UIHelper.payStoryTipsHelper(event.getId());
						if(st != null){
							getXGS().addComponent(st);
						}
					}
					failGiftClose();
				}
			}
		};
		// The direct first-gift path below is taken only when the config flag is on, first is true
		// and the pay type is neither 1 nor 2.
		if(!ConfigUtils.POP_GIFT_FIRST || !first || RaldadorPay.getInstance().getPayType() == 2 || RaldadorPay.getInstance().getPayType() == 1){
			Debug.logd("race_summary", "pass_level:"+UserData.instance().getCountValue(ResDefine.STORE.PASS_LEVEL));
			// With fewer than three passed levels and the delay option on, no popup appears unless
			// the player tapped the new-car button.
			if(UserData.instance().getCountValue(ResDefine.STORE.PASS_LEVEL) < 3 && ConfigUtils.POP_GIFT_DELAY && !b_btn){
				failGiftClose();
			}else{
				if(!first || RaldadorPay.getInstance().getPayType() == 2 || RaldadorPay.getInstance().getPayType() == 1){
					if(!b_gift_add){
						UserData.instance().gift_car_count++;
						b_gift_add = true;
						b_gift_pop = true;
					}
					// Failure only: with no GiftType29 nothing pops; with no GiftType1 the
					// currency gift pops; otherwise gift_list picks one by gift_car_count.
					if(rank > 1){
						GiftType1 type1 = GiftType1.create();
						GiftType29 type29 = GiftType29.create();
						if(type29 == null){
							failGiftClose();
						}else{
							if(type1 == null){
								//弹出货币礼包
								if(type29 != null){
									type29.setXActionListener(listener);
									getXGS().addComponent(type29);
								}
							}else{
								switch(gift_list[UserData.instance().gift_car_count%3]){
								case 0:
									if(type29 != null){
										type29.setXActionListener(listener);
										getXGS().addComponent(type29);
									}
									break;
								case 1:
									if(type1 != null){
										type1.setXActionListener(listener);
										getXGS().addComponent(type1);
									}
									break;
								}
							}
						}
					}
					// The failure buttons are revealed right away under the popup; the call from
					// its listener later returns early because bBtnShow is set.
					if(rank > 1){
						failGiftClose();
					}
				}else{
					// First-time case: shows GiftType1 and marks its teach flag, so first is false
					// for later summary layers.
					GiftType1 type = GiftType1.create();
					if(type != null){
						type.hidePopupBuyGoldOnClose(true);
						
						type.setXActionListener(listener);
						getXGS().addComponent(type);
						b_gift_pop = true;
						UserData.instance().setGameTeach(ResDefine.GameTeach.FIST_GIFT_TYPE1);
					}else{
						failGiftClose();
					}
				}
			}
		}else{
			GiftType1 type = GiftType1.create();
			if(type != null){
				type.hidePopupBuyGoldOnClose(true);
				type.setXActionListener(listener);
				getXGS().addComponent(type);
				b_gift_pop = true;
				UserData.instance().setGameTeach(ResDefine.GameTeach.FIST_GIFT_TYPE1);
			}else{
				failGiftClose();
			}
		}
		
	}
}
