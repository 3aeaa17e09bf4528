/*
 * Stand-in for the Huizhi analytics SDK (package check, action and charge statistics). The SDK
 * is not in this build: nothing is uploaded, and a package it cannot check is not official.
 */
package com.huizhi.asts.api;

import android.content.Context;

public class MobClientAgent {

	public static boolean checkApp(Context context) {
		return false;
	}

	public static void uploadAction(Context context, ActionTypeEnum action, String name) {
	}

	public static void uploadCharge(Context context, String channel, double money) {
	}
}
