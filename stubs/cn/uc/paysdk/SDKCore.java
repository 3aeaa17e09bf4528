/*
 * Stand-in for the UC pay SDK (UC channel billing). The SDK is not in this build: registering
 * and leaving do nothing, and no fee is ever billed through it.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;

public class SDKCore {

	public static void registerEnvironment(Application app) {
	}

	public static void exitSDK(Activity activity) {
	}
}
