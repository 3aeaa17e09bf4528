package com.raldador.lib.conf;

import android.content.Context;
import android.content.res.Resources;

import com.raldador.lib.enums.GLibAppFor;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.util.StringUtil;

/**
 * The release settings from the glib_* resources: the target (glib_game_info_for), its pay types
 * (glib_app_info_pay_types, codes of GLibPayType) and the fee table indexed by fee index
 * (glib_sms_fee_names, glib_sms_fee_moneys, glib_sms_fee_activates).
 */
public class GLibConf {
	private static GLibConf instance;
	private final GLibAppFor appFor;
	private final GLibPayType[] payTypes;
	private final String[] feeNames;
	private final String[] feeMoneys;
	private final String[] feeActivates;

	/**
	 * Read from the application, since GLib.init asks for the settings before GLib holds its
	 * activity.
	 */
	public static synchronized GLibConf getInstance() {
		if (instance == null) {
			try {
				Context app = (Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				instance = new GLibConf(app);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("no application to read the GLib settings from", e);
			}
		}
		return instance;
	}

	private GLibConf(Context context) {
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		appFor = GLibAppFor.valueOf(res.getString(res.getIdentifier("glib_game_info_for", "string", pkg)).trim());
		int[] codes = res.getIntArray(res.getIdentifier("glib_app_info_pay_types", "array", pkg));
		payTypes = new GLibPayType[codes.length];
		for (int i = 0; i < codes.length; i++) {
			payTypes[i] = GLibPayType.parse(codes[i]);
		}
		feeNames = res.getStringArray(res.getIdentifier("glib_sms_fee_names", "array", pkg));
		feeMoneys = res.getStringArray(res.getIdentifier("glib_sms_fee_moneys", "array", pkg));
		feeActivates = res.getStringArray(res.getIdentifier("glib_sms_fee_activates", "array", pkg));
	}

	public GLibAppFor getAppFor() {
		return appFor;
	}

	public GLibPayType[] getPayTypes() {
		return payTypes;
	}

	public String getFeeName(int feeIndex) {
		return feeNames[feeIndex];
	}

	/**
	 * The price in yuan, as a whole number.
	 */
	public String getFeeMoney(int feeIndex) {
		return feeMoneys[feeIndex];
	}

	/**
	 * True for a fee that activates (unlocks) the game.
	 */
	public boolean isActivate(int feeIndex) {
		return StringUtil.string2Boolean(feeActivates[feeIndex]);
	}
}
