/*
 * Describes one reward: its item type (-1 for gold, small non-negative values for items, below -1
 * for a car whose id is -type-2), a count, and display data. Each factory method reads a different
 * field layout from an XDReader for a different table, then calls init. init uses item_type to
 * pick the icon, scales, icon offsets and a GiveToPlayer strategy. giveItToPlayer runs that
 * strategy against UserData and remembers whether any call has succeeded.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 物品类型与命名对应： 
 * 		导弹	狂野冲刺	护盾	磁铁	金币 	 对应的值分别是 0, 1, 2, 3, -1
 * 	小于 -1 的值表示车，车的id = -值 - 2
 */
public class AwardInfo {
	private int item_type ;
	private int count;
	/**
	 * Stays -1 unless luckyCarCreate reads a value; per getPickCount, -1 means all pieces can be
	 * picked at once.
	 */
	private int pick_count = -1;
	public String name;
	private int id;
	
	
	public String img_path;		//文件名
	private boolean is_give_to_user = false;
	
	private float daily_scale = 1.0f;
	private float congratulation_scale = 1.0f;
	private float treasurebox_scale = 1.0f;
	private GiveToPlayer give_to_player_action = null;//奖励入说的策略类
	
	//每日签到界面道具位置偏移
	private float daily_posX = 0;//x方向偏移
	private float daily_posY = 0;//y方向偏移
	
	//幸运转盘信息
	private int luck_free_chance = 0;
	private int luck_buy_chance = 0;
	
	/**
	 * 普通构造放大
	 * @param type：物品类型
	 * @param count：物品个数
	 */
	public AwardInfo(int type, int count) {
		this.item_type = type;
		this.count = count;
		
		// init must run after item_type is set, because both the strategy and the icon depend on
		// it.
		init();
	}

	/**
	 * Leaves give_to_player_action null; every factory calls init after reading item_type.
	 */
	public AwardInfo() { }
	public static AwardInfo create(XDReader reader) {
 		AwardInfo awardInfo = new AwardInfo();
 		awardInfo.id = reader.readInt();
 		awardInfo.item_type = reader.readInt();
 		awardInfo.count = reader.readInt();
 		awardInfo.name = reader.readString();
 		awardInfo.init();
 		return awardInfo;
 	}
	
	/**
	 * 成就奖励数据信息
	 */
	public static AwardInfo achiCreate(XDReader reader){
		AwardInfo awardInfo = new AwardInfo();
		awardInfo.item_type = reader.readInt();
 		awardInfo.count = reader.readInt();
 		awardInfo.init();
 		return awardInfo;
	}
	/**
	 * 礼包数据信息
	 */
	public static AwardInfo giftCreate(XDReader reader){
		AwardInfo awardInfo = new AwardInfo();
		awardInfo.id = reader.readInt();
		awardInfo.item_type = reader.readInt();
 		awardInfo.count = reader.readInt();
 		awardInfo.init();
 		return awardInfo;
	}
	/**
	 * luckycar 数据信息
	 */
	public static AwardInfo luckyCarCreate(XDReader reader) {
		AwardInfo awardInfo = new AwardInfo();
		// The first int is read and discarded to keep the stream aligned; in this layout the id
		// comes last.
		reader.readInt();
		awardInfo.item_type = reader.readInt();
 		awardInfo.count = reader.readInt();
 		awardInfo.name = reader.readString();
 		awardInfo.pick_count = reader.readInt();
 		awardInfo.id = reader.readInt();
 		awardInfo.init();
 		return awardInfo;
	}
	/**
	 * 幸运转盘信息
	 */
	public static AwardInfo luckyCreate(XDReader reader) {
		AwardInfo awardInfo = new AwardInfo();
		awardInfo.id = reader.readInt();
		awardInfo.item_type = reader.readInt();
 		awardInfo.count = reader.readInt();
 		awardInfo.name = reader.readString();
 		awardInfo.luck_free_chance = reader.readInt();
 		awardInfo.luck_buy_chance = reader.readInt();
 		awardInfo.init();
 		return awardInfo;
	}
	/**
	 * 判断奖励是否一个给了用户
	 * 	不支持角色的判断
	 * @return  true表示已经给用户了，false表示没有给用户包括角色
	 */
	public boolean alreadyGiveToUser() {
		return this.is_give_to_user;
	}
	/**
	 * 返回购买抽奖对应的数值
	 * @return 
	 */
	public int getBuyChance(){
		return this.luck_buy_chance;
	}
	/**
	 * 计算车类型
	 * @idx:车信息的id
	 * @return 车的名字
	 */
	public String getCarName(int idx) {
		// Takes the raw item-type value and converts it with -(2 + idx); for example, -5 gives car
		// id 3.
		String name = GameConfig.instance().getCarInfo(-(2 + idx)).name;
		return name == null ? "" : name;
	}
	/***
	 * 获取祝贺界面等比缩放系数
	 * @return
	 */
	public float getCongrScale() {
		return congratulation_scale;
	}
	/**
	 *  @return 返回获取道具个数 
	 */
	public int getCount() {
		return count;
	}
	/**
	 * 获取每日签到界面道具偏移量X 以icon中心为原点 向右为正方向
	 * @return 偏移量
	 */
	public float getDailyIconX(){
		return daily_posX;
	}
	/**
	 * 获取每日签到界面道具偏移量Y
	 * @return 偏移量
	 */
	public float getDailyIconY(){
		return daily_posY;
	}
	
	/**
	 * 获取每日签到界面道具相对余原图片的缩放系数
	 * @return
	 */
	public float getDailyScale() {
		return daily_scale;
	}

	public String getDefaultName(int val){
		String type_name = null;
		// Any value below -1 returns a car name; a value matching no case, such as 4, leaves the
		// result null.
		if(val < -1){//车
			type_name = getCarName(val);
		}else {
			switch (val) {
				case -1:
					type_name = "金币";
					break;
				case 2:
					type_name = "护盾";
					break;
				case 1:
					type_name = "狂野冲刺";
					break;
				case 3:
					type_name = "磁铁";
					break;
				case 0:
					type_name = "导弹";
					break;
			}
		}
		return type_name;
	}
	
	/**
	 * 返回抽奖所需免费次数
	 * @return
	 */
	public int getFreeChance(){
		return this.luck_free_chance;
	}
	public int getId() {
		return id;
	}
	/**
	 * 返回物品类型
	 * @return 要领取的物品类型，如果是车，车的id = -返回值 - 2
	 */
	public int getItemType(){
		return item_type;
	}
	
	/**
	 * 每次领取碎片，可领取碎片数量。  -1表示全部碎片都可以领取
	 */
	public int getPickCount() {
		return pick_count;
	}
	
	/**
	 * 获取宝箱光效界面缩放级别
	 * @return
	 */
	public float getTreasureBoxScale() {
		return treasurebox_scale;
	}
	
	private void init() {
		// -1 is gold; 0, 1 and 2 share the item branch; every other value goes to the default
		// branch and is treated as a car.
		switch (item_type) {
		//金币
		case -1:
			daily_scale = 1.0f;
			daily_posX = 16;
			daily_posY = -3;
			
			congratulation_scale = 1.0f;
			treasurebox_scale = 1.23f;
			img_path = ResDefine.Common.LITTLE_GOLDS;
			this.give_to_player_action = new GiveToPlayer() {
				@Override
				public boolean action() {
					return giveGold();
				}
			};
			break;
		case 0:		//道具
		case 1:
		case 2:
			daily_scale = 0.68f;
			congratulation_scale = 0.75f;
			// The item image is indexed directly by item_type.
			img_path = ResDefine.Common.GAME_ITEMS[item_type];
			//图片偏移
			daily_posX = 16;
			this.give_to_player_action = new GiveToPlayer() {
				
				@Override
				public boolean action() {
					return giveItem();
				}
			};
			break;
		default:			//车
			// The car id is -(item_type + 2); for example, type -4 maps to car 2.
			img_path = GameConfig.instance().getCarInfo(-(item_type + 2)).car_pic_index;
			this.give_to_player_action = new GiveToPlayer(){
				
				@Override
				public boolean action() {
					return giveCar();
				}
			};
			break;
		}
	}
	//向用户赠送车
	private boolean giveCar() {
		// This uses the same type-to-car-id mapping as init.
		return UserData.instance().unlockCar(-item_type - 2);	
	}
	//向用户赠送金币
	private boolean giveGold() {
		return UserData.instance().addGold(count);
	}
	//向用户赠送东西
	private boolean giveItem() {
		return UserData.instance().forceAddItem(item_type, count);
	}
	
	/**
	 * 把奖励发给玩家
	 * @return 是否发放成功
	 */
	public boolean giveItToPlayer() {
		// Which grant runs depends on the strategy chosen in init.
		boolean ret = this.give_to_player_action.action();
		// The OR keeps the flag set once any grant has succeeded, so a later failure does not
		// clear it.
		is_give_to_user = ret || is_give_to_user;
		return ret;
	}

	/**
	 * 奖励发放策略
	 */
	interface GiveToPlayer {
		/**
		 * Returns the result of the UserData call that grants the reward.
		 */
		boolean action();
	}

}
