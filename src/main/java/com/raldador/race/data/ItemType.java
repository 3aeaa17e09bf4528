/*
 * Numeric IDs and display names for road items and rewards, plus a price lookup by item ID.
 */
package com.raldador.race.data;

public class ItemType {
	
	
	public static final int ITEM_MISSILE  = 0;
	public static final String ITEM_MISSILE_NAME = "导弹";
	public static final int ITEM_RACE = 1;
	public static final String ITEM_RACE_NAME = "狂野冲刺";
	public static final int ITEM_SHIELD = 2;
	public static final String ITEM_SHIELD_NAME = "护盾";
	public static final int ITEM_LIGHTING = 4;
	public static final int ITEM_MAGNET = 3;
	public static final String ITEM_MAGNET_NAME = "磁铁";
	public static final int ITEM_MONEY = -1;
	public static final String ITEM_MONEY_NAME = "金币";
	public static final int ITEM_CAR = -2;
	public static final int ITEM_RANDOM = 9999;
	public static final int ITEM_NONE = Integer.MAX_VALUE;
	
	private static final int[] ITEM_PRICE = { -1, -1, 5000, 7200, 4500 };
	
	/**
	 * The array is indexed by itemId + 2, so ITEM_CAR (-2) reads index 0 and ITEM_RACE (1) reads
	 * 7200; only IDs -2 through 2 fall inside it.
	 */
	public static int getItemPrice(int itemId) {
		return ITEM_PRICE[itemId + 2];
	}

}
