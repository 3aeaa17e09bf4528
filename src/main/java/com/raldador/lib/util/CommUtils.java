package com.raldador.lib.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CommUtils {

	/**
	 * The id of the string resource named name in pkg's R class, or 0 when there is none.
	 */
	public static int getResString(String pkg, String name) {
		try {
			return Class.forName(pkg + ".R$string").getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("GLib", "no string resource " + name);
			return 0;
		}
	}

	/**
	 * The SIM's phone number, or "" when it is unknown or may not be read.
	 */
	public static String getPhoneNumber(Activity activity) {
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}
}
