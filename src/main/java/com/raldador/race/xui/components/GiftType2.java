/*
 * Shows a full-screen popup offering an A-grade car in exchange for gold, with the car chosen by
 * create() rather than by the caller. create() reads the last offered car id from UserData, moves
 * it past every unlocked car, saves the result back and builds the layer for that id. If no
 * A-grade car is left to offer, it returns null. init() lays out a dimmed mask, the background and
 * three buttons on the background. The buttons stay disabled until the background's scale-in
 * finishes. Button commands go to the inherited actionPerformed through setActionListener(this).
 */
package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GiftType2 extends GiftPackageLayer{

	XButtonGroup buttons = new XButtonGroup();
	XButton btn_service			= null;
	XButton	btn_get				= null;
	XButton	btn_close			= null;
	
	XAnimationSprite am_get		= null;
	private boolean b_test = false;
	
	public GiftType2(int carid)
	{
		super(null, carid);
		init();
	}
	
	@Override
	public void init() 
	{
		super.init();
		float center_x = ScreenManager.sharedScreenManager().getCenterX();
		float center_y = ScreenManager.sharedScreenManager().getCenterY();

		// 背景
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
		addChild(mask);
		mask.setAlpha(0.75f);

		// bg is not declared here, so this assigns the inherited field; all buttons are children
		// of it, so their positions are offsets from its centre.
		bg = new XSprite(ResDefine.GiftPackage.GIFT_BG);
		bg.setPos(center_x, center_y);
		addChild(bg);
		// 客服按钮
		btn_service = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_KEFU_BTN);
		btn_service.setPos(-bg.getWidth() * 0.5f + 41, -bg.getHeight() * 0.5f + 35);
		btn_service.setCommand(BTN_SERVICE);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		bg.addChild(btn_service);

		// 关闭按钮
		btn_close = XButton.createNoImgButton(607 - (int) (bg.getWidth() * 0.5f), (int) (-bg.getHeight() * 0.5f + 46), 82, 56);
		btn_close.setActionListener(this);
		btn_close.setCommand(BTN_CLOSE);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		// 购买按钮: 用金币换A级车
		btn_get = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI2_BTN);
		btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 20, bg.getHeight() * 0.5f - btn_get.getHeight() - 5);
		btn_get.setCommand(BTN_GET_TYPE2);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		bg.addChild(btn_get);

		am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[]{ResDefine.GiftPackage.GIFT_HUOQU});
		am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
		btn_get.addChild(am_get);
		am_get.getAnimationElement().startAnimation(0, true);

		// Buttons stay disabled while bg grows from scale 0 to 1 over 0.3, so nothing can be
		// tapped mid-animation; the delegate enables them when the motion finishes.
		buttons.setEnableOnAllButtons(false);
		bg.setScale(0.0f);
		XScaleTo scale_to = new XScaleTo(0.3f, 1.0f);
		scale_to.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(scale_to);
	}
	
	public static GiftType2 create()
	{
		//此礼包跟一般礼包不一样,会根据当前车编号依次弹出
		GameConfig config = GameConfig.instance();
		UserData data = UserData.instance();
		// The stored value is the car offered last time, so +1 starts from the next one; a result
		// of 1 is bumped to 2.
		int car_id = data.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR) + 1;
		car_id = car_id == 1 ? car_id+1 : car_id;
		int car_id_limit = -1;
		int car_id_max = -1;
		// One pass does two things: it raises car_id to the highest unlocked car id, and it finds
		// the smallest and largest ids of grade-2 cars.
		for(CarInfo i : config.carTypes){
			if(data.isCarUnlocked(i.id)){
				car_id = Math.max(car_id, i.id) ;
			}
			//查找A级车的最小和最大id
			if(config.getCarInfo(i.id).getCarGrade() == 2){
				if(car_id_limit < 0){
					car_id_limit = i.id;
				}
				else
					car_id_limit = Math.min(car_id_limit, i.id);
				car_id_max = Math.max(i.id, car_id_max);
			}
		}
		// Skips over cars the user already owns, up to car_id_max. Example: stored 0 gives 2,
		// highest unlocked car 3 gives 3, grade-2 ids 5 to 8; the loop moves past unlocked 3 and
		// stops at 4.
		while(data.isCarUnlocked(car_id) && car_id <= car_id_max){
			car_id++;
		}
		// Returns null when every candidate up to the last grade-2 id is unlocked, and also when
		// no grade-2 car exists, because car_id_max is then -1.
		if(car_id > car_id_max){
			return null;
		}
		if(car_id < car_id_limit)	//上一次购买的车编号还没有数据是A级车，则，弹出此礼包可以换上一台A级车
			car_id = car_id_limit -1;

		Debug.logd("RACE_GIFTTYPE2", "car_id:"+car_id+" max:"+car_id_max);
		
		// Stores the chosen id so the next create() starts after it.
		data.setCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR, car_id);
		data.save();
		Debug.logd("race_gifttype2", "car_id "+car_id);
		
		return new GiftType2(car_id);
	}
	
	public static GiftType2 createTest(int carid)
	{
		return null;
	}
	
	public void cycle(float a5dt)
	{
		super.cycle(a5dt);
		if(buttons != null)	buttons.cycle();
		if(am_get != null) am_get.cycle(a5dt);
	}
	
	public boolean handleEvent(XMotionEvent event)
	{
		if(super.handleEvent(event)) return true;
		if(buttons != null)
		{
			if(buttons.handleEvent(event)) return true;
		}
		
		// Returns true even when no button took the event, so touches never reach layers under
		// this popup.
		return true;
	}

	
}
