package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

/**
 * Gift layer whose car id is picked by create() from the stored A-grade gift counter and the cars
 * already unlocked.
 */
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
	
		
	}
	
	/**
	 * Returns null when every car up to the highest grade-2 id is already unlocked. It persists
	 * the chosen id before building the layer, so each call moves the counter forward.
	 */
	public static GiftType2 create()
	{
		//此礼包跟一般礼包不一样,会根据当前车编号依次弹出
		GameConfig config = GameConfig.instance();
		UserData data = UserData.instance();
		int car_id = data.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR) + 1;
		// A stored counter of 0 would give car 1, so car 1 is skipped and the search starts at 2.
		car_id = car_id == 1 ? car_id+1 : car_id;
		int car_id_limit = -1;
		int car_id_max = -1;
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
		// The bound is checked after the unlock test, so the loop stops one past car_id_max at
		// most. If no grade-2 car exists, car_id_max stays -1 and create() returns null.
		while(data.isCarUnlocked(car_id) && car_id <= car_id_max){
			car_id++;
		}
		if(car_id > car_id_max){
			return null;
		}
		// If car_id is below the lowest grade-2 id, it is set one below that id. For example, with
		// a lowest id of 5, car_id becomes 4.
		if(car_id < car_id_limit)	//上一次购买的车编号还没有数据是A级车，则，弹出此礼包可以换上一台A级车
			car_id = car_id_limit -1;

		Debug.logd("RACE_GIFTTYPE2", "car_id:"+car_id+" max:"+car_id_max);
		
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
		
		// Always returns true, so touches never pass to layers under this popup.
		return true;
	}

	
}
