/*
 * Stand-in for the UC game SDK (UC channel sign-in and exit). The SDK is not in this build:
 * exit has nothing to close.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;

public class UCGameSdk {
	private static final UCGameSdk SDK = new UCGameSdk();

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void exit(Activity activity) {
	}
}
