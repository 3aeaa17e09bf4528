/*
 * Runs the daily login reward screen as a modal layer. init dims the screen and slides in a panel
 * of seven DailyItemCell tiles built from one of two award lists, marking days before
 * UserData.getDays() as collected and that day as collectable. Pressing btn_get gives that day's
 * award, shows a CongratulationDialog, advances the stored day count and starts a two-second delay
 * toward closeDaily. closeDaily shrinks the dialog, slides the panel off to the right, removes the
 * layer and calls the listener with a null event, while i_motion blocks input during that exit.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

public class DailyLoginLayer extends ComponentBase implements XActionListener{
	
	XButton btn_get = null;
	XButton btn_close = null;
	
	DailyItemCell[] daily_items = null;
	
	XSprite bg = null;
	
	XActionListener listener = null;
	
	CongratulationDialog congr_d = null;
	
	
	/**
	 * Count of running close animations; while it is nonzero, actionPerformed ignores clicks and
	 * closeDaily returns at once.
	 */
	int i_motion = 0;
	
	public DailyLoginLayer(XActionListener listener){
		this.listener = listener;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {

		if(i_motion > 0){
			return;
		}
		
		if(e.getSource() == btn_close){
			Debug.logd("RACE_DAILY", "btn_close");
			
			closeDaily();
		}
		else if(e.getSource() == btn_get){
			Debug.logd("RACE_DAILY", "btn_get");
			
			// getDays() is read before addDays, so all three lookups hit the same cell: with
			// getDays() at 2, cell 2 pays out and is marked collected, and then the count becomes
			// 3.
			daily_items[UserData.instance().getDays()].getAward().giveItToPlayer();
			
			
			SoundManager.instance().playSound("sound/jiangli.ogg");

			congr_d = new CongratulationDialog(daily_items[UserData.instance().getDays()].getAward());
			bg.addChild(congr_d);
			
			daily_items[UserData.instance().getDays()].changeState();
			
			UserData.instance().addDays();
			UserData.instance().setDailyLastTime();
			// btn_close spans the whole screen and only becomes visible once the award has been
			// taken.
			btn_close.setVisible(true);
			
			// The two-second delay run on ends calls closeDaily, so the screen closes by itself
			// without a further tap.
			XNode ends = new XNode();
			ends.init();
			XDelayTime dt = new XDelayTime(2);
						
			dt.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode obj) {
					closeDaily();
				}
			});
						
					
			ends.runMotion(dt);

		}
	}
	
	public void closeDaily(){
		if(i_motion != 0){
			return;
		}
		i_motion++;
		
		// The exit runs in order: the dialog grows to 1.2 and shrinks to 0, then bg moves 100 px
		// left of centre and slides to x = screen width + half its width, just past the right
		// edge.
		XScaleTo go = new XScaleTo(0.1f, 1.2f);
		
		XScaleTo back = new XScaleTo(0.3f, 0);
		
		XSequence seq = new XSequence(go, back);
		seq.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode obj) {
				XMoveTo to = new XMoveTo(0.2f,
						ScreenManager.sharedScreenManager().getCenterX() - 100,
						ScreenManager.sharedScreenManager().getCenterY());
				XMoveTo to2 = new XMoveTo(
						0.2f,
						ScreenManager.sharedScreenManager().getWidth()
						+ bg.getWidth() * 0.5f,
								ScreenManager.sharedScreenManager().getCenterY());
				
				XSequence seq = new XSequence(to, to2);
				
				seq.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode obj) {
						// Decremented before removal and before the listener call, so the counter
						// is back to 0 when the owner reacts.
						i_motion--;
						DailyLoginLayer.this.removeFromParent();
						if(listener != null){
							
							listener.actionPerformed(null);
						}
					}
				});
				
				bg.runMotion(seq);
				
				
				
				
				
			}
		});
		congr_d.runMotion(seq);
		
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);

		if (btn_get != null) {
			btn_get.cycle();
		}
		if (btn_close != null) {
			btn_close.cycle();
		}
		

	}
	
	// modal layer: every event is consumed
	public boolean handleEvent(XMotionEvent event){
		// Secondary pointers are swallowed; pointer 0 goes to the children first, then to
		// btn_close, then to btn_get.
		if (event.getID() != 0){
			return true;
		}else if (super.handleEvent(event)){
			return true;
		}
		
		if (btn_close != null && btn_close.handleEvent(event)){
			   return true;
		}
		
		if (btn_get != null &&btn_get.handleEvent(event)){
			return true;
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect rect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.DailyView.DAILY_BJ);
		// bg starts with its centre half its width left of x 0, fully off screen, ready for the
		// slide-in below.
		bg.setPos(-bg.getWidth() * 0.5f, centerY);
		this.addChild(bg);
		
		
		btn_get = XButton.createImgsButton(ResDefine.DailyView.DAILY_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f, 
				bg.getHeight() * 0.5f - btn_get.getHeight()-2);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		
		daily_items = new DailyItemCell[7];
		
		boolean[] b_getted = new boolean[7];
		boolean[] b_getting = new boolean[7];
		
		Debug.logd("RACE_DAILY", "getDays "+UserData.instance().getDays());
		
		// With getDays() at 2, days 0 and 1 are collected, day 2 is collectable and days 3 to 6
		// are neither.
		for(int i = 0; i < 7; i++){
			if(i < UserData.instance().getDays()){
				b_getted[i] = true;
				b_getting[i] = false;
			}
			if(i ==UserData.instance().getDays()){
				b_getted[i] = false;
				b_getting[i] = true;
			}
			if(i > UserData.instance().getDays()){
				b_getted[i] = false;
				b_getting[i] = false;
				
			}		
		}
		
		
		XDReader day_awards = null;
		
		
		if(UserData.instance().isFirst7Days()){
			day_awards = XDReader.create(ResDefine.DailyView.DAILY_AWARD_LIST1);
		}
		else{
			day_awards = XDReader.create(ResDefine.DailyView.DAILY_AWARD_LIST2);

		}
		
		// Bounded by both the seven cells and the record count; AwardInfo.create is called once
		// per cell, in list order.
		for(int i = 0; i < daily_items.length && i < day_awards.getRecordCount(); i++){
			AwardInfo award = AwardInfo.create(day_awards);
			daily_items[i] = new DailyItemCell(i, b_getted[i], b_getting[i], award);
		
			// Cells 0 to 3 form the first row and cells 4 to 6 the second: i % 4 picks the column
			// and i / 4 the row. Each column step is the cell width minus 10, and the second row
			// is shifted 20 px right.
			daily_items[i].setPos((daily_items[i].getWidth() - 10) * (i % 4) - daily_items[i].getWidth()*1.5f+ (i/4) * 20 + 18,
					(daily_items[i].getHeight()-15) * (i/4) - daily_items[i].getHeight()*0.4f );
			// Day 6 is placed right after day 5, the two edges overlapping by 10 px; during the
			// first seven days it is also offset 4 px in y from day 5.
			if(i == 6){
				if(UserData.instance().isFirst7Days()){
				daily_items[i].setPos(daily_items[i-1].getPosX() + daily_items[i-1].getWidth()*0.5f + daily_items[i].getWidth()*0.5f - 10,
						daily_items[i-1].getPosY() + 4);
				}
				else{
					daily_items[i].setPosX(
						daily_items[i-1].getPosX() + daily_items[i-1].getWidth()*0.5f + daily_items[i].getWidth()*0.5f - 10);
				}
			}
			bg.addChild(daily_items[i]);
					
		}
		day_awards.close();
		
		// Slides the panel 100 px past the centre and back; btn_get's touch range is set up only
		// after the panel has stopped.
		XMoveTo to = new XMoveTo(
				0.2f,
				centerX + 100,
				centerY);
		XMoveTo back = new XMoveTo(0.2f,
				centerX,
				centerY);
		XSequence seq = new XSequence(to, back);
		
		seq.setDelegate(new XMotionDelegate() {

			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode obj) {
				btn_get.setUpTouchRage();
			}
		});
		bg.runMotion(seq);
		
		btn_close = XButton.createNoImgButton(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight());
		btn_close.setActionListener(this);
		this.addChild(btn_close);
		btn_close.setVisible(false);
		
	}
	
	
	

}
