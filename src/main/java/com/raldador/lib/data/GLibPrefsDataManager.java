package com.raldador.lib.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GLib's own string values, kept in the "glib_data" preferences.
 */
public class GLibPrefsDataManager {
	private static GLibPrefsDataManager instance;
	private SharedPreferences prefs;

	public static synchronized GLibPrefsDataManager getInstance() {
		if (instance == null)
			instance = new GLibPrefsDataManager();
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("glib_data", Context.MODE_PRIVATE);
	}

	/**
	 * Null when the key was never saved.
	 */
	public String getStrData(String key) {
		return prefs.getString(key, null);
	}

	public void saveStrData(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
