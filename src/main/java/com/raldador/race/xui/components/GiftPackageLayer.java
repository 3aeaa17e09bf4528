/*
 * Base gift-package popup that loads its rewards from a data file at construction and turns button
 * commands into rewards or payment requests. actionPerformed dispatches on the event id. Paid
 * options go through RaldadorPay with this object as the callback, and onSuccess either re-enters
 * actionPerformed or grants award_list and shows a StoryLayer directly. Subclasses build the
 * buttons and give them the command constants. The listener set through setXActionListener is
 * handed to the layer that follows, and on_summary decides what close shows.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * 礼包条
 * 
 */ 
public class GiftPackageLayer extends ComponentBase implements XActionListener,RaldaDorPayCallback {
	XSprite bg = null;
	ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();
	protected XActionListener listener = null;
	// 按钮命令
	protected final int BTN_SERVICE = 5;
	protected final int BTN_GET_TYPE1 = 1;
	protected final int BTN_CLOSE = 2;
	protected final int BTN_GET_TYPE2 = 3;
	protected final int BTN_GET_TYPE29 = 4;
	
	protected int car_id = 0;
	protected int fee_index = -1;
	
    /**
     * Defaults to ConfigUtils.POP_ONCE_ONLY. When false, close opens a BuyGoldLayer; when true,
     * close only notifies listener with a null event.
     */
    boolean on_summary = ConfigUtils.POP_ONCE_ONLY;
	public GiftPackageLayer(String fileName, int carid) {
		// Adds one AwardInfo per record, in file order. A null reader leaves award_list empty, so
		// later grants give only the car.
		XDReader xdR = XDReader.create(fileName);
		if (null != xdR) {
			for (int i = 0; i < xdR.getRecordCount(); i++) {
				AwardInfo tai = AwardInfo.giftCreate(xdR);
				award_list.add(tai);
			}
			xdR.close();
		}
		car_id = carid;
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		if(e.getId() == BTN_SERVICE){
			Debug.logd("RACE_GIFT","btn_service");
			SetupLayer setup = new SetupLayer(1);
			getXGS().addComponent(setup);
		}else if(e.getId() == BTN_GET_TYPE1){
			Debug.logd("RACE_GIFT","btn_get_type1");	
			RaldadorPay.getInstance().pay(8, this);
		}else if(e.getId() == BTN_GET_TYPE2){
			// Tries to spend 345000 gold. On success it unlocks car_id, grants the awards and
			// shows the story tip for car_id + 9.
			if (UserData.instance().addGold(-345000)) {
				giveCar2User();
				giveToUser();
				Debug.logToServer("carBox(1," + car_id + ")");
			} else {
				if (ConfigUtils.MM_OFFICAL){
					// When the reminder reports an id above 0, the same command runs again, so the
					// gold deduction is attempted again.
					RemindBuyGoldLayer rbgl = new RemindBuyGoldLayer(new XActionListener() {
						@Override
						public void actionPerformed(XActionEvent arg0) {
							if (arg0 != null && arg0.getId() > 0) {
								GiftPackageLayer.this.actionPerformed(new XActionEvent(BTN_GET_TYPE2));
							}
						}
					}, -1);
					rbgl.isShowBuyGold(false);
					getXGS().addComponent(rbgl);
					return;
				}else{
					RaldadorPay.getInstance().pay(3, this);
				}
				
			}
		}else if(e.getId() == BTN_GET_TYPE29){
			Debug.logd("RACE_GIFT","btn_get_type29");	
			RaldadorPay.getInstance().pay(6, this);
		}else if(e.getId() == BTN_CLOSE){
			close();
		}
	}
	
	protected void close(){
		if (!on_summary) {
            BuyGoldLayer bg = new BuyGoldLayer(listener);
            getXGS().addComponent(bg);
        } else {
            if (listener != null) {
                listener.actionPerformed(null);
            }
        }
		removeFromParent();
	}
	
	protected void giveCar2User() {
		UserData.instance().unlockCar(car_id);
		UserData.instance().save();
	}
	
	protected void giveItem2User(){
		if(award_list != null){
			for(AwardInfo awi:award_list){
				awi.giveItToPlayer();
			}
		}
	}
	
	protected void giveToUser(){
		giveItem2User();
		// The tip index is car_id + 9, for example 18 for the car 9 gift.
		StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(car_id + 9), listener);
		getXGS().addComponent(sl); 
		removeFromParent();
	}
	
	public void hidePopupBuyGoldOnClose(boolean on_summary){
		this.on_summary = on_summary;
	}
	public void setXActionListener(XActionListener listener){
		this.listener = listener;
	}
	@Override
	public void onFaild(int payId) {
		// 金币购买失败不再重试，否则一直失败时会无限重复购买
		if(payId == 4){
			actionPerformed(new XActionEvent(BTN_GET_TYPE1));
		}
	}
	/**
	 * Pay ids 3 and 4 route back through actionPerformed: 3 goes to the gold branch and 4 to pay
	 * id 8. Ids 6 and 8 grant the awards and use the pay id as the story tip index.
	 */
	@Override
	public void onSuccess(int payId) {
		if(payId == 3){
			actionPerformed(new XActionEvent(BTN_GET_TYPE2));
		}else if(payId == 4){
			actionPerformed(new XActionEvent(BTN_GET_TYPE1));
		}else if(payId == 6){
			giveItem2User();
			StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(payId), listener);
			getXGS().addComponent(sl); 
			removeFromParent();
		}else if(payId == 8){
			giveItem2User();
			StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(payId), listener);
			getXGS().addComponent(sl); 
			removeFromParent();
		}
	}
}
