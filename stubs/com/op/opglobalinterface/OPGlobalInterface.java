/*
 * Stand-in for the OP channel's billing-statistics SDK. The SDK is not in this build: nothing
 * is reported.
 */
package com.op.opglobalinterface;

import android.app.Activity;

public class OPGlobalInterface {

	public static void opBillingServerStart(Activity activity) {
	}

	public static void opBilling(String billingType, String channel, String money, boolean paid) {
	}
}
