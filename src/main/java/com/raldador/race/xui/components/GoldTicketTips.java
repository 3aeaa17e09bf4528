/*
 * Shows a modal tip for when gold-mode tickets run out. It has a live countdown to the next ticket
 * refresh, a close button and a buy button. The countdown is the stored gold-mode time minus the
 * current time, recomputed every frame in cycle() and formatted by getTime(). The buy button
 * starts payment 5, and both of its callbacks record fee_index and then run the close path. So the
 * listener always gets one XActionEvent carrying fee_index, which stays -1 if the popup was closed
 * without paying.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GoldTicketTips extends ComponentBase implements XActionListener{
	XNode		bg				= null;
	XButtonGroup	buttons			= new XButtonGroup();
	XButton			btn_close		= null;
	XButton			btn_get			= null;
	
	/**
	 * Milliseconds until the gold-mode ticket refresh, kept here for getTime() to format.
	 */
	private long time = 0;
	XLabelAtlas label_time			= null;
	
	XActionListener listener = null;
	
	/**
	 * Stays -1 unless a payment callback sets it; the listener receives this value when the popup
	 * closes.
	 */
	int fee_index = -1;
	
	public GoldTicketTips(XActionListener listener)
	{
		super();
		
		this.listener = listener;
		init();
	}
	@Override
	public void actionPerformed(XActionEvent a5event) {
		if(a5event.getSource() == btn_close)
		{	
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_close");
			
			if(listener != null)
			{
				// The event wraps fee_index, not a button, so the listener can tell a close
				// without payment (-1) from a payment result.
				listener.actionPerformed(new XActionEvent(fee_index));
			}
			
			this.removeFromParent();
			
		}
		else if(a5event.getSource() == btn_get)
		{
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_get");
			
			
			//购买门票
			RaldadorPay.getInstance().pay(5, new RaldaDorPayCallback() {
				

				@Override
				public void onSuccess(int fee_index) {
						
					GoldTicketTips.this.fee_index = fee_index;
					actionPerformed(new XActionEvent(btn_close));
				}

				@Override
				public void onFaild(int fee_index) {
						
					GoldTicketTips.this.fee_index = fee_index;
					actionPerformed(new XActionEvent(btn_close));
				}
			});
		}
	}

	@Override
	public void init() {
		super.init();
		
		// The ticket refresh runs before the remaining time is read, so the first countdown uses
		// the current refresh time.
		UIHelper.freshGoldModeTicket();
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
		
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		this.addChild(mask);
		mask.setAlpha(0.75f);
		
		bg = new XNode();
		bg.init();
		bg.setPos(cx, cy);
		// The XNode has no image, so its size is set here to 382x208; the close button and text
		// are placed from this size.
		bg.setContentSize(382, 208);
		this.addChild(bg);
		
		XSprite sharp1 = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		sharp1.setPos(-sharp1.getWidth()*0.5f, 0);
		bg.addChild(sharp1);
		
		XSprite sharp2 = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		// A scale of -1 mirrors the second copy of the same image, so the two halves make a
		// symmetric frame around x = 0.
		sharp2.setScaleX(-1);
		sharp2.setPos(sharp2.getWidth()*0.5f, 0);
		bg.addChild(sharp2);
		
		//关闭按钮
		this.btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		this.btn_close.setActionListener(this);
		this.buttons.addButton(this.btn_close);
		this.btn_close.setPos(bg.getWidth()*0.5f - this.btn_close.getWidth()*1.5f, -bg.getHeight()*0.5f+this.btn_close.getHeight()*0.5f - 2);
		this.btn_close.setTouchRangeScale(1.6f);
		bg.addChild(this.btn_close);
		
		XSprite xs_info = new XSprite(ResDefine.SelectView.SELECT_MENPIAOBUZU_TEXT);
		xs_info.setAnchorPoint(0.5f, 1);
		xs_info.setPos(0, -xs_info.getHeight()+4);
		bg.addChild(xs_info);
		
		XSprite xs_time = new XSprite(ResDefine.SelectView.SELECT_SHUAXINSHIJIAN_TEXT);
		xs_time.setAnchorPoint(0, 0.5f);
		xs_time.setPos(-bg.getWidth()*0.5f + 44, xs_info.getPosY() + xs_time.getHeight());
		bg.addChild(xs_time);
		
		Debug.logd("GOLD_TICKET_TIPS", "time_init = "+ getTime());
		label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
		label_time.setScale(0.85f);
		label_time.setAnchorPoint(0, 0.5f);
		label_time.setPos(xs_time.getPosX() + xs_time.getWidth() + 13, xs_time.getPosY());
		bg.addChild(label_time);
		
		
		
		String buyimage = ResDefine.SelectView.SELECT_HUOQUMENPIAO_BTN;

        // With SWINDLE_CUSTOMER set, a different button image is used and the price label sprite
        // is not added; otherwise the label goes onto sharp1.
        if(ConfigUtils.SWINDLE_CUSTOMER){//外部渠道使用另一张门票按钮图片
            buyimage = ResDefine.SelectView.SELECT_HUOQUMENPIAO0_BTN;
        }
        else{
        //2元价格标签
		XSprite lian = new XSprite(ResDefine.SelectView.SELECT_2YUAN);
		lian.setAnchorPoint(0.0f, 0.0f);
		lian.setPos(-sharp1.getWidth()*0.5f+12,  -sharp1.getHeight()*0.5f+lian.getHeight()*0.5f+4);
		sharp1.addChild(lian);
        }


		this.btn_get = XButton.createImgsButton(buyimage);
		this.btn_get.setActionListener(this);
		this.buttons.addButton(this.btn_get);
		this.btn_get.setPos(-this.btn_get.getWidth()*0.5f, bg.getHeight()*0.5f - this.btn_get.getHeight()-1);
		bg.addChild(this.btn_get);
		
	}
	
	public void cycle(float a5dt)
	{
		super.cycle(a5dt);
		// The time is recomputed from the clock each frame, not counted down by a5dt; once it
		// reaches zero the ticket refresh is called.
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
		if(time <= 0)
			UIHelper.freshGoldModeTicket();
		
		Debug.logd("GOLD_TICKET_TIPS", "time(>0) = "+ getTime());
		
		label_time.setString(getTime());
	}
	
	public String getTime(){
		
		Debug.logd("GOLD_TICKET_TIPS", "time = "+ time);
		// Each field is taken from the total after removing the larger units. Example: 3,725,000
		// ms gives hours 1, mins 62 - 60 = 2, secs 3725 - 120 - 3600 = 5, so "01:02:05".
		int hours = (int) (time /(3600*1000));
		int mins = (int) ((time/(60*1000)- hours * 60));
		int secs = (int) (time / 1000 - (mins * 60) - hours * 3600);
		
		return String.format("%02d:%02d:%02d", hours, mins, secs);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if(super.handleEvent(event)) return true;
		if(buttons != null)
		{
			if(buttons.handleEvent(event)) return true;
		}
		
		// Returns true even when no button took the event, so the tip blocks touches below it.
		return true;
	}
}
