/*
 * Shows a popup for the last car in GameConfig.carTypes, with a buy button and a close button that
 * shows up only after an intro animation. create() returns null once UIHelper.currentBestCarId()
 * reaches that last index. Timing runs in a fixed order. bg scales in over 0.3, which enables the
 * buttons and plays am_flash animation 1 once. When that animation finishes, a delegate loops
 * am_flash animation 2, starts am_flash2, and makes btn_close visible. actionPerformed handles the
 * close command itself and passes every other command to GiftPackageLayer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/*
 * 自定义类型礼包
 */
public class GiftType29 extends GiftPackageLayer{

	XButtonGroup buttons = new XButtonGroup();
	XButton		btn_get				= null;
	XButton		btn_close			= null;
	
	XAnimationSprite am_get		= null;
	XAnimationSprite am_flash	= null;
	XAnimationSprite am_flash2	= null;
	
	/**
	 * Declared here, so init() and its callbacks use this class's own bg, not the inherited one.
	 */
	XSprite bg = null;
	public GiftType29()
	{	
		// Passes the index of the last entry in carTypes as the car id, the same bound that
		// create() checks.
		super("", GameConfig.instance().carTypes.size() - 1);	
		init();
	}
	
	@Override
	public void init() 
	{
		super.init();
		
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		this.addChild(mask);
		mask.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.GiftPackage.GIFT_29_BG2);
		bg.setPos(cx, cy);
		this.addChild(bg);
		
		this.btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		this.btn_close.setPos(bg.getWidth()*0.5f-this.btn_close.getWidth()*0.5f-87, - bg.getHeight()*0.5f+this.btn_close.getHeight()*0.5f + 43);
		this.btn_close.setTouchRangeScale(2.5f);
		// Hidden until the am_flash delegate shows it, so the popup cannot be closed during the
		// intro animation; setTouchRangeScale(2.5f) enlarges its touch area.
		this.btn_close.setVisible(false);
		this.btn_close.setActionListener(this);
		this.btn_close.setCommand(2);
		this.buttons.addButton(this.btn_close);
		bg.addChild(this.btn_close);
		
		this.am_flash = new XAnimationSprite(ResDefine.GiftPackage.AM_LIBAODONGTAI, new String[]{ResDefine.GiftPackage.GIFT_29DONGHUA,ResDefine.GiftPackage.GIFT_29DONGHUA2});
		this.am_flash.setPos(8, 36);
		bg.addChild(this.am_flash);	
		
		this.am_flash2 = new XAnimationSprite(ResDefine.GiftPackage.AM_LIBAODONGTAI2, new String[]{ResDefine.GiftPackage.GIFT_29DONGHUA3,ResDefine.GiftPackage.GIFT_29DONGHUA4});
		this.am_flash2.setPos(140, this.am_flash.getPosY() - 4);
		bg.addChild(this.am_flash2);	
		
		// The delegate fires when an am_flash animation finishes. The first is animation 1, which
		// starts non-looping after the scale-in; the follow-up animations loop.
		this.am_flash.getAnimationElement().setDelegate(new AnimationDelegate() {
			public void onAnimationFinish(AnimationElement sender) {
				am_flash.getAnimationElement().startAnimation(2, true);
				am_flash2.getAnimationElement().startAnimation(0, true);
				btn_close.setVisible(true);
			}
		});
		
		XSprite bg2 = new XSprite(ResDefine.GiftPackage.GIFT_29_BG1);
		// Anchor (0.5, 1) puts bg2's bottom edge at y = bg.getHeight()*0.5f, the bottom of bg.
		bg2.setAnchorPoint(0.5f, 1);
		bg2.setPos(0, bg.getHeight()*0.5f);
		bg.addChild(bg2);					
		
		// ConfigUtils.CT_OFFICAL picks which image fills the coin slot.
		String img_coin=ConfigUtils.CT_OFFICAL? "image/gift_package/gift_20_bg.png" : "image/gift_package/gift_29_bg3.png";
		XSprite coin = new XSprite(img_coin);
		coin.setPos(coin.getWidth()/2-20, -45);
		bg2.addChild(coin);
		
		String buyimage = ResDefine.GiftPackage.GIFT_GOUMAI_BTN;
        // ConfigUtils.SWINDLE_CUSTOMER swaps the buy button image; the command and the placement
        // stay the same.
        if(ConfigUtils.SWINDLE_CUSTOMER){//外部渠道使用另一张购买按钮图片
            buyimage = ResDefine.GiftPackage.GIFT_GOUMAI1_BTN;
        }
		this.btn_get = XButton.createImgsButton(buyimage);
		this.btn_get.setPos(bg.getWidth()*0.5f - this.btn_get.getWidth() - 56, bg.getHeight()*0.5f - this.btn_get.getHeight() - 12);
		
		this.btn_get.setCommand(4);
		this.btn_get.setActionListener(this);
		this.buttons.addButton(this.btn_get);
		bg.addChild(this.btn_get);
		
		this.am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[]{ResDefine.GiftPackage.GIFT_HUOQU});
		this.am_get.setPos(this.btn_get.getWidth()*0.5f+2, this.btn_get.getHeight()-10);
		this.btn_get.addChild(this.am_get);
		this.am_get.getAnimationElement().startAnimation(0, true);
		
		// All buttons, including btn_close, stay disabled until the scale-in ends.
		this.buttons.setEnableOnAllButtons(false);
		bg.setScale(0.0f);
		
		XFiniteTimeMotion scaleto = new XScaleTo(0.3f, 1.0f);
		scaleto.setDelegate(new XMotionDelegate() {
			
			public void onMotionFinish(XMotion sender, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
				am_flash.getAnimationElement().startAnimation(1, false);
				
					
			}
		});
		bg.runMotion(scaleto);
		
	}
	public static GiftType29 create()
	{
		//如果用户购买了最佳车，则不再弹出该礼包
		int car = UIHelper.currentBestCarId();
		// Indices run from 0 to size-1, so once the best car is the last one, null is returned and
		// no popup is shown.
		if(car < GameConfig.instance().carTypes.size() - 1)
			return new GiftType29();
		return null;
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		// Id 2 is the number given to btn_close as its command. The buttons are disabled before
		// the listener call and the removal, so further taps are not handled during teardown. The
		// listener gets a null event.
		if (event.getId() == 2) {
			buttons.setEnableOnAllButtons(false);
			if (listener != null)
				listener.actionPerformed(null);
			removeFromParent();
		} else
			super.actionPerformed(event);
	}
	
	public void cycle(float a5dt)
	{
		super.cycle(a5dt);
		if(buttons != null)	buttons.cycle();
		if(am_get != null) am_get.cycle(a5dt);
		// Both flash sprites need a cycle call each frame to advance, and the delegate chain
		// depends on that.
		if(am_flash != null)am_flash.cycle(a5dt); 
		if(am_flash2 != null)am_flash2.cycle(a5dt);
	}
	
	
	public boolean handleEvent(XMotionEvent event)
	{
		if(super.handleEvent(event)) return true;
		if(buttons != null)
		{
			if(buttons.handleEvent(event)) return true;
		}
		
		// Returns true even if no button used the event, so the popup blocks input to whatever
		// lies beneath it.
		return true;
		
	}

	
}
