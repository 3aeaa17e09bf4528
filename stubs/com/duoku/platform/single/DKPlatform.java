/*
 * Stand-in for the Duoku (Baidu single-player) SDK platform (Baidu store sign-in and exit). The
 * SDK and its exit page are not in this build: leaving is answered at once.
 */
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {
	private static final DKPlatform PLATFORM = new DKPlatform();

	public static DKPlatform getInstance() {
		return PLATFORM;
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("exit");
	}
}
