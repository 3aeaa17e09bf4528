/*
 * Level selection screen: a paged SelectBar of level cells with back, rank and page-arrow buttons,
 * where horizontal swipes also turn pages. A touch goes first to base components, then to the
 * button group once tutorial 8 is done, then to swipe tracking, and finally to the bar. Tapping a
 * cell requires 3 stars on the previous level, then either starts the game directly (weekly
 * levels, first-time tutorial) or pushes the charge state. fresh re-syncs the arrows with the
 * bar's page after actions, while a first visit adds a story layer and then a SelectTeachLayer
 * that takes all touches.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.app.AlertDialog;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.race.xui.components.SelectBar;
import com.raldador.race.xui.components.SelectCell;
import com.raldador.race.xui.components.SelectTeachLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

/**
 * 关卡选择界面<br>
 */
public class XGSSelect extends XGSGameStateBase {

	SelectBar select_bar = null;
	XButtonGroup buttons = null;

	XButton btn_back = null;
	XButton btn_rank = null;
	
	XButton btn_left = null;
	XSprite arrow_left = null;
	XButton btn_right = null;
	XSprite arrow_right = null;
	XSprite line_top = null;

	// 教学
	SelectTeachLayer teachLayer = null;

	/**
	 * Press x of a swipe and its latest x; their difference decides the page turn on release.
	 */
	float start_x = 0;
	float end_x = 0;

	/**
	 * Set between a press in the bar band and its release; while set, button actions are ignored.
	 */
	boolean bMove = false;
	
	public XGSSelect(GameStateView parent) {
		super(parent);
	}
	
	/**
	 * 更新UI
	 */
	private void fresh() {
		//更新周榜门票
		UIHelper.freshGoldModeTicket();
		// The left arrow follows hasPre; the right one stays hidden until tutorial 8 is done, even
		// when a next page exists.
		if (select_bar != null) {
			select_bar.fresh();
			btn_left.setVisible(select_bar.hasPre());
			if (select_bar.hasNext() && !UserData.instance().isGameTeach(8)) {
				btn_right.setVisible(false);
			} else {
				btn_right.setVisible(select_bar.hasNext());
			}
		}
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (bMove) return;
		
		if( event.getSource() == btn_back ) {
			parent.sendMessage(16777218, 0, 0, null);
		}
		else if( event.getSource() == btn_rank ) {
			// The ranking layer opens only for a non-empty user name; otherwise a modal alert is
			// posted through the parent view.
			if (UserData.instance().getUserInfo().getUserName() != null &&
					UserData.instance().getUserInfo().getUserName().length() > 0) {
				addComponent(new RankLayer());
			} else {
				parent.postMessage(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(RaceActivity.getInstance())
						.setTitle("提示")
						.setCancelable(false)
						.setMessage("第一关通过后解锁")
						.setNegativeButton("确定", null)
						.show();
					}
				});

			}
		} 
		else if( event.getSource() == btn_left ) {
			select_bar.prePage();
		}
		else if( event.getSource() == btn_right ) {
			select_bar.nextPage();
		}
		else if( event.getSource() instanceof SelectCell ) {
			Debug.logd("RACE_SELECT", "选择关卡:" + event.getId());
			// Cell ids are 1-based: id 3 gives index 2 and unlocks only if index 1 has exactly 3
			// stars; for id 1 the check reads index -1.
			int index = event.getId() - 1;
			//根据前一关的星级判断是否解锁
			if (UserData.instance().getLevelStar(index - 1) != 3) {
				parent.postMessage(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(RaceActivity.getInstance())
						.setTitle("提示")
						.setCancelable(false)
						.setMessage("本关卡尚未解锁")
						.setNegativeButton("确定", null)
						.show();
					}
				});
			} else {
				LevelInfo levelInfo = GameConfig.instance().getLevelInfo(index);
				
				UserData userData = UserData.instance();
				boolean needCharge = true;
				// Weekly levels (type 5) never reach the charge state: each branch starts the game
				// and returns, or clears needCharge before showing the ticket tips.
				if (levelInfo.level_type == 5) {//周赛
					int count = userData.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
					if(UserData.instance().getLevelStar(index) > 0) {//已经闯关成功						
						if (count > 0) {
							// A replay spends one ticket, sets 3 stars and saves before switching;
							// needCharge is true only if level_id had no stars, becoming GameView
							// argument 1, else 0.
							count--;
							needCharge = userData.getLevelStar(levelInfo.level_id) <= 0;
							userData.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, count);
							userData.setLevelStar(levelInfo.level_id, 3);
							userData.save();
							UserData.instance().setCurrentLevel(levelInfo.level_id);
							RaceActivity.getInstance().changeGameState(new GameView(needCharge ? 1 : 0));
							return;
						} else {
							needCharge = false;
							// With no tickets left a tips layer appears; its callback re-syncs the
							// arrows and may add a story layer chosen by the event id.
							addComponent(new GoldTicketTips(new XActionListener() {
								
								@Override
								public void actionPerformed(XActionEvent event) {
									fresh(); // 更新一下buttons
									if(event != null) {
										StoryLayer storyLayer = UIHelper.payStoryTipsHelper(event.getId());
										if(storyLayer != null) {
											addComponent(storyLayer);
										}
									}
								}
							}));
						}
					} else { //未闯关成功
						// First attempt uses no ticket: stars are set to 3 and saved before
						// starting the game.
						needCharge = userData.getLevelStar(levelInfo.level_id) <= 0;
						userData.setLevelStar(levelInfo.level_id, 3);
						userData.save();
						UserData.instance().setCurrentLevel(levelInfo.level_id);
						RaceActivity.getInstance().changeGameState(new GameView(needCharge ? 1 : 0));
						return;
					}						
				}
				// Before tutorial 8 is done, an unlocked tap marks it done, saves, starts GameView
				// with no argument and clears needCharge so the charge state is not also pushed.
				if (!UserData.instance().isGameTeach(8)) {//游戏教学
					needCharge = false;
				    UserData.instance().setGameTeach(8);
		            UserData.instance().save();
		            RaceActivity.getInstance().changeGameState(new GameView());
				}
				// Ordinary levels record the current level id and push XGSCharge instead of
				// starting the game.
				if (needCharge) {
					//record current level id 
					UserData.instance().setCurrentLevel(levelInfo.level_id);
					//页面跳转
					getController().pushGameState(new XGSCharge(parent));
				}
			}
		}
		
		// Runs after every path that does not return early, including locked taps and page
		// buttons, so the arrows match the bar's page.
		fresh();
	}

	@Override
	public void cleanup() {
		select_bar = null;
		buttons = null;
		super.cleanup();
	}

	@Override
	public void cycle(float interval) {
		// Base components are cycled first, then the bar and the button group.
		super.cycle(interval);
		
		if( select_bar != null ) {
			select_bar.cycle(interval);
		}
		
		if( buttons != null ) {
			buttons.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only pointer id 0 is handled; others are returned unconsumed.
		if (event.getID() != 0) {//不响应第二触点
			return false;
		}
		
		// Touches are swallowed until the parent view reports loading complete.
		if (!parent.isCompleteLoaded())
        {
			return true;
        }
		
		// While the tutorial overlay exists it gets every touch and nothing beneath it does.
		if (teachLayer != null) {//教学中不响应
			teachLayer.handleEvent(event);
			return true;
		}
		
		if (super.handleEvent(event)) {
			return true;
		}
		
		// The button group reacts only once tutorial 8 is done.
		if (UserData.instance().isGameTeach(8) && buttons.handleEvent(event)) {
			return true;
		}
		
		// 0: 按下, 2: 移动, 1: 抬起
		if( event.getAction() == 0 ) {
			// A swipe starts only when the press lands in the rectangle XTool checks from 0, 74
			// with the screen width and 372.
			if (XTool.isPointInRect(event.getX(), event.getY(), 0, 74.0f, 
					screen.getWidth(), 372.0f)) {
				bMove = true;
				start_x = event.getX();
			}			
		}
		else if( event.getAction() == 2 ) {
			if( bMove ) {
				end_x = event.getX();
			}
		}
		else if( event.getAction() == 1 ) {
			if( bMove ) {
				end_x = event.getX();
				
				// Positive means a leftward drag: press at 500 and release at 420 gives 80, over
				// 40, so the next page opens.
				float add_x = start_x - end_x;
				
				bMove = false;
				
				// Drags of 40 or less fall through to the bar as an ordinary touch.
				if( Math.abs(add_x) > 40.0f ) {
					if( add_x > 0 ) {
						//next
						select_bar.nextPage();
					}
					else {
						//pre
						select_bar.prePage();
					}
					
					fresh();
					// After a page turn the bar does not receive this release.
					return false;
				}
			}
		}
		
		return select_bar.handleEvent(event);
	}

	@Override
	public void init() {
		super.init();
		
        XSprite layer = new XSprite(ResDefine.SelectView.SELECT_SELECT_BEIJING_BG);
		layer.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(layer);

		//选关界面
		select_bar = new SelectBar(this);
		select_bar.setPosY(16);
		addChild(select_bar);
		
		buttons = new XButtonGroup();
		
		//返回按钮
		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3,-3);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);

		btn_rank = XButton.createImgsButton(ResDefine.SelectView.SELECT_SHIJIEPAIHANG_BTN);
		// The rank button starts above the top edge and slides down to y -3 after the delay below.
		btn_rank.setPos(screen.getRight() - btn_rank.getWidth()-3,
				        -btn_rank.getHeight() );
		btn_rank.setActionListener(this);
		buttons.addButton(btn_rank);
		addChild(btn_rank);
		
		btn_left = XButton.createImgsButton(ResDefine.SelectView.SELECT_JIANTOU);
		btn_left.setPos(0, screen.getCenterY() - btn_left.getHeight()*0.5f);
		btn_left.setActionListener(this);
		buttons.addButton(btn_left);
		// Arrows start hidden; the delayed motion and fresh decide when they appear.
		btn_left.setVisible(false);
		addChild(btn_left);
		
		arrow_left = new XSprite(ResDefine.SelectView.SELECT_JIANTOU2);
		arrow_left.setAnchorPoint(0,0);
		arrow_left.setAlpha(0);
		btn_left.addChild(arrow_left);
		
		btn_right = XButton.createImgsButton(ResDefine.SelectView.SELECT_JIANTOU);
		// Scale -1 mirrors the shared arrow image for the right side, as it does for the overlay
		// sprite.
		btn_right.setScale(-1);
		btn_right.setPos(screen.getRight() - btn_right.getWidth(), 
				         screen.getCenterY() - btn_right.getHeight()*0.5f);
		btn_right.setActionListener(this);
		buttons.addButton(btn_right);
		btn_right.setVisible(false);
		addChild(btn_right);
		
		arrow_right = new XSprite(ResDefine.SelectView.SELECT_JIANTOU2);
		arrow_right.setScale(-1);
		arrow_right.setAlpha(0);
		arrow_right.setAnchorPoint(0, 0);
		btn_right.addChild(arrow_right);
		
		// One loop is a 0.6 wait plus two fade-in and fade-out pulses, 3.0 in all; the overlays
		// start at alpha 0, so they blink over the arrow buttons.
		XSequence seq1 = new XSequence(new XFiniteTimeMotion[]
		                               {
				                           new XDelayTime(0.6f),
				                           new XFadeTo(0.6f, 1),
				                           new XFadeTo(0.6f, 0),
				                           new XFadeTo(0.6f, 1),
				                           new XFadeTo(0.6f, 0)
		                               });
		
		XSequence seq2 = new XSequence(new XFiniteTimeMotion[]
		                               {
				                           new XDelayTime(0.6f),
				                           new XFadeTo(0.6f, 1),
				                           new XFadeTo(0.6f, 0),
				                           new XFadeTo(0.6f, 1),
				                           new XFadeTo(0.6f, 0)
		                               });
		
		XRepeatForever repeat_forever1 = new XRepeatForever(seq1);
		XRepeatForever repeat_forever2 = new XRepeatForever(seq2);
		
		arrow_left.runMotion(repeat_forever1);
		arrow_right.runMotion(repeat_forever2);

		XDelayTime delayTime = new XDelayTime(0.2f);
		
		// After 0.2 on the background, the rank button drops in, both arrows slide in from
		// off-screen, and the bar is started.
		delayTime.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				
		        XMoveTo moveto = new XMoveTo(0.1f, btn_rank.getPosX(), -3.0f);
		        btn_rank.runMotion(moveto);
		        // The target is read before setPosX moves the button off-screen, so the slide ends
		        // where init placed it.
		        XMoveTo moveInRight = new XMoveTo(0.1f, btn_right.getPosX(), btn_right.getPosY());
		        btn_right.setPosX(screen.getWidth());
		        // Hidden during the tutorial, matching fresh.
		        btn_right.setVisible(select_bar.hasNext() && UserData.instance().isGameTeach(8));
		        btn_right.runMotion(moveInRight);
		        XMoveTo moveInLeft = new XMoveTo(0.1f, btn_left.getPosX(), btn_left.getPosY());
		        btn_left.setPosX(-btn_left.getWidth());			        			        
		        btn_left.setVisible(select_bar.hasPre());
		        btn_left.runMotion(moveInLeft);
		        
		        select_bar.onStart();
		        fresh();
			}
		});
		layer.runMotion(delayTime);
		
		//设置闯关说明1
		if (UserData.instance().isGameTeach(8) == false) {

			// First visit: tip 20 is shown, and on close the first cell is framed by a
			// half-transparent SelectTeachLayer and pulses in scale between 1.05 and 1.
			addComponent(StoryLayer.create(GameSettings.instance().getStoryTips(20)
					, new XActionListener() {

						@Override
						public void actionPerformed(XActionEvent event) {
							SelectCell child = select_bar.getChildForTeach(0);
							teachLayer = new SelectTeachLayer(0, child);
							teachLayer.setAlpha(0.5f);
							addChild(teachLayer);
							
							XRepeatForever seq = new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.05f),
							                                                                                                   new XScaleTo(0.5f, 1f)));
							child.runMotion(seq);
						}
						
					}));
			SoundManager.instance().playSound("sound/voice_start.ogg");
		}
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {

	}

	@Override
	public void onBackPressed() {
		// Before tutorial 8 is done the back key is ignored; after, it acts like the back button.
		if (UserData.instance().isGameTeach(8)) {
			actionPerformed(new XActionEvent(btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}

}
