/*
 * Shows a popup after a race in game mode 5, offering ten times the race's gold through payment 7.
 * Create() decides whether to show it from the mode, the POP_GIFT_DELAY flag and the
 * first-gold-game teaching flag. Both payment outcomes end in the close branch. That branch pushes
 * a BeyondLayer, or a SummaryLayer when BeyondLayer.create returns null, onto getXGS() and then
 * removes this popup. The gold labels use result.gold as it was when init() ran.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GoldTimes10 extends ComponentBase implements XActionListener {
	XButtonGroup buttons = new XButtonGroup();

	XButton btn_close = null;
	XButton btn_time = null;
	
	private GameResult result = null;
	
	public GoldTimes10(GameResult r) {
		super();
		result = r;
		init();
	}

	public static GoldTimes10 Create(GameResult r) {
		if(r.gameMode == 5){
			// With POP_GIFT_DELAY set, the popup only appears once the FIRST_GOLD_GAME teaching
			// flag is set.
			if(!ConfigUtils.POP_GIFT_DELAY || UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME)){
				return new GoldTimes10(r);
			}
		}
		return null;
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if(event.getSource() == btn_time){
			Debug.logd("RACE_10TIMESGOLD", "btn_time");
			RaldadorPay.getInstance().pay(7, new RaldaDorPayCallback() {
				
				@Override
				public void onSuccess(int fee_index) {
					// addGold uses result.gold before it is multiplied, so the order matters.
					// Example: 50 gold adds 450 and sets result.gold to 500; swapping the two
					// lines would add 4500.
					UserData.instance().addGold(result.gold * 9);
					result.gold *= 10;
					actionPerformed(new XActionEvent(btn_close));
				}
				
				@Override
				public void onFaild(int fee_index) {
					actionPerformed(new XActionEvent(btn_close));
				}
			});
			
		}else if(event.getSource() == btn_close){
      		// Passes the same result, possibly now multiplied, to the next layer, so it shows the
      		// new gold total.
      		BeyondLayer b = BeyondLayer.create(result);
      		if(b == null)
      			getXGS().addComponent(new SummaryLayer(result));
      		else
      			getXGS().addComponent(b);
      		// Removed only after the next layer is added.
      		this.removeFromParent();
        }
	}

	@Override
	public void cycle(float a5dt) {
		super.cycle(a5dt);
		if (buttons != null)
			buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (super.handleEvent(event))
			return true;
		if (buttons != null) {
			if (buttons.handleEvent(event))
				return true;
		}

		return true;
	}

	@Override
	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect mask = new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		this.addChild(mask);
		mask.setAlpha(0.75f);
		// 界面背景
		XSprite bg = new XSprite(ResDefine.GiftPackage.HJS_BG);
		bg.setPos(cx, cy+30);
		this.addChild(bg);
		
		XSprite lady = new XSprite(ResDefine.StoryView.ROLE_2);
		lady.setAnchorPoint(0, 1);
		lady.setPos(-bg.getWidth()*0.5f-50, bg.getHeight()*0.5f-13);
		bg.addChild(lady);

		// 创建按钮
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(
				bg.getWidth() * 0.5f - this.btn_close.getWidth() * 1.8f-5,
				-bg.getHeight() * 0.5f + this.btn_close.getHeight()-2);
		btn_close.setTouchRangeScale(2.5f);
		this.buttons.addButton(this.btn_close);
		bg.addChild(this.btn_close);

		
		String fanbei=ResDefine.GiftPackage.HJS_FANBEI;
        // With SWINDLE_CUSTOMER set, the button uses HJS_FANBEI2 and the price text sprite is left
        // out.
        if(ConfigUtils.SWINDLE_CUSTOMER){
            fanbei = ResDefine.GiftPackage.HJS_FANBEI2;
        }
        else{
		XSprite jiage=new XSprite(ResDefine.GiftPackage.HJS_JIAGE_TEXT);
		jiage.setPos(200, 72);
		bg.addChild(jiage);
}
		// 创建按钮
		btn_time = XButton.createImgsButton(fanbei);
		btn_time.setPos(-22, bg.getHeight() * 0.5f - btn_time.getHeight()-8);
		btn_time.setActionListener(this);
		this.buttons.addButton(btn_time);
		bg.addChild(btn_time);
		
		int num_height=11;
		// The two labels show result.gold and ten times it, as read now; they are not updated
		// after a payment.
		XLabelAtlas gold=new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, result.gold+"", num_height);
		gold.setAnchorPoint(0.5f, 1);
		gold.setPos(106, -30);
		bg.addChild(gold);
		XLabelAtlas gold2=new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, result.gold*10+"", num_height);
		gold2.setAnchorPoint(0.5f, 1);
		gold2.setPos(158, gold2.getHeight());
		bg.addChild(gold2);
		
		buttons.setEnableOnAllButtons(false);
		bg.setScale(0.0f);

		// Grows to 1.1 over 0.2 and settles back to 1.0 over 0.1 for a small overshoot; the
		// buttons are enabled only when the whole sequence ends.
		XSequence a5seq = new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1.0f));
		a5seq.setDelegate(new XMotionDelegate() {

			public void onMotionFinish(XMotion sender, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(a5seq);
	}
}
