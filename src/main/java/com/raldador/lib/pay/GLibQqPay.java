/*
 * Passes GLibOperate.OTHER to GLibPay and overrides nothing, so pay always reports result 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * Tencent billing.
 */
public class GLibQqPay extends GLibPay {

	public GLibQqPay(Activity activity) {
		super(activity, GLibOperate.OTHER);
	}
}
