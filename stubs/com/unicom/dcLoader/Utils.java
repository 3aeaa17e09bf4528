/*
 * Stand-in for the China Unicom pay SDK (Unicom billing). The SDK is not in this build: it
 * starts no payment, so it reports no result.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	private static final Utils UTILS = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return UTILS;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
	}
}
