package com.raldador.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.util.CommUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the channel server (glib_cmutw_url, set to this machine, as the maker's server is not
 * rebuilt) which pay types to use for a SIM. The answer is a comma-separated list of
 * GLibPayType codes. It comes on a background thread, so the server answer is only there if
 * it arrived in time; the last answer is kept as the local list for the next start.
 */
public class GLibCumtServer {
	private static GLibCumtServer instance;
	private SharedPreferences prefs;
	private volatile String serverPayType;

	public static synchronized GLibCumtServer getInstance() {
		if (instance == null)
			instance = new GLibCumtServer();
		return instance;
	}

	public void requestServerCumtPayType(Activity activity, final String imsi) {
		prefs = activity.getSharedPreferences("glib_cumt", Context.MODE_PRIVATE);
		final String url = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_cmutw_url"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url + "?imsi="
							+ URLEncoder.encode(imsi, "UTF-8")).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String answer = in.readLine();
					in.close();
					conn.disconnect();
					if (isPayTypeList(answer)) {
						serverPayType = answer.trim();
						prefs.edit().putString("pay_types", serverPayType).commit();
					}
				} catch (IOException e) {
					Log.w("GLib", "cumt server: " + e);
				}
			}
		}).start();
	}

	public String getCumtServerPayType() {
		return serverPayType;
	}

	public String localCumtPayType() {
		return prefs == null ? null : prefs.getString("pay_types", null);
	}

	private static boolean isPayTypeList(String answer) {
		if (answer == null || answer.trim().length() == 0)
			return false;
		for (String code : answer.split(",")) {
			try {
				if (GLibPayType.parse(Integer.parseInt(code.trim())) == null)
					return false;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}
}
