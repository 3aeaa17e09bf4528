/*
 * Holds global feature switches that are first filled from string resources of the running
 * RaceActivity and then partly overridden by an online check. init must run once that activity
 * exists. It reads every flag and the config URL, then calls synInit, which needs URL already set.
 */
package com.raldador.tools;

import android.app.Activity;
import android.util.Log;

import com.raldador.http.HttpCallback;
import com.raldador.http.HttpClient;
import com.raldador.http.HttpRequest;
import com.raldador.race.app.RaceActivity;

public class ConfigUtils {

	public static boolean MM_OFFICAL = false;
	public static boolean LOW_CHARGE = false;
	public static boolean POP_GIFT_DELAY = false;
	public static boolean POP_GIFT_FIRST = false;
	public static boolean POP_ONCE_ONLY  = false;
	public static boolean SWINDLE_CUSTOMER = false;
	public static boolean CT_OFFICAL = false;
	private static String URL = "";
	
	public static boolean RACER_BAIDU_PROPAGANDA = false;
	public static boolean RACER_COBAT_SWITCH = false;
	public static boolean RACER_CM_OFFICL = false;
	public static boolean RACER_YY_LUCK = false;
	public static boolean RACER_YY_GIFTCODE = false;

	/**
	 * Looks up a string resource by name at run time; a missing name gives id 0, so the result is
	 * "" rather than an exception.
	 */
	private static String getString(String name) {
		Activity act = RaceActivity.getInstance();
		int id = act.getResources().getIdentifier(name, "string",
				act.getPackageName());
		if (id > 0)
			return act.getString(id);
		return "";
	}

	private static String[] getStrings(String name) {
		Activity act = RaceActivity.getInstance();
		int id = act.getResources().getIdentifier(name, "array",
				act.getPackageName());
		if (id > 0)
			return act.getResources().getStringArray(id);
		return new String[0];
	}

	public static void init() {
		// Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
		// misspelled resource leaves the switch false.
		MM_OFFICAL = Boolean.parseBoolean(getString("racer_mm_offical"));
		LOW_CHARGE = Boolean.parseBoolean(getString("racer_low_charge"));
		POP_GIFT_DELAY = Boolean.parseBoolean(getString("racer_pop_gift_delay"));
		POP_GIFT_FIRST = Boolean.parseBoolean(getString("racer_pop_gift_first"));
		POP_ONCE_ONLY = Boolean.parseBoolean(getString("racer_pop_once_only"));
		RACER_BAIDU_PROPAGANDA = Boolean.parseBoolean(getString("racer_baidu_propaganda"));
		RACER_COBAT_SWITCH = Boolean.parseBoolean(getString("racer_combat_switch"));
		URL = getString("racer_config_url");
		RACER_CM_OFFICL = Boolean.parseBoolean(getString("racer_cm_officl"));
		CT_OFFICAL = Boolean.parseBoolean(getString("racer_ct_officl"));
		RACER_YY_LUCK =  Boolean.parseBoolean(getString("racer_yy_luck"));
		RACER_YY_GIFTCODE =  Boolean.parseBoolean(getString("racer_yy_giftcode"));
		synInit();
	}

	// 从在线配置地址同步开关
	public static void synInit() {
		Log.e("回调", "synInit()");
		String distributorChannelId = getString("a5_user_record_info_game_id");
		Log.e("回调", URL+distributorChannelId);
		// The request URL is the configured base with the game id resource appended; if either
		// resource is missing, its part is simply empty.
		HttpClient.instance().sendHttpResquest(HttpRequest.create(URL+distributorChannelId,
				new HttpCallback() {
					@Override
					public boolean httpCallback(HttpRequest req_obj) {
						Log.e("回调", "message: " + req_obj.content); // 返回的10进制码
						// 根据返回值判断是否为防诈骗用户
						try {
							// A reply of "0" clears SWINDLE_CUSTOMER and turns POP_GIFT_DELAY and
							// MM_OFFICAL on, while any other integer, such as "1", does the
							// reverse. A non-numeric or null reply throws and is swallowed, so the
							// flags keep the values set by init.
							if (Integer.valueOf(req_obj.content) == 0) {
								SWINDLE_CUSTOMER = false;
								
								POP_GIFT_DELAY = true;
								MM_OFFICAL = true;
							} else {
								SWINDLE_CUSTOMER = true;
								
								POP_GIFT_DELAY = false;
								MM_OFFICAL = false;
							}
						} catch (Exception e) {
						}
						return false;
					}

				}));
	}

}
