/*
 * Passes GLibOperate.OTHER to GLibPay and overrides nothing, so pay always reports result 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * UC billing.
 */
public class GLibUcPay extends GLibPay {

	public GLibUcPay(Activity activity) {
		super(activity, GLibOperate.OTHER);
	}
}
